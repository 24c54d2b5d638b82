package zallavo.IDTE.generale2006;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * Un BufferedReader che calcola un checksum sulle linee lette che non sono commenti.
 * L'algoritmo di checksum pu&ograve; essere passato al costruttore (di default CRC32).
 * 
 * Questa classe non provvede alla gestione delle traduzioni di charset. 
 * Per supportare un charset diverso, utilizzare un <code>InputStreamReader</code> con il charset corretto
 * come parametro <code>Reader</code> del costruttore.
 */
public class CheckedBufferedReader  extends BufferedReader
{
 /**
  * Accumulates over every non-comment line read through this instance. Nothing in this class
  * resets it.
  */
 private Checksum cksum;
 /** Qualsiasi linea che cominci con questo carattere &egrave; considerata un commento  */
 private char commentChar;
 public static final char DEFAULT_COMMENT_CHAR='#';
 
 /* Il default comment char &egrave; #, il checksum di default CRC32 */
 public CheckedBufferedReader(InputStream inStream)
  throws FileNotFoundException
 {
  // InputStreamReader without a charset uses the platform default, so the same file may decode
  // differently on other systems.
  this(new InputStreamReader(inStream),new CRC32());
 }
 
 /* Il default comment char &egrave; #, il checksum di default CRC32 */
 public CheckedBufferedReader(Reader reader)
 {
  this(reader,new CRC32());
 }
 
 /** Costruisce il reader con l'algoritmo di checksum indicato.
  * Il carattere di commento &egrave; quello di default.
  * Questa classe non provvede n&eacute; per la codifica, n&eacute; per la traduzione dei caratteri (Character set conversion)
  */
 public CheckedBufferedReader(Reader reader, Checksum cksum)
 {
  super(reader);
  this.cksum=cksum;
  this.commentChar=DEFAULT_COMMENT_CHAR;
 }
 
 /** Ritorna il check value calcolato sulle linee non di commento lette fino a quel momento.
  * Per includere tutte le linee chiamare prima <code>readAll()</code>.
  */
 
 public long getCheckValue()
 {
  return cksum.getValue();
 }
 /**
  * Controlla se la linea datagli come parametro sia una linea dati o un commento.
  * Una linea vuota o che inizia con il carattere di commento &egrave; considerata un commento.
  * @param check La stringa da controllare
  * @return true se check &egrave; una stringa di commento, false altrimenti
  */
 public boolean isCommentLine(String check)
 {
  // Blank lines count as comments, so they never change the checksum. A null argument throws;
  // readLine checks for null first.
  if(check.length()==0)
  {
   return true;
  }
  if(check.charAt(0)==commentChar)
  {
   return true;
  }
  return false;
 }
 
 /** Chiama il metodo <code>readLine</code> ripetutamente finch&eacute; restituisce null come risultato */
 public void readAll()
  throws IOException
 {
  while(readLine()!=null){};
 }
 
 /** Elabora questa linea nel calcolo del checksum (purch&eacute; il risultato di <code>readLine</code> non sia nullo,
  * e la linea risultante non sia un commento)
  * Restituisce il risultato di questa invocazione a <code>BufferedReader.readLine()</code>
  */
 public String readLine()
  throws IOException
 {
  String value=super.readLine();
  // Il controllo del checksum si calcola sulle linee che non sono commenti
  if(value!=null && !isCommentLine(value))
  {
   // getBytes() uses the platform default charset, so the check value depends on it. Line
   // terminators are not included, because readLine strips them.
   cksum.update(value.getBytes(),0,value.getBytes().length);
  }
  return value;
 }
 
 /**
  * This affects only lines read after the call. Lines already added to the checksum stay counted.
  */
 public void setCommentChar(char newChar)
 {
  commentChar=newChar;
 }
}
