/*
 * Checks an 11-digit partita IVA and stores the outcome in codiceRitorno: 0 valid, 1 wrong check
 * digit, 2 wrong length or non-digits, 3 any exception, with 4 and 5 also possible for tipoRiga
 * 'I'.
 */
package zallavo.IDTE.generale2004;

public class PIVA {

	int codiceRitorno;

	public PIVA(String inPIVA ) {
		this(inPIVA, 'F');
	}

	public PIVA( String inPIVA, char tipoRiga ) {

		try {

			String pIVA = null;
			int totale = 0;
			long totale2 = 0;
			boolean numerico = true;

			char lista[] = new char[inPIVA.length()];
			inPIVA.getChars(0, inPIVA.length(), lista, 0);

			//Controllo che la partita IVA sia in formato numerico
			for (int m=0;numerico && m<inPIVA.length();m++) {

				if (lista[m]>='0' && lista[m]<='9')
					totale2 += lista[m];
				else
					numerico = false;
			}

			if ( inPIVA.length()==11 && numerico )  {

				if ( totale2==0 )
					return;

				if ( tipoRiga == 'I' && (
						inPIVA.charAt(0)=='8' || inPIVA.charAt(0) == '9')) {

					setPIVACodiceRitorno(4);
					return;
				}

				if ( tipoRiga == 'I' ) {

					// For 'I', the digits at positions 7-9 must be 1-100, 120, 121 or 999;
					// otherwise the code is 5.
					int isrc = Integer.parseInt( inPIVA.substring(7,10) );

					if ( isrc != 121 &&
					     isrc != 120 &&
					     ( 1 > isrc || isrc > 100 ) &&
					     isrc != 999

					) {
					  	setPIVACodiceRitorno(5);
					  	return;
					}
				}

				// Digits at odd positions are doubled and their digits summed, and digits at even
				// positions 0-8 are added as they are. The check digit must equal (10 - total %
				// 10) % 10: 1234567890 totals 22 + 25 = 47, so 12345678903 is valid.
				for ( int i=1;i<11;i=i+2 ) {

					String pIVA1 = String.valueOf(2*Integer.valueOf(
							inPIVA.substring(i,i+1)).intValue());

					for ( int k=0;k<pIVA1.length();k++ )
						totale += Integer.valueOf(pIVA1.substring(k,k+1)).intValue();

				}

				for ( int j=0;j<9;j=j+2 )
					totale +=Integer.valueOf(inPIVA.
						substring(j,j+1)).intValue();

				int checkDigit = Integer.valueOf(inPIVA.substring(10,11));

				if ( totale%10==0 ) {

					if ( totale%10==checkDigit )
						setPIVACodiceRitorno(0);
					else
				  		setPIVACodiceRitorno(1);
				}
				else {

					if ( 10-totale%10==checkDigit ) {
						setPIVACodiceRitorno(0);
					}
					else
						setPIVACodiceRitorno(1);
				}
			}
			else {
				setPIVACodiceRitorno(2);
				return;
			}
		}
		catch (Exception e) {
			setPIVACodiceRitorno(3);
			return;
		}
	}

	/**
	 * Metodo che restituisce il codice ritorno della partita IVA
	 *
	 * @return the int codice di ritorno della partita IVA
	 */
	public int getPIVACodiceRitorno() {
		return codiceRitorno;
	}

	/**
	 * Metodo che imposta il codice ritorno della partita IVA
	 *
	 *  @param  cr codice di ritorno
	 */
	public void setPIVACodiceRitorno(int cr) {
		codiceRitorno = cr;
	}

}
