/*
 * Cuts a fixed-width DGN record into its fields once, in the constructor, and exposes them through
 * getters. The 60-character area of erroneous fields is split on '*' into the groups that fill
 * message placeholders.
 */
package zallavo.IDTE.studi2008.decod;

import java.util.StringTokenizer;

public class InterpreteRecordDGN
{
	private String tipoRecord      = null;
	private String codiceFiscale   = null;
	private String gravitaErrore   = null;
	private String codiceErrore    = null;
	private String tipoErrore      = null;
	private String campoFinale     = null;
	private String[] gruppiCampiErrati=null;

	// Il record DGN ha campi a posizione fissa
	public InterpreteRecordDGN(String record)
	{
		// The record must be at least 105 characters long, or substring throws
		// StringIndexOutOfBoundsException.
		tipoRecord    = record.substring(0,1);
		codiceFiscale = record.substring(1,17);
		gravitaErrore = record.substring(17,19);
		codiceErrore  = record.substring(19,23);
		tipoErrore    = record.substring(23,40);
		String campiErrati  = record.substring(40,100);
		campoFinale   = record.substring(100,105);
		gruppiCampiErrati=getTokens(campiErrati,"*");
	}
	
	public String getCodiceErrore() 
	{
		return codiceErrore;
	}

	public String getCodiceFiscale() 
	{
		return codiceFiscale;
	}

	public String getGravitaErrore() 
	{
		return gravitaErrore;
	}
	
	public String[] getGruppiCampiErrati()
	{
		return gruppiCampiErrati;
	}

	public String getTipoErrore() 
	{
		return tipoErrore;
	}

	public String getTipoRecord() 
	{
		return tipoRecord;
	}
	
	private String[] getTokens(String testo,String token)
	{
		// StringTokenizer drops empty tokens, so "**" or a leading '*' yields no empty group.
		// Spaces inside each group are kept.
		StringTokenizer st=new StringTokenizer(testo,token);
		String[] gruppiCampiErrati=new String[st.countTokens()];
		for (int i=0;i<gruppiCampiErrati.length;i++)
		{
			gruppiCampiErrati[i]=st.nextToken();
		}
		return gruppiCampiErrati;
	}
}
