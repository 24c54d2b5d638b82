/*
 * Read-only accessors an implementation supplies: amounts as longs, model and regime codes as
 * ints, yes/no conditions as booleans, and a Vector of records.
 */
package zallavo.IDTE.generale2005;

import java.util.Vector;

public interface ColloquioUnico {

    /**
     * Interface fields are implicitly public static final, so implementors and callers share these
     * two byte codes.
     */
    byte RE_FORF = 1;
    byte RG_FORF = 2;

    String getCodAtt_F();

    String getCodAtt_G();

    long getF01_unico();

    long getF03_unico();

    long getF05_unico();

    long getF07_unico();

    long getF09_unico();

    long getF12_unico();

    long getF17_irap();

    long getF17_iva();

    long getF17_unico();

    long getF18_irap();

    long getF22_irap();

    long getF30_unico();

    long getF35_iva();

    long getF5F1_irap();

    int getFlag_Forfetario();

    long getG07_unico();

    int getModello_F();

    int getModello_G();

    Vector getRecords();

    int getRegime_F();

    int getRegime_G();

    long getRicaviAggi_unico();

    long getRicaviDich_unico();

    boolean isFlag_BancheEPoste();

    boolean isFlag_ConfermaErrori();

    boolean isFlag_Esclusione();

    boolean isFlag_Inapplicabilita();

    boolean isIrap();

    boolean isIva();
}
