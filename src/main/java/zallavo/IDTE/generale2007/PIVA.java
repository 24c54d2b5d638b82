package zallavo.IDTE.generale2007;

/**
 * Checks an 11-digit partita IVA. The outcome is read from getPIVACodiceRitorno.
 */
public class PIVA {

	int fieldPIVACodiceRitorno;
	public PIVA(String piva) {
		this(piva, 'F'); // Controlliamo solo la forma della partita IVA
	}

	/**
	 * Inizializza il controllo sulla partita iva passata come parametro.
	 * 
	 * @param piva Partita iva sotto controllo
	 * @param controlType Tipo di controllo;
	 *            'I' - oltre al controllo formale si verifica che la partita iva
	 *                  non inizi con 8 o 9 e che il codice provinciale sia ammesso;
	 *            qualsiasi altro valore - controllo solo formale (lunghezza,
	 *                  numericita' e cifra di controllo).
	 */
	public PIVA(String piva, char controlType) {
		super();
		// Any exception, including a null piva, ends with code 3.
		try {
		String prodotto = null;
		int totale = 0;
		long somma = 0;
		boolean numerico = true;
		char[] caratteri = new char[piva.length()];
		Integer cifra, cifraProdotto;
		int i;
		piva.getChars(0, piva.length(), caratteri, 0);
		for (int indice = 0; numerico && indice < piva.length(); indice++) {
			if (caratteri[indice] >= '0' && caratteri[indice] <= '9')
				somma += caratteri[indice];
			else
				numerico = false;
		}

		if (piva.length() != 11 || numerico == false) {
		    setPIVACodiceRitorno(2); // Codice di ritorno non numerico o della lunghezza errata
		    return;
		}
		if (somma == 0) {
			return;				
		}
		// Se si tratta di partita iva controlla che non inizi con 8 o 9
		if ((controlType == 'I') && (piva.charAt(0) == '8' || piva.charAt(0) == '9')) {
				setPIVACodiceRitorno(4); 
				return;
			}
		if (controlType == 'I') {
		  // Il codice provinciale deve essere compreso tra 1 e 100
		  // oppure valere 120, 121, 888 o 999.
		  int prov = Integer.parseInt(piva.substring(7, 10));
		if (prov != 121 && prov != 120 && (prov < 1 || prov > 100) 
			&& prov != 999 && prov != 888) {
			    setPIVACodiceRitorno(5); 
			    return;
		    }
        }
    
		// Digits at odd positions are doubled and the digits of the product are summed. For
		// example, 7 gives 14, which adds 1 + 4 = 5.
		for (i=1; i<11; i+=2) {
			cifra = Integer.valueOf(piva.substring(i,i+1));
			prodotto = String.valueOf(cifra.intValue()*2);
			for (int j=0; j<prodotto.length(); j++) {
				cifraProdotto = Integer.valueOf(prodotto.substring(j,j+1));
				totale += cifraProdotto.intValue();
			}
		}
		// Digits at even positions 0 to 8 are added as they are.
		for (int k=0; k<9; k+=2) 
			totale += Integer.valueOf(piva.substring(k,k+1)).intValue();
		int ultimocarattere = (Integer.valueOf(piva.substring(10,11))).intValue();
		// The check digit is (10 - total % 10) % 10. A total of 43 needs 7, and a total of 50
		// needs 0.
		if (totale%10==0) {
			if (totale%10==ultimocarattere){
			    setPIVACodiceRitorno(0); // Partita IVA valida
			    return;
			} else {
			    setPIVACodiceRitorno(1); // Partita IVA non valida
			    return;
			}
		}
		else {
			if ((10 - totale%10) == ultimocarattere){
			    setPIVACodiceRitorno(0); // Partita iva valida
			    return;
			}
			else {
			    setPIVACodiceRitorno(1); // Partita iva non valida
			    return;
			}
		}
		
		} catch (Exception e) {
		    setPIVACodiceRitorno(3); // Errore durante il controllo
		    return;
		}
		
	}

	/**
	 * @return Codice che indica l'esito del controllo:
	 *    0 - Partita iva corretta;
	 *    1 - Cifra di controllo errata;
	 *    2 - Partita iva non numerica o con una lunghezza diversa da 11 caratteri;
	 *    3 - Errore durante il controllo;
	 *    4 - Partita iva che inizia con 8 o 9 (solo controllo 'I');
	 *    5 - Codice provinciale non ammesso (solo controllo 'I')
	 */
	public int getPIVACodiceRitorno() {
		return fieldPIVACodiceRitorno;
	}

	public void setPIVACodiceRitorno(int newPIVACodiceRitorno) {
		fieldPIVACodiceRitorno = newPIVACodiceRitorno;
	} 
}
