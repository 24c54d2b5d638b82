package zallavo.IDTE.generale2005;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.GestoreDichCongiunte;
import zallavo.IDTE.generale2004.MainException;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.generale2004.Visual;
import zallavo.IDTE.generale2008.Globali;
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

public abstract class MainGen {

//-------------------------------------Costanti di classe
	public static final int LREC = 1900;// Lunghezza record

	/**
	 * Records whose first character equals TIPO_REC_VAR are treated as variable records of the
	 * current declaration.
	 */
	protected char TIPO_REC_VAR;

//-------------------------------------Attributi di classe
	protected FileInputStream fileIn;
	protected String rigaString;
	protected Dcm dcm;
	protected LiquidatoreOld modello;
	protected Filtro filtro;
	protected boolean fl_scrivi;

	protected boolean grandiUtenti = new File("utebig.cfg").exists();
	protected boolean isRecVarAllowed = true; // utilizzata per i modelli che non hanno i records variabili
	protected boolean isBanchePosteAllowed = true; // utilizzata per i modelli che non gestiscono Banche/Poste
	protected String campoUtente = "";

	// Contatori per le statistiche finali
	static public int ctrCorrette = 0; // n. dichiarazioni senza errori/segnalazioni
	static public int ctrSegnalate = 0; // n. dichiarazioni con segnalazioni
	static public int ctrConfermate = 0; // n. dichiarazioni con errori confermati
	static public int ctrNoAssistenza = 0; // n. dichiarazioni con mancata prestazione di assistenza
	static public int ctrScartateNoRisp = 0; // n. dichiarazioni scartate per NON rispondenza
	static public int ctrScartate = 0; // n. dichiarazioni scartate
	static public int ctrDichiarazioni = 0; // n. totale dichiarazioni

	static public boolean fornituraCorretta = true;

	static public String stato = new String();
	static public Boolean annulla = new Boolean(true);
	static public Integer percentuale = new Integer(0);
	static public String mainException = new String();

	static public Boolean multiDisk = new Boolean(false);

	// Abilita l'autenticazione della fornitura
	static public Boolean autentica = new Boolean(false);

//-------------------------------------Metodi di classe
	/**
	* Esegue i controlli formali relativi ai record variabili.
	* @return int: codice di errore risultante dall'esecuzione
	*/
	protected int accettaRecord(int rc)
		throws IOException {
		String codFisc, codFisc10, CFCurrRec, tipoRecord;
		boolean fl_carica = true;

		codFisc = modello.BS(2);
		codFisc10 = "";
		if (codFisc.length() > 9)
			codFisc10 = codFisc.substring(0, 10);
		CFCurrRec = rigaString.substring(1, 17).trim();
		tipoRecord = rigaString.substring(0, 1);

		// A tax code mismatch gives 1035. It is not raised when the B carries the "PROG REC N"
		// placeholder and this field is blank, or when the field starts with eleven zeros.
		if (!codFisc.trim().equals(CFCurrRec))
			if (!(codFisc10.equals("PROG REC N") && rigaString.substring(1, 17).trim().equals(""))) { // Per diag non
																									  // identificate
				if (!rigaString.substring(1, 12).equals("00000000000")) {
					rc = Diagnostici.DIA(rc, 16, codFisc, "1035", ("XX" + tipoRecord), CFCurrRec, "");
					fl_carica = false;
				}
			}

		if (!Util.isNumericoAssoluto(rigaString.substring(17, 25))) {
			rc = Diagnostici.DIA(rc, 16, codFisc, "1034", ("XX" + tipoRecord), rigaString.substring(17, 25), "");
			fl_carica = false;
		}

		// The value must be numeric and not all zeros. The two tests never fire for the same
		// value.
		if (rigaString.substring(17, 25).equals("00000000")) {
			rc = Diagnostici.DIA(rc, 16, codFisc, "1034", ("XX" + tipoRecord), rigaString.substring(17, 25), "");
			fl_carica = false;
		}

		// Field 5 of the B must match positions 28..53, except for model 77S or when banks and
		// posts are not handled.
		if (isBanchePosteAllowed && (!modello.TIPO_MODELLO.equals("77S"))) {
			if (!modello.BS(5).trim().equals(rigaString.substring(28, 53).trim())) {
				rc = Diagnostici.DIA(rc, 16, codFisc, "1036", ("XX" + tipoRecord), "", "");
				fl_carica = false;
			}
		}

		rc = caricaRecord(rc, fl_carica);

		return rc;
	}

	/**
	 * Codes not listed here and below 16 are not counted.
	 */
	protected void aggiornaCtrDich(int rc) {
		if (rc == 0)
			ctrCorrette++;
		else
			if (rc == 4)
				ctrSegnalate++;
			else
				if (rc == 8)
					ctrConfermate++;
				else
					if (rc == 12)
						ctrNoAssistenza++;
					else
						if (rc == 14) {
							ctrScartateNoRisp++;
						} else
							if (rc >= 16) {
								ctrScartate++;
							}
	}

	/**
	* Permette di aggiornare il valore della percentuale in modo da permettere all'utente
	* di conoscere lo stato di avanzamento della procedura.
	* @param :int (nuovo valore della percentuale)
	* @param :int (vecchio valore della percentuale)
	* @return :int (vecchio valore della percentuale)
	*/
	protected int aggiornaPercentuale(Integer newValue, int memPerc) {
		setPercentuale(newValue);
		// Prints only when the percentage changes. The caller must pass the returned value back on
		// the next call.
		if (memPerc != (percentuale).intValue()) {
			System.out.print(" " + percentuale + "%");
			MainGen.stato = "Esecuzione al..." + percentuale.toString() + "%";
			memPerc = percentuale.intValue();
		}
		return memPerc;
	}

	/**
	* Carica in memoria la dichiarazione relativa al record appena caricato
	* @return int: codice di errore risultante dal caricamento record in oggetto di
	* dichiarazione
	*/
	protected int caricaDichiarazione() throws IOException {
		int rc;

		rc = modello.riempiDichiarazione(rigaString, 89);
		if (fl_scrivi) {
			dcm.riempiMemoRec((rigaString).getBytes());
		}
		return rc;
	}

	/**
	* Carica in memoria il record appena letto
	* @param rc:int codice di errore corrente
	* @param fl_carica:boolean indica se il record va caricato
	* @return int: codice di errore risultante dall'esecuzione
	*/
	protected int caricaRecord(int rc, boolean fl_carica)
		throws IOException {

		if (rc < 20 && fl_carica) {
			rc = Util.aggRc(rc, caricaDichiarazione());
		}
		return rc;
	}

	/**
	 * Returns false when this B number is in the filter's list. Entries of 0 come from records
	 * before any B and never match.
	 */
	protected boolean controllaOrdDich(int ctrRecB, Vector dichNoOrd) {
		Enumeration listaDich = dichNoOrd.elements();
		while (listaDich.hasMoreElements()) {
			if (((Integer) listaDich.nextElement()).intValue() == ctrRecB)
				return false;
		}
		return true;
	}

	/**
	* Usato nel caso in cui potrebbe essere stato creato un diagnostico come file fisico
	* in modo da impedire l'inserimento di ulteriori messsaggi di errore
	* @param :StringcodiceErrore
	* @return :int codice di errore risultante dall'esecuzione
	*/
	protected int creaNuovoDgn(String coderr)
		throws FileNotFoundException, IOException {
		String nomeDiagn;
		int rc;
		FileInputStream diag;
		Vector vettoreDia;
		String recordDgn;
		byte[] recByte = new byte[Visual.IN_LENGTH];
		int i;
		File x;
		Enumeration listaRecord;

		nomeDiagn = Diagnostici.getNomeDgn();
		diag = new FileInputStream(nomeDiagn);

		vettoreDia = new Vector();
		i = diag.read(recByte);
		recordDgn = new String(recByte);
		// Keeps the leading records that start with '0'. At end of file the read leaves the fresh
		// buffer zero-filled, so the loop stops there as well.
		while (recordDgn.charAt(0) == '0') {
			vettoreDia.addElement(recByte);
			recByte = new byte[Visual.IN_LENGTH];
			i = diag.read(recByte);
			recordDgn = new String(recByte);
		}
		diag.close();
		x = new File(nomeDiagn);
		// The old file is deleted before its header records are written back.
		x.delete();

		listaRecord = vettoreDia.elements();
		while (listaRecord.hasMoreElements()) {
			Diagnostici.getFileDiagnostici().write((byte[]) listaRecord.nextElement());
		}

		rc = 0;
		rc = Diagnostici.DIA(rc, 24, "0000000000000000", coderr, "        ", "", "");

		Diagnostici.getFileDiagnostici().close();
		return rc;
	}

	private int elaboraDichiarazione(int rc, int ctrRecZ[], int ctrDicRecVar)
		throws
			NoSuchMethodException,
			InvocationTargetException,
			IllegalAccessException,
			ClassNotFoundException,
			InstantiationException,
			IOException {
		rc = liquidaDichiarazione(rc);
		// Declarations ending at 14 or more are not written to the dcm. The buffered records and
		// the model state are reset either way.
		if (rc < 14 && fl_scrivi) {
			dcm.scriviMemoRec();
			ctrRecZ[0]++;
			ctrRecZ[1] += ctrDicRecVar;
		}
		if (fl_scrivi) {
			dcm.setMemoRec(new Vector()); //Azzero memoRec
		}
		modello.setDichiarazione(new Dichiarazione()); //setto una dichiarazione "nuova"
		Diagnostici.startRec = 0;
		modello.setVarGlob(new Globali());
		return rc;
	}

	/**
	* Elabora il file di input args[0] producendo il diagnostico (.dgn) e,
	* se sono presenti tre argomenti, il file delle dichiarazioni da inviare (.dcm).
	*
	* @param args String[]
	*/
    protected void elaboraFile(String[] args)
        throws MainException {
        try {
        		int i = 0; // contatore di byte letti
        		int rc = 0; // codice di errore
  				int contatoreRecord = 0; // records letti dal flusso
        		int ctrRecB = 0; // numero di records B letti fin li
        		int ctrRecVar = 0; // numero record variabili nella dichiarazione letta
        		int ctrDicRecVar = 0; // numero record variabili accettati nella dichiarazione corrente.
        		// [0] counts declarations written to the dcm, [1] their variable records.
        		int ctrRecZ[] = new int[2]; // contatore records B accettati, records variabili accettati
				int memPerc = 0;
				int progDich = 2; //contatore dichiarazioni per lista delle interruzioni.
				byte rigaByte[] = new byte[LREC]; //buffer per record letti.
				String memCF = "";
				String CF10 = "";
				boolean fl_liq = false;	//diventa true dopo aver letto il rec B
				boolean fl_ord = true;	//false se la dichiarazione corrente non e' ordinata correttamente
				boolean isCongiuntaAllowed = this instanceof GestoreDichCongiunte;

				if (args.length == 3) {
					// A third argument names the dcm output. Without it nothing is written and the
					// size warnings are skipped.
					fl_scrivi = true;
				} else {
					fl_scrivi = false;
				}

				//Inizializzo variabili statiche
				initializeStaticFields();
				stato = "Esecuzione...";
				System.out.println(stato);

				Diagnostici.setNomeDgn(Util.cambiaEstensione(args[1], "dgn"));

				//verifiche su integrita' fornitura
				stato = "Verifica fornitura in corso...";
				System.out.println(stato);
				// fl_scrivi must be set before this call, because the filter depends on it.
				rc = Util.aggRc(rc, verificaFornitura(args[0]));

				if (rc == 24) {
					setPercentuale(new Integer(100));
					memPerc = aggiornaPercentuale(percentuale, memPerc);
					return;
				}
				long lFile = filtro.getLFile();
				Vector dichNoOrd = filtro.getMemNoOrd();
				// Only the length and the unordered list are needed from the filter.
				filtro = null;           //rilascio il Filtro

				//Creo il file .dcm
				if (fl_scrivi) {
					stato = "Apertura archivio dichiarazioni da inviare...";
					dcm = new Dcm();
					dcm.setNomeDcm(Util.cambiaEstensione(args[2], "dcm"));
					// Apro il file da scrivere
					dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
				}

				if (isRecVarAllowed) {
					modello.riempiControlli();
				} else {
					modello.riempiControlli(3);
				}

				String nomeIn = args[0];
				fileIn = new FileInputStream(nomeIn);

				TelemInputStream in = new TelemInputStream(fileIn);
				i = in.read(rigaByte);
				rigaString = new String(rigaByte);
				contatoreRecord++;

			    //Percentuale di durante lettura file input/output
			    percentuale = lFile >= LREC ? new Integer((int) ((contatoreRecord * 100) / (lFile / LREC))) : new Integer(100);

				if (fl_scrivi) {
					dcm.riempiMemoRec(rigaByte);
	            }
                // Carica il record A
				modello.setRecordA(new RecordParser(rigaString));
				modello.riempiRecordA();

				if (isBanchePosteAllowed) {
					modello.setBanchePoste(((modello.AI(4) == 7) || (modello.AI(4) == 8)));
				}

				modello.setTipoFornitore(modello.AI(4));
				// Supplies above 45,000,000 bytes, or 90,000,000 for supplier types 3 and 5, are
				// still checked. They get warning 1009 and no dcm output.
				int MAX_DIM = 45000000;
				if (modello.getTipoFornitore() == 3 || modello.getTipoFornitore() == 5) {
					MAX_DIM = 90000000;
				}

				testataDiagnostici();
				Diagnostici.scriviDiagnostici(
					"0****************" + Util.formStr(88, args[0], 'L'));

				if (fl_scrivi) {
					// The extra trailing byte accepted by the filter is reported as warning 1059.
					if (lFile % LREC == 1)
						rc = Diagnostici.DIA(rc, 4, "0000000000000000", "1059", "        ", "", "");

					if (lFile > MAX_DIM)
					{
                        rc = Diagnostici.DIA(rc, 4, "0000000000000000", "1009", "        ", "", "");
                        fl_scrivi = false;
					}
				}
				rc = Util.aggRc(rc, elaboraRecordA());

				stato = "Elaborazione in corso...";
				System.out.println(stato);

						//Inizio lettura
				while ((i == LREC)
					&& (rc < 24)
					&& getAnnulla().booleanValue()) {
					switch (rigaString.charAt(0)) {
						case 'A' :
							break;

						case 'B' :

							ctrRecB++; //incrementa contatore records B
							ctrDichiarazioni++; //incrementa contatore Dichiarazioni
							// Reaching a B closes the previous declaration, which is liquidated
							// only if a B was already read and it was in order. Without variable
							// records this happens when the B itself is read.
							if (fl_liq && fl_ord && isRecVarAllowed) {
								rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRecVar);
							}
							ctrDicRecVar = 0; //azzero numero di record variabili per la nuova dichiarazione
							// fl_ord and isDichCongiunta still refer to the previous declaration
							// here, so this count must come before they are updated below.
							if (fl_ord == false) {
								//conteggia dichiarazioni scartate
								ctrScartate++;
								if (isCongiuntaAllowed && ((GestoreDichCongiunte) this).isDichCongiunta()) {
									GestoreDichCongiunte.ctrDichCongiunte[GestoreDichCongiunte.CONG_SCARTATE]++;
								}
							}

							Diagnostici.startRec = contatoreRecord;
							if (isCongiuntaAllowed) {
								((GestoreDichCongiunte) this).setDichCongiunta(rigaString.substring(92, 93).equals("1"));
							}
							if (isRecVarAllowed) {
								// This counter and Filtro's both number B records from 1 in file
								// order, so the values in dichNoOrd name the same declarations.
								fl_ord = controllaOrdDich(ctrRecB, dichNoOrd);
							}
							if (fl_ord == false) {
								if (isCongiuntaAllowed && ((GestoreDichCongiunte) this).isDichCongiunta()) {
									GestoreDichCongiunte.ctrDichCongiunte[GestoreDichCongiunte.CONG_TOT]++;
								}
								// An out-of-order declaration is reported with 1079 at level 20,
								// and the default branch skips all its following records.
								progDich = inserisciInterruzione(memCF, progDich);
								memCF = rigaString.substring(1, 17);
								rc = Diagnostici.DIA(rc, 20, rigaString.substring(1, 17), "1079", "", "", "");
								break;
							}
							// rc starts from zero for each accepted declaration.
							rc = 0;
							if (fl_scrivi){
								dcm.riempiMemoRec(rigaByte);
							}
		                	modello.setRecordB(new RecordParser(rigaString));
							modello.riempiRecordB();
							modello.setFlagConferma(modello.BS(8).equals("1"));

							if (isCongiuntaAllowed && ((GestoreDichCongiunte) this).isDichCongiunta() == true) {
								GestoreDichCongiunte.ctrDichCongiunte[GestoreDichCongiunte.CONG_TOT]++;
							}

							fl_liq = true;

							memPerc = aggiornaPercentuale(new Integer( (int) ((contatoreRecord * 100) / (lFile / LREC))), memPerc);

							// A blank or zero tax code becomes "PROG REC N " plus the record
							// number. accettaRecord recognises this prefix and then accepts
							// variable records whose tax code is blank.
							if (modello.BS(2).trim().length() == 0 ||
								modello.BS(2).trim().equals("00000000000")) {
								modello.getRecordB().impostaValore("PROG REC N " +
																   contatoreRecord, 2);
                            }

							// The previous tax code is compared before memCF is overwritten.
							progDich = inserisciInterruzione(memCF, progDich);
							memCF = modello.BS(2);

							rc = Util.aggRc(rc, modello.controllaFissaB());

							if (!isRecVarAllowed) {
								/***** elaborare Dichiarazione ******/
								rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRecVar);
							}
							break;

						case 'Z' :

							if (isRecVarAllowed) {
								/**** Controllo la Dichiarazione 	*****/
								rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRecVar);
							}
							if (fl_ord == false) {
								ctrScartate++; // conteggia dichiarazioni scartate
								if (isCongiuntaAllowed && ((GestoreDichCongiunte) this).isDichCongiunta()) {
									GestoreDichCongiunte.ctrDichCongiunte[GestoreDichCongiunte.CONG_SCARTATE]++;
								}
							}

/***** Scrivo il record Z *****/
							rigaByte = modRecZ(ctrRecZ);
							if (fl_scrivi) {
								dcm.setMemoRec(new Vector()); //Azzero memoRec
								dcm.riempiMemoRec(rigaByte);
                            }
							int[] ctrRecs = new int[2];
							ctrRecs[0] = ctrRecB;
							ctrRecs[1] = ctrRecVar;
							elaboraRecordZ(ctrRecs);
							break;

						default :
							// Altro record
							boolean isRecVar = isRecVarAllowed
											   && rigaString.charAt(0) == TIPO_REC_VAR;
							if (isRecVar) {
								ctrRecVar++; // conteggia num record var nella dic corrente
							}

							if (fl_ord == false) {
								//skippo record se l'ordinamento è errato
								break;
							}

							// When no variable records are allowed, any other record type counts
							// as a separate rejected declaration.
							if (isRecVarAllowed == false) {
								//se record inatteso

								progDich =
									inserisciInterruzione(
										memCF,
										progDich);

								memCF =	rigaString.substring(1, 17);
								Diagnostici.startRec = contatoreRecord;

								rc =
									Diagnostici.DIA(
										rc,
										16,
										rigaString.substring(1, 17).trim(),
										"1005",
										"        ",
										Util.formStr(
											16,
											rigaString.substring(0, 1),
											'R'),
										"");

								ctrScartate++; // conteggia dich. scartata
								ctrDichiarazioni++; // conteggia tutte le dichiarazioni
								break;
							}

							// A record before any B is rejected with 1005 at level 16, or with
							// 1006 at level 20 when it has the variable type. Consecutive orphans
							// with the same tax code count as one declaration.
							if (fl_liq == false) {
								//record senza record B precedente
								String codErr = "1005";
								int newRc = 16;
								if (isRecVar) {
									//se record variabile illegittimo
									codErr = "1006";
									newRc = 20;
								}
								Diagnostici.startRec = contatoreRecord;
								rc = Diagnostici.DIA(rc, newRc,
									rigaString.substring(1, 17), codErr,
									"        ", "", "");
								if (rigaString.substring(1, 17).equals(memCF)
														== false) {
														    ctrDichiarazioni++;
									ctrScartate++; // conteggia dich. scartata
								}
								memCF = rigaString.substring(1, 17);
								break;
							}

							if (isRecVar) {
								//record variabile della dichiarazione corrente
								ctrDicRecVar++;
								rc = Util.aggRc(rc, accettaRecord(rc));
								break;
							}
							// se record inatteso (con CF acquisito)
							rc = Diagnostici.DIA(rc, 16, modello.BS(2), "1005", "        ",
												 Util.formStr(16, rigaString.substring(0, 1), 'R'), "");
							break;
					} // end switch

					rigaByte = new byte[LREC];
					i = in.read(rigaByte);
					rigaString = new String(rigaByte);
					contatoreRecord++;
	            } //end while

				scriviRecordChiusuraDiagnostica();

				fileIn.close();
				in.close();

				Diagnostici.getFileDiagnostici().close();
				Diagnostici.setFileDiagnostici(null);

				//Aggiorno dcm
				if (fl_scrivi) {
					dcm.getFileDcm().close();
					dcm.setFileDcm(null);

					File x = new File(dcm.getNomeDcm());
					//Se il dcm contiene dichiarazioni lo verifico e genero l'HashCode
					if (rc < 24 &&
						(x.length() > (LREC * 2))) {
						x = null;
						dcm.setCodiceErrore("");
						dcm.verificaDcm();
						if (dcm.getCodiceErrore().equals("")) {
							new HashCodeManagerAltri2(dcm.getNomeDcm(), getInternetValue(), BaseTelem.currentSystem);
						} else {
							rc = creaNuovoDgn("1008");
						}
					} else {
						x.delete();
						x = null;
					}
					dcm = null;
				}

				//devo generare un HashCode se voglio autenticare
				if (autentica.booleanValue()) {
					//autentico solo in caso di fornitura corretta e dichiarazioni
					//corrette
					if (getEsito() == ESITO_OK) {
						RandomAccessFile rndFile =
							new RandomAccessFile(nomeIn, "rw");
						// Offset 1697 lies inside record A, the first 1900 bytes of the file.
						rndFile.seek(1697);
						rndFile.write(
							(
								Util.versionWithoutPoint(getVersione())
									+ Util.dateWithoutSlash(
										getData()))
								.getBytes());
						rndFile.close();
						rndFile = null;

						new HashCodeManagerAltri2(nomeIn, getInternetValue(),BaseTelem.currentSystem);
					} else {
						new HashCodeManagerAltri2(nomeIn).setFlagInternet(
							getInternetValue());
					}
				}
				setPercentuale(new Integer(100));
				memPerc = aggiornaPercentuale(percentuale, memPerc);
				stato = "Elaborazione conclusa";
				System.out.println("\n" + stato);

				modello = null;
				System.out.println("Percentuale dopo null " + percentuale);
		} catch (Throwable t) {
			// Closes the open streams, then wraps the stack trace in a MainException that is
			// stored and rethrown.
			try {
				if (fileIn != null) {
					fileIn.close();
					fileIn = null;
				}
				if (fl_scrivi && dcm != null && (dcm.getFileDcm() != null)) {
					dcm.getFileDcm().close();
					dcm.setFileDcm(null);
				}
				if (Diagnostici.getFileDiagnostici() != null) {
					Diagnostici.getFileDiagnostici().close();
					Diagnostici.setFileDiagnostici(null);
				}
			} catch (IOException ex) {
				//NOP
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
	* Esegue i controlli formali e la preliquidazione e liquidazione per il record A
	* @return int: codice di errore risultante dall'esecuzione
	*/
	protected int elaboraRecordA() {
		int rc;

		rc = 0;
		rc = Util.aggRc(rc, modello.controllaFissaA());
		rc = Util.aggRc(rc, modello.preliquidaFissaA());

		rc = Util.aggRc(rc, modello.liquidaTRecA());

		if (fl_scrivi) {
			dcm.aggiornaMemoRec(
				0,
				1697,
				200,
				Util.versionWithoutPoint(getVersione())
					+ Util.dateWithoutSlash(getData()));
			dcm.scriviMemoRec();
			dcm.setMemoRec(new Vector()); //Azzero MemoRec
		}
		return rc;
	}

	/**
	* Esegue i controlli formali relativi ai record Z e la liquidazione
	* @param :Indici(contatori totali x records B/rec var in fornitura)
	*/
	protected void elaboraRecordZ(int[] ctrRecs) throws IOException {
		modello.setRecordZ(new RecordParser(rigaString));
		modello.riempiRecordZ();

		modello.controllaFissaZ();

		//richiamo liquidatore totali record Z
		modello.liquidaTRecZ(ctrRecs);

		if (fl_scrivi) {
			dcm.scriviMemoRec();
		}
	}

	/**
	* getAnnulla
	*/
	static public Boolean getAnnulla() {
		if (annulla == null) {
			try {
				annulla = new Boolean(false);
			} catch (Throwable exception) {
				System.err.println("Exception creating annulla property.");
			}
		}
		return annulla;
	}

	/**
	* Restituisce la data della applicazione
	*/
	public abstract String getData();

	/**
	* Restituisce l'esito della fornitura.
	* Se è 0 tutto è andato bene.
	* Se è 1 si sono verificati degli errori, tali fornire comunque un ritorno consistente
	*/
	public static int getEsito() {
		// Only a correct supply with no rejected declarations of either kind is ESITO_OK.
		if (fornituraCorretta == true && ctrScartate == 0 && ctrScartateNoRisp == 0) {
			return ESITO_OK;
		}
		return ESITO_SCARTO;
	}

	protected int getInternetValue() {
		return isInternetFile() ? BaseTelem.VALUE_INTERNET : BaseTelem.VALUE_NO_INTERNET;
	}

	/**
	* getMainException
	*/
	static public String getMainException() {
		return mainException;
	}

	/**
	* getMultiDisk
	* @return Boolean
	*/
	static public Boolean getMultiDisk() {
		return multiDisk;
	}

	/**
	* getPercentuale
	*/
	static public Integer getPercentuale() {

		if (percentuale == null) {
			try {
				percentuale = new Integer(0);
			} catch (Throwable exception) {
				System.err.println("Exception creating percentuale property.");
			}
		}

		return percentuale;
	}

	/**
	* Restituisce lo stato dell'elaborazione
	* getStato
	*/
	static public String getStato() {

		if (stato == null) {
			try {
				stato = new String();
			} catch (Throwable exception) {
				System.err.println("Exception creating stato property.");
			}
		}

		return stato;
	}

	/**
		* Fornisce la versione dell'applicazione
		*/
	public abstract String getVersione();

	protected void initializeStaticFields() {

		fornituraCorretta = true;
		// The reading loop runs only while annulla stays true.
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
		ctrScartateNoRisp = 0;
		ctrScartate = 0;
		ctrSegnalate = 0;
		ctrNoAssistenza = 0;
	}

	protected int inserisciInterruzione(String cf, int progDich) {
		String interruzione;

		// Consecutive declarations with the same tax code get a level-4 interruption entry
		// numbered from 2 upward. A different code resets the number to 2.
		if (cf.equals(rigaString.substring(1, 17))) {
			interruzione = "               " + Util.formNum(1, progDich);
			progDich++;
			Diagnostici.DIA(
				0,
				4,
				interruzione,
				"0",
				"",
				"",
				cf);
		} else {
			progDich = 2;
		}
		return progDich;
	}

	/** Ci consente di eseguire un metodo presente nel modello */
	static public Object invokeMethodFrom(
		Object metOwner,
		String metName,
		Object[] parameters)
		throws
			NoSuchMethodException,
			InvocationTargetException,
			IllegalAccessException,
			ClassNotFoundException {
		Class[] parameterTypes = null;
		if (parameters != null) {
			parameterTypes = new Class[parameters.length];
			for (int i = 0; i < parameters.length; i++) {
				// Boolean and Integer map to primitive types, so methods declared with boolean or
				// int parameters are found. Any other argument must match the declared type
				// exactly, and a null element throws NullPointerException. With parameters null,
				// only a no-argument method matches.
				if (parameters[i] instanceof Boolean) {
					parameterTypes[i] = boolean.class;
				} else
					if (parameters[i] instanceof Integer) {
						parameterTypes[i] = int.class;
					} else {
						parameterTypes[i] = parameters[i].getClass();
					}
			}
		}
		Method met = metOwner.getClass().getMethod(metName, parameterTypes);
		return met.invoke(metOwner, parameters);
	}

	protected boolean isInternetFile() {
		// True when the supply failed its checks or holds exactly one declaration.
		if (fornituraCorretta == false || ctrDichiarazioni == 1) {
			return true;
		} else {
			return false;
		}
	}

	protected int liquidaDichiarazione(int rc)
		throws
			NoSuchMethodException,
			InvocationTargetException,
			IllegalAccessException,
			ClassNotFoundException,
			InstantiationException,
			IOException
		 {

		// Declarations already at 20 or more are neither liquidated nor counted.
		if (rc < 20) {
			// Per il modello 770 non eseguo la preliquidazione del record B
			// ne' l'aggiornamento dei contatori.

			boolean isMod770 = modello.TIPO_MODELLO.startsWith("77");
			if (!isMod770) {
				rc = Util.aggRc(rc, modello.preliquidaFissaB());
			}
			rc = Util.aggRc(rc, modello.preliquida());

			// caso normale: esegui la liquidazione 'normale'
			Integer invokeResult = (Integer) invokeMethodFrom(modello, "liquida", null);
			rc = Util.aggRc(rc, invokeResult);

			if (!isMod770) {
				aggiornaCtrDich(rc);
			}
		}

		return rc;
	}

	/**
	* modificaRecZ aggiorna i totali negli attributi ctrRecsX e ripropone il
	* record Z desunto da recordZ.
	*
	* @return byte[] il vector del record Z.
	* @param ctrRecs int[]
	*/
	protected byte[] modRecZ(int[] ctrRecs) {
		String newRecZ;
		int ctrLength, ctrCount, newCtrPos;

		// Example: with variable records allowed there are two counters, so ctrLength is 18 and
		// newCtrPos is 33. The counters replace positions 33..51 and the record keeps its length.
		// With one counter they replace 24..33.
		ctrCount = isRecVarAllowed ? ctrRecs.length : 1;
		ctrLength = 9 * ctrCount;
		newCtrPos = 15 + ctrLength;

		newRecZ = rigaString.substring(0, newCtrPos);
		for (int i = 0; i < ctrCount; i++) {
			newRecZ += Util.formNum(9, ctrRecs[i]);
		}
		newRecZ += rigaString.substring(newCtrPos + ctrLength);

		return newRecZ.getBytes();
	}

	public static String restituisciRiepilogo() {
		String riepilogo = "";

		riepilogo =
			"Sono stati elaborati "
				+ ctrDichiarazioni
				+ " documenti di cui:\n"
				+ "  scartati per errori bloccanti: "
				+ ctrScartate
				+ "\n"
				+ "  scartati per non rispondenza : "
				+ ctrScartateNoRisp
				+ "\n"
				+ "  con errori confermati        : "
				+ ctrConfermate
				+ "\n"
				+ "  con segnalazioni di anomalia : "
				+ ctrSegnalate
				+ "\n"
				+ "  senza segnalazioni           : "
				+ ctrCorrette
				+ "\n";
		return riepilogo;
	}

	/**
	* scriviRecordChiusuraDiagnostica
	*/
	protected void scriviRecordChiusuraDiagnostica() {
		// Layout: '9', seven 6-character counters, a 42-character filler, the internet flag, the
		// 6-character error count and a 13-character filler.
		Diagnostici.scriviDiagnostici(
			"9"
				+ Util.formStr(
					6,
					String.valueOf(ctrDichiarazioni),
					'L')
				+ Util.formStr(6, String.valueOf(ctrCorrette), 'L')
				+ Util.formStr(6, String.valueOf(ctrSegnalate), 'L')
				+ Util.formStr(6, String.valueOf(ctrConfermate), 'L')
				+ Util.formStr(6, String.valueOf(ctrNoAssistenza), 'L')
				+ Util.formStr(
					6,
					String.valueOf(ctrScartateNoRisp),
					'L')
				+ Util.formStr(6, String.valueOf(ctrScartate), 'L')
				+ Util.formStr(42, "", 'L')
				+ (isInternetFile() ? BaseTelem.VALUE_INTERNET : BaseTelem.VALUE_NO_INTERNET)
				+ Util.formStr(
					6,
					String.valueOf(Diagnostici.numeroErroriRicevute),
					'L')
				+ Util.formStr(13, "", 'L'));
	}

	/**
	* setAnnulla
	*/
	static public void setAnnulla(Boolean newValue) {
		annulla= newValue;
	}

	public static void setAutentica(Boolean isAutentica) {
		autentica = isAutentica;
	}

	public abstract void setCampoUtente();

	/**
	* setMainException
	*/
	static public void setMainException(String newValue) {
		mainException= newValue;
	}

	/**
	* setMultiDisk
	* @param newValue Boolean
	*/
	static public void setMultiDisk(Boolean newValue) {
		multiDisk= newValue;
	}

	/**
	* setPercentuale
	*/
	static public void setPercentuale(Integer newValue) {
		percentuale= newValue;
	}

	protected void testataDiagnostici() {
		setCampoUtente();
		String tipoFor = Util.formNum(2, modello.getTipoFornitore());
		String codFornitura = modello.TIPO_MODELLO + modello.ANNO;
		String verData =
			Util.formStr(8, getVersione(), 'R') + Util.formStr(10, getData(), 'R');

		int LUNGRIGA = 50;
		int f = LUNGRIGA;
		int i = 0;
		// campoUtente is cut into 50-character slices. Each slice except the last is tagged "0N"
		// and the last "0U". Example: 120 characters give 0N 0..50, 0N 50..100 and 0U 100..120.
		// Fifty or fewer give a single 0U.
		String sez = campoUtente;
		if (campoUtente.length() > f) {
			sez = campoUtente.substring(i, f);
			Diagnostici.scriviDiagnostici(
				"0N"
					+ Util.formStr(5, codFornitura, 'R')
					+ tipoFor
					+ Util.formStr(LUNGRIGA, sez, 'R')
					+ Util.formStr(18, verData, 'R')
					+ Util.formStr(28, "", 'R'));
		} else {
			sez = campoUtente;
			Diagnostici.scriviDiagnostici(
				"0U"
					+ Util.formStr(5, codFornitura, 'R')
					+ tipoFor
					+ Util.formStr(LUNGRIGA, sez, 'R')
					+ Util.formStr(18, verData, 'R')
					+ Util.formStr(28, "", 'R'));
		}
		while (campoUtente.length() > f) {
			i = f;
			if (f + LUNGRIGA < campoUtente.length()) {
				f = f + LUNGRIGA;
				sez = campoUtente.substring(i, f);
				Diagnostici.scriviDiagnostici(
					"0N"
						+ Util.formStr(5, codFornitura, 'R')
						+ tipoFor
						+ Util.formStr(LUNGRIGA, sez, 'R')
						+ Util.formStr(18, verData, 'R')
						+ Util.formStr(28, "", 'R'));
			} else {
				f = campoUtente.length();
				sez = campoUtente.substring(i, f);
				Diagnostici.scriviDiagnostici(
					"0U"
						+ Util.formStr(5, codFornitura, 'R')
						+ tipoFor
						+ Util.formStr(LUNGRIGA, sez, 'R')
						+ Util.formStr(18, verData, 'R')
						+ Util.formStr(28, "", 'R'));
			}
		}
	}

	/**
	* Verifica l'esistenza delle condizioni per interrompere l'elaborazione
	* del file
	* @param fileName: nome del file da verificare.
	* @return int: codice di errore risultante dall'esecuzione
	*/
	protected int verificaFornitura(String fileName) throws IOException {
		int rc = 0;
		String codFornitura = modello.TIPO_MODELLO + modello.ANNO;

		// fl_scrivi is passed as ammContiguita, so a file one byte longer than a multiple of LREC
		// is accepted only when a dcm will be written.
		filtro = new Filtro(fileName, codFornitura, LREC, fl_scrivi);

		// Any filter error stops the supply. The header, the file name, a level-24 error with the
		// failing record number and the closing record are written, then the diagnostic file is
		// closed.
		if (!filtro.getCodiceErrore().equals("")) {
			stato = "Elaborazione interrotta";
			String cod = filtro.getCodiceErrore();
			String versioneData =
				Util.formStr(8, getVersione(), 'R') + Util.formStr(10, getData(), 'R');
			String recordZero =
				"0U"
					+ Util.formStr(57, codFornitura, 'R')
					+ Util.formStr(46, versioneData, 'R');
			Diagnostici.scriviDiagnostici(recordZero);
			Diagnostici.scriviDiagnostici("0****************" + Util.formStr(88, fileName, 'L'));

			String record = filtro.getRecLetti() + "";
			rc = Diagnostici.DIA(
				rc,
				24,
				"FORNITURA" + Util.formStr(7, record, 'L'),
				cod,
				"        ",
				"",
				"");

			fornituraCorretta = false;
			scriviRecordChiusuraDiagnostica();

			stato = "Elaborazione interrotta";
			System.out.println(stato);

			Diagnostici.getFileDiagnostici().close();
			Diagnostici.setFileDiagnostici(null);
		}
		return rc;
	}

	public static final int ESITO_OK = 0;
	public static final int ESITO_SCARTO = 1;

}
