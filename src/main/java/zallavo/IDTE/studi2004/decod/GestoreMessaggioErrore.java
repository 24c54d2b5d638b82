/*
 * Turns one fixed-width diagnostic (DGN) record into display lines: interpretaRecordsDGN parses it
 * with InterpreteRecordDGN, maps the severity number to a star mark, builds a
 * study/activity/progressive description and fills the placeholders of the message looked up by
 * error code. Messages come from the classpath resource erroristudi.txt, which getErrori reads
 * once into the static errori table for reuse by later calls. formattaMessaggio substitutes the
 * field groups through replaceString, and decodificaToken turns 0/1 flags into words for some
 * codes. All state is static, and each call to interpretaRecordsDGN overwrites the working buffers
 * before filling them.
 */
package zallavo.IDTE.studi2004.decod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

public class GestoreMessaggioErrore {
 
	private static StringBuffer diagnostici = null;
 	/**
 	 * Error code to message text table; null until getErrori first runs, then kept for the life of
 	 * the class.
 	 */
 	private static Hashtable errori = null;
 	private static String arr_str[] = null;
 	private static Vector v_str = null;
 	
 	
		
 	/**
 	 * Integer.parseInt needs a purely numeric two-character value, so a space-padded or
 	 * non-numeric severity throws NumberFormatException; 4, 8, 16 and 14 map to marks and any
 	 * other number yields null.
 	 */
 	private static String decodificaGravitaErrore(String gravita) {
 		int gravitaErrore = Integer.parseInt(gravita);
 		switch(gravitaErrore) {
 			case 4:
 				return "(*)";
 			case 8:
 				return "(**)";
 			case 16:
 				return "(***)";
 			case 14:
 				return "(***C)";
 			
 	 	}
 		return null;
 	} 	
 	
 	
	/**
	 * Questo metodo decodifica un token
	 * @param codice codice dell'errore
	 * @param valore valore da decodificare. 
	 */
 	private static String decodificaToken(String codice, String valore) {
 		// Characters 1 to 3 of the code select the rule: under "167", "168" and "169" a "1"
 		// becomes the negative word and a "0" the positive one (e.g. "1" under 167 gives "Non
 		// calcolabile"); any other code or value is returned unchanged.
 		if(codice.substring(1,4).equals("167") &&  (valore.equals("0") || valore.equals("1"))) {
			return toBoolean(valore)?"Non calcolabile":"Calcolabile";
		} else if(codice.substring(1,4).equals("168") &&  (valore.equals("0") || valore.equals("1"))) {
			return toBoolean(valore)?"Non coerente":"Coerente";
		}  else if(codice.substring(1,4).equals("169") &&  (valore.equals("0") || valore.equals("1"))) {
			return toBoolean(valore)?"Negativo":"Positivo";
		}
		return valore;
 	}
 	
 	private static String formattaMessaggio(String messaggio, String gruppiCampi[], String codiceErrore) {
 		if(messaggio==null) {
 			return "Mancata corrispondenza fra il codice dell'errore ed il messaggio associato.";
 		}
 		int numeroTokens = 0;
 		String tokens[] = { "##", "@@", "$$", "&&", "%%" };
 		int indiciTokens[] = new int[tokens.length];
 	
 		// Placeholders are checked in the fixed order ##, @@, $$, &&, %%, so the i-th one found
 		// takes field group i whatever its position in the text: "A %% B ##" with groups {"x","y"}
 		// becomes "A y B x".
 		for (int i=0;i<tokens.length;i++) {
 	 		int indice = messaggio.indexOf(tokens[i]);
 	 		if (indice!=-1) {
 	 			tokens[numeroTokens++] = tokens[i]; // i segnaposto presenti, nell'ordine, in testa all'elenco
 	 			indiciTokens[i] = indice;
 	 	 	}
 		}
 		
 		// A message without placeholders is returned as is and the field groups are ignored.
 		if (numeroTokens == 0)
 			return messaggio;
 		// Each placeholder kind counts once however often it appears, and every occurrence of it
 		// receives the same value.
 		if (numeroTokens!=gruppiCampi.length)
 			return "Incongruenza tra il numero di parametri presenti nel messaggio e i parametri presenti sul record del file DGN.";
 		
 		for (int i=0;i<numeroTokens;i++) {
 			// Each group is trimmed before decoding, so a group made only of spaces becomes an
 			// empty string.
 			messaggio = replaceString(messaggio, tokens[i], decodificaToken(codiceErrore, gruppiCampi[i].trim()));
 		 	
 		}
 		
 		return messaggio;
 		
 	}
 	
 	private static Hashtable getErrori() {
 		BufferedReader raf = null;
 		String FILE_ANOMALIE_ERRORI = "/zallavo/IDTE/studi2004/decod/erroristudi.txt";
 		// The file is read only while the table is null; if an IOException interrupts reading
 		// after the table was created, the partly filled table is kept and returned on later
 		// calls.
 		if(errori == null) {
 			try {
				raf =new BufferedReader(new InputStreamReader(GestoreMessaggioErrore.class.getResourceAsStream(FILE_ANOMALIE_ERRORI)));

				errori = new Hashtable();
 				String record = raf.readLine();
 				while(record != null) {
 					// ogni riga: codice errore e messaggio separati dal primo '*'
 					int separatore = record.indexOf('*');
					
 					if (separatore != -1)
 						errori.put(record.substring(0, separatore), record.substring(separatore + 1));
 					record = raf.readLine();
 				}
 			} catch( IOException ioe) {
 				ioe.printStackTrace();
 			} finally {
 				try { if (raf != null) raf.close(); } catch (IOException ioe) { }
 			}
 		}
 		return errori;
 	}
	
	/** 
	 * Questo metodo decodifica un record letto dal file dei diagnostici (DGN) 
	 * @param recordDGN record del file DGN
	 * @param isControlli se "true" il risultato include la gravita' dell'errore
	 */
 	public static String[] interpretaRecordsDGN(String recordDGN, boolean isControlli) {
 		// The static buffers are reset here; the returned array is the same one stored in arr_str
 		// and is replaced on the next call.
 		diagnostici = new StringBuffer();
		v_str = new Vector();
		InterpreteRecordDGN ir = new InterpreteRecordDGN(recordDGN);
		String tipoErrore = ir.getTipoErrore();
		// tipoErrore has 16 characters: position 3 is the record type, 4-8 the study, 9-13 the
		// activity and 14-15 the progressive, each trimmed.
		String record = tipoErrore.substring(3,4).trim();
		String codiceStudio = tipoErrore.substring(4,9).trim();
		String codiceAttivita = tipoErrore.substring(9,14).trim();
		String progressivo = tipoErrore.substring(14,16).trim();
		String gravitaErrore = decodificaGravitaErrore(ir.getGravitaErrore());
		String codiceErrore = ir.getCodiceErrore();
		// With isControlli the severity mark comes first, and it is null for an unmapped severity.
		if(isControlli)
			v_str.addElement(gravitaErrore);
		v_str.addElement("Record tipo " + record);
		// flag tells whether descrizione already holds a part, so " - " goes only between parts:
		// study "AB123", blank activity and progressive "01" give "Studio AB123 - Progressivo 01";
		// if all three are blank no description line is added.
		boolean flag = false;
		String descrizione = "";
		if(codiceStudio != null && codiceStudio.trim().length() > 0) {
			flag = true;
			descrizione = "Studio " + codiceStudio;
		}
		
		if(codiceAttivita != null && codiceAttivita.trim().length() > 0) {
			if(flag)
				descrizione += " - ";
			flag = true;
			descrizione += "Attivita' " + codiceAttivita;
		}
		
		if(progressivo != null && progressivo.trim().length() > 0) {
			if(flag)
				descrizione += " - ";
			flag = true;
			descrizione += "Progressivo " + progressivo;
		}
		
		if(flag)
			v_str.addElement(descrizione);
		
		// An unknown code gives a null lookup, which formattaMessaggio turns into a mismatch
		// notice.
		String messaggio = formattaMessaggio((String)getErrori().get(codiceErrore),ir.getGruppiCampiErrati(), codiceErrore);
		if (messaggio != null)
			v_str.addElement(messaggio);
		
		// The result order is: optional mark, record type, optional description, message, then a
		// "\n" element.
		v_str.addElement("\n");
		arr_str = new String[v_str.size()];
		for(int i = 0 ; i < v_str.size(); i ++){
			arr_str[i]=(String)v_str.elementAt(i);
		}
		
		return arr_str;
	}
 	
 	/**
 	 * Replaces every non-overlapping occurrence from left to right, resuming after each match:
 	 * "a##b##" with "##" to "x" gives "axbx".
 	 */
 	private static String replaceString(String src, String oldValue, String newValue) {
 		int start = 0;
 		int end = src.indexOf(oldValue);
 		StringBuffer sb = new StringBuffer();
 		while(end != -1) {
 		    sb.append(src.substring(start, end)).append(newValue);
 		    start = end+oldValue.length();
 		    end = src.indexOf(oldValue, start);
 		}
 		sb.append(src.substring(start));
 		return sb.toString();
 	}
 	
 	
 	/**
 	 * Only the exact string "1" is true; null, "0" and everything else are false.
 	 */
 	public static boolean stringToBoolean(String str) {
 		if (str != null && str.equals("1"))
 			return true;
 		return false;
 	}
 	
 	public static boolean toBoolean(String str) {
 		return stringToBoolean(str);
 	}
}
