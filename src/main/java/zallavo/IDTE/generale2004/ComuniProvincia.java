/*
 * Holds JVM-wide static lookup tables of municipalities, cadastral codes, rates and suppression
 * flags, loaded lazily from two resource files. load() fills parallel arrays, one entry per row of
 * the municipality file. It also builds a province map whose ProvComIndici give each province's
 * inclusive row range and its region code. Each array lookup calls load() first. A separate key
 * set built by loadRicercaCodCat answers existence checks without the arrays. Loading and
 * unloading synchronize on lock, while lookups read the static fields without it.
 */
package zallavo.IDTE.generale2004;

import zallavo.IDTE.resources.ResourceLoader;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ComuniProvincia {

  public static final String fileResProvince = "province_range_04.res";
  public static final String fileResComCCatAliq = "comuni_ccat_aliq_04.res";
  /**
   * comuni, codCatastali, aliquote and comuniSoppressi are parallel: index i in each describes the
   * same file row.
   */
  private static String[]    comuni         = null;
  private static String[]    codCatastali   = null;
  private static double[]    aliquote       = null;
  /**
   * Row indices whose rate was written with a trailing '?', in file order.
   */
  public static int[]        aliqIncerte    = null;
  public static int[]        comuniSoppressi = null;
  private static Hashtable   provinceRange  = null;
  private static Hashtable   ricercaCodCat  = null;

  public static final Object lock     = new Object();

  public static final boolean esisteCodCat(String codCatastale) {

    loadRicercaCodCat();

    // Uses only the key set from loadRicercaCodCat, so the parallel arrays need not be loaded.
    return ricercaCodCat.containsKey(codCatastale);

  }

  /**
   * Linear scan where the first matching row wins. Returns -1 when the code is absent.
   */
  public static final double getAliquota(String codCatastale) {

    load();

    int length = codCatastali.length;
    for (int i = 0; i < length; i++) {
      if (codCatastali[i].equals(codCatastale)) return aliquote[i];
    }

    return -1;

  }

  /**
   * aliquota must have at least one slot. It is set to -1 first and stays -1 if the code is
   * absent. If row 5 matches with a stored "0.6?", slot 0 gets 0.6 and the result is true because
   * 5 is in aliqIncerte.
   */
  public static final boolean getAliquotaIncerta(String codCatastale, double[] aliquota) {

     load();

    boolean trovato = false;

    aliquota[0]=-1;

    for(int i = 0; i < codCatastali.length; i++) {

        if(codCatastali[i].equals(codCatastale)) {

            aliquota[0]=aliquote[i];

            if(aliqIncerte.length == 0) return false;

            for(int j = 0; !trovato && j < aliqIncerte.length; j++) {

                if(aliqIncerte[j] == i) trovato = true;

            }

            return trovato;

        }

    }

    return false;

  }

  /**
   * Searches only the province's row range, ignoring case. Both slots stay null if no name
   * matches. The rate uses a comma separator (0.5 gives "0,5"), and zero gives "0". An unknown
   * province makes get return null, and reading indici.primo then throws NullPointerException.
   */
  public static final String[] getCodCatastaleEAliquota(String provincia, String comune) {

    String[] result = new String[2];

    load();

    ProvComIndici indici = (ProvComIndici)provinceRange.get(provincia);

    for (int primo =  indici.primo; primo<=indici.ultimo; primo++) {

      if (!comuni[primo].equalsIgnoreCase(comune)) continue;
      result[0] = codCatastali[primo];

      if (aliquote[primo] == 0)
        result[1] = "0";
      else
        result[1] = String.valueOf(aliquote[primo]).replace('.', ',');

      break;

    }

    return result;

  }

  public static final String[] getComDaProv(String provincia) {

    load();

    ProvComIndici indici = (ProvComIndici)provinceRange.get(provincia);
    // The range is inclusive: primo 10 and ultimo 14 give 5 names.
    int i = indici.ultimo - indici.primo + 1;
    String[] result = new String[i];
    System.arraycopy(comuni, indici.primo, result, 0, i);

    return result;

  }

  /**
   * Finds the first row with the code, then scans the provinces for a range containing it. Returns
   * null if the code is absent or no range covers the row.
   */
  public static String[] getComProvDaCodCat(String codCatastale) {

    load();

    String[] result = new String[2];
    int index = -1;
    int length = codCatastali.length;
    for (int j = 0; j < length; j++) {
      if (codCatastali[j].equals(codCatastale)) {
        index = j;
        break;
      }
    }

    if (index == -1) return null;

    result[0] = comuni[index];

    String provincia;
    ProvComIndici indici;

    Enumeration enumeration = provinceRange.keys();
    while (enumeration.hasMoreElements()) {

      provincia = (String)enumeration.nextElement();
      indici = (ProvComIndici)provinceRange.get(provincia);
      if (index >= indici.primo && index <= indici.ultimo) {

        result[1] = provincia;
        return result;

      }

    }

    return null;

  }

  /**
   * Same inclusive range copy as getComDaProv, applied to the suppression flags.
   */
  public static final int[] getComSoppDaProv(String provincia) {

    load();

    ProvComIndici indici = (ProvComIndici)provinceRange.get(provincia);
    int i = indici.ultimo - indici.primo + 1;
    int[] result = new int[i];
    System.arraycopy(comuniSoppressi, indici.primo, result, 0, i);

    return result;

  }

  /**
   * Exact, case-sensitive match that collects every matching row, since one name can appear in
   * several provinces. i serves only as the found flag.
   */
  public static String[] getProvDaCom(String comune) {

    load();

    int i = -1;
    Vector posizioni = new Vector();
    int length = comuni.length;
    for (int j = 0; j < length; j++) {
      if (comuni[j].equals(comune)) {
        i = j;
        posizioni.addElement(Integer.toString(i));
      }
    }

    if (i == -1) return null;

    String provincia;
    ProvComIndici indici;
    String[] result = new String[posizioni.size()];
    for (int j = 0; j < result.length; j++) {
      Enumeration enumeration = provinceRange.keys();
      int posizione = Integer.parseInt((String)posizioni.elementAt(j));
      // Every province is checked, so if ranges overlapped, the last one enumerated would win. A
      // row outside every range leaves its slot null.
      while (enumeration.hasMoreElements()) {
        provincia = (String)enumeration.nextElement();
        indici = (ProvComIndici)provinceRange.get(provincia);
        if (posizione >= indici.primo && posizione <= indici.ultimo) {
          result[j] = provincia;
        }
      }
    }

    return result;

  }

  public static final String getRegDaProv(String provincia) {

    load();

    // The region code is passed to Util.formNum with width 2.
    return Util.formNum(2,((ProvComIndici)provinceRange.get(provincia)).codRegione);

  }

  public static void load() {

    synchronized (lock) {
      // Both fields are tested because either can be cleared. If the second file fails, comuni
      // stays null, and the next call reloads everything, including a fresh province table.
      if (provinceRange == null || comuni == null) {
        System.out.println("Caricamento delle province dal file di risorse " +
            fileResProvince);
        provinceRange = new Hashtable();
        ResourceLoader loader = new ProvLoader(provinceRange);
        try {
          loader.load(fileResProvince);
        }
        catch (IOException e) {
          throw new RuntimeException("Errore nel caricamento del file di risorse " +
                             fileResProvince, e);
        }
        System.out.println("OK, province caricate.");

        System.out.println("Caricamento di comuni, cod.catastali e aliquote dal file di risorse " +
                           fileResComCCatAliq);
        Vector comuniRecords = new Vector();
        Vector incerteIndici = new Vector();
        ComCCatAliqLoader comCCatLoader = new ComCCatAliqLoader(comuniRecords);
        try {
          comCCatLoader.load(fileResComCCatAliq);
          comuni = new String[comuniRecords.size()];
          codCatastali = new String[comuniRecords.size()];
          aliquote = new double[comuniRecords.size()];
          comuniSoppressi = new int[comuniRecords.size()];
          String[] campi = null;
          // Each record holds name, cadastral code, rate and suppression flag, in that order.
          for (int i = 0; i < comuniRecords.size(); i++) {
            campi = (String[])comuniRecords.elementAt(i);
            comuni[i] = campi[0];
            codCatastali[i] = campi[1];
            // un '?' finale indica un'aliquota incerta
            if(campi[2].endsWith("?")) {
                incerteIndici.addElement(new Integer(i));
                // The trailing '?' is stripped before parsing, so "0.7?" stores 0.7 and records
                // index i. Double.valueOf expects a dot as decimal separator.
                aliquote[i] = Double.valueOf(campi[2].substring(0, campi[2].length() - 1)).doubleValue();
            } else aliquote[i] = Double.valueOf(campi[2]).doubleValue();
            comuniSoppressi[i] = (Integer.parseInt(campi[3]));
          }

          aliqIncerte = new int[incerteIndici.size()];
          for (int i = 0; i < incerteIndici.size(); i++)
            aliqIncerte[i] = ((Integer)incerteIndici.elementAt(i)).intValue();

          // Drops the loader's record list now that its contents live in the arrays.
          comCCatLoader.resetData();
          System.out.println("OK, comuni, cod.catastali e aliquote caricati.");
        }
        catch (IOException e) {
          throw new RuntimeException("Errore nel caricamento del file di risorse " +
                             fileResComCCatAliq, e);
        }
      }
    }

  }

  public static void loadRicercaCodCat() {

    synchronized (lock) {
      if (ricercaCodCat == null) {

        System.out.println("Caricamento dei codici catastali dal file di risorse " +
            fileResComCCatAliq);
        // Must be assigned before load, because CodCatLoader.loadData writes straight into this
        // static table.
        ricercaCodCat = new Hashtable();
        ResourceLoader loader = new CodCatLoader();
        try {
          loader.load(fileResComCCatAliq);
        }
        catch (IOException e) {
          // Reset so the next call retries instead of seeing a half-filled table.
          ricercaCodCat = null;
          throw new RuntimeException("Errore nel caricamento del file di risorse " +
                             fileResComCCatAliq, e);
        }
        System.out.println("OK, codici catastali caricati.");

      }
    }

  }

  public static void unload() {

    unload(true);

  }

  /**
   * Clears only the four main tables; aliqIncerte and comuniSoppressi stay until the next load
   * replaces them. The next lookup reloads everything. The flag only decides whether System.gc is
   * requested.
   */
  public static void unload(boolean eliminaDallaMemoria) {

    synchronized (lock) {
      provinceRange = null;
      comuni = null;
      codCatastali = null;
      aliquote = null;
    }
    System.out.println("OK, province, comuni, cod.catastali e aliquote scaricati" +
                       (eliminaDallaMemoria ? " ed eliminati dalla memoria." : "."));
    if (eliminaDallaMemoria) System.gc();

  }

  public static void unloadRicercaCodCat() {

    unloadRicercaCodCat(true);

  }

  public static void unloadRicercaCodCat(boolean eliminaDallaMemoria) {

      synchronized (lock) {
        ricercaCodCat = null;
      }
      System.out.println("OK, codici catastali scaricati" + (eliminaDallaMemoria ? " ed eliminati dalla memoria." : "."));
      if (eliminaDallaMemoria) System.gc();

  }

  /**
   * Inclusive row range [primo, ultimo] of one province in the municipality arrays, plus its
   * region code.
   */
  final static class ProvComIndici {

	int primo = 0;
	int ultimo = 0;
	int codRegione = 0;


    public ProvComIndici(int primo, int ultimo, int codRegione) {

      this.primo = primo;
      this.ultimo = ultimo;
      this.codRegione = codRegione;

    }

  }

  static class ProvLoader extends ResourceLoader {

    public ProvLoader(Object data) {

      super(data);

    }

    /**
     * Parses "primo,ultimo*codRegione": "10,14*3" gives rows 10 to 14 and region 3.
     */
    protected Object createValue(String riga) {

      int indexOf = riga.indexOf(",");
      int indexOf1 = riga.indexOf("*");
      String primo = riga.substring(0, indexOf);
      String ultimo = riga.substring(indexOf+1, indexOf1);
      String codRegione = riga.substring(indexOf1+1);

      return new ProvComIndici(Integer.parseInt(primo), Integer.parseInt(ultimo),Integer.parseInt(codRegione));

    }

  }

  static class ComCCatAliqLoader extends ResourceLoader {

    public ComCCatAliqLoader(Object data) {

      super(data);

    }

    public void resetData() {

      resourceData = null;

    }

    /**
     * Splits on '*'. "ABC*X123*0.5*0" gives ABC, X123, 0.5 and 0. The fourth field ends at the
     * next '*', so extra fields are dropped. "A*B" stops with i == 2 and throws.
     */
    protected Object createValue(String riga) {

      String sep = "*";
      int i = 0;
      String[] campi = new String[4];
      int indexOf = 0;
      int fromIndex = 0;
      while (i < 4 && indexOf >= 0) {
        indexOf = riga.indexOf(sep, fromIndex);
        campi[i] = indexOf == -1 ? riga.substring(fromIndex) : riga.substring(fromIndex, indexOf);
        fromIndex = indexOf + 1;
        i++;
      }

      if (i < 4) {
        throw new RuntimeException("Impossibile costruire la tabella Comuni/Cod.Catastali/Aliquote: parametri insufficienti");
      }

      return new String[] {campi[0], campi[1], campi[2], campi[3] };

    }

  }

  static class CodCatLoader extends ResourceLoader {

    private String sep = "*";
    /**
     * Only the keys matter, so every entry shares one placeholder value.
     */
    private Integer dummyInt = new Integer(0);

    public CodCatLoader() {

      super(new Vector());

    }

    /**
     * Takes the text between the first and second '*' (the code field). A line without a second
     * '*' makes substring throw.
     */
    protected void loadData(String riga) {

      int indexOf = riga.indexOf(sep);
      String codCatastale = riga.substring(indexOf+1, riga.indexOf(sep, indexOf+1));
      ricercaCodCat.put(codCatastale, dummyInt);

    }

    protected Object createValue(String riga) {

      return null;

    }

    }

}
