/*
 * Computes the amounts of an income tax return held in a Modello: gross tax by brackets, net tax,
 * the regional surcharge, a foreign tax credit, a progressivity deduction, work, pension and
 * family credits, and the supplementary pension deduction. Most methods take a model type
 * ("730001", "730002" or "UPF") and pick the section letters and field keys for it. Values are
 * read through modello with keys made of a two-letter section, a three-digit row, a
 * three-character column and an eight-digit module number. Several methods call one another: for
 * UPF the progressivity deduction and the extra work credit call agevolazioneLavoroAutonomo, the
 * surcharge maps a province through restituisciRegione, and the family credits use
 * restituisciNumFigli and restituisciCFfamiliariScartati. The shared state is the assistenza flag,
 * fixed when the object is built, and the public detrazioneConiuge and CFfamiliariScartati fields,
 * which the caller sets before calling liquidaDetrazioniFamiliari.
 */
package zallavo.IDTE.generale2005;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Util;

import java.util.Enumeration;
import java.util.Vector;

public class PF
{
  /**
   * Source of the values read here; each method builds a key string and asks it for a number (D,
   * L, BD, BI) or for text (S, BS).
   */
  Modello    modello;
  /**
   * Fiscal codes of dependants whose rows liquidaDetrazioniFamiliari skips outside assistance
   * mode; it is enumerated without a null check, so it must be assigned before that call whenever
   * assistenza is false.
   */
  public Vector CFfamiliariScartati;
  /**
   * Defaults to false; for the two 730 types liquidaDetrazioniFamiliari zeroes both spouse amounts
   * unless the caller has set this to true.
   */
  public boolean detrazioneConiuge ;
  /**
   * Evaluated once per instance; in assistance mode the family credit ignores the discarded-code
   * list and takes the child count from XN009000 when it is nonzero, and restituisciNumFigli skips
   * its month-based estimate.
   */
  boolean    assistenza = (BaseTelem.currentSystem == BaseTelem.ASSISTENZA);

  public PF(Modello modello)
  {
    // The constructor stores only the model, so both public fields keep their defaults until the
    // caller assigns them.
    this.modello = modello;
  }

  /**
   * Result feeds the 1500 self-employment share in liquidaDeduzioneProgressivita and the
   * self-employment band in liquidaDetrazioneLavDipPensNew; both call it only for UPF.
   */
  public boolean agevolazioneLavoroAutonomo()

  {
    //
    // Controlla la presenza di dati nei Quadri RE, RG, RH per capire
    // se spetta l'agevolazione per lavoro autonomo
    //

    String mod1 = "00000001";
    String mioModello = "";
    String miaRiga = "";
    boolean detrazione1 = false, detrazione2 = false, detrazione3 = false,
            detrazione4 = false;

    // First check: any of these five fields nonzero, whether positive or negative, sets the flag.
    if (modello.D(new StringBuffer("RE023002").append(mod1).toString()) != 0.0
        || modello.D(new StringBuffer("RE024001").append(mod1).toString()) != 0.0
        || modello.D(new StringBuffer("RG032001").append(mod1).toString()) != 0.0
        || modello.D(new StringBuffer("RG036002").append(mod1).toString()) != 0.0
        || modello.D(new StringBuffer("RH020001").append(mod1).toString()) != 0.0
        )
      detrazione1 = true;


    // Second check: a positive amount in RE005001 or RE019001 counts only when RE022001 is neither
    // 3 nor 4; for example RE005001 = 1000 with RE022001 = 3 leaves the flag false.
    if ((modello.D(new StringBuffer("RE005001").append(mod1).toString()) > 0.0
        || modello.D(new StringBuffer("RE019001").append(mod1).toString()) > 0.0)
        && modello.D(new StringBuffer("RE022001").append(mod1).toString())!= 3
        && modello.D(new StringBuffer("RE022001").append(mod1).toString())!= 4)
    {
      detrazione2 = true;
    }

    // Same rule applied to section RG, with RG030001 as the excluding code.
    if ((modello.D(new StringBuffer("RG011001").append(mod1).toString()) > 0.0
        || modello.D(new StringBuffer("RG024001").append(mod1).toString()) > 0.0)
        && modello.D(new StringBuffer("RG030001").append(mod1).toString()) != 3
        && modello.D(new StringBuffer("RG030001").append(mod1).toString()) != 4)
    {
      detrazione3 = true;
    }


    // Fourth check: column 008 of rows 001 to 004 in every RH module; a nonzero value anywhere
    // sets the flag, and the loops run to the end even after a match.
    int numMaxModRH = modello.getDichiarazione().maxModuliDaQuadro("RH");
    for (int indmod = 1; indmod <= numMaxModRH; indmod++)
    {
      mioModello = Util.formNum(8, indmod);
      for (int indriga = 1; indriga <= 4; indriga++)
      {
        miaRiga = Util.formNum(3, indriga);
        if (modello.D(new StringBuffer("RH").append(miaRiga).append("008").append(mioModello).toString()) != 0.0)
          detrazione4 = true;
      }
    }


    // Equivalent to returning true when at least one of the four flags is set.
    if (detrazione1 == false && detrazione2 == false && detrazione3 == false &&
        detrazione4 == false)
      return false;

    return true;
  } // fine agevolazioneLavoroAutonomo

  //==================================================================================
  // Liquida l'addizionale Regionale IRPEF
  //==================================================================================
  public double liquidaAddizionaleRegionale(String tipoModello, double imponibile)
  {
    // The two-argument form enables the automatic relief test that only region "10" uses.
    return (liquidaAddizionaleRegionale(tipoModello, imponibile, true));
  }

  /**
   * Reads region, participant count and income figures for the model type, then applies the rate
   * rule of the region code; results are rounded to whole units. Codes with no rule, the "99"
   * returned for an unknown province, and an unknown model type (region stays " ") all end in the
   * final return 0.
   */
  public double liquidaAddizionaleRegionale(String tipoModello, double imponibile, boolean agevolazioneAutomatica)

  {
    double comodo = 0, imposta = 0;
    double casiPart = 0;
    double redditoComplessivo = 0, oneriDeducibili = 0, deduzioneAbitazionePrincipale = 0;
    String mod1 = "00000001";
    String QuadroC = "", regione = " ";

    // Rows scanned per income module in region "10"; UPF raises it to 4.
    int numRigheQuadroC=3;

    if (tipoModello.equals("730001"))
    { // 730-1
      QuadroC = "CD";
      // For the 730 types the province and casiPart come from record B at fixed positions; UPF
      // reads casiPart from RV002001. The income figures are used only by region "10".
      regione = restituisciRegione(modello.BS(32));
      casiPart = modello.BD(34);
      redditoComplessivo = modello.D(new StringBuffer("PL006001").append(mod1).toString());
      deduzioneAbitazionePrincipale = modello.D(new StringBuffer("PL008001").append(mod1).toString());
      oneriDeducibili = modello.D(new StringBuffer("PL009001").append(mod1).toString());
    }
    else if (tipoModello.equals("730002"))
    { // 730-2
      QuadroC = "CC";
      regione = restituisciRegione(modello.BS(80));
      casiPart = modello.BD(82);
      redditoComplessivo = modello.D(new StringBuffer("PL006002").append(mod1).toString());
      deduzioneAbitazionePrincipale = modello.D(new StringBuffer("PL008002").append(mod1).toString());
      oneriDeducibili = modello.D(new StringBuffer("PL009002").append(mod1).toString());
    }
    else if (tipoModello.equals("UPF"))
    { // Unificato
      QuadroC = "RC";
      regione = restituisciRegione(modello.BS(55));
      casiPart = modello.D(new StringBuffer("RV002001").append(mod1).toString());
      redditoComplessivo = modello.D(new StringBuffer("RN001004").append(mod1).toString());
      deduzioneAbitazionePrincipale = modello.D(new StringBuffer("RN003001").append(mod1).toString());
      oneriDeducibili = modello.D(new StringBuffer("RN004001").append(mod1).toString());
      numRigheQuadroC=4;

    }

    // Flat 0.9% group; for example imponibile 20000 gives round(180.0) = 180.
    if (regione.equals("01") || regione.equals("02") || regione.equals("03") ||
        regione.equals("05") || regione.equals("06") || regione.equals("07") ||
        regione.equals("08") || regione.equals("09") || regione.equals("12") ||
        regione.equals("15") || regione.equals("16") || regione.equals("17") ||
        regione.equals("18") || regione.equals("20"))
      return imposta = Math.round(0.009 * imponibile);
    else if (regione.equals("04"))
      return imposta = Math.round(0.014 * imponibile);
    else if (regione.equals("13"))
    {
      // The higher rate applies to the whole amount, not only the excess: 10329.14 gives 92.96,
      // rounded to 93, while 10330 gives 144.62, rounded to 145.
      if (imponibile > 10329.14)
        return imposta = Math.round(0.014 * imponibile);
      else
        return imposta = Math.round(0.009 * imponibile);
    }
    else if (regione.equals("19"))
    {
      // Same whole-amount switch, at 15000 and 1.1%.
      if (imponibile > 15000)
        return imposta = Math.round(0.011 * imponibile);
      else
        return imposta = Math.round(0.009 * imponibile);
    }
    else if (regione.equals("11"))
    {
      // Progressive bands: each fixed base is the tax due at the previous threshold (0.009 ×
      // 15493.71 ≈ 139.44), so only the excess takes the higher rate; 20000 gives 139.44 + 0.0191
      // × 4506.29 = 225.51, rounded to 226.
      imposta = 0;
      if (imponibile <= 15493.71)
        imposta = Math.round(0.009 * imponibile);
      else if (imponibile > 15493.71 && imponibile <= 30987.41)
        imposta = Math.round(139.44 + 0.0191 * (imponibile - 15493.71));
      else if (imponibile > 30987.41 && imponibile <= 69721.68)
        imposta = Math.round(435.37 + 0.0360 * (imponibile - 30987.41));
      else if (imponibile > 69721.68)
        imposta = Math.round(1829.80 + 0.0400 * (imponibile - 69721.68));

      return imposta;
    }
    else if (regione.equals("14"))
    {
      imposta = 0;
      // Rate depends only on casiPart: exactly 1 gives 0.9%, any other value, including 0, gives
      // 1.2%.
      if (casiPart == 1)
        return imposta = Math.round(0.009 * imponibile);
      else
        return imposta = Math.round(0.012 * imponibile);
    }
    else if (regione.equals("21"))
    {
      imposta = 0;
      // With casiPart 1, income up to 32600 stays at 0.9% before the bands below are tried.
      if (casiPart == 1 && imponibile <= 32600)
        return imposta = Math.round(0.009 * imponibile);

      // Up to 10400 at 0.9%, then 1.2% on the whole up to 15000, then 180 (1.2% of 15000) plus
      // 1.3% of the excess, and above 29000 362 (180 + 0.013 × 14000) plus 1.4%; 20000 gives 180 +
      // 65 = 245.
      if (imponibile <= 10400)
        return imposta = Math.round(0.009 * imponibile);
      else if (imponibile <= 15000)
        imposta = Math.round(0.012 * imponibile);
      else if (imponibile > 15000 && imponibile <= 29000)
        imposta = Math.round(180 + 0.013 * (imponibile - 15000));
      else if (imponibile > 29000)
        imposta = Math.round(362 + 0.014 * (imponibile - 29000));

      return imposta;
    }
    else if (regione.equals("10"))
    {
      imposta = 0;

      // Sums column 003 of rows 1 to numRigheQuadroC of every income module: rows with code 1 in
      // column 001 go into both totals, rows with code 0 only into dipSenzaCod.
      int numMaxMod = modello.getDichiarazione().maxModuliDaQuadro(QuadroC);
      String mioModello, miaRiga, quadroRiga;
      double dipCod1 = 0, dipSenzaCod = 0;

      for (int indmod = 1; indmod <= numMaxMod; indmod++) {
        mioModello = Util.formNum(8, indmod);
        for (int indriga = 1; indriga <= numRigheQuadroC; indriga++)
        {
          miaRiga = Util.formNum(3, indriga);
          quadroRiga = QuadroC + miaRiga;
          if (modello.D(new StringBuffer(quadroRiga).append("001").append(mioModello).toString()) == 1)
            // Redditi con codice 1 nella colonna 1
            dipCod1 += modello.L(new StringBuffer(quadroRiga).append("003").append(mioModello).toString());
          if (modello.D(new StringBuffer(quadroRiga).append("001").append(mioModello).toString()) == 0 ||
              modello.D(new StringBuffer(quadroRiga).append("001").append(mioModello).toString()) == 1)
            // Redditi con codice 1 o senza codice nella colonna 1
            dipSenzaCod += modello.L(new StringBuffer(quadroRiga).append("003").append(mioModello).toString());

        }
      }

      // Relief at 0.9%, tried only when the caller allows it: income less deductible charges at
      // most 10329.14, and code-1 income large enough to cover the income left after the home
      // deduction.
      if (agevolazioneAutomatica == true &&
          redditoComplessivo - oneriDeducibili <= 10329.14 &&
          redditoComplessivo - deduzioneAbitazionePrincipale - dipCod1 <= 0 &&
          dipCod1 > 0)
        return imposta = Math.round(0.009 * imponibile);

      // Same relief without the caller flag when casiPart is 1, using the wider code-0 plus code-1
      // total.
      if (casiPart == 1 && redditoComplessivo - oneriDeducibili <= 10329.14 &&
          redditoComplessivo - deduzioneAbitazionePrincipale - dipSenzaCod <= 0 &&
          dipSenzaCod > 0)
        return imposta = Math.round(0.009 * imponibile);

      // Otherwise progressive: 1.2% up to 15493.71, then 185.92 (the tax at that threshold) plus
      // 1.3%, then 387.34 plus 1.4%; 20000 gives 185.92 + 58.58 = 244.50, rounded to 245.
      if (imponibile <= 15493.71)
        imposta = Math.round(0.012 * imponibile);
      else if (imponibile > 15493.71 && imponibile <= 30987.41)
        imposta = Math.round(185.92 + 0.013 * (imponibile - 15493.71));
      else if (imponibile > 30987.41)
        imposta = Math.round(387.34 + 0.014 * (imponibile - 30987.41));

      return imposta;
    }

    return 0;
  } // fine liquidaAddizionaleRegionale

  //==================================================================================
  // Liquida il credito per imposte relative a redditi prodotti all'estero
  // (quadro FD per il 730-1, FC per il 730-2, CR per Unico)
  //==================================================================================
  public double liquidaCreditoRedditiEsteri(String tipoModello)
  {
    // Totals a per-row credit over every declared row of the foreign income section; each row's
    // credit is the foreign share of income times gross tax, capped at the foreign tax paid.
    String mod1 = "00000001";
    String quadro = "", riga = "";

    double comodo = 0, CR_anno = 0, CR_redditoEstero = 0, CR_impostaEstera = 0,
        CR_aliquotaConvenzionale = 0,
        CR_redditoComplessivo = 0, CR_impostaLorda = 0, creditoMax = 0, creditoMaxTot = 0, redditoComplessivo =
        0,
        creditiImpostaDividendi = 0,
        impostaLorda = 0, impostaNetta = 0;

    int rigaInizio = 0, rigaFine = 0;

    // The 730 types scan only row 008 and preload the return's own totals; UPF scans rows 001 to
    // 005 and reads only the net tax ZN020001.
    if (tipoModello.equals("730001"))
    { // 730-1
      quadro = "FD";
      rigaInizio = 8;
      rigaFine = 8;
      redditoComplessivo = modello.D(new StringBuffer("PL006001").append(mod1).toString());
      creditiImpostaDividendi = modello.D(new StringBuffer("PL007001").append(mod1).toString());
      impostaLorda = modello.D(new StringBuffer("PL013001").append(mod1).toString());
      impostaNetta = modello.D(new StringBuffer("PL023001").append(mod1).toString());

    }
    else if (tipoModello.equals("730002"))
    { // 730-2
      quadro = "FC";
      rigaInizio = 8;
      rigaFine = 8;
      redditoComplessivo = modello.D(new StringBuffer("PL006002").append(mod1).toString());
      creditiImpostaDividendi = modello.D(new StringBuffer("PL007002").append(mod1).toString());
      impostaLorda = modello.D(new StringBuffer("PL013002").append(mod1).toString());
      impostaNetta = modello.D(new StringBuffer("PL023002").append(mod1).toString());
    }
    else if (tipoModello.equals("UPF"))
    { // Unificato
      quadro = "CR";
      rigaInizio = 1;
      rigaFine = 5;
      impostaNetta = modello.D(new StringBuffer("ZN020001").append(mod1).toString());
    }

    int numMaxMod = modello.getDichiarazione().maxModuliDaQuadro(quadro);
    String mioModello;

    for (int indmod = 1; indmod <= numMaxMod; indmod++)
    {
      mioModello = Util.formNum(8, indmod);
      for (int indriga = rigaInizio; indriga <= rigaFine; indriga++)
      {
        riga = Util.formNum(3, indriga);
        // Rows missing from the return are skipped, so the total counts declared rows only.
        if (modello.getDichiarazione().esisteQuadroRigaModello(quadro, riga, mioModello))
        {
          CR_anno = modello.D(new StringBuffer(quadro).append(riga).append("001").append(mioModello).toString());
          CR_redditoEstero = modello.D(new StringBuffer(quadro).append(riga).append("002").append(mioModello).toString());
          CR_impostaEstera = modello.D(new StringBuffer(quadro).append(riga).append("003").append(mioModello).toString());
          CR_redditoComplessivo = modello.D(new StringBuffer(quadro).append(riga).append("004").append(mioModello).toString());
          CR_impostaLorda = modello.D(new StringBuffer(quadro).append(riga).append("005").append(mioModello).toString());

          if (tipoModello.equals("UPF"))
          {
            // For UPF the foreign tax is limited by a conventional rate found in column 003 of the
            // same row and module of section MR, applied only when positive: foreign income 10000
            // at rate 15 caps the tax at 1500.
            CR_aliquotaConvenzionale = modello.D(new StringBuffer("MR").append(riga).append("003").append(mioModello).toString());
            if (CR_aliquotaConvenzionale > 0)
              CR_impostaEstera = Math.min(CR_impostaEstera,Math.round(CR_redditoEstero * CR_aliquotaConvenzionale / 100));
          }
          // For the 730 types, rows for year 2003 use this return's income plus dividend credits
          // and its gross tax instead of the row's columns 004 and 005.
          if (CR_anno == 2003 && !tipoModello.equals("UPF"))
          {
            CR_redditoComplessivo = redditoComplessivo + creditiImpostaDividendi;
            CR_impostaLorda = impostaLorda;
          }
          // Foreign 10000 of total 40000 with gross tax 10000 gives 2500, cut to 2000 when the
          // foreign tax is 2000; a total of zero or less gives 0 and skips the division.
          if (CR_redditoComplessivo > 0)
          {
            creditoMax = (CR_redditoEstero / CR_redditoComplessivo) * CR_impostaLorda;
            creditoMax = Math.round(Math.min(creditoMax, CR_impostaEstera));
          }
          else
            creditoMax = 0;

          creditoMaxTot += creditoMax;

        } // if esiste riga

      } // for rigaFine

    } // indmod

    // The 730 total cannot exceed net tax; UPF returns the uncapped sum.
    if (!tipoModello.equals("UPF"))
      creditoMaxTot = Math.min(creditoMaxTot, impostaNetta);

    return creditoMaxTot;
  } // fine liquidaCreditoRedditiEsteri

  //=============================================================================================
  // Liquida la deduzione per la progressivita' dell'imposizione
  //=============================================================================================
  public double liquidaDeduzioneProgressivita(String tipoModello)
  {
    // Deduction equals a theoretical amount times a coefficient that falls from 1 to 0 as income
    // rises, capped at 7500 and rounded.
    String QuadroC = "", XC = "";
    int rc = 0;

    String mod1 = "00000001";
    boolean redditoLavAut = false;
    double giorniPens = 0, giornilavDip = 0,
        deduzioneTeoricaLavDip = 0, deduzioneTeoricaPensione = 0, deduzioneTeoricaLavAut = 0,
        deduzioneTeorica = 0, deduzioneSpettante = 0,
        coefficiente = 0, coefficienteTroncato = 0, deduzioneAbitazione = 0, oneriDeducibili = 0,
        redditoComplessivo = 0, creditiDividendi = 0;

    if (tipoModello.equals("730001"))
    { // 730-1
      QuadroC = "CD";
      XC = "XC";
      giornilavDip = modello.D(new StringBuffer(QuadroC).append("004001").append(mod1).toString());
      giorniPens = modello.D(new StringBuffer(QuadroC).append("004002").append(mod1).toString());
      redditoComplessivo = modello.D(new StringBuffer("ZN006001").append(mod1).toString());
      creditiDividendi = modello.D(new StringBuffer("ZN007001").append(mod1).toString());
      deduzioneAbitazione = modello.D(new StringBuffer("ZN008001").append(mod1).toString());
      oneriDeducibili = modello.D(new StringBuffer("ZN009001").append(mod1).toString());
    } // if 730-1

    if (tipoModello.equals("730002"))
    { // 730-2
      QuadroC = "CC";
      XC = "YC";
      giornilavDip = modello.D(new StringBuffer(QuadroC).append("004001").append(mod1).toString());
      giorniPens = modello.D(new StringBuffer(QuadroC).append("004002").append(mod1).toString());
      redditoComplessivo = modello.D(new StringBuffer("ZN006002").append(mod1).toString());
      creditiDividendi = modello.D(new StringBuffer("ZN007002").append(mod1).toString());
      deduzioneAbitazione = modello.D(new StringBuffer("ZN008002").append(mod1).toString());
      oneriDeducibili = modello.D(new StringBuffer("ZN009002").append(mod1).toString());
    } // if 730-2

    if (tipoModello.equals("UPF"))
    { // Unificato
      QuadroC = "RC";
      XC = "XC";
      giornilavDip = modello.D(new StringBuffer(QuadroC).append("006001").append(mod1).toString());
      giorniPens = modello.D(new StringBuffer(QuadroC).append("006002").append(mod1).toString());
      redditoComplessivo = modello.D(new StringBuffer("RN001004").append(mod1).toString());
      creditiDividendi = modello.D(new StringBuffer("RN002001").append(mod1).toString());
      deduzioneAbitazione = modello.D(new StringBuffer("RN003001").append(mod1).toString());
      oneriDeducibili = modello.D(new StringBuffer("RN004001").append(mod1).toString());
      // Only UPF checks self-employment; the 730 types always leave redditoLavAut false.
      redditoLavAut = agevolazioneLavoroAutonomo();
    } // if Unificato

    // For the 730 types nothing is due with non-positive income and no dividend credits; UPF
    // continues and can still get a deduction.
    if (!tipoModello.equals("UPF") && redditoComplessivo <= 0 && creditiDividendi == 0)
      return 0;

    // Employment share of 4500 prorated by days, only when column 005 of row 005 in XC or YC is
    // positive; the pension share of 4000 uses column 004 the same way.
    if (modello.D(new StringBuffer(XC).append("005005").append(mod1).toString()) > 0)
      deduzioneTeoricaLavDip = 4500.00 * (giornilavDip / 365.00);

    if (modello.D(new StringBuffer(XC).append("005004").append(mod1).toString()) > 0)
      deduzioneTeoricaPensione = 4000.00 * (giorniPens / 365.00);

    if (redditoLavAut)
      deduzioneTeoricaLavAut = 1500.00;

    // Base 3000 plus the larger of employment-plus-pension and self-employment, so the kinds are
    // not added: 365 days of both gives 3000 + 8500 = 11500.
    deduzioneTeorica = 3000.00 + Math.max(deduzioneTeoricaLavDip + deduzioneTeoricaPensione, deduzioneTeoricaLavAut);
    // Coefficient = (26000 + theoretical + home deduction + deductible charges − income − dividend
    // credits) / 26000; a full-year employee with income 20000 and nothing else gets 13500 / 26000
    // = 0.519230…
    coefficiente = (26000.00 + deduzioneTeorica + deduzioneAbitazione +
                    oneriDeducibili - redditoComplessivo - creditiDividendi) /
        26000.00;

    // Clamped to the range 0 to 1; values strictly inside are truncated to four decimals, so
    // 0.519230… becomes 0.5192.
    if (coefficiente <= 0)
      coefficiente = 0;
    else if (coefficiente >= 1)
      coefficiente = 1;
    else
    {
      coefficienteTroncato = troncaCoefficienteDeducibilita(coefficiente);
      if (Math.abs(coefficiente-coefficienteTroncato) <= 0.0001)
        coefficiente = coefficienteTroncato;
    }

    // 7500 × 0.5192 = 3894 in the example; the 7500 cap bites when the theoretical amount is
    // higher and the coefficient near 1, as 11500 × 1.
    deduzioneSpettante = deduzioneTeorica * coefficiente;

    if (deduzioneSpettante > 7500)
      deduzioneSpettante = 7500;

    return Math.round(deduzioneSpettante);
  } // fine liquidaDeduzioneProgressivita

  //=================================================================================
  // Liquida la detrazione per redditi di lavoro a tempo determinato (vecchia normativa)
  //=================================================================================
  public double liquidaDetrazioneDeterOld(String tipoModello)
  {

    // Credit for fixed-term work, given only when the return passes every exclusion test below;
    // the amount comes from the band arrays through Util.restituisciValoreIntervallo.
    String QuadroC = "", RC = "", XC = "";

    double redditoComplessivo = 0, abitazionePrincipale = 0,
        giorni = 0, totaleFabbricati = 0;

    int rigaFineSezI = 0, rigaInizioSezII = 0, rigaFineSezII = 0;

    int rc = 0;

    String mod1 = "00000001", modulo = "";
    double comodo = 0, detrazione1 = 0, QCsezI = 0;

    // Paired arrays: the threshold and the credit at the same index are passed together to
    // Util.restituisciValoreIntervallo.
    double[] scaglioniDetrazioniTempoDeterminato = {0, 4700, 5165, 5681, 6197};
    double[] detrazioniTempoDeterminato = {0, 207, 155, 103, 52};

    if (tipoModello.equals("730001"))
    { // 730-1
      QuadroC = "CD";
      redditoComplessivo = modello.D(new StringBuffer("PL006001").append(mod1).toString());
      abitazionePrincipale = modello.D(new StringBuffer("PL008001").append(mod1).toString());
      giorni = modello.D(new StringBuffer(QuadroC).append("004001").append(mod1).toString());
      totaleFabbricati = modello.D(new StringBuffer("PL003001").append(mod1).toString());
      rigaFineSezI = 3;
      rigaInizioSezII = 5;
      rigaFineSezII = 7;
      RC = "RC";
      XC = "XC";
    }
    if (tipoModello.equals("730002"))
    { // 730-2
      QuadroC = "CC";
      redditoComplessivo = modello.D(new StringBuffer("PL006002").append(mod1).toString());
      abitazionePrincipale = modello.D(new StringBuffer("PL008002").append(mod1).toString());
      giorni = modello.D(new StringBuffer(QuadroC).append("004001").append(mod1).toString());
      totaleFabbricati = modello.D(new StringBuffer("PL003002").append(mod1).toString());
      rigaFineSezI = 3;
      rigaInizioSezII = 5;
      rigaFineSezII = 7;
      RC = "SC";
      XC = "YC";
    }
    if (tipoModello.equals("UPF"))
    { // Unificato
      QuadroC = "RC";
      redditoComplessivo = modello.D(new StringBuffer("RN001004").append(mod1).toString());
      abitazionePrincipale = modello.D(new StringBuffer("RN003001").append(mod1).toString());
      giorni = modello.D(new StringBuffer(QuadroC).append("006001").append(mod1).toString());
      totaleFabbricati = modello.D(new StringBuffer("RB011008").append(mod1).toString());
      rigaFineSezI = 4;
      rigaInizioSezII = 7;
      rigaFineSezII = 8;
      RC = "RC";
      XC = "XC";
    }

    // Read before the exclusion tests but used only by the row loops after them.
    int numMaxModRC = modello.getDichiarazione().maxModuliDaQuadro(QuadroC);

    // I fabbricati devono essere tutti adibiti ad abitazione principale
    if (totaleFabbricati != abitazionePrincipale)
      return 0;

    // Il reddito non puo' essere composto dai soli fabbricati
    if (totaleFabbricati == redditoComplessivo)
      return 0;

    // Nessuna detrazione con lavoro per l'intero anno
    if (giorni >= 365)
      return 0;

    String mioModello, riga;

    for (int indmod = 1; indmod <= numMaxModRC; indmod++)
    {
      mioModello = Util.formNum(8, indmod);

      // Righi della sezione I
      for (int indriga = 1; indriga <= rigaFineSezI; indriga++)
      {
        riga = Util.formNum(3, indriga);

        if (modello.D(new StringBuffer(QuadroC).append(riga).append("003").append(mioModello).toString()) > 0 &&
            (modello.D(new StringBuffer(QuadroC).append(riga).append("001").append(mioModello).toString()) == 0 ||
             modello.D(new StringBuffer(QuadroC).append(riga).append("001").append(mioModello).toString()) == 1))
          return 0;
      } // for indriga

      // Righi della sezione II
      for (int indriga = rigaInizioSezII; indriga <= rigaFineSezII; indriga++)
      {
        riga = Util.formNum(3, indriga);
        if (modello.D(new StringBuffer(QuadroC).append(riga).append("002").append(mioModello).toString()) > 0 &&
            modello.D(new StringBuffer(QuadroC).append(riga).append("001").append(mioModello).toString()) != 1)
          return 0;

      } // for indriga

    } // for indmod

    // Quota della sezione I, al netto della colonna 1 se indicato nel rigo 005 colonna 1
    if (modello.D(new StringBuffer(XC).append("005001").append(mod1).toString()) == 1)
      QCsezI = modello.D(new StringBuffer(RC).append("005002").append(mod1).toString()) -
               modello.D(new StringBuffer(RC).append("005001").append(mod1).toString());
    else
      QCsezI = modello.D(new StringBuffer(RC).append("005002").append(mod1).toString());

    comodo = QCsezI + modello.D(new StringBuffer(RC).append("009001").append(mod1).toString()) +
             totaleFabbricati;

    if (comodo != redditoComplessivo)
      return 0;

    if (QCsezI + abitazionePrincipale == redditoComplessivo &&
        QCsezI > 0 && giorni == 0)
      return 0;

    // A sum above 6197 gets nothing.
    if (comodo > 6197)
      return 0;

    comodo = Util.restituisciValoreIntervallo(redditoComplessivo,
                                              scaglioniDetrazioniTempoDeterminato,
                                              detrazioniTempoDeterminato);

    return comodo;
  } // fine liquidaDetrazioneDeterOld

  //=====================================================================================
  // Liquida la detrazione per redditi di lavoro a tempo indeterminato (vecchia normativa)
  //=====================================================================================
  public double liquidaDetrazioneIndeterOld(String tipoModello)
  {

    // Same structure as the fixed-term credit, with stricter row tests, a zero-day exclusion and a
    // lower income limit.
    String QuadroC = "", RC = "", XC = "";

    double redditoComplessivo = 0, abitazionePrincipale =
        0, giorni = 0, totaleFabbricati = 0;
    int rigaFineSezI = 0, rigaInizioSezII = 0, rigaFineSezII = 0;

    int rc = 0;

    String mod1 = "00000001", modulo = "";
    double comodo = 0, limite9600 = 0, QCsezI = 0;

    double[] scaglioniDetrazioniTempoIndeterminato = {0, 4700, 4803, 4958};
    double[] detrazioniTempoIndeterminato = {0, 155, 103, 52};

    if (tipoModello.equals("730001"))
    { // 730-1
      QuadroC = "CD";
      redditoComplessivo = modello.D(new StringBuffer("PL006001").append(mod1).toString());
      abitazionePrincipale = modello.D(new StringBuffer("PL008001").append(mod1).toString());
      giorni = modello.D(new StringBuffer(QuadroC).append("004001").append(mod1).toString());
      totaleFabbricati = modello.D(new StringBuffer("PL003001").append(mod1).toString());
      rigaFineSezI = 3;
      rigaInizioSezII = 5;
      rigaFineSezII = 7;
      RC = "RC";
      XC = "XC";
    }
    if (tipoModello.equals("730002"))
    { // 730-2
      QuadroC = "CC";
      redditoComplessivo = modello.D(new StringBuffer("PL006002").append(mod1).toString());
      abitazionePrincipale = modello.D(new StringBuffer("PL008002").append(mod1).toString());
      giorni = modello.D(new StringBuffer(QuadroC).append("004001").append(mod1).toString());
      totaleFabbricati = modello.D(new StringBuffer("PL003002").append(mod1).toString());
      rigaFineSezI = 3;
      rigaInizioSezII = 5;
      rigaFineSezII = 7;
      RC = "SC";
      XC = "YC";
    }
    if (tipoModello.equals("UPF"))
    { // Unificato
      QuadroC = "RC";
      redditoComplessivo = modello.D(new StringBuffer("RN001004").append(mod1).toString());
      abitazionePrincipale = modello.D(new StringBuffer("RN003001").append(mod1).toString());
      giorni = modello.D(new StringBuffer(QuadroC).append("006001").append(mod1).toString());
      totaleFabbricati = modello.D(new StringBuffer("RB011008").append(mod1).toString());
      rigaFineSezI = 4;
      rigaInizioSezII = 7;
      rigaFineSezII = 8;
      RC = "RC";
      XC = "XC";
    }

    int numMaxModRC = modello.getDichiarazione().maxModuliDaQuadro(QuadroC);

    // I fabbricati devono essere tutti adibiti ad abitazione principale
    if (totaleFabbricati != abitazionePrincipale)
      return 0;

    // Il reddito non puo' essere composto dai soli fabbricati
    if (totaleFabbricati == redditoComplessivo)
      return 0;

    // Nessuna detrazione con lavoro per l'intero anno o senza giorni di lavoro
    if (giorni >= 365 || giorni == 0)
      return 0;

    String mioModello, riga;

    for (int indmod = 1; indmod <= numMaxModRC; indmod++)
    {
      mioModello = Util.formNum(8, indmod);

      // Righi della sezione I
      for (int indriga = 1; indriga <= rigaFineSezI; indriga++)
      {
        riga = Util.formNum(3, indriga);

        if (modello.D(new StringBuffer(QuadroC).append(riga).append("001").append(mioModello).toString()) == 1 ||
            modello.D(new StringBuffer(QuadroC).append(riga).append("001").append(mioModello).toString()) == 2)
          return 0;
      } // for indriga

      // Righi della sezione II
      for (int indriga = rigaInizioSezII; indriga <= rigaFineSezII; indriga++)
      {
        riga = Util.formNum(3, indriga);

        if (modello.D(new StringBuffer(QuadroC).append(riga).append("002").append(mioModello).toString()) > 0)
          return 0;
      } // for indriga

    } // for indmod

    if (modello.D(new StringBuffer(XC).append("005001").append(mod1).toString()) == 1)
      QCsezI = modello.D(new StringBuffer(RC).append("005002").append(mod1).toString()) -
               modello.D(new StringBuffer(RC).append("005001").append(mod1).toString());
    else
      QCsezI = modello.D(new StringBuffer(RC).append("005002").append(mod1).toString());

    comodo = QCsezI + totaleFabbricati;

    if (comodo != redditoComplessivo)
      return 0;

    // Above 4958, which is also the last threshold of the band table, the credit is 0.
    if (comodo > 4958)
      return 0;

    comodo = Util.restituisciValoreIntervallo(redditoComplessivo,
                                              scaglioniDetrazioniTempoIndeterminato,
                                              detrazioniTempoIndeterminato);

    return comodo;
  } // fine liquidaDetrazioneIndeterOld

  //=============================================================================
  // Liquida la detrazione per redditi di lavoro dipendente (vecchia normativa),
  // rapportata ai giorni di lavoro e di pensione
  //=============================================================================
  public double liquidaDetrazioneLavDipOld(String tipoModello) {
    // Maximum from the band table on the summary employment income, prorated by employment plus
    // pension days.
    String quadro = "RC";
    double comodo = 0, comodo1 = 0, giorni = 0, detrazioneMax = 0, l_RN09 = 0;

    String mod1 = "00000001";

    String QuadroC = "", RC = "", XC = "";

    // Paired with detrazioniLavDip by index; the closing 0 threshold sits beside 51.65.
    double[] scaglioniDetrazioniLavDip =
        {
        0,
        6197,
        6352,
        6507,
        7747,
        7902,
        8057,
        8212,
        8263,
        8780,
        9296,
        9813,
        15494,
        20658,
        25823,
        30987,
        31142,
        36152,
        41317,
        46481,
        46688,
        51646,
        0
    };

    double[] detrazioniLavDip =
        {0,
        1146.53,
        1084.56,
        1032.91,
        981.27,
        903.8,
        826.33,
        748.86,
        686.89,
        650.74,
        614.58,
        578.43,
        542.28,
        490.63,
        438.99,
        387.34,
        335.70,
        284.05,
        232.41,
        180.76,
        129.11,
        77.47,
        51.65};

    if (tipoModello.equals("730001"))
    { // 730-1
      // Employment and pension days are added, so 300 plus 200 days count as 500 before the cap.
      giorni = modello.D(new StringBuffer("CD004001").append(mod1).toString()) +
               modello.D(new StringBuffer("CD004002").append(mod1).toString());
      RC = "RC";
      XC = "XC";
    }
    if (tipoModello.equals("730002"))
    { // 730-2
      giorni = modello.D(new StringBuffer("CC004001").append(mod1).toString()) +
               modello.D(new StringBuffer("CC004002").append(mod1).toString());
      RC = "SC";
      XC = "YC";
    }
    if (tipoModello.equals("UPF"))
    { // Unificato
      giorni = modello.D(new StringBuffer("RC006001").append(mod1).toString()) +
               modello.D(new StringBuffer("RC006002").append(mod1).toString());
      RC = "RC";
      XC = "XC";
    }

    // The cap turns 500 days into 365, a full year.
    if (giorni > 365)
      giorni = 365;

    // When the flag in XC or YC row 005 column 001 is 1, column 001 of the summary row is
    // subtracted from column 002.
    if (modello.D(new StringBuffer(XC).append("005001").append(mod1).toString()) == 1)
      comodo = modello.D(new StringBuffer(RC).append("005002").append(mod1).toString()) -
          modello.D(new StringBuffer(RC).append("005001").append(mod1).toString());
    else
      comodo = modello.D(new StringBuffer(RC).append("005002").append(mod1).toString());

    detrazioneMax = Util.restituisciValoreIntervallo(comodo,
        scaglioniDetrazioniLavDip,
        detrazioniLavDip);

    // A table amount of 542.28 over 200 days gives 542.28 × 200 / 365 = 297.14, rounded to 297.
    comodo = (detrazioneMax * giorni) / 365;

    return Math.round(comodo);
  } // fine liquidaDetrazioneLavDipOld

  //===================================================================================
  // Liquida la detrazione aggiuntiva per redditi di lavoro dipendente, di pensione
  // o di lavoro autonomo, in base al reddito complessivo netto
  //===================================================================================
  public double liquidaDetrazioneLavDipPensNew(String tipoModello) {
    // Three independent band lookups on net income (total income minus home deduction); the
    // largest is returned, not their sum.
    double comodo = 0;
    String mod1 = "00000001";
    String XC = "";

    double redditoComplessivoNetto = 0, detrazLavDip = 0, detrazPens = 0,
        detrazLavAut = 0;

    boolean lavoroAutonomo = false;

    if (tipoModello.equals("730001"))
    { // 730-1
      XC = "XC";
      redditoComplessivoNetto = modello.D(new StringBuffer("ZN006001").append(mod1).toString()) -
          modello.D(new StringBuffer("ZN008001").append(mod1).toString());
    }
    if (tipoModello.equals("730002"))
    { // 730-2
      XC = "YC";
      redditoComplessivoNetto = modello.D(new StringBuffer("ZN006002").append(mod1).toString()) -
          modello.D(new StringBuffer("ZN008002").append(mod1).toString());
    }
    if (tipoModello.equals("UPF"))
    { // Unificato
      XC = "XC";
      redditoComplessivoNetto = modello.D(new StringBuffer("RN001004").append(mod1).toString()) -
          modello.D(new StringBuffer("RN003001").append(mod1).toString());
      lavoroAutonomo = agevolazioneLavoroAutonomo();
    }

    // Employment and pension flags come from columns 005 and 004 of row 005 in XC or YC, as in
    // liquidaDeduzioneProgressivita.
    double lavDip = modello.D(new StringBuffer(XC).append("005005").append(mod1).toString());
    double Pens = modello.D(new StringBuffer(XC).append("005004").append(mod1).
                            toString());

    if (lavDip > 0)
    {
      // Bands are open below and closed above: 27000 gives nothing, 27000.01 gives 130, and
      // anything above 52000 gives 0.
      if (redditoComplessivoNetto > 27000 &&
        redditoComplessivoNetto <= 29500)
      detrazLavDip = 130;
      else if (redditoComplessivoNetto > 29500 &&
        redditoComplessivoNetto <= 36500)
        detrazLavDip = 235;
      else if (redditoComplessivoNetto > 36500 &&
        redditoComplessivoNetto <= 41500)
        detrazLavDip = 180;
      else if (redditoComplessivoNetto > 41500 &&
        redditoComplessivoNetto <= 46700)
        detrazLavDip = 130;
      else if (redditoComplessivoNetto > 46700 &&
        redditoComplessivoNetto <= 52000)
        detrazLavDip = 25;
    }
    if (Pens > 0)
    {
      // Pension bands start lower, above 24500, and peak at 290 between 29000 and 31000.
      if (redditoComplessivoNetto > 24500 &&
          redditoComplessivoNetto <= 27000)
        detrazPens = 70;
      else if (redditoComplessivoNetto > 27000 &&
               redditoComplessivoNetto <= 29000)
        detrazPens = 170;
      else if (redditoComplessivoNetto > 29000 &&
               redditoComplessivoNetto <= 31000)
        detrazPens = 290;
      else if (redditoComplessivoNetto > 31000 &&
               redditoComplessivoNetto <= 36500)
        detrazPens = 230;
      else if (redditoComplessivoNetto > 36500 &&
               redditoComplessivoNetto <= 41500)
        detrazPens = 180;
      else if (redditoComplessivoNetto > 41500 &&
               redditoComplessivoNetto <= 46700)
        detrazPens = 130;
      else if (redditoComplessivoNetto > 46700 &&
               redditoComplessivoNetto <= 52000)
        detrazPens = 25;

    }

    // Only UPF can set lavoroAutonomo, so these bands never apply to the 730 types.
    if (lavoroAutonomo) {
        if (redditoComplessivoNetto > 25500 && redditoComplessivoNetto <= 29400)
            detrazLavAut = 80;
        else if (redditoComplessivoNetto > 29400 && redditoComplessivoNetto <= 31000)
            detrazLavAut = 126;
        else if (redditoComplessivoNetto > 31000 && redditoComplessivoNetto <= 32000)
            detrazLavAut = 80;

    }
    // Net income 30000 with both employment and pension gives 235 against 290, so 290.
    return Math.max(Math.max(detrazLavDip,detrazPens), detrazLavAut);

  } // fine liquidaDetrazioneLavDipPensNew

  //===================================================================================
  // Liquida la detrazione per redditi di pensione (vecchia normativa)
  //===================================================================================
  public double liquidaDetrazionePensioneOld(String tipoModello) {
    // Pension credit for returns made only of pensions, home buildings and small land income; the
    // band table depends on birth year and the result is prorated by pension days.
    double comodo = 0, pensione = 0, limite18_19 = 0, detrazioneMax = 0, l_RN11 = 0, anni = 0;

    String mod1 = "00000001";

    String QuadroC = "", dataNascita = "";

    double redditoComplessivo = 0, deduzioneAbitazione = 0, giorni = 0,
        totaleFabbricati = 0, totaleTerreni = 0;

    int rigaFineSezI = 0;

    double[] scaglioniDetrazioniPensSopraEuro =
        {0, 4855, 9296, 9554, 9813};
    double[] detrazioniPensSopraEuro = {0, 222.08, 185.92, 92.96, 46.48};
    double[] scaglioniDetrazioniPensSottoEuro = {0, 4855, 9296};
    double[] detrazioniPensSottoEuro = {0, 98.13, 61.97};

    if (tipoModello.equals("730001"))
    { // 730-1
      QuadroC = "CD";
      redditoComplessivo = modello.D(new StringBuffer("PL006001").append(mod1).toString());
      deduzioneAbitazione = modello.D(new StringBuffer("PL008001").append(mod1).toString());
      giorni = modello.D(new StringBuffer(QuadroC).append("004002").append(mod1).toString());
      totaleFabbricati = modello.D(new StringBuffer("PL003001").append(mod1).toString());
      totaleTerreni = modello.D(new StringBuffer("PL001001").append(mod1).toString()) +
    		modello.D(new StringBuffer("PL002001").append(mod1).toString());
      rigaFineSezI = 3;
      dataNascita = modello.BS(20).trim();
    }
    if (tipoModello.equals("730002"))
    { // 730-2
      QuadroC = "CC";
      redditoComplessivo = modello.D(new StringBuffer("PL006002").append(mod1).toString());
      deduzioneAbitazione = modello.D(new StringBuffer("PL008002").append(mod1).toString());
      giorni = modello.D(new StringBuffer(QuadroC).append("004002").append(mod1).toString());
      totaleFabbricati = modello.D(new StringBuffer("PL003002").append(mod1).toString());
      totaleTerreni = modello.D(new StringBuffer("PL001002").append(mod1).toString()) +
    		modello.D(new StringBuffer("PL002002").append(mod1).toString());
      rigaFineSezI = 3;
      dataNascita = modello.BS(68).trim();
    }

    if (tipoModello.equals("UPF"))
    { // Unificato
      QuadroC = "RC";
      redditoComplessivo = modello.D(new StringBuffer("RN001004").append(mod1).toString());
      deduzioneAbitazione = modello.D(new StringBuffer("RN003001").append(mod1).toString());
      giorni = modello.D(new StringBuffer(QuadroC).append("006002").append(mod1).toString());
      totaleFabbricati = modello.D(new StringBuffer("RB011008").append(mod1).toString());
      totaleTerreni = modello.D(new StringBuffer("RA011009").append(mod1).toString()) +
    		modello.D(new StringBuffer("RA011010").append(mod1).toString());
      rigaFineSezI = 4;
      dataNascita = modello.BS(40).trim();
    }

    // The birth date must be eight digits, and the year is its last four characters; anything else
    // defaults to 1930, which picks the lower table.
    if (dataNascita.length() != 8 ||
        !Util.isNumericoAssoluto(dataNascita))
      anni = 1930;
    else
      anni = Util.valoreDouble(dataNascita.substring(4, 8));

    double[] scaglioniDetrazioniPens;
    double[] detrazioniPens;

    // Born after 1928: lower table and limit 9296; 1928 or earlier: higher table and limit 9813.
    if (anni > 1928)
    {
      scaglioniDetrazioniPens = scaglioniDetrazioniPensSottoEuro;
      detrazioniPens = detrazioniPensSottoEuro;
      limite18_19 = 9296;
    }
    else
    {
      scaglioniDetrazioniPens = scaglioniDetrazioniPensSopraEuro;
      detrazioniPens = detrazioniPensSopraEuro;
      limite18_19 = 9813;
    }

    int numMaxModRC = modello.getDichiarazione().maxModuliDaQuadro(QuadroC);

    // I fabbricati devono essere tutti adibiti ad abitazione principale
    // e i terreni non possono superare 186
    if (totaleFabbricati != deduzioneAbitazione || totaleTerreni > 186)
      return 0;

    // Recupero automatico dei redditi di pensione
    String mioModello, riga;
    for (int indmod = 1; indmod <= numMaxModRC; indmod++)
    {
      mioModello = Util.formNum(8, indmod);

      for (int indriga = 1; indriga <= rigaFineSezI; indriga++)
      {
        riga = Util.formNum(3, indriga);
        if (modello.D(new StringBuffer(QuadroC).append(riga).append("001").append(mioModello).toString()) == 1)
        pensione += modello.D(new StringBuffer(QuadroC).append(riga).append("003").append(mioModello).toString());
      } // for indriga
    } // for indmod


    // Pension above the chosen limit gets nothing.
    if (pensione > limite18_19)
      return 0;

    // Income must be made exactly of pension, buildings and land, or the credit is 0.
    comodo = pensione + totaleFabbricati + totaleTerreni;

    if (comodo != redditoComplessivo)
      return 0;

    detrazioneMax = Util.restituisciValoreIntervallo(pensione, scaglioniDetrazioniPens,detrazioniPens);
    // A table amount of 98.13 over 182 days gives 98.13 × 182 / 365 = 48.93, rounded to 49.
    comodo = (detrazioneMax * giorni) / 365;

    return Math.round(comodo);
  } // fine liquidaDetrazionePensioneOld

  //=============================================================================================
  // Liquida le detrazioni per il coniuge a carico (elemento 0) e per gli altri
  // familiari a carico (elemento 1)
  //=============================================================================================
  public double[] liquidaDetrazioniFamiliari(String tipoModello)
  {

    // Returns {spouse credit, other dependants credit}; spouse rows build PL13, spouse-rate
    // amounts for children build PL14_Con, all others PL14_Fam.
    String QuadroFam = "GD";
    String mod1 = "00000001";
    String CF = "", colonnaConiuge = "", tipo = "", cfFam = "";

    double redditoComplessivo = 0, numeroFigli = 0, presunzione = 0,
        mesi = 0, anni3 = 0, percentuale = 0;
    String percentualeCon = "";
    int[] comodo2 = new int[2];

    int rc = 0;
    double comodo = 0, detrazFiglioConiuge=0, detrazione3Anni = 0, detrazioneMaxConiuge = 0,
        detrazioneMaxAltroFamiliare = 0, detrazioneFiglio = 0,
        detrazioneMaxPrimoFiglio = 0, detrazioneMaxSuccessivoFiglio = 0,
        PL13 = 0, PL14_Con = 0, PL14_Fam = 0, PL14 = 0;

    double[] detrazioni =
        {
        0, 0};

    boolean detrazione516 = false;

    if (tipoModello.equals("730001"))
    { // 730-1
      // The declarant's code sits at a different record B position per type; colonnaConiuge picks
      // the ZN006 column tested at the end and stays empty for UPF.
      CF = modello.BS(65);
      QuadroFam = "GD";
      colonnaConiuge = "002";
      redditoComplessivo = modello.D(new StringBuffer("ZN006001").append(mod1).toString());
    }
    if (tipoModello.equals("730002"))
    { // 730-2
      CF = modello.BS(2);
      QuadroFam = "GC";
      colonnaConiuge = "001";
      redditoComplessivo = modello.D(new StringBuffer("ZN006002").append(mod1).toString());
    }
    if (tipoModello.equals("UPF"))
    { // Unificato
      CF = modello.BS(2);
      QuadroFam = "FA";
      redditoComplessivo = modello.D(new StringBuffer("RN001004").append(mod1).toString());
    }

    int numMaxMod = modello.getDichiarazione().maxModuliDaQuadro(QuadroFam);

    // Detrazioni per il coniuge a carico
    double[] scaglioniDetrazioniConiuge =
        {0, 15494, 30987, 51646, 0};
      double[] detrazioniConiuge = { 0, 546.18, 496.60, 459.42, 422.23 };

    // Zero or negative income takes the top spouse amount directly; otherwise it is looked up in
    // the paired arrays above.
    if (redditoComplessivo <= 0)
       detrazioneMaxConiuge = 546.18;
    else
      detrazioneMaxConiuge = Util.restituisciValoreIntervallo(redditoComplessivo,
                scaglioniDetrazioniConiuge, detrazioniConiuge);

    // Detrazioni per altri familiari
    if (assistenza && modello.D(new StringBuffer("XN009000").append(mod1).toString()) != 0) {

    	// In assistance mode a nonzero XN009000 gives the count; otherwise restituisciNumFigli
    	// counts from the dependants section, and its presumption flag is not used here.
    	numeroFigli = modello.D(new StringBuffer("XN009000").append(mod1).toString());
    }
    else
    {
      comodo2 = restituisciNumFigli(QuadroFam);
      numeroFigli = comodo2[0];
    }

    // The full 516.46 applies up to an income limit that rises with the number of children (36152,
    // 41317, 46481) and at any income from four children; zero children is treated like one.
    if (numeroFigli == 0 || numeroFigli == 1)
    {
      if (redditoComplessivo <= 36152)
        detrazioneMaxPrimoFiglio = 516.46;
      if (redditoComplessivo > 36152 && redditoComplessivo <= 51646)
        detrazioneMaxPrimoFiglio = 303.68;
      if (redditoComplessivo > 51646)
        detrazioneMaxPrimoFiglio = 285.08;
    }

    if (numeroFigli == 2)
    {
      if (redditoComplessivo <= 41317)
      {
        detrazioneMaxPrimoFiglio = 516.46;
        detrazioneMaxSuccessivoFiglio = 516.46;
      }
      if (redditoComplessivo > 41317 && redditoComplessivo <= 51646)
      {
        detrazioneMaxPrimoFiglio = 303.68;
        detrazioneMaxSuccessivoFiglio = 336.73;
      }
      if (redditoComplessivo > 51646)
      {
        detrazioneMaxPrimoFiglio = 285.08;
        detrazioneMaxSuccessivoFiglio = 285.08;
      }
    }

    if (numeroFigli == 3)
    {
      if (redditoComplessivo <= 46481)
      {
        detrazioneMaxPrimoFiglio = 516.46;
        detrazioneMaxSuccessivoFiglio = 516.46;
      }
      if (redditoComplessivo > 46481 && redditoComplessivo <= 51646)
      {
        detrazioneMaxPrimoFiglio = 303.68;
        detrazioneMaxSuccessivoFiglio = 336.73;
      }
      if (redditoComplessivo > 51646)
      {
        detrazioneMaxPrimoFiglio = 285.08;
        detrazioneMaxSuccessivoFiglio = 285.08;
      }
    }

    if (numeroFigli >= 4)
    {
      detrazioneMaxPrimoFiglio = 516.46;
      detrazioneMaxSuccessivoFiglio = 516.46;
    }

    // When the first child gets the full 516.46, no row receives the under-three supplement.
    if (detrazioneMaxPrimoFiglio == 516.46)
      detrazione516 = true;

    // Other dependants: 303.68 up to 51646, 285.08 above.
    if (redditoComplessivo > 51646)
      detrazioneMaxAltroFamiliare = 285.08;
    else
      detrazioneMaxAltroFamiliare = 303.68;

    // Scans rows 1 to 6 of every module; fields are read first, but a row is used only if it
    // exists and, outside assistance mode, its code is not among the discarded ones.
    for (int indmod = 1; indmod <= numMaxMod; indmod++)
    {
      String mioModello = Util.formNum(8, indmod);
      for (int indriga = 1; indriga <= 6; indriga++)
      {
        String riga = Util.formNum(3, indriga);

        tipo = modello.S(new StringBuffer(QuadroFam).append(riga).append("001").append(mioModello).toString());
        cfFam = modello.S(new StringBuffer(QuadroFam).append(riga).append("004").append(mioModello).toString());
        mesi = modello.D(new StringBuffer(QuadroFam).append(riga).append("005").append(mioModello).toString());
        anni3 = modello.D(new StringBuffer(QuadroFam).append(riga).append("006").append(mioModello).toString());
        percentuale = modello.D(new StringBuffer(QuadroFam).append(riga).append("A07").append(mioModello).toString());
        percentualeCon = modello.S(new StringBuffer(QuadroFam).append(riga).append("B07").append(mioModello).toString());
        comodo = 0;
        detrazFiglioConiuge = 0;
        detrazione3Anni = 0;

        if (modello.getDichiarazione().esisteQuadroRigaModello(QuadroFam, riga, mioModello)
        		&&
        		( assistenza ||
        		 !restituisciCFfamiliariScartati(modello.S(
        		 new StringBuffer(QuadroFam).append(riga).append("004").append(mioModello).toString()))
        		)
        	)

        {
          // Row 1 is the spouse, prorated by months; PL13 accumulates across modules but stops at
          // one full maximum, so 6 and 8 months at 496.60 give 248.30 + 331.07, cut to 496.60.
          if (indriga == 1) // Coniuge
          {
            comodo = detrazioneMaxConiuge * mesi / 12;
            PL13 = PL13 + comodo;
            if (PL13 > detrazioneMaxConiuge)
              PL13 = detrazioneMaxConiuge;

          }
          if (indriga > 1)
          {
            // Row 2 takes the first-child amount and rows 3 to 6 the later-child amount, except
            // row 3 marked "C" with the same code as row 2 of that module.
            if (indriga == 2)
              detrazioneFiglio = detrazioneMaxPrimoFiglio;
            else
            {
              detrazioneFiglio = detrazioneMaxSuccessivoFiglio;

              // Terzo rigo con lo stesso codice fiscale del secondo: si applica il limite del primo figlio
              if (indriga == 3 && percentualeCon.equals("C") &&
                cfFam.length() > 0 &&
                modello.S(new StringBuffer(QuadroFam).append("002004").append(mioModello).toString()).length() > 0 &&
                cfFam.equals( modello.S(new StringBuffer(QuadroFam).append("002004").append(mioModello).toString()) )
                ) {
                detrazioneFiglio = detrazioneMaxPrimoFiglio;
              }
            }

            if (tipo.equals("A"))
            {
              // Type A: maximum × months / 12 × percent / 100, capped at the maximum; 303.68 for 6
              // months at 50% gives 75.92.
              comodo = detrazioneMaxAltroFamiliare * (mesi / 12) * (percentuale / 100);
              if (comodo > detrazioneMaxAltroFamiliare)
                comodo = detrazioneMaxAltroFamiliare;

              PL14_Fam = PL14_Fam + comodo;
            } // tipo = A

            if (tipo.equals("D"))
            {
              // Type D uses a fixed 774.69 rate; the percentage is ignored when the row is marked
              // "C".
              if (percentualeCon.equals("C"))
                comodo = (774.69) * (mesi / 12);
              else
                comodo = (774.69) * (mesi / 12) * (percentuale / 100);

              if (comodo > 774.69)
                comodo = 774.69;

              PL14_Fam = PL14_Fam + comodo;
            } // tipo = D

            // Type F without "C": the child share and the under-three supplement (123.95 × anni3 /
            // 12 × percent) are each capped and both go to PL14_Fam.
            if (tipo.equals("F") && !percentualeCon.equals("C"))
            {
              comodo = detrazioneFiglio * (mesi / 12) * (percentuale / 100);
              if (comodo > detrazioneFiglio)
                comodo = detrazioneFiglio;

              if (!detrazione516)
              {
                detrazione3Anni = (123.95) * (anni3 / 12) * (percentuale / 100);
              }
              if (detrazione3Anni > 123.95)
                detrazione3Anni = 123.95;

              PL14_Fam = PL14_Fam + comodo + detrazione3Anni;

            } // tipo = F, senza C

            // Type F with "C": the child amount uses months only, is compared with what the spouse
            // rate would give for the same months, and the larger wins; for example 303.68 over 12
            // months against 496.60 puts 496.60 into PL14_Con.
            if (tipo.equals("F") && percentualeCon.equals("C"))
            {
              comodo = detrazioneFiglio * (mesi / 12);
              if (comodo > detrazioneFiglio)
                comodo = detrazioneFiglio;

              if (!detrazione516)
              {
                detrazione3Anni = (123.95) * (anni3 / 12) * (percentuale / 100);
                if (detrazione3Anni > 123.95)
                  detrazione3Anni = 123.95;
              }

              comodo += detrazione3Anni;

              detrazFiglioConiuge = detrazioneMaxConiuge * mesi / 12;

              if (comodo > detrazFiglioConiuge)
                PL14_Fam = PL14_Fam + comodo;
              else
                PL14_Con = PL14_Con + detrazFiglioConiuge;

            } // tipo = F, con C
          } // indriga > 1
        } // righe nei moduli
      } // for i
    } // indmod

    // Totale coniuge non maggiore della detrazione massima per il coniuge
    if (PL13 + PL14_Con > detrazioneMaxConiuge)
      PL14_Con = detrazioneMaxConiuge - PL13;

    // Clamp to zero so the spouse-rate part never reduces element 1.
    if (PL14_Con < 0)
      PL14_Con = 0;

    // 730 types only: spouse amounts drop to 0 unless detrazioneConiuge is set, and PL13 also
    // drops when the declarant's code equals the row 1 code of module 1 and the ZN006 column in
    // colonnaConiuge exceeds 2841.
    if (tipoModello.equals("730001") || tipoModello.equals("730002"))
    {
      if (!detrazioneConiuge)
      {
        PL13 = 0;
        PL14_Con = 0;
      }

      if (CF.equals(modello.S(new StringBuffer(QuadroFam).append("001004").append(mod1).toString())) &&
          modello.D(new StringBuffer("ZN006").append(colonnaConiuge).append(mod1).toString()) > 2841)
        PL13 = 0;
    }

    // Spouse-rate child amounts are reported in element 1, not element 0; each element is rounded
    // separately.
    PL14 = PL14_Con + PL14_Fam;

    detrazioni[0] = Math.round(PL13);
    detrazioni[1] = Math.round(PL14);

    return detrazioni;
  } // fine liquidaDetrazioniFamiliari

  //=========================================================================================
  // Calcolo dell'Imposta lorda per scaglioni
  //=========================================================================================
  public double liquidaImpostaDaScaglioniNew(double imponibile) {
    // Brackets are continuous: each base is the tax at the previous threshold (3450 is 23% of
    // 15000, then 7510, 8626, 23212); 20000 gives 3450 + 0.29 × 5000 = 4900.
    double imposta = 0;

    if (imponibile <= 15000)
      imposta = Math.round(0.23 * imponibile);

    if (imponibile > 15000 && imponibile <= 29000)
      imposta = Math.round(3450 + 0.29 * (imponibile - 15000));

    if (imponibile > 29000 && imponibile <= 32600)
      imposta = Math.round(7510 + 0.31 * (imponibile - 29000));

    if (imponibile > 32600 && imponibile <= 70000)
      imposta = Math.round(8626 + 0.39 * (imponibile - 32600));

    if (imponibile > 70000)
      imposta = Math.round(23212 + 0.45 * (imponibile - 70000));

    return imposta;
  } // fine liquidaImpostaDaScaglioniNew

  //=========================================================================================
  // Calcolo dell'Imposta lorda
  //=========================================================================================
  public double liquidaImpostaLordaNew(String tipoModello)
  {
    // Passing 0 makes UPF read taxable income from RN006004; the 730 types ignore the argument.
    return liquidaImpostaLordaNew(tipoModello,0);
  }

  /**
   * Gross tax on ordinary income when separately reported amounts are taxed alongside it; returns
   * 0 for small pension-only returns.
   */
  public double liquidaImpostaLordaNew(String tipoModello, double imponibile)
  {

    String QuadroC = "", XC = "";

    int rc = 0;

    String mod1 = "00000001";
    double totaleTerreni = 0, totaleFabbricati = 0, redditoComplessivo = 0,
        deduzioneAbitazione = 0, redditoImponibile = 0, sportiviTitoloImposta
        = 0, comodo = 0, DIT = 0, impostaLorda = 0, impostaLordaC3 = 0;

    if (tipoModello.equals("730001"))
    { // 730-1
      QuadroC = "CD";
      XC = "XC";
      totaleTerreni = modello.D(new StringBuffer("ZN001001").append(mod1).toString()) +
    		  modello.D(new StringBuffer("ZN002001").append(mod1).toString());
      totaleFabbricati = modello.D(new StringBuffer("ZN003001").append(mod1).toString());
      redditoComplessivo = modello.D(new StringBuffer("ZN006001").append(mod1).toString());
      deduzioneAbitazione = modello.D(new StringBuffer("ZN008001").append(mod1).toString());
      redditoImponibile = modello.D(new StringBuffer("ZN011001").append(mod1).toString());
      sportiviTitoloImposta = modello.D(new StringBuffer("ZN012001").append(mod1).toString());
    }

    if (tipoModello.equals("730002"))
    { // 730-2
      QuadroC = "CC";
      XC = "YC";
      totaleTerreni = modello.D(new StringBuffer("ZN001002").append(mod1).toString()) +
            modello.D(new StringBuffer("ZN002002").append(mod1).toString());
      totaleFabbricati = modello.D(new StringBuffer("ZN003002").append(mod1).toString());
      redditoComplessivo = modello.D(new StringBuffer("ZN006002").append(mod1).toString());
      deduzioneAbitazione = modello.D(new StringBuffer("ZN008002").append(mod1).toString());
      redditoImponibile = modello.D(new StringBuffer("ZN011002").append(mod1).toString());
      sportiviTitoloImposta = modello.D(new StringBuffer("ZN012002").append(mod1).toString());
    }

    if (tipoModello.equals("UPF"))
    { // Unificato
      QuadroC = "RC";
      XC = "XC";
      totaleTerreni = modello.D(new StringBuffer("RA011009").append(mod1).toString()) +
          modello.D(new StringBuffer("RA011010").append(mod1).toString());
      totaleFabbricati = modello.D(new StringBuffer("RB011008").append(mod1).toString());
      redditoComplessivo = modello.D(new StringBuffer("RN001004").append(mod1).toString());
      deduzioneAbitazione = modello.D(new StringBuffer("RN003001").append(mod1).toString());

      sportiviTitoloImposta = modello.D(new StringBuffer("RL025001").append(mod1).toString());

      // DIT is taken from RJ012001 when positive, otherwise RH015002, and capped at 15000; only
      // UPF reads it, so it stays 0 for the 730 types.
      if (modello.D(new StringBuffer("RJ012001").append(mod1).toString()) > 0)
      {
    	DIT = modello.D(new StringBuffer("RJ012001").append(mod1).toString());
      }
      else
      {
    	DIT = modello.D(new StringBuffer("RH015002").append(mod1).toString());
      }

      if (DIT > 15000)
        DIT = 15000;

      // A positive imponibile overrides the taxable income stored in RN006004.
      if (imponibile > 0)
        redditoImponibile = imponibile;
      else
        redditoImponibile = modello.D(new StringBuffer("RN006004").append(mod1).toString());
    }

    // Pension income flag from column 004 of row 005 in XC or YC.
    double Pens = modello.D(new StringBuffer(XC).append("005004").append(mod1).toString());

    // Solo pensione fino a 7500, abitazione principale e terreni fino a 186: imposta nulla
    if (Pens > 0 && Pens <= 7500)
      if (redditoComplessivo == (totaleTerreni + deduzioneAbitazione + Pens)
          && totaleTerreni <= 186)
        return 0;

    // Tax on the whole minus tax on the separate parts alone, so those parts fill the lowest
    // brackets; taxable 20000 with DIT 10000 gives 7820 − 2300 = 5520.
    impostaLorda = liquidaImpostaDaScaglioniNew(redditoImponibile + sportiviTitoloImposta + DIT);
    impostaLordaC3 = liquidaImpostaDaScaglioniNew(sportiviTitoloImposta + DIT);
    comodo = impostaLorda - impostaLordaC3;

    // Clamp to zero.
    if (comodo < 0)
      comodo = 0;

    return comodo;
  } // fine liquidaImpostaLordaNew

  // =================================================================== //
  // Calcolo dell'Imposta lorda (Old)                                     //
  // =================================================================== //

  public double liquidaImpostaLordaOld(double imponibile) {
    // Older continuous scale: 1859.25 is 18% of 10329.14 and each later base is the tax at its
    // threshold; 12000 gives 1859.25 + 0.24 × 1670.86 = 2260.26, rounded to 2260.
    double imposta = 0;

    if (imponibile <= 10329.14)
      imposta = Math.round(0.18 * imponibile);
    if (imponibile > 10329.14 && imponibile <= 15493.71)
      imposta = Math.round(1859.25 + 0.24 * (imponibile - 10329.14));
    if (imponibile > 15493.71 && imponibile <= 30987.41)
      imposta = Math.round(3098.75 + 0.32 * (imponibile - 15493.71));
    if (imponibile > 30987.41 && imponibile <= 69721.68)
      imposta = Math.round(8056.73 + 0.39 * (imponibile - 30987.41));
    if (imponibile > 69721.68)
      imposta = Math.round(23163.10 + 0.45 * (imponibile - 69721.68));

    return imposta;
  } // fine liquidaImpostaLordaOld

  //================================================================================
  // Liquida l'Imposta Netta: imposta lorda meno detrazioni
  //================================================================================
  public double liquidaImpostaNettaNew(String tipoModello, String quadro)
  {
    String QuadroC = "", XC = "";
    int rc = 0;

    String mod1 = "00000001";
    double totaleTerreni = 0, redditoComplessivo = 0, deduzioneAbitazione = 0,
        redditoImponibile = 0, impostaLorda = 0, totaleDetrazioni = 0, maxImposta =
        0, impostaNetta = 0;

    // The 730 fields are read from PL when quadro is "PL", otherwise from ZN; UPF uses quadro
    // itself as the section for gross tax and credits, plus RN019001.
    String QQ = "ZN";

    if (quadro.equals("PL"))
      QQ = quadro;

    if (tipoModello.equals("730001"))
    { // 730-1
      QuadroC = "CD";
      XC = "XC";
      totaleTerreni = modello.D(new StringBuffer(QQ).append("001001").append(mod1).
                     toString()) +
          modello.D(new StringBuffer(QQ).append("002001").append(mod1).toString());

      redditoComplessivo = modello.D(new StringBuffer(QQ).append("006001").append(
          mod1).toString());
      deduzioneAbitazione = modello.D(new StringBuffer(QQ).append("008001").append(
          mod1).toString());
      redditoImponibile = modello.D(new StringBuffer(QQ).append("011001").append(
          mod1).toString());
      impostaLorda = modello.D(new StringBuffer(QQ).append("013001").append(mod1).
                          toString());
      totaleDetrazioni = modello.D(new StringBuffer(QQ).append("022001").append(mod1).
                            toString());
    }

    if (tipoModello.equals("730002"))
    { // 730-2
      QuadroC = "CC";
      XC = "YC";
      totaleTerreni = modello.D(new StringBuffer(QQ).append("001002").append(mod1).
                     toString()) +
          modello.D(new StringBuffer(QQ).append("002002").append(mod1).toString());

      redditoComplessivo = modello.D(new StringBuffer(QQ).append("006002").append(
          mod1).toString());
      deduzioneAbitazione = modello.D(new StringBuffer(QQ).append("008002").append(
          mod1).toString());
      redditoImponibile = modello.D(new StringBuffer(QQ).append("011002").append(
          mod1).toString());
      impostaLorda = modello.D(new StringBuffer(QQ).append("013002").append(mod1).
                          toString());
      totaleDetrazioni = modello.D(new StringBuffer(QQ).append("022002").append(mod1).
                            toString());
    }

    if (tipoModello.equals("UPF"))
    { // Unificato
      QuadroC = "RC";
      XC = "XC";
      totaleTerreni = modello.D(new StringBuffer("RA011009").append(mod1).toString()) +
          modello.D(new StringBuffer("RA011010").append(mod1).toString());
      redditoComplessivo = modello.D(new StringBuffer("RN001004").append(mod1).toString());
      deduzioneAbitazione = modello.D(new StringBuffer("RN003001").append(mod1).toString());
      impostaLorda = modello.D(new StringBuffer(quadro).append("007004").append(mod1).
                          toString());
      totaleDetrazioni = modello.D(new StringBuffer(quadro).append("015001").
                            append(mod1).toString()) +
          modello.D(new StringBuffer("RN019001").append(mod1).toString());
    }

    // Net tax is gross tax minus credits, floored at 0.
    impostaNetta = impostaLorda - totaleDetrazioni;
    if (impostaNetta < 0)
      impostaNetta = 0;

    // Solo pensione tra 7500 e 7800: l'imposta netta non supera la parte di reddito eccedente 7500
    double Pens = modello.D(new StringBuffer(XC).append("005004").append(mod1).toString());

    // Pension-only income of 7700 with no land and no home caps net tax at 7700 − 7500 = 200.
    if (Pens > 7500 && Pens <= 7800)
      if (redditoComplessivo == (totaleTerreni + deduzioneAbitazione + Pens)
          && totaleTerreni <= 186)
      {
        maxImposta = redditoComplessivo - (totaleTerreni + deduzioneAbitazione) -
            7500;

        if (maxImposta < 0)
          maxImposta = 0;

        impostaNetta = Math.min(impostaNetta, maxImposta);
      }

    return impostaNetta;
  } // fine liquidaImpostaNettaNew

  //===================================================================================
  // Liquida la deduzione per previdenza complementare
  //===================================================================================
  public double[] liquidaPrevidenzaComplementare(String tipoModello)
  {

	// Returns {0, 0} when income is at most 2841; otherwise the pair from
	// liquidaPrevidenzaComplementareNonCarico, {family share, total deductible}.
	String mod1 = "00000001";
	double[] rigoE23 = {0, 0};
	double redditoComplessivo = 0;
	
    if (tipoModello.equals("730001")) // 730-1
      redditoComplessivo = modello.D(new StringBuffer("PL006001").append(mod1).toString());
    
    if (tipoModello.equals("730002")) // 730-2
      redditoComplessivo = modello.D(new StringBuffer("PL006002").append(mod1).toString());

    if (tipoModello.equals("UPF")) // Unificato
      redditoComplessivo = modello.D(new StringBuffer("RN001004").append(mod1).toString());
    
    // Nessuna deduzione con reddito complessivo fino a 2841
    if (redditoComplessivo <= 2841)
      return rigoE23;
    
    rigoE23 = liquidaPrevidenzaComplementareNonCarico(tipoModello);
    
	return rigoE23;
  } // fine liquidaPrevidenzaComplementare

  /**
   * Supplementary pension deduction from six columns of one row: a ceiling chosen by the code in
   * column 1, a personal share limited by income, and a family share filling what is left.
   */
  public double[] liquidaPrevidenzaComplementareNonCarico(String tipoModello)
  {
	String mod1 = "00000001";  
    String quadro = "", QuadroC = "", XC = "", rigaPrevidenza = "";
    int numRigheQuadroC = 0;

    double comodo = 0, A = 0, B = 0, C = 0;
    double[] rigoE23 = {0, 0};
    double[] comodo2 = {0, 0};

    double redditoComplessivo = 0, redditiLavDipconTFR = 0,
   		   tettoMassimo = 0, deduzioneMassima = 0,
		   quotaPersonaleMassima = 0,
		   R1 = 0, R2 = 0, limiteRedditualeComplessivo = 0, quotaPersonaleDeducibile = 0,
		   tettoMassimoFamiliare = 0, comodoFamiliareA = 0, comodoFamiliareB = 0, quotaFamiliare = 0;



	// Section, contribution row, income section and summary section per type; UPF uses row 024 and
	// scans four income rows per module.
	if (tipoModello.equals("730001")) { // 730-1
		quadro = "ED";
		QuadroC = "CD";
		rigaPrevidenza = "023";
		redditoComplessivo = modello.D(new StringBuffer("PL006001").append(mod1).toString());
		numRigheQuadroC=3;
		XC = "XC";
	}
	if (tipoModello.equals("730002")) {// 730-2
		quadro = "EC";
		QuadroC = "CC";
		rigaPrevidenza = "023";
		redditoComplessivo = modello.D(new StringBuffer("PL006002").append(mod1).toString());
		numRigheQuadroC=3;
		XC = "YC";
	}
	if (tipoModello.equals("UPF")) { // Unificato
		quadro = "RP";
		QuadroC = "RC";
		rigaPrevidenza = "024";
		redditoComplessivo = modello.D( new StringBuffer("RN001004").append(mod1).toString());
		numRigheQuadroC=4;
		XC = "XC";
	}

    // Colonne del rigo della previdenza complementare
    double colonna1 = modello.D(new StringBuffer(quadro).append(rigaPrevidenza).append("001").append(mod1).toString());
    double colonna2 = modello.D(new StringBuffer(quadro).append(rigaPrevidenza).append("002").append(mod1).toString());
    double colonna3 = modello.D(new StringBuffer(quadro).append(rigaPrevidenza).append("003").append(mod1).toString());
    double colonna4 = modello.D(new StringBuffer(quadro).append(rigaPrevidenza).append("004").append(mod1).toString());
    double colonna5 = modello.D(new StringBuffer(quadro).append(rigaPrevidenza).append("005").append(mod1).toString());
    double colonna6 = modello.D(new StringBuffer(quadro).append(rigaPrevidenza).append("006").append(mod1).toString());

    // Concorrenza alla determinazione della quota personale dei redditi con codice 3
    boolean LavSocConcorrono;
    // Code-3 income rows count towards TFR income only when column 001 of row 005 in XC or YC is
    // 0.
    LavSocConcorrono = (modello.D(new StringBuffer(XC).append("005001").append(mod1).toString()) == 0);

    int numMaxMod = modello.getDichiarazione().maxModuliDaQuadro(QuadroC);
    String mioModello, miaRiga;

    for (int indmod = 1; indmod <= numMaxMod; indmod++)
    {
      mioModello = Util.formNum(8, indmod);

      // Calcolo redditi di lavoro dipendente con TFR
      for (int indriga = 1; indriga <= numRigheQuadroC; indriga++)
      {
        miaRiga = Util.formNum(3, indriga);

        // A row counts when its code in column 001 is 0 or 2, or 3 when allowed, and column 002 is
        // not 1; its column 003 is added.
        if (
            ( modello.D(new StringBuffer(QuadroC).append(miaRiga).append("001").append(mioModello).toString()) == 0 ||
              modello.D(new StringBuffer(QuadroC).append(miaRiga).append("001").append(mioModello).toString()) == 2 ||
              ( modello.D(new StringBuffer(QuadroC).append(miaRiga).append("001").append(mioModello).toString()) == 3 &&
                LavSocConcorrono
              )
            ) &&
            modello.D(new StringBuffer(QuadroC).append(miaRiga).append("002").append(mioModello).toString()) != 1)

          redditiLavDipconTFR += modello.D(new StringBuffer(QuadroC).append(miaRiga).append("003").append(mioModello).toString());
      }
    } // for indmod

    // Tetto massimo con colonna 1 pari a 0, 3 o 4
    if (colonna1 == 0 || colonna1 == 3 || colonna1 == 4)
    {
      // For codes 0, 3 and 4 the ceiling is min(5165 − column 4, 12% of income − column 4), each
      // floored; income 30000 with column 4 at 0 gives min(5165, 3600) = 3600.
      A = 5165 - colonna4;
      if (A < 0)
        A = 0;

      B = (0.12 * redditoComplessivo) - colonna4;
      if (B < 0)
        B = 0;

      tettoMassimo = Math.min(A, B);
    }

    // Tetto massimo con colonna 1 pari a 1: si considera anche la colonna 6
    if (colonna1 == 1)
    {
      // Code 1 raises 5165 to column 6 when that is larger, before subtracting column 4.
      A = Math.max(5165, colonna6);
      B = A - colonna4;
      if (B < 0)
        B = 0;

      C = (0.12 * redditoComplessivo) - colonna4;
      if (C < 0)
        C = 0;

      tettoMassimo = Math.min(B, C);
    }

    // Con colonna 1 pari a 2 il tetto massimo e' dato dalla colonna 3
    if (colonna1 == 2)
      tettoMassimo = colonna3;

    // Any code other than 0 to 4 leaves the ceiling at 0, so both results come out 0.
    deduzioneMassima = Math.min(tettoMassimo, colonna3);

    // Quota personale massima: colonna 3 meno la quota dei familiari (colonna 2)
    comodo = colonna3 - colonna2;
    if (comodo < 0)
      comodo = 0;

    // Personal maximum: the deduction maximum, limited by column 3 minus the family contributions
    // of column 2.
    quotaPersonaleMassima = Math.min(deduzioneMassima, comodo);

    // R1 is TFR income above column 4; with column 5 positive and code 0, 3 or 4 it is limited to
    // twice column 5; code 4 with column 5 at 0 sets it to 0.
    R1 = redditiLavDipconTFR - colonna4;
    if (R1 < 0)
      R1 = 0;

    if (colonna5 > 0 && (colonna1 == 0 || colonna1 == 3 || colonna1 == 4))
    {
      comodo = Math.min(redditiLavDipconTFR, colonna5 * 2);
      R1 = comodo - colonna4;
      if (R1 < 0)
        R1 = 0;
    }

    if (colonna5 == 0 && colonna1 == 4)
      R1 = 0;

    // R2 is the rest of total income, floored at 0.
    R2 = redditoComplessivo - redditiLavDipconTFR;
    if (R2 < 0)
      R2 = 0;

    limiteRedditualeComplessivo = R1 + R2;

    quotaPersonaleDeducibile = Math.min(limiteRedditualeComplessivo,
                                        quotaPersonaleMassima);

    A = 5165 - colonna4;
    if (A < 0)
      A = 0;

    B = (0.12 * redditoComplessivo) - colonna4;
    if (B < 0)
      B = 0;

    // The family ceiling always uses the 5165 and 12% formula, whatever the code.
    tettoMassimoFamiliare = Math.min(A, B);

    // Quota familiare
    comodoFamiliareA = Math.min(tettoMassimoFamiliare, deduzioneMassima);
    comodoFamiliareB = comodoFamiliareA - quotaPersonaleDeducibile;

    if (comodoFamiliareB < 0)
      comodoFamiliareB = 0;

    // Family share is what remains under min(family ceiling, deduction maximum) after the personal
    // share, up to column 2.
    quotaFamiliare = Math.min(colonna2, comodoFamiliareB);

    // Income 30000, code 0, column 3 3000, column 2 500, columns 4 and 5 at 0, all income with
    // TFR: personal min(30000, 2500) = 2500, family min(500, 3000 − 2500) = 500, giving {500,
    // 3000}.
    rigoE23[0] = quotaFamiliare;
    rigoE23[1] = quotaFamiliare + quotaPersonaleDeducibile;

    return rigoE23;
  } // fine liquidaPrevidenzaComplementareNonCarico

  /**
   * Returns a diagnostic code for one group of choice fields in record B, or an empty string when
   * no test matches; later tests overwrite earlier ones, so the last match wins.
   */
  public String liquidaScelte(int scelta1)
  {
    String diagnostico = "";
    int no_scelta = modello.BI(scelta1 + 7);
    int anomalia = modello.BI(scelta1 + 8);

    // Counts the filled fields from scelta1 to scelta1 + 6 through Util.contaCampiPresenti; the
    // two flags sit just after that range.
    int firme = Util.contaCampiPresenti(modello.recordB, scelta1, scelta1 + 6);

    if (firme == 0 && no_scelta == 0)
      diagnostico = "1346";

    if (firme != 0 && no_scelta == 1)
      diagnostico = "1347";

    // With no fields, no_scelta 0 and anomalia 1, "1346" is set and then replaced by "1348".
    if (firme == 0 && anomalia != 0 && anomalia != 4)
      diagnostico = "1348";

    if (firme == 1 && anomalia != 0 && anomalia != 3)
      diagnostico = "1349";

    if (firme > 1 && anomalia != 1 && anomalia != 2 && anomalia != 3)
      diagnostico = "1350";

    return diagnostico;
  } // fine liquidaScelte

  //==========================================================================

  public int[] restituisciCasiAmmessiRistrutturazione(int eta, int anno, int codice, boolean rideterminazione)
  {
    // Only code 3 sets the flag used in the installment rules below.
    boolean boschi=(codice == 3) ? true:false;
    // Element 0 is 1 for people aged 75 or more with rideterminazione, else 2004 minus anno;
    // element 1 is the installment count by age band.
    int[] rate_ammesse = new int[2];

    // Ricalcolo dei casi ammessi e delle rispettive rate

    if (eta >= 75 && rideterminazione)
      rate_ammesse[0] = 1;
    else
      rate_ammesse[0] = 2004 - anno;

    // Under 75: 5 before 2002 or with boschi, else 10. From 75 to 79: 10 only in 2002 with neither
    // flag, else 5. From 80: 3 with rideterminazione up to 2002 and always after 2002; in 2002
    // without it, 5 with boschi, else 10; before 2002 without it, 5. Age 78, year 2002, no flags
    // gives {2, 10}.
    if (eta < 75)
    {
      if (anno < 2002)
        rate_ammesse[1] = 5;
      else
      if (boschi)
        rate_ammesse[1] = 5;
      else
        rate_ammesse[1] = 10;
    }
    else if (eta < 80)
    {
      if (anno < 2002)
        rate_ammesse[1] = 5;
      else
      if (anno==2002)
      {
        if (boschi || rideterminazione)
          rate_ammesse[1] = 5;
        else
          rate_ammesse[1] = 10;
      }
      else
        rate_ammesse[1] = 5;
    }
    else
    {
      if (anno < 2002)
      {
        if (rideterminazione)
          rate_ammesse[1] = 3;
        else
          rate_ammesse[1] = 5;
      }
      else
      if (anno==2002)
      {
        if (rideterminazione)
          rate_ammesse[1] = 3;
        else
        if (boschi)
          rate_ammesse[1] = 5;
        else
          rate_ammesse[1] = 10;
      }
    else
      rate_ammesse[1] = 3;

    }
  return rate_ammesse;
  } // fine restituisciCasiAmmessiRistrutturazione

  /**
   * Linear search with equals on each element cast to String; true on the first match.
   */
  public boolean restituisciCFfamiliariScartati(String CF)
  {
    String mioCF = "";
    Enumeration listaCF = CFfamiliariScartati.elements();
    while (listaCF.hasMoreElements())
    {
      mioCF = (String)listaCF.nextElement();
      if (mioCF.equals(CF))
        return true;
    }
    return false;
  }

  /**
   * Returns {child count, presumption flag}: distinct codes of type F or D rows plus the code-less
   * rows, or an estimate of them from their months.
   */
  public int[] restituisciNumFigli(String quadro)
  {
    int[] comodo2 = new int[2];
    String mod1 = "00000001";
    String tipo = "", cfFam = "";
    double mesi = 0, anni3 = 0,percentuale = 0;
    // Distinct codes go from index 1 upward; ind holds how many have been stored.
    String[] cfPresenti = new String[30];
    int ind=0;
    int ctrCfAssenti = 0, ctrCfPresenti = 0;
    boolean usaTabella = false, trovato = false;
    double comodo = 0, totMesi = 0;

    int numMaxMod = modello.getDichiarazione().maxModuliDaQuadro(quadro);
    for (int indmod = 1; indmod <= numMaxMod; indmod++)
    {
      String mioModello = Util.formNum(8, indmod);
      for (int indriga = 1; indriga <= 6; indriga++)
      {
        String riga = Util.formNum(3, indriga);

        tipo = modello.S(new StringBuffer(quadro).append(riga).append("001").append(mioModello).toString());
        cfFam = modello.S(new StringBuffer(quadro).append(riga).append("004").append(mioModello).toString());
        mesi = modello.D(new StringBuffer(quadro).append(riga).append("005").append(mioModello).toString());
        anni3 = modello.D(new StringBuffer(quadro).append(riga).append("006").append(mioModello).toString());
        percentuale = modello.D(new StringBuffer(quadro).append(riga).append("A07").append(mioModello).toString());
        if (tipo.equals("F") || tipo.equals("D"))
        {
          // The value "0" marks a row without a code; any other value is added once, however many
          // rows repeat it.
          if (!cfFam.equals("0"))
          {
            trovato = false;
            for (int indCf = 1; indCf < cfPresenti.length ; indCf++)
            {
              if (cfFam.equals(cfPresenti[indCf]))
              {
                trovato = true;
                break;
              }
            }
            if (!trovato)
              cfPresenti[++ind]=cfFam;
          } // if !cfFam(X)
          else // C.F. nullo
          {
            // Code-less rows are counted and their months summed; one that is partial in months
            // and percentage with no under-three months enables the estimate.
            ctrCfAssenti++;
            totMesi+=mesi; // Totalizza i mesi a carico

            if (mesi < 12 && percentuale != 100 && anni3 == 0)
              usaTabella = true;
          }
        } // if tipo=D||F
      } // for i=
    } // for indmod
    ctrCfPresenti=ind;
    int presunzione = 0;
    // Presumption needs more than one code-less row plus that enabling condition.
    if (ctrCfAssenti > 1 && usaTabella)
      presunzione = 1;

    // Three code-less rows of 6 months, one at 50%, total 18 months and count as 2 children.
    if (!assistenza && presunzione == 1)
    {
      // Numero presunto di figli senza C.F. in base ai mesi totali a carico
      if (totMesi <= 12)
        ctrCfAssenti = 1;
      else if (totMesi <= 24)
        ctrCfAssenti = 2;
      else if (totMesi <= 36)
        ctrCfAssenti = 3;
      else
        ctrCfAssenti = 4;
    }
    comodo2[0] = ctrCfPresenti + ctrCfAssenti;
    comodo2[1] = presunzione;

    return comodo2;
  }

  /**
   * Maps a province code to a region code through two arrays read in parallel by index.
   */
  public String restituisciRegione(String prov)
  {
    boolean trovato = false;
    String[] provincia = {
        "AG", "AL", "AN", "AO", "AR", "AP", "AT", "AV",
        "BA", "BL", "BN", "BG", "BO", "BZ", "BS", "BR",
        "CA", "CL", "CB", "CE", "CT", "CZ", "CH", "CO", "CS", "CR", "CN",
        "EN",
        "FE", "FI", "FG", "FR",
        "GE", "GO", "GR",
        "IM", "IS",
        "AQ", "SP", "LT", "LE", "LI",
        "LU",
        "MC", "MN", "OR", "MS", "MT", "ME", "MI", "MO",
        "NA", "NO", "NU", "PD", "PA",
        "BI", "PR", "PV", "PG", "PE", "PC", "PI", "PT", "PN", "PZ",
        "RG", "RA", "RC", "RE", "RI", "RM", "RO",
        "SA", "SS", "SV", "SI", "SR", "SO",
        "TA", "TE", "TR", "TO", "TP", "TN", "TV", "TS",
        "UD",
        "VA", "VE", "VC", "VR", "VI", "VT",
        "KR", "LC", "LO", "PO", "RN", "VB", "VV",
        "FC", "PU", "FO", "PS"};
    String[] regione = {

    		"16",
    		"13",
    		"11",
    		"20",
    		"17",
    		"11",
    		"13",
    		"05",
    		"14",
    		"21",
    		"05",
    		"10",
    		"06",
    		"03",
    		"10",
    		"14",
    		"15",
    		"16",
    		"12",
    		"05",
    		"16",
    		"04",
    		"01",
    		"10",
    		"04",
    		"10",
    		"13",
    		"16",
    		"06",
    		"17",
    		"14",
    		"08",
    		"09",
    		"07",
    		"17",
    		"09",
    		"12",
    		"01",
    		"09",
    		"08",
    		"14",
    		"17",
    		"17",
    		"11",
    		"10",
    		"15",
    		"17",
    		"02",
    		"16",
    		"10",
    		"06",
    		"05",
    		"13",
    		"15",
    		"21",
    		"16",
    		"13",
    		"06",
    		"10",
    		"19",
    		"01",
    		"06",
    		"17",
    		"17",
    		"07",
    		"02",
    		"16",
    		"06",
    		"04",
    		"06",
    		"08",
    		"08",
    		"21",
    		"05",
    		"15",
    		"09",
    		"17",
    		"16",
    		"10",
    		"14",
    		"01",
    		"19",
    		"13",
    		"16",
    		"18",
    		"21",
    		"07",
    		"07",
    		"10",
    		"21",
    		"13",
    		"21",
    		"21",
    		"08",
    		"04",
    		"10",
    		"10",
    		"17",
    		"06",
    		"13",
    		"04",
    		"06",
    		"11",
    		"06",
    		"11"
        };

    // Exact, case-sensitive comparison, so a code with extra spaces or lower case finds nothing
    // and gives "99".
    for (int i = 0; i < provincia.length; i++)
    {
      if (prov.equals(provincia[i]))
        return regione[i];
    }

    return "99";
  }

	/**
	 * Truncates a coefficient to four decimals through its string form; values at or below 0
	 * become 0 and at or above 1 become 1.
	 */
	public double troncaCoefficienteDeducibilita(double coefficiente)
	{
	  if (coefficiente <= 0)
		coefficiente = 0;
	  else if (coefficiente > 0 && coefficiente < 1)
	  {
		// For 0.5192307… the string is "0.5192307…" and its first six characters "0.5192" give the
		// result.
		String coefficienteString = String.valueOf(coefficiente);
		// Notazione esponenziale: riscrive il numero in forma decimale
		int i = coefficienteString.indexOf("E-");
		// Exponent notation is rewritten as plain decimal first: 1.5E-5 gives zero count 5, "0."
		// plus four zeros, then "15", so "0.000015", which truncates to 0.0.
		if (i > 0)
		{
		  int fattore = Integer.parseInt(coefficienteString.substring(i + 2));
		  String numero = coefficienteString.substring(0, i);
		  String out = "0.";
		  for (int c = 0; c < fattore - 1; c++)
		  out = out + "0";
		  coefficienteString = out + Util.replaceString(numero, ".", "");
		}
		// A string shorter than six characters, such as "0.5", throws here and the coefficient is
		// returned unchanged.
		try {
		 coefficiente = new Double(coefficienteString.substring(0,6)).doubleValue();
		}
		catch (StringIndexOutOfBoundsException e)
		{
		  // Meno di quattro decimali: il coefficiente resta invariato
		}
	  } // else if
	  else if (coefficiente >= 1)
		coefficiente = 1;
	  return coefficiente;
	} // fine troncaCoefficienteDeducibilita

} // fine classe PF
