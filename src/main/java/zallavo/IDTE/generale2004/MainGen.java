/*
 * Checks and processes one supply file of fixed-length records. A Filtro first verifies the whole
 * file, then records are read one at a time through a TelemInputStream and dispatched on their
 * first character: an A header, B records that open a declaration, variable records added to the
 * open declaration, and a Z trailer. Each declaration is liquidated by the Liquidatore model when
 * the next B or the Z arrives. When a third argument is given, records of accepted declarations
 * are buffered in a Dcm and written to an output archive. Progress, status and per-outcome
 * counters live in static fields that callers poll, and elaboraFile resets them at its start.
 */
package zallavo.IDTE.generale2004;

import zallavo.IDTE.resources.RecordParser;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Vector;

import sogei.V9TJU000.utility.HashCodeManagerAltri2;

public abstract class MainGen{
	/**
	 * Length in bytes of every record: the read loop stops on the first read that returns fewer
	 * bytes, and the progress percentage divides the file length by it.
	 */
	public static final int LREC = 1900;
	/**
	 * Records whose first character equals this value are counted and checked as variable records,
	 * but only when isRecVarAllowed is true.
	 */
	protected char TIPO_REC_VAR;
	protected FileInputStream fileIn;
	/**
	 * The current record, shared with accettaRecord, caricaDichiarazione, inserisciInterruzione,
	 * modRecZ and elaboraRecordZ, which read it directly instead of taking it as a parameter, so
	 * they only act correctly while the record they concern is current.
	 */
	protected String rigaString;
	protected Dcm dcm;
	protected Liquidatore modello;
	protected Filtro filtro;
	/**
	 * True only when elaboraFile received three arguments; it gates every use of dcm and is
	 * cleared when the file exceeds the size limit, after which nothing more is buffered or
	 * written.
	 */
	protected boolean fl_scrivi;
	/**
	 * Evaluated at construction from whether utebig.cfg exists in the working directory; when it
	 * does, the larger file size limit applies.
	 */
	protected boolean grandiUtenti = new File("utebig.cfg").exists();

	//indicatori del tipo di modello, configurati di default per modellli standard
	protected boolean isRecVarAllowed = true;
	/**
	 * When false, accettaRecord skips its check against B field 5 and elaboraFile does not set the
	 * banks/posts flag on the model.
	 */
	protected boolean isBanchePosteAllowed = true;

	//contatori utilizzati per la scrittura del record di chiusura del file
	//diagnostici
	public static int ctrCorrette = 0;
	public static int ctrSegnalate = 0;
	public static int ctrConfermate = 0;
	public static int ctrNoAssistenza = 0;
	public static int ctrScartateNoRisp = 0;
	public static int ctrScartate = 0;
	/**
	 * Incremented for each B record and also for stray records outside any declaration, so it can
	 * exceed the number of B records.
	 */
	public static int ctrDichiarazioni = 0;
	/**
	 * Cleared only by verificaFornitura when the filter reports an error; getEsito and
	 * isInternetFile both read it.
	 */
	public static boolean fornituraCorretta = true;

	//propietà utilizzate per il countdown di esecuzione
	public static String stato = new String();
	/**
	 * Polled on every iteration of the read loop; setting it to false stops processing after the
	 * current record.
	 */
	public static Boolean annulla = new Boolean(true);
	public static Integer percentuale = new Integer(0);
	public static String mainException = new String();
	public static Boolean multiDisk = new Boolean(false);
	/**
	 * When true, elaboraFile stamps and hashes the input file once processing ends.
	 */
	public static Boolean autentica=new Boolean(false);

	public final static int ESITO_OK = 0;
	public final static int ESITO_SCARTO = 1;

	/**
	 * Checks that a variable record belongs to the open declaration. Its key (characters 1 to 16)
	 * must match B field 2, its 8-character progressive must be numeric and non-zero, and, for
	 * banks/posts models other than 77S, characters 28 to 52 must match B field 5. Each failure
	 * adds a level-16 diagnostic and marks the record invalid, and caricaRecord then skips it.
	 */
	protected int accettaRecord(int esito) throws IOException {
		boolean valido = true;
		String prog = modello.BS(2);
		// The first ten characters of B field 2; they equal "PROG REC N" when elaboraFile replaced
		// a blank or zero progressive with that placeholder.
		String prefisso = prog.length() > 9 ? prog.substring(0, 10) : "";
		String chiave = rigaString.substring(1, 1 + 16).trim();
		String tipoRec = rigaString.substring(0, 1);
		// A key mismatch is not reported when B holds the placeholder and this record's key is
		// blank, or when the key starts with eleven zeros. For example, placeholder "PROG REC N "
		// with a blank key passes.
		if (!prog.trim().equals(chiave)
				&& (!prefisso.equals("PROG REC N")
						|| !rigaString.substring(1, 1 + 16).trim().equals(""))
				&& !rigaString.substring(1, 1 + 11).equals("00000000000")) {
			esito = Diagnostici.DIA(esito, 16, prog,
					"1035", "XX" + tipoRec, chiave, "");
			valido = false;
		}
		//gestione progressivo abbinamento
		if (!Util.isNumericoAssoluto(rigaString.substring(1 + 16, 1 + 24))) {
			esito = Diagnostici.DIA(esito, 16, prog,
					"1034", "XX" + tipoRec,
					rigaString.substring(1 + 16, 1 + 24), "");
			valido = false;
		}
		// An all-zero progressive is reported with the same code 1034 as a non-numeric one.
		if (rigaString.substring(1 + 16, 1 + 24).equals("00000000")) {
			esito = Diagnostici.DIA(esito, 16, prog,
					"1034", "XX" + tipoRec,
					rigaString.substring(1 + 16, 1 + 24), "");
			valido = false;
		}
		if (isBanchePosteAllowed && !modello.TIPO_MODELLO.equals("77S")) {
			if (!modello.BS(5).trim().equals(
					rigaString.substring(1 + 27, 1 + 52).trim())) {
				esito = Diagnostici.DIA(esito, 16, prog,
						"1036", "XX" + tipoRec, "", "");
				valido = false;
			}
		}
		esito = caricaRecord(esito, valido);
		return esito;
	}

	/**
	 * Maps the final result of a declaration to one counter. Values 1 to 3, 5 to 7, 9 to 11, 13
	 * and 15 match no branch and are not counted.
	 */
	protected void aggiornaCtrDich(int esito) {
		if (esito == 0)
			ctrCorrette++;
		else if (esito == 4)
			ctrSegnalate++;
		else if (esito == 8)
			ctrConfermate++;
		else if (esito == 12)
			ctrNoAssistenza++;
		else if (esito == 14)
			ctrScartateNoRisp++;
		else if (esito >= 16)
			ctrScartate++;
	}

	/**
	 * Always stores the new value, but prints it and updates stato only when it differs from the
	 * previous one. The returned value must be passed back next time. For example, with previous
	 * 41 and new 41 nothing is printed; with new 42, " 42%" is printed and 42 is returned.
	 */
	protected int aggiornaPercentuale(Integer nuovaPercentuale,
			int percentualePrec) {
		percentuale = nuovaPercentuale;
		if (percentualePrec != percentuale.intValue()) {
			System.out.print(' ' + percentuale.toString() + '%');
			stato = "Esecuzione al..." + percentuale.toString() + '%';
			percentualePrec = percentuale.intValue();
		}
		return percentualePrec;
	}

	/**
	 * Loads the current record into the model's declaration and, when writing, buffers its bytes
	 * so they can be written later if the declaration is accepted.
	 */
	protected int caricaDichiarazione() throws IOException {
		int esitoDich = 0;
		esitoDich = modello.riempiDichiarazione(rigaString, 89);
		if (fl_scrivi)
			dcm.riempiMemoRec(rigaString.getBytes());
		return esitoDich;
	}

	/**
	 * A record is neither loaded nor buffered once the result has reached 20 or the record failed
	 * a check in accettaRecord.
	 */
	protected int caricaRecord(int esito, boolean valido) throws IOException {
		if (esito < 20 && valido)
			esito = Util.aggRc(esito, caricaDichiarazione());
		return esito;
	}

	/**
	 * Returns false when numero appears in elenco, the list obtained from the filter. The scan is
	 * linear, and an empty list always gives true.
	 */
	protected boolean controllaOrdDich(int numero, Vector elenco) {
		//Let's use an Enumeration to traverse the vector
		Enumeration enumeration = elenco.elements();
		while (enumeration.hasMoreElements())
			if (((Integer) enumeration.nextElement()).intValue() == numero)
				return false;
		return true;
	}

	/**
	 * Rewrites the diagnostic file, keeping only its leading chunks of Visual.IN_LENGTH bytes that
	 * start with '0', then appends a level-24 diagnostic with the given code and closes the file.
	 */
	protected int creaNuovoDgn(String codice) throws FileNotFoundException,
			IOException {
		String nomeDgn = Diagnostici.getNomeDgn();
		FileInputStream input = new FileInputStream(nomeDgn);
		Vector righe = new Vector();
		byte[] buffer = new byte[Visual.IN_LENGTH];
		input.read(buffer);
		String riga = new String(buffer);
		// A read past end of file leaves the freshly allocated buffer zero-filled, so its first
		// character is not '0' and the loop ends.
		while (riga.charAt(0) == '0') {
			righe.addElement(buffer);
			buffer = new byte[Visual.IN_LENGTH];
			input.read(buffer);
			riga = new String(buffer);
		}
		input.close();
		// Deleting before writing means only the kept header chunks and the new diagnostic remain.
		new File(nomeDgn).delete();
		Enumeration enumeration = righe.elements();
		while (enumeration.hasMoreElements())
			Diagnostici.getFileDiagnostici().write(
					(byte[]) enumeration.nextElement());
		int esito = Diagnostici.DIA(0, 24,
				"0000000000000000", codice, "        ", "", "");
		Diagnostici.getFileDiagnostici().close();
		return esito;
	}

	/**
	 * Liquidates the open declaration. Its buffered records are written and counted only when the
	 * result is below 14 and writing is on: contatori[CTR_B_INDEX] gets one more declaration and
	 * contatori[CTR_RECVAR_INDEX] gets its variable-record count. Afterwards the buffer,
	 * declaration, globals and startRec are reset in every case, so the next B starts clean.
	 */
	private int elaboraDichiarazione(int esito, int[] contatori, int numRecDich)
			throws NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, ClassNotFoundException,
			InstantiationException, IOException {
		int esitoLiq = liquidaDichiarazione(esito);
		//scrivo su file i record in memoria se la dichiarazione
		//non e' stata scartata
		if (esitoLiq < 14) {
			if (fl_scrivi) {
				dcm.scriviMemoRec();
				contatori[Liquidatore.CTR_B_INDEX]++;
				contatori[Liquidatore.CTR_RECVAR_INDEX] += numRecDich;
			}
		}
		if (fl_scrivi)
			dcm.setMemoRec(new Vector());
		modello.setDichiarazione(new Dichiarazione());
		Diagnostici.startRec = 0;
		modello.setVarGlob(new Globali());
		return esitoLiq;
	}

	protected void elaboraFile(String[] argomenti) throws MainException {
		//esecuzione: args[0]-->nome file input
		//            args[1]-->nome file output
		try {
			int contatore = 0;
			int esitoIniziale = 0;
			int numRecord = 0;
			int numDich = 0;
			int numRecVar = 0;
			int numRecDich = 0;
			int[] contatori = new int[2];
			int percentualePrec = 0;
			int progInterruzione = 2;
			byte[] bs = new byte[LREC];
			String chiavePrec = "";
			int dichiarazioneAperta = 0;
			boolean valida = true;
			// Subclasses of GestoreDichCongiunte also update the joint-declaration counters below.
			boolean isCongiunte = this instanceof GestoreDichCongiunte;
			fl_scrivi = argomenti.length == 3;
			initializeStaticFields();

			stato = "Esecuzione...";
			System.out.println(getStato());
			Diagnostici.setNomeDgn(Util.cambiaEstensione(argomenti[1], "dgn"));

			stato = "Verifica fornitura in corso...";
			System.out.println(getStato());
			esitoIniziale = Util.aggRc(esitoIniziale,
					verificaFornitura(argomenti[0]));

			// A level-24 result from the filter ends the run immediately. percentuale is set to
			// 100 so a poller sees completion.
			if (esitoIniziale == 24) {
				//esco dall'elaborazione se il filtro ha individuato errori
				percentuale = new Integer(100);
				return;
			}

			// These values are read before the filter reference is dropped, since both are needed
			// for the rest of the run.
			long lFile = filtro.getLFile();
			Vector memNoOrd = filtro.getMemNoOrd();
			filtro = null;

			if (fl_scrivi) {
				stato = "Apertura archivio dichiarazioni da inviare...";
				dcm = new Dcm();
				dcm.setNomeDcm(Util.cambiaEstensione(argomenti[2], "dcm"));
				dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
			}

			// Models without variable records load their controls with argument 3.
			if (isRecVarAllowed)
				modello.riempiControlli();
			else
				modello.riempiControlli(3);

			String percorsoInput = argomenti[0];
			fileIn = new FileInputStream(percorsoInput);
			FilterInputStream flusso = new TelemInputStream(fileIn);

			//attivo il ciclo di lettura/scrittura
			int letti = flusso.read(bs);
			rigaString = new String(bs);
			numRecord++;
			// For example, a 19000-byte file holds 10 records, so after the first record the value
			// is 10%. Files shorter than one record get 100, because lFile / LREC would be zero.
			percentuale = lFile >= LREC ? new Integer(
					(int) (numRecord * 100 / (lFile / LREC)))
					: new Integer(100);
			if (fl_scrivi)
				dcm.riempiMemoRec(bs);
			modello.setRecordA(new RecordParser(rigaString));
			modello.riempiRecordA();

			// The banks/posts flag is set when A field 4 is 7 or 8.
			if (isBanchePosteAllowed)
				modello.setBanchePoste((modello.AI(4) == 7)
						|| (modello.AI(4) == 8));

								modello.setTipoFornitore(modello.AI(4));
								final int limite;
								// The size limit is 90000000 bytes for supplier types 3 and 5 or
								// when utebig.cfg exists, and 30000000 bytes otherwise.
								if(modello.getTipoFornitore()==3 || modello.getTipoFornitore()==5 || grandiUtenti)
									limite=90000000;
								else
									limite=30000000;

			//Writes the diagnostic header record
			testataDiagnostici(modello.AS(31));
			Diagnostici.scriviDiagnostici("0****************"
					+ Util.formStr(88, argomenti[0], 'L'));
			if (fl_scrivi) {
				//controlla se la dim. del File e' multiplo di 1900
				if (lFile % LREC == 1)
					esitoIniziale = Diagnostici.DIA(esitoIniziale,
							4, "0000000000000000", "1059",
							"        ", "", "");
				//se il file supera la dimensione massima consentita
				if (lFile > limite) {
					esitoIniziale = Diagnostici.DIA(esitoIniziale,
							4, "0000000000000000",
							"1009", "        ", "", "");
					fl_scrivi = false;
				}
			}

			// The A-record result becomes the starting result for the loop.
			int esito = Util.aggRc(esitoIniziale, elaboraRecordA());
			stato = "Elaborazione in corso...";
			System.out.println(getStato());
			// The loop ends on a short read at end of file, on a result of 24, or when annulla
			// turns false.
			while (letti == LREC && esito < 24
					&& getAnnulla()) {
				switch (rigaString.charAt(0)) {
				// Only the first record is handled as a header, so any later A record is ignored.
				case 'A':
					break;
				case 'B':
					numDich++;
					ctrDichiarazioni++;

					// A new B closes the previous declaration if one is open and valid. When
					// variable records are not allowed, each B was already liquidated as it was
					// read.
					if (dichiarazioneAperta != 0 && valida && isRecVarAllowed)
						esito = elaboraDichiarazione(esito, contatori,
								numRecDich);

					numRecDich = 0;
					// A rejected previous declaration is counted as scrapped only now, when the
					// next B arrives.
					if (!valida) {
						ctrScartate++;
						if (isCongiunte)
							if (((GestoreDichCongiunte) this).isDichCongiunta())
								GestoreDichCongiunte.ctrDichCongiunte[GestoreDichCongiunte.CONG_SCARTATE]++;
					}
					Diagnostici.startRec = numRecord;
					if (isCongiunte)
						((GestoreDichCongiunte) this)
								.setDichCongiunta(rigaString
										.substring(92, 93).equals("1"));
					if (isRecVarAllowed)
						valida = controllaOrdDich(numDich, memNoOrd);
					// A declaration rejected by the filter's list gets a level-20 diagnostic 1079.
					// Its following records are skipped by the !valida checks.
					if (valida == false) {
						if (isCongiunte)
							if (((GestoreDichCongiunte) this).isDichCongiunta())
								GestoreDichCongiunte.ctrDichCongiunte[GestoreDichCongiunte.CONG_TOT]++;
						progInterruzione = inserisciInterruzione(chiavePrec,
								progInterruzione);
						chiavePrec = rigaString.substring(1, 1 + 16);
						esito = Diagnostici.DIA(esito, 20,
								rigaString.substring(1, 1 + 16), "1079", "", "",
								"");
						break;
					}
					int esitoRecordB = 0;
					if (fl_scrivi)
						dcm.riempiMemoRec(bs);
					modello.setRecordB(new RecordParser(rigaString));
					modello.riempiRecordB();

					// The confirmation flag comes from B field 8 being "1".
					modello.setFlagConferma(modello.BS(8).equals("1"));
					if (isCongiunte)
						if (((GestoreDichCongiunte) this).isDichCongiunta())
							GestoreDichCongiunte.ctrDichCongiunte[GestoreDichCongiunte.CONG_TOT]++;
					dichiarazioneAperta = 1;

					percentualePrec = aggiornaPercentuale(new Integer(
							(int) ((numRecord) * 100 / (lFile / LREC))),
							percentualePrec);

					// A blank or eleven-zero progressive is replaced with the placeholder that
					// accettaRecord recognises.
					if (modello.BS(2).trim().length() == 0
							|| modello.BS(2).trim().equals("00000000000"))
						modello.getRecordB().impostaValore("PROG REC N ", 2);

					// This must run before chiavePrec is updated, because it compares the previous
					// key with the current record.
					progInterruzione = inserisciInterruzione(chiavePrec,
							progInterruzione);
					chiavePrec = modello.BS(2);
					// The result restarts from the B-record check, since esitoRecordB is always 0
					// here.
					esito = Util.aggRc(esitoRecordB, modello.controllaFissaB());
					if (!isRecVarAllowed)
						esito = elaboraDichiarazione(esito, contatori,
								numRecDich);
					break;
				case 'Z':
					if (isRecVarAllowed)
						esito = elaboraDichiarazione(esito, contatori,
								numRecDich);
					if (!valida) {
						ctrScartate++;
						if (isCongiunte)
							if (((GestoreDichCongiunte) this).isDichCongiunta())
								GestoreDichCongiunte.ctrDichCongiunte[GestoreDichCongiunte.CONG_SCARTATE]++;
					}
					// The trailer is rebuilt with this run's counters and replaces anything still
					// buffered before it is written.
					byte[] recordZ = modRecZ(contatori);
					if (fl_scrivi) {
						dcm.setMemoRec(new Vector());
						dcm.riempiMemoRec(recordZ);
					}
					elaboraRecordZ(new int[] { numDich, numRecVar });
					break;
				default:
					//gestione record variabile
					boolean recVarFlag = isRecVarAllowed
							&& rigaString.charAt(0) == TIPO_REC_VAR;
					if (recVarFlag)
						numRecVar++;
					// Records of a rejected declaration are skipped, although variable ones are
					// still counted in numRecVar.
					if (!valida)
						break;
					// In models without variable records, any record other than A, B or Z is
					// scrapped with 1005 and counted as a separate scrapped declaration.
					if (!isRecVarAllowed) {
						progInterruzione = inserisciInterruzione(chiavePrec,
								progInterruzione);
						chiavePrec = rigaString.substring(1, 1 + 16);
						Diagnostici.startRec = numRecord;
						esito = Diagnostici.DIA(esito,
								16,
								rigaString.substring(1, 1 + 16).trim(),
								"1005", "        ",
								Util.formStr(16, rigaString.substring(0, 1),
										'R'), "");
						ctrScartate++;
						ctrDichiarazioni++;
						break;
					}
					// A record before any B gets 1006 at level 20 if it is a variable record, or
					// 1005 at level 16 otherwise. A new scrapped declaration is counted only when
					// its key differs from the previous one, so consecutive stray records with the
					// same key count once.
					if (dichiarazioneAperta == 0) {
						String codiceErr = "1005";
						int livelloDia = 16;
						if (recVarFlag) {
							codiceErr = "1006";
							livelloDia = 20;
						}
						Diagnostici.startRec = numRecord;
						esito = Diagnostici.DIA(esito, livelloDia,
								rigaString.substring(1, 1 + 16), codiceErr,
								"        ", "", "");
						if (!rigaString.substring(1, 1 + 16).equals(chiavePrec)) {
							ctrDichiarazioni++;
							ctrScartate++;
						}
						chiavePrec = rigaString.substring(1, 1 + 16);
						break;
					}
					if (recVarFlag) {
						numRecDich++;
						esito = Util.aggRc(esito, accettaRecord(esito));
					}
					else {
						esito = Diagnostici.DIA(esito,
								16,
								modello.BS(2),
								"1005",
								"        ",
								Util.formStr(16, rigaString.substring(0, 1),
										'R'), "");
					}
					break;
				}
				bs = new byte[LREC];
				letti = flusso.read(bs);
				rigaString = new String(bs);
				numRecord++;
			} //while
			scriviRecordChiusuraDiagnostica();
			//libero le risorse utilizzate in modo esplicito
			//chiudo i flussi di input ed i prospetti diagnostici
			fileIn.close();
			flusso.close();
			Diagnostici.getFileDiagnostici().close();
			Diagnostici.setFileDiagnostici(null);
			if (fl_scrivi) {
				dcm.getFileDcm().close();
				dcm.setFileDcm(null);
				File file = new File(dcm.getNomeDcm());
				// The archive is deleted when the run ended at 24 or the file holds at most 3800
				// bytes, which is two records of 1900 (just A and Z).
				if (esito >= 24
						|| file.length() <= 3800L) {
					file.delete();
				} else {
					// When the archive passes verificaDcm it is hashed; otherwise the diagnostics
					// are rewritten with a single 1008 error.
					dcm.setCodiceErrore("");
					dcm.verificaDcm();
					if (dcm.getCodiceErrore().equals(""))
						new HashCodeManagerAltri2(dcm.getNomeDcm(),
								getInternetValue(), BaseTelem.currentSystem);
					else
						creaNuovoDgn("1008");
				}
				dcm = null;
			}
			if (autentica.booleanValue()) {
				//esecuzione del programma di autenticazione per la fornitura
				if (getEsito() == ESITO_OK) {
					// On a positive outcome, version and date are written at offset 1697 of the
					// input file itself (the same offset elaboraRecordA uses in the buffered A
					// record) before the file is hashed.
					RandomAccessFile file = new RandomAccessFile(
							percorsoInput, "rw");
					file
							.seek(1697L);
					file.write((Util.versionWithoutPoint(getVersione()) + Util
							.dateWithoutSlash(getData())).getBytes());
					file.close();
					new HashCodeManagerAltri2(percorsoInput,
							getInternetValue(), BaseTelem.currentSystem);
				} else
					new HashCodeManagerAltri2(percorsoInput)
							.setFlagInternet(getInternetValue());
			}
			stato = "Elaborazione conclusa";
			System.out.println('\n' + getStato());
			percentuale = new Integer(100);
			modello = null;
		} //try
		catch (Throwable e) {
			//garantisco che i file vengano chiusi e le corrispondenti variabili
			//inizializzate a null prima di inviare le eccezioni alla pagina
			//chiamante
			try {
				// Closes whatever is still open, ignoring failures on close. The stack trace text
				// is then wrapped in a MainException, stored in mainException for pollers, and
				// rethrown.
				if (fileIn != null) {
					fileIn.close();
					fileIn = null;
				}
				if (fl_scrivi) {
					if (dcm != null && dcm.getFileDcm() != null) {
						dcm.getFileDcm().close();
						dcm.setFileDcm(null);
					}
				}
				if (Diagnostici.getFileDiagnostici() != null) {
					Diagnostici.getFileDiagnostici().close();
					Diagnostici.setFileDiagnostici(null);
				}
			} //try
			catch (IOException e1) {
			} //catch(IOException)
			//istanzio la stringa con il nome dell'errore...
			CharArrayWriter writer = new CharArrayWriter();
			e.printStackTrace(new PrintWriter(writer));
			MainException e1 = new MainException(writer.toString());
			setMainException(e1.toString());
			System.out.println(e1.toString());
			throw e1;
		}
	}

	/**
	 * Runs the A-record check, preliquidation and liquidation. When writing, it stamps version and
	 * date into buffered record 0 at position 1697, then writes and clears the buffer, so the
	 * header is always written whatever the outcome.
	 */
	protected int elaboraRecordA() {
		int esito = 0;
		esito = Util.aggRc(esito, modello.controllaFissaA());
		esito = Util.aggRc(esito, modello.preliquidaFissaA());
		esito = Util.aggRc(esito, modello.liquidaTRecA());
		if (fl_scrivi) {
			dcm.aggiornaMemoRec(0, 1697, 200, Util
							.versionWithoutPoint(getVersione())
							+ Util.dateWithoutSlash(getData()));
			dcm.scriviMemoRec();
			dcm.setMemoRec(new Vector());
		}
		return esito;
	}

	/**
	 * Loads and checks the Z record, then passes contatori, holding the number of declarations and
	 * variable records, to liquidaTRecZ.
	 */
	protected void elaboraRecordZ(int[] contatori) throws IOException {
		modello.setRecordZ(new RecordParser(rigaString));
		modello.riempiRecordZ();
		modello.controllaFissaZ();
		modello.liquidaTRecZ(contatori);
		if (fl_scrivi)
			dcm.scriviMemoRec();
	}

	/**
	 * Access method for the annulla property.
	 * 
	 * @return the current value of the annulla property
	 */
	public static Boolean getAnnulla() {
		// A null value is replaced by false, so clearing annulla also stops the read loop.
		if (annulla == null) {
			try {
				annulla = new Boolean(false);
			} catch (Throwable e) {
				System.err.println("Exception creating annulla property.");
			}
		}
		return annulla;
	}

	public abstract String getData();

	/**
	 * segnala il tipo di notifica da inviare al dichiarante a seguito di
	 * elaborazione della fornitura
	 */
	public static int getEsito() {
		// The outcome is OK only if the filter passed and no declaration was scrapped for blocking
		// errors or for non-conformity.
		if (fornituraCorretta && ctrScartate == 0 && ctrScartateNoRisp == 0)
			return ESITO_OK;
		else
			return ESITO_SCARTO;
	}

	protected int getInternetValue() {
		return isInternetFile() ? BaseTelem.VALUE_INTERNET : BaseTelem.VALUE_NO_INTERNET;
	}

	/**
	 * Access method for the mainException property.
	 * 
	 * @return the current value of the mainException property
	 */
	public static String getMainException() {
		return mainException;
	}

	/**
	 * Access method for the multiDisk property.
	 * 
	 * @return the current value of the multiDisk property
	 */
	public static Boolean getMultiDisk() {
		return multiDisk;
	}

	/**
	 * Access method for the percentuale property.
	 * 
	 * @return the current value of the percentuale property
	 */
	public static Integer getPercentuale() {
		if (percentuale == null) {
			try {
				percentuale = new Integer(0);
			} catch (Throwable e) {
				System.err.println("Exception creating percentuale property.");
			}
		}
		return percentuale;
	}

	/**
	 * Access method for the stato property.
	 * 
	 * @return the current value of the stato property
	 */
	public static String getStato() {
		if (stato == null) {
			try {
				stato = new String();
			} catch (Throwable e) {
				System.err.println("Exception creating stato property.");
			}
		}
		return stato;
	}

	public abstract String getVersione();

	/**
	 * Does not reset multiDisk, autentica or the joint-declaration counters, so those carry over
	 * between runs.
	 */
	protected void initializeStaticFields() {
		fornituraCorretta = true;
		setAnnulla(new Boolean(true));
		setPercentuale(new Integer(0));
		setMainException(new String());
		BaseTelem.currentSystem = BaseTelem.CONTROLLI;
		inizializzaCtrDich();
		Diagnostici.startRec = 0;
		Diagnostici.numeroErroriRicevute = 0;
	}

	protected void inizializzaCtrDich() {
		ctrCorrette = 0;
		ctrDichiarazioni = 0;
		ctrConfermate = 0;
		ctrScartateNoRisp = 0;
		ctrScartate = 0;
		ctrSegnalate = 0;
		ctrNoAssistenza = 0;
	}

	/**
	 * When the current record repeats the previous key, writes a level-4 diagnostic labelled with
	 * the running progressive and increments it; otherwise the progressive resets to 2. For
	 * example, three consecutive B records with the same key give labels 2 and 3 on the second and
	 * third.
	 */
	protected int inserisciInterruzione(String chiavePrec, int progressivo) {
		if (chiavePrec.equals(rigaString.substring(1, 1 + 16))) {
			String etichetta = "               "
					+ Util.formNum(1, progressivo);
			progressivo++;
			Diagnostici.DIA(0, 4, etichetta, "0", "", "",
					chiavePrec);
		} else
			progressivo = 2;
		return progressivo;
	}

	/**
	 * Boolean and Integer arguments are mapped to boolean and int, so methods with primitive
	 * parameters match. With null arguments, getMethod receives null types and finds the
	 * no-argument method.
	 */
	public static Object invokeMethodFrom(Object obj, String nomeMetodo,
			Object[] argomenti) throws NoSuchMethodException,
			InvocationTargetException, IllegalAccessException,
			ClassNotFoundException {
		Class[] tipi = null;
		if (argomenti != null) {
			tipi = new Class[argomenti.length];
			for (int k = 0; k < argomenti.length; k++)
				if (argomenti[k] instanceof Boolean)
					tipi[k] = boolean.class;
				else if (argomenti[k] instanceof Integer)
					tipi[k] = int.class;
				else
					tipi[k] = argomenti[k].getClass();
		}
		return obj.getClass().getMethod(nomeMetodo, tipi).invoke(obj, argomenti);
	}

	/**
	 * True when the filter failed or exactly one declaration was seen.
	 */
	protected boolean isInternetFile() {
		if (!fornituraCorretta || ctrDichiarazioni == 1)
			return true;
		else
			return false;
	}

	/**
	 * Runs only while the result is below 20. Models whose type starts with 77 skip
	 * preliquidaFissaB and the counter update. The reflective call needs a public no-argument
	 * liquida method that returns an Integer.
	 */
	protected int liquidaDichiarazione(int esito)
			throws NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, ClassNotFoundException,
			InstantiationException, IOException {
		if (esito < 20) {
			boolean is77 = modello.TIPO_MODELLO.startsWith("77");
			if (!is77)
				esito = Util.aggRc(esito, modello.preliquidaFissaB());
			esito = Util.aggRc(esito, modello.preliquida());
			esito = Util.aggRc(esito, (Integer) invokeMethodFrom(modello,
					"liquida", null));
			if (!is77)
				aggiornaCtrDich(esito);
		}
		return esito;
	}

	/**
	 * Overwrites counter fields with 9-digit values while keeping the record length. With two
	 * counters, characters 0 to 32 are kept, 18 digits take positions 33 to 50, and the rest
	 * follows from 51. With one counter, positions 24 to 32 are replaced.
	 */
	protected byte[] modRecZ(int[] contatori) {
		int numElementi = isRecVarAllowed ? contatori.length : 1;
		int lunghezzaCampi = 9 * numElementi;
		int fine = 15 + lunghezzaCampi;
		String risultato = rigaString.substring(0, fine);
		for (int k = 0; k < numElementi; k++) {
			risultato += Util.formNum(9, contatori[k]);
		}
		risultato += rigaString.substring(fine + lunghezzaCampi);
		return risultato.getBytes();
	}

	/**
	 * @return String
	 */
	public static String restituisciRiepilogo() {
		return "Sono stati elaborati " 			+ ctrDichiarazioni
			+ " documenti di cui:\n"+"  scartati per errori bloccanti: " 			+ ctrScartate
			+ "\n"+"  scartati per non rispondenza : " 			+ ctrScartateNoRisp
			+ "\n"+"  con errori confermati        : " 			+ ctrConfermate
			+ "\n"+"  con segnalazioni di anomalia : " 			+ ctrSegnalate
			+ "\n"+"  senza segnalazioni           : " 			+ ctrCorrette
			+ "\n";
	}

	/**
	 * Layout: '9', seven 6-character counts, 42 blanks, the internet flag, the count of errors for
	 * the receipts, and 13 blanks.
	 */
	protected void scriviRecordChiusuraDiagnostica() {
		Diagnostici.scriviDiagnostici('9'
				+ Util.formStr(6, String.valueOf(ctrDichiarazioni), 'L')
				+ Util.formStr(6, String.valueOf(ctrCorrette), 'L')
				+ Util.formStr(6, String.valueOf(ctrSegnalate), 'L')
				+ Util.formStr(6, String.valueOf(ctrConfermate), 'L')
				+ Util.formStr(6, String.valueOf(ctrNoAssistenza), 'L')
				+ Util.formStr(6, String.valueOf(ctrScartateNoRisp), 'L')
				+ Util.formStr(6, String.valueOf(ctrScartate), 'L')
				+ Util.formStr(42, "", 'L')
				+ String
						.valueOf(isInternetFile() ? BaseTelem.VALUE_INTERNET
								: BaseTelem.VALUE_NO_INTERNET)
				+ Util.formStr(6, String.valueOf(Diagnostici.numeroErroriRicevute), 'L')
				+ Util.formStr(13, "", 'L'));
	}

	/**
	 * Set method for the annulla property.
	 * 
	 * @param annulla
	 *            the new value of the annulla property
	 */
	public static void setAnnulla(Boolean annulla) {
		MainGen.annulla = annulla;
	}

	public static void setAutentica(Boolean autentica) {
		MainGen.autentica = autentica;
	}

	/**
	 * Set method for the mainException property.
	 * 
	 * @param mainException
	 *            the new value of the mainException property
	 */
	public static void setMainException(String mainException) {
		MainGen.mainException = mainException;
	}

	/**
	 * Set method for the multiDisk property.
	 * 
	 * @param multiDisk
	 *            the new value of the multiDisk property
	 */
	public static void setMultiDisk(Boolean multiDisk) {
		MainGen.multiDisk = multiDisk;
	}

	/**
	 * Set method for the percentuale property.
	 * 
	 * @param percentuale
	 *            the new value of the percentuale property
	 */
	public static void setPercentuale(Integer percentuale) {
		MainGen.percentuale = percentuale;
	}

	/**
	 * Splits the text into 50-character chunks, one diagnostic line each, prefixed "0N" while more
	 * follow and "0U" on the last. For 120 characters this gives 0N for 0 to 49, 0N for 50 to 99
	 * and 0U for 100 to 119. For exactly 100 it gives 0N and then 0U.
	 */
	protected void testataDiagnostici(String testo) {
		String tipoFornitoreStr = Util.formNum(2,
				modello.getTipoFornitore());
		String modelloAnno = modello.TIPO_MODELLO + modello.ANNO;
		String versioneData = Util.formStr(8,
				getVersione(), 'R')
				+ Util.formStr(10, getData(), 'R');
		final int lunghezzaRiga = 50;
		int fineParte = lunghezzaRiga;
		int inizio = 0;
		String testoCopia = testo;
		if (testo.length() > fineParte){
			final String parte = testo.substring(inizio, fineParte);
			Diagnostici.scriviDiagnostici("0N"
					+ Util.formStr(5, modelloAnno, 'R')
					+ tipoFornitoreStr
					+ Util.formStr(lunghezzaRiga, parte, 'R')
					+ Util.formStr(18, versioneData, 'R')
					+ Util.formStr(28, "", 'R'));
		}
		else
			Diagnostici.scriviDiagnostici("0U"
					+ Util.formStr(5, modelloAnno, 'R')
					+ tipoFornitoreStr
					+ Util.formStr(lunghezzaRiga, testo, 'R')
					+ Util.formStr(18, versioneData, 'R')
					+ Util.formStr(28, "", 'R'));
		while (testo.length() > fineParte) {
			final int inizioParte = fineParte;
			if (fineParte + lunghezzaRiga >= testo.length()) {
				fineParte = testo.length();
				final String parte = testo.substring(inizioParte, fineParte);
				Diagnostici.scriviDiagnostici("0U"
						+ Util.formStr(5, modelloAnno, 'R')
						+ tipoFornitoreStr
						+ Util.formStr(lunghezzaRiga, parte, 'R')
						+ Util.formStr(18,
								versioneData, 'R')
						+ Util.formStr(28, "", 'R'));
			} else {
				fineParte += lunghezzaRiga;
				final String parte = testo.substring(inizioParte, fineParte);
				Diagnostici.scriviDiagnostici("0N"
						+ Util.formStr(5, modelloAnno, 'R')
						+ tipoFornitoreStr
						+ Util.formStr(lunghezzaRiga, parte, 'R')
						+ Util.formStr(18,
								versioneData, 'R')
						+ Util.formStr(28, "", 'R'));
			}
		}
	}

	/**
	 * Builds the Filtro for the whole file. If the filter returns an error code, the method writes
	 * a short header and the path line, adds a level-24 diagnostic labelled FORNITURA plus the
	 * records read, clears fornituraCorretta, writes the closing record and closes the diagnostic
	 * file.
	 */
	protected int verificaFornitura(String percorso) throws IOException {
		int esito = 0;
		String modelloAnno = modello.TIPO_MODELLO + modello.ANNO;
		filtro = new Filtro(percorso, modelloAnno, LREC, fl_scrivi);
		if (!filtro.getCodiceErrore().equals("")) {
			stato = "Elaborazione interrotta";
			String codiceErrore = filtro.getCodiceErrore();
			String versioneData = Util.formStr(
					8, getVersione(), 'R')
					+ Util.formStr(10,
							getData(), 'R');
			Diagnostici.scriviDiagnostici("0U"
					+ Util
							.formStr(57,
									modelloAnno, 'R')
					+ Util
							.formStr(46,
									versioneData, 'R'));
			Diagnostici.scriviDiagnostici("0****************"
					+ Util.formStr(88, percorso, 'L'));
			String recLetti = "" + filtro.getRecLetti();
			esito = Diagnostici.DIA(esito, 24, "FORNITURA"
					+ Util.formStr(7, recLetti, 'L'),
					codiceErrore, "        ", "", "");
			fornituraCorretta = false;
			scriviRecordChiusuraDiagnostica();
			stato = "Elaborazione interrotta";
			System.out.println(getStato());
			Diagnostici.getFileDiagnostici().close();
			Diagnostici.setFileDiagnostici(null);
		}
		return esito;
	}
	
}
