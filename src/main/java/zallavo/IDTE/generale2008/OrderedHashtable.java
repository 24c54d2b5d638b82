package zallavo.IDTE.generale2008;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Classe di utilità per accedere a una Hashtable
 * in ordine di inserimento
 */

public class OrderedHashtable 
{

	/**
	 * The Hashtable serves lookups and orderedKeys keeps insertion order; both must change
	 * together.
	 */
	private Hashtable hashtable;

	private Vector orderedKeys = new Vector();

/**
 * Costruttore
 */
public OrderedHashtable()
{
	hashtable = new Hashtable();
}
/**
 * Inserisce un oggetto in una tabella.
 * Inserisce una coppia di valori, key e value in questa tabella. Per
 * effettuare una lookup dove l'oggetto rivestirà il ruolo di key, verrà
 * restituito l'oggetto value. L'oggetto key e l'oggetto value devono
 * essere oggetti non nulli.
 * @param key  String - la chiave.
 * @param element Object - l'elemento.
 * @return     java.lang.Object l'elemento precedentemente associato alla key,
 *                    <code>null</code> se non presente
 */
public Object put(String key, Object element) {
	// Overwriting a key keeps its original position. Hashtable throws NullPointerException on a
	// null key or element.
	Object retElement = hashtable.get(key);

	if (retElement == null)
		orderedKeys.addElement(key);

	hashtable.put(key, element);
	return retElement;
}
/**
 * Ottieni un oggetto da una tabella.
 * Ottieni l'oggetto associato a questa key valore nella tabella.
 * <p>
 * @param   key   String - la chiave per la ricerca.
 * @return  java.lang.Object l'oggetto al quale questa chiave è mappata;
 */
public Object get(String key) {
	return (hashtable.get(key));
}
/**
 * Restituisce un Enumerazione degli elementi valori nell'ordine in
 * cui sono stati inseriti.
 * @return an enumeration of the values in this OrderedHashtable.
 * @see {@link Hashtable#elements()}
 */
public Enumeration elements() 
{
	return new Enumeration()
	{
		// The enumeration reads orderedKeys live, so changes made during iteration are visible.
		int count = 0;

		/**
		 * Indica se questa enumerazione ha altri elementi
		 * da restituire.
		 * @return true se ci sono ulteriori elementi
		 * @see {@link Enumeration#hasMoreElements()}
		 */
		public boolean hasMoreElements() 
		{
			if (count < orderedKeys.size())
				return true;
			else
				return false;
		}
		
		/**
		 * Restituisce il prossimo elemento di questa enumerazione.
		 * @return il prossimo elemento di questa enumerazione.
		 * @exception NoSuchElementException se non esistono più elementi.
		 * @see {@link Enumeration#nextElement()}
		 */
		public Object nextElement() 
		{
			// The size check and the fetch run under the lock of the OrderedHashtable instance.
			synchronized (OrderedHashtable.this) 
			{
				if (count < orderedKeys.size()) 
				{
					return (hashtable.get(orderedKeys.elementAt(count++)));
				}
			}

			throw new NoSuchElementException("OrderedHashtable Enumeration");
		}
	};
}
/**
 * Rimuove la key e l'elemento associato dall'hashtable.
 * Se la key non è presente nell'hashtable, l'invocazione
 * di remove() non ha effetto.
 *
 * @param   key   String - la chiave per la ricerca.
 * @return  java.lang.Object l'oggetto al quale questa chiave era mappata;
 *		  <code>null</code> se non è stata trovata la chiave.
 */
public Object remove(String key) 
{
	Object retElement = hashtable.get(key);

	if (retElement != null) 
	{
		// Vector.remove(Object) removes the first occurrence, the only one that put adds.
		orderedKeys.remove(key);
		hashtable.remove(key);
	}

	return retElement;
}
/**
 * Ritorna la dimensione di questa hashtable.
 * @return  int - the number of keys in this hashtable.
 */
public int size() 
{
	// This equals orderedKeys.size() while both are kept in step.
	return hashtable.size();
}
/**
 * Restituisce un Enumerazione delle keys in this OrderedHashtable
 * nell'ordine in cui sono state inserite.
 * @return an enumeration of the keys in this OrderedHashtable.
 * @see {@link Hashtable#keys()}
 */
public Enumeration keys() 

{
	return orderedKeys.elements();
}
}
