/*
 * Checks the header, main and trailer records of a declaration submission against fiscal rules.
 * Each failed rule becomes a call to Diagnostici.DIA with a severity, the declarant's tax code, an
 * error code and a field label, and the returned codes are folded into one int result.
 * liquidaTRecB is the main driver: it fixes the severities and codFiscDichiarante, then runs the
 * protocol, supplier, tax-code, registry, company, representative and quadri checks in a fixed
 * order, merging each sub-result with Util.aggRc. The fields banchePoste and tipoFornitore steer
 * many branches, so they must be set through their setters before liquidaTRecB runs. TIPO_MODELLO
 * and ANNO are taken from the subclass name at construction. The two static protocol checks return
 * codes or a boolean instead of emitting diagnostics, so their callers decide how to report a
 * failure.
 */
package zallavo.IDTE.generale2006;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Util;

import zallavo.IDTE.resources.RecordParser;

public abstract class LiquidatoreOld extends Modello
{	
	protected String    flagsTelem       = "";
	/**
	 * When true, liquidaTRecBProtocollo validates through controlloProtocolloBanchePoste, and
	 * several tax-code and representative checks are relaxed or downgraded to
	 * codGravDatiIncoerenti.
	 */
	protected boolean   banchePoste      = false;
	/**
	 * Supplier type; the checks give special meaning to the values 6, 7, 8 and 10, and the default
	 * 0 triggers none of those branches.
	 */
	protected int       tipoFornitore    = 0;
	
	/**
	 * Severity passed to Diagnostici.DIA for hard errors; codGravDatiIncoerenti falls back to this
	 * value when the bank/post relaxation does not apply.
	 */
	protected final  static int CODGRAV    	    = 16;
	/**
	 * Severity used for warnings, and the value codGravDatiIncoerenti takes in bank/post mode when
	 * BI(252) is 1.
	 */
	protected 		 static int CODWARNING      =  4;
	
    /**
     * Recomputed at the start of every liquidaTRecB call, so a value given through
     * setcodGravDatiIncoerenti survives only until then.
     */
    protected int     codGravDatiIncoerenti;
    /**
     * Set in liquidaTRecB to 8 or 14 depending on flagConferma; within this class it is only read
     * back through getCodGravConferma.
     */
    protected int     codGravConferma;
    
    /**
     * Tax code reported with each diagnostic; most check methods reload it as BS(2).trim() before
     * using it, so it tracks the current record.
     */
    protected String  codFiscDichiarante = "";
    
    // Posizioni dei contatori nell'array passato a liquidaTRecZ
    public static final int CTR_B_INDEX      = 0;
    public static final int CTR_RECVAR_INDEX = 1;
    public static final int CTR_F_INDEX      = 2;
    public static final int CTR_G_INDEX      = 3;
    public static final int CTR_H_INDEX      = 4;
    /**
     * Indices 1 to 3 are reused: for UNI, U50, U60 and U61 they hold the C, D and E counters,
     * while for IVA, 770, CAP and 77S the same slots hold the variable-record, F and G counters.
     * liquidaTRecZ reads only the set that matches TIPO_MODELLO, so the caller must fill the array
     * in the layout of its model.
     */
    public static final int CTR_C_INDEX      = 1;
    public static final int CTR_D_INDEX      = 2;
    public static final int CTR_E_INDEX      = 3;
    public static final int CTR_I_INDEX      = 7;
    public static final int CTR_L_INDEX      = 10;
    public static final int CTR_Q_INDEX      = 15;
    public static final int CTR_R_INDEX      = 16;
    public static final int CTR_S_INDEX      = 17;
    public static final int CTR_T_INDEX      = 18;
    public static final int CTR_U_INDEX      = 19;
    public static final int CTR_X_INDEX      = 22;
    
	/**
	 * Builds a validator with no record and an empty Dichiarazione; TIPO_MODELLO and ANNO are
	 * still derived from the concrete class name.
	 */
	protected LiquidatoreOld()
    {
        this (null, new Dichiarazione() );
    }
	
	protected LiquidatoreOld( RecordParser recordB, Dichiarazione dichiarazione )
    {        
        this.recordB = recordB;
        
        dich = dichiarazione;
        
        // getClass() returns the runtime subclass, so the subclass name itself carries the model
        // and year. For a name ending in "IVA06", characters length-5 to length-2 give
        // TIPO_MODELLO "IVA" and the last two give ANNO "06".
        String modClassName = this.getClass().getName();

        // Tipo modello e anno sono ricavati dalla coda del nome della classe
        TIPO_MODELLO = modClassName.substring( modClassName.length() - 5, modClassName.length() - 2);
        
        // ANNO is the last two characters of the class name, kept as a string.
        ANNO         = modClassName.substring( modClassName.length() - 2 );
    }
	
	// Restituisce i codici di errore: protocollo, tipo modello, pacco, sequenza, CAB
	public static String[] controlloProtocolloBanchePoste(String protocollo, String pacco, double sequenza,
            							 		   			 String modello, int fornitore, int altricasi2, 
            							 		   			 int Cab, int annoCorrente)	    
    {        
    
        // One slot per check, in the order the comment above lists them; "0" means the check
        // passed. Slot 0 can be set by many separate tests, and none of them resets it, so one
        // failure is enough to make it stay "1070".
        String rc[] = {"0", "0", "0", "0", "0"};
    
        String prot        = "";    
        String abi         = "";    
        String cab         = "";    
        String tipo        = "";    
        String data8       = "";    
        String progr       = "";            
        String dataPoste   = "";            
        String agenzia     = "";
    
        // A 25-character protocol is split as 5 ABI digits, 5 CAB digits, a 3-letter form type, an
        // 8-digit date and a 4-digit progressive; only the trimmed length is tested, while the
        // substrings are taken from the untrimmed string.
        if ( protocollo.trim().length() == 25 )
        {
            abi = protocollo.substring(0,5);
            cab = protocollo.substring(5,10);
            
            tipo = protocollo.substring(10,13);
            
            data8 = protocollo.substring(13,21);
            
            progr = protocollo.substring(21,25);
                        
            // The 25-character layout is accepted only from supplier type 8; the 18-character
            // layout below expects type 7.
            if (fornitore != 8)
            {
                rc[0] = "1070";
            }
                            
            if ( !Util.isNumericoAssoluto(abi) || abi.equals("00000")) 
            {
                rc[0] = "1070";
            }
                
            if ( !Util.isNumericoAssoluto(cab) || cab.equals("00000")) 
            {
                rc[0] = "1070";
            }
                
                
            // The form type must be one of these ten codes, otherwise slot 0 fails.
            if ( !(
                   ( tipo.equals("UNI") ) ||
                   ( tipo.equals("SCE") ) ||
                   ( tipo.equals("SCS") ) ||
                   ( tipo.equals("IVA") ) ||
                   ( tipo.equals("730") ) ||
                   ( tipo.equals("U50") ) ||
                   ( tipo.equals("U60") ) ||
                   ( tipo.equals("U61") ) ||
                   ( tipo.equals("770") ) ||   
                   ( tipo.equals("77S") )
                 ) )
            {
                    rc[0] = "1070";
            }
                
                
            // A type that differs from the first three characters of modello always sets slot 1,
            // but it also fails slot 0 unless altricasi2 is 1. So with altricasi2 equal to 1 a
            // mismatch is reported only through code 1071; modello must have at least three
            // characters or substring throws.
            if ( !tipo.equals(modello.substring(0,3)) )
            {
                rc[1] = "1071";
            }
            
            if (!tipo.equals(modello.substring(0,3)) && altricasi2 != 1)
            {
                rc[0] = "1070";
           
            }
            
            // The date must be numeric, non-zero and pass Util.controlloData; characters 4 to 8
            // are then read as the year.
            if ( !Util.isNumericoAssoluto(data8) || !Util.controlloData(data8) || data8.equals("00000000") )
            {
                rc[0] = "1070";
            }
            else
            {
                // The six nested tests amount to one range check: the year must lie between
                // annoCorrente - 1 and annoCorrente + 4. With annoCorrente 2006, years 2005 to
                // 2010 pass and 2004 or 2011 set slot 0.
                if ( Util.valoreDouble(data8.substring(4,8)) != annoCorrente )
                {
                    if ( Util.valoreDouble(data8.substring(4,8)) != annoCorrente -1 )
                    {
                        if ( Util.valoreDouble(data8.substring(4,8)) != annoCorrente +1 )
                        {
                            if ( Util.valoreDouble(data8.substring(4,8)) != annoCorrente +2 )
                            {
                                if ( Util.valoreDouble(data8.substring(4,8)) != annoCorrente +3 )
                                {
                                    if ( Util.valoreDouble(data8.substring(4,8)) != annoCorrente +4 )
                                    {
                                        rc[0] = "1070";   
                                    }
                                }
                            }
                                
                        }
                
                    }
                
                }

            }
            
            if ( !Util.isNumericoAssoluto(progr) ) 
            {
                rc[0] = "1070";
            }
        }
        else
        {
            // An 18-character protocol is split as a 5-digit agency, a 5-digit progressive and an
            // 8-digit date; any other trimmed length fails slot 0 outright.
            if ( protocollo.trim().length() == 18 )
            {
                agenzia = protocollo.substring(0,5);
                
                progr = protocollo.substring(5,10);
                
                dataPoste = protocollo.substring(10,18);
                
                if (fornitore != 7)
                {
                    rc[0] = "1070";
                }
            
                if ( !Util.isNumericoAssoluto(agenzia) || agenzia.equals("00000")) 
                { 
                    rc[0] = "1070";
                }                    
                
                if ( !Util.isNumericoAssoluto(progr) ) 
                {
                    rc[0] = "1070";
                }
                    
                if ( !Util.isNumericoAssoluto(dataPoste) || !Util.controlloData(dataPoste) || 
                		dataPoste.equals("00000000") )
                {
                    rc[0] = "1070";
                }
                else
                {
                    // Same year window as in the 25-character branch: annoCorrente - 1 up to
                    // annoCorrente + 4.
                    if ( Util.valoreDouble(dataPoste.substring(4,8)) != annoCorrente )
                    {
                        if ( Util.valoreDouble(dataPoste.substring(4,8)) != annoCorrente -1 )
                        {
                            if ( Util.valoreDouble(dataPoste.substring(4,8)) != annoCorrente +1 )
                            {
                                if ( Util.valoreDouble(dataPoste.substring(4,8)) != annoCorrente +2 )
                                {
                                    if ( Util.valoreDouble(dataPoste.substring(4,8)) != annoCorrente +3 )
                                    {
                                        if ( Util.valoreDouble(dataPoste.substring(4,8)) != annoCorrente +4 )
                                        {
                                            rc[0] = "1070";
                                        }
                                    }
                                }
                                
                            }
                                
                        }
                
                    }

                }
            }
            else
            {
                rc[0] = "1070";
            }
        }
        
        // Spaces become zeros first, so an all-blank pack of 7 characters is caught by the
        // "0000000" test; any length other than 7 also fails.
        pacco = pacco.replace(' ', '0');
        if ( pacco.equals("0000000") || pacco.length() != 7 )
        {
            rc[2] = "1072";
        }
        else
        {
            // For supplier type 7 the first two digits of the pack must be between 1 and 12.
            if ( fornitore == 7 )
            {
                if ( Util.valoreDouble(pacco.substring(0,2)) == 0 || Util.valoreDouble(pacco.substring(0,2)) > 12 )
                {
                    rc[2] = "1072";
                }
                
            }
            
        }
        
        // Only exactly zero or a value above 100 fail here; a negative sequence is not rejected by
        // this test.
        if ( sequenza == 0 || sequenza > 100 ) 
        {
            rc[3] = "1073";
        }
        
       // The Cab parameter is checked only for supplier type 8, where zero sets code 1095 in the
       // last slot.
       if ( fornitore == 8 && Cab == 0 )
       {
           rc[4] = "1095";
       }
           
        return rc;
    }
    
	/**
	 * Returns true when a 17-character protocol and a 6-character progressive are either both well
	 * formed or both absent. A blank or all-zero protocol counts as absent (protAss), and an
	 * absent protocol allows an empty or "000000" progressive; a present protocol requires a
	 * non-zero numeric progressive.
	 */
	public static boolean controlloProtocolloTelematico(String protocollo, String progr_dich, String annoDich)
	{
		
	    boolean protOK         = true;
	    
	    String data_invio = "";
	    String ora_invio  = "";
	    String min_invio  = "";
	    String sec_invio  = "";
	    String num_invio  = "";
	    
	    boolean protAss  = false;
	    
	    
	    // In the ASSISTENZA system an all-zero protocol or progressive, with both at full length,
	    // is rejected at once instead of being treated as absent.
	    if ( protocollo.trim().length() == 17 && progr_dich.trim().length() == 6 && BaseTelem.currentSystem == BaseTelem.ASSISTENZA )
	    {
		    if ( protocollo.equals("00000000000000000") || progr_dich.equals("000000") )
		    {
		        return false;
		    }
	    }
			        
	    // Outside that early exit, 17 zeros mark the protocol as absent rather than wrong.
	    if ( protocollo.trim().length() == 17 )
	    {
	        if ( protocollo.equals("00000000000000000") )
	        {
	            protAss = true;
	        }
	        else
	        {
		        // Protocollo nel formato AAMMGGhhmmssnnnnn, data riportata a GGMMAAAA
		        data_invio = new StringBuffer( protocollo.substring( 4, 6 ) ).append(protocollo.substring( 2, 4 )).append("20").append(protocollo.substring( 0, 2 )).toString();
		        
		        // Hours are accepted from 0 to 47, minutes and seconds from 0 to 59; each test
		        // runs only when the one before it passed, so only the first failing part decides
		        // the result.
		        ora_invio  = protocollo.substring( 6, 8 );
		        min_invio  = protocollo.substring( 8, 10 );
		        sec_invio  = protocollo.substring( 10, 12 );
		        
		        num_invio  = protocollo.substring( 12, 17 );
		        
		        // The rebuilt GGMMAAAA date must be numeric, non-zero, valid, and not the
		        // placeholder "0000" followed by annoDich. For example a protocol starting
		        // "060315" gives the date "15032006".
		        if (    !( Util.isNumericoAssoluto(data_invio) && !data_invio.equals("00000000") &&
		                   !data_invio.equals(new StringBuffer("0000").append(annoDich).toString()) && Util.controlloData(data_invio) ) )
		        {
		            protOK = false;
		        }
		        else
		        {
		            if (    !(  Util.isNumericoAssoluto(ora_invio) && !(Util.valoreDouble(ora_invio) > 47)  ) )
		            {
		                protOK = false;
		            }
		            else
		            {
		                if ( !(  Util.isNumericoAssoluto(min_invio) && !(Util.valoreDouble(min_invio) > 59)  ) )
		                {
		                    protOK = false;
		                }
		                else
		                {
		                    if ( !(  Util.isNumericoAssoluto(sec_invio) && !(Util.valoreDouble(sec_invio) > 59)  ) )
		                    {
		                        protOK = false;
		                    }
		                    else
		                    {
		                        // The last five digits are a sending number and must be numeric
		                        // and not zero.
		                        if ( !(  Util.isNumericoAssoluto(num_invio) && !(Util.valoreDouble(num_invio) == 0)  ) )
		                        {
		                            protOK = false;
		                        }
		                    }
		                }
		            }
		        }
	        }
	    }
	    else if ( protocollo.trim().length() == 0 )
	    {
	        // A blank protocol is treated like the all-zero one: absent, so an empty progressive
	        // becomes acceptable.
	        protAss  = true;
	    }
	    else
	    {
	        protOK = false;
	    }
	        
	    // A 6-character progressive must be numeric, and "000000" is accepted only when the
	    // protocol is absent. Example: a valid protocol with "000000" fails, while a blank
	    // protocol with "000000" passes.
	    if ( progr_dich.trim().length() == 6 )
	    {
	        if ( !( Util.isNumericoAssoluto(progr_dich) && 
		            !(progr_dich.equals("000000") && ! protAss)
		          )
		         )
	        {
	            protOK = false;
	        }
	    }
	    else if ( progr_dich.trim().length() == 0 )
	    {
		        // An empty progressive is fine only when the protocol is absent; any other length
		        // always fails.
		        if ( !protAss )
		        {
		            protOK = false;
		        }
	    }
	    else
	    {
	        protOK = false;
	    }
	        
	    return protOK;
	}
	
	public boolean getBanchePoste()
	{
	    return banchePoste;
	}  
	
	public String getCodFiscDichiarante()
	{
	    return codFiscDichiarante;
	}   
	
	public int getCodGravConferma()
	{
	    return codGravConferma;
	}  
	
	public int getCodGravDatiIncoerenti()
	{
	    return codGravDatiIncoerenti;
	}
	
	public int getTipoFornitore()
	{
	    return tipoFornitore;
	}
	
	/**
	 * Each concrete subclass supplies its own version string.
	 */
	public abstract String getVersione();
	
	
	
	
	/**
	 * Runs only for model 770 and cross-checks thirteen presence flags, BI(187) to BI(199),
	 * against the quadri actually present in the declaration. Any mismatch is reported with
	 * severity codGravDatiIncoerenti; other models get 0.
	 */
	private int liquidaQuadriCompilati()
	{
	    int rc = 0;
	    
	    
	    codFiscDichiarante = BS(2).trim();
	    
	    
	    Dichiarazione dich770 = null;
	    
	   	String     campo = "";
		if ( TIPO_MODELLO.equals("770") )
		{
		    String[] quadri = { "SF", "SG", "SH", "SI", "SK", "SL", "SM", "SO", "SP",
		                        "SQ", "SR", "ST", "SX" };
		    
		    int ind;
			
			campo = "";
			
		    if ( TIPO_MODELLO.equals("770") )
		    {
		    	dich770 = this.getDichiarazione();
		    }
			
			
			// The cross-check runs only when AI(7) and AI(8) are both zero or when AI(7) is 1;
			// other combinations skip it entirely.
			if ( (  AI(7) == 0 && AI(8) == 0 ) || AI(7) == 1  )
			{
			    // I campi 187..199 del record B indicano la presenza dei quadri elencati
			    for (ind = 187; ind <= 199 ; ind ++)
			    {
				    // The label is "XXX" followed by ind - 100 formatted to two digits, so field
				    // 187 is reported under the suffix 87.
				    campo = "XXX"+Util.formNum(2, ind - 100);
			        
			        // quadri[ind - 187] pairs each field with a quadro in order, 187 with SF and
			        // 199 with SX. A flag other than 1 on an existing quadro gives 1322, and a
			        // flag of 1 on a missing quadro gives 1321, so at most one of the two fires
			        // per field.
			        if ( BI(ind) != 1 && dich770.esisteQuadro( quadri[ ind - 187 ] ) )
			        {
			            rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1322" ,
			                    campo, BI(ind), "1" );
			        }
			        
			        if ( BI(ind) == 1 && !dich770.esisteQuadro( quadri[ ind - 187 ] ) )
			        {
			            rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1321" ,
			                    campo, BI(ind), "" );
			        }
			    }	
			}
		}
		
		return rc;
	}
	
	
	/**
	 * Checks the two counters AI(7) and AI(8) and one INP05 case, using a fixed placeholder as tax
	 * code unless running on the server system.
	 */
	public int liquidaTRecA(  ) 
    {
		int rc = 0;
		// Local severity used only for the counter mismatch below.
		final int CODGRAV24   = 24;  
		
	    String cfRecA = "AAAAAAAAAAAAAAAA";
	    
	    if ( BaseTelem.currentSystem == BaseTelem.SERVER )
	    {
	        // On the server system the diagnostic carries AS(5) instead of the placeholder.
	        cfRecA = AS(5);
	    }
	    // Error 1047 fires when AI(7) exceeds AI(8), when AI(7) is 0 and AI(8) is positive, or
	    // when both are 1. So pairs such as (0,0) and (1,2) pass while (1,1), (0,3) and (2,1)
	    // fail.
	    if ( AI(7) > AI(8) )      
	    {
		        rc = Diagnostici.DIA( rc , CODGRAV24 , cfRecA , "1047" , "XXA", "", "" );
	    }
	    else
	    {
		   if ( ( AI(7) == 0 && AI(8) > 0 ) ||  ( AI(7) == 1 && AI(8) == 1 ) )
		   {
	            rc = Diagnostici.DIA( rc , CODGRAV24 , cfRecA , "1047" , "XXA", "", "" );
		     }
	    }
        
	    
	    // A warning with an all-zero tax code; AS(9) must not be empty or charAt(0) throws.
	    if ( AS(3).equals("INP05") && AS(9).charAt(0) == '1' )
	    {
		       rc = Diagnostici.DIA( rc , CODWARNING , "0000000000000000" , "1042" , "        " , "" , "" );
	    }
	    
	    return rc;
	}
    
    /**
     * Entry point for the main-record checks; it must run before the private helpers since it sets
     * the severities they read. The result is the combined rc of every helper and direct test, and
     * one record can raise many diagnostics.
     */
    public int liquidaTRecB()
    {
        int rc = 0;
        
        // Bank/post submissions with BI(252) equal to 1 have inconsistency errors downgraded to
        // warnings; all other cases use the hard severity.
        codGravDatiIncoerenti = banchePoste && BI(252) == 1 ? CODWARNING : CODGRAV;
        codGravConferma       = flagConferma ? 8 : 14;
        
        codFiscDichiarante = BS(2).trim();
        
        // The protocol check runs first so its diagnostics are kept even when the early return
        // below skips everything else.
        rc = Util.aggRc( rc, liquidaTRecBProtocollo() );
        
		// For 770 and 77S with AI(4) equal to 7 or 8, only the protocol result is returned.
		if ( ( TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S") ) && ( AI(4) == 7 || AI(4) == 8 ) )
		{
		    return rc;
		}
        
		// For 77S the fields 232 and 233 form a pair: when both are filled they are validated with
		// controlloProtocolloTelematico against year "2006", and when only one is filled 1016 is
		// raised on the label of the missing one.
		if ( TIPO_MODELLO.equals("77S") )
		{
			if ( BL(232) != 0 && BL(233) != 0 )
			{
				if ( !controlloProtocolloTelematico( BS(232), BS(233), "2006" ) )
				{
				    rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1068" ,
                        	 "XXY32", "", "" );	
				}
				
			}
		    
			if ( BL(232) != 0 && BL(233) == 0 )
			{
				rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1016" ,
                     	 "XXY33", "", "" );	
				
			}
		    
			if ( BL(232) == 0 && BL(233) != 0 )
			{
				rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1016" ,
                     	 "XXY32", "", "" );	
				
			}
			
			// A filled pair also requires one of BI(9) and BI(10) to be non-zero, otherwise 6221.
			if ( BL(232) != 0 && BL(233) != 0 && BI(9) == 0 && BI(10) == 0 )
			{
				rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "6221" ,
                    	 "XXB", "", "" ); 	
			}
		    
		}    
        
        
		// BI(9) and BI(10) may not both be non-zero; this holds for every model.
		if ( BI(9) != 0 && BI(10) != 0 )
		{
		    rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1314" ,
		            "XXB", "", "" ); 	
		}
		
        rc = Util.aggRc( rc, liquidaTRecBTipoFornitore() );
		
        rc = Util.aggRc( rc, liquidaTRecBCF() );
        
		// For 770 and 77S, any data in fields 38 to 49 excludes data in 57 to 66, 71 to 73 or 79,
		// reported as 1316. IVA below applies the same rule with the ranges 38 to 47 against 58 to
		// 66 or 72.
		if ( ( TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S") ) && 
		      Util.esisteAlmenoUnCampo( recordB , 38 , 49 ) )
		{
		
		    if ( (  Util.esisteAlmenoUnCampo( recordB , 57 , 66 )  ||
		            Util.esisteAlmenoUnCampo( recordB , 71 , 73 )  ||
		            BL( 79 ) != 0 )
		        )
		    {
		        rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1316" ,
		                 "XXB", "", "" ); 	
		    }
		    
		}
		
		if ( TIPO_MODELLO.equals("IVA") && Util.esisteAlmenoUnCampo( recordB , 38 , 47 ) )
		{
		        if ( (  Util.esisteAlmenoUnCampo( recordB , 58 , 66 )  || BL( 72 ) != 0 ) )
		        {
		                rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1316" ,
		                         "XXB", "", "" ); 	
		        }
		        
		}
		        
        
		// Registry checks apply only to these three models, while the tax-code and company helpers
		// run for all of them.
		if ( TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S") || TIPO_MODELLO.equals("IVA") )
		{
            rc = Util.aggRc( rc, liquidaTRecBAnagrafica() );
		}
        
        rc = Util.aggRc( rc, liquidaTRecBDatiSocieta() );
        
		// Data in 57 to 73 without any data in 93 to 113 gives 1318; when 93 to 113 has data the
		// representative checks run instead, so the two blocks never both apply.
		if ( (  TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S") ||  TIPO_MODELLO.equals("IVA")  ) && Util.esisteAlmenoUnCampo( recordB , 57 , 73 ) && 
		        !Util.esisteAlmenoUnCampo( recordB , 93 , 113 ) ) 
		{
		    rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1318" ,
		             "XXB", "", "" ); 	
		}
		
        
		if ( (  TIPO_MODELLO.equals("770")  || TIPO_MODELLO.equals("77S") ||
		        TIPO_MODELLO.equals("IVA")  )  && Util.esisteAlmenoUnCampo( recordB , 93 , 113 ) )
		{
            rc = Util.aggRc( rc, liquidaTRecBRappresentante() );
		}
		
		if ( TIPO_MODELLO.equals("IVA") && BI(209) == 0 ) 
		{
		    rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,
		             "XXY09", "", "" ); 	
		}
		
        rc = Util.aggRc( rc, liquidaQuadriCompilati() );
        
		// Every model except 77S gets a warning when BI(210) is zero.
		if ( !TIPO_MODELLO.equals("77S") && BI(210) == 0)
		{
            rc = Diagnostici.DIA( rc , CODWARNING , codFiscDichiarante , "1016" , "XXY10", "", "" );
		}
			
		// A non-zero BI(211) requires at least one field between 218 and 223.
		if ( BI(211) != 0 )
        {
	        if ( !Util.esisteAlmenoUnCampo( recordB , 218 , 223 ) )
			{
                rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1388" , "XXY11", "", "" );
			}
        }
        
        
        // For 770 and 77S, data in 227 or 228 makes BS(224) mandatory (1014).
        if ( ( TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S") ) && 
	         Util.esisteAlmenoUnCampo( recordB , 227 , 228 ) && BS(224).trim().length() == 0 )
        {
            rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1014" , "XXY24", "", "" );
        }
        
		// For IVA a purely numeric BS(224) is itself an error (1345).
		if ( TIPO_MODELLO.equals("IVA") && Util.isNumericoAssoluto(BS(224).trim()) ) 
		{
		     rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1345" ,
		             "XXY24", "", "" ); 	
		}
        
        // Fields 212 to 214 must be all filled or all empty for 770 and 77S; a partial set gives
        // 1435.
        if ( ( TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S") ) &&
	           Util.esisteAlmenoUnCampo(  recordB , 212 , 214 ) && 
 	           !Util.esistenzaTuttiCampi(  recordB , 212 , 214 , true ) )
        {
            rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1435" ,
                                  "XXY12", "", "" ); 
        }
        
        // A non-blank BS(218) with BI(223) zero gives only a warning.
        if (BS(218).trim().length() != 0 )
        {
            if ( BI(223) == 0 )
            {
                rc = Diagnostici.DIA( rc , CODWARNING , codFiscDichiarante , "1310" , "XXY03", "", "" );
            }
            
        }
	    
        return rc;
    }
    
    /**
     * Registry checks for the declarant; the address block applies only when the declarant is not
     * a non-natural person.
     */
    private int liquidaTRecBAnagrafica() 
    {
		int rc = 0;
		
		codFiscDichiarante = BS(2).trim();

	            
		// Persona non fisica: codice fiscale numerico e denominazione presente
		boolean isPNF = !(!Util.isNumericoAssoluto( codFiscDichiarante ) || 
		                  BS(27).trim().length() == 0);
		
	    if ( TIPO_MODELLO.equals("IVA") )    
        {
            // For IVA a zero BL(28) gives 1096 and passes the raw BS(28) as the offending value.
            if ( BL(28) == 0 )    
            {
                        rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1096" ,
                          "XXB28", BS(28), "" );	
            }
        }
        
		// BS(33) and BS(34) are optional, but when filled they must be purely numeric (1011).
		if ( BS(33).trim().length() > 0 && 
		     !Util.isNumericoAssoluto( BS(33).trim() ) )
		{
		     rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1011" ,  
		                           "XXB33", "", "" );
		}
		     
		if ( BS(34).trim().length() > 0 && 
			 !Util.isNumericoAssoluto( BS(34).trim() ) )
		{
		     rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , 
		                           "1011" , "XXB34", "", "" ); 	
		}
		
		if ( ( TIPO_MODELLO.equals("770") ||  TIPO_MODELLO.equals("77S") ||
			   TIPO_MODELLO.equals("IVA")  )
			   && !isPNF
		   )
		{
		    // BS(44) is mandatory for a natural person.
		    if ( BS(44).trim().length() == 0 )
		    {
		        rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,
		                 "XXB44", "", "" ); 	
		    }
		    
		    String provRes = BS(45).trim();
		    // An Italian province (neither "EE" nor unset) makes BS(46) mandatory as an error and
		    // BI(47) mandatory only as a warning.
		    if ( !provRes.equals("EE") && !Util.isNonValorizzato(provRes) )
			{
			    if ( BI(47) == 0 ) 					    
			    {
		            rc = Diagnostici.DIA( rc , CODWARNING , codFiscDichiarante , "1016" ,
		                     "XXB47", "", "" ); 	
			    }
			    
			    if ( BS(46).trim().length() == 0 )
			    {
			        rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,
			                 "XXB46", "", "" ); 
			    }
			}

		}
		
        return rc;
    }

	
	/**
	 * Validates the declarant's tax code and name fields. A natural-person tax code (pf) requires
	 * BS(25), BS(26) and the fields 38, 40 and 41, while a non-natural person requires BS(27). In
	 * bank/post mode most of these requirements are lifted when the data is otherwise complete.
	 */
	private int liquidaTRecBCF()
	{
	    
		int rc   = 0;
		int rcBP = 0;
		
	    boolean isCFPNF       = false;
		
	    String CF = BS(2).trim();
	    
	    String CF10 = "";
	    // CF10 is taken from the untrimmed field and only when the trimmed code has at least 10
	    // characters; "PROG REC N" there marks a missing tax code.
	    if ( CF.length() > 9 ) 
	    {
		    CF10 = BS(2).substring(0,10);
	    }
	    
	    boolean isCfAssente = CF10.equals( "PROG REC N" );
	    
	    // Starts as true so that a missing code also counts as erroneous in the errore
	    // recomputation further down.
	    boolean isCFerrato = true;
	    
	    if ( !isCfAssente )
	    {
		    isCFerrato = !Util.controlloCF( CF );
		    
		    // A numeric code with a non-blank BS(27) marks a non-natural person.
		    if ( Util.isNumericoAssoluto(CF) && 
					  BS(27).trim().length() != 0
					)
			{
			    isCFPNF = true;
			}
	    }
	    
	    boolean pf = false;
	    // pf is true only for 770, 77S and IVA when the code is not a non-natural one; for all
	    // other models it stays false and the BS(27) branch applies.
	    if ( (  TIPO_MODELLO.equals("770") || 
	    		TIPO_MODELLO.equals("77S") || 
	            TIPO_MODELLO.equals("IVA")                     ) 
	            && 
	            !isCFPNF
	        )
	    {
		    pf = true;
	    }
	    
	    boolean errore = true;
	    
	    errore = true;
	    // In bank/post mode, a filled BS(25) plus BS(26), or a filled BS(27), suppresses the
	    // missing-code (1016) and invalid-code (1013) errors.
	    if ( banchePoste &&
	         ( ( BS(25).trim().length() != 0 && BS(26).trim().length() != 0 ) || 
	         		BS(27).trim().length()  != 0 
	         ) 
	       ) 
	    {
	        errore = false;
	    }
	    
	    if ( isCfAssente && errore )
	    {
	        rc = Diagnostici.DIA( rc , CODGRAV , CF , "1016" ,
	                "XXB02", "", "" );
	    }
	    
	    if ( !isCfAssente && isCFerrato )
	    {
		    if (errore)
		    { 
		        rc = Diagnostici.DIA( rc , CODGRAV , CF , "1013" , "XXB02", CF, "" );
		    }
	    }
	    
	    // errore is recomputed for the name checks: they are skipped only in bank/post mode with a
	    // valid tax code, so a missing code still reports them.
	    errore = true;
	    if ( banchePoste && !isCFerrato ) 
		{
		    errore = false;
		}
	    
	    
	    if ( !pf )     
	    {
            if ( BS(27).trim().length() == 0 && errore )
            {
                rc = Diagnostici.DIA( rc , CODWARNING , CF , "1016" , "XXB27", "", "" );
            }
            
	    }
	    else 
	    {    
            if ( BS(25).trim().length() == 0 && errore )
            {	      
		        rc = Diagnostici.DIA( rc , CODGRAV , CF , "1016" , "XXB25", "", "" );
            }
            
		    if ( BS(26).trim().length() == 0 && errore )
		    {
			    rc = Diagnostici.DIA( rc , CODGRAV , CF , "1016" , "XXB26", "", "" );	
		    }		    
	    }
	    
	    // BS(27) may not be filled together with BS(25) or BS(26); the else-if makes sure only one
	    // 1342 is raised even when all three are filled.
	    if ( BS(25).trim().length() != 0 && BS(27).trim().length() != 0 ) 
	    {
	        rc = Diagnostici.DIA( rc , CODGRAV , CF , "1342" , "XXB", "", "" );
	    }
	    else if ( BS(26).trim().length() != 0 && BS(27).trim().length() != 0 ) 
	    {
	        rc = Diagnostici.DIA( rc , CODGRAV , CF , "1342" , "XXB", "", "" );
	    }
        
	    // The fields 38, 40 and 41 use the relaxed severity in bank/post mode and the hard one
	    // otherwise.
	    int coderr = CODGRAV;
	    if ( banchePoste )
	    {
	        coderr = codGravDatiIncoerenti;
	    }
	        
        // These diagnostics go to rcBP, are keyed by codFiscDichiarante as set by liquidaTRecB,
        // and are merged into rc with Util.aggRc.
        if ( pf ) 
        {
		    if ( BS(38).trim().length() == 0 && errore )
		    {
			    rcBP =  Diagnostici.DIA( rcBP , coderr , codFiscDichiarante , "1016" ,
			            "XXB38", "", "" );
		    }
		    
		    if ( BL(40) == 0 && errore )
		    {
		        rcBP = Diagnostici.DIA( rcBP , coderr , codFiscDichiarante , "1016" ,
			             "XXB40", "", "" );	
		    }
		    
		    if ( BS(41).trim().length() == 0 && errore )
		    {
                rcBP = Diagnostici.DIA( rcBP , coderr , codFiscDichiarante , "1016" ,
                         "XXB41", "", "" ); 
		    }
		    rc = Util.aggRc( rc , rcBP );
	    }
	    
	    return rc;
	}
	
	/**
	 * Validates company data, and only when the declarant is a non-natural person (numeric tax
	 * code and BS(27) filled) in model 770, 77S or IVA. For any other declarant or model it
	 * returns 0.
	 */
	private int liquidaTRecBDatiSocieta()
	{
		int rc = 0;
		
		String prov             = "";
		
		codFiscDichiarante = BS(2).trim();
		
		boolean isCFNumerico = Util.isNumericoAssoluto( codFiscDichiarante );
		
		if ( (   TIPO_MODELLO.equals("770") || 
				 TIPO_MODELLO.equals("77S") || 
			     TIPO_MODELLO.equals("IVA")                    )  
			 && 
		     isCFNumerico &&
             BS(27).trim().length() != 0 
		   )
		{
		
		     // BS(57) and BS(62) are optional dates; when non-zero they must pass
		     // Util.controlloMeseAnno (1015).
		     if ( ( BI(57) != 0 && !Util.controlloMeseAnno( BS(57) ) ) )
		     {
		          rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1015" , "XXB57", BS(57), "" );	
		     }		     
		     
		     
		     if ( BS(58).trim().length() == 0 )
		     {
		          rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,
		                  "XXB58", "", "" );	
		     }
		     
		     prov = BS(59).trim();
		     // An Italian province in BS(59) makes BS(60) mandatory as an error and BI(61)
		     // mandatory only as a warning.
		     if ( !prov.equals("EE") && !Util.isNonValorizzato(prov) )
			 {
		          if ( BS(60).trim().length() == 0 )    
		               rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,
		                          "XXB60", "", "" );
		          
		          if ( BI(61) == 0 )
		          {
		               rc = Diagnostici.DIA( rc , CODWARNING , codFiscDichiarante , "1016" ,
		                        "XXB61", "", "" );
		          }
		
			 }     
            
			if ( ( BI(62) != 0 && !Util.controlloMeseAnno( BS(62) ) ) )
			{
			     rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1015"  , "XXB62", BS(62), "" );	
			}
		     
			// Any data in 63 to 66 makes the whole group mandatory: 63, 64 and 65 as errors and 66
			// as a warning. BS(64) also may not be "EE" (1354).
			if ( Util.esisteAlmenoUnCampo( recordB , 63 , 66 ) )
			{
		         if ( BS(63).trim().length() == 0 )
		         {
		               rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,
		                    "XXB63", "", "" );
		         }
		         
		         if ( ( BS(64).trim().length() == 0 ))
				 {
		              rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,
		                        "XXB64", "", "" );        	   
				 }   
		         
		         if ( ( BS(64).trim().length()  != 0 && BS(64).trim().equals("EE")))
				 {
		              rc =  Diagnostici.DIA( rc ,  codGravDatiIncoerenti , codFiscDichiarante , "1354" ,
		                        "XXB64", "", "" );       	   
				 }   
				 
		         if ( BS(65).trim().length() == 0 )
		         {
		              rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,
		                       "XXB65", "", "" );
		         }
		
		         if ( BI(66) == 0 )
		         {
		              rc = Diagnostici.DIA( rc , CODWARNING , codFiscDichiarante , "1016" , 
		                       "XXB66", "", "" );
		         }
			}
			
			// BI(71) and BI(73) are required only for 770 and 77S, while BI(72) is required for
			// all three models.
			if ( TIPO_MODELLO.equals("770")  || TIPO_MODELLO.equals("77S") ) 
			{
				if ( BI(71) == 0 )
				{
				     rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,
				              "XXB71", "", "" );
				}
			
				if ( BI(73) == 0 )
				{
				     rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,
				                  "XXB73", "", "" ); 
				}
			}
			
			if ( BI(72) == 0 )
			{
			     rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,
			            "XXB72", "", "" );      
			}
			
			// For 770, data in 82 to 85 requires the presence flag BI(188) to be non-zero (6234).
			if ( TIPO_MODELLO.equals("770") && BI(188) == 0 && 
			     Util.esisteAlmenoUnCampo( recordB , 82 , 85 ) )
			{
			     rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "6234" ,
			                    "XXB82", "", "" ); 	
			}
		} 
		
		return rc;
	}
	
    /**
     * Turns protocol checks into diagnostics. In bank/post mode it maps the slots from
     * controlloProtocolloBanchePoste, otherwise any BS(5) is an error. Supplier type 7 also gets
     * the second protocol in BS(245) checked.
     */
    private int liquidaTRecBProtocollo()
    {
        int rc = 0;

        codFiscDichiarante = BS(2).trim();
        
		// The initial array is replaced by the returned one whenever banchePoste is true, and it
		// is not read otherwise.
		String[] rcProt = new String[5];
		
	    if ( banchePoste )
	    {
			// The year 2006 is fixed here, so the accepted protocol years are 2005 to 2010.
			rcProt = controlloProtocolloBanchePoste( BS(5), BS(247), BD(248), 
													 getCodiceFornitura(), tipoFornitore, BI(254), BI(249), 2006 );                    
			
            if ( rcProt[0].equals( "1070" ) )
            {
                rc = Diagnostici.DIA( rc, CODGRAV, codFiscDichiarante, rcProt[0], "XXB05", "", "" );
            }
            
            // A type mismatch is raised as a warning only when the protocol has not already failed
            // with 1070, so the same protocol is not reported twice.
            if ( rcProt[1].equals( "1071" ) )
            {
                if ( !rcProt[0].equals( "1070" ) )
                {
                    rc = Diagnostici.DIA( rc, CODWARNING, codFiscDichiarante, rcProt[1], "XXB05", "", "" );
                }    
            }
            
            if ( rcProt[2].equals( "1072" ) )
            {
                rc = Diagnostici.DIA( rc, CODGRAV, codFiscDichiarante, rcProt[2], "XXY47", "", "" );
            }
            
            if ( rcProt[3].equals( "1073" ) )
            {
                rc = Diagnostici.DIA( rc, CODGRAV, codFiscDichiarante, rcProt[3], "XXY48", "", "" );
            }
            
            if ( rcProt[4].equals( "1095" ) )
            {
                rc = Diagnostici.DIA( rc, CODGRAV, codFiscDichiarante, rcProt[4], "XXY49", "", "" );
            }
	    }
	    else if ( BS(5).trim().length() != 0 )
	    {
	        rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1300" , "XXB05", "", "" );
	    }
        
	    // For supplier type 7 an optional BS(245) is trimmed and checked against the same
	    // 25-character layout as controlloProtocolloBanchePoste. Unlike that method, it does not
	    // compare the form type with the model or the supplier type, and every failure is reported
	    // as 1070 on XXY45.
	    if ( tipoFornitore == 7 )
	    {
	        if ( BS(245).trim().length() != 0 )
	        {
	            String protocollo = "";
	            String abi        = "";
	            String cab        = "";
	            String tipo       = "";
	            String data8      = "";
	            String progr      = "";
	            double annoCorrente = 2006; 
	                
	            protocollo = BS(245).trim();
	            
	            if ( protocollo.length() == 25 )
	            {
	                abi = protocollo.substring(0, 5);
	                cab = protocollo.substring(5, 10);
	                tipo = protocollo.substring(10, 13);
	                data8 = protocollo.substring(13, 21);
	                progr = protocollo.substring(21, 25);
	                  
	                if ( !(  Util.isNumericoAssoluto(abi) && !abi.equals("00000") && 
	                         Util.isNumericoAssoluto(cab) && !cab.equals("00000") &&
	                         (  (tipo.equals("UNI")) ||
	                            (tipo.equals("SCE")) || 
	                            (tipo.equals("SCS")) || 
	                            (tipo.equals("IVA")) || 
	                            (tipo.equals("730")) || 
	                            (tipo.equals("U50")) || 
	                            (tipo.equals("U60")) ||  
	                            (tipo.equals("U61")) || 
	                            (tipo.equals("770")) || 
	                            (tipo.equals("77S"))
	                          ) &&
	                         Util.isNumericoAssoluto(data8) && 
	                         Util.controlloData(data8) && !data8.equals("00000000") &&
	                         Util.isNumericoAssoluto(progr)
	                   ) 
	                   )
	                {
	                    rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1070", "XXY45", "", "" );
	            
	                }
	                else
	                {
	                    // The year test mirrors the nested one in controlloProtocolloBanchePoste:
	                    // 2005 to 2010 pass with annoCorrente 2006.
	                    if ( Util.valoreDouble(data8.substring(4,8)) != annoCorrente )
	                    {
	                        if ( (  Util.valoreDouble(data8.substring(4,8)) != (annoCorrente -1)  && 
	                                Util.valoreDouble(data8.substring(4,8)) != (annoCorrente +1)  && 
	                                Util.valoreDouble(data8.substring(4,8)) != (annoCorrente +2)  && 
	                                Util.valoreDouble(data8.substring(4,8)) != (annoCorrente +3)  &&
	                                Util.valoreDouble(data8.substring(4,8)) != (annoCorrente +4)      )
	                           ) 
	                        {
	                            rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1070", "XXY45", "", "" );
	                        }
	                
	                    }

	                }
	            }
	            else
	            {
                    // Any trimmed length other than 25 fails outright.
                    rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1070", "XXY45", "", "" );	
	            }  
	        }
	    }
	    
	    return rc;
    }
	    
    /**
     * Checks the representative's name field BS(97) against the tax-code type and the birth data;
     * both diagnostics can fire for the same record.
     */
    private int liquidaTRecBRappresentanteDenominazione()
    {
        int rc = 0;
    	
	    String codFiscRappresentante = BS(93).trim();
	    
	    boolean isNascitaPresente = 
	            Util.esistenzaTuttiCampi( recordB , 98, 103 , true );
	        
	    // A numeric (non-natural person) representative code requires BS(97) (1362).
	    if ( Util.isNumericoAssoluto(codFiscRappresentante) && 
	               BS(97).trim().length() == 0 )
	    {
	        rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1362" ,
	                "XXB97", "", "" );
	    }
	
	    // When all birth fields 98 to 103 are filled, BS(97) must be empty (1363).
	    if ( isNascitaPresente && BS(97).trim().length() != 0 )
	    {
	        rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1363" ,
	                "XXB97", "", "" );
	    }
	        
	    return rc;
    }
	
	/**
	 * Validates the representative block. The required fields and their severity depend on
	 * banchePoste, and the carica code, province and numeric checks at the end run in both modes.
	 */
	private int liquidaTRecBRappresentante()
	{
	    
		int rc = 0;
		
		codFiscDichiarante = BS(2).trim();
		String codFiscRappresentante = BS(93).trim();
		
	            
	    // True only when every field from 93 to 107 is filled.
	    boolean isAnagraficaPresente = Util.esistenzaTuttiCampi(recordB, 93, 107, true);
	    boolean isProvIta     = false;
	    
	    if ( !banchePoste )
	    {
		     if ( BS(93).trim().length() == 0 )
		     {
		          rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1014" ,
		                  "XXB93", "", "" );
		     }
		     
		     boolean isPf  = false;
		     // The representative is treated as a natural person when the code is not numeric, and
		     // always for IVA, so fields 98 to 102 become mandatory.
		     if ( !Util.isNumericoAssoluto( codFiscRappresentante ) ||
		        TIPO_MODELLO.equals("IVA")                  
		      ) 
		     {
		        isPf = true;   
		     }
		     
		     if ( ( TIPO_MODELLO.equals("770") ||   TIPO_MODELLO.equals("77S") )  )
		     {
	             rc = Util.aggRc( rc, liquidaTRecBRappresentanteDenominazione() );
		     }
		
		     if ( isPf ) 
		     {
		          if ( BS(98).trim().length() == 0 )
		          {
		              rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1016" ,
		                      "XXB98", "", "" );
		          }
		          
		          if ( BS(99).trim().length() == 0 )
		          {
		              rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1016" ,
		                       "XXB99", "", "" );
		          }
		          
		          if ( BS(100).trim().length() == 0 )
		          {
		              rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1016" ,
		                      "XXX00", "", "" );
		          }
		          
		          if ( BI(101) == 0 )
		          {
		              rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1016" ,
		                       "XXX01", "", "" );
		          }
		         
		          if ( BS(102).trim().length() == 0 )
		          {
		              rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1016" ,
		                       "XXX02", "", "" );
		          }
		          
		     }
		} 
		else
		{
		     // In bank/post mode a missing representative code is an error only if the rest of the
		     // block is incomplete; the fields 98 to 102 are then required with the relaxed
		     // severity.
		     if ( !isAnagraficaPresente && codFiscRappresentante.length() == 0  )
		     {
		          rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1014" ,
		                   "XXB93", "", "" );
		     }
		          
		     if ( codFiscRappresentante.length() == 0  )
		     {
		          if ( BS(98).trim().length() == 0 )
		          {
		              rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,  
		                      "XXB98", "", "" );
		          }
		          
		          if ( BS(99).trim().length() == 0 )
		          {
		              rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,  
		                      "XXB99", "", "" );
		          }
		              
		          if ( BS(100).trim().length() == 0 )
		          {
		              rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" , 
		                   "XXX00", "", "" );
		          }
		          
		          if ( BI(101) == 0 )
		          {
		              rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" , 
		                    "XXX01", "", "" );
		          }
		          
		          if ( BS(102).trim().length() == 0 )
		          {
		              rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" , 
		                      "XXX02", "", "" );
		          }
		     }
		     
		     // A complete block that also has a valid representative code gives only a warning
		     // (1326).
		     if ( isAnagraficaPresente && 
		          codFiscRappresentante.length() != 0 && 
		          Util.controlloCF(codFiscRappresentante) )
		     {
		         rc = Diagnostici.DIA( rc , CODWARNING , codFiscDichiarante , "1326" ,
		                 "XXB", "", "" );
		     }
		}
	    
	    boolean dichiaranteIsPNF = false;
	    if ( Util.isNumericoAssoluto(codFiscDichiarante) && BS(27).trim().length() != 0 )
	    {
	        dichiaranteIsPNF = true;
	    }
	            
		
	    // The carica code BI(95) is mandatory; values 2, 7 and 11 are not allowed for a
	    // non-natural-person declarant (1434).
	    if ( BI(95) == 0 )
	    {
	             
	          rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" , 
	                   "XXB95", "", "" );
	    } 
	    else if ( ( BI(95) == 2 || BI(95) == 7 || BI(95) == 11 ) && dichiaranteIsPNF )
	    {              
	         rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1434" ,  
	                   "XXB95", "", "" );
	     }
	             
	    String prov = BS(105).trim();
	    // An Italian province in BS(105) makes BS(104) and BS(107) errors and BI(106) a warning
	    // when missing.
	    if ( !prov.equals("EE") && !Util.isNonValorizzato(prov) )
		{
	         isProvIta = true;
		     
		     if ( BS(104).trim().length() == 0 )
		     {
				 rc =  Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,
				          "XXX04", "", "" );
		     }
		
		     if ( BI(106) == 0 )	                                         
		     {
		         rc = Diagnostici.DIA( rc , CODWARNING , codFiscDichiarante , "1016" ,
		                 "XXX06", "", "" );
		     }
		
		     if ( BS(107).trim().length() == 0 )
		     {
		         rc =  Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" ,
		                  "XXX07", "", "" );
		     }
		}
	            
	            
	    // For IVA a non-zero BL(94) is accepted only with carica 1, 6 or 9.
	    if ( TIPO_MODELLO.equals("IVA") && BI(95) != 1 && BI(95) != 6 && BI(95) != 9 &&
	         BL(94) != 0 ) 
	    {
	            rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1300" ,
	                     "XXB95", "", "" );
	    } 
	            
	    // For IVA, carica 3 or 4 requires a non-zero BL(96).
	    if ( TIPO_MODELLO.equals("IVA") && BL(96) == 0 && ( BI(95) == 3 || BI(95) == 4 ) )
	    {
	            rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" , 
	                     "XXB96", "", "" ); 
	    }

		// BS(108) is optional but must be numeric when filled.
		if ( BS(108).trim().length() > 0 )  
		{
		     if ( !Util.isNumericoAssoluto( BS(108).trim() ) )
		     {
		          rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1011" , 
		                   "XXX08", "", "" ); 
		     }
		}
		
		return rc;
	}

	/**
	 * Performs no checks and always returns 0.
	 */
	public int liquidaTRecBScelte()
	{
	    int rc = 0;
        
        return rc;    
	}
	
	/**
	 * Checks the intermediary data and the supplier-specific rules for types 6, 7, 8 and 10; AS(5)
	 * is taken as the supplier's tax code.
	 */
	private int liquidaTRecBTipoFornitore()
	{
	    
		int rc = 0;
		
		codFiscDichiarante = BS(2).trim();
		int codiceCarica   = BI(95);
		String codFiscFornitore      = AS(5).trim();
		String codFiscRappresentante = BS(93).trim();
		String codFiscIntermediario  = BS(218).trim();
		
		boolean esisteIntermediario          = 
				Util.esisteAlmenoUnCampo( recordB , 218 , 223 );
		
		// Carica codes 2, 3, 4, 5, 7 and 11 count as personal representation, which lets a
		// supplier who is the representative count as sending for their own declaration.
		boolean rappresentantePersonale = 
				( codiceCarica == 2 ) || ( codiceCarica == 3 ) || ( codiceCarica == 4 ) ||
				( codiceCarica == 5 ) || ( codiceCarica == 7 ) || ( codiceCarica == 11);
		
		// Invio in proprio: fornitore coincidente con il dichiarante o con il suo rappresentante personale
		boolean propria = codFiscFornitore.equals( codFiscDichiarante )    ||                   
				(
						codFiscFornitore.equals( codFiscRappresentante ) && 
						rappresentantePersonale
				)
				;
		
	    // The intermediary block is required either for supplier type 10 sending on behalf of
	    // someone else, or whenever any of the fields 218 to 223 is filled.
	    if ( ( tipoFornitore == 10 && !propria ) || esisteIntermediario )
	    {
		     if ( Util.isNonValorizzato(codFiscIntermediario) )
		     {
		         rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1074" ,
		                  "XXX93", "", "" );
		     }             
		     
		     if ( BI(220) == 0 )
		     {    
		         rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1016" , 
		                  "XXY20", "", "" );
		     }
		     
		     // A non-zero BI(221) is only valid when BI(211) is also non-zero (1389).
		     if ( BI(221) != 0 && BI(211) == 0)
	         {
		         rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1389", 
		                  "XXY21", "", "" );
	         }
		     
		     if ( BI(222) == 0 )
		     {
		         rc = Diagnostici.DIA( rc , codGravDatiIncoerenti , codFiscDichiarante , "1309" , 
		                  "XXY22", "", "" );
		     }
	    }

		// Supplier type 6 needs an 11-digit numeric declarant code (1305), and the supplier must
		// be either the declarant or the intermediary (1306).
		if ( tipoFornitore == 6 )
	    {
		
		     if (   !Util.isNumericoAssoluto(codFiscDichiarante) ||
		              codFiscDichiarante.length() != 11 )
		     {
		         rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1305" , "XXB02", codFiscDichiarante, "" ); 	
		     }
		       
		     if ( !codFiscFornitore.equals( codFiscDichiarante ) && !codFiscFornitore.equals( codFiscIntermediario ) )
		     {
		         rc = Diagnostici.DIA( rc , CODGRAV , codFiscDichiarante , "1306" , "XXB02", "", "" );
		     }
	    }
		
	    // Supplier types 7 and 8 require BS(250).
	    if ( ( tipoFornitore == 7 ) || ( tipoFornitore == 8 ) )
	    {
	        
	        if ( BS(250).trim().length() == 0 )
	        {
	            rc = Diagnostici.DIA( rc, CODGRAV, codFiscDichiarante, "1016", "XXY32", "", "" );
	        }
	    }
	    
	    return rc;
	}
    
    /**
     * Compares the record counts declared in the trailer with the counts passed in ctrRecords,
     * indexed by the CTR_ constants. Every mismatch is a warning 1018 carrying both values; for
     * example ZD(3) equal to 5 with ctrRecords[CTR_B_INDEX] equal to 4 raises it on XXZ03.
     */
    public int liquidaTRecZ( int[] ctrRecords ) 
    {
        int rc = 0;
		
		// The trailer diagnostics carry this fixed placeholder instead of a real tax code.
		String cfRecZ = "ZZZZZZZZZZZZZZZZ";
		
	    // The B count is compared for every model; models outside the lists below get only this
	    // check.
	    if ( ZD(3) != ctrRecords[CTR_B_INDEX] )
	    {
	        rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ03", ZD(3), ctrRecords[CTR_B_INDEX] );
	    }
	            
        // The unified models check ten further counters, ZD(4) to ZD(14) except ZD(3), against the
        // C to X slots.
        if ( TIPO_MODELLO.equals("UNI") || TIPO_MODELLO.equals("U50") || 
             TIPO_MODELLO.equals("U60") || TIPO_MODELLO.equals("U61") )
        {
	        if ( ZD(4) != ctrRecords[CTR_C_INDEX] )
	        {
	            rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ04", ZD(4), ctrRecords[CTR_C_INDEX] );
	        }
			
	        if ( ZD(5) != ctrRecords[CTR_D_INDEX] )
	        {
	            rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ05", ZD(5), ctrRecords[CTR_D_INDEX] );
	        }			
			
			if ( ZD(6) != ctrRecords[CTR_E_INDEX] )
			{
			    rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ06", ZD(6), ctrRecords[CTR_E_INDEX] ); 
			}
		
		    if ( ZD(7) != ctrRecords[CTR_I_INDEX] )
		    {
		        rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ07", ZD(7), ctrRecords[CTR_I_INDEX] );
		    }
			
			if ( ZD(8) != ctrRecords[CTR_L_INDEX] )
			{
			    rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ08", ZD(8), ctrRecords[CTR_L_INDEX] );
			}
			
			if ( ZD(9) != ctrRecords[CTR_Q_INDEX] )
			{
			    rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ09", ZD(9), ctrRecords[CTR_Q_INDEX] );
			}
			
			if ( ZD(10) != ctrRecords[CTR_R_INDEX] )
			{
			    rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ10", ZD(10), ctrRecords[CTR_R_INDEX] );
			}				
			
			if ( ZD(11) != ctrRecords[CTR_S_INDEX] )
			{
			    rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ11", ZD(11), ctrRecords[CTR_S_INDEX] );
			}
			
			if ( ZD(12) != ctrRecords[CTR_T_INDEX] )
			{
			    rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ12", ZD(12), ctrRecords[CTR_T_INDEX] );
			}
			
			if ( ZD(13) != ctrRecords[CTR_U_INDEX] )
			{
			    rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ13", ZD( 13 ), ctrRecords[CTR_U_INDEX] );
			}			
			
			if ( ZD(14) != ctrRecords[CTR_X_INDEX] )
			{
			    rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ14", ZD( 14 ), ctrRecords[CTR_X_INDEX] );
			}			
        }
		
		// IVA, 770 and CAP compare only the variable-record counter in slot 1.
		if ( ( TIPO_MODELLO.equals("IVA") || TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("CAP") ) )
		{
			if ( ZD(4) != ctrRecords[CTR_RECVAR_INDEX] )
			{
			    rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ04", ZD( 4 ), ctrRecords[CTR_RECVAR_INDEX] );
			}
		}
		
		// 77S compares slot 1 and then F, G and H in slots 2, 3 and 4.
		if ( TIPO_MODELLO.equals("77S") )
		{
			if ( ZD(4) != ctrRecords[CTR_RECVAR_INDEX] )
			{
			   rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ04", ZD(4), ctrRecords[CTR_RECVAR_INDEX] );
			}
			
			if ( ZD(5) != ctrRecords[CTR_F_INDEX] )
			{
	            rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ05", ZD(5), ctrRecords[CTR_F_INDEX] );
			}
			
			if ( ZD(6) != ctrRecords[CTR_G_INDEX] )
			{
	            rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ06", ZD(6), ctrRecords[CTR_G_INDEX] );
			}
			
			
			if ( ZD(7) != ctrRecords[CTR_H_INDEX] )
			{
	            rc = Diagnostici.DIA( rc , CODWARNING , cfRecZ , "1018" , "XXZ07", ZD(7), ctrRecords[CTR_H_INDEX] );
			}	
			
		}
		
		return rc;
	}
	
	/**
	 * Formats a module number the same way soloSulPrimoModulo builds the suffix of a field key,
	 * Util.formNum with width 8.
	 */
	public String mod(int m)
	{
		return Util.formNum(8, m);
	}
	    
	/**
	 * Delegates to the Dichiarazione given to the constructor.
	 */
	public int numeroModuliQuadro(String quadro)
	{
		return dich.maxModuliDaQuadro(quadro);
	}
	
	/**
	 * Must be called before liquidaTRecB, which reads the flag when it computes
	 * codGravDatiIncoerenti and chooses the protocol branch.
	 */
	public void setBanchePoste(boolean banchePoste)
	{
	    this.banchePoste = banchePoste;
	}  
	
	/**
	 * liquidaTRecB overwrites this value at its start, so a value set here is used only by calls
	 * such as soloSulPrimoModulo that run without it.
	 */
	public void setcodGravDatiIncoerenti(int codGravDatiIncoerenti)
	{
	    this.codGravDatiIncoerenti = codGravDatiIncoerenti;
	}  
	
	public void setcodGravConferma(int codGravConferma)
	{
	    this.codGravConferma = codGravConferma;
	}  
	
	public void setcodFiscDichiarante(String codFiscDichiarante)
	{
	    this.codFiscDichiarante = codFiscDichiarante;
	}  
	
	/**
	 * Must be set before liquidaTRecB; the values 6, 7, 8 and 10 choose the supplier-specific
	 * checks.
	 */
	public void setTipoFornitore(int tipoFornitore)
	{
	    this.tipoFornitore = tipoFornitore;
	}
	
	
	
	
	
	
	
	// Segnala i campi indicati se compilati su moduli successivi al primo
	protected int soloSulPrimoModulo( String[] campi, String cfPerc )
	{
	    int rc = 0;
	            
	    // A null array gives 0 without any diagnostic.
	    if ( campi == null )
	    {
	        return rc;
	    }
	            
	    int    len = campi.length;
	    int     MaxModQuadro;
	    
	    String    codCampo   = "";
	    String     quadro    = "";
	    String modCorrente    = "";
	    String rigaColonna    = "";
	    
	    for ( int j = 0; j < len; j++ )
	    {
	        codCampo   = campi[j];
	        // Each code must be 8 characters: a 2-character quadro followed by a 6-character
	        // row-column. The key checked is the code plus the module number from Util.formNum(8,
	        // i), for modules 2 up to the quadro's maximum, so module 1 is never flagged.
	        if ( codCampo.length() == 8 )
	        {
			    quadro     = codCampo.substring( 0, 2 );
			    rigaColonna = codCampo.substring( 2, 8 );
			
			    MaxModQuadro = dich.maxModuliDaQuadro(quadro);
	
			    for ( int i = 2; i <= MaxModQuadro; i++ )
	            {
				    modCorrente = Util.formNum( 8, i );
			        if ( dich.esisteCampo( new StringBuffer(codCampo).append(modCorrente).toString() ) )
					{
					    // The label passed is quadro + row-column + module, which is the same
					    // string as the key just looked up.
					    rc = Diagnostici.DIA( rc, codGravDatiIncoerenti, cfPerc, "1052", 
									          new StringBuffer(quadro).append(rigaColonna).append(modCorrente).toString(), "", "", "", "" );
					}
				}
	        }
		    else
		    {
	            // A code of the wrong length is printed to standard output and skipped; it adds
	            // nothing to rc.
	            System.out.println( "!!!ERRORE!!! - soloSulPrimoModulo(...): formato del codice campo errato: " + codCampo );
	        }
	            
	    }
	            
	    return rc;
	}
	
	
}
