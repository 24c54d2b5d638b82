package zallavo.IDTE.generale2004;

import java.util.Hashtable;

/**
 *
 * Editor di un DicElement.
 */

 public class DicEditor{

	private DicElement target;

	public DicEditor() {
		super();
	}


	/**
	 * @param target DicElement
	 */
	public DicEditor(DicElement target) {
		super();
	    this.target = target;
	}


	/**
	 * Extract DicModulo from Dichiarazione.
	 * @param dic Dichiarazione
	 * @param nomeQuadro String
	 * @param numModello String
	 * @return DicModulo
	 */
	public static DicModulo extractDicModuloFrom(Dichiarazione dic, String nomeQuadro, String numModello) {
		// Returns null when the quadro or the module key is absent.
		DicElement quadro = dic.getQuadro(nomeQuadro);
		if (quadro == null)
			return null;

		DicModulo modulo = (DicModulo)(quadro.subElements.get(numModello));

		return modulo;
	}


	/**
	 * Gets the target.
	 * @return DicElement
	 */
	public DicElement getTarget() {
		return target;
	}


	/**
	 * Returns the hashtable of the subelements of the target.
	 * @return java.util.Hashtable
	 */
	public Hashtable getTargetSubElements() {
		return target.subElements;
	}


	/**
	 * Crea nel target il quadro nomeQdr e vi inserisce il modulo con chiave numMod.
	 * @param nomeQdr java.lang.String
	 * @param numMod java.lang.String
	 * @param modulo DicModulo
	 */
       public void preparePathForMod(String nomeQdr, String numMod, DicModulo modulo) {
             // Replaces any quadro already under nomeQdr with a new one holding only modulo.
             // target.newSubElement must return a DicQuadro.
             Object elem = target.newSubElement();
             target.subElements.put(nomeQdr, elem);
             ((DicQuadro)elem).subElements.put(numMod, modulo);
       }

	/**
	*@param newTarget DicElement
	*/
	public void setTarget(DicElement newTarget){
		 target = newTarget;
	}


 }
