package zallavo.IDTE.studi2007.decod;

import java.util.StringTokenizer;

/*
	Interpreta un record del file DGN (posizioni):
		- tipo record										;	1-1
		- codice fiscale									;	2-17
		- gravita' dell'errore/anomalia						;	18-19
		- codice errore										;	20-23
		- tipo errore										;	24-39
		- gruppi di campi errati separati da '*'			;	40-100
		- codice aggiuntivo									;	101-105
*/
public class InterpreteRecordDGN {
		
	
	private String tipoRecord 		= null;
	private String codiceFiscale	= null;	
	private String gravitaErrore	= null;
	private String codiceErrore		= null;
	private String tipoErrore		= null;
	private String codiceAggiuntivo	= null;
	private String gruppiCampiErrati[]	= null;

	
	/**
	 * Offsets are zero-based forms of the one-based positions above. The record must be at least
	 * 105 characters long or substring throws StringIndexOutOfBoundsException.
	 */
	public InterpreteRecordDGN(String record){
		this.tipoRecord			= record.substring(0,1);;
		this.codiceFiscale		= record.substring(1,17);
		this.gravitaErrore		= record.substring(17,19);
		this.codiceErrore		= record.substring(19,23);
		this.tipoErrore			= record.substring(23,39);
		String campiErrati		= record.substring(39,100);
		this.codiceAggiuntivo	= record.substring(100,105);
		this.gruppiCampiErrati	= getTokens(campiErrati,"*");
	}
	
	public String getCodiceErrore() {
		return codiceErrore;
	}
	public String getCodiceFiscale() {
		return codiceFiscale;
	}
	public String getGravitaErrore() {
		return gravitaErrore;
	}
	public String[] getGruppiCampiErrati() {
		return gruppiCampiErrati;
	}
	public String getTipoErrore() {
		return tipoErrore;
	}
	public String getTipoRecord() {
		return tipoRecord;
	}
	
	// ******************************************************
		// Ritorna un array di stringhe ottenuto
		// tokenizzando la recordline con il token (visto
		// come delimitatore).
		private String[] getTokens(String testo, String token)
		{
			// Runs of '*' count as one separator and empty groups are dropped, so a blank field
			// shifts later groups left. Groups keep their padding, and spaces after the last '*'
			// form a group of their own.
			StringTokenizer st = new StringTokenizer(testo,token);
			String gruppiCampiErrati[]  = new String[st.countTokens()];
			for(int i=0;i<gruppiCampiErrati.length;i++){
				gruppiCampiErrati[i] = st.nextToken();	
			}		
			return gruppiCampiErrati;
		}
	

	
	
}
