package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2004.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Filtraggio dell'archivio in input
 */
public class Filtro
{
	/**
	 * <em>(ereditabile)</em><br>
	 * Numero records del file in input letti
	 */
	protected int recLetti = 0;
	/**
	 * <em>(ereditabile)</em><br>
	 * Codice di errore, vuoto se filtraggio riuscito
	 */
	protected String codiceErrore = "";
	/**
	 * <em>(ereditabile)</em><br>
	 * lunghezza del file in byte
	 */
	protected long lFile = 0;
	/**
	 * <em>(ereditabile)</em><br>
	 * indica se l'archivio e' ordinato secondo quanto richiesto
	 */
	protected boolean ordinamento = true;
	/**
	 * <em>(ereditabile)</em><br>
	 * Numero massimo di moduli rilevato nei record di dettaglio
	 */
	protected Globali maxQuadri = new Globali();
	/**
	 * Contatore di record B
	 */
	protected int ctrRecB = 0;
	/**
	 * <em>(ereditabile)</em><br>
	 * Numero progressivo dei modelli per i quali non è verificato l'ordinamento
	 */
	protected Vector memNoOrd = new Vector();
		
	/**
	 * Tipi modello che possono essere spediti anche da un ufficio,
	 * con codice tipo fornitore = "13"
	 */
	protected String[] ancheUfficioSpedisce = { "UNI06", "UNI07", "IVT07" };
/**
 * Esegue il filtraggio dei dati del fornitore
 *
 * @param	archInput	String		archivio da filtrare
 */
public Filtro(String archInput, String tipoMod, int lRec, boolean fl_scrivi)
			throws IOException
{
    // br is declared outside the try so the finally block can close it on every exit, including
    // early returns that do not close it themselves.
    BufferedReader br = null;
    try {	

		char[] rigachar = new char[lRec];
		int i = 0;
		boolean fl_Z = false;
		String modulo = new String();
		String tipoRec = new String();
		String progInvio = new String();
		String totInvio = new String();
		String currModulo = new String();
		String currTipoRec = new String();

		// apertura archivio di input
		br = new BufferedReader(new FileReader(archInput));
		String rigastring = br.readLine();
		// recLetti starts at 1 for record A, which the loop below reads again as its first record.
		recLetti = 1;
		// lunghezza del file in byte
		File x = new File(archInput);
		lFile = x.length();
		
		/************************************************/
		/* Controllo lunghezza del file di INPUT:       */
		/* multiplo della lunghezza record, con al piu' */
		/* un byte in piu'                              */
        /************************************************/
		if (lFile % lRec != 0 &&
			lFile % lRec != 1)
		{
            // The length must be a whole number of records, optionally plus one byte. With lRec
            // 1900: 5700 and 5701 pass, 5702 fails.
            codiceErrore = "1000";
			br.close();
			return;
		}
		if (lFile % lRec == 1 && !fl_scrivi)
		{
			// The single trailing byte is accepted only when output is to be written.
			codiceErrore = "1060";
			br.close();
			return;
		}
			
		// archivio vuoto: fornitura priva di dichiarazioni
		if (rigastring == null)
		{
			// readLine returns null on an empty file; the finally block closes br.
			codiceErrore = "1029";
			return;
		}
		// se lunghezza A errata, esci!
		if (rigastring.length() != 1898)
		{
            // readLine strips the line terminator, so 1898 is the record content length without
            // it.
            codiceErrore = "1033";
			br.close();
			return;
		}
		// se il primo record non e' il record A
		if (rigastring.charAt(0) != 'A')
		{
			codiceErrore = "0007";
			br.close();
			return;
		}
		// se l'archivio non e' quello aspettato, esci!
		// il modello SCS07 è accettato anche per SCE07
		if (!rigastring.substring(15, 20).equals(tipoMod) &&
			!(tipoMod.equals("SCE07") && rigastring.substring(15, 20).equals("SCS07")))
		{
			// The model type is at positions 15-19 of record A. SCS07 is also accepted when SCE07
			// is expected.
			codiceErrore = "1007";
			br.close();
			return;
		}
		
        /********************************************/
        /* Controlli sul Campo "Tipo fornitore":    */
		/* (T)			campo riempito e # "00"     */
		/*              campo numerico (no , . e    */
		/*              spazi)                      */
		/* (U)			campo compreso tra 01 e 10  */
		/* (V)			campo diverso da 04         */
		/* eccezione: campo = "13" per i tipi   	*/
		/* modello spediti anche da un ufficio		*/
		/********************************************/
        String tipoFornitore = rigastring.substring(20, 22);
		// campo obbligatorio (T)
		if (tipoFornitore.trim().equals("") || tipoFornitore.equals("00"))
		{
			codiceErrore = "1063";
			br.close();
			return;
		}
		
		// Controllo che il tipo modulo sia tra quelli ammessi che
		// possono essere spediti anche da un ufficio con codice
		// dichiarante pari a 13
		boolean isUfficioOk = false;
		// The loop stops at the first match. isUfficioOk is true only for a listed model type sent
		// with supplier type exactly "13".
		for (int j=0;j<ancheUfficioSpedisce.length && !isUfficioOk;j++)
			isUfficioOk = (tipoMod.equals(ancheUfficioSpedisce[j]) &&
				           tipoFornitore.equals("13"));			/* 4 non è ammesso tra i codici dichiarante */
		if ( !Util.numerico(tipoFornitore) ||
			  tipoFornitore.indexOf('.') != -1 ||
			  tipoFornitore.indexOf(',') != -1 ||
			  tipoFornitore.indexOf(' ') != -1 )
		{
			codiceErrore = "1064";
			br.close();
			return;
		}
        // parseInt relies on the numeric checks above having passed.
        int tipoFor = Integer.parseInt(tipoFornitore);
		// controlli (U) e (V) su 'tipoFor'
		if (tipoFor < 1 || tipoFor == 4)
		{
			codiceErrore = "1064";
			br.close();
			return;
		}
		// Codes above 10 pass only through isUfficioOk, so 11, 12 or 14 are always rejected.
		if (tipoFor > 10 && !isUfficioOk)
		{
			codiceErrore = "1064";
			br.close();
			return;
		}

		/********************************************/
        /* Controlli sul Campo "Codice Fiscale":    */
        /* (X)            riempito (# 0 e .)        */
        /********************************************/
		String CFfornitore = rigastring.substring(22, 38);
		// The 16-character field is trimmed, so eleven zeros followed by spaces counts as empty.
		if (CFfornitore.trim().equals("") ||
            CFfornitore.trim().equals("00000000000"))
		{
			codiceErrore = "1061";
			br.close();
			return;
		}
		
		// se invio da ufficio con codice dichiarante 13
		// il codice fiscale non viene controllato
		if (!isUfficioOk && !Util.controlloCF(CFfornitore))
		{
			codiceErrore = "1062";
			br.close();
			return;
		}
		
         
         
        /********************************************/
		/* Controlli sui Campi "Numero Progressivo  */
		/* Invio telematico" e "Totale invii":      */
		/* (AN)		non numerico             		*/
		/********************************************/
		progInvio = rigastring.substring(521, 525);
		// Both fields are 4 characters wide: 521-524 and 525-528.
		totInvio = rigastring.substring(525, 529);

		if (!Util.isNumericoAssoluto(progInvio))
		{
			codiceErrore = "1044";
			br.close();
			return;
		}
		if (!Util.isNumericoAssoluto(totInvio))
		{
			codiceErrore = "1045";
			br.close();
			return;
		}
   
		/********************************************/
		/* Controllo sulla lunghezza del file che	*/
		/* deve superare quella di due record		*/
		/********************************************/
		if (x.length() <= 3800)
		{
			codiceErrore = "1029";
			br.close();
			return;
		}

		// ciclo di lettura dell'archivio completo
		while (rigastring != null)
		{
			// se lunghezza record errata, esci!
			if(rigastring.length() != 1898)
			{
				// Record A was already checked above; this check applies to every following
				// record.
				codiceErrore = "0006";
				br.close();
				return;
			}

			// se fl_Z e' vero significa che ho già elaborato il record Z e
			// quindi uno nuovo non sarebbe ammesso
			if (fl_Z)
            {
				// Any record after Z is rejected, whatever its type.
				codiceErrore = "0011";
                br.close();
				return;
            }       
				
			// verifica ordinamento e tipo record
			switch (rigastring.charAt(0))
			{
				case 'A':
					// A record A seen again after the first record is an error.
					if ( recLetti > 1 )
					{
						codiceErrore = "0008";
						br.close();
						return;
					}
					break;
				case 'B':
					// il tipo del record precedente e' sconosciuto
					tipoRec = new String();
					ctrRecB++;
					ordinamento = true;
					break;
				case 'Z':
					fl_Z = true;
                	break;
				default:
					// Order is checked first on record type, then on module within that type.
					// modulo is emptied when the type changes, so module numbering restarts.
					currTipoRec = rigastring.substring(0, 1);
					// verifica ordinamento tipo record
					if (!currTipoRec.equals(tipoRec))
					{
						verificaOrdinamento(currTipoRec, tipoRec);
                        tipoRec = currTipoRec;
						modulo = new String();}
					// verifica ordinamento modulo / quadro
					currModulo = rigastring.substring(17, 25);
					// Riempi maxQuadri con il numero di modulo letto
					riempiMaxQuadri(currModulo.trim());
					// verifica ordinamento record di dettaglio
					verificaOrdinamento(currModulo, modulo);
					modulo = currModulo;
					// Verifica specifica di record di dettaglio:
					// se e' stato impostato un codice di errore esci
					verificaRecordDettaglio(rigastring, tipoRec, modulo);
					// verificaRecordDettaglio does nothing here. Subclasses stop the scan by
					// setting codiceErrore.
					if (codiceErrore.trim().length() != 0)
					{
						br.close();
						return;
					}
					break;
			}
			rigastring = br.readLine();
			recLetti++;
		}
		// non ho trovato un record Z, esci!
		if (!fl_Z)
		{
			codiceErrore = "0009";
			br.close();
			return;
		}
		// The loop counts one extra for the final null read. For A, B, Z it ends at 4 and is
		// corrected to 3.
		recLetti--;
		
		//verifica congruenza numero record B e Dati invio (solo in multi invii) 
		String campoAssente = new String("0000");
		
		// It is a multiple send only when both fields are non-blank and neither is "0000".
		boolean multiInvio =  !progInvio.equals(campoAssente)&&
							   progInvio.trim().length() != 0 &&
	                   !totInvio.equals(campoAssente) &&
					           totInvio.trim().length() != 0 ;
							   
		// More than one B record in a multiple send is an error, except for INP05.
		if (ctrRecB > 1 &&
			multiInvio &&
			!tipoMod.equals("INP05"))
		{
			codiceErrore = "1046";
			br.close();
			return;
		}
		// chiudo l'archivio di lettura
		br.close();
  
    } catch (FileNotFoundException e) {
		// Only a missing file maps to 1010. Other IOExceptions reach the caller.
		codiceErrore = "1010";
		return;
    } finally {
		if (br != null) br.close();
    }
}
/**
 * Effettua verifiche specifiche sul record di dettaglio
 * <em>(ereditabile)</em><br>
 *
 * @param	rigastring 	String		record di dettaglio letto
 */
protected void verificaRecordDettaglio(String rigastring, String tipoRec, String modulo)
{
}
/**
 * Ritorna il codice di errore
 *
 * @return	String
 */
public String getCodiceErrore()
{
	return codiceErrore;
}
/** 
 * 
 * @return int
 */
public int getCtrRecB()
{
	return ctrRecB;
}
/** 
 * 
 * @return long
 */
public long getLFile()
{
	return lFile;
}
/** 
 * 
 * @return zallavo.IDTE.generale2008.Globali
 */
public Globali getMaxQuadri()
{
	if (maxQuadri == null)
	{
		try
		{
			maxQuadri = new Globali();
		}
		catch (Throwable exception)
		{
			System.err.println("Exception creating maxQuadri property.");
		}
	}
	return maxQuadri;
}
/**
 * <em>(ereditabile)</em><br>
 * return numero progressivo dei modelli per i quali non è verificato l'ordinamento
 * 
 * @return	java.util.Vector
 */
public Vector getMemNoOrd()
{
	if (memNoOrd == null)
	{
		try
		{
			memNoOrd = new Vector();
		}
		catch (Throwable exception)
		{
			System.err.println("Exception creating memNoOrd property.");
		}
	}
	
	return memNoOrd;
}
/**
 * ritorna ordinamento 
 * @return boolean
 */
public boolean getOrdinamento()
{
	return ordinamento;
}
/**
 * Ritorna il numero di record letti
 *
 * @return	int
 */
public int getRecLetti()
{
	return recLetti;
}
/** 
 * Aggiorna l'oggetto Globali maxQuadri con il numero di modulo letto,
 * mantenendo il massimo
 *
 * @param	String		modulo letto
 */
public void riempiMaxQuadri( String currModulo )
{
	// Riempi maxQuadri solo se il modulo e' numerico
	if (Util.isNumericoAssoluto(currModulo))
		maxQuadri.aggiornaModulo("MaxMod", Integer.parseInt(currModulo));
}
/**
 * Verifica ordinamento modulo / quadro
 *
 * @param	current 	String		progressivo modulo corrente da verificare
 * @param	previous 	String		progressivo modulo precedente a partire dal quale
 *									verificare ordinamento
 */
private void verificaOrdinamento(String current, String previous)
{
	// se e' gia' stato riscontrato che l'archivio
	// non e' ordinato, non serve piu' controllare
	if (!ordinamento)
		return;
	
	// verifico ordinamento
	if (current.compareTo(previous) < 0)
	{
		// rilevato un modulo fuori ordine
		ordinamento = false;
		// ctrRecB is the 1-based number of the current B record, or 0 before any B. At most one
		// entry is stored per declaration, because ordinamento stays false until the next B.
		memNoOrd.addElement(new Integer(ctrRecB));
	}
}
}
