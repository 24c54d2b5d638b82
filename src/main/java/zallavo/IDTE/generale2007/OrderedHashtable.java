/*
 * Map from String keys to values that remembers the order in which keys were first added. The
 * Hashtable holds the values, orderedKeys holds the keys in that order, and put and remove keep
 * both in step.
 */
package zallavo.IDTE.generale2007;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

public class OrderedHashtable {
    private Hashtable<String, Object> hashtable;
    private Vector<String> orderedKeys = new Vector<String>();
    
    public OrderedHashtable() {
        hashtable = new Hashtable<String, Object>();
    }
    
    public Object put(String key, Object element){
        // A key gets its position only when first added, so replacing a value keeps it: put a, put
        // b, put a leaves order a, b.
        Object retElement = hashtable.get(key);
        if (retElement == null)
            orderedKeys.addElement(key);
        hashtable.put(key, element);
        return retElement;
    }
    
    public Object get(String key){
        return hashtable.get(key);
    }

    public Enumeration elements() {
        // Walks orderedKeys by index, so keys added after it was created are also returned.
        return new Enumeration()
        {
        int count = 0;
        public boolean hasMoreElements() {
            if (count < orderedKeys.size())
                return true;
            else
                return false;
        } 
        public Object nextElement() {
            synchronized (OrderedHashtable.this) {
                if (count < orderedKeys.size())
                    return hashtable.get(orderedKeys.elementAt(count++));
            }
            throw new NoSuchElementException("OrderedHashtable Enumeration");
        }
        };
    }

    public Object remove(String key) {
        // Removes the key from both structures only when present; returns the old value or null.
        Object retElement = hashtable.get(key);
        if (retElement != null)
        {
            orderedKeys.remove(key);
            hashtable.remove(key);
        }
        return retElement;
    }
        
    public int size()
    {
        return hashtable.size();
    }

    public Enumeration keys()
    {
        return orderedKeys.elements();
    }

}
