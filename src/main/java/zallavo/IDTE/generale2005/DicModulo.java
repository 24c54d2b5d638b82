package zallavo.IDTE.generale2005;

import java.util.Hashtable;

/**
 * Modulo della dichiarazione (ultima catena nella gerarchica
 * Dichiarazione-Quadro-Modulo-RigheColonne).
 */

public class DicModulo extends DicElement{

	public DicModulo() {
		super();
	}

	public DicModulo(Hashtable subElements) {
		super();
		this.subElements = subElements;
	}

	protected String getSubKeyFrom(Campo campo) {
		return campo.fieldRiga+campo.fieldColonna;
	}

	/**
	 * Indica qual'è il livello di DicElement al di sotto del quale i valori sono dei String.
	 * @return boolean
	 */
	protected boolean hasFieldValues() {
		return true;
	}

	protected String modifyFieldCode(String fieldCode) {
		return fieldCode.substring(0, 2)+fieldCode.substring(10)+fieldCode.substring(2, 10);
	}

	/**
	 * Non crea nulla poiché hasFieldValues() restituisce true.
	 * @return Object
	 */
	protected Object newSubElement() {
		return null;
	}

	public int splitSearchKey() {
		return 3;	// una riga contiene tre caratteri
	}
	
}
