/*
 * Turns one fixed-width DGN diagnostic record into lines of readable text. interpretaRecordsDGN
 * has InterpreteRecordDGN split the record, turns the severity code into a star marker, and builds
 * a header from the study, activity and progressive fields. It then looks the error code up in a
 * table loaded once from the erroristudi.txt resource and fills the message's placeholders with
 * the record's field groups. The returned vector and array are static and rebuilt on each call,
 * while the table is kept for all later calls.
 */
package zallavo.IDTE.studi2008.decod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

public class GestoreMessaggioErrore
{
	private static StringBuffer diagnostici=null;
	private static Hashtable errori=null;
	private static String[] arrayStringhe=null;
	private static Vector vettoreStringhe=null;
	
	private static String decodificaGravitaErrore(String codiceGravita)
	{
		// parseInt throws NumberFormatException if the two-character severity field is not
		// numeric. Codes other than 4, 8, 14 and 16 give null, and that null is added to the
		// output as it is.
		int gravitaErrore=Integer.parseInt(codiceGravita);
		switch (gravitaErrore)
		{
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
	
	// Per alcuni codici errore i valori 0/1 vengono tradotti in testo descrittivo
	private static String decodificaToken(String code,String value)
	{
		// Only characters 1 to 3 of the four-character error code are checked, and only the exact
		// values "0" and "1" are translated. For example, "168" there with value "0" gives
		// "Coerente"; any other value passes through unchanged.
		if ((code.substring(1,4).equals("167") ||
			 code.substring(1,4).equals("188")) &&
		    (value.equals("0") || value.equals("1")))
		{
			return (toBoolean(value) ? "Non calcolabile" : "Calcolabile");
		}
		else if ((code.substring(1,4).equals("168") ||
			      code.substring(1,4).equals("189")) &&
		    (value.equals("0") || value.equals("1")))
		{
			return (toBoolean(value) ? "Non coerente" : "Coerente");
		}
		else if ((code.substring(1,4).equals("169") ||
			      code.substring(1,4).equals("190")) &&
		    (value.equals("0") || value.equals("1")))
		{
			return (toBoolean(value) ? "Negativo" : "Positivo");
		}
		else return value;
	}
	
	private static String formattaMessaggio(String messaggio,String[] gruppiCampi,String codiceErrore)
	{
		if (messaggio ==null)
			return "Mancata corrispondenza fra il codice dell'errore ed il messaggio associato.";
		int numeroTokens = 0;
		// Placeholder kinds are scanned in this fixed order, so field group 0 fills the first kind
		// found here, not the one that comes first in the text. With "$$ ... ##", group 0 replaces
		// ## and group 1 replaces $$.
		String[] tokens={"##","@@","$$","&&","%%"};
		int[] indiciTokens=new int[5];
		for (int i=0;i<tokens.length;i++)
		{
			int indice=messaggio.indexOf(tokens[i]);
			if (indice!=-1)
			{
				tokens[numeroTokens++]=tokens[i]; // i segnaposto presenti, nell'ordine, in testa all'elenco
				indiciTokens[i]=indice;
			}
		}
		if (numeroTokens==0)
		{
			return messaggio;
		}
		// This counts distinct placeholder kinds, not occurrences, so a repeated kind uses one
		// field group for all its occurrences.
		if (numeroTokens!=gruppiCampi.length)
		{	
			return "Incongruenza tra il numero di parametri presenti nel messaggio e i parametri presenti sul record del file DGN.";
		}
		for (int i=0;i<numeroTokens;i++)
		{
			messaggio = replaceString(messaggio, tokens[i], decodificaToken(codiceErrore, gruppiCampi[i].trim()));
		}
		return messaggio;
	}
	
	private static Hashtable getErrori()
	{
		final String FILE_ANOMALIE_ERRORI="/zallavo/IDTE/studi2008/decod/erroristudi.txt";
		
		// errori is assigned before reading, so after a failed read the partial table is kept and
		// never reloaded.
		if (errori==null)
		{
			BufferedReader lettore=null;
			try
			{
				int separatore;
				String record=null;
				lettore = new BufferedReader(
					new InputStreamReader(GestoreMessaggioErrore.class.getResourceAsStream(FILE_ANOMALIE_ERRORI)));
				errori=new Hashtable();
				// Ogni riga ha il formato codice*messaggio
				while((record=lettore.readLine())!=null)
				{
					separatore=record.indexOf('*');
					// The line is split at the first '*', so messages may contain '*'. Lines
					// without one are skipped, and a repeated code keeps the last message.
					if (separatore!=-1)
						errori.put(record.substring(0,separatore),record.substring(separatore+1));
				}
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
			finally
			{
				try { if (lettore!=null) lettore.close(); } catch (IOException ioe) { }
			}
		}
		return errori;
	}
	
	public static String[] interpretaRecordsDGN(String recordDGN,boolean isControlli)
	{
		diagnostici = new StringBuffer();
		vettoreStringhe = new Vector();
	
		InterpreteRecordDGN ir = new InterpreteRecordDGN(recordDGN);
		String tipoErrore = ir.getTipoErrore();
		// These are offsets in the 17-character error-type field: 3 is the record type, 4-8 the
		// study, 9-14 the activity and 15-16 the progressive.
		String record    = tipoErrore.substring(3,4).trim();
		String codiceStudio = tipoErrore.substring(4,9).trim();
		String codiceAttivita = tipoErrore.substring(9,15).trim();
		String progressivo = tipoErrore.substring(15,17).trim();
		String gravitaErrore = decodificaGravitaErrore(ir.getGravitaErrore());
		String codiceErrore =ir.getCodiceErrore();
		
		if (isControlli)
		{
			vettoreStringhe.addElement(gravitaErrore);
		}
		
		vettoreStringhe.addElement(new StringBuilder("Record tipo ").append(record).toString());
		
		// flag records whether the header already has a part, so " - " goes only between parts.
		// For example, study "12345", a blank activity and progressive "01" give "Studio 12345 -
		// Progressivo 01".
		boolean flag=false;
		String intestazione="";
		if (codiceStudio!=null && codiceStudio.trim().length()>0)
		{
			flag=true;
			intestazione=new StringBuilder("Studio ").append(codiceStudio).toString();
		}
		if (codiceAttivita!=null && codiceAttivita.trim().length()>0)
		{
			if (flag)
			{
				intestazione=new StringBuilder(intestazione).append(" - ").toString();
			}
			flag=true;
			intestazione=new StringBuilder(intestazione).append("Attivita' ").append(codiceAttivita).toString();
		}
		if (progressivo!=null && progressivo.trim().length()>0)
		{
			if (flag)
			{
				intestazione=new StringBuilder(intestazione).append(" - ").toString();
			}
			flag=true;
			intestazione=new StringBuilder(intestazione).append("Progressivo ").append(progressivo).toString();
		}
		if (flag)
		{
			vettoreStringhe.addElement(intestazione);
		}
		// A code missing from the table gives null here, which formattaMessaggio turns into its
		// mismatch text.
		String messaggio = formattaMessaggio((String)getErrori().get(codiceErrore),ir.getGruppiCampiErrati(),codiceErrore);
		if (messaggio!=null)
		{
			vettoreStringhe.addElement(messaggio);
		}
		vettoreStringhe.addElement("\n");
		arrayStringhe = new String[vettoreStringhe.size()];
		for (int i=0;i<vettoreStringhe.size();i++)
		{
			arrayStringhe[i]=(String)vettoreStringhe.elementAt(i);
		}
		return arrayStringhe;
	}
	/**
	 * Every non-overlapping occurrence is replaced literally, left to right. For example, "a##b##"
	 * with "##" replaced by "x" gives "axbx".
	 */
	private static String replaceString(String src, String oldValue, String newValue)
	{
		int start = 0;
		int end = src.indexOf(oldValue);
		StringBuffer buffer = new StringBuffer();
		
		while (end != -1)
		{
			buffer.append(src.substring(start, end)).append(newValue);
			start = end + oldValue.length();
			end = src.indexOf(oldValue, end + oldValue.length());
		}
		buffer.append(src.substring(start));
		return buffer.toString();
	}
	
	public static boolean stringToBoolean(String stringa) 
	{
		// Only the exact string "1" is true; null, "0" and any other text are false.
		if (stringa!=null && stringa.equals("1")) 
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	public static boolean toBoolean(String stringa) 
	{
		return stringToBoolean(stringa);
	}

}
