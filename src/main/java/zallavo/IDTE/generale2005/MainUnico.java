package zallavo.IDTE.generale2005;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.MainException;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.generale2008.Globali;

import zallavo.IDTE.mod770.Modello77005;
import zallavo.IDTE.modIVA.ModelloIVA05;
import zallavo.IDTE.modUNICO.ModelloUnico05;
import zallavo.IDTE.modUNICO2005.AreaColloquioUnico;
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
 * Checks a PIH file of Unico 2005 declarations: each record goes to the Unico, IVA or 770 model or
 * is collected for the studi di settore software, which is loaded by reflection. The declarations
 * can also be written to a .DCM file.
 */
public abstract class MainUnico extends MainGen {
  protected Modello77005 mod770 = new Modello77005();
  protected ModelloIVA05 modIVA = new ModelloIVA05();
  public static final String SETTORE_VER =
    new String("010000");
  public static final String SETTORE_CLASS_NAME =
    new String("zallavo.IDTE.studi2005.studi.ModSettore");
  public static final int SOFTWARE_SETTORE_CORRETTO = 0;
  public static final int SOFTWARE_SETTORE_ERRATO = 1;
  public static final int SOFTWARE_SETTORE_ASSENTE = 2;
  /**
   * This field is static, so the result of the version check in elaboraFile is shared by every
   * instance in the same JVM.
   */
  protected static int softwareSettore = SOFTWARE_SETTORE_CORRETTO;

  private Vector dataSettore;
  /**
   * It stays null until the first declaration has been processed; elaboraDichiarazione checks for
   * null before writing it.
   */
  private Vector dataSettoreMod = null;
  // variabili interne alla funzione
  protected boolean flag770;
  protected boolean flagIVA;
  protected boolean flagUnico;
  protected boolean flagSett;
  protected boolean flagParametri;

  /**
   * <B>caricaDichiarazione</B><br>
   * Metodo che, in base al tipo del record corrente, lo passa al
   * modello che lo gestisce (Unico, IVA, 770) oppure lo accoda ai
   * record degli studi di settore.
   *
   * @return  int
   */
  protected int caricaDichiarazione() throws IOException {
    int rc = 0;
    Modello currentMod = null;
    char tipoRec = rigaString.charAt(0);
    switch (tipoRec) {
      case 'C': // Rigo C
        currentMod = modello;
        flagUnico = true;
        break;
      case 'E': // Rigo E
        // 770
        currentMod = mod770;
        flag770 = true;
        break;
      case 'D':
        // IVA
        currentMod = modIVA;
        flagIVA = true;
        break;
      case 'I': // Rigo I
      case 'L': // Rigo L
        currentMod = modello;
        flagUnico = true;
    }
    if (currentMod == null) {
      if (tipoRec == 'U')
        flagParametri = true;
      else
        flagSett = true;
      // aggiungo la stringa (record di settore) al Vector
      if (softwareSettore == SOFTWARE_SETTORE_CORRETTO)
        dataSettore.addElement(rigaString);
    }
    else
      rc = Util.aggRc(rc, currentMod.riempiDichiarazione(rigaString, 89));
    // Types Q, R, S, T, U and X are not copied to the .DCM here; elaboraDichiarazione writes the
    // records returned by the settore software in their place.
    if (fl_scrivi && rigaString.charAt(0) != 'Q'
                  && rigaString.charAt(0) != 'R'
                  && rigaString.charAt(0) != 'S'
                  && rigaString.charAt(0) != 'T'
                  && rigaString.charAt(0) != 'U'
                  && rigaString.charAt(0) != 'X')
      dcm.riempiMemoRec(rigaString.getBytes()); // aggiungo al file .DCM
    return rc;
  }

/**
 * <B>descrizioneSettore</B><br>
 * Metodo statico per ottenere la descrizione
 * dello studio di settore installato.
 *
 * @return String
 */
  protected static String descrizioneSettore() {
    // This stays empty when the class or method cannot be reached, so callers get an empty string
    // rather than an exception.
    String descrSettore = new String();
    try {
    Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);
    // A null parameter list selects the no-argument getDescrizione. The class object is passed as
    // target, which works only for a static method.
    Method met = controlloStudi.getMethod("getDescrizione",null);
    descrSettore= new StringBuffer("#")
                          .append((String)met.invoke(controlloStudi,null)).toString();
    }
    catch(Exception e) {
      System.out.println("Metodo 'descrizioneSettore()': software Studi Settore non installato.");
    }
    System.out.println("La descrizione degli studi è: "+descrSettore);
    return descrSettore;
  }

  /**
   * <B>elaboraDichiarazione</B><br>
   * Metodo che liquida la dichiarazione corrente, ne scrive i record
   * nel file .DCM (se richiesto), aggiorna i contatori del record Z e
   * predispone i modelli per la dichiarazione successiva.
   *
   * @param rc         - riferimento alla variabile di errore
   * @param ctrRecZ    - contatori dei record per il record Z
   * @param ctrDic     - contatori dei record della dichiarazione
   * @return int
   */
  private int elaboraDichiarazione(int rc, int ctrRecZ[], int ctrDic[])
    throws NoSuchMethodException, InvocationTargetException
          ,IllegalAccessException,ClassNotFoundException
          ,InstantiationException, IOException {
    // Liquidation runs first because its rc decides whether the declaration reaches the .DCM.
    rc = liquidaDichiarazione(rc, modello);
    ModelloUnico05 modUnico = (ModelloUnico05) modello;

    // Only declarations with rc below 14 are written and counted for record Z. The records of the
    // others are dropped when the memo is cleared below.
    if (rc < 14 && fl_scrivi) {

      // inserisco obbligatoriamente tutti i
      // campi calcolati relativi a software Studi Sett.
      if (dataSettoreMod != null) {
          for (Enumeration e = dataSettoreMod.elements() ; e.hasMoreElements() ;) {
            dcm.riempiMemoRec( ((String)e.nextElement()).getBytes() );
          }
      }


      // scrivo i record della dichiarazione
      dcm.scriviMemoRec();
      // B grows by one for each written declaration, and every other type adds the per-declaration
      // counts. ctrDic must therefore still hold this declaration's counts here.
      ctrRecZ[ModelloUnico05.CTR_B_INDEX]++;
      ctrRecZ[ModelloUnico05.CTR_C_INDEX] = ctrRecZ[ModelloUnico05.CTR_C_INDEX] + ctrDic[ModelloUnico05.CTR_C_INDEX]; // C
      ctrRecZ[ModelloUnico05.CTR_D_INDEX] = ctrRecZ[ModelloUnico05.CTR_D_INDEX] + ctrDic[ModelloUnico05.CTR_D_INDEX]; // D
      ctrRecZ[ModelloUnico05.CTR_E_INDEX] = ctrRecZ[ModelloUnico05.CTR_E_INDEX] + ctrDic[ModelloUnico05.CTR_E_INDEX]; // E
      ctrRecZ[ModelloUnico05.CTR_I_INDEX] = ctrRecZ[ModelloUnico05.CTR_I_INDEX] + ctrDic[ModelloUnico05.CTR_I_INDEX]; // I
      ctrRecZ[ModelloUnico05.CTR_L_INDEX] = ctrRecZ[ModelloUnico05.CTR_L_INDEX] + ctrDic[ModelloUnico05.CTR_L_INDEX]; // L
      ctrRecZ[ModelloUnico05.CTR_Q_INDEX] = ctrRecZ[ModelloUnico05.CTR_Q_INDEX] + ctrDic[ModelloUnico05.CTR_Q_INDEX]; // Q
      ctrRecZ[ModelloUnico05.CTR_R_INDEX] = ctrRecZ[ModelloUnico05.CTR_R_INDEX] + ctrDic[ModelloUnico05.CTR_R_INDEX]; // R
      ctrRecZ[ModelloUnico05.CTR_S_INDEX] = ctrRecZ[ModelloUnico05.CTR_S_INDEX] + ctrDic[ModelloUnico05.CTR_S_INDEX]; // S
      ctrRecZ[ModelloUnico05.CTR_T_INDEX] = ctrRecZ[ModelloUnico05.CTR_T_INDEX] + ctrDic[ModelloUnico05.CTR_T_INDEX]; // T
      ctrRecZ[ModelloUnico05.CTR_U_INDEX] = ctrRecZ[ModelloUnico05.CTR_U_INDEX] + ctrDic[ModelloUnico05.CTR_U_INDEX]; // U
      ctrRecZ[ModelloUnico05.CTR_X_INDEX] = ctrRecZ[ModelloUnico05.CTR_X_INDEX] + ctrDic[ModelloUnico05.CTR_X_INDEX]; // X

    }
    // The memo is cleared whether or not the declaration was written, so records of a rejected
    // declaration never reach the next one.
    if(fl_scrivi) {
      dcm.setMemoRec(new Vector()); // pulisco quadri
    }

    // The three models share one new Dichiarazione, but each gets its own Globali.
    Dichiarazione dic = new Dichiarazione();
    modello.setDichiarazione(dic);
    modello.setVarGlob(new Globali());

    mod770.setDichiarazione(dic);
    mod770.setVarGlob(new Globali());

    modIVA.setDichiarazione(dic);
    modIVA.setVarGlob(new Globali());

    flagUnico = false;
    flagIVA = false;
    flag770 = false;

    flagSett = false;
    flagParametri = false;
    // resetto (reistanzio) Vector per pulizia
    dataSettore = new Vector();
    // This is also reset so the settore output of this declaration is not written again with the
    // next one.
    dataSettoreMod = new Vector();
    // azzero il record di partenza per i diagnostici
    Diagnostici.startRec = 0;

    return rc;
  }

  /**
   * <B>elaboraFile</B><br>
   * Metodo di elaborazione del file PIH.<br>
   * Esso provvede a trascrivere in un file di diagnostici (.DGN)
   * l'esito dei controlli e, se richiesto, a scrivere le
   * dichiarazioni da inviare nel file .DCM.
   * <br>
   * @param args nome del file PIH, nome del file diagnostici e,
   * facoltativo, nome del file .DCM
   * @throws MainException contenente il messaggio di eccezione
   */
  protected void elaboraFile(String[] args) throws MainException {

    try {

      // definizioni
      percentuale = new Integer(0);
      int i = 0; //totale caratteri letti
      int rc = 0; //codice ritorno
      int contatoreRecord = 0; //numero del record
      int ctrRec[] = new int[26];
      int ctrDicRec[] = new int[26];
      int ctrRecZ[] = new int[26];
      int memPerc = 0;
      int progDich = 2;
      byte[] rigaByte = new byte[LREC];
      // memCF holds the key of the last declaration seen, so consecutive rejected records under
      // the same key count as one discarded declaration.
      String memCF = "";
      String CF10 = "";
      boolean fl_liq = false;
      boolean fl_ord = true;

      //inizializzazioni
      modello = (ModelloUnico05) modello;
      dataSettore = new Vector();
      // The .DCM is produced only when a third argument is given.
      fl_scrivi = (args.length == 3);
      try {
        // Any failure loading the settore class or calling getVersione marks the software as
        // absent, and a version other than SETTORE_VER marks it as wrong. These later give
        // diagnostics 1098 and 1099.
        Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);
        Method met = controlloStudi.getMethod("getVersione",null);
        String vers = (String)met.invoke(controlloStudi,null);
        if(!vers.equals(SETTORE_VER)) {
          softwareSettore = SOFTWARE_SETTORE_ERRATO;
        }
      } //try
      catch (Exception e) {
        System.out.println("Metodo 'elaboraFile()': Software Studi Settore non installato.");
        softwareSettore = SOFTWARE_SETTORE_ASSENTE;
      }

      initializeStaticFields();

      stato = "Esecuzione...";
      System.out.println(stato);

      Diagnostici.setNomeDgn(Util.cambiaEstensione(args[1], "dgn"));

      stato = "Verifica fornitura in corso...";
      System.out.println(stato);

      // verifico il file PIH
      rc = Util.aggRc(rc, verificaFornitura(args[0]));
      // rc 24 from the file check ends the run before the input file is opened.
      if(rc == 24) {
        percentuale = new Integer(100);
        return;
      }

      long lFile = filtro.getLFile(); // lunghezza file
      Vector dichNoOrd = filtro.getMemNoOrd();
      // Only the file length and the list of unordered declarations are kept from the filter.
      filtro = null;

      if (fl_scrivi) {
        stato = "Apertura archivio dichiarazioni da inviare...";
        dcm = new Dcm();
        dcm.setNomeDcm(Util.cambiaEstensione(args[2], "dcm"));
        dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
      }

      modello.riempiControlli();
      modIVA.riempiControlli(BaseTelem.CTRL_VAR);
      mod770.riempiControlli(BaseTelem.CTRL_VAR);

      // apro file Dichiarazioni
      // e set % percentuale
      String nomeIn = args[0];
      fileIn = new FileInputStream(nomeIn);
      TelemInputStream in = new TelemInputStream(fileIn);

// Leggo il record A
      i = in.read(rigaByte);
      rigaString = new String(rigaByte);
      contatoreRecord++;

      // The guard avoids a division by zero when the file is shorter than one record. Example:
      // with 10 records in the file, reading the first gives 1 * 100 / 10 = 10%.
      percentuale = lFile >= LREC
                    ? new Integer(
                      (int) (contatoreRecord * 100 / (lFile / LREC)))
                    : new Integer(100);

      if (fl_scrivi) {
        dcm.riempiMemoRec(rigaByte);
      }

      // scomposizione del record di testata !!!
      // _________
      modello.setRecordA( new RecordParser(rigaString) );
      modello.riempiRecordA();
      // _________
      modello.setBanchePoste(modello.AI(4) == 7 ||
                                     modello.AI(4) == 8);

      modello.setTipoFornitore(modello.AI(4));
      // predispongo per gli altri modelli !!!
      mod770.setTipoFornitore(modello.AI(4));
      modIVA.setTipoFornitore(modello.AI(4));


      // This is a size limit in bytes. Above it, diagnostic 1009 is raised and writing to the .DCM
      // is switched off, while the checks go on.
      int MAX_DIM = grandiUtenti ? 90000000 : 30000000;

      testataDiagnostici();

      Diagnostici.scriviDiagnostici(
        new StringBuffer("0****************")
        .append(Util.formStr(88, args[0], 'L')).toString());

      if (fl_scrivi) {
       if (lFile % LREC == 1L) { // controllo record non completi
         rc = Diagnostici.DIA(rc,
                            4,
                            "0000000000000000",
                            "1059",
                            "        ", "", "");
        }
        if (lFile > MAX_DIM) {
          rc = Diagnostici.DIA(rc,
                            4,
                            "0000000000000000",
                            "1009",
                            "        ", "", "");
          fl_scrivi = false;
        }
      }

      rc = Util.aggRc(rc, elaboraRecordA());

      stato = "Elaborazione in corso...";
      System.out.println(stato);
      // Cominciamo dalla testata
      while (i == LREC && rc < 24 && getAnnulla()) {
        switch ( rigaString.charAt(0) ) {
        case 'A': // Testata; attivato in anticipo
          break;

        case 'B':
          ctrRec[ModelloUnico05.CTR_B_INDEX]++; ctrDichiarazioni++;

          // A new B closes the previous declaration, which is liquidated only if it had a valid B
          // and was in order. ctrDicRec is then cleared from index 1 on.
          if (fl_liq && fl_ord) {

            rc = elaboraDichiarazione (rc, ctrRecZ, ctrDicRec);
            for (int j = 1; j < ctrDicRec.length; j++) {
              ctrDicRec[j] = 0;
            }
          }

          if (!fl_ord) { // se no ord.
            ctrScartate++;
          }

          Diagnostici.startRec = contatoreRecord; // punto d'inizio

          fl_ord = controllaOrdDich (ctrRec[ModelloUnico05.CTR_B_INDEX], dichNoOrd); // se no ord.
          // An out-of-order declaration gets diagnostic 1079, and its records are skipped until
          // the next B or Z. rc keeps its value because the reset below is not reached.
          if (!fl_ord) {
            progDich = inserisciInterruzione (memCF, progDich);
            memCF = rigaString.substring(1,17);
            rc = Diagnostici.DIA(rc,
                                 20,
                                 rigaString.substring(1,17),
                                 "1079", "", "", "");
            break;
          }

          // Each accepted declaration starts from rc 0, so a severe error in one does not carry
          // into the next.
          rc = 0;
          if(fl_scrivi)
            dcm.riempiMemoRec(rigaByte);
          // _________
          RecordParser recordB = new RecordParser(rigaString);
          modello.setRecordB(recordB);
          modello.riempiRecordB();
          // ............
          mod770.setRecordB(recordB);
          modIVA.setRecordB(recordB);
          //_____________________
          modello.setFlagConferma(modello.BS(8).equals("1"));
          mod770.setFlagConferma(modello.BS(8).equals("1"));
          modIVA.setFlagConferma(modello.BS(8).equals("1"));
          rc = Util.aggRc(rc, modello.controllaFissaB());

          fl_liq = true;
          percentuale = new Integer((int) (contatoreRecord * 100 /
                                           (lFile / LREC))); // aggiornamento indicatore %

          memPerc = aggiornaPercentuale(new Integer((int) (contatoreRecord * 100 /
                                           (lFile / LREC))), memPerc); // aggiornamento percentuale

          // se il prog rec. è blank
          if(modello.BS(2).trim().length() == 0 ||
             modello.BS(2).trim().equals("00000000000")) {
            // lo attribuisco al contarec
            modello.getRecordB().impostaValore(("PROG REC N "+contatoreRecord),2);
            mod770.getRecordB().impostaValore(("PROG REC N "+contatoreRecord),2);
            modIVA.getRecordB().impostaValore(("PROG REC N "+contatoreRecord),2);
          }
          progDich = inserisciInterruzione (memCF, progDich);
          memCF = modello.BS(2);
          rc = Util.aggRc(rc, modello.controllaFissaB());
          break;

        case 'C': case 'D': case 'E':
        case 'I': case 'L': case 'Q':
        case 'R': case 'S': case 'T':
        case 'U': case 'X':
          // This maps the type to a counter slot: C→1, D→2, E→3, I→7, L→10, Q→15, U→19, X→22, all
          // below 26. elaboraDichiarazione reads the slots through ModelloUnico05.CTR_*_INDEX, so
          // the two numberings have to agree.
          int index = 1 + rigaString.charAt(0)-'C';
          ctrRec[index]++;

          // Records of an out-of-order declaration are counted in ctrRec only.
          if (!fl_ord) { // se no ord.
            break;
          }
          // A detail record before any B gets diagnostic 1006. Consecutive records with the same
          // key count as one discarded declaration.
          if (!fl_liq) {

            Diagnostici.startRec = contatoreRecord;

            rc = Diagnostici.DIA(rc,
                                 20,
                                 rigaString.substring(1,17),
                                 "1006",
                                 "        ", "", "");
            // Conteggio una dichiarazione non liquidata sola in Diagnostici
            if ( !rigaString.substring(1,17).equals(memCF) ) {
              ctrDichiarazioni++;
              ctrScartate++;
            }
            memCF = rigaString.substring(1,17);
            break;
          }

          ctrDicRec[index]++; // aggiornamento di ctrDicRec
          rc = Util.aggRc(rc, accettaRecord(rc));
          break;

        case 'Z':
          // Z closes the last declaration and is then rebuilt with the totals of the written
          // declarations. ctrRec, which counts every record read, goes to elaboraRecordZ.
          rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRec);
          if(!fl_ord) { // se no ord.
            ctrScartate++;
          }

          rigaByte = modRecZ(ctrRecZ);
          if (fl_scrivi) {
            // After this only the rebuilt Z is left in the memo.
            dcm.setMemoRec(new Vector()); // pulisco quadri
            dcm.riempiMemoRec(rigaByte);
          }
          elaboraRecordZ(ctrRec);
          break;

        default:
          if (!fl_ord) {
            break;
          }
          if (fl_liq) {
            // An unknown record type gets diagnostic 1005 at level 16. Inside a declaration it is
            // keyed on BS(2), otherwise on the record's own key.
            rc = Diagnostici.DIA(rc, 16,
                                 modello.BS(2),
                                 "1005", "        ",
                                 Util.formStr(16, rigaString.substring(0,1), 'R'), "");
            break;
          }
          Diagnostici.startRec = contatoreRecord;
          rc = Diagnostici.DIA(rc, 16,
                               rigaString.substring(1,17).trim(),
                               "1005", "        ",
                             Util.formStr(16, rigaString.substring(0,1), 'R'), "");
          // Conteggio una dichiarazione non liquidata sola in Diagnostici
          if ( !rigaString.substring(1,17).equals(memCF) ) {
            ctrDichiarazioni++;
            ctrScartate++;
          }
          memCF = rigaString.substring(1,17);
          break;
        }

        // A new array is used for each read, since the previous one may have been handed to
        // dcm.riempiMemoRec or replaced by the rebuilt Z.
        rigaByte = new byte[LREC];;
        i = in.read(rigaByte);
        rigaString = new String(rigaByte);
        contatoreRecord++;
      } //while

      scriviRecordChiusuraDiagnostica();

      // chiusura file diagnostici, dichiarazioni e PIH
      fileIn.close();
      in.close();

      Diagnostici.getFileDiagnostici().close();
      Diagnostici.setFileDiagnostici(null);


      if (fl_scrivi) {
        dcm.getFileDcm().close();
        dcm.setFileDcm(null);
        File x = new File(dcm.getNomeDcm());

        // The .DCM is verified and stamped only if the run was not stopped and the file is over
        // 3800 bytes; otherwise it is deleted. A verification error becomes diagnostic 1008.
        if (rc < 24 && x.length() > 3800) {
          x = null;
          dcm.setCodiceErrore("");
          dcm.verificaDcm();
          if (dcm.getCodiceErrore().equals("")) {
            new HashCodeManagerAltri2( dcm.getNomeDcm(),
                                getInternetValue(),
                                BaseTelem.currentSystem);
          }
          else {
            rc = creaNuovoDgn("1008");
          }
        }
        else {
          x.delete();
          x=null;
        }
        dcm=null;
      }

      if(autentica) {
        if(getEsito() == ESITO_OK) {
          RandomAccessFile rndFile = new RandomAccessFile(nomeIn,"rw");
          // On a successful authentication, the version and release date, without dots and
          // slashes, are written into the input file at byte offset 1697 before it is stamped.
          rndFile.seek(1697L);
          rndFile.write( new StringBuffer(Util.versionWithoutPoint(getVersione()))
                               .append(Util.dateWithoutSlash(getData()))
                               .toString().getBytes());
          rndFile.close();
          rndFile = null;
          new HashCodeManagerAltri2( nomeIn,
                              getInternetValue(),
                              BaseTelem.currentSystem);
        }
        else {
          // imposto solo il flag internet
          (new HashCodeManagerAltri2(nomeIn)).setFlagInternet(
                              getInternetValue());
        }
      }
      stato = "Elaborazione conclusa";
      System.out.println("\n" + stato);
      percentuale = new Integer(100);
      modello = null;
    }
    catch(Throwable t) {
      // Files are closed on any Throwable. Close failures are ignored so that the MainException
      // carries the stack trace of the original error.
      try {
        if (fileIn != null) {
          fileIn.close();
          fileIn = null;
        }
        if (fl_scrivi==true && dcm != null && dcm.getFileDcm() != null) {
          dcm.getFileDcm().close();
          dcm.setFileDcm(null);
        }
        if (Diagnostici.getFileDiagnostici() != null) {
          Diagnostici.getFileDiagnostici().close();
          Diagnostici.setFileDiagnostici(null);
        }
      } catch (IOException e) {}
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
   * <B>getData</B><br>
   * Metodo astratto che riporta la data di rilascio modulo.
   * @return data versione
   */
  public abstract String getData();

  /**
   * <B>getVersione</B><br>
   * Metodo astratto che riporta la versione del modulo.
   * @return versione modulo
   */
  public abstract String getVersione();


  protected boolean isInternetFile() {
    // This is true only when both the base check and the 770 model report an internet file.
    if(super.isInternetFile() && mod770.isInternetFile()) {
      return true;
    }
    return false;
  }

  /**
   * <B>liquidaDichiarazione</B><br>
   * Metodo per la liquidazione della dichiarazione.<br>
   * Vengono lanciati i motori di calcolo dei modelli presenti
   * (Unico, IVA, 770) e, se sono presenti record di settore o
   * parametri, il software degli studi di settore.
   *
   * @return  int
   */
  protected int liquidaDichiarazione(int rc, Object metOwner)
    throws NoSuchMethodException, InvocationTargetException,
           IllegalAccessException, ClassNotFoundException,
           InstantiationException, IOException {

    // At rc 20 or above nothing is liquidated and the declaration counters are not updated.
    if (rc < 20) {
      rc = Util.aggRc(rc, modello.preliquidaFissaB());
      // The B record is processed first, with flags telling whether settore or parametri records
      // were present.
      rc = Util.aggRc(rc, ((ModelloUnico05) modello).liquidaTRecB(flagSett,flagParametri));

      /* modello Unico, IVA, modello 770 */
      if (flagUnico) {
        rc = Util.aggRc(rc, modello.preliquida());
        rc = Util.aggRc(rc, ((ModelloUnico05) modello).liquida());
      }
      if (flagIVA) {
        rc = Util.aggRc(rc, modIVA.preliquida());
        rc = Util.aggRc(rc, modIVA.liquidaUnico());
      }

      if (flag770) {
        rc = Util.aggRc(rc, mod770.preliquida());
        rc = Util.aggRc(rc, mod770.liquidaUnico());
      }

      /* studi di settore e parametri */
      if(flagSett || flagParametri) {
        // The settore class is loaded by name, so it may be missing or at another version.
        // liquidaRecord is looked up with ColloquioUnico as parameter type and run on a new
        // instance.
        if(softwareSettore == SOFTWARE_SETTORE_CORRETTO) {
          // preparo l'area di colloquio con i record di settore

          AreaColloquioUnico areaColloquio = new AreaColloquioUnico();
          areaColloquio.setRecords(dataSettore);
          ((ModelloUnico05)modello).impostaColloquioStudi(areaColloquio);

          Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);
          Class cs[] = new Class[1];
          cs[0] = ColloquioUnico.class;

          Method met = controlloStudi.getMethod("liquidaRecord", cs);
          ColloquioStudi result = (ColloquioStudi) met.invoke(controlloStudi.newInstance(), areaColloquio);
          // The returned records replace the settore input when the .DCM is written.
          dataSettoreMod = result.getV_recordStudi(); // recupero i record...
          rc = Util.aggRc(rc, result.getMaxLivelloErrore());
        }
        else {
          String codErrore = softwareSettore == SOFTWARE_SETTORE_ASSENTE ? "1098" : "1099";
          rc = Diagnostici.DIA(rc,
                               16,
                               modello.BS(2),
                               codErrore, "        ", "", "");
        }
      }

      aggiornaCtrDich(rc);
    }
    return rc;
  }

  /**
   * <B>modRecZ</B><br>
   * Ricostruisce il record Z con i contatori dei record.
   * @return byte[]
   */
  protected byte[] modRecZ(int ctrRecZ[]) {
    // This keeps the first 132 characters and writes 12 counters of 9 digits (108 characters,
    // positions 132 to 239). The rest is appended from 240, so the record length does not change.
    // rigaString must be the Z record just read.
    String newRecZ=rigaString.substring(0, 132);
    newRecZ = new StringBuffer(newRecZ)
                        .append(Util.formNum(9,ctrRecZ[ModelloUnico05.CTR_B_INDEX])) // Dichiarazioni
                        .append(Util.formNum(9,ctrRecZ[ModelloUnico05.CTR_C_INDEX])) // C
                        .append(Util.formNum(9,ctrRecZ[ModelloUnico05.CTR_D_INDEX])) // D
                        .append(Util.formNum(9,ctrRecZ[ModelloUnico05.CTR_E_INDEX])) // E
                        .append(Util.formNum(9,ctrRecZ[ModelloUnico05.CTR_I_INDEX])) // I
                        .append(Util.formNum(9,ctrRecZ[ModelloUnico05.CTR_L_INDEX])) // L
                        .append(Util.formNum(9,ctrRecZ[ModelloUnico05.CTR_Q_INDEX])) // Q
                        .append(Util.formNum(9,ctrRecZ[ModelloUnico05.CTR_R_INDEX])) // R
                        .append(Util.formNum(9,ctrRecZ[ModelloUnico05.CTR_S_INDEX])) // S
                        .append(Util.formNum(9,ctrRecZ[ModelloUnico05.CTR_T_INDEX])) // T
                        .append(Util.formNum(9,ctrRecZ[ModelloUnico05.CTR_U_INDEX])) // U
                        .append(Util.formNum(9,ctrRecZ[ModelloUnico05.CTR_X_INDEX])) // X
                        .toString();

    newRecZ = new StringBuffer(newRecZ).append(rigaString.substring(240)).toString();

    return newRecZ.getBytes();
  }

  /**
   * <B>setCampoUtente</B><br>
   * Metodo per il settaggio del campo utente
   * a partire dal modello.
   */
  public void setCampoUtente() {
    campoUtente = modello.AS(9);
  }
}
