package zallavo.IDTE.generale2006;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.generale2008.Globali;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ControlliCampo;
import zallavo.IDTE.resources.RecordParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Superclasse dei modelli telematici.
 */

public abstract class Modello {

    /**
     * ANNO and TIPO_MODELLO must both be set before any check runs. Their concatenation names the
     * resources loaded by riempiRecordA, riempiRecordB and riempiRecordZ, and TIPO_MODELLO picks
     * the control set. Every caso method calls TIPO_MODELLO.equals, so a null model type throws
     * there.
     */
    public String ANNO;

    protected Dichiarazione dich = new Dichiarazione();

    protected boolean flagConferma = false;

    public boolean flagFornitoreUfficio = false;

    /* Variabili globali */

    protected Globali maxQuadri = new Globali(); // quadri aggiornati

    protected RecordParser recordA; // user record A

    protected RecordParser recordB; // user record B

    protected RecordParser recordZ; // user record Z

    public String TIPO_MODELLO;

    // variabili globali del modello, usate per i riporti di importi
    protected Globali varGlob = new Globali();

    public Modello() {
        super();
    }

    /**
     * Recupera l'indice-esimo elemento nel record fisso.
     * 
     * @return double
     * @param indice
     *            int
     */
    public double AD(int indice) {
        // Any exception gives 0.0: blank or unparsable text, but also a null recordA or an index
        // outside the record.
        try {
            return Util.valoreDouble(recordA.prendiValore(indice).trim());
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Recupera l'indice-esimo elemento nel record fisso.
     * 
     * @return float
     * @param indice
     *            int
     */
    public float AF(int indice) {
        try {
            return Util.valoreFloat(recordA.prendiValore(indice).trim());
        } catch (Exception e) {
            return (float) 0.0;
        }
    }

    /**
     * Recupera l'indice-esimo elemento nel record fisso in forma intera.
     * 
     * @param indice
     *            int
     * @return int
     */
    public int AI(int indice) {
        // Padding is trimmed before parsing; any failure gives 0.
        try {
            return Integer.parseInt(recordA.prendiValore(indice).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Recupera l'indice-esimo elemento nel record fisso in forma intera.
     * 
     * @return long
     * @param indice
     *            int
     */
    public long AL(int indice) {
        try {
            return Long.parseLong(recordA.prendiValore(indice).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Recupera l'indice-esimo elemento nel record fisso.
     * 
     * @param indice
     *            int
     * @return java.lang.String
     */
    public String AS(int indice) {
        // Returned as stored, untrimmed, and without the fallback of AD and AI.
        return recordA.prendiValore(indice);
    }

    public boolean B(String codice, String range) {
        // The field value must be a plain integer: a blank or non-numeric value makes
        // Long.parseLong throw.
        return Util.isInside(Long.parseLong(getDichiarazione().prendiValoreCampo(codice)), range);
    }

    /**
     * Recupera l'indice-esimo elemento nel record fisso.
     * 
     * @param indice
     *            int
     * @return double
     */
    public double BD(int indice) {
        try {
            return Util.valoreDouble(recordB.prendiValore(indice).trim());
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Recupera l'indice-esimo elemento nel record fisso.
     * 
     * @return float
     * @param indice
     *            int
     */
    public float BF(int indice) {
        try {
            return Util.valoreFloat(recordB.prendiValore(indice).trim());
        } catch (Exception e) {
            return (float) 0.0;
        }
    }

    /**
     * Recupera l'indice-esimo elemento nel record fisso in forma intera.
     * 
     * @param indice
     *            int
     * @return int
     */
    public int BI(int indice) {
        try {
            return Integer.parseInt(recordB.prendiValore(indice).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Recupera l'indice-esimo elemento nel record fisso in forma intera.
     * 
     * @return long
     * @param indice
     *            int
     */
    public long BL(int indice) {
        try {
            return Long.parseLong(recordB.prendiValore(indice).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public String BS(int indice) {
        return recordB.prendiValore(indice);
    }

    /**
     * Controllo formale dei campi alfanumerici (formato 1 o 4).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     */
    public int casoANPR(String codice, Campo mioCampo) {
        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        // codice must have at least 8 characters; only the first 8 (quadro, riga, colonna) select
        // the controls, and any module suffix is ignored.
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        // Each caso method acts only when the field's format is its own and returns 0 otherwise.
        // The formats handled by the caso methods do not overlap, so calling all of them in a row
        // lets at most one act. Storing means recording the quadro and module in maxQuadri and,
        // unless the system is ASSISTENZA, adding the field to the dichiarazione in sorted order.
        int rc = 0; // return code

        // Formats 1 and 4 raise no diagnostic here. The value is only trimmed in place and stored;
        // a province code gets its check later in preliquida.
        if (getControlli().getFormato(appoCodiceD) == 1 || getControlli().getFormato(appoCodiceD) == 4) {
            String s = mioCampo.getValore().trim();
            mioCampo.setValore(s);

            // registra il quadro aggiornato
            maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
            if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                getDichiarazione().addElementSort(mioCampo);
        }
        return rc;
    }

    /**
     * Controllo formale dei campi checkbox (formato 300).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     */
    public int casoCB(String codice, Campo mioCampo, String cfPerc) {
        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        int rc = 0; // return code

        if (getControlli().getFormato(appoCodiceD) == 300) {
            String s = mioCampo.getValore().trim();

            // "1" is stored, "0" is valid but not stored, and anything else, blank included after
            // trimming, gets 1030.
            if (s.equals("1") || s.equals("0")) {

                if (s.equals("1")) {
                    // trim a sinistra
                    mioCampo.setValore(s.trim());

                    // registra il quadro aggiornato
                    maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                    if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                        getDichiarazione().addElementSort(mioCampo);
                }

            } else
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0, cfPerc);
        }

        return rc;
    }

    /**
     * Controllo formale delle serie di checkbox (formato 3xx).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     * @param cfPerc
     *            java.lang.String
     */
    public int casoCBx(String codice, Campo mioCampo, String cfPerc) {
        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        int rc = 0; // return code

        int formato = getControlli().getFormato(appoCodiceD);
        int lc = formato % 100;

        // For format 3xx the last two digits give the exact number of checkboxes, 1 to 16. For
        // example 305 needs a value of exactly five characters, each '0' or '1'. Format 300 itself
        // is left to casoCB.
        if (((formato / 100) == 3) && ((1 <= lc) && (lc <= 16))) {
            // x1 serie checkbox: occorre verificare la lunghezza
            // formato e la lunghezza attuale

            String s = mioCampo.getValore().trim();

            if (s.length() == lc) { // lunghezza verificata -> controllare ogni
                                    // char
                boolean errore = false;
                int i = 0;
                int zeri = 0; // conto gli '0'

                // The scan stops at the first character that is neither '1' nor '0'; i then counts
                // the positions read.
                while ((!errore) && (i < lc)) {
                    if ((s.charAt(i) != '1') && (s.charAt(i) != '0'))
                        errore = true;
                    if (s.charAt(i) == '0')
                        zeri++; // numero la quantita' di '0'
                    i++;
                }
                // verifico il caso di tutti zeri
                // scrivo il campo solo se i!=zeri
                if (!errore) {
                    // Without error, i equals zeri only when every position is '0'. Such a value,
                    // e.g. "00000", is valid but not stored.
                    if (i != zeri) {
                        // trim a sinistra
                        mioCampo.setValore(s.trim());

                        // registra il quadro aggiornato
                        maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                        if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                            getDichiarazione().addElementSort(mioCampo);
                    }

                } else { // errore
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                }
            } else { // errore di formato
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0, cfPerc);
            }
        }
        return rc;
    }

    /**
     * Controllo formale di codice fiscale, partita iva e codice numerico
     * (formato 2, 3 o 12).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     * @param cfPerc
     *            java.lang.String
     */
    public int casoCFPICN(String codice, Campo mioCampo, String cfPerc) {
        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        int rc = 0; // return code

        if (getControlli().getFormato(appoCodiceD) == 2 || getControlli().getFormato(appoCodiceD) == 3
                || getControlli().getFormato(appoCodiceD) == 12) {
            String s = mioCampo.getValore().trim();
            // Only the length is checked here: 16 or 11 characters after trimming, whichever of
            // formats 2, 3 and 12 applies. Check digits are verified later, in preliquida.
            if (s.length() == 16) {

                mioCampo.setValore(s);

                // registra il quadro aggiornato
                maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                    getDichiarazione().addElementSort(mioCampo);
            } else if (s.length() == 11) {

                mioCampo.setValore(s);

                // registra il quadro aggiornato
                maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                    getDichiarazione().addElementSort(mioCampo);
            } else
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0, cfPerc);
        }
        return rc;
    }

    /**
     * Controllo formale dei campi anno a 4 cifre (formato 5).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     */
    public int casoDA(String codice, Campo mioCampo, String cfPerc) {
        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        int rc = 0; // return code

        // For format 5 the value must be a plain integer (1011 otherwise) of exactly 4 digits
        // (1030 otherwise). "0000" passes without a diagnostic but is not stored.
        if (getControlli().getFormato(appoCodiceD) == 5) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s) && s.indexOf('.') == -1 && s.indexOf(',') == -1) {

                if (s.length() == 4) {
                    if (Long.parseLong(s) != 0) {
                        mioCampo.setValore(s);

                        // registra il quadro aggiornato
                        maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                        if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                            getDichiarazione().addElementSort(mioCampo);
                    }
                } else
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0, cfPerc);
            } else
                rc = Diagnostici.DIA(rc, 16, BS(2), "1011", codice, mioCampo.getValore(), "", 0.0, cfPerc);
        }
        return rc;
    }

    /**
     * Controllo formale delle date numeriche a 8 cifre (formato 11).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     * @param cfPerc
     *            java.lang.String
     */
    public int casoDN(String codice, Campo mioCampo, String cfPerc) {
        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        int rc = 0; // return code

        // For format 11, up to 8 digits are accepted and rewritten by Util.formNum to a fixed
        // length of 8. Zero is stored too. Whether it is a real date is checked only in
        // preliquida.
        if (getControlli().getFormato(appoCodiceD) == 11) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s) && s.indexOf('.') == -1 && s.indexOf(',') == -1 && (s.length() <= 8)) {

                mioCampo.setValore(Util.formNum(8, Long.parseLong(s)));

                // registra il quadro aggiornato
                maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                    getDichiarazione().addElementSort(mioCampo);
            } else
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0, cfPerc);
        }
        return rc;
    }

    /**
     * Controllo formale delle date (formato 200).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     * @param cfPerc
     *            java.lang.String
     */
    public int casoDT(String codice, Campo mioCampo, String cfPerc) {
        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        int rc = 0; // return code

        // For format 200 the shape rule is the same as in casoDN: up to 8 digits, rewritten to
        // length 8. In preliquida the date is then checked for validity and against the current
        // date.
        if (getControlli().getFormato(appoCodiceD) == 200) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s) && s.indexOf('.') == -1 && s.indexOf(',') == -1 && (s.length() <= 8)) {

                mioCampo.setValore(Util.formNum(8, Long.parseLong(s)));

                // registra il quadro aggiornato
                maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                    getDichiarazione().addElementSort(mioCampo);
            } else
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0, cfPerc);
        }
        return rc;
    }

    /**
     * Controllo formale dei numerici a lunghezza variabile (formato 2xx).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     * @param cfPerc
     *            java.lang.String
     */
    public int casoDx(String codice, Campo mioCampo, String cfPerc) {
        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        int rc = 0; // return code

        int formato = getControlli().getFormato(appoCodiceD);
        int lc = formato % 100;

        // For format 2xx the last two digits give the maximum number of digits, 1 to 16. For
        // example 208 accepts up to 8 digits and rewrites the value with Util.formNum(8, ...).
        // Zero passes but is not stored, and negative values are not refused here, unlike casoNx.
        if (((formato / 100) == 2) && ((1 <= lc) && (lc <= 16))) {
            // numerico intero con segno: occorre verificare la lunghezza
            // formato e la lunghezza attuale

            String s = mioCampo.getValore().trim();
            if (Util.numerico(s) && s.indexOf('.') == -1 && s.indexOf(',') == -1) {

                // Too many digits gets 1030, while a value that is not a plain integer got 1011
                // above.
                if (s.length() <= lc) {
                    if (Long.parseLong(s) != 0) {
                        mioCampo.setValore(Util.formNum(lc, Long.parseLong(s)));

                        // registra il quadro aggiornato
                        maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                        if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                            getDichiarazione().addElementSort(mioCampo);
                    }
                } else
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0, cfPerc);
            } else
                rc = Diagnostici.DIA(rc, 16, BS(2), "1011", codice, mioCampo.getValore(), "", 0.0, cfPerc);
        }
        return rc;
    }

    /**
     * Controllo formale dei numerici positivi (formato 10).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     */
    public int casoNP(String codice, Campo mioCampo, String cfPerc) {
        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        int rc = 0; // return code

        // For format 10 a negative value gets 1078 and zero passes without being stored.
        if (getControlli().getFormato(appoCodiceD) == 10) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s) && s.indexOf('.') == -1 && s.indexOf(',') == -1) {
                if (Long.parseLong(s) >= 0) {
                    if (Long.parseLong(s) != 0) {
                        mioCampo.setValore(s);

                        // registra il quadro aggiornato
                        maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                        if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                            getDichiarazione().addElementSort(mioCampo);
                    }
                } else
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1078", codice, mioCampo.getValore(), "", 0.0, cfPerc);
            } else
                rc = Diagnostici.DIA(rc, 16, BS(2), "1011", codice, mioCampo.getValore(), "", 0.0, cfPerc);
        }
        return rc;
    }

    /**
     * Controllo formale dei numerici interi (formato 100).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     */
    public int casoNU(String codice, Campo mioCampo, String cfPerc) {
        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        int rc = 0; // return code

        // For format 100 there is neither a length nor a sign check here; zero passes without
        // being stored.
        if (getControlli().getFormato(appoCodiceD) == 100) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s) && s.indexOf('.') == -1 && s.indexOf(',') == -1) {

                if (Long.parseLong(s) != 0) {
                    mioCampo.setValore(s);

                    // registra il quadro aggiornato
                    maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                    if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                        getDichiarazione().addElementSort(mioCampo);
                }
            } else
                rc = Diagnostici.DIA(rc, 16, BS(2), "1011", codice, mioCampo.getValore(), "", 0.0, cfPerc);
        }
        return rc;
    }

    /**
     * Controllo formale dei numerici interi a lunghezza variabile (formato
     * 1xx).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     */
    public int casoNx(String codice, Campo mioCampo, String cfPerc) {
        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        int rc = 0; // return code

        int formato = getControlli().getFormato(appoCodiceD);
        int lc = formato % 100;

        // For format 1xx the last two digits give the maximum number of digits, 1 to 16. The order
        // of checks is: plain integer (1011), length (1030), not negative (1078). Zero is dropped
        // silently.
        if (((formato / 100) == 1) && ((1 <= lc) && (lc <= 16))) {
            // numerico intero: occorre verificare la lunghezza
            // formato e la lunghezza attuale

            String s = mioCampo.getValore().trim();
            if (Util.numerico(s) && s.indexOf('.') == -1 && s.indexOf(',') == -1) {

                if (s.length() <= lc) {
                    if (Long.parseLong(s) >= 0) {
                        if (Long.parseLong(s) != 0) {
                            mioCampo.setValore(Util.formNum(lc, Long.parseLong(s)));

                            // registra il quadro aggiornato
                            maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                            if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                                getDichiarazione().addElementSort(mioCampo);
                        }
                    } else
                        rc = Diagnostici.DIA(rc, 16, BS(2), "1078", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                } else
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0, cfPerc);
            } else
                rc = Diagnostici.DIA(rc, 16, BS(2), "1011", codice, mioCampo.getValore(), "", 0.0, cfPerc);
        }
        return rc;
    }

    /**
     * Controllo formale delle percentuali (formato 6).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     * @param cfPerc
     *            java.lang.String
     */
    public int casoPC(String codice, Campo mioCampo, String cfPerc) {
        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        int rc = 0; // return code

        // The comma is the only decimal separator; a value with '.' gets 1030. The accepted range
        // is 0 to 100 inclusive: "12,5" is stored unchanged, "100,01" gets 1012. Unlike most
        // formats, zero is stored.
        if (getControlli().getFormato(appoCodiceD) == 6) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s) && s.indexOf('.') == -1) {

                String s2 = s.replace(',', '.');
                if (Util.valoreDouble(s2) > 100 || Util.valoreDouble(s2) < 0) {
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1012", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                } else {
                    mioCampo.setValore(s);

                    // registra il quadro aggiornato
                    maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                    if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                        getDichiarazione().addElementSort(mioCampo);
                }
            } else
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0, cfPerc);
        }
        return rc;
    }

    /**
     * Controllo formale delle quantita' (formato 7).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     * @param cfPerc
     *            java.lang.String
     */
    public int casoQU(String codice, Campo mioCampo, String cfPerc) {
        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        int rc = 0; // return code

        // The comma is read as the decimal point only for the zero test; the stored text keeps the
        // comma. A zero quantity passes without being stored.
        if (getControlli().getFormato(appoCodiceD) == 7) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s) && s.indexOf('.') == -1) {

                Double d = Double.valueOf(Util.replaceString(s, ",", "."));
                if (d.doubleValue() != 0) {

                    mioCampo.setValore(s);

                    // registra il quadro aggiornato
                    maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                    if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                        getDichiarazione().addElementSort(mioCampo);
                }
            } else
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0, cfPerc);
        }
        return rc;
    }

    /**
     * Controllo formale delle valute con segno e due cifre decimali (formato
     * 14).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     * @param cfPerc
     *            java.lang.String
     */
    public int casoVN(String codice, Campo mioCampo, String cfPerc) {
        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        int rc = 0; // return code

        if (getControlli().getFormato(appoCodiceD) == 14) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s) && s.indexOf('.') == -1) {

                Double d = Double.valueOf(Util.replaceString(s, ",", "."));
                // Zero is dropped before the decimals are counted, so "0,000" is neither stored
                // nor an error.
                if (d.doubleValue() != 0) {

                    // At most two digits may follow the comma: "10,5" and "10,50" are stored,
                    // "10,505" gets 1041.
                    int idx = s.indexOf(',');
                    // verifico i decimali
                    if (idx != -1 && s.substring(idx + 1).length() > 2)
                        rc = Diagnostici.DIA(rc, 16, BS(2), "1041", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                    else {
                        mioCampo.setValore(s);

                        // registra il quadro aggiornato
                        maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                        if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                            getDichiarazione().addElementSort(mioCampo);
                    }
                }
            } else
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0, cfPerc);
        }
        return rc;
    }

    /**
     * Controllo formale delle valute positive con due cifre decimali (formato
     * 13).
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     * @param cfPerc
     *            java.lang.String
     */
    public int casoVP(String codice, Campo mioCampo, String cfPerc) {
        int rc = 0; // return code

        // Per controlli sugli altri tipi di modello
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
            appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

        if (getControlli().getFormato(appoCodiceD) == 13) {
            String s = mioCampo.getValore().trim();
            if ((Util.numerico(s)) && (s.indexOf('.') == -1)) {

                Double d = Double.valueOf(Util.replaceString(s, ",", "."));
                // Here a value must be strictly positive. Zero and negative values both get 1030,
                // where the other numeric formats just skip zero.
                if (d > 0) {
                    int idx = s.indexOf(',');
                    // verifico i decimali
                    if (idx != -1 && s.substring(idx + 1).length() > 2)
                        rc = Diagnostici.DIA(rc, 16, BS(2), "1041", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                    else {
                        mioCampo.setValore(s);

                        // registra il quadro aggiornato
                        maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                        if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
                            getDichiarazione().addElementSort(mioCampo);
                    }
                } else
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0, cfPerc);
            } else
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0, cfPerc);
        }

        return rc;
    }

    /**
     * Controlli sui campi fissi.
     * 
     * @return java.lang.int
     */
    // Controlli sul campo fisso del record A.
    public int controllaFissaA() {
        int rc = 0; // return code
        int controllo;
        String valore, cod;

        int i = 0;
        for (Enumeration listaRecordA = recordA.elements(); listaRecordA.hasMoreElements();) {
            valore = (String) listaRecordA.nextElement();
            controllo = getRecordAcontrolli().getFormatoAt(i);
            cod = "XXA" + Util.formNum(2, i + 1);

            // Only formats 100 and 200 are checked. A blank anywhere counts as invalid, so a value
            // padded with spaces is reset too.
            if ((controllo == 100 || controllo == 200))
                if ((!Util.numerico(valore) || valore.indexOf('.') != -1 || valore.indexOf(',') != -1
                        || valore.indexOf(' ') != -1)) {
                    // Errors in record A are only warnings (severity 4), reported under a fixed
                    // 16-character placeholder instead of a CF.
                    rc = Diagnostici.DIA(rc, 4, "AAAAAAAAAAAAAAAA", "1011", cod, valore, "");
                    // Impostazione con valori di default
                    valore = "0";
                    if (controllo == 200)
                        valore = "00000000";
                    // The enumeration index is 0-based while positions in the record are 1-based,
                    // hence i + 1.
                    recordA.impostaValore(valore, (i + 1));
                }
            i++;
        }

        return rc;
    }

    /**
     * Controlli sul campo fisso del record B.
     * 
     * @return java.lang.int
     */
    // Controlli sul campo fisso del record B.
    public int controllaFissaB() {
        int rc = 0; // return code
        int controllo;
        String valore, cod;

        int i = 0;

        for (Enumeration listaRecordB = recordB.elements(); listaRecordB.hasMoreElements();) {
            valore = (String) listaRecordB.nextElement();
            controllo = getRecordBcontrolli().getFormatoAt(i);
            cod = "";

            // Position codes by index: i 0 to 98 gives XXB01 to XXB99, i 99 gives XXX00 and 198
            // gives XXX99, i 199 gives XXY00 and 200 gives XXY01.
            if ((i > 98) && (i <= 198)) {
                cod = "XXX" + Util.formNum(2, i - 100 + 1);
            } else if (i > 198) {
                cod = "XXY" + Util.formNum(2, i - 200 + 1);
            } else {
                cod = "XXB" + Util.formNum(2, i + 1);
            }

            // Fields of format 8 and 9 are always overwritten with "" and "0", whatever was read.
            if (controllo == 8)
                recordB.impostaValore("", (i + 1)); // Ambiente alfanumerico
            if (controllo == 9)
                recordB.impostaValore("0", (i + 1)); // Ambiente numerico
            if (controllo == 300 || controllo == 100 || controllo == 200 || controllo == 11 || controllo == 3
                    || controllo == 12) {
                // A blank numeric field is first filled by Util.formNum to its own width. The
                // local value is updated too, so a blank never reaches the 1011 check below.
                if (valore.trim().length() == 0) {
                    valore = Util.formNum(valore.length(), "0"); // Impostazione
                                                                 // con
                                                                 // valori di
                                                                 // default
                    recordB.impostaValore(valore, (i + 1));
                }

                // Controllo numerico assoluto
                // Aggiornamento campo
                if (!Util.isNumericoAssoluto(valore)) {
                    // Invalid numbers are reset to "0", or to "00000000" for the date formats 200
                    // and 11.
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1011", cod, valore, "");
                    // Impostazione con valori di default
                    valore = "0";
                    if (controllo == 200 || controllo == 11)
                        valore = "00000000";
                    recordB.impostaValore(valore, (i + 1));
                }
            }
            // Controllo per i campi numerici a 13 posizioni
            if (controllo == 199) {
                if (valore.trim().length() == 0) {
                    valore = "0000000000000"; // Impostazione con valori di
                                              // default
                    getRecordB().impostaValore(valore, (i + 1));
                }
                if (!Util.numerico(valore) || valore.indexOf('.') != -1 || valore.indexOf(',') != -1) {
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1011", cod, valore, "");
                    // Impostazione con valori di default
                    valore = "0000000000000";
                    getRecordB().impostaValore(valore, (i + 1));
                }
            }
            // A CF of format 2 is cleared, with 1030, when its trimmed length is neither 16 nor
            // 11. An empty CF passes, and check digits are left to preliquidaFissaB.
            if (controllo == 2)
                if (valore.trim().length() != 16 && valore.trim().length() != 11) // Formato
                                                                                  // del
                                                                                  // codice
                                                                                  // fiscale
                    if (valore.trim().length() != 0) { // Caso valore==""
                        recordB.impostaValore("", (i + 1));
                        rc = Diagnostici.DIA(rc, 16, BS(2), "1030", cod, valore, "");
                    }
            i++;
        }

        return rc;
    }

    /**
     * Controlli sul campo fisso del record B.
     * 
     * @return java.lang.int
     */
    // Controlli sul campo fisso del record B.
    public int controllaFissaBAssistenza() {
        int rc = 0; // return code
        int controllo;
        String valore, cod;

        int i = 0;

        for (Enumeration listaRecordB = recordB.elements(); listaRecordB.hasMoreElements();) {
            valore = (String) listaRecordB.nextElement();
            controllo = getRecordBcontrolli().getFormatoAt(i);
            cod = "";

            if ((i > 98) && (i <= 198)) {
                cod = "XXX" + Util.formNum(2, i - 100 + 1);
            } else if (i > 198) {
                cod = "XXY" + Util.formNum(2, i - 200 + 1);
            } else {
                cod = "XXB" + Util.formNum(2, i + 1);
            }

            // In ASSISTENZA only formats 199 and 2 are normalized; the other numeric fields of
            // record B keep their values as read.
            if (controllo == 199) {
                if (valore.trim().length() == 0) {
                    valore = "0000000000000"; // Impostazione con valori di
                                              // default
                    getRecordB().impostaValore(valore, (i + 1));
                }
                if (!Util.numerico(valore) || valore.indexOf('.') != -1 || valore.indexOf(',') != -1) {
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1011", cod, valore, "");
                    // Impostazione con valori di default
                    valore = "0000000000000";
                    getRecordB().impostaValore(valore, (i + 1));
                }
            }
            if (controllo == 2)
                if (valore.trim().length() != 16 && valore.trim().length() != 11) // Formato
                                                                                  // del
                                                                                  // codice
                                                                                  // fiscale
                    if (valore.trim().length() != 0) { // Caso valore==""
                        recordB.impostaValore("", (i + 1));
                        rc = Diagnostici.DIA(rc, 16, BS(2), "1030", cod, valore, "");
                    }
            i++;
        }

        return rc;
    }

    /**
     * Controlli sul campo fisso del record Z.
     * 
     * @return java.lang.int
     */
    // Controlli sul campo fisso del record Z.
    public int controllaFissaZ() {
        int rc = 0; // return code
        int controllo;
        String valore, cod;

        int i = 0;
        for (Enumeration listaRecordZ = recordZ.elements(); listaRecordZ.hasMoreElements();) {
            valore = (String) listaRecordZ.nextElement();
            controllo = getRecordZcontrolli().getFormatoAt(i);
            cod = "XXZ" + Util.formNum(2, i + 1);
            // Same rules as record A: severity 4, placeholder CF, formats 100 and 200 reset to
            // their defaults.
            if ((controllo == 100 || controllo == 200))
                if ((!Util.numerico(valore) || valore.indexOf('.') != -1 || valore.indexOf(',') != -1
                        || valore.indexOf(' ') != -1)) {
                    rc = Diagnostici.DIA(rc, 4, "ZZZZZZZZZZZZZZZZ", "1011", cod, valore, "");
                    // Impostazione con valori di default
                    valore = "0";
                    if (controllo == 200)
                        valore = "00000000";
                    recordZ.impostaValore(valore, (i + 1));
                }
            i++;
        }

        return rc;
    }

    /**
     * Esegue i controlli formali sui campi del quadro indicato.
     * 
     * @param quadro
     *            java.lang.String
     */
    public void controlliFormaliAssistenza(String quadro) {
        // The return codes of the caso methods are discarded here and no percipient CF is passed.
        // Each field is re-checked against its own format only.
        for (Enumeration listaCampi = getDichiarazione().elements(); listaCampi.hasMoreElements();) {
            Campo mioCampo = (Campo) listaCampi.nextElement();

            if (quadro.equals(mioCampo.getQuadro())) {
                casoANPR(mioCampo.getCodice(), mioCampo);
                casoCB(mioCampo.getCodice(), mioCampo, "");
                casoCBx(mioCampo.getCodice(), mioCampo, "");
                casoCFPICN(mioCampo.getCodice(), mioCampo, "");
                casoDA(mioCampo.getCodice(), mioCampo, "");
                casoDN(mioCampo.getCodice(), mioCampo, "");
                casoDT(mioCampo.getCodice(), mioCampo, "");
                casoDx(mioCampo.getCodice(), mioCampo, "");
                casoNP(mioCampo.getCodice(), mioCampo, "");
                casoNU(mioCampo.getCodice(), mioCampo, "");
                casoNx(mioCampo.getCodice(), mioCampo, "");
                casoPC(mioCampo.getCodice(), mioCampo, "");
                casoQU(mioCampo.getCodice(), mioCampo, "");
                casoVP(mioCampo.getCodice(), mioCampo, "");
                casoVN(mioCampo.getCodice(), mioCampo, "");
            }
        }
    }

    /**
     * Esegue i controlli formali sul campo indicato.
     * 
     * @param codice
     *            java.lang.String
     * @param mioCampo
     *            Campo
     */
    public void controlliFormaliAssistenza(String codice, Campo mioCampo) {
        // Same checks as above for a single field; no return code is kept.
        casoANPR(codice, mioCampo);
        casoCB(codice, mioCampo, "");
        casoCBx(codice, mioCampo, "");
        casoCFPICN(codice, mioCampo, "");
        casoDA(codice, mioCampo, "");
        casoDN(codice, mioCampo, "");
        casoDT(codice, mioCampo, "");
        casoDx(codice, mioCampo, "");
        casoNP(codice, mioCampo, "");
        casoNU(codice, mioCampo, "");
        casoNx(codice, mioCampo, "");
        casoPC(codice, mioCampo, "");
        casoQU(codice, mioCampo, "");
        casoVP(codice, mioCampo, "");
        casoVN(codice, mioCampo, "");
    }

    /**
     * Esegue i controlli formali sui campi del quadro e modulo indicati.
     * 
     * @param quadro
     *            java.lang.String
     * @param modulo
     *            java.lang.String
     */
    public void controlliFormaliAssistenza(String quadro, String modulo) {
        for (Enumeration listaCampi = getDichiarazione().elements(); listaCampi.hasMoreElements();) {
            Campo mioCampo = (Campo) listaCampi.nextElement();

            if (quadro.equals(mioCampo.getQuadro()) && (modulo.equals(mioCampo.getNumModello()))) {
                casoANPR(mioCampo.getCodice(), mioCampo);
                casoCB(mioCampo.getCodice(), mioCampo, "");
                casoCBx(mioCampo.getCodice(), mioCampo, "");
                casoCFPICN(mioCampo.getCodice(), mioCampo, "");
                casoDA(mioCampo.getCodice(), mioCampo, "");
                casoDN(mioCampo.getCodice(), mioCampo, "");
                casoDT(mioCampo.getCodice(), mioCampo, "");
                casoDx(mioCampo.getCodice(), mioCampo, "");
                casoNP(mioCampo.getCodice(), mioCampo, "");
                casoNU(mioCampo.getCodice(), mioCampo, "");
                casoNx(mioCampo.getCodice(), mioCampo, "");
                casoPC(mioCampo.getCodice(), mioCampo, "");
                casoQU(mioCampo.getCodice(), mioCampo, "");
                casoVP(mioCampo.getCodice(), mioCampo, "");
                casoVN(mioCampo.getCodice(), mioCampo, "");
            }
        }
    }

    public double D(String s) {
        return Util.valoreDouble(getDichiarazione().prendiValoreCampo(s));
    }

    public float F(String s) {
        return Util.valoreFloat(getDichiarazione().prendiValoreCampo(s));
    }

    /**
     * Same string as getModName.
     */
    public String getCodiceFornitura() {
        return TIPO_MODELLO + ANNO;
    }

    public Controlli getControlli() {
        return BaseTelem.getInstance().getControlli(TIPO_MODELLO);
    }

    /**
     * Returns the dichiarazione property value.
     * 
     * @return Dichiarazione
     * @see #setDichiarazione
     */
    public Dichiarazione getDichiarazione() {
        // dich is created with the object, so it is null here only after setDichiarazione(null).
        // If creation fails, a message is printed and null is returned.
        if (dich == null) {
            try {
                dich = new Dichiarazione();
            } catch (java.lang.Throwable ivjExc) {
                System.err.println("Exception creating dichiarazione property.");
            }
        }
        return dich;
    }

    public String getModName() {
        return TIPO_MODELLO + ANNO;
    }

    public Controlli getRecordAcontrolli() {
        return BaseTelem.getInstance().getRecordAcontrolli();
    }

    public RecordParser getRecordB() {
        return recordB;
    }

    public Controlli getRecordBcontrolli() {
        return BaseTelem.getInstance().getRecordBcontrolli();
    }

    public Controlli getRecordZcontrolli() {
        return BaseTelem.getInstance().getRecordZcontrolli();
    }

    public Globali getVarGlob() {
        return varGlob;
    }

    public int I(String s) {
        // Unlike AI and BI, a missing or non-numeric field throws NumberFormatException here.
        return Integer.parseInt(getDichiarazione().prendiValoreCampo(s));
    }

    /**
     * Ritorna true se i dati del modello sono incoerenti; in tal caso il
     * diagnostico 1052 della preliquida e' solo segnalato.
     */
    public abstract boolean isDatiIncoerentiBanchePoste();

    public boolean isFornitoreInternet() {
        // AI returns 0 for an unreadable type, which gives false.
        int tipoFornitore = AI(4);
        // Types 1, 2, 6 and 13 always qualify. Type 9 qualifies only when AS(5) equals BS(2), both
        // trimmed.
        boolean societàCheInviaSuaDich = tipoFornitore == 9 && AS(5).trim().equals(BS(2).trim());
        if (tipoFornitore != 1
                && tipoFornitore != 2
                && tipoFornitore != 6 && tipoFornitore != 13
                && !societàCheInviaSuaDich)
            return false;
        return true;
    }

    public long L(String s) {
        // Same as I: no trim and no fallback to zero.
        return Long.parseLong(getDichiarazione().prendiValoreCampo(s));
    }

    public void liquidaAssistenza(String quadro, String modulo) {
        // Does nothing here.
        return;
    }

    public int preliquida() {
        String codiceDa6 = "";
        String codice = "";
        String vincolo = "";
        int RcV = 0;
        boolean monomodulo = false;
        String col = ""; // colonna estratta dal codice
        int rc = 0; // return code
        int controllo;

        // dichiarazione dei vincoli
        Vincoli vin = new Vincoli();

        for (Enumeration listaDichiarazione = getDichiarazione().elements(); listaDichiarazione.hasMoreElements();) {
            Campo mioCampo = (Campo) listaDichiarazione.nextElement();
            codiceDa6 = mioCampo.getQuadro() + mioCampo.getRiga() + mioCampo.getColonna();
            codice = codiceDa6 + mioCampo.getNumModello();
            controllo = getControlli().getFormato(codiceDa6);
            vincolo = getControlli().getVincoli(codiceDa6);
            RcV = getControlli().getRcVincoli(codiceDa6);
            monomodulo = getControlli().getMonomodulo(codiceDa6);

            boolean errore = false;
            String codcf = mioCampo.getQuadro() + mioCampo.getRiga() + "001"; // codice
                                                                              // cf
            String cfPerc = ""; // per assistenza, da cf percipiente
            // For 770 and 77S, when column 001 of the same riga has format 2, its value in the
            // same module is attached to every diagnostic of this field.
            if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
                    && getControlli().getFormato(codcf) == 2) // quadri sost
                                                              // d'imposta
                cfPerc = getDichiarazione().prendiValoreCampo(codcf + mioCampo.getNumModello());

            // A field with no severity of its own is reported at 16.
            if (RcV == 0)
                // se non c'e' r impongo e inserisco
                RcV = 16;

            // Interprete dei vincoli
            if (!vincolo.equals("")) {
                // Every diagnostic from the constraints is written at RcV, and rc absorbs RcV once
                // through Util.aggRc however many there are.
                Vector istruzioni = vin.separaIstruzioni(vincolo);
                Vector diagn = vin.interprete(codice, mioCampo.getValore(), controllo, istruzioni, getDichiarazione());
                if (diagn.size() != 0) {
                    scriviListaDiagnostici(BS(2), codice, diagn, RcV, cfPerc); // scrivo
                                                                               // la
                                                                               // lista
                                                                               // dei
                                                                               // diagnostici
                    rc = Util.aggRc(rc, RcV);
                    errore = true;
                }
                istruzioni = null;
                diagn = null;
            }

            // Controllo che per i campi monomodulo il modulo sia proprio pari a
            // "00000001"
            if (monomodulo == true && !mioCampo.getNumModello().equals("00000001")) {
                // A monomodulo field found in any module but "00000001" gets 1052. This is only a
                // warning (4) when isDatiIncoerentiBanchePoste returns true.
                rc = Diagnostici.DIA(rc, isDatiIncoerentiBanchePoste() ? 4 : 16, BS(2), "1052",
                        mioCampo.getQuadro() + mioCampo.getRiga() + mioCampo.getColonna() + mioCampo.getNumModello(),
                        "", "", "", "");
            }

            // controllo il controllo sul formato
            if (controllo == 2) { // Controllo CF

                // Check-digit tests: a bad CF or a bad format 12 code gives 1013, a bad partita
                // IVA gives 1096.
                if (!Util.controlloCF(mioCampo.getValore())) {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1013", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                }
            } else if (controllo == 12) { // Controllo CN

                if (!Util.controlloCN(mioCampo.getValore())) {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1013", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                }
            } else if (controllo == 3) { // Controllo partita iva

                if (!Util.controlloPI(mioCampo.getValore())) {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1096", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                }
            } else if (controllo == 11) { // Controllo data con anni variabili
                                          // 1980-2050
                if (!Util.controlloData(mioCampo.getValore(), 1980, 2050)) {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                }
            } else if (controllo == 200) { // Controllo data

                String data = mioCampo.getValore();

                // A date must first be valid (1015). Only then is it tested with
                // Util.isData2maggioreData1 against the current date (1077), so an invalid date
                // never gets both diagnostics.
                if (!Util.controlloData(data)) {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                } else if (!Util.isData2maggioreData1(data, Util.getDataCorrente())) {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1077", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                }
            } else if (controllo == 5) { // Controllo anno
                // A year is checked as 1 January of that year, e.g. "2005" becomes "01012005".
                if (!Util.controlloData("0101" + mioCampo.getValore())) {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                }
            } else if (controllo == 204) { // Controllo mese e giorno
                // A day-month pair is checked in the year 2000, a leap year, so "2902" is
                // accepted.
                if (!Util.controlloData(mioCampo.getValore() + "2000")) {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                }
            } else if (controllo == 206) { // Controllo mese e anno
                // The first two digits are the month, 01 to 12, and the next two must be 19 or 20:
                // "122005" passes, "131999" fails. parseInt throws on non-digits, and substring
                // throws on a value shorter than 4.
                int mm = Integer.parseInt(mioCampo.getValore().substring(0, 2));
                int sec = Integer.parseInt(mioCampo.getValore().substring(2, 4));
                if (mm <= 0 || mm > 12 || (sec != 19 && sec != 20)) {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                }
            } else if (controllo == 4) { // Controllo sigla provincia
                if (!Util.esisteProvincia(mioCampo.getValore())) {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1012", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                }
            }

            // per il 730 con rc 12 segno il quadro in errore nelle variabili
            // globali
            if (errore && TIPO_MODELLO.equals("730") && RcV == 12) {
                // One failing field at severity 12 marks its whole quadro in varGlob with 12.0.
                varGlob.scriviImporto(mioCampo.getQuadro(), 12.0);
            }

        } // end for

        // Controllo sui vincoli dei campi non presenti in dichiarazione
        rc = preliquidaCampi0(rc);

        // rc also includes the constraints on absent fields from preliquidaCampi0.
        return rc;
    }

    /**
     * preliquida per modulo.
     * 
     * @param quadro
     *            il quadro.
     * @param modulo
     *            il modulo.
     * @return int codice restituito.
     */

    public int preliquida(String quadro, String modulo) {
        String codiceDa6 = "";
        String codice = "";
        String vincolo = "";
        int RcV = 0;
        boolean monomodulo = false;
        String col = ""; // colonna estratta dal codice
        int rc = 0; // return code
        int controllo;

        // dichiarazione dei vincoli
        Vincoli vin = new Vincoli();

        // per ogni elemento della dichiarazione
        for (Enumeration listaDichiarazione = getDichiarazione().elements(); listaDichiarazione.hasMoreElements();) {
            Campo mioCampo = (Campo) listaDichiarazione.nextElement();
            // Only fields of the given quadro and module are checked here.
            if (quadro.equals(mioCampo.getQuadro()) && modulo.equals(mioCampo.getNumModello())) {
                codiceDa6 = mioCampo.getQuadro() + mioCampo.getRiga() + mioCampo.getColonna();
                codice = codiceDa6 + mioCampo.getNumModello();
                controllo = getControlli().getFormato(codiceDa6);
                vincolo = getControlli().getVincoli(codiceDa6);
                RcV = getControlli().getRcVincoli(codiceDa6);
                monomodulo = getControlli().getMonomodulo(codiceDa6);

                boolean errore = false;
                String codcf = mioCampo.getQuadro() + mioCampo.getRiga() + "001"; // codice
                                                                                  // cf
                String cfPerc = ""; // per assistenza, da cf percipiente
                if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
                        && getControlli().getFormato(codcf) == 2) {
                    cfPerc = getDichiarazione().prendiValoreCampo(codcf + mioCampo.getNumModello());
                }

                if (RcV == 0)
                    // se non c'e' r impongo e inserisco
                    RcV = 16;

                // Interprete dei vincoli
                if (!vincolo.equals("")) {
                    Vector istruzioni = vin.separaIstruzioni(vincolo);
                    Vector diagn = vin.interprete(codice, mioCampo.getValore(), controllo, istruzioni,
                            getDichiarazione());
                    if (diagn.size() != 0) {
                        scriviListaDiagnostici(BS(2), codice, diagn, RcV, cfPerc); // scrivo
                                                                                   // la
                                                                                   // lista
                                                                                   // dei
                                                                                   // diagnostici
                        rc = Util.aggRc(rc, RcV);
                        errore = true;
                    }
                    istruzioni = null;
                    diagn = null;
                }

                // Controllo che per i campi monomodulo il modulo sia proprio
                // pari a "00000001"
                if (monomodulo == true && !mioCampo.getNumModello().equals("00000001")) {
                    rc = Diagnostici.DIA(rc, isDatiIncoerentiBanchePoste() ? 4 : 16, BS(2), "1052",
                            mioCampo.getQuadro() + mioCampo.getRiga() + mioCampo.getColonna() + mioCampo.getNumModello(),
                            "", "", "", "");
                }

                // controllo il controllo sul formato
                if (controllo == 2) { // Controllo CF

                    if (!Util.controlloCF(mioCampo.getValore())) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1013", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                    }
                } else if (controllo == 12) { // Controllo CN

                    if (!Util.controlloCN(mioCampo.getValore())) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1013", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                    }
                } else if (controllo == 3) { // Controllo partita iva

                    if (!Util.controlloPI(mioCampo.getValore())) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1096", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                    }
                } else if (controllo == 11) { // Controllo data con anni
                                              // variabili 1980-2050
                    if (!Util.controlloData(mioCampo.getValore(), 1980, 2050)) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                    }
                } else if (controllo == 200) { // Controllo data

                    String data = mioCampo.getValore();

                    if (!Util.controlloData(data)) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                    } else if (!Util.isData2maggioreData1(data, Util.getDataCorrente())) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1077", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                    }
                } else if (controllo == 5) { // Controllo anno
                    if (!Util.controlloData("0101" + mioCampo.getValore())) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                    }
                } else if (controllo == 204) { // Controllo mese e giorno
                    if (!Util.controlloData(mioCampo.getValore() + "2000")) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                    }
                } else if (controllo == 206) { // Controllo mese e anno
                    int mm = Integer.parseInt(mioCampo.getValore().substring(0, 2));
                    int sec = Integer.parseInt(mioCampo.getValore().substring(2, 4));
                    if (mm <= 0 || mm > 12 || (sec != 19 && sec != 20)) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                    }
                } else if (controllo == 4) { // Controllo sigla provincia
                    if (!Util.esisteProvincia(mioCampo.getValore())) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1012", codice, mioCampo.getValore(), "", 0.0, cfPerc);
                    }
                }

                // per il 730 con rc 12 segno il quadro in errore nelle
                // variabili globali
                if (errore && TIPO_MODELLO.equals("730") && RcV == 12) {
                    varGlob.scriviImporto(mioCampo.getQuadro(), 12.0);
                }

            }
        } // end for

        // Controllo sui vincoli dei campi non presenti in dichiarazione
        rc = preliquidaCampi0(rc);

        // preliquidaCampi0 is not limited by quadro or module: absent fields of every quadro are
        // checked again on each call.
        return rc;
    }

    private int preliquidaCampi0(int rc) {
        Enumeration listaControlli = getControlli().keys();
        int RcV;
        String cod;
        ControlliCampo mioCampo;
        boolean errore = false;
        String cfPerc;
        while (listaControlli.hasMoreElements()) {

            // Estraggo il codice del campo dai controlli
            cod = (String) listaControlli.nextElement();
            mioCampo = getControlli().getCampo(cod);
            String v = mioCampo.vincoli;
            // controllo che il vincolo non contenga R, < e > perche'
            // altrimenti gli zeri non mi cambiano la situazione
            if ((v.indexOf("R(") < 0) && (v.indexOf("<(") < 0) && (v.indexOf(">(") < 0) && (v.trim().length() != 0)) {
                // The first two characters of the code are the quadro. Only modules the
                // dichiarazione yields for that quadro are scanned, so a quadro with no module
                // present is never checked.
                Vector mod = getDichiarazione().ricavaModuliDaQuadro(cod.substring(0, 2));
                // Enumero i moduli ricavati considerando solo quelli in cui non
                // compare il codice in dichiarazione
                for (Enumeration listaMod = mod.elements(); listaMod.hasMoreElements();) {
                    String modulo = (String) listaMod.nextElement();
                    // Only modules where the field is absent are checked; the field is then
                    // evaluated with its format and the value "0".
                    if (!getDichiarazione().esisteCampo(cod + modulo)) {
                        RcV = mioCampo.rcVincoli;
                        cfPerc = "";
                        // The percipient CF sits at column 001 of the same quadro and riga, i.e.
                        // the first five characters of the code plus "001".
                        String codcf = cod.substring(0, 5) + "001";
                        Vincoli vin = new Vincoli();

                        if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
                                && getControlli().getFormato(codcf) == 2)
                            cfPerc = getDichiarazione().prendiValoreCampo(codcf + modulo);
                        // As in preliquida, a missing severity becomes 16.
                        if (RcV == 0)
                            // se non c'e' r impongo e inserisco
                            RcV = 16;

                        // Interprete dei vincoli
                        Vector istruzioni = vin.separaIstruzioni(mioCampo.vincoli);
                        // il campo assente e' valutato con il suo formato e
                        // valore pari a zero
                        Vector diagn = vin.interprete(cod + modulo, "0", mioCampo.formato, istruzioni,
                                getDichiarazione());
                        if (diagn.size() != 0) {
                            scriviListaDiagnostici(BS(2), cod + modulo, diagn, RcV, cfPerc); // scrivo
                                                                                             // la
                                                                                             // lista
                                                                                             // dei
                                                                                             // diagnostici
                            rc = Util.aggRc(rc, RcV);
                            errore = true;
                        }
                        istruzioni = null;
                        diagn = null;
                    }
                }
            }

        }
        return rc;
    }

    /**
     * Preliquida il record fisso A.
     * 
     * @return <code>int</code>. Un codice di ritorno.
     */
    public int preliquidaFissaA() {
        // Meant to run after controllaFissaA. A format 100 field with a range constraint is read
        // with Long.parseLong, which throws on a non-integer, and controllaFissaA resets such
        // values to "0".
        int rc = 0; // return code
        int controllo; // controllo campo
        String valore, cod; // utility
        String vincolo;
        int RcV;

        int i = 0;
        for (Enumeration listaRecordA = recordA.elements(); listaRecordA.hasMoreElements();) {
            valore = (String) listaRecordA.nextElement(); // assegno il valore
                                                          // del campo
            controllo = getRecordAcontrolli().getFormatoAt(i); // controllo
                                                               // formato
            vincolo = getRecordAcontrolli().getVincoliAt(i); // vincolo del
                                                             // campo
            RcV = getRecordAcontrolli().getRcVincoliAt(i); // rc del campo
            // Record A reports every error at severity 4 or more: an RcV of 0 becomes 4, while 16
            // stays 16.
            cod = "XXA" + Util.formNum(2, i + 1); // genero il codice identif di
                                                  // campo

            // preliquida intera con vincoli range
            if ((controllo == 100 && !vincolo.equals("")))
                if (!Util.isInside(Long.parseLong(valore), vincolo.substring(2, vincolo.length() - 1)))
                    rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1012", cod, valore, "");

            // The bounds are the constraint text without its first two characters and its final
            // one, e.g. "R(xyz)" gives "xyz".
            if ((controllo == 1 && !vincolo.equals("")))
                if (!Util.isInside(valore, vincolo.substring(2, vincolo.length() - 1)))
                    rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1012", cod, valore, "");

            // Blank CF, CN and PI are skipped. Unlike record B, a bad partita IVA here gives 1013.
            if (controllo == 2)
                if (!valore.trim().equals(""))
                    // Controllo CF
                    if (!Util.controlloCF(valore))
                        rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1013", cod, valore, "");

            if (controllo == 12) { // Controllo CN
                if (!valore.trim().equals(""))
                    if (!Util.controlloCN(valore))
                        rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1013", cod, valore, "");
            }
            if (controllo == 3) { // Controllo PI
                if (!valore.trim().equals(""))
                    if (!Util.controlloPI(valore))
                        rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1013", cod, valore, "");
            }

            if (controllo == 200) { // Controllo data
                // "00000000" is the empty date, the same default controllaFissaA writes for format
                // 200, so it is skipped.
                if (!valore.equals("00000000")) {
                    if (!Util.controlloData(valore))
                        rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1015", cod, valore, "");

                    // controllo che la data sia antecedente alla data
                    // corrente
                    else if (!Util.isData2maggioreData1(valore, Util.getDataCorrente()))
                        rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1015", cod, valore, "");
                }
            }

            if (controllo == 4) { // Controllo sigla provincia
                if (!valore.trim().equals(""))
                    if (!Util.esisteProvincia(valore))
                        rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1012", cod, valore, "");
            }
            i++;
        }
        return rc;
    }

    /**
     * Preliquida il record fisso B.
     * 
     * @return <code>int</code>. Un codice di ritorno.
     */
    public int preliquidaFissaB() {
        int rc = 0; // return code
        int controllo; // controllo campo
        String valore, cod; // utility
        String vincolo;
        int RcV; // rcvincoli campo

        int i = 0;
        boolean errore = false;
        // i advances in the loop header, so the continue below still keeps i in step with the
        // field position.
        for (Enumeration listaRecordB = recordB.elements(); listaRecordB.hasMoreElements(); i++) {
            valore = (String) listaRecordB.nextElement(); // assegno il valore
                                                          // del campo
            controllo = getRecordBcontrolli().getFormatoAt(i); // controllo
                                                               // formato
            vincolo = getRecordBcontrolli().getVincoliAt(i); // vincolo del
                                                             // campo
            RcV = getRecordBcontrolli().getRcVincoliAt(i); // rc del campo

            // In ASSISTENZA an empty or "0" field skips every check, range constraints included.
            // "00000000" is not skipped.
            if ((valore.equals("") || valore.equals("0")) && BaseTelem.currentSystem == BaseTelem.ASSISTENZA)
                continue;

            cod = "";
            errore = false;

            // Order matters: a missing severity becomes 16 first, then any E( constraint forces
            // 14, even over a severity of the field's own.
            if (RcV == 0) {
                // Se non esiste r bisogna agire con il massimo della
                // severita' esistente
                RcV = 16;
            }

            // i campi con vincolo E( hanno rc 14
            if (vincolo.indexOf("E(") >= 0)
                RcV = 14;

            if (vincolo.indexOf("R(") >= 0 && RcV == 0)
                RcV = 16;

            // genero il codice identificativo del campo.
            if ((i > 98) && (i <= 198))
                cod = "XXX" + Util.formNum(2, i - 100 + 1);
            else if (i > 198)
                cod = "XXY" + Util.formNum(2, i - 200 + 1);
            else
                cod = "XXB" + Util.formNum(2, i + 1);

            // controlla se esiste il vincolo che indica il codice attivita' nel
            // set
            if (vincolo.indexOf("COD_ATT(") >= 0)
                if (valore.trim().length() != 0)
                    if (!Util.esisteCodAtt(valore))
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1101", cod, valore, "");

            // controlla se esiste il vincolo relativo al codice paese estero
            if (vincolo.indexOf("COD_P_EST(") >= 0) {
                // Only a numeric, nonzero value is looked up among foreign country codes;
                // isNumericoAssoluto guards parseInt.
                if (Util.isNumericoAssoluto(valore)) {
                    int v = Integer.parseInt(valore);
                    if (v != 0)
                        if (!Util.esisteCodicePaeseEstero(valore))
                            rc = Diagnostici.DIA(rc, RcV, BS(2), "1012", cod, valore, "");
                }
            }

            // preliquida intera con vincoli range ed eventuale riga vuota
            if ((controllo == 100 || controllo == 200) && (vincolo.indexOf("R(") >= 0 || vincolo.indexOf("E(") >= 0))
                if (!Util.isInside(Long.parseLong(valore), vincolo.substring(2, vincolo.length() - 1))) {
                    // Expects a constraint of the form R(...) or E(...), whose inner text gives
                    // the range. The value is read with Long.parseLong, so it relies on
                    // controllaFissaB having reset non-numeric values.
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1012", cod, valore, "");
                }

            // Alphanumeric fields are checked against their list only when the constraint is an R(
            // one.
            if (controllo == 1 && vincolo.indexOf("R(") >= 0)
                if (!Util.isInside(valore, vincolo.substring(2, vincolo.length() - 1))) {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1012", cod, valore, "");
                }

            if (controllo == 2)
                if (!valore.trim().equals(""))
                    // Controllo CF
                    if (!Util.controlloCF(valore)) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1013", cod, valore, "");
                    }

            if (controllo == 12) { // Controllo CN
                // Eleven zeros is the empty CN or PI and is skipped, whereas a CF is skipped when
                // blank.
                if (!valore.equals("00000000000"))
                    if (!Util.controlloCN(valore)) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1013", cod, valore, "");
                    }
            }
            if (controllo == 3) { // Controllo PI
                if (!valore.equals("00000000000"))
                    if (!Util.controlloPI(valore)) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1096", cod, valore, "");
                    }
            }

            if (controllo == 11) {
                // "00000000" is the empty date. Unlike format 200, format 11 is not compared with
                // the current date.
                if (!valore.equals("00000000"))
                    if (!Util.controlloData(valore)) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", cod, valore, "");
                    }
            }

            if (controllo == 200) { // Controllo data
                if (!valore.equals("00000000")) {
                    if (!Util.controlloData(valore)) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", cod, valore, "");
                    }

                    // controllo che la data sia antecedente alla data
                    // corrente
                    else if (!Util.isData2maggioreData1(valore, Util.getDataCorrente())) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1077", cod, valore, "");
                    }
                }
            }

            if (controllo == 4) { // Controllo sigla provincia
                if (!valore.trim().equals(""))
                    if (!Util.esisteProvincia(valore)) {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1012", cod, valore, "");
                    }
            }

            // A checkbox may be blank, "0" or "1"; anything else gets 1012.
            if (controllo == 300) // checkbox
                if (!valore.trim().equals(""))
                    if (!valore.equals("0") && !valore.equals("1")) { // Caso
                                                                      // errore
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1012", cod, valore, "");
                        errore = true;
                    }

            // Se errore, allora memorizzo il valore in variabile globale
            // come importo
            if (errore && TIPO_MODELLO.equals("730") && RcV == 12) {
                // The key is "B" plus the 0-based index, so i 4 writes "B04" while its diagnostics
                // use code "XXB05".
                varGlob.scriviImporto("B" + Util.formNum(2, i), 12.0);
            }
            // Fine controllo
        }

        return rc;

    }

    public void riempiControlli() throws java.io.FileNotFoundException, IOException {

        BaseTelem.getInstance().riempiControlli(TIPO_MODELLO, ANNO);
    }

    public void riempiControlli(int recMask) throws java.io.FileNotFoundException, IOException {

        BaseTelem.getInstance().riempiControlli(recMask, TIPO_MODELLO, ANNO);

    }

    /**
     * Inserts a new <code>dichiarazione</code> element from the input record.
     * 
     * @param recordVariabile
     *            java.lang.String -
     * @param lfissa
     *            Indica il numero di byte del record fisso.
     * @return <code>int</code>. Un codice di ritorno.
     */
    public int riempiDichiarazione(String recordVariabile, int lfissa) {
        String codice = new String(); // codice

        // utilities
        String codiceDa6;
        int valore_s = 0;
        boolean flagBuco = false;

        Campo mioCampo = new Campo();
        String vincoli = "";
        int rc = 0;
        // The first character of the record is the record type, compared below with any TIPO_REC(
        // constraint.
        char tipoRecord = recordVariabile.charAt(0);
        // Each slot of the variable part is 24 bytes: 2 for the quadro, 3 for the riga, 3 for the
        // colonna and 16 for the value. Reading stops after 75 slots or at offset 1900, whichever
        // comes first. With lfissa 100 both limits meet, since 100 + 75 * 24 = 1900. The record
        // must reach the end of every slot read, or substring throws.
        for (int i = lfissa, j = 0; (i < 1900) && (j < 75); i += 24, j++) {
            mioCampo.setQuadro(recordVariabile.substring(i, i + 2));
            mioCampo.setRiga(recordVariabile.substring(i + 2, i + 5));
            mioCampo.setColonna(recordVariabile.substring(i + 5, i + 8));
            // The module number is always read from positions 17 to 24 of the record, so every
            // slot of one record belongs to the same module.
            mioCampo.setNumModello(recordVariabile.substring(17, 25));
            mioCampo.setValore(recordVariabile.substring(i + 8, i + 24));

            // Calcolo posizioni codice in quadri del 770
            codiceDa6 = mioCampo.getQuadro() + mioCampo.getRiga() + mioCampo.getColonna();
            codice = codiceDa6 + mioCampo.getNumModello();

            // Calcolo posizioni codice in quadri del 730
            String appoCodiceD = codiceDa6; // posizione c oppure d
            // For the 730 only, a 'D' in the first riga position is looked up as '0'. For example
            // "AAD05001" takes the format and constraints of "AA005001", while codice and the
            // stored field keep the 'D'.
            if ((codiceDa6.charAt(2) == 'D') && TIPO_MODELLO.equals("730"))
                appoCodiceD = codiceDa6.substring(0, 2) + "0" + codiceDa6.substring(3, codiceDa6.length());

            int tipoControllo = getControlli().getFormato(appoCodiceD);
            // A constraint starting with TIPO_REC( carries, at index 9, the only record type in
            // which the field may appear. For example "TIPO_REC(X)" allows it only in records
            // whose first character is 'X'. The '!' default means no restriction, so it must never
            // be a real record type.
            String tipoVincolo = getControlli().getVincoli(appoCodiceD);
            // tipo di record richiesto dal vincolo TIPO_REC(
            char tipoRecordNecessario = '!'; // valore di default che non
                                             // crea problemi
            if (tipoVincolo.trim().length() >= 9
                    && tipoVincolo.substring(0, 9).equalsIgnoreCase("TIPO_REC("))
                tipoRecordNecessario = tipoVincolo.charAt(9);

            String codcf = mioCampo.getQuadro() + mioCampo.getRiga() + "001"; // codice
                                                                              // cf
            if (TIPO_MODELLO.equals("77S")) {
                if (mioCampo.getQuadro().equals("AU"))
                    codcf = "AU001001";
                if (mioCampo.getQuadro().equals("DA") || mioCampo.getQuadro().equals("DB")
                        || mioCampo.getQuadro().equals("DC") || mioCampo.getQuadro().equals("DD"))
                    codcf = "DA001001";
            }
            String cfPerc = ""; // per assistenza, da cf percipiente
            // cfPerc is read from what the dichiarazione already holds, so it reflects only a CF
            // field stored before this slot was read.
            if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
                    && getControlli().getFormato(codcf) == 2)
                cfPerc = getDichiarazione().prendiValoreCampo(codcf + mioCampo.getNumModello());

            // A slot with blank code and blank value only marks a gap. The 1021 warning is raised
            // when a non-blank slot follows, once per run of blank slots, so blank slots at the
            // end of the record pass with no diagnostic.
            if ((codiceDa6.trim().length() == 0) && (mioCampo.getValore().trim().length() == 0)) { // caso
                                                                                                   // di
                                                                                                   // buchi
                                                                                                   // in
                                                                                                   // dichiarazione
                flagBuco = true;
            } else {
                if (flagBuco) {
                    // The gap warning carries no field code and is only severity 4.
                    rc = Diagnostici.DIA(rc, 4, BS(2), "1021", "", "", "", 0.0, cfPerc);
                    flagBuco = false;
                }

                // A code already in the dichiarazione is accepted again only as a continuation of
                // a format 1 field. The leading '+' is dropped and the rest of the slot is
                // appended as read, padding included: stored "ABC" plus slot "+DEF" gives "ABC"
                // followed by "DEF" and its trailing blanks. Any other repeat raises 1022 and
                // keeps the first value.
                if (getDichiarazione().esisteCampo(codice)) { // caso di
                                                              // aggiunta a
                                                              // letterali
                    if ((mioCampo.getValore().charAt(0) == '+') && (tipoControllo == 1)) {
                        String s = getDichiarazione().prendiValoreCampo(codice)
                                + mioCampo.getValore().substring(1, mioCampo.getValore().length());
                        getDichiarazione().scriviValoreCampo(codice, s);
                    } else {
                        rc = Diagnostici.DIA(rc, 16, BS(2), "1022", "", codice, "", 0.0, cfPerc);
                    }
                } else {
                    // A format of -1 from the controls, or a riga of "XXX", rejects the slot with
                    // 1024 before any content check.
                    if (tipoControllo == -1 || mioCampo.getRiga().equals("XXX")) {
                        rc = Diagnostici.DIA(rc, 16, BS(2), "1024", "", codice, "", 0.0, cfPerc);
                    } else { // altrimenti controllo il formato e lacunosita' del
                             // contenuto del campo
                        // check sul numero di modulo
                        if (!Util.numerico(mioCampo.getNumModello())
                                || mioCampo.getNumModello().equals("00000000")
                                || mioCampo.getNumModello().equals("00")) {
                            // The module must be numeric and not all zeros; otherwise the slot
                            // gets 1024 like an unknown code.
                            rc = Diagnostici.DIA(rc, 16, BS(2), "1024", "", codice, "", 0.0, cfPerc);
                        } else {
                            // controllo le lacune
                            if (mioCampo.getValore().equals("                ")) {
                                // A field present with sixteen blanks is only a severity 4 warning
                                // (1023) and is never stored.
                                rc = Diagnostici.DIA(rc, 4, BS(2), "1023", codice, "", "", 0.0, cfPerc);
                            } else {
                                // possibili caratteri non ammessi nel valore
                                if (Util.detectLowValueChars(mioCampo.getValore()))
                                    rc = Diagnostici.DIA(rc, 16, BS(2), "1094", codice, mioCampo.getValore(), "", 0.0,
                                            cfPerc);
                                else if ((tipoRecordNecessario != '!') && (tipoRecordNecessario != tipoRecord)) {
                                    // Checked before the format: a field in a record type other
                                    // than the one its TIPO_REC( constraint names gets 1103 and is
                                    // not stored.
                                    rc = Diagnostici.DIA(rc, 16, BS(2), "1103", codice, mioCampo.getValore(), "", 0.0,
                                            cfPerc);
                                } else {
                                    // controllo in base al tipo di formato
                                    // alfanumerico
                                    rc = Util.aggRc(rc, casoANPR(codice, mioCampo));

                                    // checkbox
                                    rc = Util.aggRc(rc, casoCB(codice, mioCampo, cfPerc));

                                    // x1 serie checkbox
                                    rc = Util.aggRc(rc, casoCBx(codice, mioCampo, cfPerc));

                                    // alfanumerico 16 o 11
                                    rc = Util.aggRc(rc, casoCFPICN(codice, mioCampo, cfPerc));

                                    // data
                                    rc = Util.aggRc(rc, casoDT(codice, mioCampo, cfPerc));

                                    // data numerico 8 cifre
                                    rc = Util.aggRc(rc, casoDN(codice, mioCampo, cfPerc));

                                    // anno
                                    rc = Util.aggRc(rc, casoDA(codice, mioCampo, cfPerc));

                                    // numerico intero con segno
                                    rc = Util.aggRc(rc, casoDx(codice, mioCampo, cfPerc));

                                    // intero senza segno
                                    rc = Util.aggRc(rc, casoNU(codice, mioCampo, cfPerc));

                                    // numerico positivo
                                    rc = Util.aggRc(rc, casoNP(codice, mioCampo, cfPerc));

                                    // percentuale
                                    rc = Util.aggRc(rc, casoPC(codice, mioCampo, cfPerc));

                                    // quantita'
                                    rc = Util.aggRc(rc, casoQU(codice, mioCampo, cfPerc));

                                    // numerico intero
                                    rc = Util.aggRc(rc, casoNx(codice, mioCampo, cfPerc));

                                    // valuta positiva con due cifre decimali
                                    rc = Util.aggRc(rc, casoVP(codice, mioCampo, cfPerc));

                                    // valuta con segno e due cifre decimali
                                    rc = Util.aggRc(rc, casoVN(codice, mioCampo, cfPerc));

                                }
                            }
                        }
                    }
                }
            }
            // A fresh Campo for each slot, so no slot's data carries over into the next.
            mioCampo = new Campo();
        }
        return rc;
    }

    public void riempiRecordA() throws java.io.FileNotFoundException, IOException {

        // The resource name is model type, year and suffix, e.g. "730" + ANNO + "_reca.res".
        recordA.load(TIPO_MODELLO + ANNO + "_reca" + ".res");
    }

    public void riempiRecordB() throws java.io.FileNotFoundException, IOException {

        recordB.load(TIPO_MODELLO + ANNO + "_recb" + ".res");
    }

    public void riempiRecordZ() throws java.io.FileNotFoundException, IOException {

        recordZ.load(TIPO_MODELLO + ANNO + "_recz" + ".res");
    }

    public String S(String s) {
        return getDichiarazione().prendiValoreCampo(s);
    }

    /**
     * Scrive la lista dei diagnostici.
     * 
     * @param CF
     *            java.lang.String
     * @param codice
     *            java.lang.String
     * @param lista
     *            java.util.Vector
     */
    private void scriviListaDiagnostici(String CF, String codice, Vector lista, int RcV, String cfPerc) {
        Enumeration l = lista.elements();
        while (l.hasMoreElements()) {
            String dia = (String) l.nextElement();
            // Each entry has a fixed layout: 4 characters of diagnostic code, 16 of declared
            // value, 16 of computed value, then 16 of a second computed value, parsed as a double
            // only when not blank. Entries shorter than 52 characters make substring throw.
            String cod = dia.substring(0, 4);
            String dich = dia.substring(4, 20);
            String calc1 = dia.substring(20, 36);
            double calc2 = 0;
            if (dia.substring(36, 52).trim().length() != 0)
                calc2 = Util.valoreDouble(dia.substring(36, 52));
            // Each diagnostic is written at RcV with a starting code of 0, and its result is
            // dropped; the caller combines RcV into its own rc.
            Diagnostici.DIA(0, RcV, CF, cod, codice, dich, calc1, calc2, cfPerc);
            // In IMPORT mode the field is also removed from the dichiarazione, once for each
            // diagnostic written.
            if (BaseTelem.currentSystem == BaseTelem.IMPORT)
                getDichiarazione().eliminaCampo(new Campo(codice, null));
        }
    }

    public void setDichiarazione(Dichiarazione dichiarazione) {
        dich = dichiarazione;
    }

    public void setFlagConferma(boolean flagConferma) {
        this.flagConferma = flagConferma;
    }

    public void setMaxQuadri(Globali maxQuadri) {
        this.maxQuadri = maxQuadri;
    }

    public void setRecordA(RecordParser recordA) {
        this.recordA = recordA;
    }

    public void setRecordB(RecordParser recordB) {
        this.recordB = recordB;
    }

    public void setRecordZ(RecordParser recordZ) {
        this.recordZ = recordZ;
    }

    public void setVarGlob(Globali varGlob) {
        this.varGlob = varGlob;
    }

    public double ZD(int indice) {
        // No trim and no fallback, unlike AD and BD.
        return Util.valoreDouble(recordZ.prendiValore(indice));
    }

    /**
     * Recupera l'indice-esimo elemento nel record fisso in forma intera.
     * 
     * @param indice
     *            int
     * @return int
     */
    public int ZI(int indice) {
        // No trim and no fallback: a padded or blank value throws NumberFormatException, unlike AI
        // and BI.
        return Integer.parseInt(recordZ.prendiValore(indice));
    }

    public String ZS(int indice) {
        return recordZ.prendiValore(indice);
    }
}
