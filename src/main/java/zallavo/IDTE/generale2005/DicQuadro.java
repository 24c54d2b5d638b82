package zallavo.IDTE.generale2005;

import zallavo.IDTE.generale2004.Util;

import java.util.Enumeration;
import java.util.Hashtable;

public class DicQuadro extends DicElement {

public DicQuadro(){};

public DicQuadro(Hashtable dizionario){
	this.subElements = dizionario;
}
/** 
 * Metodo che ricerca se esiste un modulo
 * @param numModulo il numero del modulo
 * @return true se il modulo esiste e false altrimenti
 **/
public boolean esisteModulo(String numModulo){
	return this.containsSubKey(numModulo);
}
/** 
 * Estrae da un campo la chiave relativa al quadro
 * @param campo il campo
 * @return la chiave
 **/
protected String getSubKeyFrom(Campo campo) {
	return campo.getNumModello();
}
protected boolean hasFieldValues() {
	return false;
}
protected Object newSubElement() {
	return new DicModulo();
}
/** 
 * Metodo che riordina i moduli alla ricerca del 1^ buco disponibile
 * @return true se e' stata apportata una modifica
 **/
public boolean riordina(){
	int i;
	DicModulo modulo;

	i = 1;
	while (subElements.containsKey(Util.formNum(8,i))){
		i++;
	}
	i++;
	//Se il modulo successivo a quello vuoto non esiste
	if (!subElements.containsKey(Util.formNum(8,i))){
		return false;
	}

	modulo = null;
	while ((modulo = (DicModulo) subElements.get(Util.formNum(8,i))) != null){
		subElements.put(Util.formNum(8,i - 1),modulo);
		i++;
	}
	subElements.remove(Util.formNum(8, i - 1));
	return true;
}
/** 
 * Metodo che riordina i moduli a partire da quello indicato
 * tenendo in conto anche i buchi nella numerazione
 * @param primoModulo da quale modulo togliere il buco
 * @return true se e' stata apportata una modifica
 **/
public boolean riordina(int primoModulo){
	int i;
	int ultimoModulo;
	java.util.Enumeration chiavi;
	String chiave;
	DicModulo modulo;

	ultimoModulo = 0;
	for (chiavi = subKeys(); chiavi.hasMoreElements();){
		chiave = (String) chiavi.nextElement();
		ultimoModulo = Math.max(Integer.parseInt(chiave), ultimoModulo);
	}

	modulo = null;
	for (i = primoModulo + 1; i <= ultimoModulo; i++){
		modulo = (DicModulo) subElements.get(Util.formNum(8,i));
		if (modulo == null){
			subElements.remove(Util.formNum(8,i - 1));
		} else {
			subElements.put(Util.formNum(8,i - 1),modulo);
		}
	}
	//Se c'era un buco
	if (primoModulo < ultimoModulo){
		subElements.remove(Util.formNum(8,ultimoModulo));
	}
	return true;
}
}
