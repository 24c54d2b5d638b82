package zallavo.IDTE.studi2006.decod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

public class GestoreMessaggioErrore {
	private static StringBuffer		diagnostici			= null;
	private static Hashtable		errori				= null;					// Hashtable avente, a runtime, i codici
																				// anomalie/errori e i relativi
																				// messaggi decodificati
	private static String[]			arr_str				= null;
	private static Vector			v_str				= null;

	//  ************************************************************
	private static String decodificaGravitaErrore(String gravita) {
		int gravitaErrore = Integer.parseInt(gravita);
		switch(gravitaErrore) {
			case 4:
				return "(*)";
		
			case 8:
				return "(**)";
		
			case 14:
				return "(***C)";
		
			case 16:
				return "(***)";
		
			default:
				return null;
		}
	}

	//  ************************************************************
	private static String decodificaToken(String code, String value) {

		// Characters 2-4 of the four-character error code pick the wording. Only an exact "0" or
		// "1" is translated, "1" giving the negative-sense label; any other value passes through
		// unchanged.
		if (code.substring(1, 4).equals("167") && (value.equals("0") || value.equals("1")))
			return toBoolean(value) ? "Non calcolabile" : "Calcolabile";
		else if (code.substring(1, 4).equals("168") && (value.equals("0") || value.equals("1")))
			return toBoolean(value) ? "Non coerente" : "Coerente";
		else if (code.substring(1, 4).equals("169") && (value.equals("0") || value.equals("1")))
			return toBoolean(value) ? "Negativo" : "Positivo";
		else
			return value;
	}

	//  ************************************************************
	// Conta il numero di tokens presenti nel messaggio; se il numero
	// di tokens e' uguale al numero dei gruppi di campi errati,
	// sostituisce ai tokens presenti, nell'ordine, i gruppi di campi decodificati.
	private static String formattaMessaggio(String messaggio, String[] gruppiCampi, String codiceErrore) {

		// A code with no message still yields text, so the result is never null.
		if (messaggio == null)
			return "Mancata corrispondenza fra il codice dell'errore ed il messaggio associato.";

		int numeroTokens = 0;
		String tokens[] = { "##", "@@", "$$", "&&", "%%" };
		int indiciTokens[] = new int[5];

		// Markers are taken in this fixed order, not by where they appear in the text: the first
		// field group always fills "##" if present, the next "@@", and so on. Compacting into
		// tokens works because numeroTokens never exceeds i.
		for (int i = 0; i < tokens.length; i++) {
			int indice = messaggio.indexOf(tokens[i]);
			if (indice != -1) {
				tokens[numeroTokens++] = tokens[i]; // i tokens presenti, nell'ordine, in testa all'elenco
				indiciTokens[i] = indice;
			}
		}

		// Numero token = 0
		if (numeroTokens == 0) {
			return messaggio;
		}
		// Numero tokens != numero parametri di record >> mancata corrispondenza
		else if (numeroTokens != gruppiCampi.length) {
			return "Incongruenza tra il numero di parametri presenti nel messaggio e i parametri presenti sul record del file DGN.";
		}
		// Sostituisco il token con il campo del record ricevuto
		else {
			// Distinct markers are counted, not occurrences, so a marker used twice takes one
			// group and is replaced everywhere. Example: "## su @@" with groups "1" and "X" and a
			// code ending in 167 gives "Non calcolabile su X".
			for (int i = 0; i < numeroTokens; i++)
				messaggio = replaceString(messaggio, tokens[i], decodificaToken(codiceErrore, gruppiCampi[i].trim()));

			return messaggio;
		}
	}

	/*
	 * - Legge il file contenente i codici errori con i rispettivi messaggi - associa codice/messaggio in una Hashtable di
	 * errori
	 */
	//  ************************************************************
	private static Hashtable getErrori() {

		String FILE_ANOMALIE_ERRORI = "/zallavo/IDTE/studi2006/decod/erroristudi.txt";
		BufferedReader raf = null;

		// The table is loaded once and kept for the life of the class. After an IOException the
		// partly filled table is kept and never reread.
		if (errori == null)
			try {
				
				raf = new BufferedReader ( new InputStreamReader( GestoreMessaggioErrore.class.getResourceAsStream(FILE_ANOMALIE_ERRORI) ) );
				errori = new Hashtable();
				String record = null;

				record = raf.readLine(); // Legge il primo record
				while (record != null) {
					// Only the first '*' splits, so messages may contain '*'. Lines without one
					// are skipped, keys are not trimmed, and a repeated code keeps its last
					// message.
					int separatore = record.indexOf('*'); // codice e messaggio separati dal primo '*'
					if (separatore != -1)
						errori.put(record.substring(0, separatore), record.substring(separatore + 1));
					record = raf.readLine(); // Legge il prossimo record
				}

			}
			catch (IOException ioe) {
				ioe.printStackTrace();
			}
			finally {
				try { if (raf != null) raf.close(); } catch (IOException ioe) { }
			}
		return errori;
	}

	//**************************************************************
	public static String[] interpretaRecordsDGN(String recordDGN, boolean isControlli) {

		// These static fields are replaced on every call and shared by all callers.
		diagnostici = new StringBuffer();
		v_str = new Vector();
		InterpreteRecordDGN ir = new InterpreteRecordDGN(recordDGN);

		String tipoErrore = ir.getTipoErrore();
		// Character 0-2 of tipoErrore are not used. The record type is at 3, the study code at
		// 4-8, the activity at 9-13 and the progressive at 14-15, all trimmed.
		String record = tipoErrore.substring(3, 4).trim();
		String codiceStudio = tipoErrore.substring(4, 9).trim();
		String codiceAttivita = tipoErrore.substring(9, 14).trim();
		String progressivo = tipoErrore.substring(14, 16).trim();

		String gravitaErrore = decodificaGravitaErrore(ir.getGravitaErrore());
		String codiceErrore = ir.getCodiceErrore();

		if (isControlli) {
			// The severity marker comes first only in controls mode, and it is null for an unknown
			// severity.
			v_str.addElement(gravitaErrore);
		}

		v_str.addElement(new StringBuffer("Record tipo ").append(record).toString());

		boolean flag = false;
		// Only the parts that are present are joined with " - ", e.g. study and progressive alone
		// give "Studio S - Progressivo P".
		String descrizione = "";
		if (codiceStudio != null && codiceStudio.trim().length() > 0) {
			flag = true;
			descrizione = new StringBuffer("Studio ").append(codiceStudio).toString();
		}

		if (codiceAttivita != null && codiceAttivita.trim().length() > 0) {
			if (flag) {
				descrizione = new StringBuffer(descrizione).append(" - ").toString();
			}
			flag = true;
			descrizione = new StringBuffer(descrizione).append("Attivita' ").append(codiceAttivita)
					.toString();
		}

		if (progressivo != null && progressivo.trim().length() > 0) {
			if (flag) {
				descrizione = new StringBuffer(descrizione).append(" - ").toString();
			}
			flag = true;
			descrizione = new StringBuffer(descrizione).append("Progressivo ").append(progressivo)
					.toString();
		}

		if (flag) {
			v_str.addElement(descrizione);
		}

		String messaggio = formattaMessaggio((String) getErrori().get(codiceErrore), ir.getGruppiCampiErrati(),
				codiceErrore);
		if (messaggio != null) {
			v_str.addElement(messaggio);
		}

		// The output order is: optional severity, record type, optional description, message, and
		// then "\n" as the last element.
		v_str.addElement("\n");
		// Costruzione dell'array di stringhe
		arr_str = new String[v_str.size()];
		for (int i = 0; i < v_str.size(); i++) {
			arr_str[i] = (String) v_str.elementAt(i);
		}

		return arr_str;
	}

	//  ************************************************************
	private static String replaceString(String src, String oldValue, String newValue) {

		// oldValue must be non-empty; callers pass only the two-character markers. Inserted text
		// is not rescanned, so a group containing a marker stays as it is.
		int start = 0;// posizione di partenza della stringa di interesse
		int end = src.indexOf(oldValue);
		StringBuffer sb = new StringBuffer();
		while (end != -1) {
			sb.append(src.substring(start, end)).append(newValue);
			start = end + oldValue.length();
			end = src.indexOf(oldValue, start);
		}
		sb.append(src.substring(start));

		return sb.toString();
	}

	/*
	 * - Con la stringa ricevuta: - Inizilizza una variabile booleana (b = FALSE) - Se la stringa = 1 allora b = TRUE -
	 * Restituisce la variabile booleana b
	 */
	// ************************************************************
	public static boolean stringToBoolean(String valore) {
		// Only the exact string "1" is true; null, "0", " 1" and anything else are false.
		boolean b = false;
		if (valore == null) {
			return b;
		}
		else if (valore.equals("1")) {
			b = true;
			return b;
		}
		else {
			return b;
		}
	}

	/*
	 * - Restituisce il valore booleano relativo alla stringa passata (chiama la funzione stringToBoolean())
	 */
	// ************************************************************
	public static boolean toBoolean(String valore) {
		return stringToBoolean(valore);
	}
}
