/*
 * Static lookup of municipalities, cadastral codes and rates, loaded lazily from two resource
 * files. The province file maps each province code to an inclusive index range and a region code.
 * Those indexes point into parallel arrays (comuni, codCatastali, aliquote, comuniSoppressi)
 * filled line by line from the second file. Every query calls load() first, which fills all of
 * them once under lock. A separate hashtable of cadastral codes, built by loadRicercaCodCat,
 * serves esisteCodCat. The unload methods drop the references so the next call reloads.
 */
package zallavo.IDTE.generale2006;

import zallavo.IDTE.generale2004.Util;

import zallavo.IDTE.resources.ResourceLoader;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ComuniProvincia
{
 /** File di risorse che lega i codici provinciali ai range di comuni (su array globale comuni) */
 public static final String fileResProvince = "province_range_06.res";
 /** File di risorse in cui sono elencati i comuni, i loro codici catastali e le aliquote separati da *
  * e su righe parallele. L'ordine dei comuni rispetta quello di province_range_06.res. */
 public static final String fileResComCCatAliq = "comuni_ccat_aliq_06.res";

 /** Arrays statici per comuni, codici catastali e aliquote.
  * Per identificare un Comune &egrave; necessario prima stabilire la provincia di appartenenza, 
  * poi con il range di quella provincia si individua l'array dei codici catastali e 
  * delle aliquote per provincia. Dopodich&egrave; si ricerca nell'array dei comuni per cercare l'indice corrispondente. */
 private static String[] comuni = null;
 private static String[] codCatastali = null;
 private static double[] aliquote = null;
 public static int[] aliqIncerte = null;
 public static int[] comuniSoppressi = null;
 
 /** Hashtable contenente i range di comuni per provincia */
 private static Hashtable provinceRange = null;
 
 private static Hashtable ricercaCodCat = null;
 
 public static final Object lock = new Object();
 
 /**
  * Inclusive index range into the parallel arrays: primo 10 and ultimo 14 cover five
  * municipalities, indexes 10 to 14.
  */
 static final class ProvComIn
 {
  int primo = 0;
  int ultimo = 0;
  int codRegione = 0;
  
  public ProvComIn(int primo, int ultimo, int codRegione)
  {
   this.primo = primo;
   this.ultimo = ultimo;
   this.codRegione = codRegione;
  }
 }
 
 /**
  * ResourceLoader utilizzato per i caricamenti dei range nel file province_range_06.res
  */
 static class ProvLoad extends ResourceLoader 
 {
  public ProvLoad(Object resourceData)
  {
   super(resourceData);
  }
  
  /**
   * Expects "first,last*region": for "0,4*1" the result is primo 0, ultimo 4 and region 1. A
   * missing separator makes substring throw, and a non-numeric part throws NumberFormatException.
   */
  protected Object createValue(String value)
  {
   int sepPos = value.indexOf(",");
   int sepPos2 = value.indexOf("*");
   String da = value.substring(0, sepPos);
   String a = value.substring(sepPos+1, sepPos2);
   String codReg = value.substring(sepPos2+1);
   return new ProvComIn(Integer.parseInt(da), Integer.parseInt(a), Integer.parseInt(codReg));
  }
  
 } 

 /**
  * ResourceLoader per il caricamento dei nomi dei comuni, dei codici catastali e delle aliquote
  */
 static class ComCatAli extends ResourceLoader
 {  
  public ComCatAli(Object resourceData)
  {
   super(resourceData);
  }

  /**
   * Invalida i dati per forzare la garbage collection, in quanto 
   * gli array saranno costituiti staticamente
   */ 
  public void resetData()
  {
   this.resourceData = null;
  }

  /**
   * Splits on '*' into exactly four tokens, stopping once no further '*' is found. For "A*B*C*D"
   * the fourth pass takes "D" and i reaches 4. "A*B*C" exits with i at 3 and throws. Text after a
   * fourth '*' is ignored.
   */
  protected Object createValue(String value)
  {
   String[] valTkns = new String[4];
   int i=0, j=0, currIndex=0;
   for(; i<4 && j>=0;i++)
   {
    j = value.indexOf("*", currIndex);
    valTkns[i] = (j==-1) ? value.substring(currIndex) : value.substring(currIndex, j);
    currIndex=j+1;
   }
   if(i<4)
   {
    throw new RuntimeException("Impossibile costruire la tabella Comuni/Cod.Catastali/Aliquote: parametri insufficienti");
   }
   return new String[] {valTkns[0], valTkns[1], valTkns[2], valTkns[3]};
  }
  
 }
 
 /** Serve solo ad aggiungere i codici catastali nell'hashtable per la ricerca */
 static class CodCatL extends ResourceLoader
 { 
  private String sep = "*";
  /**
   * Hashtable rejects null values, so this placeholder is stored; only the presence of the key
   * matters.
   */
  private Integer dummyInt = new Integer(0);
  
  public CodCatL()
  {
   super(new Vector());
  }
  
  /**
   * Takes the text between the first and second '*', the second token, and puts it straight into
   * the static ricercaCodCat. That table must therefore already exist before load is called.
   */
  protected void loadData(String line)
  {
   int init = line.indexOf(sep);
   int end = line.indexOf(sep, init+1);
   String codCat = line.substring(init+1, end);
   ricercaCodCat.put(codCat, dummyInt);
  }

  protected Object createValue(String value)
  {
   return null;
  }
  
 }
 
 /**
  * Exact, case-sensitive key match; the table is loaded on the first call.
  */
 public final static boolean esisteCodCat(String codCat)
 {
  loadRicercaCodCat();
  return ricercaCodCat.containsKey(codCat);
 }
 
 /**
  * Linear, case-sensitive scan over every municipality of every province.
  */
 public static boolean esisteComune(String comune)
 {
  load();
  for (int i=0 ; i < comuni.length; i++)
   if (comune.equals(comuni[i]))
    return true;
  return false;   
 }
 
 /**
  * Returns the rate of the first matching code, or -1.0 when the code is absent.
  */
 public final static double getAliquota(String codiceCatastale)
 {
  load();
  int lenCodCat = codCatastali.length;
  for(int i=0; i<lenCodCat; i++)
  {
   if(codCatastali[i].equals(codiceCatastale))
   {
    return aliquote[i];
   }
  } 
  return -1.0;
 }
 
 /**
  * refValue needs at least one slot. It is preset to -1.0 so the caller sees that value when the
  * code is absent. The method returns true only when the first matching index appears in
  * aliqIncerte: a code at index 7 with aliqIncerte {3, 7} sets refValue[0] to aliquote[7] and
  * returns true.
  */
 public final static boolean getAliquotaIncerta(String codiceCatastale, double[] refValue)
 {
  load();
  boolean found = false;
  refValue[0] = -1.0;
  for (int i=0; i<codCatastali.length; i++)
  {
   if (codCatastali[i].equals(codiceCatastale))
   {
    refValue[0] = aliquote[i];
    if (aliqIncerte.length == 0)
    {
     return false;
    }
    for (int j=0; !found && j<aliqIncerte.length; j++)
    {
     if (aliqIncerte[j] == i)
     {
      found = true;
     } 
    }
    return found;
   }
  }
  return false;
 }
 
 /**
  * Searches only inside the province range and ignores case. An unknown province gives a null
  * range, so a NullPointerException follows. A missing municipality leaves both slots null. A rate
  * of 0.0 becomes "0"; any other uses a decimal comma, so 0.8 becomes "0,8".
  */
 public static final String[] getCodCatastaleEAliquota(String prov, String com)
 {
  String[] codici = new String[2];
  load();
  ProvComIn pci = (ProvComIn) provinceRange.get(prov);
  int da = pci.primo;
  while (da <= pci.ultimo)
  {
   if (comuni[da].equalsIgnoreCase(com))
   {
    codici[0] = codCatastali[da];
    if (aliquote[da] == 0.0)
    {
     codici[1] = "0";
    } else {
     codici[1] = String.valueOf(aliquote[da]).replace('.', ',');
    } 
    break;
   }
   da++;
  } 
  return codici;
 }
 
 /**
  * Copies the whole inclusive range: primo 10 and ultimo 14 give five names.
  */
 public static final String[] getComDaProv(String prov)
 {
  load();
  ProvComIn pci = (ProvComIn) provinceRange.get(prov);
  int range = pci.ultimo - pci.primo + 1;
  String[] comDaProv = new String[range];
  System.arraycopy(comuni, pci.primo, comDaProv, 0, range);
  return comDaProv;
 }

 /**
  * Uses the first index whose code matches, then scans every province range for the one containing
  * it. Returns null if the code or a covering range is not found.
  */
 public static String[] getComProvDaCodCat(String codcat)
 {
  load();
  String[] retComProv = new String[2];
  int index = -1;
  int len = codCatastali.length;
  for(int i=0; i<len; i++)
  {
   if(codCatastali[i].equals(codcat))
   {
    index = i;
    break;
   } 
  } 
  if(index==-1)
  {
   return null;
  }
  retComProv[0] = comuni[index];
  Enumeration codProvs = provinceRange.keys();
  while (codProvs.hasMoreElements())
  {
   String prov = (String) codProvs.nextElement();
   ProvComIn range = (ProvComIn) provinceRange.get(prov);
   if(index>=range.primo && index<=range.ultimo)
   {
    retComProv[1]=prov;
    return retComProv;
   }
  }
  return null;
 }
 
 /**
  * Same range copy as getComDaProv, but over the comuniSoppressi int values.
  */
 public static final int[] getComSoppDaProv(String prov)
 {
  load();
  ProvComIn pci = (ProvComIn) provinceRange.get(prov);
  int range = pci.ultimo - pci.primo + 1;
  int[] comSoppDaProv = new int[range];
  System.arraycopy(comuniSoppressi, pci.primo, comSoppDaProv, 0, range);
  return comSoppDaProv;
 }
 
 /**
  * The same name may occur at several indexes, so every match is collected. Each one gets the
  * province whose range contains it. If several ranges contain an index, the last one enumerated
  * wins. A slot stays null when no range covers it.
  */
 public static String[] getProvDaCom(String com)
 {
  load();
  Vector vecindex = new Vector();
  int index = -1;
  int len = comuni.length; 
  for(int i=0; i<len; i++)
  {
   if(comuni[i].equals(com))
   {
    index = i;
    vecindex.addElement(Integer.toString(index));
   } 
  } 
  if(index==-1)
  {
   return null;
  }
  String[] provincie = new String[vecindex.size()];
  for (int i=0; i<provincie.length; i++)
  {
   Enumeration codProvs = provinceRange.keys();
   index = Integer.parseInt((String)vecindex.elementAt(i));
   while (codProvs.hasMoreElements())
   {
    String prov = (String) codProvs.nextElement();
    ProvComIn range = (ProvComIn) provinceRange.get(prov);
    if(index>=range.primo && index<=range.ultimo)
    {
     provincie[i]=prov;
    }
   }
  } 
  return provincie;
 } 
 
 /**
  * The region code is formatted through Util.formNum with width 2.
  */
 public static final String getRegDaProv(String prov)
 {
  load();
  ProvComIn pci = (ProvComIn) provinceRange.get(prov);
  return Util.formNum(2, pci.codRegione);
 } 
 
  
 /**
  * The null check sits inside the lock, so concurrent first calls load only once. provinceRange is
  * assigned before the second file is read. If that read fails, comuni stays null and the next
  * call reloads both files.
  */
 public static void load()
 {
  synchronized(lock)
  {
   if (provinceRange==null || comuni==null)
   {
    System.out.println("Caricamento delle province dal file di risorse "+fileResProvince);
    provinceRange = new Hashtable();
    ProvLoad provLoader = new ProvLoad(provinceRange);
    try
    {
     provLoader.load(fileResProvince);
    } catch (java.io.IOException ex) {
     throw new RuntimeException("Errore nel caricamento del file di risorse "+fileResProvince, ex);
    }
    System.out.println("OK, province caricate.");
   
    System.out.println("Caricamento di comuni, cod.catastali e aliquote dal file di risorse "+fileResComCCatAliq);
    Vector v = new Vector();
	Vector valiqinc = new Vector();
    ComCatAli comccaLoader = new ComCatAli(v);
    try
    {
     comccaLoader.load(fileResComCCatAliq);
     comuni = new String[v.size()];
     codCatastali = new String[v.size()];
     aliquote = new double[v.size()];
     comuniSoppressi = new int[v.size()];
     for(int i=0; i<v.size(); i++)
     {
      String[] elemento = (String[]) v.elementAt(i);
      comuni[i] = elemento[0];
      codCatastali[i] = elemento[1];
	  // Un'aliquota che termina con "?" e' considerata incerta
	  if(elemento[2].endsWith("?"))
	  {
	   valiqinc.addElement(new Integer(i));
	   // A value such as "0.8?" is stored as 0.8 with the question mark removed, and its index is
	   // recorded for aliqIncerte.
	   aliquote[i] = Double.valueOf(elemento[2].substring(0, elemento[2].length()-1)).doubleValue();
	  }
	  else
	  {
	   aliquote[i] = Double.valueOf(elemento[2]).doubleValue();
      }
      // The fourth token must parse as an int; a NumberFormatException here is not wrapped like
      // the IOException.
      comuniSoppressi[i] = Integer.parseInt(elemento[3]);
     } 
	 aliqIncerte = new int[valiqinc.size()];
	 for (int i=0; i<valiqinc.size(); i++)
	 {
	  aliqIncerte[i] = ((Integer)valiqinc.elementAt(i)).intValue();
     }
     // Drops the loader's reference to the temporary Vector once its rows have been copied into
     // the arrays.
     comccaLoader.resetData();
     System.out.println("OK, comuni, cod.catastali e aliquote caricati.");
    } catch (java.io.IOException ex) {
     throw new RuntimeException("Errore nel caricamento del file di risorse "+fileResComCCatAliq, ex);
    }
   }
  }
 }
 
 /**
  * ricercaCodCat is created before loading because CodCatL writes into it. On IOException it is
  * reset to null so a later call retries.
  */
 public static void loadRicercaCodCat()
 {
  synchronized(lock)
  {
   if (ricercaCodCat==null)
   {
    System.out.println("Caricamento dei codici catastali dal file di risorse "+fileResComCCatAliq);
    ricercaCodCat = new Hashtable();
    CodCatL codCatLoader = new CodCatL();
    try
    {
     codCatLoader.load(fileResComCCatAliq);
    } catch (java.io.IOException ex) {
     ricercaCodCat = null;
     throw new RuntimeException("Errore nel caricamento del file di risorse "+fileResComCCatAliq, ex);
    }
    System.out.println("OK, codici catastali caricati.");
   }
  }
 }
 
 public static void unload()
 {
  unload(true);
 }
 
 /**
  * Clears the four references that load() tests or fills. Because load() checks provinceRange and
  * comuni, the next query reloads everything. The optional gc request runs outside the lock.
  */
 public static void unload(boolean invokeGC)
 {
  synchronized(lock)
  {
   provinceRange = null;
   comuni = null;
   codCatastali = null;
   aliquote = null; 
  }
  System.out.println( "OK, province, comuni, cod.catastali e aliquote scaricati" + (invokeGC ? " ed eliminati dalla memoria." : "."));
  if(invokeGC)
  {
   System.gc();
  }
 }
 
 public static void unloadRicercaCodCat()
 {
  unloadRicercaCodCat(true);
 }
 
 /**
  * Clearing the table makes the next esisteCodCat call rebuild it from the resource file.
  */
 public static void unloadRicercaCodCat(boolean invokeGC)
 {
  synchronized(lock)
  {
   ricercaCodCat = null;
  }
  System.out.println("OK, codici catastali scaricati" + (invokeGC ? " ed eliminati dalla memoria." : "."));
  if(invokeGC)
   System.gc();
 }
 
}
