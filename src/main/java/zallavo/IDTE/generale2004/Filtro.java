/*
 * Checks a fixed-width record file in one pass, all inside the constructor. It first tests the
 * file length against the record length, then tests fields of the first record: the type, the flow
 * code, the month, the fiscal code and two numeric fields. It then scans every line for length,
 * position of the 'A' and 'Z' records, 'B' record counts and key order. The outcome is left in
 * codiceErrore, which stays empty when no check fails. It also sets counters, the "MaxMod" maximum
 * in maxQuadri and memNoOrd, and the getters are meant to be read after construction.
 */
package zallavo.IDTE.generale2004;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class Filtro {

	  /**
	   * Counts lines read. After the scan it equals the number of lines in the file, because the
	   * final null read is taken back off.
	   */
	  private int recLetti = 0;
	  private String codiceErrore = "";
	  private long lFile = 0;
	  /**
	   * Set back to true at each 'B' record and cleared by the first key found out of order, so it
	   * describes only the current group.
	   */
	  private boolean ordinamento = true;
	  private Globali maxQuadri = new Globali();
	  private int ctrRecB =0;
	  /**
	   * Holds the ctrRecB value of each group where a key out of order was found, with at most one
	   * entry per group.
	   */
	  private Vector memNoOrd = new Vector();
	
	/**
	 * A remainder of 1 is accepted only when ammContiguita is set: with recordMaxLength 1900, 5700
	 * bytes passes, while 5701 passes only with the flag and otherwise gives 1060.
	 */
	public Filtro(String nomeFile,String tipoFlusso,int recordMaxLength,boolean ammContiguita) throws IOException
		{
		BufferedReader in = null;
		try 
		{
		char tmpresto[];

		String tipo17 = new String();


		int recZ=0;
		char aChar;
	
		tmpresto= new char[recordMaxLength];
		String qmodulo0=new String();
		String campo=new String();
		String mod=new String();
		String tipoR = new String();
		String posSc = new String();	
		String caricaSeiImporti6  = new String();	
		String caricaSeianni = new String();
		
        in = new BufferedReader(new FileReader(nomeFile));
        // The first line is read before the length checks so that the header tests below can use
        // it; recLetti becomes 1 here.
        String stringa = in.readLine();		
		recLetti++;
		File file = new File(nomeFile);
		lFile = file.length();

		if (lFile%recordMaxLength !=0 && lFile%recordMaxLength !=1)
		{
			codiceErrore ="1000";
		}
		else if (lFile%recordMaxLength ==1 && !ammContiguita)
		{
			codiceErrore ="1060";
			return;
		
		}
		else if (stringa == null)
		{
			codiceErrore ="1029";
			return;
		}
		else if (stringa.length() != 1898)
		{
			codiceErrore ="1043";
			in.close();
			return;
		}
	
		else if (stringa.charAt(0) != 'A')
		{
			codiceErrore ="0007";
			in.close();
			return;
		}
		
        else if (!stringa.substring(15,20).equals(tipoFlusso) && !(tipoFlusso.equals("SCE04") && stringa.substring(15,20).equals("SCS04")) )
		{
			codiceErrore ="1007";
			in.close();
			return;
		}
		else {					
		String cMeseImposta="";
		cMeseImposta= stringa.substring(20,22);
		boolean congiunta=false;
		if ( (cMeseImposta.trim()).equals("") || cMeseImposta.equals("00")) {  
				codiceErrore ="1063";
				in.close();
				return;
		}
		else { 
				     // Month "13" marks congiunta only for the UNI04, ELI04 and DEF04 flows;
				     // congiunta also skips the fiscal code check further down.
				     if (tipoFlusso.equals("UNI04") || tipoFlusso.equals("ELI04") || tipoFlusso.equals("DEF04")) 
				  {if (cMeseImposta.equals("13")) congiunta=true;
				  } 
				 
	    		   if (!Util.numerico(cMeseImposta) || cMeseImposta.indexOf('.') != -1  || cMeseImposta.indexOf(',') != -1 || cMeseImposta.indexOf(' ') != -1)  {
						  codiceErrore ="1064";
						  in.close();
						  return;	   	  
				      }				
				     else {
				          int inCMeseImposta= new Integer(cMeseImposta).intValue();
    			          // Accepted months are 1-3 and 5-10, plus 13 when congiunta; 4, 11, 12
    			          // and anything above 13 give 1064.
    			          if ((inCMeseImposta<1) || (inCMeseImposta==4) || (       ((inCMeseImposta>10) && !congiunta))       )
				       	    {
	 		   	  	              codiceErrore ="1064";
								   in.close();
								   return;	   	  
				       	    }	 		
				          else {	 		
					   	  
					   	  	 String codiceFiscaleProg=stringa.substring(22,38);
						     if ((codiceFiscaleProg.trim()).equals("") || (codiceFiscaleProg.trim()).equals("00000000000")                        ) {    
								      codiceErrore ="1061";
									  in.close();
									  return;
								  	  	  								      			
    						 } 
					         else {
    		                          if (!congiunta) {
					              	  	 if (!(Util.controlloCF(codiceFiscaleProg))) 
							   		     { codiceErrore ="1062";
							   		     in.close();
							   		     return;
							   		     }
							     }	
							     
   		  					          // IVC flows skip the numeric checks on columns 521-529 and
   		  					          // the 1046 rule after the scan.
   		  					          boolean unchecked = tipoFlusso.startsWith("IVC");
   		  					          String zeri = new String("0000");
   		  					          if (!unchecked) {
						   	   	          caricaSeiImporti6 = stringa.substring(521,525);
						   	   	          caricaSeianni = stringa.substring(525,529);
						   	   	          
   		  					          	
				   	   	              	if (!Util.isNumericoAssoluto(caricaSeiImporti6)) {
				   	   	              		codiceErrore ="1044";
									 	   	in.close();
									 	   	return;
				   	   	              	}
				   	   	              	if (!Util.isNumericoAssoluto(caricaSeianni)) {
				   	   	              		codiceErrore ="1045";
									 	   	in.close();
									 	   	return;
				   	   	              	}
   		  					          }	
   		  					          // A file of 3800 bytes or fewer is rejected with the same
   		  					          // code as a file with no first line.
   		  					          if ( file.length() <= 3800)
  									  {
    		  				   	   		codiceErrore ="1029";
				  			           	in.close();
								 	   	return;
   		  					   	   	}
   		  					          	
					     	  	   
						      // The first line is scanned again here; its 'A' passes because
						      // recLetti is still 1 at that point.
						      while(stringa != null )
						      { 
							   	if (stringa.length() != 1898)
								{
								 codiceErrore ="0006";
								 in.close();
								 return;
								}							  
					      	    else if (recZ!=0)
								{
						 		 codiceErrore ="0011";
								 in.close();
								 return;
								}
						      
						     aChar = stringa.charAt(0);
						     switch (aChar)
						     {
							 	   case 'Z' :  
						  	 	  recZ=1;
							   	   break;
						  
							      case 'A'  :
						  	      if (recLetti > 1){
							          codiceErrore ="0008";
									  in.close();
								 	  return;
						  		   }	   
                         	   		break;	
 						      // A 'B' starts a new group: tipoR is cleared so the next record type
 						      // compares against an empty string, and the order flag is reset.
 						      case 'B'  :
                            	   tipoR = new String();
                                   ctrRecB++;
								        ordinamento = true;
                                   break;
                                   
                                         	   		
 	                       	  // Order is checked on two levels: the record type against the
 	                       	  // previous type in the group, then the key in columns 17-25 against
 	                       	  // the previous key of the same type. For example, with keys
 	                       	  // "00000002" then "00000001" under one type, the flag is cleared and
 	                       	  // ctrRecB is stored.
 	                       	  default :
                       	   		  tipo17 = stringa.substring(0,1);
                       	   		  if (!tipo17.equals(tipoR))
    							  {
                      	   		  	  verificaOrdinamento(tipo17,tipoR);
                      	   		  	  tipoR = tipo17;
                	   		  	  mod= new String();	                      	   		  
                        	      }
                       	   		  campo = stringa.substring(17,25);
                          		  // Only numeric keys can raise "MaxMod", through riempiMaxQuadri.
                          		  riempiMaxQuadri(campo.trim());
                                  verificaOrdinamento(campo,mod);
                                  mod = campo;
                        	}
                 	    stringa = in.readLine();
						recLetti++;
						}
						if (recZ==0)
						{
							codiceErrore ="0009";
						    in.close();
							return;
						}
						// The loop ends only on a null read, and that read was counted, so it is
						// subtracted here.
						recLetti--;	
	    				if (!unchecked) {
	    				// A field counts as filled when it is neither "0000" nor blank; with more
	    				// than one 'B' record, having both fields filled gives 1046.
	    				boolean primoCR1 = !(caricaSeiImporti6.equals(zeri)) && caricaSeiImporti6.trim().length() != 0;
	    				boolean primoCR2 = !(caricaSeianni.equals(zeri)) && caricaSeianni.trim().length() != 0;
	    				if (ctrRecB > 1)
	    				{
	    					if (primoCR1 && primoCR2) {
	    						codiceErrore ="1046";
							}
	    				}}	
							in.close();
							return;
					         }
				          }
				     }
		}
		}
		}

			   catch (FileNotFoundException e)
			     {codiceErrore ="1010";
	   		     return;}
			   finally
			     {if (in != null) in.close();}

		}

	  public String getCodiceErrore() {
		return codiceErrore;
		}
	  public int getCtrRecB() {
			return ctrRecB;
		}
	  public long getLFile() {
		return lFile;
		}
	  public Globali getMaxQuadri() {
		if (maxQuadri == null) {
			try {
				maxQuadri = new Globali();
			} catch (java.lang.Throwable ivjExc) {
				System.err.println("Exception creating maxQuadri property.");
			}
		}
		return maxQuadri;
		}
	  public Vector getMemNoOrd() {
		if (memNoOrd == null) {
			try {
				memNoOrd = new Vector();
			} catch (java.lang.Throwable ivjExc) {
				System.err.println("Exception creating memNoOrd property.");
			}
		}
		return memNoOrd;
		}
	  public boolean getOrdinamento() {
				return ordinamento;
			}
	  public int getRecLetti() {
				return recLetti;
			}
	  /**
	   * aggiornaModulo keeps the largest value, so trimmed keys "3" and then "2" leave "MaxMod" at
	   * 3.
	   */
	  public void riempiMaxQuadri(String stringa)
	   {
		if (Util.isNumericoAssoluto(stringa)) maxQuadri.aggiornaModulo("MaxMod",new Integer(stringa).intValue());
	   }
	  
	  /**
	   * Compares strings with compareTo, which is lexicographic. Once the flag is false no further
	   * keys are checked until the next 'B' resets it.
	   */
	  private void verificaOrdinamento(String nuovo,String vecchio) {
		if (ordinamento){
	  	   if (nuovo.compareTo(vecchio) < 0) {
	 		  ordinamento = false;
	 		  memNoOrd.addElement(new Integer(ctrRecB));
	 		  }
		  }
	  }
	}
