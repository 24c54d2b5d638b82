/*
 * Runs the header and trailer checks for a supply of declarations. Each liquida* method reads
 * values through inherited calls such as AS, BS, BI and ZD, runs a series of field checks, and
 * folds every failure into an int return code through Diagnostici.DIA or Util.aggRc. The model
 * type and the two-character suffix come from the concrete subclass's class name, and most checks
 * branch on TIPO_MODELLO. liquidaTRecB sets the shared severities and declarant code that its
 * private helpers and soloSulPrimoModulo read, so banchePoste and tipoFornitore must be set before
 * it runs, and it must run before those readers. The two static protocol validators take plain
 * arguments and need no instance.
 */
package zallavo.IDTE.generale2005;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Util;

import zallavo.IDTE.resources.RecordParser;

/**
 * Concrete subclasses implement getVersione. Their class name must end in three model characters
 * followed by two more, because the constructor slices TIPO_MODELLO and ANNO from those positions.
 */
public abstract class LiquidatoreOld extends Modello
{
  protected String flagsTelem = "";

  /**
   * Set through setBanchePoste. When true, liquidaTRecBProtocollo validates the protocol through
   * controlloProtocolloBanchePoste. Several missing-code and missing-name checks are waived, and
   * representative checks switch to the codGravDatiIncoerenti severity.
   */
  protected boolean banchePoste = false;

  /**
   * Set through setTipoFornitore. Values 6, 7, 8 and 10 enable dedicated checks in
   * liquidaTRecBTipoFornitore and liquidaTRecBProtocollo. The default 0 enables none of them.
   */
  protected int tipoFornitore = 0;

  /**
   * Severity passed to Diagnostici.DIA for blocking findings. It is also the default value of
   * codGravDatiIncoerenti.
   */
  protected static final int CODGRAV = 16;

  /**
   * Severity for non-blocking findings, such as a missing CAP-like field, missing signature flags
   * and every record-count mismatch in liquidaTRecZ.
   */
  protected static int CODWARNING = 4;

  /**
   * Assigned only in liquidaTRecB. It is CODWARNING when banchePoste is set and BI(234) is 1,
   * otherwise CODGRAV. Before liquidaTRecB runs it is 0, so a helper or soloSulPrimoModulo called
   * earlier would report with severity 0.
   */
  protected int codGravDatiIncoerenti;

  /**
   * Assigned in liquidaTRecB from flagConferma: 8 when the flag is set, 14 otherwise. Within this
   * class it is only read through its getter.
   */
  protected int codGravConferma;

  /**
   * Trimmed BS(2) value. Most check methods reassign it first, so each diagnostic carries the
   * declarant code of the record now loaded.
   */
  protected String codFiscDichiarante = "";

  //-----INDICI PER LA GESTIONE DEI CONTROLLI RECORD---------
  public static final int CTR_B_INDEX = 0;
  /**
   * These are slot numbers into the ctrRecords array passed to liquidaTRecZ. Several names share a
   * value: 1 is used by RECVAR and C, 2 by F and D, and 3 by G and E. The slot read therefore
   * depends on which names a model's branch uses.
   */
  public static final int CTR_RECVAR_INDEX = 1;
  public static final int CTR_F_INDEX = 2;
  public static final int CTR_G_INDEX = 3;
  public static final int CTR_H_INDEX = 4;
  public static final int CTR_C_INDEX = 1;
  public static final int CTR_D_INDEX = 2;
  public static final int CTR_E_INDEX = 3;
  public static final int CTR_I_INDEX = 7;
  public static final int CTR_L_INDEX = 10;
  public static final int CTR_Q_INDEX = 15;
  public static final int CTR_R_INDEX = 16;
  public static final int CTR_S_INDEX = 17;
  public static final int CTR_T_INDEX = 18;
  public static final int CTR_U_INDEX = 19;
  /**
   * The largest slot is 22, so the UNI-family branch of liquidaTRecZ needs ctrRecords to hold at
   * least 23 entries.
   */
  public static final int CTR_X_INDEX = 22;

  protected LiquidatoreOld()
  {
    // Uses a null recordB and a fresh Dichiarazione. The full constructor's name slicing and
    // version print still run.
    this(null, new Dichiarazione());
  }

  protected LiquidatoreOld(RecordParser recordB, Dichiarazione dichiarazione)
  {
    this.recordB = recordB;
    dich = dichiarazione;
    // TIPO_MODELLO is the three characters before the last two of the fully qualified name, and
    // ANNO is the last two. For a class ending in Liq770xy, TIPO_MODELLO is 770 and ANNO is xy. A
    // name shorter than five characters throws StringIndexOutOfBoundsException.
    String modClassName = getClass().getName();
    this.TIPO_MODELLO = modClassName
        .substring(modClassName.length() - 5, modClassName.length() - 2);
    this.ANNO = modClassName.substring(modClassName.length() - 2);
    // getVersione is abstract and runs here before any subclass field initializers. An override
    // must therefore not depend on subclass instance fields.
    System.out.println("La versione della Liquidazione: " + getVersione());
  } // fine del metodo costruttore

  //***********************************************************************************************
  //
  //                                       FUNZIONI WYSIWYG
  //
  //***********************************************************************************************
  //  1070       Valore del protocollo di trasmissione errato
  //  1071       Valore del protocollo di trasmissione tipo dichiarazione non corretto
  //  1072       Valore del protocollo di trasmissione pacco dichiarazioni errato
  //  1073       Valore del protocollo di trasmissione sequenza errato
  //  1095       Valore del protocollo di trasmissione CAB errato

  public static String[] controlloProtocolloBanchePoste(String protocollo,
                                                        String pacco,
                                                        double sequenza,
                                                        String modello,
                                                        int fornitore,
                                                        int altricasi2,
                                                        int Cab,
                                                        int annoCorrente)
  {
    // Five result slots, each "0" for a pass or a code on failure: [0] protocol 1070, [1]
    // declaration type 1071, [2] package 1072, [3] sequence 1073, [4] CAB 1095. Later failures
    // overwrite the same slot, so each slot reports at most one code however many sub-checks fail.
    String[] rc = {"0", "0", "0", "0", "0"};
    String prot = "";
    String abi = "";
    String cab = "";
    String tipo = "";
    String data8 = "";
    String progr = "";
    String dataPoste = "";
    String agenzia = "";

    //controllo protocollo
    if (protocollo.trim().length() == 25) //protocollo no compensazione
    {
      // In the 25-character layout, fields are read by position from the untrimmed string:
      // five-digit abi, five-digit cab, three-letter type, eight-digit date and four-digit
      // progressive. The length test uses the trimmed string.
      abi = protocollo.substring(0, 5);
      cab = protocollo.substring(5, 10);
      tipo = protocollo.substring(10, 13);
      data8 = protocollo.substring(13, 21);
      progr = protocollo.substring(21, 25);
      // This layout is accepted only for supplier type 8. Any other type sets 1070 even when every
      // field is well formed.
      if (fornitore != 8)
      {
        rc[0] = "1070";
      }
      if (!Util.isNumericoAssoluto(abi) || abi.equals("00000"))
      {
        rc[0] = "1070";
      }
      if (!Util.isNumericoAssoluto(cab) || cab.equals("00000"))
      {
        rc[0] = "1070";
      }
      if (!tipo.equals("UNI") &&
          !tipo.equals("SCE") &&
          !tipo.equals("SCS") &&
          !tipo.equals("IVA") &&
          !tipo.equals("730") &&
          !tipo.equals("U50") &&
          !tipo.equals("U60") &&
          !tipo.equals("U61") &&
          !tipo.equals("770") &&
          !tipo.equals("77S"))
      {
        rc[0] = "1070";
      }
      // modello must have at least three characters, or substring throws. A type mismatch always
      // sets slot 1. It also sets slot 0 unless altricasi2 is 1, so altricasi2 == 1 downgrades a
      // mismatch to the 1071 code alone.
      if (!tipo.equals(modello.substring(0, 3)))
      {
        rc[1] = "1071";
      }
      if (!tipo.equals(modello.substring(0, 3)) && altricasi2 != 1)
      {
        rc[0] = "1070";
      }
      // The date is validated in full first, and only a well-formed date reaches the year window
      // on characters 4 to 7. With annoCorrente 10, years 9 through 14 pass, while 8 or 15 set
      // 1070.
      if (!Util.isNumericoAssoluto(data8) || !Util.controlloData(data8) ||
          data8.equals("00000000"))
      {
        rc[0] = "1070";
      }
      else if (Util.valoreDouble(data8.substring(4, 8)) != annoCorrente
          && Util.valoreDouble(data8.substring(4, 8)) != annoCorrente - 1
          && Util.valoreDouble(data8.substring(4, 8)) != annoCorrente + 1
          && Util.valoreDouble(data8.substring(4, 8)) != annoCorrente + 2
          && Util.valoreDouble(data8.substring(4, 8)) != annoCorrente + 3
          && Util.valoreDouble(data8.substring(4, 8)) != annoCorrente + 4)
      {
        rc[0] = "1070";
      }
      if (!Util.isNumericoAssoluto(progr))
      {
        rc[0] = "1070";
      }
    } //fine protocollo no compensazione
    else if (protocollo.trim().length() == 18) //protocollo compensazione
    {
      // In the 18-character layout, the fields are a five-digit agenzia, a five-digit progressive
      // and an eight-digit date. It is accepted only for supplier type 7, and the date gets the
      // same validation and year window as the 25-character layout.
      agenzia = protocollo.substring(0, 5);
      progr = protocollo.substring(5, 10);
      dataPoste = protocollo.substring(10, 18);
      if (fornitore != 7)
      {
        rc[0] = "1070";
      }
      if (!Util.isNumericoAssoluto(agenzia) || agenzia.equals("00000"))
      {
        rc[0] = "1070";
      }
      if (!Util.isNumericoAssoluto(progr))
      {
        rc[0] = "1070";
      }
      if (!Util.isNumericoAssoluto(dataPoste) || !Util.controlloData(dataPoste) ||
          dataPoste.equals("00000000"))
      {
        rc[0] = "1070";
      }
      else if (Util.valoreDouble(dataPoste.substring(4, 8)) != annoCorrente
          && Util.valoreDouble(dataPoste.substring(4, 8)) != annoCorrente - 1
          && Util.valoreDouble(dataPoste.substring(4, 8)) != annoCorrente + 1
          && Util.valoreDouble(dataPoste.substring(4, 8)) != annoCorrente + 2
          && Util.valoreDouble(dataPoste.substring(4, 8)) != annoCorrente + 3
          && Util.valoreDouble(dataPoste.substring(4, 8)) != annoCorrente + 4)
      {
        rc[0] = "1070";
      }
    }
    else
    {
      // Any other trimmed length, including an empty protocol, sets 1070.
      rc[0] = "1070";
    }

    //controllo pacco
    pacco = pacco.replace(' ', '0');
    // Blanks were just turned into zeros, so "03 1234" becomes "0301234". A length other than 7,
    // or all zeros, sets 1072. For supplier type 7 the first two digits must be between 1 and 12,
    // so "0001234" and "1301234" fail while "0301234" passes.
    if (!pacco.equals("0000000") && pacco.length() == 7)
    {
      if (fornitore == 7 &&
          (Util.valoreDouble(pacco.substring(0, 2)) == 0 ||
           Util.valoreDouble(pacco.substring(0, 2)) > 12))
      {
        rc[2] = "1072";
      }
    }
    else
    {
      rc[2] = "1072";
    }

    //controllo sequenza
    if (sequenza == 0 ||
        sequenza > 100)
    {
      // Only zero and values above 100 are flagged. A sequence of 1 or of 100 passes.
      rc[3] = "1073";
    }
    //controllo CAB
    if (fornitore == 8 && Cab == 0)
    {
      // A zero CAB is flagged only for supplier type 8. Other types always leave slot 4 at "0".
      rc[4] = "1095";
    }

    return rc;
  } // fine del metodo controlloProtocolloBanchePoste

  /**
   * Returns true when the protocol and the progressive are either both absent or both well formed.
   * A blank protocol, or one of 17 zeros, counts as absent (protAss). That allows a blank or
   * all-zero six-character progressive. A real protocol needs a numeric, nonzero progressive.
   */
  public static boolean controlloProtocolloTelematico(String protocollo,
                                                      String progr_dich,
                                                      String annoDich)
  {
    boolean protOK = true;
    String data_invio = "";
    String ora_invio = "";
    String min_invio = "";
    String sec_invio = "";
    String num_invio = "";
    boolean protAss = false;

    // In the ASSISTENZA system, a pair with the right lengths where either part is all zeros is
    // rejected at once. Without this early return, the absent-protocol rules below would accept
    // it.
    if (protocollo.trim().length() == 17 &&
        progr_dich.trim().length() == 6 &&
        BaseTelem.currentSystem == BaseTelem.ASSISTENZA &&
        (protocollo.equals("00000000000000000") ||
         progr_dich.equals("000000")))
      return false;

    if (protocollo.trim().length() == 17)
    {
      if (!protocollo.equals("00000000000000000"))
      {
        // Characters 4-5 and 2-3 are placed first, followed by "20" and characters 0-1. A protocol
        // starting abcdef therefore yields efcd20ab, the eight-character form handed to
        // Util.controlloData.
        data_invio = protocollo.substring(4, 6) + protocollo.substring(2, 4) + "20" +
            protocollo.substring(0, 2);
        ora_invio = protocollo.substring(6, 8);
        min_invio = protocollo.substring(8, 10);
        sec_invio = protocollo.substring(10, 12);
        num_invio = protocollo.substring(12, 17);
        // These checks form an else-if chain, so only the first failing part decides, and the
        // result is the same either way. Hours up to 47 are accepted, minutes and seconds up to
        // 59, and the final five-digit counter must be nonzero. A date equal to "0000" followed by
        // annoDich is rejected.
        if (!Util.isNumericoAssoluto(data_invio) || data_invio.equals("00000000") ||
            data_invio.equals("0000" + annoDich) || !Util.controlloData(data_invio))
          protOK = false;
        else if (!Util.isNumericoAssoluto(ora_invio) || Util.valoreDouble(ora_invio) > 47)
          protOK = false;
        else if (!Util.isNumericoAssoluto(min_invio) || Util.valoreDouble(min_invio) > 59)
          protOK = false;
        else if (!Util.isNumericoAssoluto(sec_invio) || Util.valoreDouble(sec_invio) > 59)
          protOK = false;
        else if (!Util.isNumericoAssoluto(num_invio) || Util.valoreDouble(num_invio) == 0)
          protOK = false;
      }
      else
        protAss = true;
    }
    else if (protocollo.trim().length() == 0)
      protAss = true;
    else
      protOK = false;

    // A six-character progressive must be numeric, and may be all zeros only when the protocol was
    // absent. A blank progressive is allowed only when the protocol was absent, and any other
    // length fails. Example: a blank protocol with "000123" returns true, while a valid protocol
    // with a blank progressive returns false.
    if (progr_dich.trim().length() == 6)
    {
      if (!Util.isNumericoAssoluto(progr_dich) ||
          (progr_dich.equals("000000") && !protAss))
        protOK = false;
    }
    else if (progr_dich.trim().length() == 0)
    {
      if (!protAss)
        protOK = false;
    }
    else
      protOK = false;

    return protOK;
  } // fine del metodo controlloProtocolloTelematico

  //***********************************************************************************************
  //
  //                                METODI GET DIAGNOSTICI LOGICI
  //
  //***********************************************************************************************

  public boolean getBanchePoste()
  {
    return banchePoste;
  } // fine del metodo getBanchePoste

  public String getCodFiscDichiarante()
  {
    return codFiscDichiarante;
  } // fine del metodo getCodFiscDichiarante

  public int getCodGravConferma()
  {
    return codGravConferma;
  } // fine del metodo getCodGravConferma

  public int getCodGravDatiIncoerenti()
  {
    return codGravDatiIncoerenti;
  } // fine del metodo getCodGravDatiIncoerenti

  public int getTipoFornitore()
  {
    return tipoFornitore;
  } // fine del metodo getTipoFornitore

  /**
   * Supplies the version text that the constructor prints.
   */
  public abstract String getVersione();

  //***********************************************************************************************
  //
  //                     LIQUIDAZIONE Quadri compilati RECORD DI TESTA/CODA B/Z
  //
  //***********************************************************************************************

  private int liquidaQuadriCompilati()
  {
    // Returns 0 for every model except 770. For 770 it compares the thirteen flags BI(177) to
    // BI(189) with the presence of the sections in quadri. Flag ind pairs with quadri[ind - 177].
    int rc = 0;
    String campo = "";
    this.codFiscDichiarante = this.BS(2).trim();
    Dichiarazione dich770 = null;
    if (TIPO_MODELLO.equals("770"))
    {
      // Order matters here, because position k pairs with flag 177 + k. The array needs at least
      // 13 entries, or quadri[ind - 177] goes out of range.
      final String[] quadri = {
          "SF", "SG", "SH", "SI", "SK", "SL", "SM", "SO", "SP", "SQ", "SR", "ST", "SX"};

      campo = "";
      if (TIPO_MODELLO.equals("770"))
      {
        // dich770 is assigned only in this branch, and the loop below calls it without a null
        // test. getDichiarazione must therefore return a non-null value for 770.
        dich770 = getDichiarazione();
      }
      //incongruenza tra i flag dei quadri compilati (B177-B189) e i quadri presenti
      if (AI(7) == 0 && AI(8) == 0 || AI(7) == 1)
      {
        // The guard parses as (AI(7) == 0 && AI(8) == 0) || AI(7) == 1, because && binds tighter
        // than ||. The field code is "XXX" plus Util.formNum(2, ind - 100), so flag 177 is
        // reported under XXX with formNum(2, 77).
        for (int ind = 177; ind <= 189; ind++)
        {
          campo = "XXX" + Util.formNum(2, ind - 100);
          // A flag other than 1 while the section exists gives 1322 with expected value "1". A
          // flag of 1 while the section is missing gives 1321. Both use codGravDatiIncoerenti,
          // which liquidaTRecB sets beforehand.
          if (BI(ind) != 1 && dich770.esisteQuadro(quadri[ind - 177]))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1322", campo,
                                 BI(ind), "1");
          if (BI(ind) == 1 && !dich770.esisteQuadro(quadri[ind - 177]))
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1321", campo,
                                 BI(ind), "");
        } // end for check quadri
      } // end if
    } // end if TIPO_MODELLO.equals( "770" )
    return rc;
  } // fine del metodo liquidaQuadriCompilati

  //***********************************************************************************************
  //
  //                                   LIQUIDAZIONE RECORD DI TESTA/CODA A
  //
  //***********************************************************************************************

  public int liquidaTRecA()
  {
    // Checks the AI(7)/AI(8) pair and one AS condition. Its diagnostics carry fixed codes rather
    // than a declarant code.
    int rc = 0;
    int CODGRAV24 = 24;
    // Outside the SERVER system the code passed to DIA is sixteen A characters instead of AS(5).
    String cfRecA = (BaseTelem.currentSystem == BaseTelem.SERVER) ? AS(5) : "AAAAAAAAAAAAAAAA";

    // The flagged pairs are: first above second, as in (2,1); first 0 with second positive, as in
    // (0,3); or both 1. Pairs such as (0,0), (1,2) and (2,2) pass. The severity is the local value
    // 24, not CODGRAV.
    if (AI(7) > AI(8) ||
        (AI(7) == 0 && AI(8) > 0) ||
        (AI(7) == 1 && AI(8) == 1))
    {
      rc = Diagnostici.DIA(rc, CODGRAV24, cfRecA, "1047", "XXA", "", "");
    } // end if AI(7) > AI(8) || AI(7) == 0 && AI(8) > 0 || AI(7) == 1 && AI(8) == 1

    // Warning 1042 applies when AS(3) is "INP05" and AS(9) starts with '1'. charAt(0) needs AS(9)
    // to be non-empty.
    if (AS(3).equals("INP05") &&
        AS(9).charAt(0) == '1')
    {
      rc = Diagnostici.DIA(rc, CODWARNING, "0000000000000000", "1042", "        ", "", "");
    }

    return rc;
  } // fine del metodo liquidaTRecA

  //***********************************************************************************************
  //
  //                                   LIQUIDAZIONE RECORD DI TESTA/CODA B
  //
  //***********************************************************************************************

  public int liquidaTRecB()
  {
    // Entry point for the B-record checks. It sets both severities and the declarant code, always
    // runs the protocol check, then runs the remaining checks unless the guard below excludes
    // them. Each helper's return code is merged into rc through Util.aggRc.
    int rc = 0;

    //inizializzazioni
    codGravDatiIncoerenti = (banchePoste && BI(234) == 1) ? CODWARNING :
        CODGRAV;
    // codGravDatiIncoerenti was assigned on the previous statement and is read by every helper
    // below, so these assignments must stay ahead of the helper calls.
    codGravConferma = (flagConferma) ? 8 : 14;
    codFiscDichiarante = BS(2).trim();
    String cfProf = "";
    String cfAltro = "";

    // The protocol check runs for every model and supplier. The guard that follows reads (!770 &&
    // !77S) || (AI(4) != 7 && AI(4) != 8). For 770 and 77S, everything after it is skipped when
    // AI(4) is 7 or 8. It tests AI(4), not the tipoFornitore field.
    rc = Util.aggRc(rc, liquidaTRecBProtocollo());

    //per 770 e 77S i controlli seguenti non si fanno con fornitore di tipo 7 o 8
    if ((!TIPO_MODELLO.equals("770") && !TIPO_MODELLO.equals("77S"))
        || AI(4) != 7 && AI(4) != 8)
    {
      //modalità controllo protocollo telematico
      if (TIPO_MODELLO.equals("77S"))
      {
        // For 77S only, BS(214) and BS(215) must be both blank or both present, each missing half
        // giving 1016. A present pair must pass controlloProtocolloTelematico with the fixed year
        // string, and needs BI(9) or BI(10) nonzero (6221).
        if (BL(214) != 0 &&
            BL(215) != 0 &&
            !controlloProtocolloTelematico(BS(214),
                                           BS(215),
                                           "2005"))
        {
          rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1068",
                               "XXY14", "", "");
        }
        if (BL(214) != 0 && BL(215) == 0)
        {
          rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016",
                               "XXY14", "", "");
        }
        if (BL(214) == 0 && BL(215) != 0)
        {
          rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016",
                               "XXY15", "", "");
        }
        if (BL(214) != 0 && BL(215) != 0
            && BI(9) == 0 && BI(10) == 0)
        {
          rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "6221", "XXB", "", "");
        }

      }
      //controllo incompatibilità tra i campi 9 e 10
      if (BI(9) != 0 && BI(10) != 0)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1314", "XXB", "", "");

      // Just above, BI(9) and BI(10) were checked as mutually exclusive (1314). For IVD, BI(36)
      // and BI(37) are both required, and BI(36) must be one of two hard-coded values. At the
      // lower value, a BI(37) below 12 gives 1012, reported with Periodo, which is BS(37) followed
      // by BS(36).
      if (TIPO_MODELLO.equals("IVD"))
      {
        if (BI(36) == 0)
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB36", "",
                               "");
        if (BI(37) == 0)
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB37", "",
                               "");
        if (BI(36) != 0 && BI(37) != 0)
        {
          if (BI(36) != 2005 && BI(36) != 2004)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1012", "XXB36",
                                 BS(36), "");

          String Periodo = BS(37) + BS(36);
          if (BI(36) == 2004 && BI(37) < 12)
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1012", "XXB37",
                                 Periodo, "");
        }
      }
      //quadro B - dati identificativi del fornitore
      rc = Util.aggRc(rc, liquidaTRecBTipoFornitore());

      //quadro B - dati anagrafici del dichiarante
      rc = Util.aggRc(rc, liquidaTRecBCF());

      //controllo ricezione anagrafica incongruente con flag anagrafica societa'
      if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
          && Util.esisteAlmenoUnCampo(recordB, 38, 50)
          && (Util.esisteAlmenoUnCampo(recordB, 68, 77)
              || Util.esisteAlmenoUnCampo(recordB, 82, 84)
              || BL(93) != 0))
      {
        // 1316 flags two groups filled together. For 770 and 77S the groups are data in 38-50, and
        // data in 68-77, 82-84 or BL(93). IVA uses the ranges 38-60 with 69-89, and IVD uses 38-60
        // with 69-88.
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1316", "XXB", "", "");
      }
      if (TIPO_MODELLO.equals("IVA") && Util.esisteAlmenoUnCampo(recordB, 38, 60)
          && Util.esisteAlmenoUnCampo(recordB, 69, 89))
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1316", "XXB", "", "");
      }
      if (TIPO_MODELLO.equals("IVD") && Util.esisteAlmenoUnCampo(recordB, 38, 60)
          && Util.esisteAlmenoUnCampo(recordB, 69, 88))
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1316", "XXB", "", "");
      }
      if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")
           || TIPO_MODELLO.equals("IVA") || TIPO_MODELLO.equals("IVD")))
      {
        // liquidaTRecBAnagrafica runs only for these four models. Other models get no check on
        // fields 28, 33, 34 or the residence fields.
        rc = Util.aggRc(rc, liquidaTRecBAnagrafica());
      }

      if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")
           || TIPO_MODELLO.equals("IVA") || TIPO_MODELLO.equals("IVD"))
          && Util.esisteAlmenoUnCampo(recordB, 68, 77)
          && !Util.esisteAlmenoUnCampo(recordB, 98, 118)) //rappresentante
      {
        // 1318 applies when 68-77 has data but 98-118 is empty. The representative detail check
        // just below tests the slightly shorter range 98-117.
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1318", "XXB", "", "");
      }
      //controlli sui dati del rappresentante, se presenti
      if ((TIPO_MODELLO.equals("IVD")
           || TIPO_MODELLO.equals("770")
           || TIPO_MODELLO.equals("77S")
           || TIPO_MODELLO.equals("IVA"))
          && Util.esisteAlmenoUnCampo(recordB, 98, 117)) //rappresentante
      {
        rc = Util.aggRc(rc, liquidaTRecBRappresentante());
      }

      //dichiarante relativo al rappresentante
      if ((TIPO_MODELLO.equals("IVA") || TIPO_MODELLO.equals("IVD")) && BI(197) == 0)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXX97", "",
                             "");

      // This is called for every model that passes the guard, but it only acts for 770.
      rc = Util.aggRc(rc, liquidaQuadriCompilati());

      //obbligatorietà campo 120 (escluso 77S)
      if (!TIPO_MODELLO.equals("77S"))
      {
        // A missing BI(120) is only a warning, and 77S skips it. For IVA and IVD, a zero BI(197)
        // was reported just above with codGravDatiIncoerenti.
        if (BI(120) == 0)
        {
          rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1016", "XXX20", "", "");
        }
      }

      //obbligatorietà campo 205 se compilati i campi 206-207
      if (!TIPO_MODELLO.equals("IVD")
          && Util.esisteAlmenoUnCampo(recordB, 206, 207) &&
          BS(205).trim().length() == 0)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1014", "XXY05", "",
                             "");

      //controlli di obbligatorietà per i campi del modello IVA
      if (TIPO_MODELLO.equals("IVA"))

      {
        //controllo obbligatorietà cod. fiscale collegato
        if (Util.esisteAlmenoUnCampo(recordB, 211, 213) && BS(210).trim().length() == 0)
        {
          // For IVA, data in 211-213 without BS(210) gives 1014. Data in 210, 211 or 213 without
          // BI(212) gives 1016.
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1014", "XXY10", "", "");
        }
        // controllo obbligatorietà campo 212
        int[] certTrib = {210, 211, 213};
        if (Util.esisteAlmenoUnCampo(recordB, certTrib))
        {
          if (BI(212) == 0)
          {
            rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXY12", "", "");
          }
        }
        // controllo omonimia cod. fiscale professionista collegato e certificatore
        cfProf = BS(210).trim();
        cfAltro = BS(211).trim();
        // Identical non-blank BS(210) and BS(211) give warning 1351. If either is blank the
        // comparison is skipped.
        if(cfProf.length()!=0 && cfAltro.length()!=0 )
        {
          if(cfProf.equals(cfAltro))
          {
            rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1351", "XXY11", "", "");
          }
        }
      }

      //controllo obbligatorietà firma del dichiarante
      if (BS(198).trim().length() != 0 &&
          BI(203) == 0)
        rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1310", "XXY03", "", "");

      //controllo obbligatorietà firma del professionista collegato
      if (BS(205).trim().length() != 0 &&
          BI(207) == 0)
        rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1310", "XXY07", "", "");

      //controllo obbligatorietà firma professionista collegato
      if (TIPO_MODELLO.equals("IVA") &&
          BS(210).trim().length() != 0 &&
          BI(213) == 0)
        rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1310", "XXY13", "", "");

    } // end if

    // The signature checks above are all warning 1310. They flag BS(198) without BI(203), BS(205)
    // without BI(207), and, for IVA, BS(210) without BI(213).
    return rc;

  } // fine del metodo liquidaTRecB

  //=========================================================================
  //metodo privato per i dati anagrafici del dichiarante - Quadro B
  //=========================================================================
  private int liquidaTRecBAnagrafica()
  {
    // Runs the residence and numeric-format checks. liquidaTRecB reaches it for 770, 77S, IVA and
    // IVD only.
    int rc = 0;
    codFiscDichiarante = BS(2).trim();
    // A declarant code made only of digits skips the residence block below.
    boolean isCFNumerico = Util.isNumericoAssoluto(codFiscDichiarante);

    // For IVA and IVD a zero BL(28) gives 1096, which reports BS(28).
    if ((TIPO_MODELLO.equals("IVA") || TIPO_MODELLO.equals("IVD")) && BL(28) == 0)
    {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1096", "XXB28",
                           BS(28), "");
    }
    //controllo numericità campo 33
    if (BS(33).trim().length() > 0 && !Util.isNumericoAssoluto(BS(33).trim()))
    {
      // Fields 33 and 34 are optional, but once trimmed they must be all digits. For example, " 12
      // " passes and "12A" gives 1011.
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1011", "XXB33", "", "");
    }

    //controllo numericità campo 34
    if (BS(34).trim().length() > 0 && !Util.isNumericoAssoluto(BS(34).trim()))
    {
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1011", "XXB34", "", "");
    }

    //controllo residenza per codice fiscale non numerico
    if ((TIPO_MODELLO.equals("770")
         || TIPO_MODELLO.equals("77S")
         || TIPO_MODELLO.equals("IVA")
         || TIPO_MODELLO.equals("IVD")) && !isCFNumerico)
    {
      // BS(45) is required. When the province is not "EE" and is valued per Util.isNonValorizzato,
      // a missing BI(48) is a warning and a missing BS(47) is an error.
      if (BS(45).trim().length() == 0)
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB45", "", "");
      }
      String provRes = BS(46).trim();
      // provincia italiana
      if (!provRes.equals("EE") && !Util.isNonValorizzato(provRes))
      {
        if (BI(48) == 0)
        {
          rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1016", "XXB48", "", "");
        }
        if (BS(47).trim().length() == 0)
        {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB47", "", "");
        }
      }
    }

    return rc;
  } // fine del metodo liquidaTRecBAnagrafica

  //============================================================
  //metodo privato per il codice fiscale e i dati del dichiarante - Quadro B
  //============================================================
  private int liquidaTRecBCF()
  {
    // Checks the declarant code and names with CODGRAV. For banks-and-post, the errore flag
    // relaxes the checks; it is computed twice, once for the code checks and once for the name and
    // birth checks.
    int rc = 0;
    int rcBP = 0;
    String CF = BS(2).trim();
    String CF10 = "";
    // CF10 takes the first ten characters of the untrimmed BS(2), and only when the trimmed code
    // is longer than nine. Otherwise it stays empty and the "PROG REC N" comparison cannot match.
    if (CF.length() > 9)
    {
      CF10 = BS(2).substring(0, 10);
    }
    boolean isCfAssente = (CF10.equals("PROG REC N"));
    boolean isCFNumerico = false;
    // When that marker is present, the validators are not called: isCFNumerico stays false and
    // isCFerrato stays true.
    boolean isCFerrato = true;
    if (!isCfAssente)
    {
      isCFNumerico = Util.isNumericoAssoluto(CF);
      isCFerrato = !Util.controlloCF(CF);
    }
    boolean pf = false;
    // pf selects the surname, name and birth checks instead of the BS(27) check. It is true for
    // these four models whenever the code is not all digits, including when the marker is present.
    if ((TIPO_MODELLO.equals("770") ||
         TIPO_MODELLO.equals("77S") ||
         TIPO_MODELLO.equals("IVA") ||
         TIPO_MODELLO.equals("IVD")) && !isCFNumerico)
    {
      pf = true;
    }
    boolean errore = true;
    errore = true;
    // In the first errore, for banks-and-post, a missing or malformed code is not reported when
    // BS(25) and BS(26) are both present or BS(27) is present.
    if (banchePoste &&
        (BS(25).trim().length() != 0 && BS(26).trim().length() != 0 ||
         BS(27).trim().length() != 0))
    {
      errore = false;
    }
    // controllo codice fiscale assente o formalmente errato  (1013)
    if (isCfAssente && errore)
    {
      rc = Diagnostici.DIA(rc, CODGRAV, CF, "1016", "XXB02", "", "");
    }
    if (!isCfAssente && isCFerrato && errore)
    {
      rc = Diagnostici.DIA(rc, CODGRAV, CF, "1013", "XXB02", CF, "");
    }
    // In the second errore, for banks-and-post, a code that passes Util.controlloCF waives the
    // missing-name and birth checks. A malformed code keeps them.
    errore = true;
    if (banchePoste &&
        !isCFerrato)
    {
      errore = false;
    }
    if (!pf)
    {
      if (BS(27).trim().length() == 0 &&
          errore) //denominazione
        rc = Diagnostici.DIA(rc, CODGRAV, CF, "1016", "XXB27", "", "");
    }
    else
    {
      if (BS(25).trim().length() == 0 &&
          errore) //dichiarante - cognome
      {
        rc = Diagnostici.DIA(rc, CODGRAV, CF, "1016", "XXB25", "", "");
      }
      if (BS(26).trim().length() == 0 &&
          errore) //dichiarante - nome
      {
        rc = Diagnostici.DIA(rc, CODGRAV, CF, "1016", "XXB26", "", "");
      }
    }
    //controllo esclusione tra cognome/nome e denominazione
    if (BS(25).trim().length() != 0 &&
        BS(27).trim().length() != 0)
    {
      // 1342 applies when BS(27) is present with either BS(25) or BS(26). The else-if keeps it to
      // one diagnostic when all three are present.
      rc = Diagnostici.DIA(rc, CODGRAV, CF, "1342", "XXB", "", "");
    }
    else if (BS(26).trim().length() != 0 && BS(27).trim().length() != 0)
    {
      rc = Diagnostici.DIA(rc, CODGRAV, CF, "1342", "XXB", "", "");
    }
    // The birth checks use CODGRAV, or codGravDatiIncoerenti for banks-and-post. They gather in
    // rcBP and are merged into rc once through Util.aggRc.
    int coderr = CODGRAV;
    if (banchePoste)
      coderr = codGravDatiIncoerenti;
    // controllo persona fisica
    if (pf) //caso persona fisica
    {
      if (BS(38).trim().length() == 0 &&
          errore)
      {
        rcBP = Diagnostici.DIA(rcBP, coderr, codFiscDichiarante, "1016", "XXB38",
                             "", "");
      }

      if (BL(40) == 0 &&
          errore)
      {
        rcBP = Diagnostici.DIA(rcBP, coderr, codFiscDichiarante, "1016", "XXB40",
                             "", "");
      }

      if (BS(41).trim().length() == 0 &&
          errore)
      {
        rcBP = Diagnostici.DIA(rcBP, coderr, codFiscDichiarante, "1016", "XXB41",
                             "", "");
      }
      rc = Util.aggRc(rc,rcBP);
    } // end if caso PERSONA FISICA
    return rc;
  } // fine del metodo liquidaTRecBCF

  //----------
  //metodo privato per i dati anagrafici della societa' - Quadro B
  //nota: non più usato
  //----------
  private int liquidaTRecBDatiSocieta()
  {
    // Runs only for a declarant code of digits in the four models. BS(68) and BS(73) must pass
    // Util.controlloMeseAnno, and BS(65) is required. A province BS(70) other than "EE" requires
    // BS(71), and warns when BI(72) is missing.
    int rc = 0;
    codFiscDichiarante = BS(2).trim();
    boolean isCFNumerico = Util.isNumericoAssoluto(codFiscDichiarante);
    boolean isProvIta = false;
    String CF11 = "";

    // ANAGRAFICA SOCIETA'
    if ((TIPO_MODELLO.equals("770") ||
         TIPO_MODELLO.equals("77S") ||
         TIPO_MODELLO.equals("IVA") ||
         TIPO_MODELLO.equals("IVD")) && isCFNumerico)
    {
      if (!Util.controlloMeseAnno(BS(68)))
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1015", "XXB68",
                             BS(68), "");
      }
      //controllo esistenza sede sociale
      if (BS(65).trim().length() == 0)
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB65", "", "");
      }

      //controllo comune e cap sede sociale se la sede è italiana
      String prov = BS(70).trim();
      if (!prov.equals("EE") && !Util.isNonValorizzato(prov))
      {
        if (BS(71).trim().length() == 0)
        {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB71", "", "");
        }
        if (BI(72) == 0)
        {
          rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1016", "XXB72", "", "");
        }
      } // end if sede sociale in Italia
      if (!Util.controlloMeseAnno(BS(73)))
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1015", "XXB73",
                             BS(73), "");
      }
      //controlla esistenza Cf controllante
      if (Util.esisteAlmenoUnCampo(recordB, 74, 77) && BS(74).trim().length() == 0)
      {
        // Any data in 74-77 makes BS(74), BS(75) and BS(76) required, and a missing BI(77) a
        // warning. Separately, BS(75) equal to "EE" gives 1354.
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB74", "", "");
      }

      //controllo esistenza denominazione controllante
      if (Util.esisteAlmenoUnCampo(recordB, 74, 77) && BS(75).trim().length() == 0)
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB75", "", "");
      }
      if (BS(75).trim().length() != 0 && BS(75).trim().equals("EE"))
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1354", "XXB75", "", "");
      }

      if (Util.esisteAlmenoUnCampo(recordB, 74, 77) && BS(76).trim().length() == 0)
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB76", "", "");
      }

      if (Util.esisteAlmenoUnCampo(recordB, 74, 77) && BI(77) == 0)
      {
        rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1016", "XXB77", "", "");
      }

      // 770 and 77S also require BI(82) and BI(84). BI(83) is required for all four models. For
      // 770, a zero BI(178) with data in 86-88 gives 6234.
      if (TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
      {
        if (BI(82) == 0)
        {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB82", "", "");
        }
        if (BI(84) == 0)
        {
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB84", "", "");
        }
      } //  fine if (TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))

      if (BI(83) == 0)
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXB83", "", "");
      }

      if (TIPO_MODELLO.equals("770") &&
          BI(178) == 0 &&
          Util.esisteAlmenoUnCampo(recordB, 86, 88))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "6234", "XXB86",
                             "", "");
    }

    return rc;
  } // fine del metodo liquidaTRecBDatiSocieta

  //************************************************************************
  //  METODO PRIVATO - PROTOCOLLO DI TRASMISSIONE CASI BANCHE E POSTE.
  // controlloProtocolloBanchePoste restituisce un vettore di errori (se vettore tutto a 0 = nessun errore):
  // rc[1] = 1071 codice tipo dichiarazione diverso dal tipo modello (non grave);
  // rc[0] = 1070 valore errato del protocollo;
  // rc[2] = 1072 valore del pacco dichiarazioni errato
  // rc[3] = 1073 valore della sequenza errato
  // rc[4] = 1095 valore della CAB errato
  //************************************************************************
  private int liquidaTRecBProtocollo()
  {

    // Turns the code array from controlloProtocolloBanchePoste into diagnostics. It also validates
    // the BS(227) protocol separately for supplier type 7.
    int rc = 0;
    codFiscDichiarante = BS(2).trim();
    // The five-slot array is read only inside the banks-and-post branch, where the call's result
    // replaces it.
    String[] rcProt = new String[5];
    // The arguments are, in order: BS(5) as protocol, BS(222) as package, BD(223) as sequence,
    // getCodiceFornitura() as the model, tipoFornitore, BI(229) as altricasi2, BI(224) as the CAB,
    // and a fixed year.
    if (banchePoste)
    {
      //protocollo telematico
      rcProt = controlloProtocolloBanchePoste(
          BS(5),
          BS(222),
          BD(223),
          getCodiceFornitura(),
          tipoFornitore,
          BI(229),
          BI(224),
          2005);

      if (rcProt[0].equals("1070"))
      {
        rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
                             rcProt[0], "XXB05", "", "");
      }
      // 1071 is reported as a warning only when 1070 is not already reported. A type mismatch
      // therefore never yields two diagnostics on XXB05.
      if (rcProt[1].equals("1071") && !rcProt[0].equals("1070"))
      {
        rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante,
                             rcProt[1], "XXB05", "", "");
      }
      if (rcProt[2].equals("1072"))
      {
        rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
                             rcProt[2], "XXY22", "", "");
      }
      if (rcProt[3].equals("1073"))
      {
        rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
                             rcProt[3], "XXY23", "", "");
      }
      if (rcProt[4].equals("1095"))
      {
        rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
                             rcProt[4], "XXY24", "", "");
      }
    } //fine caso banche e poste
    else if (BS(5).trim().length() != 0) //controllo caso standard
    {
      // Outside banks-and-post, any value in BS(5) gives 1300.
      rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
                           "1300", "XXB05", "", "");
    }
    // For supplier type 7 with BS(220) filled, BS(227) must be a 25-character protocol. It uses
    // the same layout, type list and year window as controlloProtocolloBanchePoste, but omits the
    // supplier and model comparisons. Any failure, including a wrong length, is reported once as
    // 1070 on XXY27.
    if (tipoFornitore == 7 && BS(220).trim().length() != 0)
    {
      String protocollo = BS(227).trim();
      if (protocollo.length() == 25)
      {
        String abi = protocollo.substring(0, 5);
        String cab = protocollo.substring(5, 10);
        String tipo = protocollo.substring(10, 13);
        String data8 = protocollo.substring(13, 21);
        String progr = protocollo.substring(21, 25);
        double annoCorrente = 2005.0;
        // The format tests are joined in one condition, so the year window is only tested once the
        // whole value is well formed. Here annoCorrente is fixed locally rather than passed in.
        if (!Util.isNumericoAssoluto(abi) || abi.equals("00000") ||
            !Util.isNumericoAssoluto(cab) || cab.equals("00000") ||
            !(tipo.equals("UNI") || tipo.equals("SCE") || tipo.equals("SCS") ||
              tipo.equals("IVA") ||
              tipo.equals("730") || tipo.equals("U50") || tipo.equals("U60") ||
              tipo.equals("U61") || tipo.equals("770") || tipo.equals("77S")) ||

            !Util.isNumericoAssoluto(data8) || !Util.controlloData(data8) ||
            data8.equals("00000000") || !Util.isNumericoAssoluto(progr))
        {
          rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
                               "1070", "XXY27", "", "");
        }
        else if (Util.valoreDouble(data8.substring(4, 8)) != annoCorrente &&
                 Util.valoreDouble(data8.substring(4, 8)) != annoCorrente - 1 &&
                 Util.valoreDouble(data8.substring(4, 8)) != annoCorrente + 1 &&
                 Util.valoreDouble(data8.substring(4, 8)) != annoCorrente + 2 &&
                 Util.valoreDouble(data8.substring(4, 8)) != annoCorrente + 3 &&
                 Util.valoreDouble(data8.substring(4, 8)) != annoCorrente + 4)
        {
          rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
                               "1070", "XXY27", "", "");
        }
      }
      else
      {
        rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante,
                             "1070", "XXY27", "", "");
      }
    } //fine controllo protocollo per assistenza
    return rc;
  } // fine del metodo liquidaTRecBProtocollo

  //***********************************************************************************************
  //
  //                                          DATI RAPPRESENTANTE
  //
  //***********************************************************************************************
  //---------
  //metodo privato per i dati denominazione del rappresentante - Quadro B
  //----------
  private int liquidaTRecBRappresentanteDenominazione()
  {
    // Called from liquidaTRecBRappresentante for 770 and 77S only. Both checks use CODGRAV.
    int rc = 0;
    String codFiscRappresentante = BS(98).trim();
    // isNascitaPresente comes from Util.esistenzaTuttiCampi over 105-110. Together with a filled
    // BS(104) it gives 1363. A representative code of digits with a blank BS(104) gives 1362.
    boolean isNascitaPresente = Util.esistenzaTuttiCampi(recordB, 105, 110, true);

    //codice fiscale numerico senza denominazione
    if (Util.isNumericoAssoluto(codFiscRappresentante) &&
        BS(104).trim().length() == 0)
      rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1362", "XXX04", "", "");

    //controllo che non coesistano nascita e ditta
    if (isNascitaPresente && BS(104).trim().length() != 0)
      rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1363", "XXX04", "", "");

    return rc;
  } // fine del metodo liquidaTRecBRappresentanteDenominazione

  //----------
  //metodo privato per i dati anagrafici del rappresentante - Quadro B
  //----------
  private int liquidaTRecBRappresentante()
  {
    // liquidaTRecB calls this only when 98-117 has data. A strict branch uses CODGRAV and a
    // banks-and-post branch uses codGravDatiIncoerenti. Both are followed by checks common to
    // every case on the delegation type, the seat and field 115.
    int rc = 0;
    codFiscDichiarante = BS(2).trim();
    String codFiscRappresentante = BS(98).trim();
    boolean isAnagraficaPresente = Util.esistenzaTuttiCampi(recordB, 98, 114, true);
    boolean isProvIta = false;
    boolean isPf = false;

    // ANAGRAFICA RAPPRESENTANTE
    if (!banchePoste)
    {
      //controllo esistenza codice fiscale
      if (codFiscRappresentante.length() == 0)
        rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1014", "XXB98", "", "");

      // isPf is true for a code that is not all digits, and always for IVA and IVD. There, fields
      // 105-109 are required even with a code of digits.
      if (!Util.isNumericoAssoluto(codFiscRappresentante)
          || TIPO_MODELLO.equals("IVD") || TIPO_MODELLO.equals("IVA"))
        isPf = true;

      //controllo dati ditta rappresentante
      if (TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
      {
        rc = Util.aggRc(rc, liquidaTRecBRappresentanteDenominazione());
      }

      if (isPf)
      {
        if (BS(105).trim().length() == 0) //cognome
          rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016", "XXX05", "", "");

        if (BS(106).trim().length() == 0) //nome
          rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016", "XXX06", "", "");

        if (BS(107).trim().length() == 0) //sesso
          rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016", "XXX07", "", "");

        if (BI(108) == 0) // data di nascita
          rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016", "XXX08", "", "");

        if (BS(109).trim().length() == 0) //comune di nascita
          rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1016", "XXX09", "", "");

        //sigla provincia lavorata nel controllo sede sotto
      } //fine if persona fisica
    } // end if ( !banchePoste )
    else // if ( banchePoste )
    {
      // For banks-and-post, a blank code is reported only when the 98-114 data is incomplete per
      // Util.esistenzaTuttiCampi. Fields 105-109 are required only when the code is blank.
      // Complete data together with a code that passes Util.controlloCF gives warning 1326.
      if (!isAnagraficaPresente && codFiscRappresentante.length() == 0)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1014", "XXB98", "", "");
      if (codFiscRappresentante.length() == 0)
      {
        if (BS(105).trim().length() == 0) //cognome
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXX05", "", "");

        if (BS(106).trim().length() == 0) //nome
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXX06", "", "");

        if (BS(107).trim().length() == 0) //sesso
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXX07", "", "");

        if (BI(108) == 0) // data di nascita
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXX08", "", "");

        if (BS(109).trim().length() == 0) //comune di nascita
          rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXX09", "", "");
      } // end  if ( codFiscRappresentante.length() == 0 )
      // anagrafica completa insieme a un codice fiscale valido
      if (isAnagraficaPresente &&
          codFiscRappresentante.length() != 0 &&
          Util.controlloCF(codFiscRappresentante))
        rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1326", "XXB", "", "");
    } // end if ( banche poste )

    //comuni a tutti i quadri
    //tipo delega
    if (BI(101) == 0)
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXX01", "", "");

    //controllo sede
    String prov = BS(112).trim(); //sigla
    // A missing BI(101) always gives 1016. A province BS(112) other than "EE" that is valued
    // requires BS(111) and BS(114), and warns when BI(113) is missing.
    if (!prov.equals("EE") && !Util.isNonValorizzato(prov))
      isProvIta = true;

    if (isProvIta)
    {
      if (BS(111).trim().length() == 0) //comune
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXX10", "", "");

      if (BI(113) == 0) //cap
        rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1016", "XXX13", "", "");

      if (BS(114).trim().length() == 0) //provincia
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXX14", "", "");
    } // end if prov lavorata prima

    if (TIPO_MODELLO.equals("IVA") || TIPO_MODELLO.equals("IVD"))
    {
      // For IVA and IVD, a nonzero BL(99) is allowed only when BI(101) is 1, 6 or 9; for example,
      // BI(101) 2 with BL(99) 5 gives 1300. IVA also requires BI(103) when BI(101) is 3 or 4.
      if (BI(101) != 1 &&
          BI(101) != 6 &&
          BI(101) != 9 &&
          BL(99) != 0
        )
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1300", "XXB99", "", "");
    } // end if ( TIPO_MODELLO.equals( "IVA" ) || TIPO_MODELLO.equals( "IVD" ) )
    if (TIPO_MODELLO.equals("IVA"))
    {
      if (BI(103) == 0 && (BI(101) == 3 || BI(101) == 4))
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1016", "XXX03", "", "");
    }

    //controllo numericità campo 115
    if (BS(115).trim().length() > 0 && !Util.isNumericoAssoluto(BS(115).trim()))
    {
      // Field 115 follows the same optional but all-digit rule as fields 33 and 34.
      rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1011", "XXX15", "", "");
    }
    return rc;
  } // fine del metodo liquidaTRecBRappresentante

  //***********************************************************************************************
  //
  //                          SCELTE (ridefinite dai liquidatori specifici)
  //
  //***********************************************************************************************

  public int liquidaTRecBScelte()
  {
    // The base version always returns 0. liquidaTRecB does not call it, so a caller that wants
    // these checks invokes it separately.
    int rc = 0;
    return rc;
  } // fine del metodo liquidaTRecBScelte

  //***********************************************************************************************
  //
  //                            DATI ANAGRAFICI DEL SOGGETTO CHE PRESENTA LA SINGOLA DICHIARAZIONE
  //
  //***********************************************************************************************

  private int liquidaTRecBTipoFornitore()
  {
    // codFiscFornitore comes from AS(5). An intermediary is taken to exist when any value lies in
    // 198-203.
    int rc = 0;
    codFiscDichiarante = BS(2).trim();
    int tipoAnagrafica = BI(101);
    String codFiscFornitore = AS(5).trim();
    String codFiscRappresentante = BS(98).trim();
    String codFiscIntermediario = BS(198).trim();
    boolean esisteIntermediario = Util.esisteAlmenoUnCampo(recordB, 198, 203);

    // propria holds when the supplier code equals the declarant code or the representative code.
    // For type 10, either propria or an intermediary is required, otherwise 1303.
    boolean propria =
        codFiscFornitore.equals(codFiscDichiarante) ||
        codFiscFornitore.equals(codFiscRappresentante);

    //fornitore tipo 10: invio non in proprio senza intermediario
    if (tipoFornitore == 10 && !propria && !esisteIntermediario)
      rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1303", "XXB", "", "");
    //fornitore tipo 6: dichiarante con CF numerico di 11 cifre, uguale al fornitore o all'intermediario
    if (tipoFornitore == 6)
    {
      // For type 6, the declarant code must be exactly 11 digits; a 16-character alphanumeric
      // code, for example, gives 1305. The supplier code must also equal the declarant or the
      // intermediary code (1306). Types 7 and 8 also require BS(232).
      if (!Util.isNumericoAssoluto(codFiscDichiarante) || codFiscDichiarante.length() != 11 )
        rc = Diagnostici.DIA( rc, CODGRAV, codFiscDichiarante, "1305", "XXB02", codFiscDichiarante, "" );
      if(!codFiscFornitore.equals(codFiscDichiarante) && !codFiscFornitore.equals(codFiscIntermediario))
        rc = Diagnostici.DIA(rc, CODGRAV, codFiscDichiarante, "1306", "XXB02", "", "");
    }
    //controllo obbligatorietà campo 232 per fornitori 7 e 8
    if ((tipoFornitore == 7 || tipoFornitore == 8) && BS(232).trim().length() == 0)
      rc = Diagnostici.DIA( rc, CODGRAV, codFiscDichiarante, "1016", "XXY32", "", "" );
    // With an intermediary, an unvalued BS(198) gives 1074. BI(200) and BI(201) must not both be 1
    // (1307) nor both 0 (1308), and a zero BI(202) gives 1309. Values other than 0 and 1 in
    // BI(200) or BI(201) pass both tests.
    if (esisteIntermediario)
    {
      if( Util.isNonValorizzato( codFiscIntermediario ))
      {
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1074", "XXX98", "", "");
      }
      //controllo abilitazioni (solo uno e almeno uno dei due)
      if (BI(200) == 1 && BI(201) == 1) //iscritto a entrambi
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1307", "XXY00", "", "");
      else if (BI(200) == 0 && BI(201) == 0) //nessuna abilitazione
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1308", "XXY00", "", "");

      if (BI(202) == 0)
        rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1309", "XXY02", "", "");
    } //fine caso esistenza intermediario

    return rc;
  } // fine del metodo liquidaTRecBTipoFornitore

  //***********************************************************************************************
  //
  //                                       LIQUIDAZIONE RECORD DI CODA Z
  //
  //***********************************************************************************************

  public int liquidaTRecZ(int[] ctrRecords)
  {
    // Compares each declared count ZD(n) with the matching counter in ctrRecords. Each mismatch is
    // reported as warning 1018, carrying both the declared and the counted value.
    int rc = 0;
    // This fixed code of sixteen Z characters is passed to every diagnostic in this method.
    String cfRecZ = "ZZZZZZZZZZZZZZZZ";

    // ZD(3) is compared with slot CTR_B_INDEX for every model.
    if (ZD(3) != ctrRecords[CTR_B_INDEX])
    {
      rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ03", ZD(3), ctrRecords[CTR_B_INDEX]);
    }

    // For the UNI family, ZD(4) to ZD(14) are compared with slots 1, 2, 3, 7, 10, 15, 16, 17, 18,
    // 19 and 22, in that order.
    if (TIPO_MODELLO.equals("UNI") || TIPO_MODELLO.equals("U50") ||
        TIPO_MODELLO.equals("U60") || TIPO_MODELLO.equals("U61"))
    {
      if (ZD(4) != ctrRecords[CTR_RECVAR_INDEX])
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ04", ZD(4),
                             ctrRecords[CTR_RECVAR_INDEX]);
      }
      if (ZD(5) != ctrRecords[CTR_F_INDEX])    /* Controllo sui record F Quadro F */
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ05", ZD(5), ctrRecords[CTR_F_INDEX]);
      }
      if (ZD(6) != ctrRecords[CTR_G_INDEX])    /* Controllo sui record G Quadro G */
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ06", ZD(6), ctrRecords[CTR_G_INDEX]);
      }
      if (ZD(7) != ctrRecords[CTR_I_INDEX])    /* Controllo sui record I Quadro I */
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ07", ZD(7), ctrRecords[CTR_I_INDEX]);
      }
      if (ZD(8) != ctrRecords[CTR_L_INDEX])    /* Controllo sui record L Quadro L */
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ08", ZD(8), ctrRecords[CTR_L_INDEX]);
      }
      if (ZD(9) != ctrRecords[CTR_Q_INDEX])    /* Controllo sui record Q Quadro Q */
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ09", ZD(9), ctrRecords[CTR_Q_INDEX]);
      }
      if (ZD(10) != ctrRecords[CTR_R_INDEX])   /* Controllo sui record R Quadro R */
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ10", ZD(10), ctrRecords[CTR_R_INDEX]);
      }
      if (ZD(11) != ctrRecords[CTR_S_INDEX])
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ11", ZD(11), ctrRecords[CTR_S_INDEX]);
      }
      if (ZD(12) != ctrRecords[CTR_T_INDEX])
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ12", ZD(12), ctrRecords[CTR_T_INDEX]);
      }
      if (ZD(13) != ctrRecords[CTR_U_INDEX])   /* Controllo sui record U Quadro U */
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ13", ZD(13), ctrRecords[CTR_U_INDEX]);
      }
      if (ZD(14) != ctrRecords[CTR_X_INDEX])    /* Controllo sui record X Quadro X */
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ14", ZD(14), ctrRecords[CTR_X_INDEX]);
      }
    } // end if  ( TIPO_MODELLO.equals( "UNI" ) || ...

    // IVA, 770 and CAP compare only ZD(4) with slot 1.
    if ((TIPO_MODELLO.equals("IVA") || TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("CAP")) && ZD(4) !=
        ctrRecords[
        CTR_RECVAR_INDEX])
    {
      rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ04", ZD(4),
                           ctrRecords[CTR_RECVAR_INDEX]);
    } // end if IVA, 770, CAP
    // 77S compares ZD(4) to ZD(7) with slots 1 to 4. Its ZD(7) is matched against CTR_H_INDEX
    // (slot 4), whereas the UNI family matches ZD(7) against slot 7.
    if (TIPO_MODELLO.equals("77S"))
    {
      if (ZD(4) != ctrRecords[CTR_RECVAR_INDEX])
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ04", ZD(4), ctrRecords[CTR_RECVAR_INDEX]);
      }
      if (ZD(5) != ctrRecords[CTR_F_INDEX])
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ05", ZD(5), ctrRecords[CTR_F_INDEX]);
      }
      if (ZD(6) != ctrRecords[CTR_G_INDEX])
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ06", ZD(6), ctrRecords[CTR_G_INDEX]);
      }
      if (ZD(7) != ctrRecords[CTR_H_INDEX])
      {
        rc = Diagnostici.DIA(rc, CODWARNING, cfRecZ, "1018", "XXZ07", ZD(7), ctrRecords[CTR_H_INDEX]);
      }
    } // end if TIPO_MODELLO.equals( "77S" )
    return rc;
  } // fine del metodo liquidaTRecZ

    //***********************************************************************************************
    //
    //                                             METODI DI SERVIZIO
    //
    //***********************************************************************************************

    public String mod(int m)
    {
      // Uses the same Util.formNum(8, ...) suffix that soloSulPrimoModulo appends to field codes.
      return Util.formNum(8, m);
    } // fine del metodo mod

    public int numeroModuliQuadro(String quadro)
    {
      // Delegates to dich, the Dichiarazione given to the constructor.
      return dich.maxModuliDaQuadro(quadro);
    } // fine del metodo numeroModuliQuadro

    public void setBanchePoste(boolean banchePoste)
    {
      // Must be called before liquidaTRecB, which reads banchePoste when it assigns
      // codGravDatiIncoerenti.
      this.banchePoste = banchePoste;
    } // fine del metodo setBanchePoste

    public void setTipoFornitore(int tipoFornitore)
    {
      // Must be called before liquidaTRecB, because liquidaTRecBTipoFornitore and
      // liquidaTRecBProtocollo read this field.
      this.tipoFornitore = tipoFornitore;
    } // fine del metodo setTipoFornitore

    protected int soloSulPrimoModulo(String[] campi, String cfPerc)
    {
      // Reports 1052 for each listed field that also appears in module 2 or higher, so these
      // fields may only be filled on the first module. A null array returns 0.
      int rc = 0;
      if (campi == null)
      {
        return rc;
      }
      int len = campi.length;
      for (int j = 0; j < len; j++)
      {
        String codCampo = campi[j];
        // Each code must be eight characters: a two-character quadro followed by the six-character
        // rigaColonna. Other lengths are printed to standard output and skipped without a
        // diagnostic.
        if (codCampo.length() == 8)
        {
          String quadro = codCampo.substring(0, 2);
          String rigaColonna = codCampo.substring(2, 8);
          int MaxModQuadro = dich.maxModuliDaQuadro(quadro);
          // The loop starts at module 2, so a quadro whose maxModuliDaQuadro is 0 or 1 produces
          // nothing. Example: AB001002 with three modules checks AB001002 followed by
          // Util.formNum(8, 2), and AB001002 followed by Util.formNum(8, 3).
          for (int i = 2; i <= MaxModQuadro; i++)
          {
            String modCorrente = Util.formNum(8, i);
            // Each hit is reported under quadro, rigaColonna and the module suffix, using
            // codGravDatiIncoerenti as set by liquidaTRecB.
            if (dich.esisteCampo(codCampo + modCorrente))
              rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, cfPerc, "1052",
                                   quadro + rigaColonna + modCorrente, "", "", "", "");
          } // end for i
        } // end if codCampo.length() == 8
        else
          System.out.println(
              "!!!ERRORE!!! - soloSulPrimoModulo(...): formato del codice campo errato: " +
              codCampo);
      } // end for j
      return rc;
    } // fine del metodo soloSulPrimoModulo

  } // fine della classe astratta LiquidatoreOld
