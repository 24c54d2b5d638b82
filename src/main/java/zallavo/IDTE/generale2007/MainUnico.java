/*
 * Checks a file of fixed-length telematic records (LREC bytes each) and, when an output name is
 * given, writes the accepted declarations to a dcm file. After a first pass by verificaFornitura,
 * elaboraFile reads the file again and dispatches on each record's first letter. Each in-order B
 * record opens a declaration. The next B or the Z record closes it through elaboraDichiarazione,
 * which calls liquidaDichiarazione, writes the result and resets the per-declaration state. The
 * flags and dataSettore vectors filled while loading records are read by liquidaDichiarazione and
 * cleared by elaboraDichiarazione, so they always describe the declaration in progress.
 */
package zallavo.IDTE.generale2007;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.TelemInputStream;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.generale2006.Dichiarazione;
import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2008.ColloquioStudi;
import zallavo.IDTE.generale2008.Globali;
import zallavo.IDTE.generale2008.MainException;

import zallavo.IDTE.liquidatori2007.ModelloLiquidazione;
import zallavo.IDTE.modIVA.ModelloIVA07;
import zallavo.IDTE.modUNICO.ModelloUnico07;
import zallavo.IDTE.modUNICO2007.AreaColloquioUnico;
import zallavo.IDTE.resources.RecordParser;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import sogei.V9TJU000.utility.HashCodeManagerAltri2;

public abstract class MainUnico extends MainGen {
	// Inizio Dichiarati specifici Unico
	protected ModelloIVA07 modIVA = new ModelloIVA07();
	/**
	 * Set when a D record is loaded; liquidaDichiarazione runs the IVA liquidation only when it is
	 * true, and elaboraDichiarazione clears it.
	 */
	protected boolean flagIVA;
	protected boolean flagUnico;
	/**
	 * Set by any loaded record other than C, D, I, L and U; together with flagParametri it
	 * triggers the studi settore step in liquidaDichiarazione.
	 */
	protected boolean flagSett;
	/**
	 * Set by U records.
	 */
	protected boolean flagParametri;

	// Verifica macchina studi settore
	public static final String SETTORE_VER = new String("010003");
	/**
	 * Loaded by reflection; its getVersione result must equal SETTORE_VER for the software to
	 * count as correct.
	 */
	public static final String SETTORE_CLASS_NAME = new String(
			"zallavo.IDTE.studi2007.studi.ModSettore");
	public static final int SOFTWARE_SETTORE_CORRETTO = 0;
	public static final int SOFTWARE_SETTORE_ERRATO = 1;
	public static final int SOFTWARE_SETTORE_ASSENTE = 2;
	/**
	 * Static, so it is shared by every instance; elaboraFile sets it, and both record loading and
	 * liquidation read it.
	 */
	protected static int softwareSettore = SOFTWARE_SETTORE_CORRETTO;

	// Tracciato Settore
	private java.util.Vector<String> dataSettore;

	// Tracciato Studi Settore
	private java.util.Vector<String> dataSettoreMod = null;

	// Fine Dichiarati specifici Unico

	protected int caricaDichiarazione() throws IOException {
		int rc = 0;
		Modello currentMod = null;
		char tipoRec = rigaString.charAt(0);
		if (tipoRec == 'C' || tipoRec == 'I' || tipoRec == 'L') {
			currentMod = (Modello) modello;
			flagUnico = true;
		} else if (tipoRec == 'D') {
			currentMod = (Modello) modIVA;
			flagIVA = true;
		}
		if (currentMod != null) {
			// Only the model branches produce a return code; settore lines leave rc at 0.
			rc = Util.aggRc(rc, currentMod.riempiDichiarazione(rigaString,
					89));
		} else {
			if (tipoRec == 'U') {
				flagParametri = true;
			} else {
				flagSett = true;
			}
			// With missing or wrong-version software the line is dropped here, and
			// liquidaDichiarazione reports 1098 or 1099 instead.
			if (softwareSettore == SOFTWARE_SETTORE_CORRETTO) {
				dataSettore.addElement(rigaString);
			}
		}
		// I record Q, R, S, T, U e X non vengono accodati al dcm in questa fase
		if (fl_scrivi && rigaString.charAt(0) != 'Q' && rigaString.charAt(0) != 'R'
				&& rigaString.charAt(0) != 'S' && rigaString.charAt(0) != 'T'
				&& rigaString.charAt(0) != 'U' && rigaString.charAt(0) != 'X') {
			// The lines returned by the studi settore software (dataSettoreMod) are appended
			// later, in elaboraDichiarazione, just before the memo is flushed.
			dcm.riempiMemoRec(rigaString.getBytes());
		}
		return rc;
	}

	// Resituisce la descrizione del software studi settore, se disponibile
	protected static String descrizioneSettore() {
		// Calls the static getDescrizione of the studi settore class by reflection and returns "#"
		// followed by its text; any failure leaves the result as the empty string.
		String descrSettore = new String();
		try {
			Class<?> controlloStudi = Class.forName(SETTORE_CLASS_NAME);
			Method met = controlloStudi.getMethod("getDescrizione", null);
			descrSettore += "#" + (String) met.invoke(controlloStudi, null);
		} catch (Exception e) {
			System.out
					.println("Metodo 'descrizioneSettore()': software Studi Settore non installato.");
		} // end try
		System.out.println("La descrizione degli studi è: " + descrSettore);

		return descrSettore;
	}

	/**
	 * Closes the current declaration: liquidates it, and when writing is on and rc is below 14
	 * appends the settore records, flushes the memo to the dcm file and adds its counts to the Z
	 * totals. A declaration with rc of 14 or more is neither written nor counted in ctrRecZ. Memo,
	 * models, flags and vectors are then reset for the next B.
	 */
	private int elaboraDichiarazione(int rc, int[] ctrRecZ, int[] ctrDic) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, ClassNotFoundException, InstantiationException, IOException {
		rc = liquidaDichiarazione(rc, modello);

		if ((rc < 14) && fl_scrivi) {

			// Null only before the first declaration is closed; it is reset to an empty vector
			// below, so a declaration without settore data never reuses the previous one's lines.
			if (dataSettoreMod != null) {
				Enumeration<String> e = dataSettoreMod.elements();
				while (e.hasMoreElements()) {
					dcm.riempiMemoRec(e.nextElement().getBytes());
				}
			}

			dcm.scriviMemoRec();

			// Aggiornamento dei contatori del record Z
			ctrRecZ[ModelloUnico07.CTR_B_INDEX]++;
			// B grows by one per written declaration, while each other type adds what ctrDicRec
			// gathered since its B; e.g. 2 C and 1 D records add 2 and 1.
			ctrRecZ[ModelloUnico07.CTR_C_INDEX] += ctrDic[ModelloUnico07.CTR_C_INDEX];
			ctrRecZ[ModelloUnico07.CTR_D_INDEX] += ctrDic[ModelloUnico07.CTR_D_INDEX];
			ctrRecZ[ModelloUnico07.CTR_I_INDEX] += ctrDic[ModelloUnico07.CTR_I_INDEX];
			ctrRecZ[ModelloUnico07.CTR_L_INDEX] += ctrDic[ModelloUnico07.CTR_L_INDEX];
			ctrRecZ[ModelloUnico07.CTR_Q_INDEX] += ctrDic[ModelloUnico07.CTR_Q_INDEX];
			ctrRecZ[ModelloUnico07.CTR_R_INDEX] += ctrDic[ModelloUnico07.CTR_R_INDEX];
			ctrRecZ[ModelloUnico07.CTR_S_INDEX] += ctrDic[ModelloUnico07.CTR_S_INDEX];
			ctrRecZ[ModelloUnico07.CTR_T_INDEX] += ctrDic[ModelloUnico07.CTR_T_INDEX];
			ctrRecZ[ModelloUnico07.CTR_U_INDEX] += ctrDic[ModelloUnico07.CTR_U_INDEX];
			ctrRecZ[ModelloUnico07.CTR_X_INDEX] += ctrDic[ModelloUnico07.CTR_X_INDEX];

		}
		if (fl_scrivi) {
			// The memo is emptied even when nothing was written, so records of a rejected
			// declaration never reach the next flush.
			dcm.setMemoRec(new java.util.Vector<Object>());
		}

		// A fresh Dichiarazione is shared by both models, the same pairing the B branch of
		// elaboraFile sets up.
		Dichiarazione dic = new Dichiarazione();
		((Modello) modello).setDichiarazione(dic);
		((Modello) modello).setVarGlob(new Globali());
		((Modello) modIVA).setDichiarazione(dic);
		((Modello) modIVA).setVarGlob(new Globali());

		flagUnico = false;
		flagIVA = false;
		flagSett = false;
		flagParametri = false;
		// Inizializzazione vettore dati tracciato Settori
		dataSettore = new java.util.Vector<String>();

		// Inizializzazione vettore dati tracciato Studi Settore
		dataSettoreMod = new java.util.Vector<String>();

		// Cleared so later diagnostics are not tied to the closed declaration's starting record.
		Diagnostici.startRec = 0;

		return rc;
	}




	/**
	 * args[0] is the input file, and args[1] gives the diagnostics name with extension dgn. An
	 * optional args[2] gives the dcm name, and exactly three arguments turn writing on. Any
	 * Throwable closes the open streams and is rethrown as a MainException carrying the stack
	 * trace.
	 */
	protected void elaboraFile(String[] args) throws MainException {
		// Elaborazione delle dichiarazioni telematiche.

		// Inizio variabili locali
		int i = 0;
		int rc = 0, contatoreRecord = 0;
		// Indexed by record type as 1 + letter - 'C', so C is 1, D 2, I 7, L 10, X 22. ctrRec
		// counts the whole file, ctrDicRec the current declaration, and ctrRecZ the totals of
		// written declarations.
		int[] ctrRec = new int[26];
		int[] ctrDicRec = new int[26];
		int[] ctrRecZ = new int[26];
		int memPerc = 0;
		int progDich = 2;
		byte[] rigaByte = new byte[LREC];
		// Tax code of the last declaration seen; declarations are counted and interruptions
		// inserted only when it changes.
		String memCF = "";
		// fl_liq becomes true once an in-order B has been loaded, so there is a declaration to
		// close. fl_ord is false while the current declaration is out of order, and its records
		// are then skipped.
		boolean fl_liq = false;
		boolean fl_ord = true;
		// Fine variabili locali.

		try {
			percentuale = new Integer(0);
			this.modello = (ModelloUnico07)this.modello;
			this.dataSettore = new java.util.Vector<String>();
			this.modIVA.tipo_ModUnico = ((Modello)this.modello).TIPO_MODELLO;
			this.fl_scrivi = args.length == 3;

			// Verifica software Studi Settore disponibile sulla macchina
			try {
				// A missing class or any reflection failure marks the software absent, and a
				// different version string marks it wrong; either way settore lines are not
				// collected.
				Class<?> controlloStudi = Class.forName(SETTORE_CLASS_NAME);
				Method met = controlloStudi.getMethod("getVersione", null);
				if (!((String) met.invoke(controlloStudi, null)).equals(SETTORE_VER)) {
					softwareSettore = SOFTWARE_SETTORE_ERRATO;
				}
			} catch (Exception e) {
				System.out.println("Metodo 'elaboraFile()': Software Studi Settore non installato.");
				softwareSettore = SOFTWARE_SETTORE_ASSENTE;
			} // end try

			initializeStaticFields();

			// Avvio dell'elaborazione
			stato = "Esecuzione...";
			System.out.println(stato);

			Diagnostici.setNomeDgn(Util.cambiaEstensione(args[1], "dgn"));
			//Inizio verifica fornitura
			//Comunichiamo a video l'avvio della parte di verifica fornitura
			stato = "Verifica fornitura in corso...";
			System.out.println(stato);
			rc = Util.aggRc(rc, verificaFornitura(args[0]));

			// An rc of 24 from the first pass ends processing before any output is opened.
			if (rc == 24) {
				percentuale = new Integer(100);
				return;
			}

			//Conclusione verifica fornitura
			long lFile = filtro.getLFile();
			java.util.Vector<String> dichNoOrd = filtro.getMemNoOrd();
			filtro = null;

			// file di output dcm
			if (fl_scrivi) {
				stato = "Apertura archivio dichiarazioni da inviare...";
				dcm = new Dcm();
				dcm.setNomeDcm(Util.cambiaEstensione(args[2], "dcm"));
				dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
			}
			// Seconda passata sul file
			// Inizio controlli su dichiarazione di tipo Unico
			((Modello) modello).riempiControlli();
			((Modello) modIVA).riempiControlli(BaseTelem.CTRL_VAR);

			String nomeIn = args[0];
			fileIn = new FileInputStream(nomeIn);

			TelemInputStream in = new TelemInputStream(fileIn);

			i = in.read(rigaByte);
			rigaString = new String(rigaByte);
			contatoreRecord++;
			// The guard avoids dividing by zero for a file shorter than one record; e.g. a file of
			// 10 records gives 1*100/10 = 10 percent after the first read.
			percentuale = lFile >= LREC ? 
					new Integer((int) (contatoreRecord * 100 / (lFile / LREC))) : new Integer(100);
			if (fl_scrivi) {
				dcm.riempiMemoRec(rigaByte);
			}

			((Modello) modello).setRecordA(new RecordParser(rigaString));
			
			((Modello) modello).riempiRecordA();
			// Field 4 of record A equal to 7 or 8 makes setBanchePoste true, and the same value
			// becomes the supplier type of both models.
			modello.setBanchePoste(((Modello) modello).AI(4) == 7 || ((Modello) modello).AI(4) == 8);
			modello.setTipoFornitore(((Modello) modello).AI(4));
			((ModelloLiquidazione) modIVA).setTipoFornitore(((Modello) modello).AI(4));

			// Size limit in bytes: 90,000,000 with grandiUtenti, otherwise 30,000,000. A larger
			// file gets diagnostic 1009 and writing is turned off.
			int MAX_DIM = this.grandiUtenti ? 90000000 : 30000000;
			testataDiagnostici();
			Diagnostici.scriviDiagnostici("0****************" + Util.formStr(88, args[0], 'L'));
			if (fl_scrivi) {
				// A length one byte past a multiple of LREC gets diagnostic 1059.
				if (lFile % LREC == 1) {
					rc = Diagnostici.DIA(rc, 4, "0000000000000000", "1059", "        ", "", "");
				}
				if (lFile > MAX_DIM) {
					rc = Diagnostici.DIA(rc, 4, "0000000000000000", "1009", "        ", "", "");
					fl_scrivi = false;
				}
			}
			rc = Util.aggRc(rc, elaboraRecordA());

			stato = "Elaborazione in corso...";
			System.out.println(stato);

			// Continues while a full record was read, rc stays below 24 and getAnnulla() returns
			// true.
			while ((i == LREC) && (rc < 24) && (getAnnulla())) {
				switch (rigaString.charAt(0)) {
				case 'A':
					break;

				case 'B':
					ctrRec[ModelloUnico07.CTR_B_INDEX]++;
					ctrDichiarazioni++;
					//Elaborazione dichiarazione precedente
					if (fl_liq && fl_ord) {
						// The previous declaration is closed only if one was loaded and it was in
						// order; its counters are cleared from index 1 on.
						rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRec);
						for (int k = 1; k < ctrDicRec.length; k++) {
							ctrDicRec[k] = 0;
						}
					}

					// Conteggio delle dichiarazioni
					if (!fl_ord) {
						// A previous out-of-order declaration is counted as discarded when the
						// next B arrives.
						ctrScartate++;
					}

					Diagnostici.startRec = contatoreRecord;
					//Se la dichiarazione non e' in ordine, si inserisce
					//un'interruzione di codice fiscale e la si scarta
					fl_ord = controllaOrdDich(ctrRec[ModelloUnico07.CTR_B_INDEX], dichNoOrd);
					if (!fl_ord) {
						// An out-of-order B still marks a tax-code change but gets severity 20
						// diagnostic 1079, and its records are skipped until the next B.
						progDich = inserisciInterruzione(memCF, progDich);
						memCF = rigaString.substring(1, 17);
						rc = Diagnostici.DIA(rc, 20, rigaString.substring(1, 17), "1079", "", "", "");
						break;
					}
					// rc is per declaration: it restarts at 0 for each in-order B, so a previous
					// declaration's level does not carry into this one.
					rc = 0;
					//Se il record è da lavorare
					if (fl_scrivi) {
						dcm.riempiMemoRec(rigaByte);
					}
					RecordParser recordB = new RecordParser(rigaString);

					((Modello) this.modello).setRecordB(recordB);
					((Modello) this.modello).riempiRecordB();
					((Modello) this.modIVA).setRecordB(recordB);

					// The Unico and IVA models share one Dichiarazione; field 8 of B equal to "1"
					// sets the confirmation flag on both.
					Dichiarazione dic = new Dichiarazione();
					((Modello) modello).setDichiarazione(dic);
					((Modello) modIVA).setDichiarazione(dic);
					((Modello) modello).setFlagConferma(((Modello) modello).BS(8).equals("1"));
					((Modello) modIVA).setFlagConferma(((Modello) modello).BS(8).equals("1"));
					rc = Util.aggRc(rc, ((Modello) modello).controllaFissaB());

					fl_liq = true;
					percentuale = new Integer((int) (contatoreRecord * 100 / (lFile / LREC)));
					memPerc = aggiornaPercentuale(new Integer((int) (contatoreRecord * 100 / (lFile / LREC))), memPerc);
					//Codice fiscale assente: si imposta il progressivo del record
					if (((Modello) this.modello).BS(2).trim().length() == 0 ||
							((Modello) this.modello).BS(2).trim().equals("00000000000")) {
						((Modello) this.modello).getRecordB().impostaValore("PROG REC N "
								+ contatoreRecord, 2);
						((Modello) this.modIVA).getRecordB().impostaValore("PROG REC N "
								+ contatoreRecord, 2);
					}

					//Segnalo un'interruzione alla dichiarazione se ho cambiato CF

					progDich = inserisciInterruzione(memCF, progDich);
					memCF = ((Modello) this.modello).BS(2);
					// The fixed part of B is checked a second time, after a possible tax-code
					// substitution, and both results are merged into rc.
					rc = Util.aggRc(rc, ((Modello) this.modello).controllaFissaB());

					break;

				case 'C':
				case 'D':
				case 'I':
				case 'L':
				case 'Q':
				case 'R':
				case 'S':
				case 'T':
				case 'U':
				case 'X':
					// E.g. 'D' gives 1 + 68 - 67 = 2, and 'Q' gives 15.
					int index = 1 + rigaString.charAt(0) - 'C';
					ctrRec[index]++;
					//Se ordine dichiarazioni incorretto e riga dich

					if (!fl_ord) {
						break;
					}

					//Se non hai ancora letto un quadro B	
					if (!fl_liq) {
						Diagnostici.startRec = contatoreRecord;
						// A data record before any B gets severity 20 diagnostic 1006, and a new
						// tax code counts as one more declaration, discarded.
						rc = Diagnostici.DIA(rc, 20, (rigaString.substring(1, 17)), "1006", "        ", "", "");
						//Anche qualora mi trovo in un record non valido il contatore di dichiarazioni assume cominque valore ragionevole
						if (!rigaString.substring(1, 17).equals(memCF)) {
							ctrDichiarazioni++;
							ctrScartate++;
						}
						memCF = rigaString.substring(1, 17);
						break;
					}

					ctrDicRec[index]++;
					//Verifica condizioni di accettabilità della riga record
					rc = Util.aggRc(rc, accettaRecord(rc));
					break;
				case 'Z':
					// Z closes the last declaration; the memo is then emptied so it holds only the
					// Z record rebuilt from the totals.
					rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRec);
					if (!fl_ord) {
						ctrScartate++;
					}

					rigaByte = modRecZ(ctrRecZ);
					if (fl_scrivi) {
						//Azzeriamo il vettore di dichiarazione Unico e passiamo il record Z
						dcm.setMemoRec(new java.util.Vector<Object>());
						dcm.riempiMemoRec(rigaByte);
					}
					elaboraRecordZ(ctrRec);

					break;
				default:
					//Se ordine dichiarazioni incorretto e riga dich
					if (!fl_ord) {
						break;
					}
					//Se è già stato letto un quadro B
					if (fl_liq) {
						// An unknown record type gets severity 16 diagnostic 1005, keyed by the
						// current B tax code if one was read, otherwise by the record's own.
						rc = Diagnostici.DIA(rc, 16, ((Modello) this.modello).BS(2), "1005", "        ", Util.formStr(16, rigaString.substring(0, 1), 'R'), "");
					} else {
						//Se non hai ancora un quadro B
						Diagnostici.startRec = contatoreRecord;
						rc = Diagnostici.DIA(rc, 16, rigaString.substring(1, 17).trim(), "1005", "        ", Util.formStr(16, rigaString.substring(0, 1), 'R'), "");
						//Anche qualora mi trovo in un record non valido il contatore di dichiarazioni assume comunque valore ragionevole
						if (!rigaString.substring(1, 17).equals(memCF)) {
							ctrDichiarazioni++;
							ctrScartate++;
						}
						memCF = rigaString.substring(1, 17);
					}
					break;
				}
				rigaByte = new byte[LREC];
				i = in.read(rigaByte);
				rigaString = new String(rigaByte);
				contatoreRecord++;
			}
			scriviRecordChiusuraDiagnostica();
			fileIn.close();
			in.close();
			Diagnostici.getFileDiagnostici().close();
			Diagnostici.setFileDiagnostici(null);
			if (fl_scrivi) {
				dcm.getFileDcm().close();
				dcm.setFileDcm(null);
				File fileDcmTemp = new File(dcm.getNomeDcm());
				// The dcm file is kept only when rc is below 24 and it is longer than 3800 bytes.
				// It is then verified and signed, or replaced by a new diagnostics file with code
				// 1008 if verificaDcm sets an error code; otherwise it is deleted.
				if (rc < 24 && fileDcmTemp.length() > 3800L) {
					fileDcmTemp = null;
					dcm.setCodiceErrore("");
					dcm.verificaDcm();
					if (dcm.getCodiceErrore().equals("")) {
						//autentico il file 
						new sogei.V9TJU000.utility.HashCodeManagerAltri2(dcm.getNomeDcm(), getInternetValue(), BaseTelem.currentSystem);
					} else {
						rc = creaNuovoDgn("1008");
					}
				} else {
					fileDcmTemp.delete();
					fileDcmTemp = null;
				}
				dcm = null;
			}
			if (autentica) {
				if (getEsito() == ESITO_OK) {
					// With a successful outcome, version and date without separators are written
					// into the input file at byte offset 1697 before it is signed; otherwise only
					// the internet flag is set.
					RandomAccessFile rndFile = new RandomAccessFile(nomeIn, "rw");
					rndFile.seek(1697);
					rndFile.write((Util.versionWithoutPoint(getVersione()) + Util.dateWithoutSlash(getData())).getBytes());
					rndFile.close();
					rndFile = null;
					new sogei.V9TJU000.utility.HashCodeManagerAltri2(nomeIn, getInternetValue(), BaseTelem.currentSystem);
				} else {
					new sogei.V9TJU000.utility.HashCodeManagerAltri2(nomeIn).setFlagInternet(getInternetValue());
				}
			}

			stato = "Elaborazione conclusa";
			System.out.println("\n" + stato);
			percentuale = new Integer(100);

			modello = null;
		} catch (Throwable t) {
			// Closes whatever is still open; an IOException here is ignored so the original
			// Throwable is the one reported.
			try {
				if (fileIn != null) {
					fileIn.close();
					fileIn = null;
				}
				if (fl_scrivi == true && dcm != null && dcm.getFileDcm() != null) {
					dcm.getFileDcm().close();
					dcm.setFileDcm(null);
				}
				if (Diagnostici.getFileDiagnostici() != null) {
					Diagnostici.getFileDiagnostici().close();
					Diagnostici.setFileDiagnostici(null);
				}
			} catch (java.io.IOException e) {
			}
			// The full stack trace becomes the MainException message.
			CharArrayWriter cw = new CharArrayWriter();
			PrintWriter pw = new PrintWriter(cw);
			t.printStackTrace(pw);
			MainException me = new MainException(cw.toString());
			setMainException(me.toString());
			System.out.println(me.toString());
			throw me;
		}

	}

	public abstract String getVersione();

	public abstract String getData();

	/**
	 * Does nothing when rc is already 20 or more. Otherwise it runs the Unico liquidation, then
	 * the IVA one if a D record was loaded, then the studi settore step if settore or parameter
	 * records were seen. Each result is merged into rc, which is then passed to aggiornaCtrDich.
	 */
	protected int liquidaDichiarazione(int rc, Object metOwner) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, ClassNotFoundException, InstantiationException, IOException {
		if (rc < 20) {
			rc = Util.aggRc(rc, ((Modello) modello).preliquidaFissaB());
			rc = Util.aggRc(rc, ((Modello) modello).preliquida());

			//Liquidazione Unico
			rc = Util.aggRc(rc, ((ModelloUnico07) modello).liquida(flagSett, flagParametri));

			//Liquidazione IVA
			if (flagIVA) {
				rc = Util.aggRc(rc, ((Modello) modIVA).preliquida());
				rc = Util.aggRc(rc, modIVA.liquidaUnico());
			}

			//Verifiche e liquidazione Studi Settore
			if (flagSett || flagParametri) //presenza di tracciati studi settore o parametri
			{
				// liquidaRecord(ColloquioUnico) is called by reflection on a new instance with the
				// collected lines. The records it returns are kept for elaboraDichiarazione to
				// write, and its maximum error level is merged into rc.
				if (softwareSettore == SOFTWARE_SETTORE_CORRETTO) {
					ColloquioStudi result = null;

					AreaColloquioUnico areaColloquio = new AreaColloquioUnico();
					areaColloquio.setRecords(this.dataSettore);
					((ModelloUnico07)modello).impostaColloquioStudi(areaColloquio);
					Class<?> controlloStudi = Class.forName(SETTORE_CLASS_NAME);
					Class<?>[] cs = new Class[1];
					cs[0] = ColloquioUnico.class;
					Method met = controlloStudi.getMethod("liquidaRecord", cs);
					result = (ColloquioStudi) met.invoke(controlloStudi.newInstance(), new Object[] { areaColloquio });
					dataSettoreMod = result.getV_recordStudi();
					rc = Util.aggRc(rc, result.getMaxLivelloErrore());
				}                                                         // end if softwareSettoreOk
				else {
					// Severity 16 diagnostic: 1098 when the software is missing, 1099 when its
					// version differs.
					String codErrore = (softwareSettore == SOFTWARE_SETTORE_ASSENTE ? "1098" : "1099");
					rc = Diagnostici.DIA(rc, 16, ((Modello) this.modello).BS(2), codErrore, "        ", "", "");

				}                                                    // end else
			}
			// end if
			aggiornaCtrDich(rc);
		}

		return rc;
	}

	protected byte[] modRecZ(int[] ctrRecZ) {
		// Keeps the first 114 characters of the Z record and writes the eleven totals as
		// nine-character fields (99 characters, positions 114 to 212). It keeps everything from
		// 213 on, so the length is unchanged; e.g. 5 written declarations put 5 in the first
		// field.
		String newRecZ = rigaString.substring(0, 114);
		newRecZ += Util.formNum(9, ctrRecZ[ModelloUnico07.CTR_B_INDEX]);
		newRecZ += Util.formNum(9, ctrRecZ[ModelloUnico07.CTR_C_INDEX]);
		newRecZ += Util.formNum(9, ctrRecZ[ModelloUnico07.CTR_D_INDEX]);
		newRecZ += Util.formNum(9, ctrRecZ[ModelloUnico07.CTR_I_INDEX]);
		newRecZ += Util.formNum(9, ctrRecZ[ModelloUnico07.CTR_L_INDEX]);
		newRecZ += Util.formNum(9, ctrRecZ[ModelloUnico07.CTR_Q_INDEX]);
		newRecZ += Util.formNum(9, ctrRecZ[ModelloUnico07.CTR_R_INDEX]);
		newRecZ += Util.formNum(9, ctrRecZ[ModelloUnico07.CTR_S_INDEX]);
		newRecZ += Util.formNum(9, ctrRecZ[ModelloUnico07.CTR_T_INDEX]);
		newRecZ += Util.formNum(9, ctrRecZ[ModelloUnico07.CTR_U_INDEX]);
		newRecZ += Util.formNum(9, ctrRecZ[ModelloUnico07.CTR_X_INDEX]);
		newRecZ += rigaString.substring(213);
		return newRecZ.getBytes();
	}

	public void setCampoUtente() {
		campoUtente = ((Modello) this.modello).AS(9);
	}

}
