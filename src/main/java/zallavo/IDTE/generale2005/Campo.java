package zallavo.IDTE.generale2005;

import zallavo.IDTE.generale2004.Util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Value object for one field. Its code is quadro, riga, colonna and the model number concatenated.
 * Every member is a String.
 */
public class Campo implements Cloneable, Serializable {
  
  protected String fieldQuadro;
  protected String fieldRiga;
  protected String fieldColonna;
  protected String fieldNumModello;
  protected String fieldValore;
  
  public Campo() {
    fieldValore = "";
    fieldNumModello = "";
    fieldColonna = "";
    fieldRiga = "";
    fieldQuadro = "";
  }
  
  /**
   * Splits a packed code by position: 0-2 quadro, 2-5 riga, 5-8 colonna, and the rest is the model
   * number if the code has at most 16 chars. A longer code passes null, so the model becomes
   * "00000000". Codes shorter than 8 chars throw StringIndexOutOfBoundsException.
   */
  public Campo(String cod,String val) {
    this(cod.substring(0,2),
        cod.substring(2,5),
        cod.substring(5,8),
        cod.length() <= 16 ? cod.substring(8,cod.length()) : null,
        val);
  }
  
  /**
   * Crea un nuovo Campo con il codice indicato.
   *
   * @param qq il codice del quadro di questo campo.
   * @param rrr il codice della riga di questo campo.
   * @param ccc il codice della colonna di questo campo.
   * @param mmmmmmmm il numero del modello di questo campo.
   */
  public Campo(String qq, String rrr, String ccc, String mmmmmmmm) {
    this(qq, rrr, ccc, mmmmmmmm, "");
  }
  
  /**
   * Crea un nuovo Campo con il codice e valore indicati.
   *
   * @param qq il codice del quadro di questo campo.
   * @param rrr il codice della riga di questo campo.
   * @param ccc il codice della colonna di questo campo.
   * @param mmmmmmmm il numero del modello di questo campo.
   * @param val il valore di questo campo.
   */
  public Campo(String qq, String rrr, String ccc, String mmmmmmmm, String val) {
    fieldQuadro = qq;
    fieldRiga = rrr;
    fieldColonna = ccc;
    // A null or empty model number is replaced by "00000000", so an 8-char code such as "AA001002"
    // still yields a full model part.
    fieldNumModello = ((mmmmmmmm != null) && (mmmmmmmm.length() != 0)) ? mmmmmmmm : "00000000";
    fieldValore = val;
  }
  
  /**
   * Shallow copy, which is enough because every field is a String. The class implements Cloneable,
   * so the catch branch is never taken.
   */
  public Object clone() {
    try {
      return super.clone();
    }catch(CloneNotSupportedException cnse) {
      return null;
    }
  }
  
  /**
   * Ottiene il codice di questo campo.
   *
   * @return il codice di questo campo.
   */
  public String getCodice() {
    // Order matches the split in the two-argument constructor, so new Campo(c.getCodice(), v)
    // rebuilds the same parts.
    return new StringBuffer(fieldQuadro).append(fieldRiga).append(fieldColonna).append(fieldNumModello).toString();
  }
  
  /**
   * Ottiene il codice della colonna di questo campo.
   *
   * @return il codice della colonna di questo campo.
   */
  public String getColonna() {
    return fieldColonna;
  }
  
  /**
   * Ottiene il numero del modello per questo campo.
   *
   * @return il numero del modello per questo campo.
   */
  public String getNumModello() {
    return fieldNumModello;
  }
  
  /**
   * Ottiene il codice del quadro di questo campo.
   *
   * @return il codice del quadro di questo campo.
   */
  public String getQuadro() {
    return fieldQuadro;
  }
  
  /**
   * Ottiene il codice della riga di questo campo.
   *
   * @return il codice della riga di questo campo.
   */
  public String getRiga() {
    return fieldRiga;
  }
  
  /**
   * Ottiene il valore di questo campo.
   *
   * @return il valore di questo campo.
   * @see #setValore(String)
   */
  public String getValore() {
    return fieldValore;
  }
  
  /**
   * Must read in exactly the order writeObject wrote. The model number is in the stream only when
   * currentNMod is -1. Otherwise it is rebuilt as an 8-digit string from currentNMod, so writer
   * and reader must agree on currentNMod.
   */
  private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    fieldQuadro = (String)ois.readObject();
    fieldRiga = (String)ois.readObject();
    fieldColonna = (String)ois.readObject();
    fieldValore = (String)ois.readObject();
    fieldNumModello = currentNMod==-1 ? (String)ois.readObject() : Util.formNum(8, currentNMod);
  }
  
  /**
   * Imposta il codice della colonna per questo campo.
   *
   * @param colonna il codice della colonna per questo campo.
   */
  public void setColonna(String colonna) {
    fieldColonna = colonna;
  }
  
  /**
   * Imposta il numero del modello per questo campo.
   *
   * @param numModello il numero del modello per questo campo.
   */
  public void setNumModello(String numModello) {
    fieldNumModello = numModello;
  }
  
  /**
   * Imposta il codice del quadro per questo campo.
   *
   * @param quadro il codice del quadro per questo campo.
   */
  public void setQuadro(String quadro) {
    fieldQuadro = quadro;
  }
  
  /**
   * Imposta il codice della riga per questo campo.
   *
   * @param riga il codice della riga per questo campo.
   */
  public void setRiga(String riga) {
    fieldRiga = riga;
  }
  
  /**
   * Imposta il valore per questo campo.
   *
   * @param valore il valore per questo campo.
   * @see #getValore
   */
  public void setValore(String valore) {
    fieldValore = valore;
  }
  
  public synchronized String toString() {
    StringBuffer result = new StringBuffer();
    String hs = Integer.toHexString(hashCode());
    result.append(getClass().getName())
    .append("[cod=")
    .append(getCodice())
    .append(" val=")
    .append(getValore())
    .append("]@")
    .append(hs);
    return result.toString();
  }
  
  /**
   * Order must match readObject. Valore comes before the optional model number.
   */
  private void writeObject(ObjectOutputStream oos) throws IOException {
    oos.writeObject(fieldQuadro);
    oos.writeObject(fieldRiga);
    oos.writeObject(fieldColonna);
    oos.writeObject(fieldValore);
    if(currentNMod==-1) oos.writeObject(fieldNumModello);
  }
  /**
   * Static, so one setting applies to every instance serialized or read in this JVM. transient has
   * no effect on a static field.
   */
  public static transient int currentNMod = -1;
  
}
