package zallavo.IDTE.generale2005;

/**
 *  Controllo formale della partita IVA.
 */
public class PIVA {
  /**
   * 0 means valid and 1 a wrong check digit; 2 means not 11 digits, and 3 any exception, such as a
   * null argument. 4 and 5 come from the 'I' checks.
   */
  int fieldPIVACodiceRitorno;

  public PIVA(String piva) {
    this(piva,'F');
  }

  /**
   * Con controlType 'I' vengono controllate anche la prima cifra
   * e le cifre dalla 8 alla 10.
   * @param piva String
   */
  public PIVA(String piva, char controlType) {
    try {
    String doubled = null;
    int totale = 0, partialtotal = 0;
    long somma = 0;
    boolean numerico = true;
    char vchar[] = new char[piva.length()];
    /* Converto la stringa in un array di caratteri */
    piva.getChars(0, piva.length(), vchar, 0);
    /* Controllo se tutti i caratteri della stringa piva sono numerici */
    for (int idx = 0; numerico && idx < piva.length(); idx++) {
      if ( (vchar[idx] >= '0') && (vchar[idx] <= '9') ) {
        somma += vchar[idx];
      } else {
        numerico = false;
      }
    }
    if (piva.length() != 11 || !numerico) {
      setPIVACodiceRitorno(2);
      return;
    }
    if (somma == 0)
      return;
    if(controlType == 'I') {
      if(piva.charAt(0) == '8' || piva.charAt(0) == '9') {
        setPIVACodiceRitorno(4);
        return;
      }
      else {
        // Digits 8 to 10 must be 001 to 100, 120, 121 or 999; for example "007" parses as 7.
        int prov = Integer.parseInt(piva.substring(7,10));
        if(!(prov == 121 || prov == 120 ||
             (1<=prov && prov<=100) || prov == 999)) {
          setPIVACodiceRitorno(5);
          return;
        }
      }
    }
    Integer doublemp;

    // Digits at odd indexes are doubled and the digits of the result summed (7 → 14 → 1+4 = 5).
    // Digits at even indexes 0 to 8 are added as they are.
    for (int i = 1; i < 11; i = i+2) {
    partialtotal = 0;
    doublemp = new Integer(piva.substring(i, i+1));

    doublemp = new Integer(doublemp.intValue()*2);
    doubled = doublemp.toString();
    for (int j=0; j<doubled.length(); j++) {
      Integer partDigit = new Integer(doubled.substring(j, j+1));
      partialtotal = partDigit.intValue();
      totale = totale + partialtotal;
    }
  }
  for (int k = 0; k <9; k=k+2) {
    Integer evenDigit = new Integer(piva.substring(k, k+1));
    totale = totale + evenDigit.intValue();
  }
    Integer lastDigit = new Integer(piva.substring(10, 11));
    int ultimocarattere = lastDigit.intValue();
    // The check digit makes the total a multiple of 10: a total of 37 needs 3, and a total of 40
    // needs 0.
    if (totale%10 == 0) {
      if (totale%10 == ultimocarattere) {
        setPIVACodiceRitorno(0); // partita IVA corretta
      } else {
        setPIVACodiceRitorno(1); // partita IVA errata
      }
    } else {
      if (10 - totale%10 == ultimocarattere) {
        setPIVACodiceRitorno(0); //partita IVA corretta
      } else {
        setPIVACodiceRitorno(1); // patita IVA errata
      }
    }

    }catch(Exception e){
      setPIVACodiceRitorno(3);
      return;
    }

  }

  public int getPIVACodiceRitorno() {
    return fieldPIVACodiceRitorno;
  }
  public void setPIVACodiceRitorno(int PIVACodiceRitorno) {
    fieldPIVACodiceRitorno=PIVACodiceRitorno;
  }


}
