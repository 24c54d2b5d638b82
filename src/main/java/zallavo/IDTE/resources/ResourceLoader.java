package zallavo.IDTE.resources;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Carica riga per riga un file di risorse del package zallavo/IDTE/resources
 * in una Hashtable (righe CHIAVE=valore) o in un Vector (una voce per riga).
 * Le righe vuote e quelle che iniziano con '#' sono saltate.
 */

public abstract class ResourceLoader {

	protected Object resourceData;

	protected ResourceLoader(Object resourceData) {
		this.resourceData = resourceData;
	}

	public void load(String resName) throws IOException {
		InputStream in = ResourceLoader.class.getResourceAsStream(resName);
		if (in == null) throw new FileNotFoundException(resName);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		try {
			String riga;
			while ((riga = reader.readLine()) != null) {
				if (riga.trim().length() > 0 && !riga.startsWith("#")) loadData(riga);
			}
		}
		finally {
			reader.close();
		}
	}

	protected void loadData(String riga) {
		if (resourceData instanceof Hashtable) {
			int uguale = riga.indexOf('=');
			((Hashtable) resourceData).put(riga.substring(0, uguale).trim(), createValue(riga.substring(uguale + 1)));
		}
		else {
			((Vector) resourceData).addElement(createValue(riga));
		}
	}

	protected abstract Object createValue(String value);

	public Object getValue(String key) {
		return ((Hashtable) resourceData).get(key);
	}
}
