/*
 * Turns each line of a control table into a ControlliCampo and serves lookups either by field key
 * or by position, depending on whether the loader was built with a Hashtable or a Vector. Key
 * getters return defaults (-1, "", 0, false) for absent keys. keys() and the positional getters
 * cast resourceData, so they only work with the matching backing type.
 */
package zallavo.IDTE.resources;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Tabella dei controlli: per codice campo QQRRRCCC (Hashtable, righe
 * CHIAVE=formato|vincoli|gravita|monomodulo) oppure per posizione nei
 * record A, B e Z (Vector, righe formato|vincoli|gravita).
 * Le parti dopo il formato sono facoltative.
 */

public class Controlli extends ResourceLoader {

	public Controlli(Object resourceData) {
		super(resourceData);
	}

	protected Object createValue(String valore) {
		// Pipes are returned as tokens so empty parts keep their defaults: "3||2" gives formato 3,
		// vincoli "", rcVincoli 2, monomodulo false. A missing formato makes parseInt throw, and
		// anything after the fourth part is ignored.
		String[] parti = {"", "", "0", "0"};
		StringTokenizer st = new StringTokenizer(valore, "|", true);
		for (int i = 0; i < parti.length && st.hasMoreTokens(); ) {
			String parte = st.nextToken();
			if (parte.equals("|")) i++;
			else parti[i] = parte.trim();
		}
		return new ControlliCampo(Integer.parseInt(parti[0]), parti[1], Integer.parseInt(parti[2]), parti[3].equals("1"));
	}

	public ControlliCampo getCampo(String key) {
		return (ControlliCampo) getValue(key);
	}

	public int getFormato(String key) {
		ControlliCampo cc = getCampo(key);
		return cc == null ? -1 : cc.formato;
	}

	public String getVincoli(String key) {
		ControlliCampo cc = getCampo(key);
		return cc == null ? "" : cc.vincoli;
	}

	public int getRcVincoli(String key) {
		ControlliCampo cc = getCampo(key);
		return cc == null ? 0 : cc.rcVincoli;
	}

	public boolean getMonomodulo(String key) {
		ControlliCampo cc = getCampo(key);
		return cc != null && cc.monomodulo;
	}

	public Enumeration keys() {
		return ((Hashtable) resourceData).keys();
	}

	private ControlliCampo getCampoAt(int i) {
		return (ControlliCampo) ((Vector) resourceData).elementAt(i);
	}

	public int getFormatoAt(int i) {
		return getCampoAt(i).formato;
	}

	public String getVincoliAt(int i) {
		return getCampoAt(i).vincoli;
	}

	public int getRcVincoliAt(int i) {
		return getCampoAt(i).rcVincoli;
	}
}
