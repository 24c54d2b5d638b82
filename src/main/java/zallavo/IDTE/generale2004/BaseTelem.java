package zallavo.IDTE.generale2004;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Questa classe fornisce informazioni relativamente al tracciato
 * telematico per Unico/IVA.  I record A, B e Z di Unico sono
 * considerati "controlli" per il loro sfruttamento, e per questo
 * sono anch'essi gestiti da quest'oggetto.
 */

public class BaseTelem {

	// DATA MEMBERS:

	private static BaseTelem self = null;
	/**
	 * There is one slot per declaration type, chosen by getControlliIndex: 0 for any other type, 1
	 * for "770" and 2 for "IVA". This matches POS_ALTRI, POS_770 and POS_IVA.
	 */
	private Controlli controlli[] = new Controlli[3];

	private Controlli recordAcontrolli;
	private Controlli recordBcontrolli;
	private Controlli recordZcontrolli;
	private RepDescrizioni descrizioni;

	
	/**
	 * These are bit flags meant to be combined with "|". riempiControlli tests each one with "&",
	 * so a mask of 7 loads everything.
	 */
	public static final int CTRL_AZ = 1;
	public static final int CTRL_B = 2;
	public static final int CTRL_VAR = 4;
	
	public static final int POS_ALTRI = 0;
	public static final int POS_770   = 1;
	public static final int POS_IVA   = 2;

	public static final int VALUE_INTERNET = 0;
	public static final int VALUE_NO_INTERNET = 1;
	
	public static final int ASSISTENZA = 0;
	public static final int CONTROLLI  = 1;
	public static final int SERVER     = 2;
	public static final int IMPORT     = 3;
	public static final int RICEVUTE   = 4;
	
	public static int currentSystem = BaseTelem.CONTROLLI;
	
	// METHODS:
	
	private BaseTelem() {
	}


	/**
	 * Restituisce i controlli associati al tipo di dichiarazione specificato.
	 * @param tp il tipo di dichiarazione.
	 */
	public Controlli getControlli(String tp) {
		return controlli[getControlliIndex(tp)];
	}

	
	/**
	 * Only the exact strings "770" and "IVA" get their own slot. Every other type, including
	 * lowercase spellings, shares slot 0, and a null type throws NullPointerException.
	 */
	public int getControlliIndex(String tp) {
		if (tp.equals("770")) return 1;
		else if (tp.equals("IVA")) return 2;		
		return 0;
	}


	/**
	 * Trova la descrizione associata ad un codice, laddove
	 * la presenza di quest'oggetto sia adeguata.
	 * @param cod il codice della descrizione voluta.
	 * @return la descrizione associata a <code>cod</code>, oppure una stringa
	 * vuota se non si trova la descrizione associata a <code>cod</code>.
	 */
	public String getDescrizione(String cod) {
		// This throws NullPointerException until riempiDescrizioni has run at least once.
		return descrizioni.getDescrizione(cod);
	}

	
	public static BaseTelem getInstance() {
		// The instance is created on the first call and the same one is returned afterwards.
		if (self == null) {
			self = new BaseTelem();
		}
		return self;
	}


	/**
	 * Restituisce i controlli associati al "record A" residuale.
	 */

	public Controlli getRecordAcontrolli() {
		return recordAcontrolli;
	}

	
	/**
	 * Restituisce i controlli associati al "record B" residuale.
	 */

	public Controlli getRecordBcontrolli() {
		return recordBcontrolli;
	}


	/**
	 * Restituisce i controlli associati al "record Z" residuale.
	 */

	public Controlli getRecordZcontrolli() {
		return recordZcontrolli;
	}


	/**
	 * Carica i controlli, usandoli in base al tipo di dichiarazione specificata.
	 * @param ctrlMask la maschera contenente il tipo di controlli da fare.
	 * @param tp il tipo di dichiarazione.
	 */

	public void riempiControlli(int ctrlMask, String tp, String aag)
		throws FileNotFoundException, IOException {

		String fileRoot;

		int index = getControlliIndex(tp);
		
		// The slot is replaced even when CTRL_VAR is off, which leaves an empty Controlli for this
		// type. For tp "IVA" and aag "2004" every file name starts with "IVA2004_controlli".
		controlli[index] = new Controlli(new Hashtable());
		fileRoot = tp + aag + "_controlli";
		
		if ((ctrlMask & CTRL_VAR) != 0) {
			controlli[index].load(fileRoot + ".res");
		}
			
		// The record A, B and Z controls are shared by all types. Loading them for one type
		// replaces those of the previous type, and a flag left off keeps the old ones.
		if ((ctrlMask & CTRL_AZ) != 0) {
			recordAcontrolli = new Controlli(new Vector());
			recordAcontrolli.load(fileRoot + "_reca" + ".res");

			recordZcontrolli = new Controlli(new Vector());
			recordZcontrolli.load(fileRoot + "_recz" + ".res");
		}

		if ((ctrlMask & CTRL_B) != 0) {
			recordBcontrolli = new Controlli(new Vector());
			recordBcontrolli.load(fileRoot + "_recb" + ".res");
		}

	}

	/**
	 * Carica tutti i controlli del tipo di dichiarazione specificato.
	 * @param tp il tipo di dichiarazione.
	 */

	public void riempiControlli(String tp, String ag)
	throws FileNotFoundException, IOException {
		riempiControlli(CTRL_VAR | CTRL_AZ | CTRL_B, tp, ag);
	}

	
	/**
	 * Carica le descrizioni.
	 */

	public void riempiDescrizioni(String tp, boolean useCompensi)
		throws IOException {

		descrizioni = new RepDescrizioni(this);
		
		// Everything after the first three characters is the suffix, so "IVA2004" gives "2004". A
		// type shorter than three characters throws StringIndexOutOfBoundsException.
		String aag = tp.substring(3);
		
		descrizioni.load("generale" + aag + "_descrizioni" + ".res");

		// With compensi the second file becomes "U" plus the suffix, for example
		// "U2004_descrizioni.res".
		if (useCompensi) tp = "U" + aag;
		
		descrizioni.load(tp + "_descrizioni" + ".res");

	}


	/**
	 * Imposta manualmente i controlli da usare in base al tipo
	 * di dichiarazione specificato.
	 * @param tp il tipo di dichiarazione.
	 */

	public void setControlli(String tp, Controlli c) {
		controlli[getControlliIndex(tp)] = c;
	}


	// INNER CLASSES:
	
	private static class RepDescrizioni extends ResourceLoader {
		BaseTelem baseTelem;

		public RepDescrizioni(BaseTelem parent) {
			super(new Hashtable());
			baseTelem = parent;
		}
	
		protected Object createValue(String s) {
			return s;
		}

		public String getDescrizione(String cod) {
			String ret = (String) getValue(cod);
			// A missing code yields an empty string, never null.
			if (ret == null) ret = new String();
			return ret;
		}
	}

}
