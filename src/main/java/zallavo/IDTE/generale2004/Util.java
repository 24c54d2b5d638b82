package zallavo.IDTE.generale2004;

import zallavo.IDTE.resources.RecordParser;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Funzioni di servizio comuni a tutti i controlli telematici:
 * formattazione dei campi, conversioni numeriche, controlli formali
 * di codici, date e tabelle.
 */

public class Util {

	/**
	 * Both tables are loaded from these resources on the first lookup that needs them.
	 */
	public static final String fileResCodAtt = "codici_attivita.res";
	public static final String fileResPaesiEsteri = "paesi_esteri.res";

	/**
	 * Stays null until the first lookup and is then kept for the life of the class. A failed load
	 * leaves it null, so the next call tries again.
	 */
	private static Hashtable codiciAttivita = null;
	private static Hashtable paesiEsteri = null;

	private Util() {
	}

	/**
	 * Restituisce la gravita' maggiore tra quella corrente e quella nuova.
	 */
	public static int aggRc(int rc, int codice) {
		return Math.max(rc, codice);
	}

	/**
	 * Stringa lunga esattamente <code>n</code> caratteri: 'R' allinea a
	 * sinistra aggiungendo spazi a destra, 'L' allinea a destra aggiungendo
	 * spazi a sinistra; una stringa piu' lunga viene troncata ai primi n.
	 */
	public static String formStr(int n, String s, char lato) {
		if (s == null) s = "";
		// A null string counts as empty. Text of length n or more is cut to its first n
		// characters. Any side other than 'L' pads on the right. Example: formStr(5, "ab", 'L')
		// gives "   ab".
		if (s.length() >= n) return s.substring(0, n);
		StringBuffer spazi = new StringBuffer();
		for (int i = s.length(); i < n; i++) spazi.append(' ');
		return lato == 'L' ? spazi + s : s + spazi;
	}

	/**
	 * Numero allineato a destra e completato con zeri a sinistra fino a n cifre.
	 */
	public static String formNum(int n, String cifre) {
		// Input is trimmed but never cut, so formNum(3, "7") gives "007" while formNum(3, "1234")
		// stays "1234".
		StringBuffer sb = new StringBuffer(cifre.trim());
		while (sb.length() < n) sb.insert(0, '0');
		return sb.toString();
	}

	public static String formNum(int n, int valore) {
		return formNum(n, String.valueOf(valore));
	}

	public static String formNum(int n, long valore) {
		return formNum(n, String.valueOf(valore));
	}

	/**
	 * Numero in forma testuale semplice, senza decimali se intero.
	 */
	public static String format(double valore) {
		// stripTrailingZeros plus toPlainString gives 2.50 as "2.5", 3.0 as "3" and 1e7 as
		// "10000000", with no exponent.
		return BigDecimal.valueOf(valore).stripTrailingZeros().toPlainString();
	}

	public static String format(long valore) {
		return String.valueOf(valore);
	}

	/**
	 * Va a capo in modo che nessuna riga superi la larghezza indicata.
	 */
	public static String accapo(int larghezza, String testo) {
		StringBuffer out = new StringBuffer();
		// Newlines come back as tokens and are copied as they are, so blank lines survive.
		StringTokenizer righe = new StringTokenizer(testo, "\n", true);
		while (righe.hasMoreTokens()) {
			String riga = righe.nextToken();
			if (riga.equals("\n")) {
				out.append(riga);
				continue;
			}
			while (riga.length() > larghezza) {
				// The line breaks at the last space at or before the width. With no usable space
				// it is cut hard at the width, and the rest is trimmed so the next line does not
				// start with a blank.
				int taglio = riga.lastIndexOf(' ', larghezza);
				if (taglio <= 0) taglio = larghezza;
				out.append(riga.substring(0, taglio)).append('\n');
				riga = riga.substring(taglio).trim();
			}
			out.append(riga);
		}
		return out.toString();
	}

	public static String cambiaEstensione(String nomeFile, String estensione) {
		int punto = nomeFile.lastIndexOf('.');
		// A dot counts only when it follows the last path separator, so "dir.x/file" becomes
		// "dir.x/file.ext".
		int sep = Math.max(nomeFile.lastIndexOf('/'), nomeFile.lastIndexOf('\\'));
		if (punto > sep) nomeFile = nomeFile.substring(0, punto);
		return nomeFile + "." + estensione;
	}

	public static String dateWithoutSlash(String data) {
		return replaceString(data, "/", "");
	}

	public static String versionWithoutPoint(String versione) {
		return replaceString(versione, ".", "");
	}

	public static String replaceString(String testo, String vecchio, String nuovo) {
		StringBuffer out = new StringBuffer();
		int da = 0;
		// vecchio must not be empty, or indexOf keeps returning da and the loop never advances.
		for (int i = testo.indexOf(vecchio); i >= 0; i = testo.indexOf(vecchio, da)) {
			out.append(testo.substring(da, i)).append(nuovo);
			da = i + vecchio.length();
		}
		return out.append(testo.substring(da)).toString();
	}

	public static String trimR(String s) {
		int fine = s.length();
		while (fine > 0 && s.charAt(fine - 1) == ' ') fine--;
		return s.substring(0, fine);
	}

	public static String mills2Date(long millisecondi) {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date(millisecondi));
	}

	/**
	 * La data odierna nella forma ggmmaaaa.
	 */
	public static String getDataCorrente() {
		return new SimpleDateFormat("ddMMyyyy").format(new Date());
	}

	/**
	 * Vero se la seconda data (ggmmaaaa) non precede la prima.
	 */
	public static boolean isData2maggioreData1(String data1, String data2) {
		// Both dates must be 8 characters ggmmaaaa. Rearranged to aaaammgg, plain string order is
		// date order, so "31122004" becomes "20041231". Equal dates give true.
		return aaaammgg(data2).compareTo(aaaammgg(data1)) >= 0;
	}

	private static String aaaammgg(String data) {
		data = data.trim();
		return data.substring(4) + data.substring(2, 4) + data.substring(0, 2);
	}

	public static boolean controlloData(String data) {
		return new DataSogei(data.trim()).getOk();
	}

	public static boolean controlloData(String data, int minAnno, int maxAnno) {
		return new DataSogei(data.trim(), minAnno, maxAnno).getOk();
	}

	/**
	 * Controlla un mese e anno nella forma mmaaaa.
	 */
	public static boolean controlloMeseAnno(String meseAnno) {
		// The month and year are checked as a full date on day 01, so "022005" is tested as
		// "01022005".
		return meseAnno.trim().length() == 6 && controlloData("01" + meseAnno.trim());
	}

	/**
	 * Codice fiscale di persona fisica (16 caratteri) o numerico (11 cifre).
	 */
	public static boolean controlloCF(String cf) {
		cf = cf.trim();
		// Exactly 11 characters goes to the numeric check. Any other length must make CF.controlla
		// return 0.
		if (cf.length() == 11) return controlloCN(cf);
		return CF.controlla(cf) == 0;
	}

	/**
	 * Codice fiscale numerico di 11 cifre.
	 */
	public static boolean controlloCN(String cf) {
		cf = cf.trim();
		return cf.length() == 11 && new PIVA(cf).getPIVACodiceRitorno() == 0;
	}

	public static boolean controlloPI(String partitaIva) {
		partitaIva = partitaIva.trim();
		return partitaIva.length() == 11 && new PIVA(partitaIva, 'I').getPIVACodiceRitorno() == 0;
	}

	public static boolean esisteProvincia(String sigla) {
		try {
			// Only a NullPointerException from the lookup counts as a missing province.
			ComuniProvincia.getRegDaProv(sigla.trim());
			return true;
		}
		catch (NullPointerException e) {
			return false;
		}
	}

	public static boolean esisteCodAtt(String codice) {
		if (codiciAttivita == null) codiciAttivita = caricaTabella(fileResCodAtt);
		return codiciAttivita.containsKey(codice.trim());
	}

	/**
	 * Il codice dello Stato estero e' confrontato come numero.
	 */
	public static boolean esisteCodicePaeseEstero(String codice) {
		if (paesiEsteri == null) paesiEsteri = caricaTabella(fileResPaesiEsteri);
		// Non-digit codes are rejected before parsing. Digit codes are padded to 3, so "5" and
		// "005" find the same key.
		return isNumericoAssoluto(codice.trim()) && paesiEsteri.containsKey(formNum(3, Integer.parseInt(codice.trim())));
	}

	private static Hashtable caricaTabella(String nomeRisorsa) {
		Hashtable tabella = new Hashtable();
		try {
			new ResourceLoader(tabella) {
				protected Object createValue(String valore) {
					return valore;
				}
			}.load(nomeRisorsa);
		}
		catch (IOException e) {
			// The load failure becomes unchecked, and the cache field is not assigned.
			throw new java.io.UncheckedIOException("Errore nel caricamento del file di risorse " + nomeRisorsa, e);
		}
		return tabella;
	}

	/**
	 * Vero se la stringa contiene caratteri di controllo (low values).
	 */
	public static boolean detectLowValueChars(String s) {
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) < ' ') return true;
		return false;
	}

	/**
	 * Vero se il campo e' vuoto o contiene solo zeri.
	 */
	public static boolean isNonValorizzato(String s) {
		// Null, empty, blank and all-zero values such as "000" count as not filled. "0.0" counts
		// as filled because the dot remains.
		return s == null || replaceString(s.trim(), "0", "").length() == 0;
	}

	/**
	 * Vero se la stringa non e' vuota ed e' fatta di sole cifre.
	 */
	public static boolean isNumericoAssoluto(String s) {
		if (s.length() == 0) return false;
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) < '0' || s.charAt(i) > '9') return false;
		return true;
	}

	/**
	 * Vero se la stringa e' un numero, con segno e decimali (punto o virgola) facoltativi.
	 */
	public static boolean numerico(String s) {
		// Accepts "12", "-3,5", ".5" and "7.". Rejects "", "1e3" and "1.2.3".
		return s.trim().matches("[+-]?([0-9]+[.,]?[0-9]*|[.,][0-9]+)");
	}

	public static double valoreDouble(String s) {
		try {
			// A comma is read as the decimal point. Unparsable text yields 0, so "abc" and "0"
			// give the same result.
			return Double.parseDouble(s.trim().replace(',', '.'));
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	public static float valoreFloat(String s) {
		return (float) valoreDouble(s);
	}

	public static int valoreInt(String s) {
		// The cast truncates toward zero: "2,9" gives 2 and "-2,9" gives -2.
		return (int) valoreDouble(s);
	}

	/**
	 * Appartenenza a un elenco di valori e intervalli separati da virgola,
	 * per esempio "A,B,C" oppure "0-3,5".
	 */
	public static boolean isInside(String valore, String elenco) {
		valore = valore.trim();
		StringTokenizer st = new StringTokenizer(elenco, ",");
		while (st.hasMoreTokens()) {
			String voce = st.nextToken().trim();
			// The dash search starts at index 1, so a leading minus belongs to the number and "-5"
			// is a single value.
			int trattino = voce.indexOf('-', 1);
			// Range bounds are compared as strings, character by character. With "0-3", both "2"
			// and "10" are inside. An empty value never falls in a range.
			if (trattino > 0 && valore.length() > 0) {
				if (valore.compareTo(voce.substring(0, trattino)) >= 0 && valore.compareTo(voce.substring(trattino + 1)) <= 0) return true;
			}
			else if (voce.equals(valore)) return true;
		}
		return false;
	}

	public static boolean isInside(long valore, String elenco) {
		return isInside((double) valore, elenco);
	}

	public static boolean isInside(double valore, String elenco) {
		StringTokenizer st = new StringTokenizer(elenco, ",");
		while (st.hasMoreTokens()) {
			String voce = st.nextToken().trim();
			int trattino = voce.indexOf('-', 1);
			if (trattino > 0) {
				// An unparsable bound counts as 0. A single item matches only if it is numeric.
				if (valore >= valoreDouble(voce.substring(0, trattino)) && valore <= valoreDouble(voce.substring(trattino + 1))) return true;
			}
			else if (numerico(voce) && valore == valoreDouble(voce)) return true;
		}
		return false;
	}

	/**
	 * Cerca lo scaglione del valore: restituisce valori[k] per il primo k
	 * con valore <= soglie[k]; una soglia finale 0 vale "oltre l'ultima".
	 */
	public static double restituisciValoreIntervallo(double valore, double[] soglie, double[] valori) {
		// Thresholds are read in order. A zero after the first slot matches anything not yet
		// matched. Example: soglie {100,200,0} and valori {1,2,3} give 150 → 2 and 500 → 3.
		// Without a trailing zero, a value above every threshold gives 0.
		for (int k = 0; k < soglie.length; k++)
			if (valore <= soglie[k] || (k > 0 && soglie[k] == 0)) return valori[k];
		return 0;
	}

	/**
	 * Vero se almeno uno dei campi da..a (numerati da 1) del record e' valorizzato.
	 */
	public static boolean esisteAlmenoUnCampo(RecordParser record, int da, int a) {
		return contaCampiPresenti(record, da, a) > 0;
	}

	public static boolean esisteAlmenoUnCampo(RecordParser record, int[] campi) {
		for (int i = 0; i < campi.length; i++)
			if (!isNonValorizzato(record.prendiValore(campi[i]))) return true;
		return false;
	}

	/**
	 * Vero se i campi da..a sono tutti valorizzati (esistenza) o tutti vuoti.
	 */
	public static boolean esistenzaTuttiCampi(RecordParser record, int da, int a, boolean esistenza) {
		// With esistenza true, every field must be filled. For da 3 and a 5 that means 3 fields.
		return contaCampiPresenti(record, da, a) == (esistenza ? a - da + 1 : 0);
	}

	public static int contaCampiPresenti(RecordParser record, int da, int a) {
		int presenti = 0;
		for (int i = da; i <= a; i++)
			if (!isNonValorizzato(record.prendiValore(i))) presenti++;
		return presenti;
	}
}
