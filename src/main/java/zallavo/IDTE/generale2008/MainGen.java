package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.TelemInputStream;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.generale2004.Visual;
import zallavo.IDTE.generale2006.Dichiarazione;
import zallavo.IDTE.generale2006.Modello;

import zallavo.IDTE.liquidatori2008.ModelloLiquidazione;
import zallavo.IDTE.resources.RecordParser;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import sogei.V9TJU000.utility.HashCodeManagerAltri2;

/**
 * Elaborazione generica di un file fornitura: controllo, liquidazione e scrittura dei diagnostici.
 */	
abstract public class MainGen {
 	protected char TIPO_REC_VAR;
 	protected FileInputStream fileIn; 
	protected String rigaString;
	protected Dcm dcm; 
	protected ModelloLiquidazione modello;
	final static public int LREC = 1900;
	protected Filtro filtro;
	protected boolean fl_scrivi;
	/**
	 * Set only by the presence of utebig.cfg in the working directory.
	 */
	protected boolean grandiUtenti = new File("utebig.cfg").exists();	
	protected boolean isRecVarAllowed = true;
	protected boolean isBanchePosteAllowed = true;
	protected String campoUtente = "";
	public static int ctrCorrette = 0;
	public static int ctrSegnalate = 0;
	public static int ctrConfermate = 0;
	public static int ctrNoAssistenza = 0;
	public static int ctrScartateNoRisp = 0;
	public static int ctrScartate = 0;
	public static int ctrDichiarazioni = 0;
	public static boolean fornituraCorretta = true;
	public static String stato = new String();
	public static Boolean annulla = new Boolean(true);
	public static Integer percentuale = new Integer(0);
	public static String mainException = new String();
	public static Boolean multiDisk = new Boolean(false);
	public static Boolean autentica = new Boolean(false);

	final public static int ESITO_OK = 0;
	final public static int ESITO_SCARTO = 1;
	
	/**
	 * Contiene i controlli da eseguire prima della liquidazione di ogni record di variazione
	 */
	protected int accettaRecord(int rc)throws IOException{

		boolean fl_carica = true;

		String codFisc = ((Modello) modello).BS(2); 
		// The guard avoids substring(0,10) on a CF shorter than 10 characters.
		String codFisc10 = codFisc.length() > 9? codFisc.substring(0,10): "";
		String CFCurrRec = (rigaString.substring(1, 17)).trim(); //Codice fiscale corrente
		String tipoRecord = rigaString.substring(0,1);

		// ERRORE  SQUADRATURA RECORD TYPE B - No-fisso
		if (! codFisc.trim().equals(CFCurrRec) && 
			!(codFisc10.equals("PROG REC N") && rigaString.substring(1, 17).trim().equals("")) &&
			!(rigaString.substring(1, 12).equals("00000000000")) ) 			
			{ 
			rc = Diagnostici.DIA(rc, 16, codFisc, "1035", "XX" + tipoRecord, CFCurrRec, "");
			fl_carica = false;
		}
		

		// Chars 17-24 must be all digits and not all zeros, both giving code 1034.
		if(!Util.isNumericoAssoluto(rigaString.substring(17, 25))){
			rc = Diagnostici.DIA(rc, 16, codFisc, "1034", "XX" + tipoRecord, rigaString.substring(17, 25), ""); //ERRORE IN CONTROLLO NUMERICO - No-fisso	
			fl_carica = false;
		}

		if (rigaString.substring(17, 25).equals("00000000")) {
			rc = Diagnostici.DIA(rc, 16, codFisc, "1034", "XX" + tipoRecord, rigaString.substring(17, 25), "");
			fl_carica = false;
		}
		
		// Except for model 77S, chars 28-52 must match field 5 of B.
		if (isBanchePosteAllowed && (!((Modello) modello).TIPO_MODELLO.equals("77S")&&(!((Modello) modello).BS(5).trim().equals(rigaString.substring(28, 53).trim())))) { //ERRORE  CONTROLLO RIPETIBILITA' - No-fisso
			rc = Diagnostici.DIA(rc, 16, codFisc, "1036", "XX" + tipoRecord, "", "");
			fl_carica = false;
		}
		rc = caricaRecord(rc, fl_carica);
		
		return rc;
	}

	protected void aggiornaCtrDich(int rc) {
		// Each outcome is counted once by its rc: 0, 4, 8, 12, 14, or 16 and over. Any other value
		// is not counted.
		if (rc == 0)
			ctrCorrette++;
		else if (rc == 4)
			ctrSegnalate++;
		else if (rc == 8)
			ctrConfermate++;
		else if (rc == 12)
			ctrNoAssistenza++;
		else if (rc == 14)
			ctrScartateNoRisp++;
		else if (rc >= 16)
			ctrScartate++;
	}
    
    /**
     * Aggiorna il nuovo valore <em>newValue</em> della <em>percentuale</em> d'avanzamento.
     */	
	protected int aggiornaPercentuale(Integer newValue, int memPerc){
		percentuale = newValue;
		// Prints and updates the status only when the integer percentage changes. The caller must
		// keep the returned value for the next call.
		if (memPerc != percentuale.intValue()) {
			System.out.print(" " + percentuale + "%");
			stato = "Esecuzione al..." + percentuale.toString() + "%";
			memPerc = percentuale.intValue();
		}	
		return memPerc;
	}

	/**
	 * Carica nel campo dichiarazione dell'oggetto modello.
	 * Si poggia su una funzione specifica per ogni modello riempiDichiarazione.
	 * Memorizza il record corrente tra i record da inviare
	 * @return codice d'errore relativo a campi esclusi e/o variati
	 */
	protected int caricaDichiarazione()throws IOException{
		int	rc = ((Modello) modello).riempiDichiarazione(rigaString, 89);//controlla nelle funzioni specifiche
		if(fl_scrivi)
			dcm.riempiMemoRec((rigaString.getBytes()));//Memorizza record da inviare
		return rc;
	}
	/**
	 * Carica il record corrente nella dichiarazione se rc &lt; 20 e il record e' caricabile.
	 * @return codice d'errore relativo a campi esclusi e/o variati
	 * 
	 */
	protected int caricaRecord(int rc, boolean fl_carica)throws IOException{
		// Loading is skipped when rc is already 20 or more, or when a key check failed.
		if(rc < 20 && fl_carica){
			rc = Util.aggRc(rc, caricaDichiarazione());
		}
		return rc;
	}

	/**
	 * Controlla che il record B corrente sia in ordine con le dichiarazioni del file.
	 * Verifica che il prg record B corrente sia presente in dichNoOrd.
	 * @param ctrRecB numero progressivo record B (calcolato sull'input)
	 * @param dichNoOrd vettore contenente gli indici (interi) dei record B fuori ordine
	 * @return boolean <em>false</em> se prg corrente è fuori ordine, <em>true</em> altrimenti.
	 */
	protected boolean controllaOrdDich(int ctrRecB, Vector dichNoOrd){
		
		// dichNoOrd must contain only Integer elements holding B progressive numbers.
		Enumeration listaDich = dichNoOrd.elements();
		while(listaDich.hasMoreElements()){
			Integer record = (Integer)listaDich.nextElement();
			if(record.intValue() == ctrRecB)
				return false;	
		}
		return true;
	}

	/**
	 * Rilegge i record di testata del file diagnostici, elimina il file
	 * e ne scrive uno nuovo con quei record e il messaggio di errore <em>coderr</em>.
	 */
	protected int creaNuovoDgn(String coderr) throws FileNotFoundException, IOException{

		String nomeDiagn = Diagnostici.getNomeDgn();
		FileInputStream diag = new FileInputStream(nomeDiagn);
		Vector vettoreDia = new Vector();
		byte[] recByte = new byte[Visual.IN_LENGTH];
		int i = diag.read(recByte);
		String recordDgn = new String(recByte);
		//Memorizza in un vettore i vecchi record di diagnostici
		while (recordDgn.charAt(0) == '0') {
			vettoreDia.addElement(recByte);
			recByte = new byte[Visual.IN_LENGTH];
			i = diag.read(recByte);
			recordDgn = new String(recByte);
		}
		diag.close();
		File x = new File(nomeDiagn);
		x.delete(); //Elimina il vecchio file "diagnostici"
		Enumeration listaRecord = vettoreDia.elements(); //Inizia un nuovo file di diagnostici in scrittura
		while (listaRecord.hasMoreElements()) {
			byte[] recordVecchio = (byte[])listaRecord.nextElement();
			Diagnostici.getFileDiagnostici().write(recordVecchio); //Scrive i vecchi messaggi di errore nel nuovo file
		}
		int rc = 0;
		// The rewritten file holds the old headers plus a single rc 24 error with code coderr.
		rc = Diagnostici.DIA(rc, 24, "0000000000000000", coderr, "        ", "", "");
		Diagnostici.getFileDiagnostici().close();
		return rc;
	}
	
	/**
	 * Liquida la dichiarazione appena letta; se rc &lt; 14 e fl_scrivi scrive i record
	 * memorizzati nell'archivio dei record da inviare e aggiorna i contatori del record Z.
	 * Reimposta la dichiarazione e le variabili globali del modello.
	 * @param rc codice errori sulla dichiarazione
	 * @param ctrRecZ contatori delle dichiarazioni e dei record di variazione scritti
	 * @param ctrDicRecVar numero dei record di variazione della dichiarazione
	 * @return nuovo codice errori sulla dichiarazione
	 */
	private int elaboraDichiarazione(int rc, int[] ctrRecZ,int ctrDicRecVar)
			throws NoSuchMethodException, InvocationTargetException,
				IllegalAccessException, ClassNotFoundException,
				InstantiationException, IOException {

		rc = liquidaDichiarazione(rc); //controlla nelle funzioni specifiche
      // Only declarations with rc below 14 are written. ctrRecZ[0] counts written declarations and
      // ctrRecZ[1] their variation records.
      if (rc < 14 && fl_scrivi) {
			dcm.scriviMemoRec();
			ctrRecZ[0] = ctrRecZ[0] + 1;
			ctrRecZ[1] = ctrRecZ[1] + ctrDicRecVar;
      }
		// The memo is emptied even when not written, so discarded records do not reach the next
		// declaration.
		if (fl_scrivi)
			dcm.setMemoRec(new Vector());
		
  		((Modello) modello).setDichiarazione(new Dichiarazione());
		Diagnostici.startRec = 0;
		((Modello) modello).setVarGlob(new Globali());
		return rc;
		
	}
	/**
	 * Fà tutte le operazioni necessarie ad elaborare il file passato in input: 
	 * <ul> 
	 * 	<li> Invoca il filtro per la verifica preliminare della fornitura</li>
	 * 	<li> Controlla che il file sia in ordine per i record di tipo B</li>
	 * 	<li> Legge i record di tipo A e invoca le procedure che controllano e liquidano i record di tipo A</li>
	 * 	<li> Legge i record di tipo B e di variazione</li>
	 * 	<ul> 
	 * 		<li> Controlla la fissa</li>
	 * 		<li> Controlla i campi chiave</li>
	 * 		<li> Invoca la procedura che controlla e liquida la dichiarazione</li>
	 *  </ul>	
	 *  <li> Se scrive scrive l'archivio dei record da inviare</li>
	 *  <li> Riempie il record di chiusura del file dei record diagnostici</li>
	 * </ul>
	 */	
	
	protected void elaboraFile(String[] args)throws MainException {
		try{
 			//.....variabili generiche
			int i = 0;
			int rc = 0;
			int contatoreRecord = 0; //Contatore record spazzolati
			int ctrRecB = 0; //Contatore record dichiarazione
			int ctrRecVar = 0;
			int ctrDicRecVar = 0;			
			int[] ctrRecZ = new int[2];
			int memPerc = 0;
			int progDich = 2;
			String nomeIn = "";
			byte[] rigaByte = new byte[LREC];

			

			// campo CF del seguente RecordB. Serve a determinare fl_liq e fl_ord
			String memCF = ""; 
			boolean fl_liq = false;
			boolean fl_ord = true;
			//x GestoreDichCongiunte
			boolean isCongiuntaAllowed = (this instanceof GestoreDichCongiunte);
			
			// Writing the archive needs a third argument, which names the .dcm file.
			fl_scrivi = (args.length == 3);

			//.....mettiamo tutte quante le variabili statiche ad un valore di default
			initializeStaticFields();

			stato = "Esecuzione...";
			System.out.println(stato);

			Diagnostici.setNomeDgn(Util.cambiaEstensione(args[1], "dgn"));
	
			stato = "Verifica fornitura in corso...";
			System.out.println(stato);
			rc = Util.aggRc(rc, verificaFornitura(args[0]));
			if (rc == 24) {
				percentuale = new Integer(100); //Rimettiamo la percentuale a 100
				memPerc = aggiornaPercentuale(percentuale, memPerc);
				return;
			}
			//Recupero l'attributo locale di filtro e poi lo rendo nullo x risparmio memoria
			long lFile = filtro.getLFile();
			Vector dichNoOrd = filtro.getMemNoOrd();
			filtro = null;

			if (fl_scrivi) {
				stato = "Apertura archivio dichiarazioni da inviare...";
				dcm = new Dcm();
				dcm.setNomeDcm(Util.cambiaEstensione(args[2], "dcm"));
				dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
			}
			//....CONTROLLI RECORD VARIAZIONI
			if (isRecVarAllowed) {
			  ((Modello) modello).riempiControlli();
			} else {
			  ((Modello) modello).riempiControlli(3);
			}
			
			nomeIn = args[0];
			fileIn = new FileInputStream(nomeIn);
			TelemInputStream in = new TelemInputStream(fileIn);
			
			i = in.read(rigaByte);
			rigaString = new String(rigaByte);

			contatoreRecord++;
			// Progress is records read over total records. With lFile 19000 there are 10 records,
			// so the first gives 10%. A file shorter than one record shows 100.
			percentuale = (lFile >= LREC)?new Integer((int)(contatoreRecord * 100 / (lFile / LREC))): new Integer(100);
			if (fl_scrivi) 
				dcm.riempiMemoRec(rigaByte);

			//recordA
			((Modello) modello).setRecordA(new RecordParser(rigaString));//serve per utilizzare i metodi del RecordParser
			((Modello) modello).riempiRecordA(); 
			//Aggiunge a modello il valore di validità banche poste italiane
			if (isBanchePosteAllowed) 
				modello.setBanchePoste(((Modello) modello).AI(4) == 7 || ((Modello) modello).AI(4) == 8);
			//Aggiunge a modello il tipo fornitore
			modello.setTipoFornitore(((Modello) modello).AI(4));
			// Size limit in bytes: 90000000 for supplier types 3 and 5, 45000000 for the others.
			int MAX_DIM = (modello.getTipoFornitore() == 3 || modello.getTipoFornitore() == 5) ? 90000000 : 45000000;
			
			testataDiagnostici();

			Diagnostici.scriviDiagnostici("0" + "****************" + Util.formStr(88, args[0], 'L'));
			if(fl_scrivi){
	      // Only a length exceeding a multiple of 1900 by exactly one byte raises 1059, e.g. 3801.
	      if(lFile % LREC == 1)
					rc = Diagnostici.DIA(rc, 4, "0000000000000000" ,"1059","        ", "", ""); //ERRORE LUNGHEZZA RECORD NON MULTIPLA DI 1900
	      if(lFile > MAX_DIM){
					rc = Diagnostici.DIA(rc, 4, "0000000000000000" ,"1009","        ", "", ""); //ERRORE  DIMENSIONE SUPERIORE AL LIMITE CONSENTITO NELL'ISTOGRAMMA SCELTO
					// Over the limit the run goes on checking, but no record is added to the
					// archive.
					fl_scrivi = false;			
	      }
			}
			rc = Util.aggRc(rc, elaboraRecordA());
			
			stato = "Elaborazione in corso...";
			System.out.println(stato);
			//spazzolatura	
			while (	i == LREC && rc < 24 && getAnnulla() ) {
				switch (rigaString.charAt(0)) {
					case 'A' :
					break;
					
					case 'Z' :
					
						if(isRecVarAllowed)
					  	rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRecVar);

					  	if (!fl_ord){
					  		ctrScartate++;
					  		if ( isCongiuntaAllowed && ( (GestoreDichCongiunte) this ).isDichCongiunta())
					  			GestoreDichCongiunte.ctrDichCongiunte[GestoreDichCongiunte.CONG_SCARTATE]++;
					  	}
						// rigaByte is replaced so that the archive stores the Z with the written
						// counts, while elaboraRecordZ still parses rigaString with the input
						// counts.
						rigaByte = modRecZ(ctrRecZ);
						if (fl_scrivi) {
							dcm.setMemoRec(new Vector());
							dcm.riempiMemoRec(rigaByte);
						}
						// These are counts from the input (all B and variation records read),
						// unlike ctrRecZ, which counts only what was written.
						elaboraRecordZ(new int[] { ctrRecB, ctrRecVar });
					break;
					
					case 'B' :
					
						ctrRecB++;
						ctrDichiarazioni++;
						//elabora la dichiarazione precedente dopo averne letto tutti i record:
						//è fondamentale elaborare prima di assegnare al modello il 
						//nuovo oggetto Dichiarazione che riceve dal prossimo B
						if (fl_liq && fl_ord && isRecVarAllowed) {
							rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRecVar);
						}
						ctrDicRecVar = 0;
						// The previous declaration was out of order and never liquidated, so it is
						// counted as discarded here, when its block ends.
						if (!fl_ord){
					  		ctrScartate++;
					  		if ( isCongiuntaAllowed && ( (GestoreDichCongiunte) this ).isDichCongiunta())
					  			GestoreDichCongiunte.ctrDichCongiunte[GestoreDichCongiunte.CONG_SCARTATE]++;
						}
						Diagnostici.startRec = contatoreRecord;
						//x GestoreDichCongiunte
						if (isCongiuntaAllowed)
							( (GestoreDichCongiunte) this ).setDichCongiunta( rigaString.substring(92, 93).equals("1") );
						
						if (isRecVarAllowed)
							fl_ord = controllaOrdDich(ctrRecB, dichNoOrd);

						if (!fl_ord) {
					  		if ( isCongiuntaAllowed && ( (GestoreDichCongiunte) this ).isDichCongiunta())
					  			GestoreDichCongiunte.ctrDichCongiunte[GestoreDichCongiunte.CONG_TOT]++;
							// An out-of-order B is logged with rc 20 and not loaded. With fl_ord
							// false, its following records are skipped by the default branch.
							progDich = inserisciInterruzione(memCF, progDich);
							memCF = rigaString.substring(1,17);
							rc = Diagnostici.DIA(rc, 20, rigaString.substring(1,17), "1079", "", "", ""); //ERRORE  DICHIARAZIONE FUORI ORDINE
							break;
						}
						// rc restarts at zero for each loaded declaration, so errors of the
						// previous one do not carry over.
						rc = 0;
						if(fl_scrivi)
							dcm.riempiMemoRec(rigaByte);
						//recordB
						((Modello) modello).setRecordB(new RecordParser(rigaString));
						((Modello) modello).riempiRecordB();	
  						((Modello) modello).setFlagConferma(((Modello) modello).BS(8).equals("1"));

						//x GestoreDichCongiunte
						if (isCongiuntaAllowed && ( (GestoreDichCongiunte) this ).isDichCongiunta())
							GestoreDichCongiunte.ctrDichCongiunte[GestoreDichCongiunte.CONG_TOT]++;

						fl_liq = true;
						memPerc = aggiornaPercentuale(new Integer((int)(contatoreRecord * 100 / (lFile / LREC))), memPerc);
						if((((Modello) modello).BS(2).trim().length()==0|| ((Modello) modello).BS(2).trim().equals("00000000000"))){
							((Modello) modello).getRecordB().impostaValore("PROG REC N " + contatoreRecord, 2);
						}
						// Runs before memCF is updated: a B with the same CF as the previous block
						// gets interruption number progDich (starting at 2), and any other CF
						// resets it to 2.
						progDich = inserisciInterruzione(memCF, progDich);
						memCF = ((Modello) modello).BS(2);
						rc = Util.aggRc(rc, ((Modello) modello).controllaFissaB());						
						if (!isRecVarAllowed)
							rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRecVar);
					break;
					
					default : 						
						// A variation record is recognised only by its first character matching
						// TIPO_REC_VAR.
						boolean isRecVar = isRecVarAllowed && rigaString.charAt(0) == TIPO_REC_VAR;
						if (isRecVar) {
							ctrRecVar++;
						}

						if (fl_ord) {
						
							if (!isRecVarAllowed) {
								progDich = inserisciInterruzione(memCF, progDich);
								memCF = rigaString.substring(1,17);
								Diagnostici.startRec = contatoreRecord;
								rc = Diagnostici.DIA(rc, 16, rigaString.substring(1, 17).trim(), "1005","        ", Util.formStr(16, rigaString.substring(0,1), 'R'),""); //ERR +++ DICH MANCANTE SU RECORD +++ - No-fisso
								ctrScartate++;
								ctrDichiarazioni++;
								
							} else {							
							
								// A record with no loaded B before it gets rc 20 and code 1006 if
								// it is a variation record, otherwise rc 16 and code 1005.
								if (!fl_liq) {
									int newRc = 16;
									String codErr = "1005";
									if(isRecVar) {
											newRc = 20;
											codErr = "1006";
									} 											
									Diagnostici.startRec = contatoreRecord;
									rc = Diagnostici.DIA(rc, newRc, rigaString.substring(1, 17), codErr, "        ", "", ""); //ERR +++ DICH MANCANTE SU RECORD +++ - No-fisso
									// Consecutive orphan records with the same CF count as one
									// discarded declaration.
									if (rigaString.substring(1, 17).equals(memCF) == false){
										ctrDichiarazioni++;
										ctrScartate++;			
									}	
									memCF = rigaString.substring(1,17);
								} else {
									if (isRecVar) {
										ctrDicRecVar++;
										rc = Util.aggRc(rc,accettaRecord(rc)); //Contiene definizioni nelle funzioni specifiche per ogni modello
									} else { 
									rc = Diagnostici.DIA(rc, 16, ((Modello) modello).BS(2), "1005","        ", Util.formStr(16, rigaString.substring(0,1), 'R'),"");//ERRORE + ++ RECORD +++ NON NECESSARIO - No-fisso
									}
								}
							}
						}	
					break;
				}//Fine switch

				// A fresh buffer for each read keeps the previous record out of the archive memo,
				// which holds references to earlier arrays.
				rigaByte = new byte[LREC];
				i = in.read(rigaByte);
				rigaString = new String(rigaByte);
				contatoreRecord++;
			}//Fine while(i==1900 && rc<24)

			scriviRecordChiusuraDiagnostica();

			fileIn.close();
			in.close();
			Diagnostici.getFileDiagnostici().close();
			Diagnostici.setFileDiagnostici(null);
			
			if (fl_scrivi) {
				dcm.getFileDcm().close();
				dcm.setFileDcm(null);
				File x = new File(dcm.getNomeDcm());
        // 3800 bytes is two records of LREC, so the archive is kept and hashed only when it holds
        // more than two records; otherwise it is deleted.
        if (rc<24 && x.length() > 3800) {
					x = null;
					dcm.setCodiceErrore("");
					dcm.verificaDcm();					
					if (dcm.getCodiceErrore().equals(""))
              		new HashCodeManagerAltri2(dcm.getNomeDcm(), getInternetValue(), BaseTelem.currentSystem);
					else
						rc = creaNuovoDgn("1008");
				} else {
					x.delete();
					x = null;
				}
				dcm = null;
			}
		if (autentica){
				if ( getEsito() == ESITO_OK ) {
					RandomAccessFile rndFile = new RandomAccessFile(nomeIn, "rw");
					// Version and date go at offset 1697 of the input, the same position
					// elaboraRecordA writes into the first archived record. This happens only when
					// the outcome is ESITO_OK.
					rndFile.seek(1697);
		    		rndFile.write((Util.versionWithoutPoint(getVersione()) + Util.dateWithoutSlash(getData())).getBytes());
		    		rndFile.close();
		    		rndFile = null;
					new HashCodeManagerAltri2(nomeIn, getInternetValue(), BaseTelem.currentSystem);
				}	
			else
					new HashCodeManagerAltri2(nomeIn).setFlagInternet(getInternetValue());
		}
			percentuale = new Integer(100); //Rimettiamo la percentuale a 100
			memPerc = aggiornaPercentuale(percentuale, memPerc);
			stato = "Elaborazione conclusa";
			System.out.println("\n" + stato);

				modello = null;
				System.out.println("Percentuale dopo null " + percentuale);
		} catch (Throwable t) {
				// Close failures are ignored so that the reported error is the original one. Its
				// stack trace becomes the text of the MainException, which is stored and rethrown.
				try {
					if (fileIn != null) {
						fileIn.close();
						fileIn = null;
					}
					if (fl_scrivi && dcm != null && dcm.getFileDcm() != null) {
						dcm.getFileDcm().close();
						dcm.setFileDcm(null);
					}
					if (Diagnostici.getFileDiagnostici() != null) {
						Diagnostici.getFileDiagnostici().close();
						Diagnostici.setFileDiagnostici(null);
					}
				}catch (IOException e) {
				}
				java.io.CharArrayWriter cw = new java.io.CharArrayWriter();
				java.io.PrintWriter pw = new java.io.PrintWriter(cw);
				t.printStackTrace(pw);
				MainException me = new MainException(cw.toString());
				setMainException(me.toString());

		    System.out.println(me.toString());			
				throw me;			
		}
	}
	/**
	 * Per ogni modello invoca la procedura contenuta nell'oggetto modello che Controlla
	 * Liquida i record di tipo A
	 */
	protected int elaboraRecordA(){
		int rc = 0;
		rc = Util.aggRc(rc, ((Modello) modello).controllaFissaA()); //serve per ricavare il codice errore
		rc = Util.aggRc(rc, ((Modello) modello).preliquidaFissaA());
      rc = Util.aggRc(rc, modello.liquidaTRecA());

		if(fl_scrivi) {
			dcm.aggiornaMemoRec(0, 1697, 200, (Util.versionWithoutPoint(getVersione())
															+ Util.dateWithoutSlash(getData())));
			dcm.scriviMemoRec();
			dcm.setMemoRec(new Vector());
		}
		return rc;
	}
	/**
	 * Elabora il recordZ settando l'oggetto locale alla fornitura recordZ
	 * e invocando le procedure contenute che controllano e liquidano il recordZ
	 * @param ctrRecs contenente il nr dei record B al primo posto, ed il
	 * nr. dei record di variazione al secondo posto
	 */
	protected void elaboraRecordZ(int[] ctrRecs)throws IOException{
	    ((Modello) modello).setRecordZ(new RecordParser(rigaString)); //Serve per utilizzare i metodi di RecordParser	  	
		((Modello) modello).riempiRecordZ(); //Carica i parametri del recordZ
		((Modello) modello).controllaFissaZ(); //serve per ricavare il codice errore
		modello.liquidaTRecZ(ctrRecs);
		if(fl_scrivi)
			dcm.scriviMemoRec();
	}
	public static Boolean getAnnulla() {
		if (annulla == null) {
			try {
				annulla = new Boolean(false);
			} catch (java.lang.Throwable ivjExc) {
				System.err.println("Exception creating annulla property.");
			}
		}
		return annulla;
	}
	public abstract String getData();
	public static int getEsito() {
		// ESITO_OK needs a correct supply and no declaration discarded for any reason.
		return (fornituraCorretta && ctrScartate == 0 && ctrScartateNoRisp == 0 ? ESITO_OK : ESITO_SCARTO);
	}
	/**	 
	 * Restituisce 0 se il file e' da trattare come file internet, 1 altrimenti.
	 */
	protected int getInternetValue() {
		return (isInternetFile()? BaseTelem.VALUE_INTERNET : BaseTelem.VALUE_NO_INTERNET);
	}
	public static String getMainException() {
		return mainException;
	}
	public static Boolean getMultiDisk() {
		return multiDisk;
	}
	public static Integer getPercentuale() {
		if (percentuale == null) {
			try {
				percentuale = new Integer(0);
			} catch (java.lang.Throwable ivjExc) {
				System.err.println("Exception creating percentuale property.");
			}
		}
		return percentuale;
	}
	public static String getStato() {
		if (stato == null) {
			try {
				stato = new String();
			} catch (java.lang.Throwable ivjExc) {
				System.err.println("Exception creating stato property.");
			}
		}
		return stato;
	}
	public abstract String getVersione();

	/**
	 * Inizializza i campi statici di <em>MainGen</em> quali:
	 * <ul><li>Esito della fornitura</li>
	 * <li>Messaggio di annulla programma</li>
	 * <li>Mette ad uno stato di default gli oggetti percentuale e mainException</li>
	 * <li>Sistema corrente</li>
	 * <li>Mette a zero i contatori delle dichiarazioni e dei diagnostici</li>
	 * </ul>
	 */
	protected void initializeStaticFields(){
		fornituraCorretta = true;
		// annulla is set back to true at every run, so a cancel from a previous run does not stop
		// this one.
		annulla = new Boolean(true);
		percentuale = new Integer(0);
		mainException = new String();
		BaseTelem.currentSystem = BaseTelem.CONTROLLI;
		inizializzaCtrDich();
		Diagnostici.startRec = 0;
		Diagnostici.numeroErroriRicevute = 0;
	}

	protected void inizializzaCtrDich() {
		ctrCorrette = 0;
		ctrDichiarazioni = 0;
		ctrConfermate = 0;
		ctrScartateNoRisp =0;
		ctrScartate = 0;
		ctrSegnalate = 0;
		ctrNoAssistenza = 0;
	}

	/**
	 * Inserisce una nuova segnalazione di interruzione del file relativa alla scarto di una/delle dichiarazione/i
	 * Restituisce il numero progressivo del prossimo errore da inserire
	 */
    
	protected int inserisciInterruzione(String cf, int progDich){
		if(cf.equals(rigaString.substring(1,17))){
			// The interruption key is 15 blanks plus a one-digit progressive.
			String interruzione = "               " + Util.formNum(1, progDich);
			progDich++;
			//Scrive nel records diagnostici segnalazione di interruzione 
			Diagnostici.DIA(0, 4, interruzione, "0", "", "", cf);
		}
		else
			progDich = 2;
		return progDich;
	}
	/**
	 * Esegue il <em>metodo</em> dell'<em>oggetto</em> passato, con i <em>parametri</em> ammessi,
	 * ricercandolo per riflessione. Boolean e Integer sono cercati come tipi primitivi.
	 * @param metOwner oggetto su cui eseguire il metodo.
	 * @param metName nome del metodo da eseguire.
	 * @param parameters parametri di input.
	 * @return un <em>Object</em> corrispondente al risultato prodotto dal <em>metodo</em>, nel caso in cui sia un tipo atomico (int, char, ecc.) 
	 * viene restituito il corrispondente <em>tipo contenitore</em>.
	 */
	public static Object invokeMethodFrom(Object metOwner, String metName, Object[] parameters)throws
			NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, ClassNotFoundException{

	    Class[] parameterTypes = null;

	    if(parameters != null){

		 	parameterTypes = new Class[parameters.length];

		 	for(int i=0; i<parameters.length; i++){

				// Boolean and Integer arguments match only primitive boolean and int parameters.
				// Every element must be non-null, since its class is read.
				if(parameters[i] instanceof Boolean){
			 		parameterTypes[i] = Boolean.TYPE;
			 	}else
				if(parameters[i] instanceof Integer){
			 		parameterTypes[i] = Integer.TYPE;
				}else parameterTypes[i] = parameters[i].getClass();

		 	}

	    } 

	    //Selezione il metodo
		Method met = metOwner.getClass().getMethod(metName, parameterTypes);
		//Esegue il metodo sull'oggetto in input
		return met.invoke(metOwner, parameters);
	}

	protected boolean isInternetFile() {
		// A file is treated as internet when the supply is not correct or it holds exactly one
		// declaration.
		return (!fornituraCorretta || ctrDichiarazioni == 1);
	}

	/**
	 * Verifica che la liquidazione e controllo della dichiarazione sia effettuata correttamente.
	 * Invoca le definizioni corrispondenti nel modello
	 * @param rc codice di errore relativo al controllo
	 * 		  dichiarazione.
	 * @return codice di errore relativo al controllo e liquidazione della dichiarazione.
	 */
	protected int liquidaDichiarazione(int rc)
			throws NoSuchMethodException, InvocationTargetException,
				   IllegalAccessException, ClassNotFoundException,
				   InstantiationException, IOException
		   {

			 // rc 20 or more means the B was not valid and nothing is liquidated.
			 if (rc < 20){ //Controlla che il record B sia valido
			 	// Models starting with "77" skip preliquidaFissaB and are not counted in the
			 	// per-outcome counters.
			 	boolean isMod770 = ((Modello) modello).TIPO_MODELLO.startsWith("77");
			 	
			 	if (!isMod770)
				 	rc = Util.aggRc(rc, ((Modello) modello).preliquidaFissaB()); //serve per ricavare il codice errore
				rc = Util.aggRc(rc, ((Modello) modello).preliquida()); //serve per ricavare il codice errore
			 	// With null parameters, reflection finds the no-argument liquida method.
			 	Integer res = (Integer)invokeMethodFrom(modello,"liquida", null);
			 				 	
				rc = Util.aggRc(rc, res);
				if (!isMod770)
					aggiornaCtrDich(rc);

			}
			return rc;
	}
	/**
	 * Restituisce il nuovo recordZ con i contatori dei record scritti
	 * (record B ed eventualmente record di variazione).
	 */
	protected byte[] modRecZ(int[] ctrRecsVar){
		// Counters are 9 digits each and the head up to 15 + 9 * count is kept as is. With two
		// counters, chars 0-32 stay, the counters replace chars 33-50, and the tail resumes at 51,
		// so the record length is unchanged.
		int ctrCount = (isRecVarAllowed) ? ctrRecsVar.length : 1; 
		int ctrLength = 9 * ctrCount;
		int newCtrPos = 15 + ctrLength;
		String newRecZ = rigaString.substring(0, newCtrPos); 

		for (int i = 0; i < ctrCount; i++) 
			newRecZ += Util.formNum(9, ctrRecsVar[i]); 	
		newRecZ += rigaString.substring(newCtrPos + ctrLength);
		return newRecZ.getBytes();
	}
	public static String restituisciRiepilogo(){	
		String riepilogo =
				"Sono stati elaborati " + ctrDichiarazioni + " documenti" +	" di cui:\n"+
			    "  scartati per errori bloccanti: " + ctrScartate + "\n"+
			    "  scartati per non rispondenza : " + ctrScartateNoRisp + "\n"+
			    "  con errori confermati        : " + ctrConfermate + "\n"+
			    "  con segnalazioni di anomalia : " +	ctrSegnalate + "\n"+
			    "  senza segnalazioni           : " + ctrCorrette + "\n";
		return riepilogo;	
	}

	/**
	 * Scrive il record di chiusura (tipo 9) del file diagnostici con i contatori delle dichiarazioni.
	 */
	protected void scriviRecordChiusuraDiagnostica(){

	    // The layout is seven six-char counters, 42 blanks, the internet flag, the six-char error
	    // count and 13 blanks.
	    Diagnostici.scriviDiagnostici("9" +
				Util.formStr(6,String.valueOf(ctrDichiarazioni),'L') +
				Util.formStr(6,String.valueOf(ctrCorrette),'L') +
				Util.formStr(6,String.valueOf(ctrSegnalate),'L') +
				Util.formStr(6,String.valueOf(ctrConfermate),'L') +
				Util.formStr(6,String.valueOf(ctrNoAssistenza),'L') +
				Util.formStr(6,String.valueOf(ctrScartateNoRisp),'L') +
				Util.formStr(6,String.valueOf(ctrScartate),'L') +
				//flag internet				
				Util.formStr(42, "",'L') + String.valueOf(isInternetFile()?BaseTelem.VALUE_INTERNET:BaseTelem.VALUE_NO_INTERNET)  +
			    Util.formStr(6,String.valueOf(Diagnostici.numeroErroriRicevute),'L') +
			    Util.formStr(13, "",'L'));//blanks
	}
	public static void setAnnulla(Boolean newValue) {
		annulla = newValue;
	}
	public static void setAutentica(Boolean isAutentica) {
		autentica = isAutentica;
	}	
	/**
	 * Imposta il campo utente corrente
	 */
	public abstract void setCampoUtente();
	public static void setMainException(String newValue) {
		mainException = newValue;
	}
	public static void setMultiDisk(Boolean newValue) {
		multiDisk = newValue;
	}
	public static void setPercentuale(Integer newValue) {
				percentuale = newValue;
	}
	/**
	 * Costruisce e scrive le righe di testata del file diagnostici
	 */		
	protected void testataDiagnostici(){
		setCampoUtente();
		String tipoFor = Util.formNum(2, modello.getTipoFornitore());
		String codFornitura = ((Modello) modello).TIPO_MODELLO + ((Modello) modello).ANNO;

		String versioneData = Util.formStr(8, getVersione(), 'R') + Util.formStr(10, getData(), 'R');


		int LUNGRIGA = 50;
		//CI INFILIAMO IL TESTO UTENTE e LO SPEZZIAMO IN RIGHE DA LUNGRIGA CARATTERI
		int f = LUNGRIGA;
		int i = 0;
		String sez = campoUtente;

		// The user text is cut into 50-char rows; every row but the last is flagged N and the last
		// U. With 120 chars the rows are 0-49 N, 50-99 N, 100-119 U. With 50 or fewer there is a
		// single U row.
		if(campoUtente.length() > f){

			sez = campoUtente.substring(i,f);
			Diagnostici.scriviDiagnostici("0"+"N" + Util.formStr(5, codFornitura, 'R') + tipoFor + Util.formStr(LUNGRIGA, sez, 'R') + Util.formStr(18, versioneData, 'R') + Util.formStr(28, "", 'R'));
		}
		else{
			sez = campoUtente;
			Diagnostici.scriviDiagnostici("0"+"U" + Util.formStr(5, codFornitura, 'R') + tipoFor + Util.formStr(LUNGRIGA, sez, 'R') + Util.formStr(18, versioneData, 'R') + Util.formStr(28, "", 'R'));
		}

		while(campoUtente.length() > f){
			i = f;
			if(f + LUNGRIGA >= campoUtente.length()){
				f = campoUtente.length();
				sez = campoUtente.substring(i,f);
				Diagnostici.scriviDiagnostici("0"+"U" + Util.formStr(5, codFornitura, 'R') + tipoFor + Util.formStr(LUNGRIGA, sez, 'R') + Util.formStr(18, versioneData, 'R') + Util.formStr(28, "", 'R'));
			}
			else{
				f = f + LUNGRIGA;
				sez = campoUtente.substring(i,f);
				Diagnostici.scriviDiagnostici("0"+"N" + Util.formStr(5, codFornitura, 'R') + tipoFor + Util.formStr(LUNGRIGA, sez, 'R') + Util.formStr(18, versioneData, 'R') + Util.formStr(28, "", 'R'));
			}
		}
	}
		
	/**
	 * Fà il controllo della fornitura invocando il filtro. Se il filtro restituisce un codice errore, 
	 * scrive sul file dei diagnostici la testata, il messaggio di errore e il record di chiusura.
	 * @param fileName il nome del file fornitura da controllare
	 * @return codice di errore se la fornitura è errata, 0 altrimenti
	 */
	protected int verificaFornitura(String fileName)throws IOException{

		int rc = 0;
		
		String codFornitura = ((Modello) modello).TIPO_MODELLO + ((Modello) modello).ANNO;
		//Invoca l'oggetto filtro con ruolo di controllare la fornitura
		filtro = new Filtro(fileName, codFornitura, LREC, fl_scrivi);
		// On a filter error the whole diagnostics file is written and closed here. The caller
		// stops when the returned rc is 24.
		if (!filtro.getCodiceErrore().equals("")) {
			stato = "Elaborazione interrotta";

			String cod = filtro.getCodiceErrore();

			String versioneData = Util.formStr(8, getVersione(), 'R') + Util.formStr(10, getData(), 'R');
			String recordZero = "0U" + Util.formStr(57, codFornitura, 'R') + Util.formStr(46,versioneData, 'R');

			Diagnostici.scriviDiagnostici(recordZero); 
			Diagnostici.scriviDiagnostici("0"+"****************" + Util.formStr(88, fileName, 'L'));

			//Scrive nei Diagnostici il record d'errore relativo al filtro
			String record = "" + filtro.getRecLetti();
			rc = Diagnostici.DIA(rc, 24,"FORNITURA"+ Util.formStr(7, record, 'L'), cod, "        ", "", "");
			fornituraCorretta = false;					
			scriviRecordChiusuraDiagnostica();
						
			stato = "Elaborazione interrotta";
			System.out.println(stato);
			Diagnostici.getFileDiagnostici().close();
			Diagnostici.setFileDiagnostici(null);
		}
		return rc;
	}

}
