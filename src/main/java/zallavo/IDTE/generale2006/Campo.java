package zallavo.IDTE.generale2006;

import zallavo.IDTE.generale2004.Util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Campo identificato da quadro, riga, colonna e numero di modello, con il relativo valore.
 */
public class Campo implements Cloneable, Serializable
{
 
 /** I primi due caratteri del codice campo (quadro)  */
 protected String fieldQuadro;
 /** I tre caratteri successivi al codice quadro (riga)  */
 protected String fieldRiga;
 /** I tre caratteri successivi al codice riga (colonna)  */
 protected String fieldColonna;
 /** Gli 8 caratteri successivi al codice colonna (numero di modello)  */
 protected String fieldNumModello;
 /** Contiene il valore del campo  */
 protected String fieldValore;

 /** Se diverso da -1, numero di modello comune a tutti i campi, che in serializzazione non viene scritto per ogni campo  */
 public static transient int currentNMod = -1;

 /** Costruisce un nuovo Campo.
  * Il valore di default per <code>fieldValore</code> &egrave; la stringa vuota.
  */
 public Campo()
 {
  fieldValore = "";
  fieldNumModello = "";
  fieldColonna = "";
  fieldRiga = "";
  fieldQuadro = "";
 }

 /**
  * Costruisce un nuovo Campo.
  * Il codice &egrave; nella forma QQRRRCCCMMMMMMMM (quadro, riga, colonna, numero di modello).
  * Se il codice supera i 16 caratteri il numero di modello viene impostato a "00000000".
  * @param descr Stringa del codice che identifica questo Campo
  * @param val Il valore desiderato del campo
  */
 public Campo(String descr, String val)
 {
  // descr must have at least 8 characters or substring throws. A code of exactly 8 characters
  // gives an empty model number, and one longer than 16 gives null; both become "00000000".
  // Example: "AB00100200000003" gives quadro "AB", riga "001", colonna "002" and model "00000003".
  this(
   // Quadro
   descr.substring(0, 2),
   // Riga
   descr.substring(2, 5),
   // Colonna
   descr.substring(5, 8),
   // nModello
   descr.length() <= 16 ? descr.substring(8, descr.length()) : null,
   // Valore
   val
  );
 }

 /** Costruisce un nuovo Campo con valore vuoto.
  * @param qq Quadro del Campo
  * @param rrr Riga del Campo
  * @param ccc Colonna del Campo
  * @param mmmmmmmm Numero di modello del Campo
  */
 public Campo(String qq, String rrr, String ccc, String mmmmmmmm)
 {
  this(qq, rrr, ccc, mmmmmmmm, "");
 }

 /**
  * Costruisce un nuovo Campo.
  * Se il numero di modello &egrave; nullo o vuoto viene impostato a "00000000".
  * @param qq Quadro del Campo
  * @param rrr Riga del Campo
  * @param ccc Colonna del Campo
  * @param mmmmmmmm Numero di modello del Campo
  * @param val Il valore desiderato del campo
  */
 public Campo(String qq, String rrr, String ccc, String mmmmmmmm, String val)
 {
  fieldQuadro = qq;
  fieldRiga = rrr;
  fieldColonna = ccc;
  // Only null or empty is replaced. Other lengths are stored as given, without padding or
  // truncation.
  if (mmmmmmmm==null || mmmmmmmm.length() == 0) {
      mmmmmmmm = "00000000";
  }
  fieldNumModello = mmmmmmmm;
  fieldValore = val;
 }
 
 

 /**
  * Ritorna un clone del Campo
  * @return Il clone del campo
  */
 public Object clone()
 {
  try
  {
   // The copy shares the five String references. Setters replace references rather than altering
   // Strings, so changing the clone leaves the original unchanged.
   return super.clone();
  }
  catch (CloneNotSupportedException cnse) { return null; }
 }

 /**
  * Ritorna il codice del campo (quadro, riga, colonna e numero di modello concatenati)
  * @return Stringa codice identificativo del Campo
  */
 public String getCodice()
 {
  // StringBuffer appends "null" for a null field, for example one cleared through a setter, so the
  // code then contains the text "null".
  return new StringBuffer(fieldQuadro).append(fieldRiga).append(fieldColonna).append(fieldNumModello).toString();
 }

 /**
  * Restituisce il valore del campo Colonna
  * @return La colonna del Campo 
  */
 public String getColonna()
 {
  return fieldColonna;
 }

 /**
  * Restituisce il numero di modello di questo Campo.
  * @return Il numero di modello di questo Campo 
  */
 public String getNumModello()
 {
  return fieldNumModello;
 }

 /**
  * Restituisce il valore del campo Quadro
  * @return La stringa rappresentante il Quadro in cui il Campo risiede 
  */
 public String getQuadro()
 {
  return fieldQuadro;
 }

 /**
  * Restituisce il valore del campo Riga
  * @return Stringa codice di 3 caratteri
  */
 public String getRiga()
 {
  return fieldRiga;
 }

 /**
  * Restituisce il valore del campo Valore
  * @return Valore del Campo
  */
 public String getValore()
 {
  return fieldValore;
 }

 /**
  * "Deserializza" i campi del Campo dallo stream passato in ingresso.
  * Se <code>currentNMod</code> &egrave; impostato, il numero di modello non viene letto
  * dallo stream ma ricavato da <code>currentNMod</code>.
  * @param in Stream da cui sono prelevati i dati 
  */
 private void readObject(ObjectInputStream in)
  throws java.io.IOException, java.lang.ClassNotFoundException
 {
  fieldQuadro = (String) in.readObject();
  fieldRiga = (String) in.readObject();
  fieldColonna = (String) in.readObject();
  fieldValore = (String) in.readObject();
  // The read order must match writeObject: quadro, riga, colonna, valore, then the model number.
  // currentNMod must be -1 both when writing and when reading, or set both times. Otherwise the
  // stream is read out of step.
  fieldNumModello = currentNMod == -1 ? (String) in.readObject() : Util.formNum(8, currentNMod);
 }

 /**
  * Setta la colonna a un nuovo valore. Chiamare <code>getColonna()</code>
  * per recuperare questo valore
  * @param colonna Nuovo codice del campo Colonna
  */
 public void setColonna(String colonna)
 {
  fieldColonna = colonna;
 }

 /**
  * Setta il numero di modello a un nuovo valore. 
  * Chiamare <code>getNumModello()</code> per recuperare il valore 
  * @param numModello Nuovo valore del campo numModello
  */
 public void setNumModello(String numModello)
 {
  fieldNumModello = numModello;
 }

 /**
  * Setta il quadro a un nuovo valore. 
  * Chiamare <code>getQuadro()</code> per recuperare questo valore
  * @param quadro la nuova stringa di caratteri del quadro desiderato
  */
 public void setQuadro(String quadro)
 {
  fieldQuadro = quadro;
 }

 /**
  * Setta la riga a un nuovo valore. 
  * Chiamare <code>getRiga()</code> per recuperare questo valore
  * @param riga il nuovo valore del campo riga
  */
 public void setRiga(String riga)
 {
  fieldRiga = riga;
 }

 /**
  * Setta il valore del campo a un nuovo valore.
  * Chiamare <code>getValore</code> per recuperare questo valore
  * @param valore Il nuovo valore del campo
  */ 
 public void setValore(String valore)
 {
  fieldValore = valore;
 }

 /**
  * Restituisce una stringa rappresentante l'oggetto Campo
  * @return La stringa rappresentante il Campo in questione
  */
 public synchronized String toString()
 {
  return new StringBuffer(getClass().getName()).append("[cod=").append(getCodice()).append(" val=")
   .append(getValore()).append("]@").append(Integer.toHexString(hashCode())).toString();
 }

 /**
  * &quot;Serializza&quot; l'oggetto Campo scrivendone i campi sullo stream specificato.
  * Il numero di modello viene scritto solo se <code>currentNMod</code> non &egrave; impostato.
  * @param out Stream sul quale scrivere i dati relativi al Campo 
  */
 private void writeObject(ObjectOutputStream out)
  throws IOException
 {
  out.writeObject(fieldQuadro);
  out.writeObject(fieldRiga);
  out.writeObject(fieldColonna);
  out.writeObject(fieldValore);
  // currentNMod is static, so one setting applies to every Campo in the stream. When it is set,
  // each object carries one String fewer.
  if (currentNMod == -1)
  {
   out.writeObject(fieldNumModello);
  }
 }

}
