/*
 * Drives the processing of a UNICO supply file built from fixed-length records. elaboraFile checks
 * the sector-study software by reflection, has the input verified, then reads record A and loops
 * over the rest, using B records to close the previous declaration and open a new one.
 * elaboraDichiarazione liquidates each declaration through liquidaDichiarazione, flushes its
 * buffered records to the dcm output and merges its counters into ctrRecZ. The Z record gets these
 * totals through modRecZ. rigaString, modello, modIVA, dcm, the part flags and dataSettore are
 * shared state that caricaDichiarazione fills and elaboraDichiarazione resets for each
 * declaration.
 */
package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.TelemInputStream;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.generale2006.Dichiarazione;
import zallavo.IDTE.generale2006.Modello;

import zallavo.IDTE.liquidatori2008.ModelloLiquidazione;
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

/**
 * Classe astratta di base per l'elaborazione delle dichiarazioni UNICO
 */
public abstract class MainUnico extends MainGen
{

	/**
	 * Stringhe differenti da settore a settore
	 */
	public static String SETTORE_VER;
	public static String SETTORE_CLASS_NAME;
	public static final int SOFTWARE_SETTORE_CORRETTO = 0;
	public static final int SOFTWARE_SETTORE_ERRATO = 1;
	public static final int SOFTWARE_SETTORE_ASSENTE = 2;

	/**
	 * Set to one of the three SOFTWARE_SETTORE_* values by elaboraFile; only CORRETTO lets sector
	 * records be collected and passed to the sector-study liquidation.
	 */
	protected static int softwareSettore;

	private Vector dataSettore;
	/**
	 * Records returned by the sector-study liquidation; they are buffered to the dcm just before
	 * the declaration is written.
	 */
	private Vector dataSettoreMod;


	// flag di attivazione/disattivazione parti del programma
	protected boolean flagIVA;
	protected boolean flagUnico;
	protected boolean flagSett;
	protected boolean flagParametri;

	// modello IVA compreso in UNICO (record D)
	protected ModelloIVA07 modIVA = new ModelloIVA07();

/**
 * Costruttore.
 */
public MainUnico() {
	super();
}
/**
 * Carica la dichiarazione. Operazioni comuni a tutti.
 * @return int - codice errore
 * @exception IOException
 */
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
	if (currentMod != null)
		rc = Util.aggRc(rc, currentMod.riempiDichiarazione(rigaString, 89));
	else {
		// U marks parameter data; every other non-model type counts as sector data.
		if (tipoRec == 'U')
			flagParametri = true;
		else
			flagSett = true;
		if (softwareSettore == SOFTWARE_SETTORE_CORRETTO)
			dataSettore.addElement(rigaString);
	}
	// I record Q, R, S, T, U e X sono accodati al dcm dopo gli studi di settore
	if (fl_scrivi && "QRSTUX".indexOf(tipoRec) < 0)
		dcm.riempiMemoRec(rigaString.getBytes());
	return rc;
}
/**
 * Descrizione del settore a cui appartiene il software
 * @return java.lang.String
 */
protected static String descrizioneSettore() {
	// Returns "#" followed by the description from the sector class, or an empty string if any
	// reflective step throws.
	String descrSettore = "";
	try {
		Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);
		// The method is invoked with the Class object as target, so only a static getDescrizione
		// can succeed.
		Method met = controlloStudi.getMethod("getDescrizione", null);
		descrSettore += "#" + (String) met.invoke(controlloStudi, null);
	} catch (Exception e) {
		System.out.println("Metodo 'descrizioneSettore()': software Studi Settore non installato.");
	}
	return descrSettore;
}
/**
 * Elabora la dichiarazione UNICO.
 * @param recI int
 * @param ctrRecZ int[]
 * @param dichAccorpate int[]
 * @return int - codice errore
 * @exception NoSuchMethodException
 * @exception InvocationTargetException
 * @exception IllegalAccessException
 * @exception ClassNotFoundException
 * @exception InstantiationException
 * @exception IOException
 */
private int elaboraDichiarazione(int recI, int[] ctrRecZ,int [] dichAccorpate)
						throws NoSuchMethodException, InvocationTargetException,
							   IllegalAccessException, ClassNotFoundException,
							   InstantiationException, IOException
{
	// A code of 14 or more after liquidation keeps the declaration out of the dcm and leaves the Z
	// totals unchanged.
	recI = liquidaDichiarazione(recI, modello);
	if (recI < 14 && fl_scrivi) {
		if (dataSettoreMod != null) {
			Enumeration e = dataSettoreMod.elements();
			while (e.hasMoreElements())
				dcm.riempiMemoRec(((String) e.nextElement()).getBytes());
		}
		dcm.scriviMemoRec();
		// la dichiarazione scritta e i suoi record sono accorpati ai contatori del record Z
		ctrRecZ[ModelloUnico07.CTR_B_INDEX]++;
		ctrRecZ[ModelloUnico07.CTR_C_INDEX] += dichAccorpate[ModelloUnico07.CTR_C_INDEX];
		ctrRecZ[ModelloUnico07.CTR_D_INDEX] += dichAccorpate[ModelloUnico07.CTR_D_INDEX];
		ctrRecZ[ModelloUnico07.CTR_I_INDEX] += dichAccorpate[ModelloUnico07.CTR_I_INDEX];
		ctrRecZ[ModelloUnico07.CTR_L_INDEX] += dichAccorpate[ModelloUnico07.CTR_L_INDEX];
		ctrRecZ[ModelloUnico07.CTR_Q_INDEX] += dichAccorpate[ModelloUnico07.CTR_Q_INDEX];
		ctrRecZ[ModelloUnico07.CTR_R_INDEX] += dichAccorpate[ModelloUnico07.CTR_R_INDEX];
		ctrRecZ[ModelloUnico07.CTR_S_INDEX] += dichAccorpate[ModelloUnico07.CTR_S_INDEX];
		ctrRecZ[ModelloUnico07.CTR_T_INDEX] += dichAccorpate[ModelloUnico07.CTR_T_INDEX];
		ctrRecZ[ModelloUnico07.CTR_U_INDEX] += dichAccorpate[ModelloUnico07.CTR_U_INDEX];
		ctrRecZ[ModelloUnico07.CTR_X_INDEX] += dichAccorpate[ModelloUnico07.CTR_X_INDEX];
	}
	// The buffer is emptied whether or not the declaration was written, so rejected records never
	// reach the next one.
	if (fl_scrivi)
		dcm.setMemoRec(new Vector());

	// One new Dichiarazione is shared by both models, and each gets a fresh Globali so totals do
	// not carry over.
	Dichiarazione dic = new Dichiarazione();
	((Modello) modello).setDichiarazione(dic);
	((Modello) modello).setVarGlob(new Globali());
	((Modello) modIVA).setDichiarazione(dic);
	((Modello) modIVA).setVarGlob(new Globali());

	flagUnico = false;
	flagIVA = false;
	flagSett = false;
	flagParametri = false;
	dataSettore = new Vector();
	dataSettoreMod = new Vector();
	// Resets the diagnostic start record; the next B record sets it again.
	Diagnostici.startRec = 0;
	return recI;
}
/**
 * Elaborazioni sul file di input utente per personalizzare la dichiarazione.
 * @param args String[]
 * @exception MainException
 */
protected void elaboraFile(String[] args)
						throws MainException
{
	// Works in one pass: verify the supply, open the outputs, process record A, loop over records
	// until Z or a fatal code, then close files, validate the dcm and stamp hash codes.
	int i = 0;
	int rc = 0;
	int contatoreRecord = 0;
	// Slots are indexed as 1 + letter - 'C' for detail records (X gives 22). ctrRec counts all
	// records read, ctrDicRec counts the current declaration, and ctrRecZ counts written
	// declarations.
	int[] ctrRec = new int[26];
	int[] ctrDicRec = new int[26];
	int[] ctrRecZ = new int[26];
	int memPerc = 0;
	int progDich = 2;
	byte[] rigaByte = new byte[LREC];
	String memCF = "";
	// fl_liq becomes true once a B record opens a declaration; fl_ord is false while the current
	// declaration is out of order and being skipped.
	boolean fl_liq = false;
	boolean fl_ord = true;

	try {
		percentuale = new Integer(0);
		// Throws ClassCastException at once if modello is not a ModelloUnico07.
		modello = (ModelloUnico07) modello;
		dataSettore = new Vector();
		modIVA.tipo_ModUnico = ((Modello) modello).TIPO_MODELLO;
		// With three arguments, args[2] names the dcm output; with two, only diagnostics are
		// produced.
		fl_scrivi = (args.length == 3);

		// Verifica del software degli studi di settore installato
		softwareSettore = SOFTWARE_SETTORE_CORRETTO;
		// A matching version means CORRETTO, a different one means ERRATO, and any reflective
		// failure such as a missing class or method means ASSENTE.
		try {
			Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);
			Method met = controlloStudi.getMethod("getVersione", null);
			if (!((String) met.invoke(controlloStudi, null)).equals(SETTORE_VER))
				softwareSettore = SOFTWARE_SETTORE_ERRATO;
		} catch (Exception e) {
			System.out.println("Metodo 'elaboraFile()': Software Studi Settore non installato.");
			softwareSettore = SOFTWARE_SETTORE_ASSENTE;
		}

		initializeStaticFields();
		stato = "Esecuzione...";
		System.out.println(stato);

		Diagnostici.setNomeDgn(Util.cambiaEstensione(args[1], "dgn"));
		stato = "Verifica fornitura in corso...";
		System.out.println(stato);
		rc = Util.aggRc(rc, verificaFornitura(args[0]));
		// Code 24 from verification ends the run at 100% without reading any record.
		if (rc == 24) {
			percentuale = new Integer(100);
			return;
		}
		long lFile = filtro.getLFile();
		// Holds the B progressives at which the filter found the order broken; each B record is
		// checked against it.
		Vector dichNoOrd = filtro.getMemNoOrd();
		// The filter is dropped once its length and order data have been copied out.
		filtro = null;

		if (fl_scrivi) {
			stato = "Apertura archivio dichiarazioni da inviare...";
			dcm = new Dcm();
			dcm.setNomeDcm(Util.cambiaEstensione(args[2], "dcm"));
			dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
		}
		// Controlli di UNICO e dell'IVA compresa
		((Modello) modello).riempiControlli();
		((Modello) modIVA).riempiControlli(BaseTelem.CTRL_VAR);

		String nomeIn = args[0];
		fileIn = new FileInputStream(nomeIn);
		TelemInputStream in = new TelemInputStream(fileIn);

		i = in.read(rigaByte);
		rigaString = new String(rigaByte);
		contatoreRecord++;
		// Progress equals records read times 100 divided by the record count; e.g. with a file of
		// 10 records, the first record gives 10%. A file shorter than one record avoids the zero
		// divisor and reports 100.
		percentuale = (lFile >= LREC) ? new Integer((int) (contatoreRecord * 100 / (lFile / LREC))) : new Integer(100);
		if (fl_scrivi)
			dcm.riempiMemoRec(rigaByte);

		// record A
		((Modello) modello).setRecordA(new RecordParser(rigaString));
		((Modello) modello).riempiRecordA();
		// The supplier type from record A is passed to both models, and a value of 7 or 8 also
		// sets the banche/poste flag.
		modello.setBanchePoste(((Modello) modello).AI(4) == 7 || ((Modello) modello).AI(4) == 8);
		modello.setTipoFornitore(((Modello) modello).AI(4));
		((ModelloLiquidazione) modIVA).setTipoFornitore(((Modello) modello).AI(4));

		// Size limit in bytes; a larger file logs 1009 and turns writing off, but it is still
		// checked.
		int MAX_DIM = grandiUtenti ? 90000000 : 30000000;
		testataDiagnostici();
		Diagnostici.scriviDiagnostici("0" + "****************" + Util.formStr(88, args[0], 'L'));
		if (fl_scrivi) {
			// One byte beyond a whole number of records is tolerated but logged.
			if (lFile % LREC == 1)
				rc = Diagnostici.DIA(rc, 4, "0000000000000000", "1059", "        ", "", "");
			if (lFile > MAX_DIM) {
				rc = Diagnostici.DIA(rc, 4, "0000000000000000", "1009", "        ", "", "");
				fl_scrivi = false;
			}
		}
		rc = Util.aggRc(rc, elaboraRecordA());

		stato = "Elaborazione in corso...";
		System.out.println(stato);

		// The loop stops on a short read (end of file), on a code of 24 or more, or when
		// getAnnulla turns false.
		while (i == LREC && rc < 24 && getAnnulla().booleanValue()) {
			switch (rigaString.charAt(0)) {
				case 'A' :
				break;

				case 'B' :
					ctrRec[ModelloUnico07.CTR_B_INDEX]++;
					ctrDichiarazioni++;
					// elabora la dichiarazione precedente
					if (fl_liq && fl_ord) {
						rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRec);
						for (int k = 1; k < ctrDicRec.length; k++)
							ctrDicRec[k] = 0;
					}
					// A skipped declaration is counted as discarded only here, when the next B or
					// Z record closes it.
					if (!fl_ord)
						ctrScartate++;

					Diagnostici.startRec = contatoreRecord;
					// dichiarazione fuori ordine: interruzione di codice fiscale e scarto
					fl_ord = controllaOrdDich(ctrRec[ModelloUnico07.CTR_B_INDEX], dichNoOrd);
					// The out-of-order declaration is logged as 1079 and its detail records are
					// ignored until the next B record.
					if (!fl_ord) {
						progDich = inserisciInterruzione(memCF, progDich);
						memCF = rigaString.substring(1, 17);
						rc = Diagnostici.DIA(rc, 20, rigaString.substring(1, 17), "1079", "", "", "");
						break;
					}
					// From here rc reflects only the new declaration, since the previous code was
					// already used by elaboraDichiarazione.
					rc = 0;
					if (fl_scrivi)
						dcm.riempiMemoRec(rigaByte);
					RecordParser recordB = new RecordParser(rigaString);
					((Modello) modello).setRecordB(recordB);
					((Modello) modello).riempiRecordB();
					((Modello) modIVA).setRecordB(recordB);

					Dichiarazione dic = new Dichiarazione();
					((Modello) modello).setDichiarazione(dic);
					((Modello) modIVA).setDichiarazione(dic);
					((Modello) modello).setFlagConferma(((Modello) modello).BS(8).equals("1"));
					((Modello) modIVA).setFlagConferma(((Modello) modello).BS(8).equals("1"));
					rc = Util.aggRc(rc, ((Modello) modello).controllaFissaB());

					fl_liq = true;
					memPerc = aggiornaPercentuale(new Integer((int) (contatoreRecord * 100 / (lFile / LREC))), memPerc);
					// codice fiscale assente: si imposta il progressivo del record
					if (((Modello) modello).BS(2).trim().length() == 0 ||
							((Modello) modello).BS(2).trim().equals("00000000000")) {
						((Modello) modello).getRecordB().impostaValore("PROG REC N " + contatoreRecord, 2);
						((Modello) modIVA).getRecordB().impostaValore("PROG REC N " + contatoreRecord, 2);
					}
					progDich = inserisciInterruzione(memCF, progDich);
					memCF = ((Modello) modello).BS(2);
					// This second fixed-part check sees any substituted fiscal code.
					rc = Util.aggRc(rc, ((Modello) modello).controllaFissaB());
				break;

				case 'C' :
				case 'D' :
				case 'I' :
				case 'L' :
				case 'Q' :
				case 'R' :
				case 'S' :
				case 'T' :
				case 'U' :
				case 'X' :
					// Maps the letter to its counter slot: 'C' goes to 1, 'D' to 2, 'L' to 10.
					int index = 1 + rigaString.charAt(0) - 'C';
					ctrRec[index]++;
					if (!fl_ord)
						break;
					// record di dettaglio senza record B
					if (!fl_liq) {
						Diagnostici.startRec = contatoreRecord;
						rc = Diagnostici.DIA(rc, 20, rigaString.substring(1, 17), "1006", "        ", "", "");
						if (!rigaString.substring(1, 17).equals(memCF)) {
							ctrDichiarazioni++;
							ctrScartate++;
						}
						memCF = rigaString.substring(1, 17);
						break;
					}
					ctrDicRec[index]++;
					rc = Util.aggRc(rc, accettaRecord(rc));
				break;

				case 'Z' :
					// Z closes the last pending declaration; the rewritten Z then replaces the
					// buffer contents.
					rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRec);
					if (!fl_ord)
						ctrScartate++;
					rigaByte = modRecZ(ctrRecZ);
					if (fl_scrivi) {
						dcm.setMemoRec(new Vector());
						dcm.riempiMemoRec(rigaByte);
					}
					elaboraRecordZ(ctrRec);
				break;

				default :
					if (!fl_ord)
						break;
					// Unknown record types inside a declaration are logged under the declaration's
					// fiscal code; outside one, they are logged under their own code and counted
					// like orphan details.
					if (fl_liq)
						rc = Diagnostici.DIA(rc, 16, ((Modello) modello).BS(2), "1005", "        ", Util.formStr(16, rigaString.substring(0, 1), 'R'), "");
					else {
						Diagnostici.startRec = contatoreRecord;
						rc = Diagnostici.DIA(rc, 16, rigaString.substring(1, 17).trim(), "1005", "        ", Util.formStr(16, rigaString.substring(0, 1), 'R'), "");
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
			File x = new File(dcm.getNomeDcm());
			// The dcm is kept only if no fatal code occurred and it is longer than two records; it
			// gets a hash after verificaDcm passes, otherwise diagnostic 1008 is produced.
			if (rc < 24 && x.length() > 2 * LREC) {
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
		if (autentica.booleanValue()) {
			// A successful run writes the version and date strings into the input file at byte
			// offset 1697 before the hash code is computed.
			if (getEsito() == ESITO_OK) {
				RandomAccessFile rndFile = new RandomAccessFile(nomeIn, "rw");
				rndFile.seek(1697);
				rndFile.write((Util.versionWithoutPoint(getVersione()) + Util.dateWithoutSlash(getData())).getBytes());
				rndFile.close();
				rndFile = null;
				new HashCodeManagerAltri2(nomeIn, getInternetValue(), BaseTelem.currentSystem);
			} else
				new HashCodeManagerAltri2(nomeIn).setFlagInternet(getInternetValue());
		}
		stato = "Elaborazione conclusa";
		System.out.println("\n" + stato);
		percentuale = new Integer(100);
		modello = null;
	} catch (Throwable t) {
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
		} catch (IOException e) {
		}
		CharArrayWriter cw = new CharArrayWriter();
		PrintWriter pw = new PrintWriter(cw);
		t.printStackTrace(pw);
		MainException me = new MainException(cw.toString());
		setMainException(me.toString());
		System.out.println(me.toString());
		throw me;
	}
}
/**
 * Ritorna la data del software.
 * @return java.lang.String
 */
public String getData()
{
	// Fixed release date, also stamped into the input file by elaboraFile.
	return "03/03/2008";
}
/**
 * Ritorna la versione del software.
 * @return java.lang.String
 */
public String getVersione()
{
	return "1.0.0";
}
/**
 * Liquida dichiarazione.
 * @param recI int
 * @param metOwner java.lang.Object
 * @return int
 * @exception NoSuchMethodException
 * @exception InvocationTargetException
 * @exception IllegalAccessException
 * @exception ClassNotFoundException
 * @exception InstantiationException
 * @exception IOException
 */
protected int liquidaDichiarazione(int recI, Object metOwner)
	throws
	NoSuchMethodException,
	InvocationTargetException,
	IllegalAccessException,
	ClassNotFoundException,
	InstantiationException,
	IOException
{
	// Nothing is liquidated once the code has reached 20. The fixed part and UNICO run first, IVA
	// runs only if D records were loaded, and sector or parameter data run last.
	if (recI < 20) {
		recI = Util.aggRc(recI, ((Modello) modello).preliquidaFissaB());
		recI = Util.aggRc(recI, ((Modello) modello).preliquida());

		// Liquidazione UNICO
		recI = Util.aggRc(recI, ((ModelloUnico07) metOwner).liquida(flagSett, flagParametri));

		// Liquidazione IVA
		if (flagIVA) {
			recI = Util.aggRc(recI, ((Modello) modIVA).preliquida());
			recI = Util.aggRc(recI, modIVA.liquidaUnico());
		}

		// Studi di settore e parametri
		if (flagSett || flagParametri) {
			if (softwareSettore == SOFTWARE_SETTORE_CORRETTO) {
				AreaColloquioUnico areaColloquio = new AreaColloquioUnico();
				areaColloquio.setRecords(dataSettore);
				((ModelloUnico07) metOwner).impostaColloquioStudi(areaColloquio);
				Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);
				// liquidaRecord is looked up with a ColloquioUnico parameter and called on a new
				// instance; the returned records replace dataSettoreMod and its highest error
				// level joins recI.
				Method met = controlloStudi.getMethod("liquidaRecord", new Class[] { ColloquioUnico.class });
				ColloquioStudi result = (ColloquioStudi) met.invoke(controlloStudi.newInstance(), new Object[] { areaColloquio });
				dataSettoreMod = result.getV_recordStudi();
				recI = Util.aggRc(recI, result.getMaxLivelloErrore());
			} else {
				// Without usable sector software, the declaration gets 1098 (software absent) or
				// 1099 (wrong version) instead.
				String codErrore = (softwareSettore == SOFTWARE_SETTORE_ASSENTE ? "1098" : "1099");
				recI = Diagnostici.DIA(recI, 16, ((Modello) modello).BS(2), codErrore, "        ", "", "");
			}
		}
		aggiornaCtrDich(recI);
	}
	return recI;
}
/**
 * Modifica il record Z.
 * @param ctrRecZ int[]
 * @return byte[]
 */
protected byte[] modRecZ(int[] ctrRecZ) {
	// Keeps the first 114 characters and adds eleven 9-digit counters (114 + 99 = 213), then the
	// tail from 213, so the record length is unchanged.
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
/**
 * Setta un campo utente sul frontespizio.
 */
public void setCampoUtente()
{
	// Takes field 9 of record A as the user field.
	campoUtente = ((Modello) modello).AS(9);
}
}
