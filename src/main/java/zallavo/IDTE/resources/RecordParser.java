package zallavo.IDTE.resources;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Divide un record telematico nei suoi campi secondo un tracciato di risorse:
 * una riga per campo, nell'ordine ufficiale, nella forma "inizio,lunghezza"
 * (colonna d'inizio contata da 1). I campi sono numerati da 1.
 */

public class RecordParser extends ResourceLoader {

	private String record;

	public RecordParser(String record) {
		super(new Vector());
		this.record = record;
	}

	protected Object createValue(String riga) {
		int virgola = riga.indexOf(',');
		int inizio = Integer.parseInt(riga.substring(0, virgola).trim()) - 1;
		return record.substring(inizio, inizio + Integer.parseInt(riga.substring(virgola + 1).trim()));
	}

	public String prendiValore(int n) {
		return (String) ((Vector) resourceData).elementAt(n - 1);
	}

	public void impostaValore(String valore, int n) {
		((Vector) resourceData).setElementAt(valore, n - 1);
	}

	public Enumeration elements() {
		return ((Vector) resourceData).elements();
	}
}
