/*
 * Checks and normalizes a declaration made of fixed records A, B and Z, each held in a
 * RecordParser, plus variable fields collected as Campo entries in a Dichiarazione.
 * riempiDichiarazione cuts a variable record into 24-character slots and rejects blanks,
 * duplicates, unknown codes and bad module numbers; it then passes each remaining field to every
 * casoXX method. Each casoXX method acts only when the field's format code from getControlli
 * matches its own, normalizes the value, updates maxQuadri and stores the field. The
 * controllaFissa and preliquidaFissa methods check the fixed records position by position, and
 * preliquida applies constraint, identifier, date and province checks to the stored fields. Each
 * check threads its result through an rc value, and riempiControlli plus the record setters must
 * run before any check.
 */
package zallavo.IDTE.generale2005;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.generale2008.Globali;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ControlliCampo;
import zallavo.IDTE.resources.RecordParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public abstract class Modello {
	/**
	 * Appended to TIPO_MODELLO to build the supply code, the module name and the resource file
	 * names read by riempiRecordA/B/Z.
	 */
	protected String ANNO;
	/**
	 * Header record read by position through AD/AF/AI/AL/AS, and checked by controllaFissaA and
	 * preliquidaFissaA.
	 */
	protected RecordParser recordA;
	/**
	 * Second fixed record; BS(2) from it is the identifier passed to almost every diagnostic in
	 * this class.
	 */
	protected RecordParser recordB;
	protected RecordParser recordZ;
	/**
	 * Created eagerly; getDichiarazione rebuilds it if setDichiarazione later stored null.
	 */
	protected Dichiarazione dich = new Dichiarazione();
	protected boolean flagConferma = false;
	public boolean flagFornitoreUfficio=false;
	/**
	 * Compared with "730", "770" and "77S" to switch the 'D' key remapping, the cfPerc lookup and
	 * the varGlob marking; also selects the control table in getControlli.
	 */
	protected String TIPO_MODELLO;

	/**
	 * Every casoXX method updates this with the field's quadro and numeric module number when it
	 * accepts a value.
	 */
	protected Globali maxQuadri=new Globali();
	/**
	 * Receives scriviImporto(...,12) when a "730" field fails a check whose level is 12.
	 */
	protected Globali varGlob=new Globali();


	public Modello() {
	}

	/**
	 * Reads position indice of record A, trims it and converts it to double; any exception (null
	 * parser, missing position, unparsable text) yields 0, so a blank field and a real zero look
	 * the same to callers. AF, AI and AL below follow the same pattern.
	 */
	public double AD(int indice){
		try{
		return(Util.valoreDouble((recordA.prendiValore(indice)).trim()));
		}catch(Exception e){
			return(0);
		}
	}
	public float AF(int indice){
		try{
		return(Util.valoreFloat((recordA.prendiValore(indice)).trim()));
		}catch(Exception e){
			return(0);
		}
	}
	/**
	 * Uses Integer.parseInt directly, so " 7 " gives 7 after trimming, while "7,0" or an empty
	 * string falls into the catch and gives 0.
	 */
	public int AI(int indice){
		try{
		return(Integer.parseInt((recordA.prendiValore(indice)).trim()));
		}catch(Exception e){
			return(0);
		}
	}
	public long AL(int indice){
		try{
		return(Long.parseLong((recordA.prendiValore(indice)).trim()));
		}catch(Exception e){
			return(0);
		}
	}
	/**
	 * Returned untrimmed and without a catch, unlike the numeric readers above.
	 */
	public String AS(int indice){
		return(recordA.prendiValore(indice));
	}
	/**
	 * Parses the declaration value of codice as a long and tests it with Util.isInside; there is
	 * no catch, so an absent or non-numeric value makes Long.parseLong throw NumberFormatException
	 * to the caller.
	 */
	public boolean B(String codice,String range){
		return(Util.isInside(Long.parseLong(getDichiarazione().prendiValoreCampo(codice)),range));
	}
	/**
	 * Record B counterpart of AD: trimmed, converted, and 0 on any exception.
	 */
	public double BD(int indice){
		try{
		return(Util.valoreDouble((recordB.prendiValore(indice)).trim()));
		}catch(Exception e){
			return(0);
		}
	}
	public float BF(int indice){
		try{
		return(Util.valoreFloat((recordB.prendiValore(indice)).trim()));
		}catch(Exception e){
			return(0);
		}
	}
	public int BI(int indice){
		try{
		return(Integer.parseInt((recordB.prendiValore(indice)).trim()));
		}catch(Exception e){
			return(0);
		}
	}
	public long BL(int indice){
		try{
		return(Long.parseLong((recordB.prendiValore(indice)).trim()));
		}catch(Exception e){
			return(0);
		}
	}
	/**
	 * Untrimmed like AS; BS(2) is the identifier every casoXX diagnostic uses.
	 */
	public String BS(int indice){
		return(recordB.prendiValore(indice));
	}

	/**
	 * Accepts formats 1 and 4 with no content check beyond trimming; rc is never changed, so it
	 * always returns 0.
	 */
	public int casoANPR(String codice,Campo mioCampo){
		// The control key is the first 8 characters: quadro (2), riga (3) and colonna (3); a
		// codice shorter than 8 makes substring throw. For "730", a 'D' in the third position
		// becomes '0', so "ABD00100" is looked up as "AB000100".
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		if(getControlli().getFormato(appoCodiceD)==1 || getControlli().getFormato(appoCodiceD)==4){
			String s=mioCampo.getValore().trim();
			mioCampo.setValore(s);
			// Runs even in ASSISTENZA, where the add below is skipped; in that mode
			// controlliFormaliAssistenza passes fields taken from the declaration itself.
			maxQuadri.aggiornaModulo(mioCampo.getQuadro(),Util.valoreInt(mioCampo.getNumModello()));
			if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
				getDichiarazione().addElementSort(mioCampo);
		}
		return rc;
	}

	public int casoCB(String codice,Campo mioCampo,String cfPerc){
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		// Format 300 is a single flag: after trimming, "1" is stored, "0" is silently left out of
		// the declaration, and any other text produces code 1030 at level 16.
		if(getControlli().getFormato(appoCodiceD)==300){
			// Normalizzazione del blanking
			String s=mioCampo.getValore().trim();
			if(s.equals("1")||s.equals("0")){
				if(s.equals("1")){
					mioCampo.setValore(s.trim());
					maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
					if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
						getDichiarazione().addElementSort(mioCampo);
				}
			}else{
				rc=Diagnostici.DIA(rc,16,BS(2),"1030",codice,mioCampo.getValore(),"",0,cfPerc);
			}
		}
		return rc;
	}

	public int casoCBx(String codice,Campo mioCampo,String cfPerc){
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		int lc;
		int	num;
		num=getControlli().getFormato(appoCodiceD);

		// The format number packs a kind and a width: hundreds digit 3 means a string of 0/1
		// characters, and num%100 is its exact length. Format 305 gives lc=5, so "10010" is
		// stored, "00000" is dropped, "10210" gives 1030 and "1001" gives 1030. Format 300 itself
		// has lc=0 and is left to casoCB.
		lc=(num%100);
		if(	num/100==3 &&	1<=lc && lc<=16	){
			// Normalizzazione
			String s=mioCampo.getValore().trim();
			if(s.length()==lc){
				// Controllo caratteri
				boolean errore=false;
				int i,zeri=0;
				// The loop stops at the first character that is not '0' or '1', so zeri counts
				// only the zeros before it; on success i ends equal to lc.
				for(i=0;!errore && i<lc;i++){
					if(!(s.charAt(i)=='1'||s.charAt(i)=='0'))errore=true;
					if(s.charAt(i)=='0')zeri++;
				}
				if(!errore){
					// i!=zeri means at least one '1' is present; an all-zero string is not stored
					// and is not reported.
					if(i!=zeri){
						mioCampo.setValore(s.trim());
						maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
						if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
							getDichiarazione().addElementSort(mioCampo);
					}
				}else
					rc=Diagnostici.DIA(rc,16,BS(2),"1030",codice,mioCampo.getValore(),"",0,cfPerc);
			}else
				rc=Diagnostici.DIA(rc,16,BS(2),"1030",codice,mioCampo.getValore(),"",0,cfPerc);
		}
		return rc;
	}

	public int casoCFPICN(String codice,Campo mioCampo,String cfPerc){
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		// Formats 2, 3 and 12 are only length-checked here: a trimmed length of 16 or 11 is
		// stored, so "12345" gives 1030. Content is validated later in preliquida with
		// controlloCF, controlloPI or controlloCN.
		if(getControlli().getFormato(appoCodiceD)==2||getControlli().getFormato(appoCodiceD)==3 || getControlli().getFormato(appoCodiceD)==12){
			// Normalizzazione
			String s=mioCampo.getValore().trim();
			if(s.length()==16){
				mioCampo.setValore(s);
				maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
				if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
					getDichiarazione().addElementSort(mioCampo);
			}else if(s.length()==11){
				mioCampo.setValore(s);
				maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
				if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
					getDichiarazione().addElementSort(mioCampo);
			}else
				rc=Diagnostici.DIA(rc,16,BS(2),"1030",codice,mioCampo.getValore(),"",0,cfPerc);
		}
		return rc;
	}

	public int casoDA(String codice,Campo mioCampo,String cfPerc){
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		// Format 5 needs exactly four digits with no '.' or ','. Non-numeric text gives 1011, a
		// wrong length gives 1030, and "0000" is dropped silently. preliquida later validates the
		// value by prefixing "0101" and calling controlloData.
		if(getControlli().getFormato(appoCodiceD)==5){
			// Normalizzazione
			String s=mioCampo.getValore().trim();
			if(Util.numerico(s) && s.indexOf('.')==-1 && s.indexOf(',')==-1){
				// Controllo validita
				if(s.length()==4){
					if(Long.parseLong(s)!=0){
						mioCampo.setValore(s);
						// Aggiorna max Quadro
						maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
						if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
							getDichiarazione().addElementSort(mioCampo);
					}
				}else
					rc=Diagnostici.DIA(rc,16,BS(2),"1030",codice,mioCampo.getValore(),"",0,cfPerc);
			}else
				rc=Diagnostici.DIA(rc,16,BS(2),"1011",codice,mioCampo.getValore(),"",0,cfPerc);
		}
		return rc;
	}

	public int casoDN(String codice,Campo mioCampo,String cfPerc){
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		// Format 11 takes up to 8 digits; non-numeric and too-long values both give 1030 here, not
		// 1011. Zero is stored, unlike casoDA and casoDx.
		if(getControlli().getFormato(appoCodiceD)==11){
			// Normalizzazione
      String s=mioCampo.getValore().trim();
			if(Util.numerico(s) && s.indexOf('.')==-1 && s.indexOf(',')==-1 && (s.length()<=8)){
			// Scarta zeri in testa
				mioCampo.setValore(Util.formNum(8,Long.parseLong(s)));
				maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
				if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
					getDichiarazione().addElementSort(mioCampo);
			}else
				rc=Diagnostici.DIA(rc,16,BS(2),"1030",codice,mioCampo.getValore(),"",0,cfPerc);
		}
		return rc;
	}

	public int casoDT(String codice,Campo mioCampo,String cfPerc){
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		// Same handling as casoDN but for format 200; preliquida later checks these values with
		// controlloData and against the current date, giving code 1077.
		if(getControlli().getFormato(appoCodiceD)==200){
			// Normalizzazione
      String s=mioCampo.getValore().trim();
			if(Util.numerico(s) && s.indexOf('.')==-1 && s.indexOf(',')==-1 && (s.length()<=8)){
			// Scarta zeri in testa
				mioCampo.setValore(Util.formNum(8,Long.parseLong(s)));
				maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
				if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
					getDichiarazione().addElementSort(mioCampo);
			}else
				rc=Diagnostici.DIA(rc,16,BS(2),"1030",codice,mioCampo.getValore(),"",0,cfPerc);
		}
		return rc;
	}

	public int casoDx(String codice,Campo mioCampo,String cfPerc){
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		int lc;
		int	num;
		num=getControlli().getFormato(appoCodiceD);

		// Hundreds digit 2 with width lc = num%100. For format 206 (lc=6), " 0123" becomes
		// formNum(6,123); "1234567" gives 1030; "12a" gives 1011; "000" is dropped. Format 200 has
		// lc=0, so casoDT handles it instead.
		lc=(num%100);
		if(	num/100==2 &&	1<=lc && lc<=16	){
			// Normalizzazione
      String s=mioCampo.getValore().trim();
			if(Util.numerico(s) && s.indexOf('.')==-1 && s.indexOf(',')==-1){
				// Controllo validita
				if(s.length()<=lc){
					if(Long.parseLong(s)!=0){
						// Scarta zeri in testa
						mioCampo.setValore(Util.formNum(lc,Long.parseLong(s)));
						maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
						if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
							getDichiarazione().addElementSort(mioCampo);
					}
				}else
					rc=Diagnostici.DIA(rc,16,BS(2),"1030",codice,mioCampo.getValore(),"",0,cfPerc);
			}else
				rc=Diagnostici.DIA(rc,16,BS(2),"1011",codice,mioCampo.getValore(),"",0,cfPerc);
		}
		return rc;
	}

	public int casoNP(String codice,Campo mioCampo,String cfPerc){
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		// Format 10 is a non-negative integer stored as typed, without reformatting. A negative
		// value gives 1078, zero is dropped, and non-numeric text gives 1011.
		if(getControlli().getFormato(appoCodiceD)==10){
			// Normalizzazione
      String s=mioCampo.getValore().trim();
			if(Util.numerico(s) && s.indexOf('.')==-1 && s.indexOf(',')==-1){
				// Controllo validita
				if(Long.parseLong(s)>=0){
					if(Long.parseLong(s)!=0){
						mioCampo.setValore(s);
						maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
						if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
							getDichiarazione().addElementSort(mioCampo);
					}
				}else
					rc=Diagnostici.DIA(rc,16,BS(2),"1078",codice,mioCampo.getValore(),"",0,cfPerc);
			}else
				rc=Diagnostici.DIA(rc,16,BS(2),"1011",codice,mioCampo.getValore(),"",0,cfPerc);
		}
		return rc;
	}

	public int casoNU(String codice,Campo mioCampo,String cfPerc){
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		// Format 100 has no sign or length check here; a non-zero value is stored as typed, zero
		// is dropped, and non-numeric text gives 1011. Format 100 has lc=0, so casoNx never claims
		// it.
		if(getControlli().getFormato(appoCodiceD)==100){
			// Normalizzazione
      String s=mioCampo.getValore().trim();
			if(Util.numerico(s) && s.indexOf('.')==-1 && s.indexOf(',')==-1){
				// Controllo validita se un uno allora li metto
					if(Long.parseLong(s)!=0){
						mioCampo.setValore(s);
						maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
						if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
							getDichiarazione().addElementSort(mioCampo);
					}
			}else
				rc=Diagnostici.DIA(rc,16,BS(2),"1011",codice,mioCampo.getValore(),"",0,cfPerc);
		}
		return rc;
	}

	public int casoNx(String codice,Campo mioCampo,String cfPerc){
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		int lc;
		int	num;
		num=getControlli().getFormato(appoCodiceD);

		// Hundreds digit 1 with width lc, combining the checks of casoNP and casoDx. For format
		// 112 (lc=12), the order is: non-numeric gives 1011, longer than 12 gives 1030, negative
		// gives 1078, zero is dropped, and anything else is stored as formNum(12, n).
		lc=(num%100);
		if(	num/100==1 &&	1<=lc && lc<=16	){
			// Normalizzazione
      String s=mioCampo.getValore().trim();
			if(Util.numerico(s) && s.indexOf('.')==-1 && s.indexOf(',')==-1){
				// Controllo validita
				if(s.length()<=lc){
					if(Long.parseLong(s)>=0){
						if(Long.parseLong(s)!=0){
							// Scarta zeri in testa
							mioCampo.setValore(Util.formNum(lc,Long.parseLong(s)));
							maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
							if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
								getDichiarazione().addElementSort(mioCampo);
						}
					}
					else
						rc=Diagnostici.DIA(rc,16,BS(2),"1078",codice,mioCampo.getValore(),"",0,cfPerc);
				}else
					rc=Diagnostici.DIA(rc,16,BS(2),"1030",codice,mioCampo.getValore(),"",0,cfPerc);
			}else
				rc=Diagnostici.DIA(rc,16,BS(2),"1011",codice,mioCampo.getValore(),"",0,cfPerc);
		}
		return rc;
	}

	public int casoPC(String codice,Campo mioCampo,String cfPerc){
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		// Format 6 uses a comma as the decimal mark, and a '.' is rejected with 1030. The comma is
		// swapped for '.' only to test the range 0..100, and the stored value keeps the comma.
		// "45,5" is stored, "120" gives 1012, and zero is accepted, unlike casoQU.
		if(getControlli().getFormato(appoCodiceD)==6){
			// Normalizzazione
      String s=mioCampo.getValore().trim();
			if(Util.numerico(s) && s.indexOf('.')==-1){
				String s2=s.replace(',','.');
				// Controllo validita
				if(Util.valoreDouble(s2)<=100&&Util.valoreDouble(s2)>=0){
					mioCampo.setValore(s);
					maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
					if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
						getDichiarazione().addElementSort(mioCampo);
				}else
					rc=Diagnostici.DIA(rc,16,BS(2),"1012",codice,mioCampo.getValore(),"",0,cfPerc);
			}else
				rc=Diagnostici.DIA(rc,16,BS(2),"1030",codice,mioCampo.getValore(),"",0,cfPerc);
		}
		return rc;
	}

	public int casoQU(String codice,Campo mioCampo,String cfPerc){
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		// Format 7 is a comma-decimal amount with no range or decimal-count limit; a zero value
		// such as "0,00" is left out of the declaration without a diagnostic.
		if(getControlli().getFormato(appoCodiceD)==7){
			// Normalizzazione
      String s=mioCampo.getValore().trim();
			if(Util.numerico(s) && s.indexOf('.')==-1){
				// Controllo validita
				if(Double.valueOf(Util.replaceString(s,",",".")).doubleValue()!=0.00){
					// conserva ,
					mioCampo.setValore(s);
					maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
					if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
						getDichiarazione().addElementSort(mioCampo);
				}
			}else
				rc=Diagnostici.DIA(rc,16,BS(2),"1030",codice,mioCampo.getValore(),"",0,cfPerc);
		}
		return rc;
	}

	public int casoVN(String codice,Campo mioCampo,String cfPerc){
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		// Format 14 allows any non-zero value, negatives included, with at most two digits after
		// the comma. "12,345" gives 1041, "12,34" is stored, and zero is dropped silently.
		if(getControlli().getFormato(appoCodiceD)==14){
			// Normalizzazione
      String s=mioCampo.getValore().trim();
			if(Util.numerico(s) && s.indexOf('.')==-1){
				// Controllo validita
				if(Double.valueOf(Util.replaceString(s,",",".")).doubleValue()!=0){
					int idx;
					// Non piu' di due cifre decimali
					if((idx=s.indexOf(','))!=-1 && s.substring(idx+1).length()>2)
						rc=Diagnostici.DIA(rc,16,BS(2),"1041",codice,mioCampo.getValore(),"",0,cfPerc);
					else{
						mioCampo.setValore(s);
						maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
						if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
							getDichiarazione().addElementSort(mioCampo);
					}
				}
			}else
				rc=Diagnostici.DIA(rc,16,BS(2),"1030",codice,mioCampo.getValore(),"",0,cfPerc);
		}
		return rc;
	}

	public int casoVP(String codice,Campo mioCampo,String cfPerc){
		String appoCodiceD=codice.substring(0,8);
		// Per 730
		if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());

		int rc=0;
		// Format 13 must be strictly positive, with the same two-decimal limit as casoVN. Zero or
		// a negative value gives 1030, where casoVN drops zero silently.
		if(getControlli().getFormato(appoCodiceD)==13){
			// Normalizzazione
      String s=mioCampo.getValore().trim();
			if(Util.numerico(s) && s.indexOf('.')==-1){
				// Controllo validita
				if(Double.valueOf(Util.replaceString(s,",",".")).doubleValue()>0){
					int idx;
					// Non piu' di due cifre decimali
					if((idx=s.indexOf(','))!=-1 && s.substring(idx+1).length()>2)
						rc=Diagnostici.DIA(rc,16,BS(2),"1041",codice,mioCampo.getValore(),"",0,cfPerc);
					else{
						mioCampo.setValore(s);
						maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
						if(BaseTelem.currentSystem!=BaseTelem.ASSISTENZA)
							getDichiarazione().addElementSort(mioCampo);
					}
				}else
					rc=Diagnostici.DIA(rc,16,BS(2),"1030",codice,mioCampo.getValore(),"",0,cfPerc);
			}else
				rc=Diagnostici.DIA(rc,16,BS(2),"1030",codice,mioCampo.getValore(),"",0,cfPerc);
		}
		return rc;
	}

	/**
	 * Walks record A in order: the 0-based index i picks the format from getRecordAcontrolli,
	 * while impostaValore takes the 1-based position i+1. The diagnostic code is "XXA" followed by
	 * i+1 at width 2.
	 */
	public int controllaFissaA(){
		String valore;
		int controllo;
		String vincoli;
		int rc=0;
		int i=0;
		String cod;
		for (Enumeration e=recordA.elements();e.hasMoreElements();i++){
			valore=(String)e.nextElement();
			controllo=getRecordAcontrolli().getFormatoAt(i);
			vincoli=getRecordAcontrolli().getVincoliAt(i);
			cod="XXA"+Util.formNum(2,i+1);
			if((controllo==100) || (controllo==200)){
				// Formats 100 and 200 must be plain digits; a space counts as an error here. A
				// failing value gets level 4 and is overwritten with "0", or "00000000" for 200,
				// so preliquidaFissaA can later parse it.
				if(!Util.numerico(valore) || valore.indexOf('.')!=-1 || valore.indexOf(',') != -1 ||	valore.indexOf(' ') != -1){
					rc=Diagnostici.DIA(rc,4,"AAAAAAAAAAAAAAAA","1011",cod,valore,"");
					valore="0";
					if(controllo==200)valore="00000000";
					recordA.impostaValore(valore,i+1);
				}
			}
		}
		return rc;
	}

	/**
	 * Same walk over record B, with more formats handled and level 16 diagnostics tied to BS(2).
	 */
	public int controllaFissaB(){
		String valore;
		int controllo;
		String vincoli;
		int rc=0;
		int i=0;
		String cod="";
		for (Enumeration e=recordB.elements();e.hasMoreElements();i++){
			valore=(String)e.nextElement();
			controllo=getRecordBcontrolli().getFormatoAt(i);
			vincoli=getRecordBcontrolli().getVincoliAt(i);
			// Code prefix by 0-based position: up to 98 it is "XXB"+(i+1); from 99 to 198 it is
			// "XXX"+(i-99); above 198 it is "XXY"+(i-199). So i=150 gives "XXX51" and i=210 gives
			// "XXY11".
			if(i>98 && i<=198)
				cod="XXX"+Util.formNum(2,i-100+1);
			else if(i>198)
				cod="XXY"+Util.formNum(2,i-200+1);
			else
				cod="XXB"+Util.formNum(2,i+1);
			// Sostituzione alfabetici con blank
			if(controllo==8){
				recordB.impostaValore("",i+1);
			}
			// Sostituzione alfabetici con 0
			if(controllo==9){
				recordB.impostaValore("0",i+1);
			}
			if(controllo==300 ||(controllo==100) || (controllo==200) || controllo==3 || controllo==12){
				// A blank value is first turned into zeros of the same length via
				// Util.formNum(valore.length(),"0"), so a blank optional field passes
				// isNumericoAssoluto instead of triggering 1011.
				if(valore.trim().length()==0){
					valore=Util.formNum(valore.length(),"0");
					recordB.impostaValore(valore,i+1);
				}
				if(!Util.isNumericoAssoluto(valore)){
					rc=Diagnostici.DIA(rc,16,BS(2),"1011",cod,valore,"");
					valore="0";
					if(controllo==200)valore="00000000";
					recordB.impostaValore(valore,i+1);
				}
			}
			// Format 199 becomes thirteen zeros when blank, and also when it is not numeric or
			// contains '.' or ','; only the latter case reports 1011.
			if(controllo==199){
				if(valore.trim().length()==0){
					valore="0000000000000";
					getRecordB().impostaValore(valore,i+1);
				}else{
					if(!Util.numerico(valore) || valore.indexOf('.')!=-1 ||valore.indexOf(',')!=-1){
						rc=Diagnostici.DIA(rc,16,BS(2),"1011",cod,valore,"");
						valore="0000000000000";
						getRecordB().impostaValore(valore,i+1);
					}
				}
			}
			// Format 2 accepts a trimmed length of 16, 11 or 0; any other length is blanked and
			// reported with 1030, and the content is not checked here.
			if(controllo==2){
				if(valore.trim().length()!=16){
					if(valore.trim().length()!=11 && valore.trim().length()!=0){
						recordB.impostaValore("",i+1); 
						rc=Diagnostici.DIA(rc,16,BS(2),"1030",cod,valore,"");
					}
				}
			}
		}
		return rc;
	}

	/**
	 * Assistance-mode variant of controllaFissaB: it uses the same position codes but applies only
	 * the format 199 and format 2 rules. It skips the 8/9 substitution and the zero-fill and
	 * numeric check for 300/100/200/3/12.
	 */
	public int controllaFissaBAssistenza(){
		String valore;
		int controllo;
		String vincoli;
		int rc=0;
		int i=0;
		String cod="";
		for (Enumeration e=recordB.elements();e.hasMoreElements();i++){
			valore=(String)e.nextElement();
			controllo=getRecordBcontrolli().getFormatoAt(i);
			vincoli=getRecordBcontrolli().getVincoliAt(i);
			if(i>98 && i<=198)
				cod="XXX"+Util.formNum(2,i-100+1);
			else if(i>198)
				cod="XXY"+Util.formNum(2,i-200+1);
			else
				cod="XXB"+Util.formNum(2,i+1);
			if(controllo==199){
				if(valore.trim().length()==0){
					valore="0000000000000";
					getRecordB().impostaValore(valore,i+1);
				}else{
					if(!Util.numerico(valore) || valore.indexOf('.')!=-1 ||valore.indexOf(',')!=-1){
						rc=Diagnostici.DIA(rc,16,BS(2),"1011",cod,valore,"");
						valore="0000000000000";
						getRecordB().impostaValore(valore,i+1);
					}
				}
			}
			if(controllo==2){
				if(valore.trim().length()!=16){
					if(valore.trim().length()!=11 && valore.trim().length()!=0){
						recordB.impostaValore(""	,i+1); 
						rc=Diagnostici.DIA(rc,16,BS(2),"1030",cod,valore,"");
					}
				}
			}
		}
		return rc;
	}



	/**
	 * Record Z counterpart of controllaFissaA: "XXZ" codes, level 4, and the identifier
	 * "ZZZZZZZZZZZZZZZZ".
	 */
	public int controllaFissaZ(){
		String valore;
		int controllo;
		int rc=0;
		int i=0;
		String cod;
		for (Enumeration e=recordZ.elements();e.hasMoreElements();i++){
			valore=(String)e.nextElement();
			controllo=getRecordZcontrolli().getFormatoAt(i);
			cod="XXZ"+Util.formNum(2,i+1);
			if((controllo==100) || (controllo==200)){
				if(!Util.numerico(valore) || valore.indexOf('.')!=-1 || valore.indexOf(',') != -1 ||	valore.indexOf(' ') != -1){
					rc=Diagnostici.DIA(rc,4,"ZZZZZZZZZZZZZZZZ","1011",cod,valore,"");
					valore="0";
					if(controllo==200)valore="00000000";
					recordZ.impostaValore(valore,i+1);
				}
			}
		}
		return rc;
	}

	/**
	 * Runs every casoXX method on each declaration field of the given quadro, with an empty
	 * cfPerc. The format codes handled by the casoXX methods do not overlap, so at most one of
	 * them acts per field and the call order does not matter. The return codes are discarded.
	 */
	public void controlliFormaliAssistenza(String quadro){
		for (Enumeration e=getDichiarazione().elements();e.hasMoreElements();) {
			Campo mioCampo = (Campo)e.nextElement();
			if(quadro.equals(mioCampo.getQuadro())){
				casoANPR(mioCampo.getCodice(),mioCampo);
				casoCB(mioCampo.getCodice(),mioCampo,"");
				casoCBx(mioCampo.getCodice(),mioCampo,"");
				casoCFPICN(mioCampo.getCodice(),mioCampo,"");
				casoDA(mioCampo.getCodice(),mioCampo,"");
				casoDN(mioCampo.getCodice(),mioCampo,"");
				casoDT(mioCampo.getCodice(),mioCampo,"");
				casoDx(mioCampo.getCodice(),mioCampo,"");
				casoNP(mioCampo.getCodice(),mioCampo,"");
				casoNU(mioCampo.getCodice(),mioCampo,"");
				casoNx(mioCampo.getCodice(),mioCampo,"");
				casoPC(mioCampo.getCodice(),mioCampo,"");
				casoQU(mioCampo.getCodice(),mioCampo,"");
				casoVP(mioCampo.getCodice(),mioCampo,"");
				casoVN(mioCampo.getCodice(),mioCampo,"");
			}
		}
	}

	/**
	 * Single-field form of the same pass; the field is expected to come from the declaration,
	 * since the ASSISTENZA branch in each casoXX method never adds it.
	 */
	public void controlliFormaliAssistenza(String codice,Campo mioCampo){
		casoANPR(codice,mioCampo);
		casoCB(codice,mioCampo,"");
		casoCBx(codice,mioCampo,"");
		casoCFPICN(codice,mioCampo,"");
		casoDA(codice,mioCampo,"");
		casoDN(codice,mioCampo,"");
		casoDT(codice,mioCampo,"");
		casoDx(codice,mioCampo,"");
		casoNP(codice,mioCampo,"");
		casoNU(codice,mioCampo,"");
		casoNx(codice,mioCampo,"");
		casoPC(codice,mioCampo,"");
		casoQU(codice,mioCampo,"");
		casoVP(codice,mioCampo,"");
		casoVN(codice,mioCampo,"");
	}

	/**
	 * Same pass limited to fields whose quadro and module number both match exactly as strings, so
	 * a module must be given in the stored 8-character form.
	 */
	public void controlliFormaliAssistenza(String quadro,String modulo){
		for (Enumeration e=getDichiarazione().elements();e.hasMoreElements();) {
			Campo mioCampo = (Campo)e.nextElement();
			if(quadro.equals(mioCampo.getQuadro()) && modulo.equals(mioCampo.getNumModello())){
				casoANPR(mioCampo.getCodice(),mioCampo);
				casoCB(mioCampo.getCodice(),mioCampo,"");
				casoCBx(mioCampo.getCodice(),mioCampo,"");
				casoCFPICN(mioCampo.getCodice(),mioCampo,"");
				casoDA(mioCampo.getCodice(),mioCampo,"");
				casoDN(mioCampo.getCodice(),mioCampo,"");
				casoDT(mioCampo.getCodice(),mioCampo,"");
				casoDx(mioCampo.getCodice(),mioCampo,"");
				casoNP(mioCampo.getCodice(),mioCampo,"");
				casoNU(mioCampo.getCodice(),mioCampo,"");
				casoNx(mioCampo.getCodice(),mioCampo,"");
				casoPC(mioCampo.getCodice(),mioCampo,"");
				casoQU(mioCampo.getCodice(),mioCampo,"");
				casoVP(mioCampo.getCodice(),mioCampo,"");
				casoVN(mioCampo.getCodice(),mioCampo,"");
			}
		}
	}

	public double D(String s){
		return(Util.valoreDouble(getDichiarazione().prendiValoreCampo(s)));
	}

	public float F(String s){
		return(Util.valoreFloat(getDichiarazione().prendiValoreCampo(s)));
	}
	/**
	 * Returns the same string as getModName: TIPO_MODELLO followed by ANNO.
	 */
	public String getCodiceFornitura() {
		return TIPO_MODELLO+ANNO;
	}
	/**
	 * The table is looked up per TIPO_MODELLO in the BaseTelem singleton and is filled by
	 * riempiControlli; every casoXX method and preliquida read formats and constraints from it.
	 */
	public Controlli getControlli() {
		return BaseTelem.getInstance().getControlli(TIPO_MODELLO);
	}
	/**
	 * Recreates the declaration if it was set to null; if construction throws, a message is
	 * printed and the current value, possibly null, is returned.
	 */
	public Dichiarazione getDichiarazione() {
		try{
			if(dich==null)
				dich = new Dichiarazione();
		}catch(Throwable exception){
			System.err.println("Exception creating dichiarazione property.");
		}
		return dich;
	}

	public String getModName() {
		return TIPO_MODELLO+ANNO;
	}

	public Controlli getRecordAcontrolli() {
		return BaseTelem.getInstance().getRecordAcontrolli();
	}

	public RecordParser getRecordB() {
		return recordB;
	}

	public Controlli getRecordBcontrolli() {
		return BaseTelem.getInstance().getRecordBcontrolli();
	}

	public Controlli getRecordZcontrolli() {
		return BaseTelem.getInstance().getRecordZcontrolli();
	}

	public Globali getVarGlob() {
		return varGlob;
	}
	public int I(String s){
		return(Integer.parseInt(getDichiarazione().prendiValoreCampo(s)));
	}

	public abstract boolean isDatiIncoerentiBanchePoste();
	/**
	 * Reads the supplier type from position 4 of record A, which is 0 when unparsable. Types 1, 2,
	 * 6 and 13 return true, and type 9 returns true only when AS(5) and BS(2) match after
	 * trimming; for example, type 9 with AS(5)="X " and BS(2)="X" returns true.
	 */
	public boolean isFornitoreInternet(){
		int tipoFornitore = AI(4);
		boolean societàCheInviaSuaDich = (tipoFornitore == 9 && AS(5).trim().equals(BS(2).trim()));
		if(
			tipoFornitore==1||
			tipoFornitore==2||
			tipoFornitore==6||
			tipoFornitore==13||
			societàCheInviaSuaDich
			)return true;
		else
			return false;
	}

	public long L(String s){
		return(Long.parseLong(getDichiarazione().prendiValoreCampo(s)));
	}
	/**
	 * Empty in this class; nothing here calls it.
	 */
	public void liquidaAssistenza(String quadro,String modulo){
	}

	/**
	 * Checks every stored field. The key is quadro+riga+colonna and codice adds the module number.
	 * The constraint string is interpreted first, then the monomodulo rule, then one
	 * format-specific check chosen by controllo. RcV is the field's configured level, defaulting
	 * to 16 when the table holds 0.
	 */
	public int preliquida(){
		String codiceDa6="";
		String codice="";
		String vincolo ="";
		int RcV=0;
		boolean monomodulo=false;
		String col="";
		int rc=0;
		Vincoli vin=new Vincoli();
		Enumeration listaDichiarazione=getDichiarazione().elements();
		Campo mioCampo;
		boolean errore=false;

		while(listaDichiarazione.hasMoreElements()){
			mioCampo=(Campo)listaDichiarazione.nextElement();
			codiceDa6=""+mioCampo.getQuadro()+mioCampo.getRiga()+mioCampo.getColonna();
			codice=codiceDa6+mioCampo.getNumModello();
			int controllo=getControlli().getFormato(codiceDa6);
			vincolo=getControlli().getVincoli(codiceDa6);
			RcV=getControlli().getRcVincoli(codiceDa6);
			monomodulo=getControlli().getMonomodulo(codiceDa6);
			errore=false;
			String codcf=""+mioCampo.getQuadro()+mioCampo.getRiga()+"001";
			String cfPerc="";
			// For "770" and "77S", column 001 of the same quadro and riga in the same module is
			// used as cfPerc when its format is 2, and it is attached to every diagnostic for this
			// field.
			if((TIPO_MODELLO.equals("770")||TIPO_MODELLO.equals("77S")) && getControlli().getFormato(codcf)==2)cfPerc=getDichiarazione().prendiValoreCampo(codcf+mioCampo.getNumModello());
			if(RcV==0)RcV=16;
			if(!vincolo.equals("")){
				Vector istruzioni=vin.separaIstruzioni(vincolo);
				// Vincoli parses the constraint text into instructions and evaluates them against
				// the whole declaration; each returned entry becomes a diagnostic through
				// scriviListaDiagnostici, and rc is merged with RcV.
				Vector diagn=vin.interprete(codice,mioCampo.getValore(),controllo,istruzioni,getDichiarazione());
				if(diagn.size()!=0){
					scriviListaDiagnostici(BS(2),codice,diagn,RcV,cfPerc);
					rc=Util.aggRc(rc,RcV);
					errore=true;
				}
				istruzioni=null;
				diagn=null;
			}
			// A field marked monomodulo may appear only in module "00000001"; any other module
			// gives 1052 at level 4 when isDatiIncoerentiBanchePoste is true and 16 otherwise.
			if(monomodulo && !mioCampo.getNumModello().equals("00000001")){
				rc=Diagnostici.DIA(rc,isDatiIncoerentiBanchePoste()?4:16,BS(2),"1052",""+mioCampo.getQuadro()+mioCampo.getRiga()+mioCampo.getColonna()+mioCampo.getNumModello(),"","","","");
			}
			if(controllo==2){
				if(!Util.controlloCF(mioCampo.getValore())){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1013",codice,mioCampo.getValore(),"",0,cfPerc);
				}
			}
			else if(controllo==12){
				if(!Util.controlloCN(mioCampo.getValore())){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1013",codice,mioCampo.getValore(),"",0,cfPerc);
				}
			}
			else if(controllo==3){
				if(!Util.controlloPI(mioCampo.getValore())){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1096",codice,mioCampo.getValore(),"",0,cfPerc);
				}
			}
			else if(controllo==11){
				if(!Util.controlloData(mioCampo.getValore(),1980,2050)){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1015",codice,mioCampo.getValore(),"",0,cfPerc);
				}
			}
			else if(controllo==200){
				String data = mioCampo.getValore();
				if(!Util.controlloData(data)){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1015",codice,mioCampo.getValore(),"",0,cfPerc);
				}else{
					// A format 200 date that parses must also satisfy isData2maggioreData1 against
					// today's date, otherwise 1077 is raised instead of 1015.
					if(!Util.isData2maggioreData1(data, Util.getDataCorrente())){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1077",codice,mioCampo.getValore(),"",0,cfPerc);
					}
				}
			}
			else if(controllo==5){
				// Format 5 values are dated by prefixing "0101"; format 204 below appends "2000"
				// instead.
				if(!Util.controlloData("0101"+mioCampo.getValore())){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1015",codice,mioCampo.getValore(),"",0,cfPerc);
				}
			}
			else if(controllo==204){
				if(!Util.controlloData(mioCampo.getValore()+"2000")){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1015",codice,mioCampo.getValore(),"",0,cfPerc);
				}
			}
			else if(controllo==206){
				// Format 206 is read as two 2-digit parts: the first must be 1..12 and the second
				// 19 or 20. "0719" passes and "1321" gives 1015; a value shorter than 4 characters
				// or with non-digits makes parseInt or substring throw.
				int mm=Integer.parseInt(mioCampo.getValore().substring(0,2));
				int sec=Integer.parseInt(mioCampo.getValore().substring(2,4));
				if(mm<=0|| mm>12 || ( sec!=19 && sec!=20) ){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1015",codice,mioCampo.getValore(),"",0,cfPerc);
				}
			}
			else
				if(controllo==4){
					if(!Util.esisteProvincia(mioCampo.getValore())){
						errore=true;
						rc=Diagnostici.DIA(rc,RcV,BS(2),"1012",codice,mioCampo.getValore(),"",0,cfPerc);
					}
				}


			// For "730", any failure on a field whose level is 12 marks its quadro in varGlob.
			if(errore && TIPO_MODELLO.equals("730") && RcV==12)
				varGlob.scriviImporto(mioCampo.getQuadro(),12);
		}
	// Fields that are absent from the declaration are checked after the loop, and their levels are
	// merged into the same rc.
	rc=preliquidaCampi0(rc);
		return rc;
	}

	/**
	 * Same checks as preliquida() restricted to one quadro and module. preliquidaCampi0 still
	 * scans the whole control table, not just the given quadro.
	 */
	public int preliquida(String quadro,String modulo){
		String codiceDa6="";
		String codice="";
		String vincolo ="";
		int RcV=0;
		boolean monomodulo=false;
		String col="";
		int rc=0;
		Vincoli vin=new Vincoli();
		Enumeration listaDichiarazione=getDichiarazione().elements();
		Campo mioCampo;
		boolean errore=false;

		while(listaDichiarazione.hasMoreElements()){
			mioCampo=(Campo)listaDichiarazione.nextElement();
			if(quadro.equals(mioCampo.getQuadro()) && modulo.equals(mioCampo.getNumModello())){
			codiceDa6=""+mioCampo.getQuadro()+mioCampo.getRiga()+mioCampo.getColonna();
			codice=codiceDa6+mioCampo.getNumModello();
			int controllo=getControlli().getFormato(codiceDa6);
			vincolo=getControlli().getVincoli(codiceDa6);
			RcV=getControlli().getRcVincoli(codiceDa6);
			monomodulo=getControlli().getMonomodulo(codiceDa6);
			errore=false;
			String codcf=""+mioCampo.getQuadro()+mioCampo.getRiga()+"001";
			String cfPerc="";
			if((TIPO_MODELLO.equals("770")||TIPO_MODELLO.equals("77S")) && getControlli().getFormato(codcf)==2)cfPerc=getDichiarazione().prendiValoreCampo(codcf+mioCampo.getNumModello());
			if(RcV==0)RcV=16;
			if(!vincolo.equals("")){
				Vector istruzioni=vin.separaIstruzioni(vincolo);
				Vector diagn=vin.interprete(codice,mioCampo.getValore(),controllo,istruzioni,getDichiarazione());
				if(diagn.size()!=0){
					scriviListaDiagnostici(BS(2),codice,diagn,RcV,cfPerc);
					rc=Util.aggRc(rc,RcV);
					errore=true;
				}
				istruzioni=null;
				diagn=null;
			}
			if(monomodulo && !mioCampo.getNumModello().equals("00000001")){
				rc=Diagnostici.DIA(rc,isDatiIncoerentiBanchePoste()?4:16,BS(2),"1052",""+mioCampo.getQuadro()+mioCampo.getRiga()+mioCampo.getColonna()+mioCampo.getNumModello(),"","","","");
			}
			if(controllo==2){
				if(!Util.controlloCF(mioCampo.getValore())){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1013",codice,mioCampo.getValore(),"",0,cfPerc);
				}
			}
			else if(controllo==12){
				if(!Util.controlloCN(mioCampo.getValore())){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1013",codice,mioCampo.getValore(),"",0,cfPerc);
				}
			}
			else if(controllo==3){
				if(!Util.controlloPI(mioCampo.getValore())){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1096",codice,mioCampo.getValore(),"",0,cfPerc);
				}
			}
			else if(controllo==11){
				if(!Util.controlloData(mioCampo.getValore(),1980,2050)){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1015",codice,mioCampo.getValore(),"",0,cfPerc);
				}
			}
			else if(controllo==200){
				String data = mioCampo.getValore();
				if(!Util.controlloData(data)){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1015",codice,mioCampo.getValore(),"",0,cfPerc);
				}else{
					if(!Util.isData2maggioreData1(data, Util.getDataCorrente())){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1077",codice,mioCampo.getValore(),"",0,cfPerc);
					}
				}
			}
			else if(controllo==5){
				if(!Util.controlloData("0101"+mioCampo.getValore())){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1015",codice,mioCampo.getValore(),"",0,cfPerc);
				}
			}
			else if(controllo==204){
				if(!Util.controlloData(mioCampo.getValore()+"2000")){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1015",codice,mioCampo.getValore(),"",0,cfPerc);
				}
			}
			else if(controllo==206){
				int mm=Integer.parseInt(mioCampo.getValore().substring(0,2));
				int sec=Integer.parseInt(mioCampo.getValore().substring(2,4));
				if(mm<=0|| mm>12 || ( sec!=19 && sec!=20) ){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1015",codice,mioCampo.getValore(),"",0,cfPerc);
				}
			}
			else
				if(controllo==4){
					if(!Util.esisteProvincia(mioCampo.getValore())){
						errore=true;
						rc=Diagnostici.DIA(rc,RcV,BS(2),"1012",codice,mioCampo.getValore(),"",0,cfPerc);
					}
				}


			if(errore && TIPO_MODELLO.equals("730") && RcV==12)
				varGlob.scriviImporto(mioCampo.getQuadro(),12);
			}
	}
	rc=preliquidaCampi0(rc);
		return rc;
	}

/**
	Per ogni campo con vincoli verifica, in ogni modulo presente del suo quadro, i vincoli dei campi assenti
	*/
  private int preliquidaCampi0(int rc){
		Enumeration listaControlli;
		String codice;
		ControlliCampo mioCampo;
		// Iterates every key of the control table, not just the fields present in the declaration.
		listaControlli = getControlli().keys();
		String v;
		Vector mod;
		String modulo;
		boolean errore=false;
		while(listaControlli.hasMoreElements()){
			codice=(String)listaControlli.nextElement();
			mioCampo=getControlli().getCampo(codice);
			v=mioCampo.vincoli;
			// Only non-blank constraints with none of "R(", "<(" and ">(" are evaluated for absent
			// fields. For key "AB001002" with modules "00000001" and "00000002" present in quadro
			// "AB", if only module 1 holds the field, module 2 is interpreted as if its value were
			// "0".
			if(v.indexOf("R(")<0 && v.indexOf("<(")<0 && v.indexOf(">(")<0 && v.trim().length()!=0){
					mod=getDichiarazione().ricavaModuliDaQuadro(codice.substring(0,2));
					Enumeration listaMod=mod.elements();
					while(listaMod.hasMoreElements()){
						modulo=(String)listaMod.nextElement();
						if(!getDichiarazione().esisteCampo(codice+modulo)){
							int RcV=mioCampo.rcVincoli;
	String cfPerc="";
	// The first 5 characters are quadro and riga, so column "001" of the same line supplies
	// cfPerc, as in preliquida.
	String codcf=codice.substring(0,5)+"001";
	Vincoli vin=new Vincoli();
	if((TIPO_MODELLO.equals("770")||TIPO_MODELLO.equals("77S")) && getControlli().getFormato(codcf)==2)cfPerc=getDichiarazione().prendiValoreCampo(codcf+modulo);
	if(RcV==0)RcV=16;
	Vector istruzioni=vin.separaIstruzioni(mioCampo.vincoli);

	Vector diagn=vin.interprete(codice+modulo,"0",mioCampo.formato,istruzioni,getDichiarazione());
	if(diagn.size()!=0){
		scriviListaDiagnostici(BS(2),codice+modulo,diagn,RcV,cfPerc);
		rc=Util.aggRc(rc,RcV);
		errore=true;
	}
	istruzioni=null;
	diagn=null;
						}
					}
			}
		}
		return rc;
	}

	/**
	 * Applies constraint, identifier, date and province checks to record A. Each diagnostic uses
	 * the configured level but never below 4: RcV 0 gives 4, and RcV 16 gives 16.
	 */
	public int preliquidaFissaA(){
		String valore;
		int controllo;
		String vincoli;
		int RcV;
		int rc=0;
		int i=0;
		String cod;
		for (Enumeration e=recordA.elements();e.hasMoreElements();i++){
			valore=(String)e.nextElement();
			controllo=getRecordAcontrolli().getFormatoAt(i);
			vincoli=getRecordAcontrolli().getVincoliAt(i);
			RcV=getRecordAcontrolli().getRcVincoliAt(i);
			cod="XXA"+Util.formNum(2,i+1);
			// The constraint text loses its first two characters and its last one before the range
			// test, so "R(1-5)" is tested as "1-5". Long.parseLong throws on non-numeric text,
			// which is why controllaFissaA, which resets such values to "0", should run first.
			if((controllo==100) && !vincoli.equals("")){
				if(!Util.isInside(Long.parseLong(valore),vincoli.substring(2,vincoli.length()-1))){
					rc=Diagnostici.DIA(rc,(RcV>4)?RcV:4,"AAAAAAAAAAAAAAAA","1012",cod,valore,"");
				}
			}
			if((controllo==1) && !vincoli.equals("")){
				if(!Util.isInside(valore,vincoli.substring(2,vincoli.length()-1))){
					rc=Diagnostici.DIA(rc,(RcV>4)?RcV:4,"AAAAAAAAAAAAAAAA","1012",cod,valore,"");
				}
			}
			if((controllo==2) && !valore.trim().equals("")){
				if(!Util.controlloCF(valore)){
					rc=Diagnostici.DIA(rc,(RcV>4)?RcV:4,"AAAAAAAAAAAAAAAA","1013",cod,valore,"");
				}
			}
			if((controllo==12) && !valore.trim().equals("")){
				if(!Util.controlloCN(valore)){
					rc=Diagnostici.DIA(rc,(RcV>4)?RcV:4,"AAAAAAAAAAAAAAAA","1013",cod,valore,"");
				}
			}
			if((controllo==3) && !valore.trim().equals("")){
				if(!Util.controlloPI(valore)){
					rc=Diagnostici.DIA(rc,(RcV>4)?RcV:4,"AAAAAAAAAAAAAAAA","1013",cod,valore,"");
				}
			}
			// "00000000" counts as an empty date. A valid date not accepted by
			// isData2maggioreData1 against today also reports 1015 here, where record B uses 1077.
			if((controllo==200) && !valore.equals("00000000")){
				if(!Util.controlloData(valore)){
					rc=Diagnostici.DIA(rc,(RcV>4)?RcV:4,"AAAAAAAAAAAAAAAA","1015",cod,valore,"");
				}else if(!Util.isData2maggioreData1(valore, Util.getDataCorrente())){
					rc=Diagnostici.DIA(rc,(RcV>4)?RcV:4,"AAAAAAAAAAAAAAAA","1015",cod,valore,"");
				}
			}
			if((controllo==4) && !valore.trim().equals("")){
				if(!Util.esisteProvincia(valore)){
					rc=Diagnostici.DIA(rc,(RcV>4)?RcV:4,"AAAAAAAAAAAAAAAA","1012",cod,valore,"");
				}
			}
		}
		return rc;
	}

  /**
   * Record B counterpart of preliquidaFissaA, using the same XXB/XXX/XXY position codes as
   * controllaFissaB.
   */
  public int preliquidaFissaB(){
		String valore;
		int controllo;
		String vincoli;
		int RcV;
		int rc=0;
		int i=0;
		String cod;
		boolean errore=false;
		for (Enumeration e=recordB.elements();e.hasMoreElements();i++){
			valore=(String)e.nextElement();
			controllo=getRecordBcontrolli().getFormatoAt(i);
			vincoli=getRecordBcontrolli().getVincoliAt(i);
			RcV=getRecordBcontrolli().getRcVincoliAt(i);

			// In ASSISTENZA, a position holding "" or "0" is skipped entirely, so none of the
			// checks below apply to it.
			if(valore.equals("") || valore.equals("0")){
					if(BaseTelem.currentSystem==BaseTelem.ASSISTENZA){
						continue;
				}
			}
			cod="";
			errore=false;
			// A zero level becomes 16, and any "E(" constraint forces level 14.
			if(RcV==0)RcV=16;
			if(vincoli.indexOf("E(")>=0)RcV=14;
			else
				if(vincoli.indexOf("R(")>=0  && RcV==0 )RcV=16;
			if(i>98 && i<=198)
				cod="XXX"+Util.formNum(2,i-100+1);
			else if(i>198)
				cod="XXY"+Util.formNum(2,i-200+1);
			else
				cod="XXB"+Util.formNum(2,i+1);

			// An activity-code constraint is checked only on non-blank values, and a code that
			// does not exist gives 1101.
			if(vincoli.indexOf("COD_ATT(")>=0  &&	valore.trim().length()!=0){
				if(!Util.esisteCodAtt(valore)){
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1101",cod,valore,"");
				}
			}
			// A foreign-country constraint is checked only on purely numeric, non-zero values, so
			// the zero fill from controllaFissaB is skipped.
			if(vincoli.indexOf("COD_P_EST(")>=0  && Util.isNumericoAssoluto(valore)){
				int v=Integer.parseInt(valore);
				if(v!=0){
					if(!Util.esisteCodicePaeseEstero(valore)){
						rc=Diagnostici.DIA(rc,RcV,BS(2),"1012",cod,valore,"");
					}
				}
			}
			// Formats 100 and 200 are range-tested when the constraint contains "R(" or "E(",
			// stripping the constraint text as in record A.
			if((controllo==100 || controllo==200) && (vincoli.indexOf("R(")>=0  || vincoli.indexOf("E(")>=0 ) ){
				if(!Util.isInside(Long.parseLong(valore),vincoli.substring(2,vincoli.length()-1))){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1012",cod,valore,"");
				}
			}
			if((controllo==1) && (vincoli.indexOf("R(")>=0 )){
				if(!Util.isInside(valore,vincoli.substring(2,vincoli.length()-1))){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1012",cod,valore,"");
				}
			}
			if(controllo==2 && !valore.trim().equals("")){
				if(!Util.controlloCF(valore)){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1013",cod,valore,"");
				}
			}
			// Eleven zeros is skipped for formats 12 and 3; this is what controllaFissaB writes
			// when such a field was blank and 11 characters wide.
			if((controllo==12) && !valore.equals("00000000000")){
				if(!Util.controlloCN(valore)){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1013",cod,valore,"");
				}
			}
			if((controllo==3) && !valore.equals("00000000000")){
				if(!Util.controlloPI(valore)){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1096",cod,valore,"");
				}
			}
			if((controllo==200) && !valore.equals("00000000")){
				if(!Util.controlloData(valore)){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1015",cod,valore,"");
				}else{
					if(!Util.isData2maggioreData1(valore, Util.getDataCorrente())){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1077",cod,valore,"");
					}
				}
			}
			if((controllo==4) && !valore.trim().equals("")){
				if(!Util.esisteProvincia(valore)){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1012",cod,valore,"");
				}
			}
			// Format 300 must be "0" or "1" when not blank; any other text gives 1012.
			if((controllo==300) && !valore.trim().equals("")){
				if(!valore.equals("0") && !valore.equals("1")){
					errore=true;
					rc=Diagnostici.DIA(rc,RcV,BS(2),"1012",cod,valore,"");
				}
			}
			// The 0-based index i is recorded here, while the diagnostic codes above use 1-based
			// positions.
			if(errore && TIPO_MODELLO.equals("730") && RcV==12)
				varGlob.scriviImporto("B"+Util.formNum(2,i),12);
		}
		return rc;
	}

	/**
	 * Loads the control tables for TIPO_MODELLO and ANNO; getControlli and the record control
	 * getters depend on this running first.
	 */
	public void riempiControlli() throws FileNotFoundException, IOException {
		BaseTelem.getInstance().riempiControlli(TIPO_MODELLO,ANNO);
	}

	public void riempiControlli(int recMask) throws FileNotFoundException, IOException {
		BaseTelem.getInstance().riempiControlli(recMask, TIPO_MODELLO,ANNO);
	}

	/**
	 * Starting at offset lfissa, reads up to 75 slots of 24 characters while the offset stays
	 * below 1900. Each slot holds quadro (2), riga (3), colonna (3) and value (16), while the
	 * module number always comes from characters 17..24 of the record. With lfissa=89, slots start
	 * at 89, 113, 137 and so on.
	 */
	public int riempiDichiarazione(String recordVariabile,int lfissa){
		int i,j,rc;
		String codice;
		Campo mioCampo=new Campo();
		String vincoli="";
		int tipoControllo;
		int valore_s;
		boolean flagBuco= false;
		// The record's first character is its type, compared with any TIPO_REC constraint further
		// down.
		char tipoRecord = recordVariabile.charAt(0);
		char tipoRecordNecessario;
		i=lfissa;
		rc=0;

	// Importa i record variabili in dichiarazione
	for(j=0;i<1900 && j<75;j++,i+=24){
			mioCampo.setQuadro(recordVariabile.substring(i,i+2));
			mioCampo.setRiga(recordVariabile.substring(i+2,i+5));
			mioCampo.setColonna(recordVariabile.substring(i+5,i+8));
			mioCampo.setNumModello(recordVariabile.substring(17,25));
			mioCampo.setValore(recordVariabile.substring(i+8,i+24));
			String codiceDa6=""+mioCampo.getQuadro()+mioCampo.getRiga()+mioCampo.getColonna();
			codice=codiceDa6+mioCampo.getNumModello();
			String appoCodiceD=codiceDa6;
			// Per 730
			if(appoCodiceD.charAt(2)=='D'&& TIPO_MODELLO.equals("730"))appoCodiceD=appoCodiceD.substring(0,2)+"0"+appoCodiceD.substring(3,appoCodiceD.length());
			tipoControllo=getControlli().getFormato(appoCodiceD);
			vincoli=getControlli().getVincoli(appoCodiceD);
			tipoRecordNecessario='!';
			// A constraint such as "TIPO_REC(B)" requires record type 'B', found at index 9; '!'
			// means no requirement.
			if(vincoli.trim().length()>=9 && vincoli.substring(0,9).equalsIgnoreCase("TIPO_REC(")) tipoRecordNecessario=vincoli.charAt(9);

			String codcf=""+mioCampo.getQuadro()+mioCampo.getRiga()+"001";

// For "77S", cfPerc comes from "AU001001" for quadro AU and from "DA001001" for quadri DA to DD,
// instead of column 001 of the same line.
if(TIPO_MODELLO.equals("77S")){
	if(mioCampo.getQuadro().equals("AU")) codcf="AU001001";
// Per i quadri da DA a DD si usa il codice del quadro DA
	if(mioCampo.getQuadro().equals("DA")||mioCampo.getQuadro().equals("DB")||mioCampo.getQuadro().equals("DC")||mioCampo.getQuadro().equals("DD")) codcf="DA001001";
}
			String cfPerc="";
			if((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")) && getControlli().getFormato(codcf)==2)cfPerc=getDichiarazione().prendiValoreCampo(codcf+mioCampo.getNumModello());
			// A slot whose code and value are both blank sets flagBuco. The next non-blank slot
			// reports 1021 once at level 4, so blank slots at the end are never reported.
			if(codiceDa6.trim().length()==0	&& mioCampo.getValore().trim().length()==0)
				flagBuco=true;
			else
				{
					// Se ho trovato uno spazio vuoto segnalo errore poi controllo cosa ho trovato
					if(flagBuco){
						rc=Diagnostici.DIA(rc,4,BS(2),"1021","","","",0,cfPerc);
						flagBuco=false;
				}
					// Se esiste il campo lo accodo solo se il valore inizia con '+', altrimenti segnalo la duplicazione
					if(getDichiarazione().esisteCampo(codice)){
						// Normalizzazione dei campi multi totali o di testo
						if(mioCampo.getValore().charAt(0)=='+' && tipoControllo == 1 ){
							String s=getDichiarazione().prendiValoreCampo(codice)+mioCampo.getValore().substring(1,mioCampo.getValore().length());
							getDichiarazione().scriviValoreCampo(codice,s);
						}else{
							rc=Diagnostici.DIA(rc,16,BS(2),"1022","",codice,"",0,cfPerc);
						}
					}else{
						// Se ho trovato un codice non censito segnalo errore
						if(tipoControllo==-1  || mioCampo.getRiga().equals("XXX")){
							rc=Diagnostici.DIA(rc,16,BS(2),"1024","",codice,"",0,cfPerc);
						}else{
							// Se il numero modello non numerico segnala errore
							if(!Util.numerico(mioCampo.getNumModello()) ||
								mioCampo.getNumModello().equals("00000000") ||
								mioCampo.getNumModello().equals("00")
								){
								rc=Diagnostici.DIA(rc,16,BS(2),"1024","",codice,"",0,cfPerc);
							}else{
								// controlla che non ci siano stringhe vuote
								if(mioCampo.getValore().equals("                ")){
									rc=Diagnostici.DIA(rc,4,BS(2),"1023",codice,"","",0,cfPerc);
								}else {
									// Controlla caratteri minori di spazio (low value)
									if(Util.detectLowValueChars(mioCampo.getValore())){
										rc=Diagnostici.DIA(rc,16,BS(2),"1094",codice,mioCampo.getValore(),"",0,cfPerc);
									}else {
										// Verifico se ho il tipo record richiesto dal vincolo
										if(tipoRecordNecessario!='!' && tipoRecordNecessario!=tipoRecord){
											rc=Diagnostici.DIA(rc,16,BS(2),"1103",codice,mioCampo.getValore(),"",0,cfPerc);
										}else{
											// Scelta dei vari tipi
											rc=Util.aggRc(rc,casoANPR(codice,mioCampo));
											rc=Util.aggRc(rc,casoCB(codice,mioCampo,cfPerc));
											rc=Util.aggRc(rc,casoCBx(codice,mioCampo,cfPerc));
											rc=Util.aggRc(rc,casoCFPICN(codice,mioCampo,cfPerc));
											rc=Util.aggRc(rc,casoDT(codice,mioCampo,cfPerc));
											rc=Util.aggRc(rc,casoDN(codice,mioCampo,cfPerc));
											rc=Util.aggRc(rc,casoDA(codice,mioCampo,cfPerc));
											rc=Util.aggRc(rc,casoDx(codice,mioCampo,cfPerc));
											rc=Util.aggRc(rc,casoNU(codice,mioCampo,cfPerc));
											rc=Util.aggRc(rc,casoNP(codice,mioCampo,cfPerc));
											rc=Util.aggRc(rc,casoPC(codice,mioCampo,cfPerc));
											rc=Util.aggRc(rc,casoQU(codice,mioCampo,cfPerc));
											rc=Util.aggRc(rc,casoNx(codice,mioCampo,cfPerc));
											rc=Util.aggRc(rc,casoVP(codice,mioCampo,cfPerc));
											rc=Util.aggRc(rc,casoVN(codice,mioCampo,cfPerc));
										}
									}
								}
							}
						}
					}
			}
			// A fresh Campo is needed for each slot, because the previous instance may now be held
			// by the declaration.
			mioCampo=new Campo();
		}
		return rc;
	}
  /**
   * The file name is TIPO_MODELLO + ANNO + "_reca.res"; records B and Z use "_recb" and "_recz".
   */
  public void riempiRecordA() throws FileNotFoundException, IOException {
		recordA.load(TIPO_MODELLO+ANNO+"_reca"+".res");
	}

	public void riempiRecordB() throws FileNotFoundException, IOException {
		recordB.load(TIPO_MODELLO+ANNO+"_recb"+".res");
	}

	public void riempiRecordZ() throws FileNotFoundException, IOException {
		recordZ.load(TIPO_MODELLO+ANNO+"_recz"+".res");
	}

	/**
	 * Raw declaration value for code s, with no conversion.
	 */
	public String S(String s){
		return(getDichiarazione().prendiValoreCampo(s));
	}
/**
	Scrive i diagnostici ricevuti da Vincoli sul globale
	*/
	private void scriviListaDiagnostici(String CF,String codice,Vector lista,int RcV,String cfPerc){
		for (Enumeration l=lista.elements();l.hasMoreElements();){
			String dia=(String)l.nextElement();
			// Each entry has a fixed layout: a 4-character diagnostic code, then 16 characters of
			// declared value, 16 of first computed value and 16 of second computed value. The last
			// part is converted to double only when not blank, and an entry shorter than 52
			// characters makes substring throw.
			String cod=dia.substring(0,4);
			String dich=dia.substring(4,20);
			String calc1=dia.substring(20,36);
			double calc2=0;
			if(dia.substring(36,52).trim().length()!=0)
				calc2=Util.valoreDouble(dia.substring(36,52));
			// rc starts at 0 here and the result is discarded; callers merge RcV into their own rc
			// separately.
			Diagnostici.DIA(0,RcV,CF,cod,codice,dich,calc1,calc2,cfPerc);
			// During IMPORT the failing field is removed from the declaration, looked up by its
			// code alone.
			if(BaseTelem.currentSystem==BaseTelem.IMPORT)
				getDichiarazione().eliminaCampo(new Campo(codice,null));

		}
	}

	/**
	 * Replaces the declaration that every casoXX method adds to and that preliquida scans.
	 */
	public void setDichiarazione(Dichiarazione dichiarazione) {
		dich = dichiarazione;
	}

	public void setFlagConferma(boolean flagConferma) {
		this.flagConferma = flagConferma;
	}

	/**
	 * Replaces the Globali that accepted fields update through aggiornaModulo.
	 */
	public void setMaxQuadri(Globali maxQuadri) {
		this.maxQuadri = maxQuadri;
	}

	public void setRecordA(RecordParser recordA) {
		this.recordA = recordA;
	}
	public void setRecordB(RecordParser recordB) {
		this.recordB = recordB;
	}
	public void setRecordZ(RecordParser recordZ) {
		this.recordZ = recordZ;
	}

	public void setVarGlob(Globali varGlob) {
		this.varGlob = varGlob;
	}

	/**
	 * Unlike the record A and B readers, the Z readers neither trim nor catch, so ZI throws on a
	 * blank or space-padded value.
	 */
	public double ZD(int indice){
		return(Util.valoreDouble(recordZ.prendiValore(indice)));
	}

	public int ZI(int indice){
		return(Integer.parseInt(recordZ.prendiValore(indice)));
	}

	public String ZS(int indice){
		return(recordZ.prendiValore(indice));
	}
}
