/*
 * Checks the values of a declaration's header record (A), declarant record (B) and trailer record
 * (Z), and reports every failed check through Diagnostici.DIA. Each check passes the running
 * result, a gravity, the declarant's code, a message code and a field tag to DIA, and DIA returns
 * the updated result. liquidaTRecB is the main entry point. It first fixes the gravity levels
 * stored in codGravDatiIncoerenti and codGravConferma, then runs the protocol check and, for most
 * model types, the supplier, tax-code, personal-data, company, representative and filled-section
 * helpers, merging their results with Util.aggRc. The helpers read banchePoste, tipoFornitore and
 * those gravity fields, so callers set the first two through their setters before calling
 * liquidaTRecB. The static protocol validators take plain strings and can be used without an
 * instance.
 */
package zallavo.IDTE.generale2004;

import zallavo.IDTE.mod770.Modello77004;
import zallavo.IDTE.modIVA.ModelloIVA04;
import zallavo.IDTE.resources.RecordParser;

public abstract class Liquidatore extends Modello {

  protected String flagsTelem = "";
  /**
   * When true, several checks report at a lower gravity, the supplier-code and tax-code presence
   * rules are relaxed, and the protocol is validated by controlloProtocolloBanchePoste.
   */
  protected boolean banchePoste = false;
  /**
   * Supplier type, compared against 3, 5, 6, 7, 8, 9 and 10 by the supplier and protocol checks; 0
   * until setTipoFornitore is called.
   */
  protected int tipoFornitore = 0;

  // Gravita' predefinita degli errori bloccanti
  protected final static int CODGRAV = 16;

  // Gravita' usata per le segnalazioni di avvertimento
  protected static int CODWARNING = 4;

  /**
   * Gravity for inconsistent data: CODGRAV normally, CODWARNING for banchePoste when BI(231) == 1;
   * set by liquidaTRecB, so it is 0 in any helper reached before that call.
   */
  protected int codGravDatiIncoerenti;
  /**
   * Gravity for confirmation-type findings: 8 when flagConferma is set, otherwise 14; assigned at
   * the start of liquidaTRecB.
   */
  protected int codGravConferma;

  /**
   * Trimmed BS(2). Each helper reloads it, so diagnostics carry the current value even when a
   * helper is reached on its own.
   */
  protected java.lang.String codFiscDichiarante = "";

  // Indici nel vettore dei conteggi confrontato con il record di coda
  public static final int CTR_B_INDEX = 0;
  public static final int CTR_RECVAR_INDEX = 1;
  public static final int CTR_F_INDEX = 2;
  public static final int CTR_G_INDEX = 3;
  public static final int CTR_H_INDEX = 4;
  /**
   * The same slot can mean different things depending on the model type: slot 1 is
   * CTR_RECVAR_INDEX for IVA, 770 and 77S and CTR_C_INDEX for UNI and the U models. Slots 2-4 are
   * F/G/H for 77S and D/E for the others, so the counts array must be laid out for the current
   * model.
   */
  public static final int CTR_C_INDEX = 1;
  public static final int CTR_D_INDEX = 2;
  public static final int CTR_E_INDEX = 3;
  public static final int CTR_I_INDEX = 7;
  public static final int CTR_Q_INDEX = 15;
  public static final int CTR_R_INDEX = 16;
  public static final int CTR_S_INDEX = 17;
  public static final int CTR_T_INDEX = 18;
  public static final int CTR_U_INDEX = 19;
  public static final int CTR_X_INDEX = 22;

  /**
   * Delegates with no record and an empty Dichiarazione, so the type and year are still derived
   * from the class name.
   */
  protected Liquidatore() {
    this(null, new Dichiarazione());
  }

  protected Liquidatore(RecordParser recordB, Dichiarazione dich) {
    this.recordB = recordB;
    this.dich = dich;
    String nomeClasse = getClass().getName();
    int nLen = nomeClasse.length();
    // tipo modello e anno sono ricavati dalla coda del nome della classe
    TIPO_MODELLO = nomeClasse.substring(nLen - 5, nLen - 2);
    ANNO = nomeClasse.substring(nLen - 2);

    System.out.println("La versione della Liquidazione: " + getVersione());
  }

  /**
   * Every check always runs, and each failure only overwrites its own slot in the returned array,
   * so several slots can be set at once. A slot holds "0" when its check passed, or the message
   * code for that check. Slot 0 can be overwritten by several tests, which all write the same
   * code.
   */
  public static String[] controlloProtocolloBanchePoste(String protocollo,
                                                        String progrTrim,
                                                        double impReddito,
                                                        String codFornitura,
                                                        int tipoFornitore,
                                                        int natura,
                                                        int annoImposta,
                                                        int anno) {

    // In ordine: "esitoProtocollo/codGravProtocollo",
    // "esitoCodFornitura/codGravCodFornitura",
    // "esitoProgrTrim/codGravProgrTrim",
    // "esitoImpReddito/codGravImpReddito",
    // "esitoAnnoImposta/codGravAnnoImposta".
    String[] esiti = {
      "0", "0", "0", "0", "0"
    };
    // Pieces of the protocol. In the 25-character form they are 5 + 5 + 3 + 8 + 4 characters; the
    // 18-character form has only the first two and an 8-character date.
    String supCodFornitura = "", uscitaTelem = "";
    String progTel = "", dataInvio = "";
    String progrPois = "", anno4pos = "";
    String annoDich = "", annoImposta4pos = "";
    String progDich = "";

    // protocollo

    if (protocollo.trim().length() == 25) {

      // The slicing uses the untrimmed string, while the length test trims it. Leading blanks
      // therefore shift every piece even though the length check passed.
      supCodFornitura = protocollo.substring(0, 5);
      progTel = protocollo.substring(5, 10);
      uscitaTelem = protocollo.substring(10, 13);
      dataInvio = protocollo.substring(13, 21);
      progrPois = protocollo.substring(21, 25);

      // The 25-character form is accepted only for supplier type 8. The 18-character form below is
      // accepted only for type 7.
      if (tipoFornitore != 8) {
        esiti[0] = "1070";
      }

      if ( !Util.isNumericoAssoluto(supCodFornitura) ||
          supCodFornitura.equals("00000")) {
        esiti[0] = "1070";
      }

      if ( !Util.isNumericoAssoluto(progTel) || progTel.equals("00000")) {
        esiti[0] = "1070";
      }

      // The three-character segment must be one of ten fixed model codes; any other value marks
      // the protocol invalid.
      if ( !uscitaTelem.equals("UNI") && !uscitaTelem.equals("SCE") &&
          !uscitaTelem.equals("SCS") &&
          !uscitaTelem.equals("IVA") && !uscitaTelem.equals("730") &&
          !uscitaTelem.equals("U50") && !uscitaTelem.equals("U60") &&
          !uscitaTelem.equals("U61") && !uscitaTelem.equals("770") &&
          !uscitaTelem.equals("77S")) {
        esiti[0] = "1070";
      }

      // codFornitura must have at least three characters, or substring throws. A mismatch with the
      // segment always sets the slot 1 code.
      if ( !uscitaTelem.equals(codFornitura.substring(0, 3))) {
        esiti[1] = "1071";
      }

      // A mismatch also invalidates the protocol itself unless natura is 1. Example: segment "IVA"
      // against a supply code starting "UNI" with natura 2 sets both slot 0 and slot 1; with
      // natura 1 it sets only slot 1.
      if ( !uscitaTelem.equals(codFornitura.substring(0, 3)) && natura != 1) {
        esiti[0] = "1070";
      }

      // The date must be all digits, nonzero, and accepted by Util.controlloData. Only when it
      // passes is the year range below tested, so a bad date never also reaches the year check.
      if ( !Util.isNumericoAssoluto(dataInvio) || !Util.controlloData(dataInvio) ||
          dataInvio.equals("00000000")) {
        esiti[0] = "1070";
      }
      else if (Util.valoreDouble(dataInvio.substring(4, 8)) != anno &&
               Util.valoreDouble(dataInvio.substring(4, 8)) != anno - 1 &&
               Util.valoreDouble(dataInvio.substring(4, 8)) != anno + 1 &&
               Util.valoreDouble(dataInvio.substring(4, 8)) != anno + 2 &&
               Util.valoreDouble(dataInvio.substring(4, 8)) != anno + 3 && Util.valoreDouble(dataInvio.substring(4, 8)) != anno + 4) {
        esiti[0] = "1070";
      }

      if ( !Util.isNumericoAssoluto(progrPois)) {
        esiti[0] = "1070";
      }

    }
    else if (protocollo.trim().length() == 18) {

      supCodFornitura = protocollo.substring(0, 5);
      progTel = protocollo.substring(5, 10);
      dataInvio = protocollo.substring(10, 18);

      if (tipoFornitore != 7) {
        esiti[0] = "1070";
      }

      if ( !Util.isNumericoAssoluto(supCodFornitura) ||
          supCodFornitura.equals("00000")) {
        esiti[0] = "1070";
      }

      if ( !Util.isNumericoAssoluto(progTel)) {
        esiti[0] = "1070";
      }

      if ( !Util.isNumericoAssoluto(dataInvio) || !Util.controlloData(dataInvio) ||
          dataInvio.equals("00000000")) {
        esiti[0] = "1070";
      }
      else if (Util.valoreDouble(dataInvio.substring(4, 8)) != anno &&
               Util.valoreDouble(dataInvio.substring(4, 8)) != anno - 1 &&
               Util.valoreDouble(dataInvio.substring(4, 8)) != anno + 1 &&
               Util.valoreDouble(dataInvio.substring(4, 8)) != anno + 2 &&
               Util.valoreDouble(dataInvio.substring(4, 8)) != anno + 3 && Util.valoreDouble(dataInvio.substring(4, 8)) != anno + 4) {
        esiti[0] = "1070";
      }

    }
    else {
      esiti[0] = "1070";
    }

    // progr-trim
    progrTrim = progrTrim.replace(' ', '0');
    if (progrTrim.equals("0000000") || progrTrim.length() != 7) {
      esiti[2] = "1072";
    }
    else {
      // For supplier type 7 the first two digits must be 01 to 12. "1334567" fails because 13 >
      // 12, and "0034567" fails because it is 0.
      if (tipoFornitore == 7 && (Util.valoreDouble(progrTrim.substring(0, 2)) == 0 || Util.valoreDouble(progrTrim.substring(0, 2)) > 12)) {
        esiti[2] = "1072";
      }
    }
    // imp-reddito
    if (impReddito == 0 || impReddito > 100) {
      esiti[3] = "1073";
    }

    // importo-imposta
    if (tipoFornitore == 8 && annoImposta == 0) {
      esiti[4] = "1095";
    }

    return esiti;

  }

  /**
   * Returns true only if the 17-character timestamp protocol (or an empty one) and the 6-digit
   * progressive number are each well formed and agree about emptiness. Unlike the other validator,
   * it reports a single boolean.
   */
  public static boolean controlloProtocolloTelematico(String protocollo,
                                                      String numProgressivo,
                                                      String anno) {

    boolean esito = true;
    String dataInvio = "", oraInvio = "", minInvio = "";
    String secInvio = "", progrPois = "";
    boolean protocolloVuoto = false;

    // In the ASSISTENZA system, a full-length pair where either value is all zeros is rejected
    // immediately, before the zero-protocol case below can treat it as empty.
    if (protocollo.trim().length() == 17 && numProgressivo.trim().length() == 6 &&
        BaseTelem.currentSystem == BaseTelem.ASSISTENZA &&
        (protocollo.equals("00000000000000000") || numProgressivo.equals("000000"))) {
      return false;
    }
    else if (protocollo.trim().length() == 17) {

      // An all-zero protocol counts as empty. This allows an all-zero or blank progressive number
      // later on.
      if (protocollo.equals("00000000000000000")) {
        protocolloVuoto = true;
      }
      else {

        // il protocollo inizia con la data nel formato AAMMGG
        dataInvio = protocollo.substring(4, 6) + protocollo.substring(2, 4) +
            "20" +
            protocollo.substring(0, 2);
        oraInvio = protocollo.substring(6, 8);
        minInvio = protocollo.substring(8, 10);
        secInvio = protocollo.substring(10, 12);
        progrPois = protocollo.substring(12, 17);

        // The rebuilt date must also differ from "0000" + anno. With anno "2003", a protocol
        // starting "030000" rebuilds to "00002003" and is rejected.
        if ( !Util.isNumericoAssoluto(dataInvio) || dataInvio.equals("00000000") ||
            dataInvio.equals("0000" + anno) ||
            !Util.controlloData(dataInvio)) {
          esito = false;
        }
        else if ( !Util.isNumericoAssoluto(oraInvio) ||
                 Util.valoreDouble(oraInvio) > 47) {
          esito = false;
        }
        else if ( !Util.isNumericoAssoluto(minInvio) || Util.valoreDouble(minInvio) > 59) {
          esito = false;
        }
        else if ( !Util.isNumericoAssoluto(secInvio) || Util.valoreDouble(secInvio) > 59) {
          esito = false;
        }
        else if ( !Util.isNumericoAssoluto(progrPois) || Util.valoreDouble(progrPois) == 0) {
          esito = false;
        }
      }

    }
    else if (protocollo.trim().length() == 0) {
      protocolloVuoto = true;
    }
    else {
      esito = false;
    }

    // A 6-character progressive number must be numeric, and "000000" is allowed only with an empty
    // protocol. A blank number is allowed only with an empty protocol, and any other length fails.
    if (numProgressivo.trim().length() == 6) {
      if ( !Util.isNumericoAssoluto(numProgressivo) ||
          (numProgressivo.equals("000000") && !protocolloVuoto)) {
        esito = false;
      }
    }
    else if (numProgressivo.trim().length() == 0) {
      if ( !protocolloVuoto) {
        esito = false;
      }
    }
    else {
      esito = false;
    }

    return esito;
  }

  public boolean getBanchePoste() {
    return this.banchePoste;
  }

  public String getCodFiscDichiarante() {
    return this.codFiscDichiarante;
  }

  public int getCodGravConferma() {
    return this.codGravConferma;
  }

  public int getCodGravDatiIncoerenti() {
    return this.codGravDatiIncoerenti;
  }

  public int getTipoFornitore() {
    return this.tipoFornitore;
  }

  public abstract String getVersione();

  /**
   * Cross-checks the section flags BI(132..172), BI(13..21) against the sections and modules
   * actually present. A set flag without its section is reported at the inconsistent-data gravity,
   * and a present section without its flag only as a warning. The 770 section checks need a 770
   * declaration; the other checks run only when both modIVA and mod770 are given.
   */
  private int liquidaQuadriCompilati(ModelloIVA04 modIVA,
                                     Modello77004 mod770,
                                     boolean presenzaQuadroFA,
                                     boolean presenzaQuadroCR) {

    int esitoTRecB = 0;
    String codCampo = "";
    String[] codQuadriST = {
      "SF", "SG", "SH", "SI", "SK", "SL", "SM",
      "SO", "SP", "SQ", "SR", "ST", "SX"};
    boolean esisteQuadro, is770ST;
    Dichiarazione dich770 = null;

    this.codFiscDichiarante = BS(2).trim();
    // Both companion models must be present for the combined-return checks. With either one null,
    // only the single-model 770 flags can be checked.
    is770ST = (modIVA != null && mod770 != null) ? true : false;

    // IVA and 77S returns skip the 770 section-flag loop. A 770 return uses its own declaration,
    // and other types use the companion 770 model's declaration.
    if ( !this.TIPO_MODELLO.equals("IVA") && !this.TIPO_MODELLO.equals("77S")) {

      if (is770ST) {
        dich770 = mod770.getDichiarazione();
      }
      else if (this.TIPO_MODELLO.equals("770")) {
        dich770 = this.getDichiarazione();
      }

      // The flags are checked only when the (AI(29), AI(30)) pair is (0,0) or AI(29) is 1.
      if (dich770 != null && ( (AI(29) == 0 && AI(30) == 0) || AI(29) == 1)) {

        // The range 160..172 covers exactly the 13 codes in codQuadriST. i - 160 indexes the code,
        // and i - 100 builds the field tag, so i = 160 checks "SF" under "XXX60".
        for (int i = 160; i <= 172; i++) {

          codCampo = "XXX" + Util.formNum(2, i - 100);
          // A missing flag (not 1) with the section present only warns; the opposite case below is
          // an inconsistency.
          esisteQuadro = (BI(i) != 1) && (dich770.esisteQuadro(codQuadriST[i - 160]));

          if (esisteQuadro) {
            esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                         this.codFiscDichiarante,
                                         "1322", codCampo, BI(i), "1");

          }
          if ( (BI(i) == 1) && (!dich770.esisteQuadro(codQuadriST[i - 160]))) {
            esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                         this.codFiscDichiarante,
                                         "1321", codCampo, BI(i), "");
          }

        }

      }
    }

    if (is770ST) {

      String[] codQuadriRA = {
        "RA", "RB", "RC", "RD", "RE", "RF", "RG",
        "RH", "RI", "RJ", "RK", "RL", "RM", "RN",
        "RO", "RP", "RQ", "RR", "RS", "RT", "RU",
        "RV", "RX", "RY", "RZ", "FA", "FC", "CR"};
      int k = 0;

      if ( (AI(29) == 0 && AI(30) == 0) || AI(29) == 1) {
        // The range 132..159 covers exactly the 28 codes in codQuadriRA. For example, i = 132
        // pairs "RA" with tag "XXX32", and i = 159 pairs "CR" with "XXX59".
        for (int i = 132; i <= 159; i++) {

          codCampo = "XXX" + Util.formNum(2, i - 100);
          esisteQuadro = (BI(i) != 1) && (dich.esisteQuadro(codQuadriRA[i - 132]));

          if (esisteQuadro) {
            esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                         this.codFiscDichiarante,
                                         "1322", codCampo, BI(i), "1");

          }
          if ( (BI(i) == 1) && (!dich.esisteQuadro(codQuadriRA[i - 132]))) {
            esitoTRecB = Diagnostici.DIA(esitoTRecB,
                                         this.codGravDatiIncoerenti,
                                         this.codFiscDichiarante,
                                         "1321", codCampo, BI(i), "");
          }
        }
      }

      boolean esisteAlmenoUnRA = false;
      // k is kept outside the loop because, after a break, it indexes the first section present.
      // The else branch below reads codQuadriRA[k], which is reached only when a section was
      // found.
      for (k = 0; k < codQuadriRA.length; k++) {
        if (dich.esisteQuadro(codQuadriRA[k])) {
          esisteAlmenoUnRA = true;
          break;
        }
      }
      if (BI(13) == 1 &&
          !esisteAlmenoUnRA) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                     this.codFiscDichiarante, "1329",
                                     "XXB13", BI(13), "");
      }
      else if (esisteAlmenoUnRA &&
               !codQuadriRA[k].equals("RX") &&
               BI(13) != 1) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                     this.codFiscDichiarante, "1019",
                                     "XXB13", BI(13), 1.0);
      }

      boolean esisteQuadroI = ( (dich.esisteQuadro("IQ") ||
                                 dich.esisteQuadro("IP") ||
                                 dich.esisteQuadro("IC")) ||
                               (dich.esisteQuadro("IE") || dich.esisteQuadro("IK")));

      if (AI(29) == 0 && AI(30) == 0) {
        if (BI(14) == 1 && !esisteQuadroI) {
          esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                       this.codFiscDichiarante, "1329",
                                       "XXB14", BI(14), "");
        }
        else if (esisteQuadroI &&
                 BI(14) != 1) {
          esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                       this.codFiscDichiarante, "1019",
                                       "XXB14", BI(14), 1.0);
        }
      }

      // diff_2 is the Julian difference between 01012002 and the date in BS(79), narrowed to int.
      // It is used only in the third BI(15) test below.
      long diff_1 = (new DataSogei("01012002")).getGiulianoAnno() -
          (new DataSogei(BS(79))).getGiulianoAnno();
      int diff_2 = (new Long(diff_1)).intValue();

      // The three BI(15) tests are alternatives. UNI needs module "00000001" in the IVA
      // declaration. Other types need that module too, and they otherwise get code 1343 when the
      // date, status or BI(101) == 3 or 4 conditions hold.
      if (BI(15) == 1 &&
          TIPO_MODELLO.equals("UNI") &&
          !modIVA.getDichiarazione().esisteModulo("00000001")) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                     this.codFiscDichiarante, "1329",
                                     "XXB15", BI(15), "");
      }
      else if (BI(15) == 1 &&
               modIVA != null &&
               !TIPO_MODELLO.equals("UNI") &&
               (!modIVA.getDichiarazione().esisteModulo("00000001"))) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                     this.codFiscDichiarante, "1329",
                                     "XXB15", BI(15), "");
      }
      else if (BI(15) == 1 &&
               modIVA != null &&
               !TIPO_MODELLO.equals("UNI") &&
               ( ( ( (BL(79) != 0L) && !BS(79).equals("31122002")) ||
                 (BL(78) != 0L && diff_2 > 0)) || BI(101) == 3 ||
                BI(101) == 4)) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                     this.codFiscDichiarante, "1343",
                                     "XXB15", BI(15), "");
      }

      // The 770 module flag follows the same pattern as the others: set without module "00000001"
      // is inconsistent, module present without the flag is a warning.
      if (BI(16) == 1 && mod770 != null &&
          !mod770.getDichiarazione().esisteModulo("00000001")) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                     this.codFiscDichiarante, "1329",
                                     "XXB16", BI(16), "");
      }
      else if (mod770 != null &&
               mod770.getDichiarazione().esisteModulo("00000001") &&
               BI(16) != 1) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                     this.codFiscDichiarante, "1019",
                                     "XXB16", BI(16), 1.0);
      }

      // The RW section flag is checked only for UNI, U50 and U61; U60 is not included.
      if (TIPO_MODELLO.equals("UNI") || TIPO_MODELLO.equals("U50") || TIPO_MODELLO.equals("U61")) {
        if (BI(17) == 1 && !dich.esisteQuadro("RW")) {
          esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                       this.codFiscDichiarante, "1329",
                                       "XXB17", BI(17), "");
        }
        else if (BI(17) != 1 && dich.esisteQuadro("RW")) {
          esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                       this.codFiscDichiarante, "1019",
                                       "XXB17", BI(17), 1.0);
        }
      }

      // The FA and CR presence comes from the caller as booleans rather than from dich. Here an
      // unset flag is tested with == 0, not != 1.
      if (BI(18) == 1 && !presenzaQuadroFA) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                     this.codFiscDichiarante, "1329",
                                     "XXB18", BI(18), "");
      }
      else if (presenzaQuadroFA && BI(18) == 0) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                     this.codFiscDichiarante, "1019",
                                     "XXB18", BI(18), "1");
      }

      if (BI(19) == 1 && !presenzaQuadroCR) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                     this.codFiscDichiarante, "1329",
                                     "XXB19", BI(19), "");
      }
      else if (presenzaQuadroCR && BI(19) == 0) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                     this.codFiscDichiarante, "1019",
                                     "XXB19", BI(19), "1");
      }

      if (BI(20) == 1 && !dich.esisteQuadro("AC")) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                     this.codFiscDichiarante, "1329",
                                     "XXB20", BI(20), "");
      }
      else if (dich.esisteQuadro("AC") && BI(20) != 1) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                     this.codFiscDichiarante, "1019",
                                     "XXB20", BI(20), 1.0);
      }

      // Flag 21 is checked against section VO of the IVA declaration. This part of the method runs
      // only when modIVA is present, because is770ST guarantees it.
      if (BI(21) == 1 &&
          !modIVA.getDichiarazione().esisteQuadro("VO")) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                     this.codFiscDichiarante, "1329",
                                     "XXB21", BI(21), "");
      }

      // Flags 15 and 21 set together give a warning, independent of whether their sections exist.
      if (BI(15) == 1 &&
          BI(21) == 1) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                     this.codFiscDichiarante, "1501",
                                     "XXB21", BI(21), "");
      }

    }

    return esitoTRecB;

  }

  /**
   * Checks the (AI(29), AI(30)) pair. (0,0) and (1,2) pass; (1,0), (1,1) and (0,2) fail. A failure
   * sets the global MainGen.fornituraCorretta to false and reports at gravity 24.
   */
  public int liquidaTRecA() {

    int esito = 0;
    String codFornit = "";
    String nomeFornitore = "";

    // Only the SERVER system reports under the real supplier code AS(5); elsewhere a fixed
    // placeholder code is used.
    if (BaseTelem.currentSystem == BaseTelem.SERVER) {
      codFornit = AS(5);
    }
    else {
      codFornit = "AAAAAAAAAAAAAAAA";
    }

    // nomeFornitore is built from AS(16) or from AS(6) and AS(7), but it is not passed to any
    // diagnostic here.
    if (AS(16).trim().length() != 0) {
      nomeFornitore = AS(16);
    }
    else {
      nomeFornitore = AS(6) + " " + AS(7);
    }

    if ( (AI(29) > AI(30)) ||
        (AI(29) == 0 && AI(30) > 0) ||
        (AI(29) == 1 && AI(30) == 1)) {

      MainGen.fornituraCorretta = false;
      esito = Diagnostici.DIA(esito, 24, codFornit, "1047", "XXA",
                              "", "");
    }

    return esito;
  }

  public int liquidaTRecB() {

    // Runs the full check without companion models. With nulls, the combined-return checks in
    // liquidaQuadriCompilati are skipped.
    return liquidaTRecB(null, null, false, false);
  }

  public int liquidaTRecB(ModelloIVA04 modIVA, Modello77004 mod770,
                          boolean quadroFA,
                          boolean quadroCR) {

    boolean is770ST;
    int esitoTRecB = 0;

    // The gravity fields must be set before any helper runs, because every helper reads them.
    // banchePoste together with BI(231) == 1 downgrades inconsistencies to warnings.
    if (banchePoste && BI(231) == 1) {
      this.codGravDatiIncoerenti = CODWARNING;
    }
    else {
      this.codGravDatiIncoerenti = CODGRAV;
    }

    if (flagConferma) {
      this.codGravConferma = 8;
    }
    else {
      this.codGravConferma = 14;
    }

    this.codFiscDichiarante = BS(2).trim();
    is770ST = ( (modIVA != null && mod770 != null)) ? true : false;

    // For combined returns the IVA model is told the current model type. For UNI its part_Iva is
    // copied from BS(28) when that field is numeric, or set to eleven zeros.
    if (is770ST) {
      modIVA.tipo_ModUnico = TIPO_MODELLO;
    }

    if (TIPO_MODELLO.equals("UNI") && modIVA != null) {

      if (Util.isNumericoAssoluto(BS(28).trim())) {
        modIVA.part_Iva = BS(28);
      }
      else {
        modIVA.part_Iva = "00000000000";
      }

    }

    //////////////////////////////////////////////////////////////////
    // Controllo sul protocollo //
    //////////////////////////////////////////////////////////////////

    esitoTRecB = Util.aggRc(esitoTRecB, liquidaTRecBProtocollo());

    // 770SP - 770ST
    if (
        !(TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")) ||
        (AI(4) != 7 && AI(4) != 8)) {

      // For 77S, the telematic protocol in BS(217) and the progressive number in BS(218) must
      // appear together and, when both appear, must pass controlloProtocolloTelematico with year
      // "2003" and must have BI(9) or BI(10) set.
      if (TIPO_MODELLO.equals("77S")) {
        if (this.BL(217) != 0L &&
            this.BL(218) != 0L) {
          if (controlloProtocolloTelematico(BS(217), BS(218), "2003") == false) {
            esitoTRecB = Diagnostici.DIA(
                esitoTRecB, CODGRAV, codFiscDichiarante, "1068", "XXY17", "", ""
                );
          }
        }
        if (this.BL(217) != 0L &&
            this.BL(218) == 0L) {
          esitoTRecB = Diagnostici.DIA(
              esitoTRecB, CODGRAV, codFiscDichiarante, "1016", "XXY18", "", ""
              );
        }
        if (this.BL(217) == 0L &&
            this.BL(218) != 0L) {
          esitoTRecB = Diagnostici.DIA(
              esitoTRecB, CODGRAV, codFiscDichiarante, "1016", "XXY19", "", ""
              );
        }
        if (this.BL(217) != 0L &&
            this.BL(218) != 0L &&
            this.BI(9) == 0 && this.BI(10) == 0) {
          esitoTRecB = Diagnostici.DIA(
              esitoTRecB, CODGRAV, codFiscDichiarante, "6130", "XXB", "", ""
              );
        }
      }

      // TIPO FORNITORE

      if (BI(9) != 0 && BI(10) != 0) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                     this.codFiscDichiarante, "1314", "XXB",
                                     "", "");
      }

      esitoTRecB = Util.aggRc(esitoTRecB, liquidaTRecBTipoFornitore());

      ///////////////////////////////////////////////////////////////////
      // ANAGRAFICA DICHIARANTE //
      ///////////////////////////////////////////////////////////////////

      // EREDE E GIACENTE
      if (TIPO_MODELLO.equals("UNI") &&
          BL(101) == 2L) {
        esitoTRecB = Util.aggRc(esitoTRecB, liquidaTRecBAnagraficaEreditaGiacente());
      }
      else {

        // CODICE FISCALE //PARTITA IVA
        esitoTRecB = Util.aggRc(esitoTRecB, liquidaTRecBCF());

      }

      // For 770/77S, values in fields 38-50 conflict with values in 68-77, 82-84 or field 93.
      if (
          (TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")) &&
          Util.esisteAlmenoUnCampo(recordB, 38, 50) &&
          (
              Util.esisteAlmenoUnCampo(recordB, 68, 77) ||
              Util.esisteAlmenoUnCampo(recordB, 82, 84) ||
              BL(93) != 0L)
          )
      {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                     this.codFiscDichiarante, "1316", "XXB",
                                     "", "");
      }

      // ANAGRAFICA

      if ( !TIPO_MODELLO.equals("UNI") ||
          BL(101) != 2L) {
        esitoTRecB = Util.aggRc(esitoTRecB, liquidaTRecBAnagrafica(modIVA, mod770));
      }

      // The company-data checks are not run for UNI and IVA.
      if (
          !TIPO_MODELLO.equals("UNI") &&
          !TIPO_MODELLO.equals("IVA")) {
        esitoTRecB = Util.aggRc(esitoTRecB, liquidaTRecBDatiSocieta());
      }

      // For 770/77S, company data in fields 68-77 needs at least one value in the representative
      // range 98-114.
      if (
          (TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")) &&
          Util.esisteAlmenoUnCampo(recordB, 68, 77) &&
          ! Util.esisteAlmenoUnCampo(recordB, 98, 114)
          )
      {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                     this.codFiscDichiarante, "1318", "XXB",
                                     "", "");
      }

      // The representative check runs for U50, U60 and U61 always, and for UNI, 770, 77S and IVA
      // only when some field in 98-114 is filled.
      if ( ( ( TIPO_MODELLO.equals("UNI") ||
                 TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S") || TIPO_MODELLO.equals("IVA") ) &&
                Util.esisteAlmenoUnCampo(recordB, 98, 114)
              ) ||
          ( TIPO_MODELLO.equals("U50") ||
            TIPO_MODELLO.equals("U60") || TIPO_MODELLO.equals("U61") )
          )
      {
        esitoTRecB = Util.aggRc(esitoTRecB, liquidaTRecBRappresentante());
      }

      // For UNI, more than one filled field among 124-130 only warns.
      if (TIPO_MODELLO.equals("UNI") &&
          Util.contaCampiPresenti(this.recordB, 124, 130) > 1) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                     this.codFiscDichiarante, "1319",
                                     "XXX24", "", "");
      }

      if (TIPO_MODELLO.equals("IVA") && BI(186) == 0) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                     this.codFiscDichiarante, "1016",
                                     "XXX86", "", "");
      }

      // Flag 15 also requires BI(186), the same requirement IVA returns always have.
      if (BI(15) == 1 && BI(186) == 0) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, this.codGravDatiIncoerenti,
                                     this.codFiscDichiarante, "1016",
                                     "XXX86", "", "");
      }

      // liquidaQuadriCompilati reloads codFiscDichiarante itself, so its diagnostics use the same
      // code as the others.
      esitoTRecB =
          Util.aggRc(esitoTRecB,
                     liquidaQuadriCompilati(modIVA, mod770, quadroFA,
                                            quadroCR));

      if ( !TIPO_MODELLO.equals("77S") &&
          BI(120) == 0) {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                     this.codFiscDichiarante, "1016",
                                     "XXX20", "", "");
      }

      // BI(210) and BS(208), BI(214) and BS(212), and BS(201) with BI(206), BS(208) with BI(210)
      // and BS(212) with BI(215) are pairwise presence checks, all reported only as warnings.
      if (
          BI(210) == 1 &&
          BS(208).trim().length() == 0)
      {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                     this.codFiscDichiarante, "1014", "XXY08", "", "");
      }

      if (
          BI(214) == 1 &&
          BS(212).trim().length() == 0)
      {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                     this.codFiscDichiarante, "1014", "XXY12", "", "");
      }

      if (
          BS(201).trim().length() != 0 &&
          BI(206) == 0)
      {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                     this.codFiscDichiarante, "1310", "XXY06", "", "");
      }

      if (
          BS(208).trim().length() != 0 &&
          BI(210) == 0)
      {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                     this.codFiscDichiarante, "1310", "XXY10", "", "");
      }

      if (
          BS(212).trim().length() != 0 &&
          BI(215) == 0)
      {
        esitoTRecB = Diagnostici.DIA(esitoTRecB, CODWARNING,
                                     this.codFiscDichiarante, "1310", "XXY15", "", "");
      }

      return esitoTRecB;
    }

    return esitoTRecB;

  }

  ///////////////////////////////////////////////////////////////////
  // Anagrafica //
  ///////////////////////////////////////////////////////////////////

  private int liquidaTRecBAnagrafica(
    ModelloIVA04 modIVA,
    Modello77004 mod770
    ) {

    int esito = 0;

    this.codFiscDichiarante = BS(2).trim();
    // A numeric code selects company-style rules, and the 770/77S personal block below runs only
    // for non-numeric codes.
    boolean codFiscNumerico =
        Util.isNumericoAssoluto(this.codFiscDichiarante);

    // IVA always needs BL(28) nonzero. The other non-770 types need it only when the IVA
    // declaration has module "00000001" and BI(15) is 1.
    if (TIPO_MODELLO.equals("IVA") && BL(28) == 0L) {
      esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                              this.codFiscDichiarante, "1096", "XXB28",
                              BS(28), "");
    }
    else if (!TIPO_MODELLO.equals("IVA") &&
             !TIPO_MODELLO.equals("770") &&
             !TIPO_MODELLO.equals("77S") &&
             modIVA != null &&
             modIVA.getDichiarazione().esisteModulo("00000001") &&
             BI(15) == 1 &&
             BL(28) == 0L) {
      esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                              this.codFiscDichiarante, "1096", "XXB28",
                              BS(28), "");
    }

    // BS(33) and BS(34) are optional, but when filled they must be entirely numeric.
    if (BS(33).trim().length() > 0) {
      if ( !Util.isNumericoAssoluto(BS(33).trim())) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1011", "XXB33", "", "");
      }
    }

    if (BS(34).trim().length() > 0) {
      if ( !Util.isNumericoAssoluto(BS(34).trim())) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1011", "XXB34", "", "");
      }
    }

    if (
        (TIPO_MODELLO.equals("UNI") &&
         BL(101) != 2L)
        || TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")
        )
    {

      // A blank value is reported as missing (1016), while "EE" is reported as an invalid value
      // (1012).
      if (BS(46).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB46",
                                BS(46), "");
      }
      else {

        if (BS(46).trim().equals("EE")) {
          esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1012", "XXB46",
                                  BS(46), "");
        }

      }

    }

    if (TIPO_MODELLO.equals("UNI") &&
        BL(101) != 2L) {

      if (BS(55).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB55",
                                "", "");
      }
      else {

        if (BS(55).trim().equals("EE")) {
          esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1012", "XXB55",
                                  BS(55), "");
        }
      }

    }

    if (TIPO_MODELLO.equals("UNI")) {

      if (BS(45).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB45",
                                "", "");
      }

      if (BS(46).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB46",
                                "", "");
      }

      // With no value in 58-66, fields 47 and 49 are required, and 47 must differ from 45. BS(49)
      // must also be a known code in ComuniProvincia, though an unknown code only warns. With
      // 58-66 filled, fields 59, 60 and 63 are required instead.
      if ( !Util.esisteAlmenoUnCampo(this.recordB, 58, 66)) {

        if (BS(47).trim().length() == 0) {
          esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016", "XXB47",
                                  "", "");
        }
        else if (BS(45).trim().length() !=
                 0 && BS(47).trim().length() != 0 &&
                 BS(45).trim().equals(BS(47).trim())) {
          esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1012", "XXB47",
                                  BS(47), "");
        }

        if (BS(49).trim().length() == 0) {
          esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016", "XXB49",
                                  "", "");
        }
        else if ( !ComuniProvincia.esisteCodCat(BS(49).trim())) {
          esito = Diagnostici.DIA(esito, CODWARNING,
                                  this.codFiscDichiarante,
                                  "1012", "XXB49",
                                  BS(49), "");
        }

      }

      if (BS(54).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB54",
                                "", "");
      }

      if (BS(55).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB55",
                                "", "");
      }

      if (BS(56).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB56",
                                "", "");
      }
      else if ( !ComuniProvincia.esisteCodCat(BS(56).trim())) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                this.codFiscDichiarante,
                                "1012", "XXB56",
                                BS(56), "");
      }

      if (Util.esisteAlmenoUnCampo(this.recordB, 58, 66)) {

        if (BS(59).trim().length() == 0) {
          esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016", "XXB59",
                                  "", "");
        }

        if (BI(60) == 0) {
          esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016", "XXB60",
                                  "", "");
        }
        else if ( !Util.esisteCodicePaeseEstero(BS(60))) {
          esito = Diagnostici.DIA(esito, CODWARNING,
                                  this.codFiscDichiarante,
                                  "1012", "XXB60", "", "");
        }

        if (BS(63).trim().length() == 0) {
          esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016", "XXB63",
                                  "", "");
        }

      }

      // A nonzero BL(50) must pass Util.controlloData. A zero value is not checked, and a failure
      // always uses CODGRAV, even for banchePoste.
      if (BL(50) != 0 &&
          !Util.controlloData(BS(50))) {
        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante, "1015", "XXB50", BS(50), "");
      }
    }

    if (
        ( TIPO_MODELLO.equals("770") ||
           TIPO_MODELLO.equals("77S") ) &&
        !codFiscNumerico )
    {
      if (BS(45).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB45",
                                "", "");
      }

      if (BS(46).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB46",
                                "", "");
      }

      String indirizzo =
          BS(46).trim();
      // BI(48) and BS(47) are required only when BS(46) is filled and not "EE"; a missing BI(48)
      // only warns.
      if ( !indirizzo.equals("EE") &&
          !Util.isNonValorizzato(indirizzo)) {
        if (BI(48) == 0) {
          esito = Diagnostici.DIA(esito, CODWARNING,
                                  this.codFiscDichiarante, "1016", "XXB48",
                                  "", "");
        }
        if (BS(47).trim().length() == 0) {
          esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016", "XXB47",
                                  "", "");
        }
      }

    }

    return esito;

  }

  ///////////////////////////////////////////////////////////////////
  // Anagrafica 2 per l'erede e i giacenti //
  ///////////////////////////////////////////////////////////////////

  private int liquidaTRecBAnagraficaEreditaGiacente() {

    int esito = 0;

    this.codFiscDichiarante = BS(2).trim();

    if (Util.isNumericoAssoluto(this.codFiscDichiarante)) {
      if (BL(2) == 0L) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1014", "XXB02",
                                "", "");
      }
    }
    else {
      if (this.codFiscDichiarante.length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1014", "XXB02",
                                "", "");
      }
    }

    if ( !Util.controlloCF(this.codFiscDichiarante)) {
      esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                              this.codFiscDichiarante, "1013", "XXB02",
                              this.codFiscDichiarante, "");
    }

    return esito;

  }

  ///////////////////////////////////////////////////////////////////
  // Codice fiscale //
  ///////////////////////////////////////////////////////////////////

  private int liquidaTRecBCF() {

    int esito = 0;
    int esitoTmp = 0;

    String codFisDitta = BS(2).trim();
    String tmpString = "";

    // Only codes longer than nine characters are compared with the "PROG REC N" marker. The prefix
    // is taken from the untrimmed BS(2), so leading blanks prevent a match.
    if (codFisDitta.length() > 9) {
      tmpString = BS(2).substring(0, 10);
    }

    boolean falsoCodFisProgRec =
        tmpString.equals("PROG REC N");
    boolean esistenzaCodiceFiscDitta =
        false, codiceFiscDittaCorretto = false;

    // For the marker value, both flags stay false and Util.controlloCF is never called on it.
    if ( !falsoCodFisProgRec) {
      esistenzaCodiceFiscDitta =
          Util.isNumericoAssoluto(codFisDitta);
      codiceFiscDittaCorretto = Util.controlloCF(codFisDitta);
    }

    // For U50, U60 and U61 a non-numeric code is always treated as incorrect, whatever controlloCF
    // said.
    if ( (TIPO_MODELLO.equals("U50") ||
          TIPO_MODELLO.equals("U60") || TIPO_MODELLO.equals("U61")) &&
        !esistenzaCodiceFiscDitta) {
      codiceFiscDittaCorretto = false;
    }

    boolean almenoUnoDitte = false;
    // UNI always, and 770, 77S and IVA with a non-numeric code, need fields 25 and 26. Every other
    // case needs field 27.
    if (TIPO_MODELLO.equals("UNI") ||
        ( (TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S") || TIPO_MODELLO.equals("IVA")) && !esistenzaCodiceFiscDitta)) {
      almenoUnoDitte = true;
    }

    // per banche e poste il codice fiscale non si controlla se
    // sono presenti i campi 25 e 26 oppure il campo 27
    boolean controllaCF = true;
    // For banchePoste, a filled 25 and 26 or a filled 27 switches off both the marker and the
    // controlloCF errors.
    if (banchePoste &&
        ( (BS(25).trim().length() != 0 &&
           BS(26).trim().length() != 0) || (BS(27).trim().length() != 0))) {
      controllaCF = false;
    }

    if (falsoCodFisProgRec && controllaCF) {
      esito = Diagnostici.DIA(esito, CODGRAV,
                              codFisDitta, "1016", "XXB02", "", "");
    }
    if ( (!falsoCodFisProgRec) && !codiceFiscDittaCorretto &&
        controllaCF) {
      esito = Diagnostici.DIA(esito, CODGRAV,
                              codFisDitta, "1013", "XXB02", codFisDitta,
                              "");
    }

    boolean controllaPresenza = true;

    // For banchePoste, a code that passed controlloCF also switches off the required-field checks
    // for 25, 26, 27, 38, 40 and 41.
    if (banchePoste && codiceFiscDittaCorretto) {
      controllaPresenza = false;
    }

    if (!almenoUnoDitte) {

      if (BS(27).trim().length() == 0 &&
          controllaPresenza) {
        esito = Diagnostici.DIA(esito, CODGRAV,
                                codFisDitta, "1016", "XXB27",
                                "", "");
      }

    }
    else {

      if (BS(25).trim().length() == 0 &&
          controllaPresenza) {
        esito = Diagnostici.DIA(esito, CODGRAV,
                                codFisDitta, "1016", "XXB25",
                                "", "");
      }
      if (BS(26).trim().length() == 0 &&
          controllaPresenza) {
        esito = Diagnostici.DIA(esito, CODGRAV,
                                codFisDitta, "1016", "XXB26",
                                "", "");
      }

    }
    // Field 27 may not appear together with 25 or with 26. Only one 1342 is reported even when all
    // three are filled.
    if (BS(25).trim().length() != 0 &&
        BS(27).trim().length() != 0) {
      esito = Diagnostici.DIA(esito, CODGRAV,
                              codFisDitta, "1342", "XXB", "", "");
    }
    else if (BS(26).trim().length() != 0 &&
             BS(27).trim().length() != 0) {
      esito = Diagnostici.DIA(esito, CODGRAV,
                              codFisDitta, "1342", "XXB", "", "");
    }

    // The name-field checks below use CODGRAV, or the lowered inconsistent-data gravity for
    // banchePoste.
    int CODGRAV2 = CODGRAV;
    if (banchePoste) {
      CODGRAV2 = this.codGravDatiIncoerenti;
    }

    ////////////////////////////////////////////////////////////////////
    // Persone fisiche //
    ////////////////////////////////////////////////////////////////////

    if (almenoUnoDitte) {

      if (BS(38).trim().length() == 0 &&
          controllaPresenza) {
        esitoTmp = Diagnostici.DIA(esitoTmp, CODGRAV2,
                                   this.codFiscDichiarante, "1016", "XXB38",
                                   "", "");
      }

      if (BL(40) == 0L && controllaPresenza) {
        esitoTmp = Diagnostici.DIA(esitoTmp, CODGRAV2,
                                   this.codFiscDichiarante, "1016", "XXB40",
                                   "", "");
      }

      if (BS(41).trim().length() == 0 && controllaPresenza) {
        esitoTmp = Diagnostici.DIA(esitoTmp, CODGRAV2,
                                   this.codFiscDichiarante, "1016", "XXB41",
                                   "", "");
      }

      // The three checks accumulate in esitoTmp and are merged into esito in one Util.aggRc call.
      esito = Util.aggRc(esito, esitoTmp);
    }

    return esito;

  }

  ///////////////////////////////////////////////////////////////////
  // Dati societa' //
  ///////////////////////////////////////////////////////////////////

  private int liquidaTRecBDatiSocieta() {
    int esito = 0;

    this.codFiscDichiarante = BS(2).trim();
    boolean codFiscNumerico =
        Util.isNumericoAssoluto(this.codFiscDichiarante);

    if (TIPO_MODELLO.equals("U50") ||
        TIPO_MODELLO.equals("U60") || TIPO_MODELLO.equals("U61")) {

      // Fields 78 and 79 go together: if either is nonzero, both are required.
      if (BL(78) != 0L ||
          BL(79) != 0L) {

        if (BL(78) == 0L) {
          esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016", "XXB78",
                                  "", "");
        }
        if (BL(79) == 0L) {
          esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016", "XXB79",
                                  "", "");
        }

      }

      if ( !Util.controlloMeseAnno(BS(68))) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1015", "XXB68",
                                BS(68), "");
      }

      if (BS(69).trim().length()
          == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB69",
                                "", "");
      }

      String estero = BS(70).trim();
      if ( !estero.equals("EE") && !Util.isNonValorizzato(estero)) {

        if (BS(71).trim().length() == 0) {
          esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016", "XXB71",
                                  "", "");
        }
        if (BI(72) == 0) {
          esito = Diagnostici.DIA(esito, CODWARNING,
                                  this.codFiscDichiarante, "1016", "XXB72",
                                  "", "");
        }

      }

      if ( !Util.controlloMeseAnno(BS(73))) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1015", "XXB73",
                                BS(73), "");
      }

      // se e' presente almeno uno dei campi 74-77 devono esserci tutti
      if (Util.esisteAlmenoUnCampo(this.recordB, 74, 77) &&
          BS(74).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB74",
                                "", "");
      }

      if (Util.esisteAlmenoUnCampo(this.recordB, 74, 77) &&
          BS(75).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB75",
                                "", "");
      }

      if (Util.esisteAlmenoUnCampo(this.recordB, 74, 77) &&
          BS(76).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB76",
                                "", "");
      }

      if (Util.esisteAlmenoUnCampo(this.recordB, 74, 77) &&
          BS(77).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB77",
                                "", "");
      }

      // Only a nonzero BI(87) is looked up in the foreign-country list; zero is allowed.
      if (BI(87) != 0 &&
          !Util.esisteCodicePaeseEstero(BS(87))) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1012",
                                "XXB87", "", "");
      }

    }

    if (
        (TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S")) &&
        codFiscNumerico )
    {

      if ( !Util.controlloMeseAnno(BS(68))) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1015", "XXB68",
                                BS(68), "");
      }

      if (BS(65).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB65",
                                "", "");
      }

      String estero = BS(70).trim();
      if ( !estero.equals("EE") && !Util.isNonValorizzato(estero)) {

        if (BS(71).trim().length() == 0) {
          esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016", "XXB71",
                                  "", "");
        }
        if (BI(72) == 0) {
          esito = Diagnostici.DIA(esito, CODWARNING,
                                  this.codFiscDichiarante, "1016", "XXB72",
                                  "", "");
        }

      }

      if ( !Util.controlloMeseAnno(BS(73))) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1015", "XXB73",
                                BS(73), "");
      }

      if (Util.esisteAlmenoUnCampo(this.recordB, 74, 77) &&
          BS(74).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB74",
                                "", "");
      }

      if (Util.esisteAlmenoUnCampo(this.recordB, 74, 77) &&
          BS(75).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB75",
                                "", "");
      }

      if (Util.esisteAlmenoUnCampo(this.recordB, 74, 77) &&
          BS(76).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1016", "XXB76",
                                "", "");
      }

      // In the 770/77S block, field 77 is tested with BI and only warns, unlike the U-model block.
      if (Util.esisteAlmenoUnCampo(this.recordB, 74, 77) &&
          BI(77) == 0) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                this.codFiscDichiarante, "1016", "XXB77",
                                "", "");
      }

      // A filled BS(32) must be a known activity code according to Util.esisteCodAtt.
      if (BS(32).trim().length() != 0 &&
          ! (Util.esisteCodAtt(BS(32)))) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1012", "XXB32",
                                BS(32), "");
      }
    }
    return esito;
  }

  ///////////////////////////////////////////////////////////////////
  // Protocollo //
  ///////////////////////////////////////////////////////////////////

  private int liquidaTRecBProtocollo() {
    int esito = 0;
    String[] esiti = new String[5];

    this.codFiscDichiarante = BS(2).trim();

    if (banchePoste) {

      esiti = controlloProtocolloBanchePoste(
          BS(5),
          BS(226),
          BD(227),
          this.getCodiceFornitura(),
          this.tipoFornitore,
          BI(233),
          BI(228),
          2003);

      // A slot 1 mismatch is reported only when slot 0 passed, so a bad protocol hides it. Slots
      // 2-4 are reported independently.
      if (esiti[0].equals("1070")) {

        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante,
                                esiti[0], "XXB05", "", "");

      }
      else if (esiti[1].equals("1071")) {

        esito = Diagnostici.DIA(esito, CODWARNING,
                                this.codFiscDichiarante,
                                esiti[1], "XXB05", "", "");

      }

      if (esiti[2].equals("1072")) {

        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante,
                                esiti[2], "XXY06", "", "");

      }

      if (esiti[3].equals("1073")) {

        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante,
                                esiti[3], "XXY07", "", "");

      }

      if (esiti[4].equals("1095")) {

        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante,
                                esiti[4], "XXY08", "", "");

      }

    }
    else {

      if (BS(5).trim().length() != 0) {

        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante, "1300", "XXB05",
                                "", "");

      }

    }

    // Repeats the 25-character protocol rules of the static validator with a fixed year of 2003,
    // so years 2002-2007 pass. It does not check the supplier type or codFornitura, and the
    // else-if chain stops at the first failure, so a single 1070 is raised.
    if (this.tipoFornitore == 7 &&
        BS(224).trim().length() != 0) {

      String protocollo =
          BS(224).trim();

      if (protocollo.length() == 25) {

        String supCodFornitura = protocollo.substring(0, 5);
        String progTel = protocollo.substring(5, 10);
        String uscitaTelem = protocollo.substring(10, 13);
        String dataInvio = protocollo.substring(13, 21);
        String progrPois = protocollo.substring(21, 25);
        double anno = 2003;

        if (!Util.isNumericoAssoluto(supCodFornitura) ||
            supCodFornitura.equals("00000")) {
          esito = Diagnostici.DIA(esito, CODGRAV,
                                  this.codFiscDichiarante,
                                  "1070", "XXY24", "", "");
        }
        else if (!Util.isNumericoAssoluto(progTel) ||
                 progTel.equals("00000")) {
          esito = Diagnostici.DIA(esito, CODGRAV,
                                  this.codFiscDichiarante,
                                  "1070", "XXY24", "", "");
        }
        else if (!uscitaTelem.equals("UNI") &&
                 !uscitaTelem.equals("SCE") &&
                 !uscitaTelem.equals("SCS") &&
                 !uscitaTelem.equals("IVA") &&
                 !uscitaTelem.equals("730") &&
                 !uscitaTelem.equals("U50") &&
                 !uscitaTelem.equals("U60") &&
                 !uscitaTelem.equals("U61") &&
                 !uscitaTelem.equals("770") &&
                 !uscitaTelem.equals("77S")) {
          esito = Diagnostici.DIA(esito, CODGRAV,
                                  this.codFiscDichiarante,
                                  "1070", "XXY24", "", "");
        }
        else if (!Util.isNumericoAssoluto(dataInvio) ||
               !Util.
               controlloData(dataInvio) ||
               dataInvio.equals("00000000")
               ) {
          esito = Diagnostici.DIA(esito, CODGRAV,
                                  this.codFiscDichiarante,
                                  "1070", "XXY24", "", "");
        }
        else if ((Util.
                  valoreDouble(dataInvio.substring(4, 8)) !=
                  anno) &&
                 (Util.valoreDouble(dataInvio.substring(4, 8)) !=
                  anno - 1) &&
                 (Util.valoreDouble(dataInvio.substring(4, 8)) !=
                  anno + 1) &&
                 (Util.valoreDouble(dataInvio.substring(4, 8)) !=
                  anno + 2) &&
                 (Util.valoreDouble(dataInvio.substring(4, 8)) !=
                  anno + 3) &&
                 (Util.valoreDouble(dataInvio.substring(4, 8)) !=
                  anno + 4)
            ) {
          esito = Diagnostici.DIA(esito, CODGRAV,
                                  this.codFiscDichiarante,
                                  "1070", "XXY24", "", "");
        }
        else if (!Util.isNumericoAssoluto(progrPois)) {
          esito = Diagnostici.DIA(esito, CODGRAV,
                                  this.codFiscDichiarante,
                                  "1070", "XXY24", "", "");
        }

      }
      else {
        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante,
                                "1070", "XXY24", "", "");
      }

    }

    return esito;
  }

  ////////////////////////////////////////////////////////////////////
  // Rappresentante firmatario //
  ////////////////////////////////////////////////////////////////////

  private int liquidaTRecBRappresentante() {
    int esito = 0;

    this.codFiscDichiarante = BS(2).trim();
    String codFiscRappresentante = BS(98).trim();

    // True when both field groups 98-99 and 101-108 pass Util.esistenzaTuttiCampi. It decides
    // whether a blank BS(98) is reported for banchePoste.
    boolean almenoUnoTerzaFiducia =
         Util.esistenzaTuttiCampi(recordB, 98, 99, true) &&
         Util.esistenzaTuttiCampi(recordB, 101, 108, true);

    if (!banchePoste) {

      if (codFiscRappresentante.length() == 0) {
        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante, "1014", "XXB98", "", "");
      }

      if (BS(104).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante, "1016", "XXX04", "", "");
      }

      if (BS(105).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante, "1016", "XXX05", "", "");
      }

      if (BS(106).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante, "1016", "XXX06", "", "");
      }

      if (BI(107) == 0) {
        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante, "1016", "XXX07", "", "");
      }

      if (BS(108).trim().length() == 0) {
        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante, "1016", "XXX08", "", "");
      }

    }
    else {

      if (!almenoUnoTerzaFiducia &&
          codFiscRappresentante.length() == 0) {
        esito = Diagnostici.DIA(esito, codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1014",
                                "XXB98", "", "");
      }

      if (codFiscRappresentante.length() == 0) {
        if (BS(104).trim().length() == 0) {
          esito = Diagnostici.DIA(esito, codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016",
                                  "XXX04", "", "");
        }

        if (BS(105).trim().length() == 0) {
          esito = Diagnostici.DIA(esito, codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016",
                                  "XXX05", "", "");
        }

        if (BS(106).trim().length() == 0) {
          esito = Diagnostici.DIA(esito, codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016",
                                  "XXX06", "", "");
        }

        if (BI(107) == 0) {
          esito = Diagnostici.DIA(esito, codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016",
                                  "XXX07", "", "");
        }

        if (BS(108).trim().length() == 0) {
          esito = Diagnostici.DIA(esito, codGravDatiIncoerenti,
                                  this.codFiscDichiarante, "1016",
                                  "XXX08", "", "");
        }

      }

      // With the group present and BS(98) filled and valid under controlloCF, banchePoste returns
      // get a 1326 warning.
      if (almenoUnoTerzaFiducia &&
          codFiscRappresentante.length() != 0 &&
          Util.controlloCF(codFiscRappresentante)) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                this.codFiscDichiarante,
                                "1326", "XXB", "", "");
      }
    }

    if (BI(101) == 0) {
      esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                              this.codFiscDichiarante, "1016",
                              "XXX01", "", "");
    }

    // For IVA, BI(101) == 9 needs BL(99), reported at the confirmation gravity; BI(101) == 3 or 4
    // needs BI(103).
    if (TIPO_MODELLO.equals("IVA") &&
        BI(101) == 9 &&
        BL(99) == 0L) {
      esito = Diagnostici.DIA(esito, this.codGravConferma,
                              this.codFiscDichiarante, "1016",
                              "XXB99", "", "");
    }

    if (TIPO_MODELLO.equals("IVA") &&
        BI(103) == 0 &&
        (BI(101) == 3 || BI(101) == 4)) {
      esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                              this.codFiscDichiarante,
                              "1016",
                              "XXX03", "", "");
    }

    if (BS(114).trim().length()
        > 0 && !Util.isNumericoAssoluto(BS(114).trim())) {
      esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                              this.codFiscDichiarante, "1011",
                              "XXX14", "", "");
    }

    // For UNI and IVA, a nonzero BI(116) needs BL(115) set and BL(117) zero. A positive BL(117)
    // with BI(116) set is reported again under the field-117 tag.
    if (TIPO_MODELLO.equals("UNI") || TIPO_MODELLO.equals("IVA")) {
      if (
          BI(116) != 0 &&
          ( BL(115) == 0L ||
           BL(117) != 0L
           ))
      {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1019",
                                "XXX16", BI(116), "");
      }

      if (BL(117) > 0L &&
          BI(116) != 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante, "1019",
                                "XXX17", BL(117), "");
      }

    }

    return esito;

  }

  ////////////////////////////////////////////////////////////////////
  // Tipo di fornitore e dati collegati //
  ////////////////////////////////////////////////////////////////////

  private int liquidaTRecBTipoFornitore() {

    int esito = 0;

    this.codFiscDichiarante = BS(2).trim();
    String codFornitore = AS(5).
        trim();
    String codRappresentante = BS(98).trim();
    String codFornMezziProp = BS(201).trim();
    boolean protFirmaPresente = Util.esisteAlmenoUnCampo(recordB, 201,
        206);
    // The supplier code matches if it equals either the declarant's or the representative's code.
    // Only type 10 uses this, and it requires the signature block when neither matches.
    boolean coincidenza =
        ( (codFornitore.equals(codFiscDichiarante) || codFornitore.equals(codRappresentante)));

    if (this.tipoFornitore == 10 && !coincidenza &&
        !protFirmaPresente) {
      esito = Diagnostici.DIA(esito, CODGRAV,
                              this.codFiscDichiarante,
                              "1303", "XXB", "", "");
    }

    // Types 3 and 5 always need the signature block, and BI(202) inside it.
    if ( (this.tipoFornitore == 3 || this.tipoFornitore == 5) && !protFirmaPresente) {
      esito = Diagnostici.DIA(esito, CODGRAV,
                              this.codFiscDichiarante,
                              "1303", "XXB", "", "");
    }

    // Types 6 and 9 need an 11-digit numeric declarant code. The supplier code must equal the
    // declarant code or the code in BS(201).
    if (
        ( (this.tipoFornitore == 6) || (this.tipoFornitore == 9) ) ) {
      if ( !Util.
          isNumericoAssoluto(this.
                             codFiscDichiarante) ||
          this.codFiscDichiarante.length() != 11) {
        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante,
                                "1305", "XXB02", this.codFiscDichiarante,
                                "");
      }

      if ( !codFornitore.equals(this.codFiscDichiarante) &&
          !codFornitore.equals(codFornMezziProp)) {
        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante, "1306",
                                "XXB02", "", "");
      }

    }

    // Types 7 and 8 need BS(229).
    if ( (this.tipoFornitore == 7 || this.tipoFornitore == 8) &&
        BS(229).trim().length() == 0) {
      esito = Diagnostici.DIA(esito, CODGRAV,
                              this.codFiscDichiarante,
                              "1016", "XXY29", "", "");
    }

    // When any signature field is filled, BS(201) must have a value. BI(203) and BI(204) must not
    // be both 1 or both 0, and BI(205) is required.
    if (protFirmaPresente) {
      if (Util.isNonValorizzato(codFornMezziProp)) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante,
                                "1074", "XXY01", "", "");
      }

      if ( ( (this.tipoFornitore == 3) || (this.tipoFornitore == 5)) && BI(202) == 0) {
        esito = Diagnostici.DIA(esito, CODGRAV,
                                this.codFiscDichiarante,
                                "1304", "XXY02", "", "");
      }

      if (BI(203) == 1 && BI(204) == 1) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante,
                                "1307", "XXY03", "", "");
      }
      else if (BI(203) == 0 &&
               BI(204) == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante,
                                "1308", "XXY03", "", "");

      }
      if (BI(205) == 0) {
        esito = Diagnostici.DIA(esito, this.codGravDatiIncoerenti,
                                this.codFiscDichiarante,
                                "1309", "XXY05", "", "");
      }
    }

    return esito;
  }

  ////////////////////////////////////////////////////////////////////
  // Record di coda //
  ////////////////////////////////////////////////////////////////////

  public int liquidaTRecZ(int[] numQuadriCompilati) {

    int esito = 0;
    String codFisDitta = "ZZZZZZZZZZZZZZZZ";

    // ZD(3) is compared with slot 0 for every model type.
    if (ZD(3) != numQuadriCompilati[CTR_B_INDEX]) {
      esito = Diagnostici.DIA(esito, CODWARNING,
                              codFisDitta, "1018", "XXZ03", ZD(3),
                              numQuadriCompilati[CTR_B_INDEX]);

    }

    // For UNI and the U models, ZD(4..12) map to slots 1, 2, 3, 7, 15, 16, 17, 18 and 19. For
    // example, ZD(7) is compared with slot 7, not slot 4.
    if (TIPO_MODELLO.equals("UNI") ||
        TIPO_MODELLO.equals("U50") ||
        TIPO_MODELLO.equals("U60") || TIPO_MODELLO.equals("U61")) {
      if (ZD(4) != numQuadriCompilati[CTR_C_INDEX]) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                codFisDitta, "1018", "XXZ04", ZD(4),
                                numQuadriCompilati[CTR_C_INDEX]);
      }

      if (ZD(5) != numQuadriCompilati[CTR_D_INDEX]) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                codFisDitta, "1018", "XXZ05", ZD(5),
                                numQuadriCompilati[CTR_D_INDEX]);
      }

      if (ZD(6) != numQuadriCompilati[CTR_E_INDEX]) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                codFisDitta, "1018", "XXZ06", ZD(6),
                                numQuadriCompilati[CTR_E_INDEX]);
      }

      if (ZD(7) != numQuadriCompilati[CTR_I_INDEX]) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                codFisDitta, "1018", "XXZ07", ZD(7),
                                numQuadriCompilati[CTR_I_INDEX]);
      }

      if (ZD(8) != numQuadriCompilati[CTR_Q_INDEX]) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                codFisDitta, "1018", "XXZ08", ZD(8),
                                numQuadriCompilati[CTR_Q_INDEX]);
      }

      if (ZD(9) != numQuadriCompilati[CTR_R_INDEX]) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                codFisDitta, "1018", "XXZ09", ZD(9),
                                numQuadriCompilati[CTR_R_INDEX]);
      }

      if (ZD(10) != numQuadriCompilati[CTR_S_INDEX]) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                codFisDitta, "1018", "XXZ10", ZD(10),
                                numQuadriCompilati[CTR_S_INDEX]);
      }

      if (ZD(11) != numQuadriCompilati[CTR_T_INDEX]) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                codFisDitta, "1018", "XXZ11", ZD(11),
                                numQuadriCompilati[CTR_T_INDEX]);
      }

      if (ZD(12) != numQuadriCompilati[CTR_U_INDEX]) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                codFisDitta, "1018", "XXZ12", ZD(12),
                                numQuadriCompilati[CTR_U_INDEX]);
      }

    }

    // IVA and 770 compare only ZD(4) with slot 1. 77S compares ZD(4..7) with slots 1 to 4.
    if (TIPO_MODELLO.equals("IVA") ||
        TIPO_MODELLO.equals("770")
        ) {
      if (ZD(4) != numQuadriCompilati[CTR_RECVAR_INDEX]) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                codFisDitta, "1018", "XXZ04", ZD(4),
                                numQuadriCompilati[CTR_RECVAR_INDEX]);
      }
    }

    if (TIPO_MODELLO.equals("77S")) {

      if (ZD(4) != numQuadriCompilati[CTR_RECVAR_INDEX]) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                codFisDitta, "1018", "XXZ04", ZD(4),
                                numQuadriCompilati[CTR_RECVAR_INDEX]);
      }

      if (ZD(5) != numQuadriCompilati[CTR_F_INDEX]) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                codFisDitta, "1018", "XXZ05", ZD(5),
                                numQuadriCompilati[CTR_F_INDEX]);
      }

      if (ZD(6) != numQuadriCompilati[CTR_G_INDEX]) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                codFisDitta, "1018", "XXZ06", ZD(6),
                                numQuadriCompilati[CTR_G_INDEX]);
      }

      if (ZD(7) != numQuadriCompilati[CTR_H_INDEX]) {
        esito = Diagnostici.DIA(esito, CODWARNING,
                                codFisDitta, "1018", "XXZ07", ZD(7),
                                numQuadriCompilati[CTR_H_INDEX]);
      }

    }

    return esito;
  }

  /** Restituisce il numero di modulo formattato su otto cifre.
   */
  public String mod(int nValue) {
    return (Util.formNum(8, nValue));
  }

  /** Restituisce la massima occorrenza di un quadro.
   *  @param nomeQuadro Codice del quadro per cui occorre fornire il valore.
   */
  public int numeroModuliQuadro(String nomeQuadro) {
    return dich.maxModuliDaQuadro(nomeQuadro);
  }

  public void setBanchePoste(boolean bp) {
    this.banchePoste = bp;
  }

  public void setTipoFornitore(int tipoFornitore) {
    this.tipoFornitore = tipoFornitore;
  }

  /**
   * Reports a 1052 for each given field that appears on any module after the first. Each code is
   * eight characters, two for the section and six for the field, with the module number appended
   * as eight digits.
   */
  protected int soloSulPrimoModulo(String[] codiciCampi,
                                   String codFisc) {

    int esito = 0;
    // A null array returns 0 without reporting. Codes of any other length are printed to standard
    // output and skipped.
    if (codiciCampi == null)
      return esito;

    for (String campo : codiciCampi) {
      if (campo.length() == 8) {

        String codQuadro = campo.substring(0, 2);
        String codCampo = campo.substring(2, 8);

        // The highest module count of the section limits the scan. If the section has one module
        // or none, the inner loop does not run.
        int maxModuli = dich.maxModuliDaQuadro(codQuadro);

        // il campo e' ammesso solo sul primo modulo
        for (int i = 1 + 1; i <= maxModuli; i++) {

          String mod = Util.formNum(8, i);
          if (dich.esisteCampo(campo + mod)) {
            esito = Diagnostici.DIA(esito,
                                    codGravDatiIncoerenti,
                                    codFisc, "1052",
                                    codQuadro + codCampo + mod,
                                    "", "", "", "");
          }

        }

      }
      else {
        System.out.println(
            "!!!ERRORE!!! - soloSulPrimoModulo(...): formato del codice campo errato: " +
            campo);
      }
    }

    return esito;
  }

} // Liquidatore
