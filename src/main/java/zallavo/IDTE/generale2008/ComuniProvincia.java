package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2004.Util;

import zallavo.IDTE.resources.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Classe per il caricamento e la gestione di Province, Regioni e Comuni con i
 * relativi Codici Catastali
 * 
 */

public class ComuniProvincia {

	// ***************************************************************************
	static final class ProvComIn {
		/**
		 * Inclusive index range into the parallel comuni arrays for one province. The count is
		 * ultimo - primo + 1, e.g. 10..12 gives 3.
		 */
		int primo = 0;
		int ultimo = 0;
		int codRegione = 0;

		public ProvComIn(int primo, int ultimo, int codRegione) {
			this.primo = primo;
			this.ultimo = ultimo;
			this.codRegione = codRegione;
		}
	}

	// ***************************************************************************
	// ***************************************************************************
	// Subclassing di ResourceLoader per il caricamento delle province e
	// range di comuni

	static class ProvLoad extends ResourceLoader {

		public ProvLoad(Object resourceData) {
			super(resourceData);
		}

		/**
		 * Value format "primo,ultimo*codRegione", e.g. "10,25*3" gives 10, 25 and region 3. A
		 * missing ',' or '*' throws StringIndexOutOfBoundsException; a non-number throws
		 * NumberFormatException.
		 */
		protected Object createValue(String value) {
			int sepPos = value.indexOf(",");
			int sepPos2 = value.indexOf("*");

			String da = value.substring(0, sepPos);
			String a = value.substring(sepPos + 1, sepPos2);
			String codReg = value.substring(sepPos2 + 1);

			return new ProvComIn(Integer.parseInt(da), Integer.parseInt(a),
					Integer.parseInt(codReg));
		}
	}

	// ***************************************************************************
	// ***************************************************************************
	// Subclassing di ResourceLoader per il caricamento di comuni, cod.
	// catastali e aliquote
	static class ComCatAli extends ResourceLoader {
		public ComCatAli(Object resourceData) {
			super(resourceData);
		}

		/**
		 * Drops the Vector once load has copied its rows into the static arrays.
		 */
		public void resetData() {
			resourceData = null;
		}

		/**
		 * Takes exactly seven '*'-separated tokens; extra tokens are ignored. With six tokens the
		 * loop stops at i = 6 because j is -1, and the exception below fires.
		 */
		protected Object createValue(String value) {
			String[] valTkns = new String[NUMERO_COLONNE_COM_PROV];

			int i = 0;
			int j = 0;
			int currIndex = 0;

			// Da una stringa formata da token separati da *, ne estrae tanti
			// quanti sono precisamente richiesti dal campo indice
			while (i < NUMERO_COLONNE_COM_PROV && j >= 0) {
				j = value.indexOf("*", currIndex);
				valTkns[i] = (j == -1) ? value.substring(currIndex) : value
						.substring(currIndex, j);
				currIndex = j + 1;
				i++;
			}

			if (i < NUMERO_COLONNE_COM_PROV)
				throw new RuntimeException("Impossibile costruire la "
						+ "tabella Comuni/Cod.Catastali/Aliquote: "
						+ "parametri insufficienti");

			// Tokens are returned in column order, COMUNE through CASI_PART.
			return new String[] { valTkns[0], valTkns[1], valTkns[2],
					valTkns[3], valTkns[4], valTkns[5], valTkns[6] };

		}
	}

	// ***************************************************************************
	// ***************************************************************************
	// Subclassing di ResourceLoader per il caricamento dei codici
	// catastali da ricerca

	static class CodCatL extends ResourceLoader {
		private String sep = "*";

		// Valore fittizio condiviso da tutte le chiavi
		private Integer dummyInt = new Integer(0);

		public CodCatL() {
			super(new Vector());
		}

		/**
		 * Reads the same file as load. Keeps only the text between the first and second '*', the
		 * COD_CAT column, and duplicate codes collapse to one key. A line with fewer than two '*'
		 * throws.
		 */
		protected void loadData(String line) {
			int init = line.indexOf(sep);
			int end = line.indexOf(sep, init + 1);

			String codCat = line.substring(init + 1, end);

			// Writes straight into the static table, so loadRicercaCodCat must create it before
			// loading.
			ricercaCodCat.put(codCat, dummyInt);
		}

		protected Object createValue(String value) {
			// Mettiamo a null: non si utilizza!
			return null;
		}
	}

	// ***************************************************************************

	public static final String fileResProvince = "province_range_07.res";
	public static final String fileResComCCatAliq = "comuni_ccat_aliq_07.res";

	public static final Hashtable Province = null;
	/**
	 * Parallel arrays: one index is the same comune in all of them, in file order. Each province
	 * covers a contiguous index range.
	 */
	private static String[] comuni = null;

	private static String[] codCatastali = null;

	private static double[] aliquote = null;
	/**
	 * Ascending indices of comuni whose aliquota ended with '?'. Replaced on every full load.
	 */
	public static int[] aliqIncerte = null;
	public static int[] comuniSoppressi = null;
	private static double[] aliquotaAcconto = null;
	private static int[] esenzione = null;
	private static int[] casiParticolari = null;

	private static Hashtable provinceRange = null;
	private static Hashtable ricercaCodCat = null;
	private static Hashtable province = null;

	/**
	 * Guards loading and unloading of all the static tables.
	 */
	public final static Object lock = new Object();

	public static final int COMUNE = 0;
	public static final int COD_CAT = 1;
	public static final int ALIQ = 2;
	public static final int COMUNE_SOPPRESSO = 3;
	public static final int ALIQ_ACCONTO = 4;
	public static final int ESENZIONE = 5;
	public static final int CASI_PART = 6;
	public static final int NUMERO_COLONNE_COM_PROV = 7;

	/**
	 * Check se e' presente il codice catastale in ingresso
	 * 
	 * @param codCat
	 *            codice catastale da verificare
	 */
	public static final boolean esisteCodCat(String codCat) {
		// Uses its own lazily loaded table, separate from the arrays filled by load.
		loadRicercaCodCat();
		return ricercaCodCat.containsKey(codCat);
	}

	/**
	 * Exact, case-sensitive linear scan; a null comune throws NullPointerException.
	 */
	public static boolean esisteComune(String comune) {

		load();
		for (int i = 0; i < comuni.length; i++)
			if (comune.equals(comuni[i]))
				return true;

		return false;
	}

	/**
	 * Restituisce l'aliquota associata a un codice catastale.
	 * 
	 * @param codiceCatastale
	 *            codice del comune per il quale si vuol conoscere l'aliquota.
	 *            E' imporatnte che il primo carattere sia in maiuscolo.
	 * @return -1 se il comune non e' stato trovato, altrimenti l'aliquota
	 */
	public static final double getAliquota(String codiceCatastale) {

		// First match wins. Returns -1 when the code is absent.
		load();
		int lenCodCat = codCatastali.length;

		// Cerca tramite sequential search/comparison...
		for (int i = 0; i < lenCodCat; i++)
			if (codCatastali[i].equals(codiceCatastale))
				return aliquote[i];

		return -1;

	}

	/**
	 * Handles whether an aliquota is a certain number or not
	 * 
	 * @param codiceCatastale
	 * @param refValue
	 *            riceve in [0] l'aliquota, -1 se il codice non e' trovato
	 * @return true se l'aliquota e' incerta
	 */
	public static final boolean getAliquotaIncerta(String codiceCatastale,
			double refValue[]) {

		load();
		boolean found = false;
		// Preset so that an unknown code leaves -1. The method returns true only when the code is
		// found and its index is listed in aliqIncerte. refValue needs at least one slot.
		refValue[0] = -1;

		for (int i = 0; i < codCatastali.length; i++) {

			if (codCatastali[i].equals(codiceCatastale)) {
				refValue[0] = aliquote[i];

				if (aliqIncerte.length == 0)
					return false;

				int j = 0;

				while (!found && j < aliqIncerte.length)
					if (aliqIncerte[j++] == i)
						found = true;

				return found;

			}
		}

		return false;
	}

	/**
	 * Restituisce il codice catastale e l'aliquota associati a un comune.
	 * 
	 * @param prov
	 *            provincia relativa al comune. E' importante che il primo
	 *            carattere sia in maiuscolo.
	 * @param com
	 *            comune per il quale si vuol conoscere il cod.catastale.
	 * 
	 * @return una coppia [cod.catastale, aliquota]; elementi null se il
	 *         comune non e' stato trovato
	 */

	public static final String[] getCodCatastaleEAliquota(String prov,
			String com) {

		String[] codici = new String[2];

		load();

		// prov must be a key of provinceRange; an unknown province makes pci null and the loop
		// throws. The comune name is compared ignoring case.
		ProvComIn pci = (ProvComIn) provinceRange.get(prov);

		for (int da = pci.primo; da <= pci.ultimo; da++)
			if (comuni[da].equalsIgnoreCase(com)) {
				codici[0] = codCatastali[da];

				// Zero is rendered as "0"; other values use a comma as decimal separator, e.g. 0.8
				// becomes "0,8".
				if (aliquote[da] == 0)
					codici[1] = "0";
				else
					codici[1] = String.valueOf(aliquote[da]).replace('.', ',');

				break;
			}

		return codici;
	}

	/**
	 * Restituisce l'elenco completo dei comuni di una provincia.
	 * 
	 * @param prov
	 *            provincia della quale si vuol conoscere i comuni. E'
	 *            importante che il primo carattere sia in maiuscolo.
	 * 
	 * @return un array di comuni
	 */

	public static final String[] getComDaProv(String prov) {

		load();

		// An unknown province throws NullPointerException. The result is a copy of that province's
		// slice of comuni.
		ProvComIn pci = (ProvComIn) provinceRange.get(prov);

		int range = pci.ultimo - pci.primo + 1;
		String[] comDaProv = new String[range];

		System.arraycopy(comuni, pci.primo, comDaProv, 0, range);

		return comDaProv;
	}

	/**
	 * Restituisce un bean di comuni, cod. catastali e aliquote
	 * 
	 * @param codcat
	 *            codice catastale contro cui effettuare la ricerca
	 * 
	 * @return un bean; se codcat non e' trovato le aliquote valgono -1
	 */

	public static ComuneBean getComuniBeanDaCodCat(String codcat) {
		load();

		ComuneBean bean = new ComuneBean();

		int index = -1;
		int len = codCatastali.length;

		for (int i = 0; i < len; i++) {
			if (codCatastali[i].equals(codcat)) {
				index = i;
				break;
			}
		}

		// Se non trovato...
		if (index == -1) {
			// Only the two aliquota fields signal absence; the other fields keep their defaults.
			bean.aliquote = -1;
			bean.aliquotaAcconto = -1;
			return bean;
		}

		bean.comuni = comuni[index];
		bean.aliquote = aliquote[index];
		bean.comuniSoppressi = comuniSoppressi[index];
		bean.aliquotaAcconto = aliquotaAcconto[index];
		bean.esenzione = esenzione[index];
		bean.casiParticolari = casiParticolari[index];

		return bean;

	}

	/**
	 * Restituisce coppia [comune,provincia] in base a un codice catastale.
	 * 
	 * @param codcat
	 *            codice catastale contro cui effettuare la ricerca
	 * 
	 * @return null se codcat non trovato, altrimenti una coppia contenente
	 *         [comune,provincia] come Stringhe
	 */

	public static String[] getComProvDaCodCat(String codcat) {
		load();

		int index = -1;
		int len = codCatastali.length;

		for (int i = 0; i < len; i++) {
			if (codCatastali[i].equals(codcat)) {
				index = i;
				break;
			}
		}

		// Se non trovato...
		if (index == -1)
			return null;

		String[] retComProv = new String[2];

		retComProv[0] = comuni[index];

		// Cerca la provincia...
		Enumeration codProvs = provinceRange.keys();

		while (codProvs.hasMoreElements()) {
			String prov = (String) codProvs.nextElement();
			ProvComIn range = (ProvComIn) provinceRange.get(prov);

			if (index < range.primo || index > range.ultimo)
				continue;

			retComProv[1] = prov;
			return retComProv;
		}

		return null;

	}

	/**
	 * Restituisce i flag di comune soppresso per i comuni di una provincia.
	 * 
	 * @param prov
	 *            provincia della quale si vogliono i flag. E' importante che
	 *            il primo carattere sia in maiuscolo.
	 * 
	 * @return un array di flag, uno per ogni comune della provincia
	 */

	public static final int[] getComSoppDaProv(String prov) {

		load();

		ProvComIn pci = (ProvComIn) provinceRange.get(prov);

		int range = pci.ultimo - pci.primo + 1;
		int[] comSoppDaProv = new int[range];

		System.arraycopy(comuniSoppressi, pci.primo, comSoppDaProv, 0, range);

		return comSoppDaProv;
	}

	/**
	 * Restituisce le province in cui compare un comune.
	 * 
	 * @param com
	 *            comune contro cui effettuare la ricerca
	 * 
	 * @return null se comune non trovato, altrimenti le province
	 */

	public static String[] getProvDaCom(String com) {

		load();

		Vector vecindex = new Vector();

		// Potrebbe non esistere in una certa provincia...
		int index = -1;
		int len = comuni.length;

		String[] provincie;

		// Collects every index with this exact name, since one name can appear in several
		// provinces.
		for (int i = 0; i < len; i++) {
			if (comuni[i].equals(com)) {
				index = i;
				vecindex.addElement(Integer.toString(index));
			}
		}

		// Se non trovato...
		if (index == -1)
			return null;

		provincie = new String[vecindex.size()];

		for (int i = 0; i < provincie.length; i++) {
			// Cerca la provincia...
			Enumeration codProvs = provinceRange.keys();

			index = Integer.parseInt(((String) vecindex.elementAt(i)));

			// There is no break, so if ranges overlapped the last one enumerated wins. An index
			// outside every range leaves a null entry.
			while (codProvs.hasMoreElements()) {
				String prov = (String) codProvs.nextElement();
				ProvComIn range = (ProvComIn) provinceRange.get(prov);

				if (index < range.primo || index > range.ultimo)
					continue;

				provincie[i] = prov;

			}

		}

		return provincie;
	}

	public static final String getRegDaProv(String prov) {

		load();
		ProvComIn pci = (ProvComIn) provinceRange.get(prov);

		// Region code formatted to width 2 by Util.formNum.
		return Util.formNum(2, pci.codRegione);
	}

	public static final String getRegDaCodCat(String codCat) {

		load();
		String[] comProv = getComProvDaCodCat(codCat);
		// An unknown cadastral code yields null here, not an exception.
		if (comProv == null)
			return null;
		ProvComIn pci = (ProvComIn) provinceRange.get(comProv[1]);

		return Util.formNum(2, pci.codRegione);
	}

	/**
	 * On IOException this only prints the trace and leaves province null, so the next load tries
	 * again.
	 */
	private static void loadProvince() {
		try {
			Properties prov = new Properties();

			InputStream in = ResourceLoader.class.getResourceAsStream(fileResProvince);
			try {
				prov.load(in);
			} finally {
				in.close();
			}
			province = prov;
			}
		catch (IOException IOE) {
			IOE.printStackTrace();
		}
	}

	public static void load() {

		synchronized (lock) {

			if (province == null)
				loadProvince();

			// unload nulls provinceRange and comuni, so the next call rebuilds both tables. If the
			// second file fails, comuni stays null and both are retried.
			if (provinceRange == null || comuni == null) {

				// Prima carica i range di comuni per provincia
				System.out
						.println("Caricamento delle province dal file di risorse "
								+ fileResProvince);
				provinceRange = new Hashtable();
				ProvLoad provLoader = new ProvLoad(provinceRange);

				try {
					provLoader.load(fileResProvince);
				} catch (IOException ex) {
					throw new RuntimeException(
							"Errore nel caricamento del file di risorse "
									+ fileResProvince, ex);
				}

				System.out.println("OK, province caricate.");

				// Poi carica comuni, cod. catastali e aliquote
				System.out
						.println("Caricamento di comuni, cod.catastali e aliquote dal file di risorse "
								+ fileResComCCatAliq);

				Vector v = new Vector();
				Vector valiqinc = new Vector();
				
				ComCatAli comccaLoader = new ComCatAli(v);
				try {
					comccaLoader.load(fileResComCCatAliq);

					comuni = new String[v.size()];
					codCatastali = new String[v.size()];
					aliquote = new double[v.size()];
					comuniSoppressi = new int[v.size()];
					aliquotaAcconto = new double[v.size()];
					esenzione = new int[v.size()];
					casiParticolari = new int[v.size()];

					String[] elemento;

					for (int i = 0; i < v.size(); i++) {
						// Recupero i sette campi del comune
						elemento = (String[]) v.elementAt(i);

						// comuni+cod. catastali+aliquote
						comuni[i] = elemento[COMUNE];
						codCatastali[i] = elemento[COD_CAT];
						// A trailing '?' marks an uncertain aliquota: "0.6?" stores 0.6 and
						// records index i in aliqIncerte. Bad numbers here and in COMUNE_SOPPRESSO
						// throw.
						if (elemento[ALIQ].endsWith("?")) {
							// Aliquota incerta: marcata con '?' finale
							valiqinc.addElement(new Integer(i));
							aliquote[i] = Double.valueOf(
									elemento[ALIQ].substring(0,
											elemento[ALIQ].length() - 1))
									.doubleValue();
						} else {
							aliquote[i] = Double.valueOf(elemento[ALIQ])
									.doubleValue();
						}
						comuniSoppressi[i] = Integer.parseInt(elemento[COMUNE_SOPPRESSO]);

						// The last three columns default to 0 when they are not numeric.
						try {
							aliquotaAcconto[i] = Double.valueOf(elemento[ALIQ_ACCONTO])
									.doubleValue();
						} catch (NumberFormatException NFE) {
							aliquotaAcconto[i] = 0;
						}

						try {
							esenzione[i] = Integer.parseInt(elemento[ESENZIONE]);
						} catch (NumberFormatException NFE) {
							esenzione[i] = 0;
						}

						try {
							casiParticolari[i] = Integer.parseInt(elemento[CASI_PART]);
						} catch (NumberFormatException NFE) {
							casiParticolari[i] = 0;
						}

					}
					
					// Conversione in Array di interi del vettore degli interi
					

					aliqIncerte = new int[valiqinc.size()];
					for (int i = 0; i < valiqinc.size(); i++)
						aliqIncerte[i] = ((Integer) valiqinc.elementAt(i))
								.intValue();

					// Non puo' piu' utilizzarlo
					comccaLoader.resetData();
					System.out
							.println("OK, comuni, cod.catastali e aliquote caricati.");

				} catch (IOException ex) {
					throw new RuntimeException(
							"Errore nel caricamento del file di risorse "
									+ fileResComCCatAliq, ex);
				}
			}

		}

	}

	public static void loadRicercaCodCat() {

		synchronized (lock) {

			// Carica solo se ancora non lo si e' fatto!
			if (ricercaCodCat == null) {
				System.out
						.println("Caricamento dei codici catastali dal file di risorse "
								+ fileResComCCatAliq);

				ricercaCodCat = new Hashtable();

				CodCatL codCatLoader = new CodCatL();
				try {
					codCatLoader.load(fileResComCCatAliq);
				} catch (IOException ex) {
					ricercaCodCat = null;
					throw new RuntimeException(
							"Errore nel caricamento del file di risorse "
									+ fileResComCCatAliq, ex);
				}

				System.out.println("OK, codici catastali caricati.");

			}
		}
	}

	public static void unload() {
		unload(true);
	}

	/**
	 * Returns the live table, not a copy. Keys are provinces, values are ProvComIn ranges.
	 */
	public static Hashtable getProvince() {
		load();
		return provinceRange;
	}

	/**
	 * Clears only ranges, comuni, codes and aliquote; nulling comuni is enough for load to rebuild
	 * everything. The other arrays stay until that reload replaces them.
	 */
	public static void unload(boolean invokeGC) {

		synchronized (lock) {

			provinceRange = null;

			comuni = null;

			codCatastali = null;

			aliquote = null;
		}

		System.out
				.println("OK, province, comuni, cod.catastali e aliquote scaricati"
						+ (invokeGC ? " ed eliminati dalla memoria." : "."));

		// System.gc is only a request to the JVM.
		if (invokeGC)
			System.gc();
	}

	public static void unloadRicercaCodCat() {
		unloadRicercaCodCat(true);
	}

	public static void unloadRicercaCodCat(boolean invokeGC) {

		synchronized (lock) {
			ricercaCodCat = null;
		}

		System.out.println("OK, codici catastali scaricati"
				+ (invokeGC ? " ed eliminati dalla memoria." : "."));

		if (invokeGC)
			System.gc();
	}

}
