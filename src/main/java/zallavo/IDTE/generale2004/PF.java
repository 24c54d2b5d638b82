/*
 * Computes figures from the data held in a Modello. These are a surcharge chosen by region, a
 * capped credit, several deductions looked up from income-band tables, deductions per family row,
 * supplementary pension amounts and a bracketed gross tax. Most methods take a nomeQuadro
 * selector: "730001", "730002" or "UPF". The selector decides which field keys, section prefixes
 * and row ranges are read. Keys join a section prefix, a three-digit row, a column code and a
 * module suffix from Util.formNum(8, nm), and loops run up to maxModuliDaQuadro modules.
 * CFfamiliariScartati and detrazioneConiuge are set by the caller and read by
 * liquidaDetrazioniFamiliari.
 */
package zallavo.IDTE.generale2004;

import java.util.Enumeration;
import java.util.Vector;

public class PF {
  /**
   * Source of every field value the methods read, supplied by the constructor.
   */
  Modello modello;
  /**
   * Codes that restituisciCFfamiliariScartati checks. It must be non-null before
   * liquidaDetrazioniFamiliari runs when assistenza is false, because elements() is called on it.
   */
  public Vector CFfamiliariScartati;
  /**
   * Java defaults this to false. While false, the 730 selectors in liquidaDetrazioniFamiliari get
   * zero for the first result and for yyyy_quotaex.
   */
  public boolean detrazioneConiuge;
  /**
   * Evaluated once, when the instance is built. It changes the family count source, the
   * discard-list check and the month-based child count.
   */
  boolean assistenza = BaseTelem.currentSystem == BaseTelem.ASSISTENZA;

  public PF(Modello m) {
    modello = m;
  }

  /**
   * Same as the three-argument form with verificaEsenzione set to true.
   */
  public double liquidaAddizionaleRegionale(String nomeQuadro, double redImp) {
    return liquidaAddizionaleRegionale(nomeQuadro, redImp, true);
  }
  /**
   * Finds the region code from a province field via restituisciRegione, then picks a rate scheme
   * by that code. An unmatched province ("99") or an unknown selector (regione left as " ") falls
   * through to 0. Every non-zero result passes through Math.round, so it is a whole number stored
   * as a double.
   */
  public double liquidaAddizionaleRegionale(String nomeQuadro, double redImp, boolean verificaEsenzione) {
    double ds = 0, red1 = 0, red2a = 0, red2b = 0, red3 = 0;
    String NumRigo = "00000001";
    String nomeQuadroInps = "";
    String regione = " ";
    // Rows scanned per module in the region "10" branch: 3 for the 730 selectors and 4 for UPF.
    int nq = 3;

    if (nomeQuadro.equals("730001")) {
      nomeQuadroInps = "CD";
      regione = restituisciRegione(modello.BS(33));
      ds = modello.BD(35);
      red1 = modello.D("PL006001" + NumRigo);
      red2a = modello.D("PL008001" + NumRigo);
      red2b = modello.D("PL009001" + NumRigo);
    }
    else if (nomeQuadro.equals("730002")) {
      nomeQuadroInps = "CC";
      regione = restituisciRegione(modello.BS(81));
      ds = modello.BD(83);
      red1 = modello.D("PL006002" + NumRigo);
      red2a = modello.D("PL008002" + NumRigo);
      red2b = modello.D("PL009002" + NumRigo);
    }
    else if (nomeQuadro.equals("UPF")) {
      nomeQuadroInps = "RC";
      regione = restituisciRegione(modello.BS(55));
      ds = modello.D("RV002001" + NumRigo);
      red1 = modello.D("RN001002" + NumRigo);
      red2a = modello.D("RN004001" + NumRigo);
      red2b = modello.D("RN004001" + NumRigo);
      nq = 4;
    }
    // A flat 0.9% on the whole redImp; for example, 20000 gives 180.
    if (regione.equals("01") || regione.equals("02") || regione.equals("03") || regione.equals("04") ||
        regione.equals("05") || regione.equals("06") || regione.equals("07") || regione.equals("08") ||
        regione.equals("09") || regione.equals("12") || regione.equals("15") || regione.equals("16") ||
        regione.equals("17") || regione.equals("18") || regione.equals("20")) {
      return Math.round(redImp * 0.009);
    }
    else if (regione.equals("14")) {
      return Math.round(redImp * 0.014);
    }
    else if (regione.equals("13")) {
      if (redImp > 10329.14) {
        return Math.round(redImp * 0.014);
      }
      else {
        return Math.round(redImp * 0.009);
      }
    }
    else if (regione.equals("19")) {
      if (redImp > 10329.14) {
        return Math.round(redImp * 0.011);
      }
      else {
        return Math.round(redImp * 0.009);
      }
    }
    else if (regione.equals("11")) {
      double impR = 0;
      if (redImp <= 15493.71) {
        impR = Math.round(redImp * 0.009);
      }
      else if (redImp > 15493.71 && redImp <= 30987.41) {
        impR = Math.round(139.44 +
                          (redImp - 15493.71) * 0.0191);
      }
      else if (redImp > 30987.41 && redImp <= 69721.68) {
        impR = Math.round(435.37 +
                          (redImp - 30987.41) * 0.036);
      }
      else if (redImp > 69721.68) {
        impR = Math.round(1829.8 +
                          (redImp - 69721.68) * 0.04);
      }
      return impR;
    }
    else if (regione.equals("21")) {
      double impR = 0;
      // When ds is 1 and redImp is at most 30987.41, the flat 0.9% applies and the brackets are
      // skipped.
      if (ds==1.0 && redImp <= 30987.41) {
        return Math.round(redImp * 0.009);
      }
      // Marginal brackets starting at 1.2%, with 123.95 = 10329.14 × 0.012. For example, 12000
      // gives 123.95 + 1670.86 × 0.013 = 145.67, which rounds to 146.
      if (redImp <= 10329.14) {
        impR = Math.round(redImp * 0.012);
      }
      else if (redImp > 10329.14 && redImp <= 15493.71) {
        impR = Math.round(123.95 +
                          (redImp - 10329.14) * 0.013);
      }
      else if (redImp > 15493.71 && redImp <= 69721.68) {
        impR = Math.round(191.09 +
                          (redImp - 15493.71) * 0.014);
      }
      else if (redImp > 69721.68) {
        impR = Math.round(950.28 +
                          (redImp - 69721.68) * 0.019);
      }
      return impR;
    }
    else if (regione.equals("10")) {
      double impR = 0;
      double ds0 = 0;
      double ds0a = 0;
      double ds0b = 0;
      // Sums column 004 (read through modello.L) over the nq rows of every module of the section.
      // ds0a takes rows whose column 001 is 1, and ds0b takes rows whose column 001 is 0 or 1.
      int maxNumModuli = modello.getDichiarazione().maxModuliDaQuadro(
          nomeQuadroInps);
      for (int nm = 1; nm <= maxNumModuli; nm++) {
        String str = Util.formNum(8, nm);

        for (int nr = 1; nr <= nq; nr++) {
          String nr1 = Util.formNum(3, nr);
          String nomeQuadroInpsM = nomeQuadroInps + nr1;

            if (modello.D(nomeQuadroInpsM + "001" + str) == 1.0) {
            ds0a += modello.L(nomeQuadroInpsM + "004" + str);
          }
            if ( (modello.D(nomeQuadroInpsM + "001" + str) == 0.0) ||
                (modello.D(nomeQuadroInpsM + "001" + str) == 1.0) ) {
            ds0b += modello.L(nomeQuadroInpsM + "004" + str);
          }

        }
      }
      // First exemption, checked only when verificaEsenzione is true. It needs red1 - red2a ≤
      // 10329.14 and red1 - red2b - ds0a ≤ 0, and it yields the flat 0.9%.
      if (verificaEsenzione) {
        if ( ( (red1 - red2a) <= 10329.14) && (red1 - red2b - ds0a) <= 0.0) {
          return Math.round(redImp * 0.009);
        }
      }
      // Second exemption, checked whatever verificaEsenzione is. It needs ds equal to 1 and uses
      // ds0b in place of ds0a.
      if (ds==1.0 && ( (red1 - red2a) <= 10329.14) && (red1 - red2b - ds0b) <= 0.0) {
        return Math.round(redImp * 0.009);
      }
      // Marginal brackets, with 185.92 = 15493.71 × 0.012 and 387.34 = 185.92 + 15493.70 × 0.013.
      // For example, 40000 gives 387.34 + 9012.59 × 0.014 = 513.52, which rounds to 514.
      if (redImp <= 15493.71) {
        impR = Math.round(redImp * 0.012);
      }
      else if (redImp > 15493.71 && redImp <= 30987.41) {
        impR = Math.round(185.92 +
                          (redImp - 15493.71) * 0.013);
      }
      else if (redImp > 30987.41) {
        impR = Math.round(387.34 +
                          (redImp - 30987.41) * 0.014);
      }
      return impR;
    }
    else {
      return 0.0;
    }
  }

  /**
   * Sums one credit per scanned row, taking the smaller of a proportional share and the row's
   * column 004 cap, then caps the total at imp4. The 730 selectors scan only row 8, and UPF scans
   * rows 1 to 5, in every module of the section.
   */
  public double liquidaCreditoRedditiEsteri(String nomeQuadro) {
    String NumRigo = "00000001";
    String nomeQuadroInps = "";
    String nomeQuadroInpsM;
    String nr1;
    double debito = 0;
    double reddito = 0;
    double ds = 0;
    double imp1 = 0;
    double imp2 = 0;
    double imp3 = 0;
    double imp4 = 0;
    double impTotale = 0;
    double red_tot = 0;
    double red_primo = 0;
    double red_secondo = 0;
    double ris = 0;
    int nr_prima = 0;
    int nr_ultima = 0;

    String str;
    if (nomeQuadro.equals("730001")) {
      nomeQuadroInps = "FD";
      nr_prima = 8;
      nr_ultima = 8;
      red_primo = modello.D("PL006001" + NumRigo);
      red_secondo = modello.D("PL007001" + NumRigo);
      ris = modello.D("PL012001" + NumRigo);
      imp4 = modello.D("PL023001" + NumRigo);
    }
    else if (nomeQuadro.equals("730002")) {
      nomeQuadroInps = "FC";
      nr_prima = 8;
      nr_ultima = 8;
      red_primo = modello.D("PL006002" + NumRigo);
      red_secondo = modello.D("PL007002" + NumRigo);
      ris = modello.D("PL012002" + NumRigo);
      imp4 = modello.D("PL023002" + NumRigo);
    }
    else if (nomeQuadro.equals("UPF")) {
      nomeQuadroInps = "CR";
      nr_prima = 1;
      nr_ultima = 5;
      imp4 = modello.D("RN022001" + NumRigo);
    }

    int maxNumModuli = modello.getDichiarazione().maxModuliDaQuadro(nomeQuadroInps);
    for (int nm = 1; nm <= maxNumModuli; nm++) {
      str = Util.formNum(8, nm);

      for (int nr = nr_prima; nr <= nr_ultima; nr++) {
        nr1 = Util.formNum(3, nr);

        nomeQuadroInpsM = nomeQuadroInps + nr1;

        double colCRXXXinps2001 = modello.D(nomeQuadroInpsM + "001" + str);
        double colCRXXXinps2002 = modello.D(nomeQuadroInpsM + "002" + str);
        double colCRXXXinps2004 = modello.D(nomeQuadroInpsM + "004" + str);
        // reddito and the cap both start from column 004. reddito keeps the uncapped value even
        // when the UPF step below lowers colCRXXXinps2004.
        reddito = modello.D(nomeQuadroInpsM + "004" + str);
        debito = modello.D(nomeQuadroInpsM + "005" + str);
        // For UPF, a positive percentage in the MR section's column 004 lowers the cap to
        // round(column 002 × percentage / 100). For example, 1000 at 30 gives 300.
        if (nomeQuadro.equals("UPF")) {
           double colCRXXXinps2004_1 = modello.D("MR" + nr1 + "004" + str);
            if (colCRXXXinps2004_1 > 0.0) {
              colCRXXXinps2004 = Math.min(colCRXXXinps2004,  Math.round(colCRXXXinps2002* colCRXXXinps2004_1 / 100));
          }
        }
        // Non-UPF rows whose column 001 holds 2002 replace the row's own income and debt with
        // red_primo + red_secondo and ris.
        if (colCRXXXinps2001 == 2002.0 && !nomeQuadro.equals("UPF")) {
          reddito = red_primo + red_secondo;
          debito = ris;
        }
        // The share is column 002 / reddito × debito. For example, 1000 / 20000 × 4000 = 200, and
        // a cap of 150 gives 150. A reddito of zero or less adds 0, which also avoids dividing by
        // zero.
        if (reddito > 0.0) {
          ds = Math.round(Math.min( (colCRXXXinps2002 / reddito) * debito,
                                   colCRXXXinps2004));
        }
        else {
          ds = 0.0;
        }
        impTotale += ds;

      }
    }
    // The total can never exceed imp4, so an imp4 of 0 yields 0 whatever the rows hold.
    impTotale = Math.min(impTotale, imp4);
    return impTotale;
  }

  /**
   * Runs a chain of checks, and any failing check returns 0. Only when all pass is imp1 passed
   * with the impi/impr tables to Util.restituisciValoreIntervallo.
   */
  public double liquidaDetrazioneDeter(String nomeQuadro) {

    String nomeQuadroInps = "";
    String nomeQuadroInpsRC = "";
    String nomeQuadroInpsXC = "";
    double imp1 = 0;
    double imp2 = 0;
    double imp3 = 0;
    double imp4 = 0;
    int nrighi = 0;
    int nr_prima = 0;
    int nr_ultima = 0;
    String numRigo = "00000001";

    double r1 = 0;
    double r2 = 0;

    // impi holds thresholds and impr the matching amounts, paired by index. The last threshold,
    // 6197, is also the ceiling checked on r2 further down.
    double[] impi = new double[] {
        0, 4700, 5165, 5681, 6197};
    double[] impr = new double[] {
        0, 207, 155, 104, 52};

    if (nomeQuadro.equals("730001")) {
      nomeQuadroInps = "CD";
      imp1 = modello.D("PL006001" + numRigo);

      imp2 = modello.D("PL009001" + numRigo);
      imp3 = modello.D(nomeQuadroInps + "004001" + numRigo);
      imp4 = modello.D("PL004001" + numRigo);
      nrighi = 3;
      nr_prima = 5;
      nr_ultima = 7;
      nomeQuadroInpsRC = "RC";
      nomeQuadroInpsXC = "XC";
    }
    if (nomeQuadro.equals("730002")) {
      nomeQuadroInps = "CC";
      imp1 = modello.D("PL006002" + numRigo);

      imp2 = modello.D("PL009002" + numRigo);
      imp3 = modello.D(nomeQuadroInps + "004001" + numRigo);
      imp4 = modello.D("PL004002" + numRigo);
      nrighi = 3;
      nr_prima = 5;
      nr_ultima = 7;
      nomeQuadroInpsRC = "SC";
      nomeQuadroInpsXC = "YC";
    }
    if (nomeQuadro.equals("UPF")) {
      nomeQuadroInps = "RC";
      imp1 = modello.D("RN001002" + numRigo);

      imp2 = modello.D("RN004001" + numRigo);
      imp3 = modello.D(nomeQuadroInps + "006001" + numRigo);
      imp4 = modello.D("RB011008" + numRigo);
      nrighi = 4;
      nr_prima = 7;
      nr_ultima = 8;
      nomeQuadroInpsRC = "RC";
      nomeQuadroInpsXC = "XC";
    }
    int maxNumModuli = modello.getDichiarazione().maxModuliDaQuadro(nomeQuadroInps);
    // imp4 must equal imp2 and differ from imp1, and imp3 must be below 365. All three are
    // compared as exact doubles.
    if (imp4 != imp2) {
      return 0;
    }
    if (imp4 == imp1) {
      return 0;
    }
    if (imp3 >= 365.00) {
      return 0;
    }

    // Every module is checked. A row in 1..nrighi with positive column 004 and column 001 of 0 or
    // 1 disqualifies the result. So does a row in nr_prima..nr_ultima with positive column 002 and
    // column 001 other than 1.
    for (int nm = 1; nm <= maxNumModuli; nm++) {
      String str = Util.formNum(8, nm);

      for (int nr = 1; nr <= nrighi; nr++) {
        String nr1 = Util.formNum(3, nr);

        String nomeQuadroInpsr = nomeQuadroInps + nr1;

        double red = modello.D(nomeQuadroInpsr + "004" + str);
        double l1 = modello.D(nomeQuadroInpsr + "001" + str);

        if (red > 0.0 && (l1 == 0.0 || l1 == 1.0)) {
          return 0;
        }
      }
      for (int nr = nr_prima; nr <= nr_ultima; nr++) {
        String nr1 = Util.formNum(3, nr);

        String nomeQuadroInpsr = nomeQuadroInps + nr1;

        double ded = modello.D(nomeQuadroInpsr + "002" + str);

        if (ded > 0.0 && modello.D(nomeQuadroInpsr + "001" + str) != 1.0) {
          return 0;
        }

      }

    }
    // r1 is 005002 minus 005001 of the RC-side section when the XC-side 005001 equals 1, otherwise
    // 005002 alone. The prefixes are RC/XC for "730001" and UPF, and SC/YC for "730002".
    if (modello.D(nomeQuadroInpsXC + "005001" + numRigo) == 1.0) {
      r1 = modello.D(nomeQuadroInpsRC + "005002" + numRigo) -
          modello.D(nomeQuadroInpsRC + "005001" + numRigo);
    }
    else {
      r1 = modello.D(nomeQuadroInpsRC + "005002" + numRigo);
    }
    // r2 = r1 + 009001 + imp4 must equal imp1 exactly. For example, r1 of 4000, 009001 of 0 and
    // imp4 of 500 need imp1 to be 4500.
    r2 = r1 + modello.D(nomeQuadroInpsRC + "009001" + numRigo);
    r2 = r2 + imp4;
    if (r2 != imp1) {
      return 0;
    }
    // When r1 + imp2 alone already equals imp1 and r1 is positive, an imp3 of 0 disqualifies the
    // result.
    if (r1 + imp2 == imp1 && r1 > 0.0) {
      if (imp3 == 0.0) {
          return 0;
      }
    }
    if (r2 > 6197) {
      return 0;
    }
    return Util.restituisciValoreIntervallo(imp1, impi, impr);
  }

  /**
   * Same chain of checks as liquidaDetrazioneDeter, with stricter row tests, no 009001 term and a
   * smaller table whose last threshold is 4958.
   */
  public double liquidaDetrazioneIndeter(String nomeQuadro) {

    String nomeQuadroInps = "";
    String nomeQuadroInpsRC = "";
    String nomeQuadroInpsXC = "";
    double imp1 = 0;
    double imp2 = 0;
    double imp3 = 0;
    double imp4 = 0;
    int nrighi = 0;
    int nr_prima = 0;
    int nr_ultima = 0;
    String numRigo = "00000001";

    double r1 = 0;
    double r2 = 0;

    double[] impi = new double[] {
        0, 4700, 4804, 4958};
    double[] impr = new double[] {
        0, 155, 104, 52};

    if (nomeQuadro.equals("730001")) {
      nomeQuadroInps = "CD";
      imp1 = modello.D("PL006001" + numRigo);

      imp2 = modello.D("PL009001" + numRigo);
      imp3 = modello.D(nomeQuadroInps + "004001" + numRigo);
      imp4 = modello.D("PL004001" + numRigo);
      nrighi = 3;
      nr_prima = 5;
      nr_ultima = 7;
      nomeQuadroInpsRC = "RC";
      nomeQuadroInpsXC = "XC";
    }
    if (nomeQuadro.equals("730002")) {
      nomeQuadroInps = "CC";
      imp1 = modello.D("PL006002" + numRigo);

      imp2 = modello.D("PL009002" + numRigo);
      imp3 = modello.D(nomeQuadroInps + "004001" + numRigo);
      imp4 = modello.D("PL004002" + numRigo);
      nrighi = 3;
      nr_prima = 5;
      nr_ultima = 7;
      nomeQuadroInpsRC = "SC";
      nomeQuadroInpsXC = "YC";
    }
    if (nomeQuadro.equals("UPF")) {
      nomeQuadroInps = "RC";
      imp1 = modello.D("RN001002" + numRigo);

      imp2 = modello.D("RN004001" + numRigo);
      imp3 = modello.D(nomeQuadroInps + "006001" + numRigo);
      imp4 = modello.D("RB011008" + numRigo);
      nrighi = 4;
      nr_prima = 7;
      nr_ultima = 8;
      nomeQuadroInpsRC = "RC";
      nomeQuadroInpsXC = "XC";
    }
    int maxNumModuli = modello.getDichiarazione().maxModuliDaQuadro(nomeQuadroInps);
    if (imp4 != imp2) {
      return 0;
    }
    if (imp4 == imp1) {
      return 0;
    }
    // Unlike liquidaDetrazioneDeter, an imp3 of 0 also returns 0 here.
    if (imp3 >= 365.00 || imp3 == 0) {
      return 0;
    }

    for (int nm = 1; nm <= maxNumModuli; nm++) {
      String str = Util.formNum(8, nm);

      // Any row in 1..nrighi with column 001 of 1 or 2 disqualifies the result, whatever its
      // column 004 holds. Any positive column 002 in nr_prima..nr_ultima disqualifies it, whatever
      // column 001 holds.
      for (int nr = 1; nr <= nrighi; nr++) {
        String nr1 = Util.formNum(3, nr);

        String nomeQuadroInpsr = nomeQuadroInps + nr1;

        double l1 = modello.D(nomeQuadroInpsr + "001" + str);

        if (l1 == 1.0 || l1 == 2.0) {
          return 0;
        }
      }
      for (int nr = nr_prima; nr <= nr_ultima; nr++) {
        String nr1 = Util.formNum(3, nr);

        String nomeQuadroInpsr = nomeQuadroInps + nr1;

        double ded = modello.D(nomeQuadroInpsr + "002" + str);

        if (ded > 0.0) {
          return 0;
        }

      }

    }
    if (modello.D(nomeQuadroInpsXC + "005001" + numRigo) == 1.0) {
      r1 = modello.D(nomeQuadroInpsRC + "005002" + numRigo) -
          modello.D(nomeQuadroInpsRC + "005001" + numRigo);
    }
    else {
      r1 = modello.D(nomeQuadroInpsRC + "005002" + numRigo);
    }
    // imp4 is added straight to r1, and the sum must equal imp1 exactly and not exceed 4958.
    r1 = r1 + imp4;
    if (r1 != imp1) {
      return 0;
    }
    if (r1 > 4958) {
      return 0;
    }

    return Util.restituisciValoreIntervallo(imp1, impi, impr);

  }

  /**
   * Applies no eligibility checks. It derives an income figure by the same XC/RC rule as the other
   * deductions, looks it up in the 23-entry tables, and prorates the amount by imp3 / 365.
   */
  public double liquidaDetrazioneLavDip(String nomeQuadro) {
    String nomeQuadroInpsRC = "";
    String nomeQuadroInpsXC = "";
    double imp1 = 0;
    double imp2 = 0;

    String numRigo = "00000001";

    // impi and impr each hold 23 entries, paired by index, and impi ends with a 0 entry.
    double[] impi = new double[] {
        0, 6197, 6352, 6507, 7747, 7902, 8057, 8212, 8263, 8780, 9296, 9813,
        15494, 20658, 25823, 30987, 31142, 36152, 41317, 46481, 46688, 51646, 0};

    double[] impr = new double[] {
        0, 1146.53, 1084.56, 1042.91, 981.27, 904.80, 826.33, 748.86, 686.89,
        650.74, 614.58, 578.43, 542.28, 490.63, 438.99, 387.34, 335.70,
        284.05, 232.41, 180.76, 129.11, 77.47, 51.65};
    double imp3 = 0;
    if (nomeQuadro.equals("730001")) {
      imp3 = modello.D("CD004001" + numRigo);
      nomeQuadroInpsRC = "RC";
      nomeQuadroInpsXC = "XC";
    }
    if (nomeQuadro.equals("730002")) {
      imp3 = modello.D("CC004001" + numRigo);
      nomeQuadroInpsRC = "SC";
      nomeQuadroInpsXC = "YC";
    }
    if (nomeQuadro.equals("UPF")) {
      imp3 = modello.D("RC006001" + numRigo);
      nomeQuadroInpsRC = "RC";
      nomeQuadroInpsXC = "XC";
    }
    if (modello.D(nomeQuadroInpsXC + "005001" + numRigo) == 1.0) {
      imp1 = modello.D(nomeQuadroInpsRC + "005002" + numRigo) -
          modello.D(nomeQuadroInpsRC + "005001" + numRigo);
    }
    else {
      imp1 = modello.D(nomeQuadroInpsRC + "005002" + numRigo);
    }
    // imp1 is overwritten with the looked-up amount. For example, 1146.53 with imp3 of 182 gives
    // 1146.53 × 182 / 365 = 571.69, which rounds to 572. An imp3 of 365 gives the full amount,
    // rounded.
    imp1 = Util.restituisciValoreIntervallo(imp1, impi, impr);
    return Math.round(imp1 * imp3 / 365.00);
  }

  public double liquidaDetrazionePensione(String nomeQuadro) {

    String nomeQuadroInpsRC = "";
    String nomeQuadroInpsXC = "";
    double imp1 = 0;
    double imp2 = 0;
    double imp3 = 0;
    double imp4 = 0;
    String numRigo = "00000001";

    double irnet = 0;
    double irnetr = 0;
    String txt_quadro = "";
    String fru = "";
    double yy = 0;
    double yym = 0;
    double redMax;

    // Two table pairs. The shorter impi1/impr1 is swapped in, with redMax 9296, when yy exceeds
    // 1927. Otherwise the longer pair is kept with redMax 9813.
    double[] impi = new double[] {0, 4855.00, 9296.00, 9554.00, 9813.00};
    double[] impr = new double[] {0, 222.08, 185.92, 92.96, 46.48};
    double[] impi1 = new double[] {0, 4855.00, 9296.00};
    double[] impr1 = new double[] {0, 98.13, 61.97};
    int nrighi = 0;
    if (nomeQuadro.equals("730001")) {
      nomeQuadroInpsRC = "CD";
      imp1 = modello.D("PL006001" + numRigo);
      imp2 = modello.D("PL009001" + numRigo);
      imp3 = modello.D(nomeQuadroInpsRC + "004001" + numRigo);
      imp4 = modello.D("PL004001" + numRigo);
      irnetr = modello.D("PL001001" + numRigo) +
          modello.D("PL002001" + numRigo);
      nrighi = 3;
      txt_quadro = modello.BS(21).trim();
    }
    if (nomeQuadro.equals("730002")) {
      nomeQuadroInpsRC = "CC";
      imp1 = modello.D("PL006002" + numRigo);
      imp2 = modello.D("PL009002" + numRigo);
      imp3 = modello.D(nomeQuadroInpsRC + "004001" + numRigo);
      imp4 = modello.D("PL004002" + numRigo);
      irnetr = modello.D("PL001002" + numRigo) +
          modello.D("PL002002" + numRigo);
      nrighi = 3;
      txt_quadro = modello.BS(69).trim();
    }
    if (nomeQuadro.equals("UPF")) {
      nomeQuadroInpsRC = "RC";
      imp1 = modello.D("RN001002" + numRigo);
      imp2 = modello.D("RN004001" + numRigo);
      imp3 = modello.D(nomeQuadroInpsRC + "006001" + numRigo);
      imp4 = modello.D("RB011008" + numRigo);
      irnetr = modello.D("RA011009" + numRigo) +
          modello.D("RA011010" + numRigo);
      nrighi = 4;
      txt_quadro = modello.BS(40).trim();
    }

    // yy comes from the last four characters of an eight-character, all-numeric BS value. For
    // example, a value ending in 1925 keeps the longer tables. Any other length or content
    // defaults yy to 1930, which selects the shorter tables.
    if (txt_quadro.length() == 8 && Util.isNumericoAssoluto(txt_quadro)) {
      fru = txt_quadro.substring(4, 8);
      yy = Util.valoreDouble(fru);
    }
    else {
      yy = 1930;
    }
    if (yy > 1927) {
      redMax = 9296.00;
      impi = impi1;
      impr = impr1;
    }
    else {
      redMax = 9813.00;
    }
    int maxNumModuli = modello.getDichiarazione().maxModuliDaQuadro(nomeQuadroInpsRC);
    // imp4 must equal imp2, and irnetr (the sum of two fields) must not exceed 186.
    if (imp4 != imp2) {
      return 0;
    }
    if (irnetr > 186) {
      return 0;
    }
    // yym sums column 004 over rows 1..nrighi whose column 001 is 1, across every module.
    for (int nm = 1; nm <= maxNumModuli; nm++) {
      String str = Util.formNum(8, nm);

      for (int nr = 1; nr <= nrighi; nr++) {
        String nr1 = Util.formNum(3, nr);

        String nomeQuadroInpsr = nomeQuadroInpsRC + nr1;
        double rec = modello.D(nomeQuadroInpsr + "001" + str);
        if (rec == 1.0) {
          yym += modello.D(nomeQuadroInpsr + "004" + str);
        }

      }
    }
    // yym must stay within redMax, and yym + imp4 + irnetr must equal imp1 exactly. Otherwise the
    // method returns 0.
    if (yym > redMax) {
      return 0;
    }
    if (yym + imp4 + irnetr != imp1) {
      return 0;
    }
    // The looked-up amount is prorated by imp3 / 365 and rounded, as in liquidaDetrazioneLavDip.
    return Math.round(
        Util.restituisciValoreIntervallo(yym, impi, impr) * imp3 / 365);
  }

  /**
   * Returns two rounded amounts. Element 0 accrues from row 1 of each module. Element 1 is the sum
   * of per-row amounts for codes "A", "D" and "F" plus yyyy_quotaex. The per-child amounts are
   * fixed first from reddito and the family count, then rows 1..6 of every module are walked.
   */
  public double[] liquidaDetrazioniFamiliari(String nomeQuadro) {
    String nomeQuadroInps = "GD";
    String numRigo = "00000001";

    String codF = "";
    String codF1 = "";
    String ftm = "";

    String nf_cod28 = "";
    String nf_disabli = "";
    double reddito = 0;
    double yyyy_reddito = 0;
    double yyyy_primo_figlio = 0;
    double yyyy_secondo_figlio = 0;
    double yyyy_altri_figlio = 0;
    double yyyy_quotaex = 0;
    double yyyy_spettanza_spec = 0;
    double nf_inabili = 0;
    double nf_altri = 0;
    double nf_mesi0 = 0;
    double nf_perc = 0;
    double zzz1 = 0.0, zzz2 = 0.0;
    // yyyy[0] accumulates the row 1 amount and yyyy[1] the other rows. yyyy_quotaex is kept apart
    // so it can be capped together with yyyy[0] after the loop.
    double[] yyyy = new double[] {
        0, 0};

    boolean flag_maggiorata = false;

    if (nomeQuadro.equals("730001")) {
      codF = modello.BS(65);
      nomeQuadroInps = "GD";
      codF1 = "002";
      reddito = modello.D("PL006001" + numRigo);
    }
    if (nomeQuadro.equals("730002")) {
      codF = modello.BS(2);
      nomeQuadroInps = "GC";
      codF1 = "001";
      reddito = modello.D("PL006002" + numRigo);
    }
    if (nomeQuadro.equals("UPF")) {
      codF = modello.BS(2);
      nomeQuadroInps = "FA";
      reddito = modello.D("RN001002" + numRigo);
    }

    int maxNumModuli = modello.getDichiarazione().maxModuliDaQuadro(nomeQuadroInps);
    // Income table for yyyy_reddito. A reddito of zero or less skips the lookup and takes 546.18,
    // the first amount.
    double[] importoscaglione1 = new double[] {
        0, 15494.00, 30987.00, 51646.00, 0};
    double[] importorisultante1 = new double[] {
        0, 546.18, 496.60, 459.42, 422.23};

    if (reddito <= 0.0) {
      yyyy_reddito = 546.18;
    }
    else {
      yyyy_reddito = Util.restituisciValoreIntervallo(reddito,
                                                      importoscaglione1,
                                                      importorisultante1);
    }
    // In assistenza mode a nonzero XN008000 overrides the count that restituisciNumFigli would
    // give.
    if (assistenza && modello.D("XN008000" + numRigo) != 0) {
      nf_inabili = modello.D("XN008000" + numRigo);
    }
    else {

      nf_inabili = restituisciNumFigli(nomeQuadroInps)[0];

    }

    // A count of 0 or 1 sets only yyyy_primo_figlio, so yyyy_secondo_figlio stays 0. Counts of 2
    // and 3 move the first income band's upper limit to 41317 and 46481. Counts of 4 or more give
    // 516.46 to both whatever the income.
    if (nf_inabili == 0 || nf_inabili == 1) {
      if (reddito <= 36152.0) {
        yyyy_primo_figlio = 516.46;
      }
      if (reddito > 36152.0 && reddito <= 51646.0) {
        yyyy_primo_figlio = 304.68;
      }
      if (reddito > 51646.0) {
        yyyy_primo_figlio = 285.08;
      }
    }
    if (nf_inabili == 2) {
      if (reddito <= 41317.0) {
        yyyy_primo_figlio = 516.46;
        yyyy_secondo_figlio = 516.46;
      }
      if (reddito > 41317.0 && reddito <= 51646.0) {
        yyyy_primo_figlio = 304.68;
        yyyy_secondo_figlio = 336.73;
      }
      if (reddito > 51646.0) {
        yyyy_primo_figlio = 285.08;
        yyyy_secondo_figlio = 285.08;
      }

    }
    if (nf_inabili == 3) {
      if (reddito <= 46481.0) {
        yyyy_primo_figlio = 516.46;
        yyyy_secondo_figlio = 516.46;
      }
      if (reddito > 46481.0 && reddito <= 51646.0) {
        yyyy_primo_figlio = 304.68;
        yyyy_secondo_figlio = 336.73;
      }
      if (reddito > 51646.0) {
        yyyy_primo_figlio = 285.08;
        yyyy_secondo_figlio = 285.08;
      }

    }
    if (nf_inabili >= 4) {
      yyyy_primo_figlio = 516.46;
      yyyy_secondo_figlio = 516.46;
    }
    // flag_maggiorata is true exactly when the first amount is the full 516.46. It stops the
    // 123.95 extra on "F" rows.
    if (yyyy_primo_figlio == 516.46) {
      flag_maggiorata = true;
    }
    if (reddito > 51646.0) {
      yyyy_altri_figlio = 285.08;
    }
    else {
      yyyy_altri_figlio = 304.68;
    }
    // Within each module, a row counts only when esisteQuadroRigaModello confirms it. Outside
    // assistenza, its column 004 code must also be absent from CFfamiliariScartati.
    for (int nm = 1; nm <= maxNumModuli; nm++) {
      String str = Util.formNum(8, nm);

      for (int nr = 1; nr <= 6; nr++) {
        String nr1 = Util.formNum(3, nr);
        String nomeQuadroInpsr = nomeQuadroInps + nr1;

        nf_cod28 = modello.S(nomeQuadroInpsr + "001" + str);

        nf_disabli = modello.S(nomeQuadroInpsr + "004" + str);
        nf_mesi0 = modello.D(nomeQuadroInpsr + "005" + str);

        nf_altri = modello.D(nomeQuadroInpsr + "006" + str);
        nf_perc = modello.D(nomeQuadroInpsr + "A07" + str);
        ftm = modello.S(nomeQuadroInpsr + "B07" + str);
        zzz1 = 0.0;
        zzz2 = 0.0;
        if (modello.getDichiarazione().esisteQuadroRigaModello(nomeQuadroInps,
            nr1, str)) {
          if (assistenza ||
              !restituisciCFfamiliariScartati(modello.S(nomeQuadroInpsr +
              "004" + str))) {

          // Each module's row 1 adds yyyy_reddito × months / 12, and the running total is capped
          // at yyyy_reddito. For example, 546.18 with 6 months adds 273.09.
          if (nr == 1) {
            yyyy[0] = yyyy[0] + yyyy_reddito * nf_mesi0 / 12;
            if (yyyy[0] > yyyy_reddito) {
              yyyy[0] = yyyy_reddito;
            }
          }
          if (nr > 1) {

            double yyyy_detrazione_spettante;
            // Row 2 takes the first amount and later rows take the second. Row 3 is the exception:
            // with ftm "C" and a nonempty column 004 equal to row 2's column 004 in the same
            // module, it takes the first amount.
            if (nr == 2) {
              yyyy_detrazione_spettante = yyyy_primo_figlio;
            }
            else {
              yyyy_detrazione_spettante = yyyy_secondo_figlio;
              if (nr == 3) {
                if (ftm.equals("C")) {
                  if (nf_disabli.length() > 0) {
                    if (modello.S(nomeQuadroInps + "002004" + str).length() >
                        0) {
                      if (nf_disabli.equals(
                          modello.S(nomeQuadroInps + "002004" + str))) {
                        yyyy_detrazione_spettante = yyyy_primo_figlio;
                      }
                    }
                  }
                }
              }
            }
            // Code "A" gives yyyy_altri_figlio × months / 12 × percentage / 100, capped at
            // yyyy_altri_figlio.
            if (nf_cod28.equals("A")) {
              zzz1 = yyyy_altri_figlio * (nf_mesi0 / 12) * (nf_perc / 100);
              if (zzz1 > yyyy_altri_figlio) {
                zzz1 = yyyy_altri_figlio;
              }
              yyyy[1] = yyyy[1] + zzz1;
            }
            // Code "D" gives 774.69 × months / 12, scaled by the percentage unless ftm is "C", and
            // capped at 774.69. For example, 6 months at 50 gives 193.67.
            if (nf_cod28.equals("D")) {
              if (ftm.equals("C")) {
                zzz1 = 774.69 * (nf_mesi0 / 12);
              }
              else {
                zzz1 = 774.69 * (nf_mesi0 / 12) * (nf_perc / 100);
              }
              if (zzz1 > 774.69) {
                zzz1 = 774.69;
              }
              yyyy[1] = yyyy[1] + zzz1;
            }
            if (nf_cod28.equals("F")) {
              if (! (ftm.equals("C"))) {
                // The share is spettante × months / 12 × percentage / 100, capped at spettante.
                // For example, 516.46 with 6 months at 50 gives 129.12. zzz2 adds 123.95 ×
                // nf_altri / 12 × percentage / 100, capped at 123.95, only when flag_maggiorata is
                // false.
                zzz1 = yyyy_detrazione_spettante * (nf_mesi0 / 12) *
                    (nf_perc / 100);
                if (zzz1 > yyyy_detrazione_spettante) {
                  zzz1 = yyyy_detrazione_spettante;
                }
                if (!flag_maggiorata) {
                  zzz2 = 123.95 * (nf_altri / 12) * (nf_perc / 100);
                }
                if (zzz2 > 123.95) {
                  zzz2 = 123.95;
                }
                yyyy[1] = yyyy[1] + zzz1 + zzz2;
              }
              else {
                // With ftm "C", the child share ignores the percentage, although zzz2 still uses
                // it.
                zzz1 = yyyy_detrazione_spettante * (nf_mesi0 / 12);
                if (zzz1 > yyyy_detrazione_spettante) {
                  zzz1 = yyyy_detrazione_spettante;
                }
                if (!flag_maggiorata) {
                  zzz2 = 123.95 * (nf_altri / 12) * (nf_perc / 100);
                }
                if (zzz2 > 123.95) {
                  zzz2 = 123.95;
                }
                double quotaFiglio = zzz1 + zzz2;
                double quotaConiuge = yyyy_reddito * nf_mesi0 / 12;
                // applies whichever is larger: child deduction or spouse deduction
                if (quotaFiglio > quotaConiuge) {
                  yyyy[1] = yyyy[1] + quotaFiglio;
                }
                else {
                  // Here the amount goes to yyyy_quotaex rather than yyyy[1], so the cap shared
                  // with yyyy[0] applies to it after the loop.
                  yyyy_quotaex = yyyy_quotaex + quotaConiuge;
                }
              }
            }
          }
        }
        }
      }
    }
    // Caps yyyy_quotaex so that yyyy[0] + yyyy_quotaex ≤ yyyy_reddito. A negative result is then
    // reset to 0.
    if ( (yyyy[0] + yyyy_quotaex) > yyyy_reddito) {
      yyyy_quotaex = yyyy_reddito - yyyy[0];
    }
    if (yyyy_quotaex < 0) {
      yyyy_quotaex = 0;
    }
    // Only for the 730 selectors. A codF equal to row 1's column 004 in module 1, with the
    // selector's PL006 income above 2841, zeroes yyyy[0] but keeps yyyy_quotaex.
    if (nomeQuadro.equals("730001") || nomeQuadro.equals("730002")) {
      if (! (detrazioneConiuge)) {
        yyyy[0] = 0.0;
        yyyy_quotaex = 0.0;
      }

      if (codF.equals(modello.S(nomeQuadroInps + "001004" + numRigo)) &&
          modello.D("PL006" + codF1 + numRigo) > 2841) {
          yyyy[0] = 0.0;
      }
    }
    // Element 1 is returned as round(yyyy_quotaex + yyyy[1]).
    yyyy_spettanza_spec = yyyy_quotaex + yyyy[1];

    yyyy[0] = Math.round(yyyy[0]);
    yyyy[1] = Math.round(yyyy_spettanza_spec);
    return yyyy;

  }

  /**
   * Marginal brackets, where each base is the amount due at the previous boundary, for example
   * 10329.14 × 0.18 = 1859.25. An input of 20000 gives 3098.75 + 4506.29 × 0.32 = 4540.76, which
   * rounds to 4541. A value exactly on a boundary uses the lower bracket.
   */
  public double liquidaImpostaLorda(double imposta) {
    double imp = 0;
    if (imposta <= 10329.14) {
      imp = Math.round(imposta * 0.18);
    }
    if (imposta > 10329.14 && imposta <= 15493.71) {
      imp = Math.round(1859.25 +
                       (imposta - 10329.14) * 0.24);
    }
    if (imposta > 15493.71 && imposta <= 30987.41) {
      imp = Math.round(3098.75 +
                       (imposta - 15493.71) * 0.32);
    }
    if (imposta > 30987.41 && imposta <= 69721.68) {
      imp = Math.round(8056.73 +
                       (imposta - 30987.41) * 0.39);
    }
    if (imposta > 69721.68) {
      imp = Math.round(23163.1 +
                       (imposta - 69721.68) * 0.45);
    }
    return imp;
  }

  /**
   * Picks one of the two pension calculations and returns its two-element result unchanged.
   */
  public double[] liquidaPrevidenzaComplementare(String nomeQuadro) {
    String numRigo = "00000001";
    double[] ds = new double[] {
        0, 0};
    int a_carico = 0;
    double red = 0;
    if (nomeQuadro.equals("730001")) {
        a_carico = modello.BI(17);
        red = modello.D("PL006001" + numRigo);
      }
    if (nomeQuadro.equals("730002")) {
        a_carico = modello.BI(64);
        red = modello.D("PL006002" + numRigo);
      }
    if (nomeQuadro.equals("UPF")) {
        a_carico = modello.I("RP024007" + numRigo);
        red = modello.D("RN001002" + numRigo);
    }

      // Both conditions are needed. Any a_carico other than 1, or red above 2841, takes the
      // NonCarico path.
      if ((a_carico == 1) && (red <= 2841)) {
      return liquidaPrevidenzaComplementareACarico(nomeQuadro);
    }
    else {
      return liquidaPrevidenzaComplementareNonCarico(nomeQuadro);
    }

  }

  /**
   * Returns {smaller of imp6 and P2, P2}. P2 is the category cap limited by red1 - red2 -
   * imp_totale1, floored at 0.
   */
  public double[] liquidaPrevidenzaComplementareACarico(String nomeQuadro) {
    String numRigo = "00000001";
    String nomeQuadroInps = "";
    String numRigoA = "";
    String numRigoB = "";
    String nomeQuadroClonato = "";
    int nr_prima = 0;
    int nr_ultima = 0;
    double ris = 0;
    double[] impo = new double[] {
        0, 0};
    double imp_totale1 = 0;
    double red1 = 0.0, red2 = 0.0, ded_2002 = 0.0;
    double P1, P2, maxRC = 0.0, imp5, imp6, imp7, impA, imp_primo;
    if (nomeQuadro.equals("730001")) {
      nomeQuadroInps = "ED";
      numRigoA = "023";
      numRigoB = "024";
      nr_prima = 18;
      nr_ultima = 22;
      red1 = modello.D("PL006001" + numRigo);
      red2 = modello.D("PL009001" + numRigo);
    }
    if (nomeQuadro.equals("730002")) {
      nomeQuadroInps = "EC";
      numRigoA = "023";
      numRigoB = "024";
      nr_prima = 18;
      nr_ultima = 22;
      red1 = modello.D("PL006002" + numRigo);
      red2 = modello.D("PL009002" + numRigo);
    }
    if (nomeQuadro.equals("UPF")) {
      nomeQuadroInps = "RP";
      numRigoA = "024";
      numRigoB = "025";
      nr_prima = 19;
      nr_ultima = 23;
      red1 = modello.D("RN001002" + numRigo);
      red2 = modello.D("RN004001" + numRigo);
    }

    imp5 = modello.D(nomeQuadroInps + numRigoA + "001" + numRigo);
    imp6 = modello.D(nomeQuadroInps + numRigoA + "002" + numRigo);
    // imp7 and ded_2002 read the same column 004, so with a column 004 value c the categories 0, 3
    // and 4 cap at min(5165 - c, c). For example, 2000 gives 2000, and 3000 gives 2165.
    imp7 = modello.D(nomeQuadroInps + numRigoA + "004" + numRigo);
    ded_2002 = modello.D(nomeQuadroInps + numRigoA + "004" + numRigo);
    impA = modello.D(nomeQuadroInps + numRigoA + "006" + numRigo);
    // imp5 selects the cap: 0, 3 and 4 use 5165, 1 uses the larger of 5165 and impA, and 2 uses
    // imp7 directly. Any other value leaves maxRC at 0, so P2 becomes 0 when P1 is positive.
    if (imp5 == 0.0 || imp5 == 3.0 || imp5 == 4.0) {
      maxRC = 5165.0 - ded_2002;
      if (maxRC < 0) {
        maxRC = 0;
      }
      maxRC = Math.min(maxRC, imp7);
    }
    if (imp5 == 1.0) {
      maxRC = Math.max(5165.0, impA) - ded_2002;
      if (maxRC < 0) {
        maxRC = 0;
      }
      maxRC = Math.min(maxRC, imp7);
    }
    if (imp5 == 2.0) {
      maxRC = imp7;
    }
    int maxNumModuli = modello.getDichiarazione().maxModuliDaQuadro(nomeQuadroInps);
    // imp_totale1 sums numRigoB column 002 over every module. It also adds column 001 of rows
    // nr_prima..nr_ultima, taken from module 1 only.
    for (int nm = 1; nm <= maxNumModuli; nm++) {
      String str = Util.formNum(8, nm);
      imp_totale1 += modello.D(nomeQuadroInps + numRigoB + "002" + str);
    }
    for (int nr = nr_prima; nr <= nr_ultima; nr++) {
      String nr1 = Util.formNum(3, nr);

      imp_totale1 += modello.D(nomeQuadroInps + nr1 + "001" + numRigo);
    }
    // For example, red1 20000, red2 0 and imp_totale1 18000 give P1 2000. With maxRC 2000, P2 is
    // 2000, and imp6 of 2500 yields {2000, 2000}.
    P1 = red1 - red2 - imp_totale1;
    if (P1 < 0) {
      P1 = 0;
    }
    P2 = Math.min(maxRC, P1);
    if (imp6 > P2) {
      imp_primo = P2;
    }
    else {
      imp_primo = imp6;
    }
    impo[0] = imp_primo;
    impo[1] = P2;
    return impo;

  }

  /**
   * Returns {P10, P10 + imp_totale1}. imp_totale1 is the part allowed from reddito outside P3 plus
   * imp_primo, capped at maxRC1. P10 is the part of imp6 that fits in the room left under the
   * 5165, 12% and maxRC caps.
   */
  public double[] liquidaPrevidenzaComplementareNonCarico(String nomeQuadro) {
    String numRigo = "00000001";
    String nomeQuadroInps = "";
    String nomeQuadroRC = "";
    String nomeQuadroXC = "";
    double P3 = 0.0, imp_totale1, imp_totale2, maxRC, maxRC1, f687, ded_2002 = 0.0,
        reddito = 0.0, imp5 = 0, imp6 = 0, imp7 = 0, impA, maxA, maxB, maxC,
        imp_primo, P10 = 0, C3, coniuge;
    String numRigoB = "";
    int nr_ultima = 0;
    double[] ds = new double[] {
        0, 0};
    double[] ds1 = new double[] {
        0, 0};
    imp_totale1 = 0.0;
    imp_totale2 = 0.0;
    maxRC = 0.0;
    maxRC1 = 0.0;
    ded_2002 = 0.0;

    if (nomeQuadro.equals("730001")) {
      nomeQuadroInps = "ED";
      nomeQuadroRC = "CD";
      numRigoB = "023";
      reddito = modello.D("PL006001" + numRigo);
      nr_ultima = 3;
      nomeQuadroXC = "XC";
    }
    if (nomeQuadro.equals("730002")) {
      nomeQuadroInps = "EC";
      nomeQuadroRC = "CC";
      numRigoB = "023";
      reddito = modello.D("PL006002" + numRigo);
      nr_ultima = 3;
    nomeQuadroXC = "YC";
    }
    if (nomeQuadro.equals("UPF")) {
      nomeQuadroInps = "RP";
      nomeQuadroRC = "RC";
      numRigoB = "024";
      reddito = modello.D("RN001002" + numRigo);
      nr_ultima = 4;
      nomeQuadroXC = "XC";
    }
    imp5 = modello.D(nomeQuadroInps + numRigoB + "001" + numRigo);
    imp6 = modello.D(nomeQuadroInps + numRigoB + "002" + numRigo);
    imp7 = modello.D(nomeQuadroInps + numRigoB + "004" + numRigo);
    ded_2002 = modello.D(nomeQuadroInps + numRigoB + "004" + numRigo);
    f687 = modello.D(nomeQuadroInps + numRigoB + "005" + numRigo);
    impA = modello.D(nomeQuadroInps + numRigoB + "006" + numRigo);
    // coniuge is 1 only when the XC/YC 005001 field is 0. It lets rows whose column 001 is 3 count
    // toward P3.
    C3 = modello.D(nomeQuadroXC + "005001" + numRigo);
    if (C3 == 0.0) {
      coniuge = 1;
    }
    else {
      coniuge = 0;
    }

    int maxNumModuli = modello.getDichiarazione().maxModuliDaQuadro(nomeQuadroRC);
    // P3 sums column 004 of rows 1..nr_ultima in the CD/CC/RC-side section, across every module.
    // Only rows whose column 001 qualifies and whose column 002 is not 1 are counted.
    for (int nm = 1; nm <= maxNumModuli; nm++) {
      String str = Util.formNum(8, nm);
      for (int nr = 1; nr <= nr_ultima; nr++) {
        String nr1 = Util.formNum(3, nr);

          if ( (modello.D(nomeQuadroRC + nr1 + "001" + str) == 0.0) ||
              (modello.D(nomeQuadroRC + nr1 + "001" + str) == 2.0) ||
              ( (modello.D(nomeQuadroRC + nr1 + "001" + str) == 3.0) &&
               coniuge == 1)) {
            if (
                modello.D(nomeQuadroRC + nr1 + "002" + str) != 1.0) {
              P3 += modello.D(nomeQuadroRC + nr1 + "004" + str);
            }

          }
      }

    }

    // Categories 0, 3 and 4, and category 1, are also capped at 12% of reddito minus ded_2002,
    // floored at 0. Whatever the category, maxRC is then limited to imp7.
    if (imp5 == 0.0 || imp5 == 3.0 || imp5 == 4.0) {
      maxA = 5165.0 - ded_2002;
      if (maxA < 0) {
        maxA = 0;
      }
      maxC = 0.12 * reddito - ded_2002;
     if (maxC < 0) maxC = 0;
      maxRC = Math.min (maxA,maxC);
    }
    if (imp5 == 1.0) {
      maxA = Math.max(5165.0, impA) - ded_2002;
      if (maxA < 0) {
        maxA = 0;
      }
      maxC = 0.12 * reddito - ded_2002;
      if (maxC < 0) maxC = 0;
      maxRC = Math.min(maxA,maxC);
    }
    if (imp5 == 2.0) {
      maxRC = imp7;
    }
    maxRC = Math.min(maxRC, imp7);
    // maxB is the room left in imp7 after imp6, and maxRC1 takes the tighter of the two caps.
    maxB = imp7 - imp6;

    if (maxB < 0) {
      maxB = 0;
    }
    maxRC1 = Math.min(maxRC, maxB);
    imp_totale1 = 0.0;
    // imp_primo defaults to P3 - ded_2002. For categories 0, 3 and 4 with a positive f687, it
    // becomes min(2 × f687, P3) - ded_2002. Category 4 with f687 of 0 forces it to 0. Every path
    // floors it at 0.
    imp_primo = P3 - ded_2002;
    if (imp_primo < 0) {
      imp_primo = 0;
    }
   if (f687 > 0 && (imp5 == 0.0 || imp5 == 3.0 || imp5 == 4.0)) {
     if ( (2 * f687) < P3) {
       imp_primo = 2 * f687;
     }
     else {
       imp_primo = P3;
     }
     imp_primo = imp_primo - ded_2002;
    if (imp_primo < 0) {
      imp_primo = 0;
     }
   }
   if (f687 == 0.0 && imp5 == 4.0) {
      imp_primo = 0;
    }
    // imp_totale1 is max(reddito - P3, 0) + imp_primo, capped at maxRC1.
    imp_totale1 = reddito - P3;

    if (imp_totale1 < 0) {
      imp_totale1 = 0;
    }
    imp_totale1 = imp_totale1 + imp_primo;
    imp_totale1 = Math.min(imp_totale1, maxRC1);
    // imp_totale2 recomputes the 5165 and 12% caps without regard to category, takes the minimum
    // with maxRC, subtracts imp_totale1 and floors the result at 0.
    imp_totale2 = 5165.0 - ded_2002;
    if (imp_totale2 < 0) {
      imp_totale2 = 0;
    }
    maxC = 0.12 * reddito - ded_2002;
    if (maxC < 0) {
      maxC = 0;
    }
    imp_totale2 = Math.min(imp_totale2, maxC);
    imp_totale2 = Math.min(imp_totale2, maxRC);
    imp_totale2 = imp_totale2 - imp_totale1;
    if (imp_totale2 < 0) {
      imp_totale2 = 0;
    }

    // For example, reddito 30000, column 004 of 3000, category 0, imp6 500 and P3 0 give maxRC 600
    // and imp_totale1 600. imp_totale2 is then 0, so the result is {0, 600}.
    P10 = Math.min(imp6, imp_totale2);

    ds[0] = P10;
    ds[1] = P10 + imp_totale1;
    return ds;
  }

  /**
   * Same brackets, boundaries and rounding as liquidaImpostaLorda.
   */
  public double liquidaRNImpostaLorda(double imposta) {
    double imp = 0;
    if (imposta <= 10329.14) {
      imp = Math.round(imposta * 0.18);
    }
    if (imposta > 10329.14 && imposta <= 15493.71) {
      imp = Math.round(1859.25 +
                       (imposta - 10329.14) * 0.24);
    }
    if (imposta > 15493.71 && imposta <= 30987.41) {
      imp = Math.round(3098.75 +
                       (imposta - 15493.71) * 0.32);
    }
    if (imposta > 30987.41 && imposta <= 69721.68) {
      imp = Math.round(8056.73 +
                       (imposta - 30987.41) * 0.39);
    }
    if (imposta > 69721.68) {
      imp = Math.round(23163.1 +
                       (imposta - 69721.68) * 0.45);
    }
    return imp;
  }

  /**
   * Linear scan that returns true on the first element equal to CF. A null CF never matches.
   */
  public boolean restituisciCFfamiliariScartati(String CF) {
    String txt_elemento = "";
    for (Enumeration e = CFfamiliariScartati.elements(); e.hasMoreElements(); ) {
      txt_elemento = (String) e.nextElement();
      if (txt_elemento.equals(CF)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Counts family rows with column 001 "F" or "D" across rows 1..6 of every module. Rows whose
   * column 004 is "0" are counted one by one, and the others are counted once per distinct code.
   * Returns {count, flag}, with the flag 1 only when the month-based recount was triggered.
   */
  public int[] restituisciNumFigli(String nomeQuadro) {
    int[] nf_ret = new int[] {
        0, 0};

    String nomeQuadroInpsr = "";
    double disabilitain = 0;
    double disabilitaout = 0;
    double detrtot = 0;
    double detrree = 0;
    double detrper = 0;
    String xf = "";
    String xf1 = "";
    String nomeQuadroInps = "";
    int nf2 = 0;
    int indexa = 0;
    int nmi = 0;

    double mese_num = 0;
    String str;
    String nr1;
    boolean duplic = false;
    boolean flagx = false;
    // Slot 0 of cfFigli stays unused, because nf2 is incremented before storing. An empty column
    // 004 code is counted once, like any other code.
    String[] cfFigli = new String[30];
    nomeQuadroInps = nomeQuadro;
    int maxNumModuli = modello.getDichiarazione().maxModuliDaQuadro(nomeQuadroInps);
    for (int nm = 1; nm <= maxNumModuli; nm++) {
      str = Util.formNum(8, nm);

      for (int nr = 1; nr <= 6; nr++) {
        nr1 = Util.formNum(3, nr);
        nomeQuadroInpsr = nomeQuadroInps + nr1;

        xf = modello.S(nomeQuadroInpsr + "001" + str);
        xf1 = modello.S(nomeQuadroInpsr + "004" + str);
        disabilitain = modello.D(nomeQuadroInpsr + "005" + str);
        disabilitaout = modello.D(nomeQuadroInpsr + "006" + str);
        detrper = modello.D(nomeQuadroInpsr + "A07" + str);

        if (xf.equals("F") || xf.equals("D")) {
          if (xf1.equals("0")) {
            nmi++;
            mese_num += disabilitain; // somma totale mesi
            // A single "0" row with under 12 months, a percentage other than 100 and a zero column
            // 006 sets flagx.
            if (disabilitain < 12 && detrper != 100 && disabilitaout == 0) {
              flagx = true;
            }
          }
          else { // verifica duplicazioni
            duplic = false;
            for (int ni = 1; ni < cfFigli.length; ni++) {
              if (xf1.equals(cfFigli[ni])) {
                duplic = true;
                break;
              }
            }
            if (!duplic) {
              nf2++;
              cfFigli[nf2] = xf1;
            }
          }
        }
      }
    }

    indexa = nf2;
    // flagx survives only when there is more than one "0" row.
    if (nmi > 1 && flagx) {
      flagx = true;
    }
    else {
      flagx = false;
    }

    // Outside assistenza, with flagx set, the "0" rows are recounted from total months in steps of
    // 12, up to 4. For example, 5 + 6 + 7 = 18 months gives 2.
    if (!assistenza) {
      if (flagx) {
        if (mese_num <= 12.00) {
          nmi = 1;
        }
        else if (mese_num <= 24.00 && mese_num > 12.00) {
          nmi = 2;
        }
        else if (mese_num <= 36.00) {
          nmi = 3;
        }
        else {
          nmi = 4;
        }
      }
    }

    // Distinct coded rows plus the "0" row count. For example, 2 codes and a recount of 2 return
    // 4.
    nmi = indexa + nmi;
    nf_ret[0] = nmi;
    nf_ret[1] = ( (flagx) ? 1 : 0);
    return nf_ret;

  }

  /**
   * Looks dx up in provincia730 and returns the regioni entry at the same index. Both arrays hold
   * 105 entries. Any unmatched code returns "99", and a null dx throws NullPointerException.
   */
  public String restituisciRegione(String dx) {
    String[] provincia730 = new String[] {"AG", "AL", "AN", "AO", "AR", "AP",
        "AT", "AV", "BA", "BL", "BN", "BG", "BO", "BZ", "BS", "BR", "CA", "CL",
        "CB", "CE", "CT", "CZ", "CH", "CO", "CS", "CR", "CN", "EN", "FE", "FI",
        "FG", "FR", "GE", "GO", "GR", "IM", "IS", "AQ", "SP", "LT", "LE", "LI",
        "LU", "MC", "MN", "OR", "MS", "MT", "ME", "MI", "MO", "NA", "NO", "NU",
        "PD", "PA", "BI", "PR", "PV", "PG", "PE", "PC", "PI", "PT", "PN", "PZ",
        "RG", "RA", "RC", "RE", "RI", "RM", "RO", "SA", "SS", "SV", "SI", "SR",
        "SO", "TA", "TE", "TR", "TO", "TP", "TN", "TV", "TS", "UD", "VA", "VE",
        "VC", "VR", "VI", "VT", "KR", "LC", "LO", "PO", "RN", "VB", "VV", "FC",
        "PU", "FO", "PS"};
    String[] regioni = new String[] {"16", "13", "11", "20", "17", "11", "13",
        "05", "14", "21", "05", "10", "06", "03", "10", "14", "15", "16", "12",
        "05", "16", "04", "01", "10", "04", "10", "13", "16", "06", "17", "14",
        "08", "09", "07", "17", "09", "12", "01", "09", "08", "14", "17", "17",
        "11", "10", "15", "17", "02", "16", "10", "06", "05", "13", "15", "21",
        "16", "13", "06", "10", "19", "01", "06", "17", "17", "07", "02", "16",
        "06", "04", "06", "08", "08", "21", "05", "15", "09", "17", "16", "10",
        "14", "01", "19", "13", "16", "18", "21", "07", "07", "10", "21", "13",
        "21", "21", "08", "04", "10", "10", "17", "06", "13", "04", "06", "11",
        "06", "11"};
    for (int nr = 0; nr < provincia730.length; nr++) {
      if (dx.equals(provincia730[nr])) {
        return regioni[nr];
      }
    }
    return "99";
  }
}
