/*
 * Walks every field of a Dichiarazione level by level (quadro, then modulo, then riga-colonna
 * key), keeping one open enumeration per level. Each nextElement call fills one shared Campo and
 * returns a clone of it.
 */
package zallavo.IDTE.generale2005;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerazione di campi non prevista l'integrità strutturale della
 * dichiarazione.
 */

public class DicEnumerator implements Enumeration{

	Enumeration enQuadri;
	Enumeration enModuli;
	Enumeration enRigCol;

	Dichiarazione dichiarazione;

	DicQuadro moduli;
	DicModulo righeColonne;

	Campo nextCampo;

	/**
	 * @param dichiarazione Dichiarazione
	 */
	public DicEnumerator(Dichiarazione dichiarazione) {
		super();

		nextCampo = new Campo();

		this.dichiarazione = dichiarazione;

		// An empty declaration leaves enQuadri null, so hasMoreElements is false from the start.
		if (dichiarazione.size() != 0)
			enQuadri = dichiarazione.subKeys();
		else
			enQuadri = null;
	}

	public boolean hasMoreElements(){
	    if (enQuadri != null)
			return true;
		else
			return false;
	}

	/**
	 * Restituisce il campo successivo.
	 */
	public Object nextElement(){
	    synchronized(this.dichiarazione){    
    		if (enQuadri != null) {
    			String key;
    
    			if (enModuli == null) {
    				key = (String)enQuadri.nextElement();
    				nextCampo.setQuadro(key);
    				moduli = (DicQuadro)dichiarazione.getSubElement(key);
    				enModuli = moduli.subKeys();
    			}
    
    			if (enRigCol == null) {
    				key = (String)enModuli.nextElement();
    				nextCampo.setNumModello(key);
    				righeColonne = (DicModulo)moduli.getSubElement(key);
    				enRigCol = righeColonne.subKeys();
    			}
    
    			key = (String)enRigCol.nextElement();
    			// The riga-colonna key is six characters: for example "001002" gives riga "001"
    			// and colonna "002".
    			nextCampo.setRiga(key.substring(0, 3));
    			nextCampo.setColonna(key.substring(3, 6));
    			nextCampo.setValore((String)righeColonne.getSubElement(key));

                // Exhausted levels are closed before returning, so hasMoreElements can rely on
                // enQuadri alone; the last field of the last quadro nulls all three.
                if (!enRigCol.hasMoreElements()){
                    enRigCol = null;
                    if (!enModuli.hasMoreElements()){
                        enModuli = null;
                        if (!enQuadri.hasMoreElements()){
                            enQuadri = null;
                        }
                    }
    			}

				// A clone is returned because nextCampo is overwritten on the next call, while
				// quadro and modulo carry over between calls.
				return nextCampo.clone();
    		}
	    }    
		throw new NoSuchElementException("DicEnumerator: niente più campi!");
	}
}
