package zallavo.IDTE.generale2005;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Elementi della dichiarazione individuati a partire da chiavi stringa,
 * organizzati in un albero, dove ogni nodo non foglia è costituito
 * da un hashtable. Quest'ultima associa l'oggetto 'filov' del nodo 'v'
 * ad ogni ramo uscente dal nodo stesso; ogni 'filov' rappresenta un
 * sottoelemento del DicElement 'v'.<br>
 * L'interfaccia con questa struttura per lo più avviene attraverso Campo.
 */
public abstract class DicElement implements Serializable, Cloneable{

	protected Hashtable subElements;
	public static final char LOOP_CHAR = '?';

	public DicElement() {
		super();

		subElements = new Hashtable();
	}

	/**
	 * Inserisce un campo specificando il suo valore.
	 * @param campo Campo
	 */
	public void addField (Campo campo)
	{
		boolean fillSubElem = false;
		String key = getSubKeyFrom(campo);
		Object elem;

		if (hasFieldValues())	// è l'ultimo livello (l'albero non ha profondità fissa),
		elem = campo.getValore();	// quindi l'oggetto è il valore stesso di un campo
		else {
			elem = subElements.get(key);
			if (elem == null)
				elem = newSubElement();	// DEVE ritornare un'istanza di un sottotipo di DicElement
			else
				fillSubElem = true;

			((DicElement)elem).addField(campo);
		}

		if (!fillSubElem)
			subElements.put(key, elem);
	}


	/**
	 * Restituisce un clone 'deep' della sottoclasse.
	 * @return Object
	 */
	public synchronized Object clone() {
		try {
			DicElement cloned = (DicElement)super.clone();

			if (!hasFieldValues()) {
				cloned.subElements = new Hashtable();

				Enumeration enSubKeys = subElements.keys();
				String subKey;
				while (enSubKeys.hasMoreElements()) {
					subKey = (String)enSubKeys.nextElement();
					cloned.subElements.put(subKey, ((DicElement)subElements.get(subKey)).clone());
				}
			}
			else
				cloned.subElements = (Hashtable)subElements.clone();

			return cloned;
		}
		catch (CloneNotSupportedException neverhappened) {
			throw new InternalError();
		}
	}


	/**
	 * Verifica se la chiave è già associata a un sottoelemento.
	 * @param key Object
	 * @return boolean
	 */
	public boolean containsSubKey(Object key) {
		return subElements.containsKey(key);
	}


	/**
	 * Individua il valore di un campo, indicato attraverso una struttura
	 * (Campo). Restituisce null se il campo non esiste.
	 */
	public String getField(Campo campo)
	{
		Object nodo = subElements.get(getSubKeyFrom(campo)); // verifico l'esistenza di un determinato riferimento

		if (nodo != null)
		{
			if (hasFieldValues())
				return (String)nodo;
			else
				return ((DicElement)nodo).getField(campo);
		}

		return null;
	}


	/**
	 * Individua il sottoelemento il cui riferimento è key.
	 * @param key Object
	 */
	public Object getSubElement(Object key)
	{
		return subElements.get(key);
	}


	/**
	 * Chiave di ricerca all'interno della hashtable; va ridefinito
	 * il tipo di chiave in base al tipo concreto di DicElement.
	 */
	protected abstract String getSubKeyFrom(Campo campo);


	/**
	 * Indica qual'è il livello di DicElement al di sotto del quale i valori sono dei String.
	 */
	protected abstract boolean hasFieldValues();


	private boolean hasSplitLoop(String key) {
		int splitPos = splitSearchKey();

		if (splitPos > -1 && (key.charAt(0) == LOOP_CHAR || key.charAt(splitPos) == LOOP_CHAR))
			return true;

		return false;
	}


	private static boolean isLoopKey(String key) {
		int i = 0;

		while (i < key.length()) {
			if (key.charAt(i) != LOOP_CHAR)
				return false;

			i++;
		}

		return true;
	}


	protected String modifyFieldCode(String fieldCode) {
		return fieldCode;
	}


	/**
	 * Crea il sottoelemento corrispondente alla chiave su cui (implicitamente)
	 * si sovrappone.
	 * @return Object
	 */
	protected abstract Object newSubElement();


	/**
	 * Rimuove l'associazione <chiave, valore> rappresentata da campo.
	 * Restituisce vero se la variabile corrente è stata lasciata vuota.
	 * @param campo Campo
	 * @return boolean
	 */
	public boolean removeField (Campo campo)
	{
		String key = getSubKeyFrom(campo);
		Object nodo = subElements.get(key);	// verifico l'esistenza di un determinato riferimento

		if (nodo == null || !hasFieldValues() && !((DicElement)nodo).removeField(campo))
			return false;

		subElements.remove(key);
		return subElements.isEmpty();
	}


	/**
	 * Rimuove il sottoelemento associato alla chiave data.
	 */
	public boolean removeSubElement(Object key) {
		subElements.remove(key);
		return subElements.isEmpty();
	}


	/**
	 * Riempie un vector di campi che costituiscono una sorta di filtro molto ampio
	 * sull'insieme dei sottocampi contenuti all'interno. L'unico prodotto di questa operazione
	 * è il vector passato come parametro, e i campi che vi compaiono vengono ricavati
	 * attraverso il filtro 'generico' campo.
	 */
	public void searchForFields(Campo campo, Vector resultFields, String initKey)
	{
		String key = getSubKeyFrom(campo);

		if (isLoopKey(key) || hasSplitLoop(key)) {
			if (isLoopKey(key)) {
				Enumeration enSubKeys =  subKeys();
				String subKey;

				while (enSubKeys.hasMoreElements()) {
					subKey = (String)enSubKeys.nextElement();

					if (hasFieldValues())
						resultFields.addElement(new Campo(modifyFieldCode(initKey+subKey), (String)getSubElement(subKey)));
					else
						((DicElement)getSubElement(subKey)).searchForFields(campo, resultFields, initKey+subKey);
				}

				return;
			}
			else {	// ricerca sulla sola parte della chiave non occupata dai caratteri di loop
				int i = key.charAt(0) != LOOP_CHAR ? 0 : splitSearchKey(), j = i == 0 ? splitSearchKey() : key.length();
				String str = key.substring(i, j);
				Enumeration enSubKeys = subKeys();
				String subKey;
				
				while (enSubKeys.hasMoreElements()) {
					subKey = (String)enSubKeys.nextElement();
					if (subKey.substring(i,j).equals(str))
					   resultFields.addElement(new Campo(modifyFieldCode(initKey+subKey), (String)getSubElement(subKey)));
				}
				return;
			}
		}

		{
			Object nodo = subElements.get(key); // verifico l'esistenza di un determinato riferimento

			if (nodo != null) {
				if (hasFieldValues())
					resultFields.addElement(new Campo(modifyFieldCode(initKey+key), (String)nodo));
				else
					((DicElement)nodo).searchForFields(campo, resultFields, initKey+key);
			}
		}
	}


	/**
	 * Individua i valori che possono essere individuati attraverso un filtro molto ampio
	 * (campo), il quale non fornisce nessuna garanzia che sia presente un solo valore
	 * privo di ambiguità. L'unico prodotto di questa operazione
	 * è il vector passato come parametro.
	 */
	public void searchForFieldValues(Campo campo, Vector resultFields)
	{
		String key = getSubKeyFrom(campo);

		if (isLoopKey(key) || hasSplitLoop(key)) {
			if (isLoopKey(key)) {
				Enumeration enSubKeys = subKeys();
				String subKey;

				while (enSubKeys.hasMoreElements()) {
					subKey = (String)enSubKeys.nextElement();

					if (hasFieldValues())
						resultFields.addElement(getSubElement(subKey));
					else
						((DicElement)getSubElement(subKey)).searchForFieldValues(campo, resultFields);
				}

				return;
			}
			else {	// ricerca sulla sola parte della chiave non occupata dai caratteri di loop
				int i = key.charAt(0) != LOOP_CHAR ? 0 : splitSearchKey(), j = i == 0 ? splitSearchKey() : key.length();
				String str = key.substring(i, j);
				Enumeration enSubKeys = subKeys();
				String subKey;

				while (enSubKeys.hasMoreElements()) {
					subKey = (String)enSubKeys.nextElement();
					if (subKey.substring(i,j).equals(str))
					   resultFields.addElement(getSubElement(subKey));
				}
				return;
			}
		}

		{
			Object nodo = subElements.get(key); // verifico l'esistenza di un determinato riferimento

			if (nodo != null) {
				if (hasFieldValues())
					resultFields.addElement(nodo);
				else
					((DicElement)nodo).searchForFieldValues(campo, resultFields);
			}
		}
	}


	/**
	 * Restituisce l'hashtable che rappresenta primo livello dell'albero.
	 * @return Hashtable
	 */
	public Hashtable shareData() {
		return subElements;
	}


	/**
	 * Numero dei sottolivelli.
	 * @return int
	 */
	public int size()
	{
		return subElements.size();
	}


	/**
	 * Individua (a partire da zero) la posizione di una stringa in una chiave, in modo da
	 * effettuare ricerche su di una parte. -1 se la chiave non è divisibile.
	 * @return int
	 */
	public int splitSearchKey() {
		return -1;
	}


	/**
	 * Sottoelementi.
	 * @return Enumeration
	 */
	public Enumeration subElements()
	{
		 return subElements.elements();
	}


	/**
	 * Chiavi di primo livello.
	 * @return Enumeration
	 */
	public Enumeration subKeys()
	{
		 return subElements.keys();
	}


	/**
	 * Descrive l'oggetto come stringa.
	 * @return String
	 */
	public String toString() {
		return subElements.toString() + '@' + hashCode();
	}
}
