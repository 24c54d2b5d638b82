package zallavo.IDTE.generale2004;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Incapsula un campo presente in una riga. Ogni campo e' costituito da un insieme di dati.
 * I dati si riferiscono ad un quadro. Ogni quadro fa riferimento ad una singola riga.
 * Ogni campo e' caratterizzato da:
 * <ul>
 *   <li>Codice riferimento del quadro di appartenenza.</li>
 *      <ul>
 *        <li>Numero della riga di appartenenza all'interno del quadro</li>
 *        <li>Numero della colonna di appartenenza all'interno del quadro</li>
 *        <li>Numero assegnato all'eventuale modulo di appartenenza</li>
 *      </ul>
 *   <li>Valore di cio` che e` stato inserito nel campo stesso (un numero o una stringa).</li>
 * </ul>
 */
public class Campo implements Cloneable, Serializable {

    /* Codice del quadro di appartenenza del campo. 2 caratteri alfabetici */
    protected String    fieldQuadro;              

    /* Riga all'interno del quadro. 3 caratteri numerici */
    protected String     fieldRiga;               

    /* Colonna all'interno del quadro/riga. 3 caratteri numerici */     
    protected String     fieldColonna;

    /* Numero assegnato all'eventuale modulo di appartenenza del campo. 8 caratteri */    
    protected String     fieldNumModello;   
    
    /* Dato all'interno del campo. Puo` essere una stringa oppure un numero. */    
    protected String    fieldValore;

    /**
     * This value is shared by every Campo in the JVM. When it is -1, serialization writes and
     * reads the module number. Otherwise the module number is left out of the stream and rebuilt
     * from this value on reading. Writer and reader must use the same setting, or the streams no
     * longer line up.
     */
    public static transient int currentNMod = -1;
    
    /**
     * Costruisce un campo vuoto.
     */
    public Campo() {
          this.fieldValore = "";
          this.fieldNumModello = "";
          this.fieldColonna = "";
          this.fieldRiga = "";
          this.fieldQuadro = "";
    }

    
    /**
     * Costruisce un campo valorizzato in base ai parametri forniti.
     * @codice e` composto da: il codice del quadro, il numero di riga, il numero di colonna
     *   e numero assegnato all'eventuale modulo di appartenenza
     *   (è lungo al massimo 16 car.)
     *  @valore puo` essere un numero o una stringa
     */
    public Campo(String codice, String valore) {
         // The code is laid out as characters 0-1 quadro, 2-4 riga, 5-7 colonna, and the rest as
         // the module, e.g. "RN001002" plus "00000001". Exactly eight characters, or more than
         // sixteen, give the module "00000000". Fewer than eight throw
         // StringIndexOutOfBoundsException.
         this(codice.substring(0,2), codice.substring(2,5), codice.substring(5,8),
              (codice.length()<=16) ? codice.substring(8,codice.length()) : null,
               valore);
    }
    
    /**
     * Costruisce un campo vuoto in base ai parametri forniti.
     */
    public Campo(String codiceQuadro, String riga, String colonna, String numModello) {
          this(codiceQuadro, riga, colonna, numModello, "");
    }

    /**
     * Costruisce un campo in base ai parametri forniti.
     */
    public Campo(String codiceQuadro, String riga, String colonna, String numModello, String valore) {
          this.fieldQuadro = codiceQuadro;
          this.fieldRiga = riga;
          this.fieldColonna = colonna;     
          // A null or empty module becomes "00000000". Only the no-argument constructor and
          // setNumModello can leave the module empty.
          this.fieldNumModello =
              ((numModello==null) || (numModello.length()==0)) ? "00000000" : numModello;
          this.fieldValore = valore;
    }

    /**
     * Ritorna una copia di questa istanza.
     */
    public Object clone() {
          try {
            // All fields are Strings, so the shallow copy shares them. The setters replace
            // references, so changing a copy leaves the original as it was.
            return super.clone();
          }
          catch (CloneNotSupportedException cnse) {
            // This is not reached, because this class implements Cloneable.
            return null;
          }      
    }

    /**
     * Ritorna il codice del campo, composto da quadro, riga, colonna, modulo
     */
    public String getCodice() {
      // The parts follow the order that Campo(String, String) parses. getCodice can therefore
      // rebuild the field whenever the module has at most eight characters.
      String codiceQuadro = 
            new StringBuffer(fieldQuadro)
                            .append(fieldRiga)
                            .append(fieldColonna)
                            .append(fieldNumModello)
                            .toString();
      return codiceQuadro;
    }

    /**
     * Ritorna il numero di colonna di appartenenza del campo
     */
    public String getColonna() { return fieldColonna; }

    /**
     * Ritorna il riferimento al numero assegnato all'eventuale modulo di appartenenza
     */
    public String getNumModello() { return fieldNumModello; }

    /**
     * Ritorna il riferimento al quadro di appartenenza del campo
     */
    public String getQuadro() { return fieldQuadro; }

    /**
     * Ritorna il numero di riga di appartenenza del campo
     */
    public String getRiga() { return fieldRiga; }

    /**
     * Ritorna il valore inserito nel campo
     */
    public String getValore() { return fieldValore; }
    
    
    /**
     * Legge il campo dallo stream.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    
        // The read order must match writeObject exactly: quadro, riga, colonna, valore, then the
        // optional module.
        this.fieldQuadro = (String) ois.readObject();
        this.fieldRiga = (String) ois.readObject();
        this.fieldColonna = (String) ois.readObject();
        this.fieldValore = (String) ois.readObject();
        
        // Il numero modulo è nello stream solo se currentNMod non è impostato
        if (currentNMod == -1)
        	this.fieldNumModello = (String) ois.readObject();
		else
            this.fieldNumModello = Util.formNum(8, currentNMod);

    }

    /**
     * Imposta il numero di colonna di appartenenza del campo
     */
     public void setColonna(String colonna) {
         this.fieldColonna = colonna;
     }
     
    /**
     * Imposta il codice del modulo di appartenenza a questo campo
     */
     public void setNumModello(String codice) {
        this.fieldNumModello = codice;
    }

    /**
     * Imposta il quadro di appartenenza del campo
     */
	 public void setQuadro(String codQuadro) {
	     this.fieldQuadro = codQuadro;
	 }

    /**
     * Imposta il numero di riga di appartenenza del campo
     */
	 public void setRiga(String riga) {
	     this.fieldRiga = riga;
	 }

    /**
     * Imposta il valore inserito nel campo
     */
	 public void setValore(String value) {
       this.fieldValore = value;	    
	 }
    
    /**
     * Ritorna una rappresentazione di testo di questo oggetto.
     */
    public synchronized String toString() {
	    return this.getClass().getName() + "[cod=" + getCodice() + " val=" + getValore() + "]@" + Integer.toHexString(hashCode());
    }
    

    /**
     * Scrive il campo sullo stream.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
    
        // The order must match readObject. The module goes last because it may be omitted.
        oos.writeObject(this.fieldQuadro);
        oos.writeObject(this.fieldRiga);
        oos.writeObject(this.fieldColonna);
        oos.writeObject(this.fieldValore);

		// Salvato in base a flag
        if (currentNMod == -1)
            oos.writeObject(this.fieldNumModello);

    }
     
}
