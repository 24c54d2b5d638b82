/*
 * Checks a fixed-length declaration file in which an A header opens the file, each B record opens
 * a declaration, typed detail records fill it and a Z record closes it. elaboraFile reads the
 * records in order and loads B and detail data into the Unico, 770 and IVA models. When the next B
 * or the Z arrives, it calls elaboraDichiarazione, which liquidates the finished declaration,
 * copies its buffered records to the dcm archive when writing is on, and resets the three models
 * and the per-declaration flags. Records outside the three models are collected in dataSettore and
 * handed by reflection to a separately installed sector-studies class. That class's presence and
 * version are checked at the start of elaboraFile and kept in the static softwareSettore. The Z
 * record written out is rebuilt with totals of the declarations actually written.
 */
package zallavo.IDTE.generale2004;

import zallavo.IDTE.mod770.Modello77004;
import zallavo.IDTE.modIVA.ModelloIVA04;
import zallavo.IDTE.modUNICO.ModelloUnico04;
import zallavo.IDTE.resources.RecordParser;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import sogei.V9TJU000.utility.HashCodeManagerAltri2;

public abstract class MainUnico extends MainGen
{
	protected     Modello77004 mod770 = new Modello77004();
	protected ModelloIVA04 modIVA = new ModelloIVA04();
    /**
     * The version the sector class must return from getVersione; any other value marks it
     * SOFTWARE_SETTORE_ERRATO.
     */
    public static final String SETTORE_VER = new String("010004");
    /**
     * Reached only by reflection, so a missing class does not stop the run and is treated as
     * SOFTWARE_SETTORE_ASSENTE.
     */
    public static final String SETTORE_CLASS_NAME = new String("zallavo.IDTE.studi2004.studi.ModSettore");
    public static final int SOFTWARE_SETTORE_CORRETTO   = 0;
    public static final int SOFTWARE_SETTORE_ERRATO     = 1;
    public static final int SOFTWARE_SETTORE_ASSENTE    = 2;
	/**
	 * Static, so the state found by the latest elaboraFile call is shared by all instances.
	 */
	protected static int softwareSettore = SOFTWARE_SETTORE_CORRETTO;
 	/**
 	 * Raw sector and parameter records of the current declaration, in file order; replaced by an
 	 * empty Vector after each declaration.
 	 */
 	private Vector dataSettore;
	/**
	 * These flags record which kinds of record the current declaration holds; liquidaDichiarazione
	 * runs only the matching liquidations, and elaboraDichiarazione clears them.
	 */
	protected boolean flag770;
	protected boolean flagIVA;
	protected boolean flagUnico;
	protected boolean flagSett;
	protected boolean flagParametri;



	protected int caricaDichiarazione() throws IOException {
		int rc=0;
		Modello modello = null;
		char tipoRiga = rigaString.charAt(0);
		if (tipoRiga=='C'||tipoRiga=='I') {
			modello = this.modello;
			flagUnico = true;
		}
		else if (tipoRiga=='E') {
			modello = mod770;
			flag770 = true;
		}
		else if (tipoRiga=='D') {
			modello = modIVA;
			flagIVA = true;
		}
		if (modello==null) {
			if (tipoRiga == 'U') flagParametri = true;
			else flagSett = true;
			if (softwareSettore==SOFTWARE_SETTORE_CORRETTO)
				dataSettore.addElement(rigaString);
		}
		else rc = Util.aggRc(rc,modello.riempiDichiarazione(rigaString,89));
		if (fl_scrivi)
			dcm.riempiMemoRec(rigaString.getBytes());
		return rc;
	}
	/**
	 * Passes the Class object as the invoke target, so this works only for a static
	 * getDescrizione. It returns the description prefixed with '#', or an empty string if the
	 * lookup or the call fails.
	 */
	protected static String descrizioneSettore() {
		String descrSettore=new String();
		try {
			Class cSett = Class.forName(SETTORE_CLASS_NAME);
			Method mSett = cSett.getMethod("getDescrizione",null);
			descrSettore = new StringBuffer("#").append((String) mSett.invoke(cSett,null)).toString();
		}
		catch (Exception e) {
			System.out.println("Metodo 'descrizioneSettore()': software Studi Settore non installato.");
		}
		System.out.println(new StringBuffer("La descrizione degli studi è: ").append(descrSettore).toString());
		return descrSettore;
	}

	/**
	 * If the liquidation result is below 14 and writing is on, flushes the buffered records and
	 * adds one declaration plus the per-type counts of ctrDich to the totals in ctrAltro that
	 * modRecZ writes. In every case it then gives the three models a fresh Dichiarazione and
	 * Globali and clears the flags, dataSettore and startRec for the next B.
	 */
	private int elaboraDichiarazione(int rc, int[] ctrAltro, int[] ctrDich) throws NoSuchMethodException,InvocationTargetException,IllegalAccessException,ClassNotFoundException,InstantiationException,IOException {
		rc = liquidaDichiarazione(rc,modello);
		ModelloUnico04 modello = (ModelloUnico04) this.modello;
		if (rc < 14 && fl_scrivi) {
			dcm.scriviMemoRec();
			ctrAltro[Liquidatore.CTR_B_INDEX]++;
			ctrAltro[Liquidatore.CTR_C_INDEX]+=ctrDich[Liquidatore.CTR_C_INDEX];
			ctrAltro[Liquidatore.CTR_D_INDEX]+=ctrDich[Liquidatore.CTR_D_INDEX];
			ctrAltro[Liquidatore.CTR_E_INDEX]+=ctrDich[Liquidatore.CTR_E_INDEX];
			ctrAltro[Liquidatore.CTR_I_INDEX]+=ctrDich[Liquidatore.CTR_I_INDEX];
			ctrAltro[Liquidatore.CTR_Q_INDEX]+=ctrDich[Liquidatore.CTR_Q_INDEX];
			ctrAltro[Liquidatore.CTR_R_INDEX]+=ctrDich[Liquidatore.CTR_R_INDEX];
			ctrAltro[Liquidatore.CTR_S_INDEX]+=ctrDich[Liquidatore.CTR_S_INDEX];
			ctrAltro[Liquidatore.CTR_T_INDEX]+=ctrDich[Liquidatore.CTR_T_INDEX];
			ctrAltro[Liquidatore.CTR_U_INDEX]+=ctrDich[Liquidatore.CTR_U_INDEX];
			ctrAltro[Liquidatore.CTR_X_INDEX]+=ctrDich[Liquidatore.CTR_X_INDEX];
		}
		if (fl_scrivi) dcm.setMemoRec(new Vector());
		modello.setDichiarazione(new Dichiarazione());
		modello.setVarGlob(new Globali());
		mod770.setDichiarazione(new Dichiarazione());
		mod770.setVarGlob(new Globali());
		modIVA.setDichiarazione(new Dichiarazione());
		modIVA.setVarGlob(new Globali());
		flagUnico = false;
		flagIVA = false;
		flag770 = false;
		flagSett = false;
		flagParametri = false;
		dataSettore = new Vector();
		Diagnostici.startRec = 0;
		return rc;
	}
	/**
	 * args[0] is the input file, args[1] gives the diagnostics name with extension dgn, and
	 * args[2] gives the dcm archive. Writing is enabled only with exactly three arguments. Any
	 * Throwable is rethrown as a MainException carrying its stack trace.
	 */
	protected void elaboraFile(String[] args) throws MainException {
		try {
			percentuale = new Integer(0);
			int rc = 0;
			int rcElab = 0;
			int rcu = 2;
			int i = 0;
			int ctr[] = new int[26];
			int ctrLocal[] = new int[26];
			int ctrAltro[] = new int[26];
			int prevPerc = 0;
			int rilascio;
			byte buf[] = new byte[LREC];
			String prgRecA = "";
			boolean dichiarazioneValida = false;
			boolean corretta = true;
			modello = (ModelloUnico04) modello;
			dataSettore = new Vector();
			fl_scrivi = (args.length==3);

            // A version mismatch marks the sector software ERRATO, and any reflection failure
            // marks it ASSENTE; liquidaDichiarazione then raises 1099 or 1098 instead of calling
            // it.
            try {
                Class cSett = Class.forName(SETTORE_CLASS_NAME);
                Method mSett = cSett.getMethod("getVersione",null);
                String versione = (String) mSett.invoke(cSett,null);
                if(!versione.equals(SETTORE_VER))
                    softwareSettore = SOFTWARE_SETTORE_ERRATO;
            }
            catch(Exception e) {
                System.out.println("Metodo 'elaboraFile()': Software Studi Settore non installato.");
                softwareSettore = SOFTWARE_SETTORE_ASSENTE;
            }
	        initializeStaticFields();
			stato = "Esecuzione...";
			System.out.println(stato);
			Diagnostici.setNomeDgn(Util.cambiaEstensione(args[1],"dgn"));
			stato = "Verifica fornitura in corso...";
			System.out.println(stato);
			rc = Util.aggRc(rc,verificaFornitura(args[0]));
			// A return code of 24 from the supply check ends the run at once, with progress set to
			// 100.
			if (rc==24) {
				percentuale = new Integer(100);
				return;
			}
			long ll_file = filtro.getLFile();
			Vector memNoOrd = filtro.getMemNoOrd();
			filtro = null;
			if (fl_scrivi) {
				stato = "Apertura archivio dichiarazioni da inviare...";
				dcm = new Dcm();
				dcm.setNomeDcm(Util.cambiaEstensione(args[2],"dcm"));
				dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
			}
			modello.riempiControlli();
			modIVA.riempiControlli(BaseTelem.CTRL_VAR);
			mod770.riempiControlli(BaseTelem.CTRL_VAR);
			String nomeFile = args[0];
			fileIn = new FileInputStream(nomeFile);
			FilterInputStream fi = new TelemInputStream(fileIn);
			int ctrBytes = fi.read(buf);
			rigaString = new String(buf);
			i++;
			// Progress is records read over total records: i = 250 in a 1000-record file gives 25.
			// A file shorter than one record jumps to 100, avoiding a division by zero.
			percentuale = ll_file >= LREC ? new Integer((int) (i * 100/(ll_file/LREC))) : new Integer(100);
			if (fl_scrivi)
				dcm.riempiMemoRec(buf);
			modello.setRecordA(new RecordParser(rigaString));
			modello.riempiRecordA();
			// Field 4 of the A record sets the supplier type in all three models; values 7 and 8
			// also set the BanchePoste flag.
			modello.setBanchePoste(modello.AI(4) == 7 || modello.AI(4) == 8);
			modello.setTipoFornitore(modello.AI(4));
			mod770.setTipoFornitore(modello.AI(4));
			modIVA.setTipoFornitore(modello.AI(4));
			// Size limit for the archive: 90,000,000 bytes for supplier types 3 and 5 or when
			// grandiUtenti is set, and 30,000,000 otherwise.
			int maxByte = (
				modello.getTipoFornitore()==3 ||
				modello.getTipoFornitore()==5 ||
				grandiUtenti
			) ? 90000000 : 30000000;
			testataDiagnostici(modello.AS(31));
			Diagnostici.scriviDiagnostici(new StringBuffer("0****************").append(Util.formStr(88,args[0],'L')).toString());
			if (fl_scrivi) {
				// A length exactly one byte past a whole number of records raises 1059 but keeps
				// writing; exceeding maxByte raises 1009 and turns writing off for the whole run.
				if ((ll_file % LREC) == 1)
					rc = Diagnostici.DIA(rc, 4, "0000000000000000", "1059", "        ", "", "");
				if (ll_file > maxByte) {
					rc = Diagnostici.DIA(rc, 4, "0000000000000000", "1009", "        ", "", "");
					fl_scrivi = false;
				}
			}
			rc = Util.aggRc(rc,elaboraRecordA());
			stato = "Elaborazione in corso...";
			System.out.println(stato);
			// Stops on a short read, at return code 24 or more, or when getAnnulla returns false.
			while (ctrBytes == LREC && rc < 24 && MainGen.getAnnulla()) {
				switch (rigaString.charAt(0)) {
					case 'A':
						break;
					case 'B':
						ctr[Liquidatore.CTR_B_INDEX]++;
						ctrDichiarazioni++;
						// A new B closes the previous declaration only if it was opened and passed
						// the order check. ctrLocal is then zeroed from index 1 up.
						if (dichiarazioneValida && corretta) {
							rc = elaboraDichiarazione(rc,ctrAltro,ctrLocal);
							for (rilascio = 1; rilascio<ctrLocal.length;rilascio++)
								ctrLocal[rilascio] = 0;
						}
						if (!corretta) ctrScartate++;
						Diagnostici.startRec = i;
						// If the order check against memNoOrd fails, diagnostic 1079 is raised at
						// level 20. The detail records that follow are skipped until the next B,
						// and the declaration is counted as discarded when that B or the Z
						// arrives.
						corretta = controllaOrdDich(ctr[Liquidatore.CTR_B_INDEX],memNoOrd);
						if (!corretta) {
							rcu = inserisciInterruzione(prgRecA,rcu);
							prgRecA = rigaString.substring(1,17);
							rc = Diagnostici.DIA(rc,20,rigaString.substring(1,17),"1079","","","");
							break;
						}
						rilascio = 0;
						if (fl_scrivi)
							dcm.riempiMemoRec(buf);
						modello.setRecordB(new RecordParser(rigaString));
						modello.riempiRecordB();
						mod770.setRecordB(new RecordParser(rigaString));
						mod770.riempiRecordB();
						modIVA.setRecordB(new RecordParser(rigaString));
						modIVA.riempiRecordB();
						modello.setFlagConferma(modello.BS(8).equals("1"));
						mod770.setFlagConferma(modello.BS(8).equals("1"));
						modIVA.setFlagConferma(modello.BS(8).equals("1"));
						rc = Util.aggRc(rilascio, modello.controllaFissaB());
						dichiarazioneValida = true;
						percentuale = new Integer((int) (i * 100/(ll_file/LREC)));
						prevPerc = aggiornaPercentuale(new Integer((int) (i * 100/(ll_file/LREC))),prevPerc);
						// When field 2 is blank or all zeros, a record-number label is placed in
						// all three B records so diagnostics can name the declaration: the record
						// at position 42 becomes "PROG REC N 42".
						if (modello.BS(2).trim().length() == 0 || modello.BS(2).trim().equals("00000000000")) {
							modello.getRecordB().impostaValore(new StringBuffer("PROG REC N ").append(i).toString(),2);
							mod770.getRecordB().impostaValore(new StringBuffer("PROG REC N ").append(i).toString(),2);
							modIVA.getRecordB().impostaValore(new StringBuffer("PROG REC N ").append(i).toString(),2);
						}
						rcu = inserisciInterruzione(prgRecA,rcu);
						prgRecA = modello.BS(2);
						rc = Util.aggRc(rc, modello.controllaFissaB());
						break;
					case 'C':
					case 'D':
					case 'E':
					case 'I':
					case 'Q':
					case 'R':
					case 'S':
					case 'T':
					case 'U':
					case 'X':
						// Counter index is the distance from 'C' plus one: C gives 1, D 2, E 3, I
						// 7 and X 22, all within the 26-slot arrays.
						rilascio = 1+rigaString.charAt(0) - 'C';
						ctr[rilascio]++;
						if (!corretta)
							break;
						// Detail records with no open declaration raise 1006. A run of them
						// sharing the key in columns 1-16 counts once as a read and discarded
						// declaration, because prgRecA holds the last key seen.
						if (!dichiarazioneValida) {
							Diagnostici.startRec = i;
							rc = Diagnostici.DIA(rc, 20, rigaString.substring(1,17), "1006", "        ", "", "");
							if (!rigaString.substring(1,17).equals(prgRecA)) {
								ctrDichiarazioni++;
								ctrScartate++;
							}
							prgRecA = rigaString.substring(1,17);
							break;
						}
						// Counted per declaration, so elaboraDichiarazione adds these counts to
						// the totals only if the declaration is written.
						ctrLocal[rilascio]++;
						rcElab = accettaRecord(rc);
						rc = Util.aggRc(rc, rcElab);
						break;
					case 'Z':
						// After closing the last declaration, the record buffer is left holding
						// only the rebuilt Z record.
						rc = elaboraDichiarazione(rc,ctrAltro,ctrLocal);
						if (!corretta) ctrScartate++;
						byte[] recordZ = modRecZ(ctrAltro);
						if (fl_scrivi) {
							dcm.setMemoRec(new Vector());
							dcm.riempiMemoRec(recordZ);
						}
						elaboraRecordZ(ctr);
						break;
					default:
						if (!corretta)
							break;
						// Unknown types raise 1005 at level 16. Inside an open declaration the
						// diagnostic uses its identifier; otherwise it uses the record's own key,
						// which is counted once as discarded, as for 1006.
						if (dichiarazioneValida) {
							rc = Diagnostici.DIA(rc, 16, modello.BS(2), "1005", "        ", Util.formStr(16,rigaString.substring(0,1),'R'), "");
							break;
						}
						Diagnostici.startRec = i;
						rc = Diagnostici.DIA(rc, 16, rigaString.substring(1,17).trim(), "1005", "        ", Util.formStr(16,rigaString.substring(0,1),'R'), "");
						if (!rigaString.substring(1,17).equals(prgRecA)) {
							ctrDichiarazioni++;
							ctrScartate++;
						}
						prgRecA = rigaString.substring(1,17);
						break;
				}
				buf = new byte[LREC];
				ctrBytes = fi.read(buf);
				rigaString = new String(buf);
				i++;
			}
			scriviRecordChiusuraDiagnostica();
			fileIn.close();
			fi.close();
			Diagnostici.getFileDiagnostici().close();
			Diagnostici.setFileDiagnostici(null);
			if (fl_scrivi) {
				dcm.getFileDcm().close();
				dcm.setFileDcm(null);
				File f = new File (dcm.getNomeDcm());
				// The archive is kept only if the run ended below 24 and the file exceeds 3800
				// bytes. If verificaDcm then sets an error code, a new diagnostics file with 1008
				// is made instead of the hash; otherwise the archive is deleted.
				if (rc < 24 && f.length()>3800L)
				{
					HashCodeManagerAltri2 hcm = null;
					dcm.setCodiceErrore("");
					dcm.verificaDcm();
					if(dcm.getCodiceErrore().equals("")){
						hcm = new HashCodeManagerAltri2(dcm.getNomeDcm(),getInternetValue(),BaseTelem.currentSystem);
					}else
						creaNuovoDgn("1008");
				}
				else {
					f.delete();
					f = null;
				}
				dcm = null;
			}
			// On ESITO_OK, the version and date without separators are written into the input file
			// at byte 1697 before its hash is computed; on any other outcome, only the internet
			// flag is stored.
			if (autentica) {
				if (getEsito() == ESITO_OK) {
					RandomAccessFile rndF = new RandomAccessFile(nomeFile, "rw");
					rndF.seek(1697);
					StringBuffer numVer = new StringBuffer(Util.versionWithoutPoint(getVersione())).append(Util.dateWithoutSlash(getData()));
					rndF.write(numVer.toString().getBytes());
					rndF.close();
					rndF = null;
					HashCodeManagerAltri2 hcm = new HashCodeManagerAltri2(nomeFile,getInternetValue(),BaseTelem.currentSystem);
				}
				else
					new HashCodeManagerAltri2(nomeFile).setFlagInternet(getInternetValue());
			}
			stato = "Elaborazione conclusa";
			System.out.println(new StringBuffer("\n").append(stato).toString());
			percentuale = new Integer(100);
			modello = null;
			}
		catch (Throwable t) {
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
			}
			catch (IOException e) {}
			CharArrayWriter caw = new CharArrayWriter();
			t.printStackTrace(new PrintWriter(caw));
			MainException me = new MainException(caw.toString());
			MainGen.setMainException(me.toString());
			System.out.println(me.toString());
			throw me;
		}
	}
	public abstract String getData();
	public abstract String getVersione();
	/**
	 * True only when both the base check and the 770 model report an internet file.
	 */
	protected boolean isInternetFile() {
		if (super.isInternetFile())
			if (this.mod770.isInternetFile()) return true;
		return false;
	}
	/**
	 * Does nothing once rc reaches 20. The B-record part is always liquidated, and the Unico, IVA
	 * and 770 parts only if such records were seen. Sector or parameter records are liquidated by
	 * liquidaRecord on a new sector instance, and the results reach the Unico model only when
	 * getCampiDichiarazione is true.
	 */
	protected int liquidaDichiarazione(int rc, Object modello)
		throws
			NoSuchMethodException,
			InvocationTargetException,
			IllegalAccessException,
			ClassNotFoundException,
			InstantiationException,
			IOException {
		if (rc < 20) {
			rc = Util.aggRc(rc, this.modello.preliquidaFissaB());
			rc = Util.aggRc(rc,((ModelloUnico04) this.modello).liquidaTRecB(modIVA,mod770,flagSett,flagParametri));
			if (flagUnico) {
				rc = Util.aggRc(rc, this.modello.preliquida());
				rc = Util.aggRc(rc,((ModelloUnico04) this.modello).liquida(modIVA,mod770));
			}
			if (flagIVA) {
				rc = Util.aggRc(rc, modIVA.preliquida());
				rc = Util.aggRc(rc,modIVA.liquidaUnico());
			}
			if (flag770) {
				rc = Util.aggRc(rc, mod770.preliquida());
				rc = Util.aggRc(rc,mod770.liquidaUnico());
			}
			if (flagSett || flagParametri) {
				if (softwareSettore==SOFTWARE_SETTORE_CORRETTO) {
					Class cSett = Class.forName(SETTORE_CLASS_NAME);
					Class[] argClass = new Class[5]; // TIPI DEGLI ARGOMENTI DI liquidaRecord
					argClass[0] = Vector.class;
					argClass[1] = Boolean.TYPE;
					argClass[2] = Boolean.TYPE;
					argClass[3] = Boolean.TYPE;
					argClass[4] = Integer.TYPE;
					Method mSett = cSett.getMethod("liquidaRecord",argClass);
					ColloquioStudi colloquio = (ColloquioStudi) mSett.invoke(cSett.newInstance(),new Object[] {dataSettore, new Boolean(this.modello.getBanchePoste()),new Boolean(this.modello.getFlagConferma()), new Boolean(false), new Integer(((ModelloUnico04) this.modello).verificaForfetari())});
					rc = Util.aggRc(rc,colloquio.getMaxLivelloErrore());
					if (colloquio.getCampiDichiarazione()) {
						rc = Util.aggRc(rc,((ModelloUnico04) this.modello).liquidaStudi(colloquio));
					}
				}
				else {
				    String cerCode = softwareSettore==SOFTWARE_SETTORE_ASSENTE ? "1098" : "1099";
					rc = Diagnostici.DIA(rc, 16, this.modello.BS(2), cerCode, "        ", "", "");
				}
			}
			aggiornaCtrDich(rc);
		}
		return rc;
	}
	/**
	 * Keeps the Z record's first 114 characters and everything from 213, inserting eleven 9-digit
	 * totals between them: 114 + 11 × 9 = 213, so the length is unchanged.
	 */
	protected byte[] modRecZ(int[] ctr) {
		String r;
		r = rigaString.substring(0,114);
		r = new StringBuffer(r)
		.append(Util.formNum(9,ctr[Liquidatore.CTR_B_INDEX]))
		.append(Util.formNum(9,ctr[Liquidatore.CTR_C_INDEX]))
		.append(Util.formNum(9,ctr[Liquidatore.CTR_D_INDEX]))
		.append(Util.formNum(9,ctr[Liquidatore.CTR_E_INDEX]))
		.append(Util.formNum(9,ctr[Liquidatore.CTR_I_INDEX]))
		.append(Util.formNum(9,ctr[Liquidatore.CTR_Q_INDEX]))
		.append(Util.formNum(9,ctr[Liquidatore.CTR_R_INDEX]))
		.append(Util.formNum(9,ctr[Liquidatore.CTR_S_INDEX]))
		.append(Util.formNum(9,ctr[Liquidatore.CTR_T_INDEX]))
		.append(Util.formNum(9,ctr[Liquidatore.CTR_U_INDEX]))
		.append(Util.formNum(9,ctr[Liquidatore.CTR_X_INDEX]))
		.toString();
		r = r + rigaString.substring(213);
		return r.getBytes();
	}
}
