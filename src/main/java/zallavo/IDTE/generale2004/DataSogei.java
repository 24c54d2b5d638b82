/*
 * Validates a date given as ddmmyy or ddmmyyyy. Each failure sets ok to false and adds to rc: 1
 * for format, 2 for year range, 4 for month, 8 for day, and 16 for any exception. Each failure
 * also appends text to the description. For a valid month, it computes the day of the year and a
 * running day count from 1941.
 */
package zallavo.IDTE.generale2004;

/* Controllo formale sulla data. */
public class DataSogei {

  int fieldGiorno = 0;
  int fieldAnno = 0;
  int fieldMese = 0;
  boolean fieldOk = false;
  int fieldGiuliano = 0;
  boolean fieldBisestile = false;
  /**
   * Per instance because February gains a day for leap years, so each instance checks exactly one
   * date.
   */
  int[] gMesi = {31,28,31,30,31,30,31,31,30,31,30,31};
  /**
   * Cumulative days before each month in a non-leap year.
   */
  int[] gMesiGiuliani = {0,31,59,90,120,151,181,212,243,273,304,334,365};
  int fieldRc = 0;
  String fieldDescrizione = "";
  private long fieldGiulianoAnno = 0;

  public int MAX_ANNO = 0;
  public int MIN_ANNO = 1870;

    public DataSogei(String r) {

// l'anno viene letto dal nome del package, per non averlo hardcoded

        try{

            // The year comes from class-name characters 21 to 25:
            // "zallavo.IDTE.generale2004.DataSogei" gives 2004, so MAX_ANNO is 2009. Moving the
            // class changes this, and a bad parse lands in the catch with rc 16.
            MAX_ANNO = Integer.parseInt(this.getClass().getName().substring(21,25))+5;

            controllo(r);

        } catch(Exception e) {
            setOk(false);
            setRc(getRc()+16);
            setDescrizione(getDescrizione()+"Errore eccezionale ");
        }

    }

    /**
     * The explicit limits replace the default year range.
     */
    public DataSogei(String r, int minAnno, int maxAnno) {

        try{

            MIN_ANNO = minAnno;
            MAX_ANNO = maxAnno;

            controllo(r);

        } catch(Exception e) {
            setOk(false);
            setRc(getRc()+16);
            setDescrizione(getDescrizione()+"Errore eccezionale ");
        }

    }

    private void controllo(String r) {

        r = r.trim();
        setOk(true);

        // The length is checked after trimming, so surrounding spaces are accepted.
        if((r.trim().length()!= 6)&&(r.trim().length()!= 8)) {
            setOk(false);
            setRc(getRc()+1);
            setDescrizione(getDescrizione()+"Formato errato ");
        } else {

            // A two-digit year is always placed in the 1900s: "150304" gives 1904.
            if(r.length()==6)
                setAnno(Integer.parseInt(r.substring(4, r.length()))+1900);
            else
                setAnno(Integer.parseInt(r.substring(4, r.length())));

            if(getAnno()<MIN_ANNO){
                setOk(false);
                setRc(getRc()+2);
                setDescrizione(getDescrizione()+"Anno antecedente al 1870 ");
            }

            if(getAnno()>MAX_ANNO){
                setOk(false);
                setRc(getRc()+2);
                setDescrizione(getDescrizione()+"Anno errato ");
            }

            // Non-digit text throws NumberFormatException here, which the constructor catches. rc
            // keeps earlier codes and gains 16.
            setMese(Integer.parseInt(r.substring(2, 4)));
            setGiorno(Integer.parseInt(r.substring(0, 2)));

            if((getMese()<=12)&&(getMese()>=1)){

                setBisestile(false);
                if((getAnno()%4)==0) {
                    if((getAnno()%100)==0) {
                        if ((getAnno()%400)==0) {
                            setBisestile(true);
                            gMesi[1]+=1;
                        }
                    } else {
                        setBisestile(true);
                        gMesi[1]+=1;
                    }
                }

                // A bad day is reported but does not stop the day-of-year calculation.
                if ((getGiorno()> gMesi[getMese()-1])||getGiorno()<1) {
                    setOk(false);
                    setRc(getRc()+8);
                    setDescrizione(getDescrizione()+"Giorno errato ");
                }

                // For 15 March 2004: 59 + 15 = 74, plus 1 for the leap day, gives 75.
                setGiuliano(gMesiGiuliani[getMese()-1]+getGiorno());
                if (getMese()>2 && getBisestile()) {
                     setGiuliano(getGiuliano()+1);
                }

                // The cast truncates only the product. For 2004: 63 * 365.25 = 23010.75 becomes
                // 23010, plus 75 gives 23085.
                fieldGiulianoAnno = (long)((fieldAnno-1941)*365.25) + fieldGiuliano;

            } else {
                setOk(false);
                setRc(getRc()+4);
                setDescrizione(getDescrizione()+"Mese errato ");
            }

        }

    }

    public int getAnno() {
        return fieldAnno;
    }

    public boolean getBisestile(){
        return fieldBisestile;
    }

    /**
     * A null description is replaced with an empty string so callers can append to it.
     */
    public String getDescrizione() {
        if ( fieldDescrizione == null ) {
            try {
                fieldDescrizione = new String();
            } catch ( Throwable e ) {
                System.err.println( "Exception creating descrizioneproperty." );
            }
        }
        return fieldDescrizione;
    }

    public int getGiorno() {
        return fieldGiorno;
    }

    public int getGiuliano() {
        return fieldGiuliano;
    }

    public long getGiulianoAnno(){
        return fieldGiulianoAnno;
    }

    public int getMese() {
        return fieldMese;
    }

    public boolean getOk() {
        return fieldOk;
    }

    public int getRc() {
        return fieldRc;
    }

    public void setAnno(int anno) {
        fieldAnno = anno;
    }

    public void setBisestile(boolean bisestile){
        fieldBisestile = bisestile;
    }

    public void setDescrizione(String descrizione) {
        fieldDescrizione = descrizione;
    }

    public void setGiorno(int giorno) {
        fieldGiorno = giorno;
    }

    public void setGiuliano(int giuliano) {
        fieldGiuliano = giuliano;
    }

    public void setMese(int mese) {
        fieldMese = mese;
    }

    public void setOk(boolean ok) {
        fieldOk = ok;
    }

    public void setRc(int rc) {
        fieldRc = rc;
    }

}
