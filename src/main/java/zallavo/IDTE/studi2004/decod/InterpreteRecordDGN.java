/*
 * Splits one DGN diagnostic record into fixed-width fields in the constructor and exposes them
 * through getters. Characters 39 to 99 hold the erroneous field groups separated by '*', which
 * getTokens turns into the array used to fill message placeholders.
 */
package zallavo.IDTE.studi2004.decod;

import java.util.StringTokenizer;

public class InterpreteRecordDGN {
    private String tipoRecord = null;
    private String codiceFiscale = null;
    private String gravitaErrore = null;
    private String codiceErrore = null;
    private String tipoErrore = null;
    private String parteFinale = null;
    private String[] gruppiCampiErrati=null;
    
    
    /**
     * Costruttore
     */    
    public InterpreteRecordDGN(String record) {
        // The record needs at least 105 characters, or substring throws
        // StringIndexOutOfBoundsException; the slices are 1 type character, 16 for codiceFiscale,
        // 2 severity, 4 error code, 16 tipoErrore, 61 field groups and 5 for the final part.
        tipoRecord = record.substring(0,1);
        codiceFiscale = record.substring(1,17);
        gravitaErrore = record.substring(17,19);
        codiceErrore = record.substring(19,23);
        tipoErrore = record.substring(23,39);
        String campiErrati = record.substring(39,100);
        parteFinale=record.substring(100,105);
        gruppiCampiErrati=getTokens(campiErrati,"*");
    }
    
    
    /**
     * Restituisce il campo codiceErrore.
     * 
     * @return String
     */
    public String getCodiceErrore() {
        return codiceErrore;
    }

    /**
     * Restituisce il campo codiceFiscale.
     * 
     * @return String
     */
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    /**
     * Restituisce il campo gravitaErrore.
     * 
     * @return String
     */
    public String getGravitaErrore() {
        return gravitaErrore;
    }

    public String[] getGruppiCampiErrati() {
        // Returns the internal array itself, so changes made by a caller are visible to this
        // object.
        return gruppiCampiErrati;
    }

    /**
     * Restituisce il campo tipoErrore.
     * 
     * @return String
     */
    public String getTipoErrore() {
        return tipoErrore;
    }

    /**
     * Restituisce il campo tipoRecord.
     * 
     * @return String
     */
    public String getTipoRecord() {
        return tipoRecord;
    }

    
    private String[] getTokens(String campi, String token) {
    	// StringTokenizer treats a run of '*' as one separator and ignores leading and trailing
    	// ones, so "A**B*" yields {"A","B"}; spaces stay inside the tokens.
    	StringTokenizer st =  new StringTokenizer(campi, token);
    	String[] gruppiCampiErrati=new String[st.countTokens()];
    	
    	for(int i=0; i<gruppiCampiErrati.length;i++)
    		gruppiCampiErrati[i]=st.nextToken();
    	
    	return gruppiCampiErrati;
    }
}
