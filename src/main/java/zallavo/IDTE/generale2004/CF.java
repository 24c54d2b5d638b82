package zallavo.IDTE.generale2004;

/**
 * Questa classe possiede dei metodi utili per analizzare i codici fiscali
 * di persone fisiche; per i codici fiscali di persone giuridiche
 * usare la classe <code>PIva</code>.
 */

public class CF {

	// DATA MEMBERS:

	/**
	 * Caratteri usati nell'omocodia al posto delle cifre da 0 a 9.
	 */
	public static String omocodice = "LMNPQRSTUV";
	
	/**
	 * This holds the result of the last check: 0 valid, 1 wrong check character, 2 length not 16,
	 * 3 unexpected exception, 4 bad format, 5 surname, 6 name, 7 birth date, 9 born abroad, 10
	 * town, 11 province, 12 unknown cadastral code.
	 */
	int fieldCfCodiceRitorno = 0;

	// METHODS:

	/**
	 * Istanzia un nuovo oggetto; il costruttore controlla il formato
	 * del codice fiscale passato:
	 *
	 * <ul>
	 *  <li>Lunghezza di 16 caratteri</li>
	 *  <li>Forma numerica/alfabetica giusta</li>
	 *  <li>Il dodicesimo carattere entro "A" e "M", oppure "Z"</li>
	 *  <li>Lettera di controllo giusta dato il resto del codice</li>
	 * </ul>
	 *
	 * Il risultato si ottiene con <code>getCfCodiceRitorno()</code>
	 * (0 significa codice fiscale giusto).
	 *
	 * @param cf il codice fiscale di una persona fisica.
	 */

	public CF(String cf) {
		// Any exception, such as one from a null code, is reported as 3 instead of being thrown.
		try {
			controlliGenerici(cf);
		}
		catch (Exception e) {
			setCfCodiceRitorno(3);
		}
	}


	/**
	 * Istanzia un nuovo oggetto; il costruttore esegue un'analisi del codice fiscale
	 * passato, controllandolo in base a numerosi aspetti, tra cui i nomi, la data
	 * di nascita e il sesso. Questa costruttore esegue dunque 
	 * un'analisi del codice fiscale piu' specifica e dettagliata rispetto al costruttore
	 * <code>CF(String)</code>.
	 * Quando si richiede il codice ritorno del controllo (<code>getCfCodiceRitorno()</code>)
	 * avvenuto dopo l'istanziazione (se niente ha fallito, <code>getCfCodiceRitorno()</code> 
	 * restituisce il valore 0 cioe' codice fiscale giusto).
	 * Tra i controlli eseguiti ci sono:
	 * <ul> 
     * <li>Il codice fiscale deve avere una lunghezza di 16 caratteri.</li>
     * <li>Bisogna controllare i dati obbligatori forniti controllando che</li>
     * <li>le informazioni nel codice fiscale effettivamente esistano.</li>
     * <li>Il carattere di controllo, se sbagliato, e' sicuramente segno di informazione errata,<li>
     * <li>anche se non e' detto che sia indizio di una digitazione sbagliata.</li>
     * </ul>
	 *
	 * @param codFiscale il codice fiscale di una persona fisica.
	 * @param nome il nome della persona a cui il codice fiscale appartiene.
	 * @param cog il cognome della persona a cui il codice fiscale appartiene.
	 * @param year l'anno di nascita della persona a cui il codice fiscale appartiene.
	 * @param month il mese di nascita della persona a cui il codice fiscale appartiene.
	 * @param day il giorno di nascita della persona a cui il codice fiscale appartiene.
	 * @param sex il sesso della persona a cui il codice fiscale appartiene, dove
	 * "M" indica maschio, e "F" indica femmina.
	 */

	public CF(String codFiscale, String cog, String nome, String year, 
			     int month, int day, String sex) {
	  char[] cgn1, cnms1;
    // Each array is sized to the whole surname. That is enough because every letter lands in
    // exactly one of them.
    char[] cgn = new char[cog.length()];       // vocali del cognome
    char[] cnms = new char[cog.length()];      // consonanti del cognome
    char[] vocNome = new char[nome.length()];  // vocali del nome
    char[] consNome = new char[nome.length()]; // consonanti del nome
    int cgn1_num = 0, cna1_num = 0; // Numero di vocali del cognome e del nome.
    String ctr_vocali = "AEIOU";
		String lettere_ammesse = "ABCDEHLMPRST";
		String ch_nomecog = "";
		String ch_data = "";
			
		try {
			controlliGenerici(codFiscale);
			// Each check returns at the first failure, so the return code names only the earliest
			// mismatch.
			if (getCfCodiceRitorno() != 0) return;
    // Confronta le prime tre lettere del codice fiscale con il cognome.

	       int cgn_num = 0, cnm_num = 0;
	       cgn1 = new char[cog.length()];
	       cog.getChars(0, cog.length(),cgn1,0);
	       for (int i=0; i < cog.length(); i++) {
	       	  // Only uppercase letters A to Z count, and lowercase letters, spaces and apostrophes
	       	  // are skipped. So "D'ANGELO" gives the consonants DNGL and the code "DNG".
	       	  if ((cgn1[i] < 'A') || (cgn1[i] > 'Z')) continue;
	          if (ctr_vocali.indexOf(cog.charAt(i)) != -1) {
			   cgn1_num++; cgn[cgn1_num-1] = cog.charAt(i);
	          }
	          else {
                  cgn_num++; cnms[cgn_num-1] = cog.charAt(i);
	              }
	       }	
	       ch_nomecog = "";
     	   // The surname code takes the first three consonants, then vowels in order, padded with
     	   // X. "ROSSI" gives "RSS" and "RE" gives "REX". With fewer than two usable letters no
     	   // rule applies, ch_nomecog stays empty and the result is always 5.
     	   if (cgn_num >= 3) ch_nomecog = String.valueOf(cnms[0]) + String.valueOf(cnms[1]) + String.valueOf(cnms[2]);
           if (cgn_num == 2 && cgn1_num >= 1) ch_nomecog = String.valueOf(cnms[0]) + String.valueOf(cnms[1]) + String.valueOf(cgn[0]);
           if (cgn_num == 1 && cgn1_num >= 2) ch_nomecog = String.valueOf(cnms[0]) + String.valueOf(cgn[0]) + String.valueOf(cgn[1]);
           if (cgn_num == 2 && cgn1_num == 0) ch_nomecog = String.valueOf(cnms[0]) + String.valueOf(cnms[1]) + "X";
	       if (cgn_num == 1 && cgn1_num == 1) ch_nomecog = String.valueOf(cnms[0]) + String.valueOf(cgn[0]) + "X";;
  	       if (cgn_num == 0 && cgn1_num > 2) ch_nomecog = String.valueOf(cgn[0]) +  String.valueOf(cgn[1]) + String.valueOf(cgn[2]);
	       if (cgn_num == 0 && cgn1_num == 2) ch_nomecog = String.valueOf(cgn[0]) +  String.valueOf(cgn[1]) + "X";
           if (!codFiscale.substring(0,3).equals(ch_nomecog)) {
						 setCfCodiceRitorno(5);
						 return;
					 }
		
	       cnm_num = 0; cna1_num = 0;
	       cnms1 = new char[nome.length()];
	       nome.getChars(0, nome.length(),cnms1,0);
	       for (int i=0; i < nome.length(); i++) {
		        // The same filter as for the surname applies: only uppercase letters A to Z are
		        // counted.
		        if ((cnms1[i] < 'A') || (cnms1[i] > 'Z')) continue;
		        if (ctr_vocali.indexOf(nome.charAt(i)) != -1) {
			          cna1_num++; vocNome[cna1_num-1] = nome.charAt(i);
		        }
		        else {
			          cnm_num++; consNome[cnm_num-1] = nome.charAt(i);
			          }
	       }	
	       ch_nomecog = "";  
           // With four or more consonants the name code takes the 1st, 3rd and 4th. "GIANFRANCO"
           // has consonants G N F R N C and gives "GFR". Otherwise the surname rules apply, and
           // fewer than two usable letters always fails with 6.
           if (cnm_num >= 4) 
           ch_nomecog = String.valueOf(consNome[0]) + String.valueOf(consNome[2]) + String.valueOf(consNome[3]);
	       if (cnm_num == 3)
           ch_nomecog = String.valueOf(consNome[0]) + String.valueOf(consNome[1]) + String.valueOf(consNome[2]);
           if (cnm_num == 2 && cna1_num >= 1) 
           ch_nomecog = String.valueOf(consNome[0]) + String.valueOf(consNome[1]) + String.valueOf(vocNome[0]);
           if (cnm_num == 1 && cna1_num >= 2) 
           ch_nomecog = String.valueOf(consNome[0]) + String.valueOf(vocNome[0]) + String.valueOf(vocNome[1]);
  	       if (cnm_num == 1 && cna1_num == 1) 
           ch_nomecog = String.valueOf(consNome[0]) + String.valueOf(vocNome[0]) + "X";;
	       if (cnm_num == 0 && cna1_num == 2) 
           ch_nomecog = String.valueOf(vocNome[0]) +  String.valueOf(vocNome[1]) + "X";
  	       if (cnm_num == 0 && cna1_num > 2) 
           ch_nomecog = String.valueOf(vocNome[0]) +  String.valueOf(vocNome[1]) + String.valueOf(vocNome[2]);
	       if (!codFiscale.substring(3,6).equals(ch_nomecog)) {
				setCfCodiceRitorno(6);
				return;
	       }	
	       // Only the last two characters are compared, as text, so "1975" becomes "75". The year
	       // must therefore supply two digits.
	       if (year.length() > 2) year = year.substring(year.length()-2, year.length());
	       ch_data = "";
	       // Omocode letters are turned back into digits before comparing, so "7R" reads as "75".
	       if (omocodice.indexOf(codFiscale.substring(6,7)) > -1) 
	           ch_data +=  String.valueOf(omocodice.indexOf(codFiscale.substring(6,7)));
	        else
	           ch_data += codFiscale.substring(6,7);
	       if (omocodice.indexOf(codFiscale.substring(7,8)) > -1) 
	           ch_data +=  String.valueOf(omocodice.indexOf(codFiscale.substring(7,8)));
	        else
	           ch_data += codFiscale.substring(7,8);
		   if (!ch_data.equals(year)) {
				setCfCodiceRitorno(7);
				return;
		   }	

	       // A month from 1 to 12 picks its letter from "ABCDEHLMPRST", so 6 gives 'H'. A month
	       // outside that range throws and ends as 3.
	       ch_data = String.valueOf(lettere_ammesse.charAt(month-1));
	       if (!ch_data.equals(codFiscale.substring(8,9))) {
				setCfCodiceRitorno(7);
				return;
	       }	
           // Women's days are stored plus 40, so a birth day of 15 is compared as 55.
           if (sex.equals("F")) 
           day += 40;
		   ch_data = "";
           if (omocodice.indexOf(codFiscale.substring(9,10)) > -1) 
              ch_data +=  String.valueOf(omocodice.indexOf(codFiscale.substring(9,10)));
			else
              ch_data += codFiscale.substring(9,10);
           if (omocodice.indexOf(codFiscale.substring(10,11)) > -1) 
	           ch_data +=  String.valueOf(omocodice.indexOf(codFiscale.substring(10,11)));
	        else
	           ch_data += codFiscale.substring(10,11);
           // The day is compared as a number, so a day of 5 matches "05". All date mismatches
           // share return code 7.
           if (Integer.parseInt(ch_data) != day)  {
				setCfCodiceRitorno(7);
				return;
		   }	
		}
		catch (Exception e) {
			// This covers, for example, null names or a day pair that is still not numeric after
			// omocode decoding.
			setCfCodiceRitorno(3);
		}
	 
	}
    

	/**
	 * Istanzia un nuovo oggetto; il costruttore esegue un'analisi del codice fiscale
	 * passato, controllandolo in base a numerosi aspetti, tra cui i nomi, la data
	 * di nascita, il sesso, il comune e la provincia di nascita.
	 * Questa costruttore esegue dunque 
	 * un'analisi del codice fiscale piu' specifica e dettagliata rispetto al costruttore
	 * <code>CF(String)</code>.
	 * Quando si richiede il codice ritorno del controllo (<code>getCfCodiceRitorno()</code>)
	 * avvenuto dopo l'istanziazione (se niente ha fallito, <code>getCfCodiceRitorno()</code> 
	 * restituisce il valore 0 cioe' codice fiscale giusto).
	 * Tra i controlli eseguiti ci sono:
	 * <ul> 
     * <li>Il codice fiscale deve avere una lunghezza di 16 caratteri.</li>
     * <li>Bisogna controllare i dati obbligatori forniti controllando che</li>
     * <li>le informazioni nel codice fiscale effettivamente esistano.</li>
     * <li>Il carattere di controllo, se sbagliato, e' sicuramente segno di informazione errata,<li>
     * <li>anche se non e' detto che sia indizio di una digitazione sbagliata.</li>
     * </ul>
	 *
	 * @param cf il codice fiscale di una persona fisica.
	 * @param nome il nome della persona a cui il codice fiscale appartiene.
	 * @param cognome il cognome della persona a cui il codice fiscale appartiene.
	 * @param year l'anno di nascita della persona a cui il codice fiscale appartiene.
	 * @param month il mese di nascita della persona a cui il codice fiscale appartiene.
	 * @param day il giorno di nascita della persona a cui il codice fiscale appartiene.
	 * @param sesso il sesso della persona a cui il codice fiscale appartiene, dove
	 * "M" indica maschio, e "F" indica femmina.
	 * @param comune il comune di nascita della persona a cui il codice fiscale appartiene.
	 * @param prov la provincia della persona a cui il codice fiscale appartiene.
	 */

	public CF(String cf, String cognome, String nome, String year, int month, 
		      	int day, String sesso, String comune, String prov) {
    
    // The seven-argument checks run first. Town and province are checked only if those all passed.
    this(cf,cognome,nome,year,month,day,sesso);
    
    int rc = -1;
    int trovato = 0;
    String[] comuniProv = null;
    String dacomune = "";
    String daprovincia = "";
    String[] provincie = null;
             
	if (getCfCodiceRitorno() != 0) 
    	return;
	
	// Codes of people born abroad stop here with 9, so this constructor never returns 0 for them.
	if (cf.charAt(11) == 'Z') {
		setCfCodiceRitorno(9);
		return;
			}
	
		// Null means a character in positions 12 to 14 that is neither a digit nor an omocode
		// letter. Code 12 is also used when ComuniProvincia knows no town for the cadastral code.
		dacomune = getCodiceCatastale(cf);
		if (dacomune == null) {
	    	setCfCodiceRitorno(12);
			return;
		}

		comuniProv = ComuniProvincia.getComProvDaCodCat(dacomune);
		        
		if (comuniProv == null) {
				setCfCodiceRitorno(12);
				return;
				        }

		// Only the first town returned is used. The province matches if any province found for
		// that town equals prov, and the town name must then match exactly, case included.
		provincie = ComuniProvincia.getProvDaCom(comuniProv[0]);

      	trovato = 0;
     	for (int i=0; i < provincie.length; i++) {
        	daprovincia = provincie[i];
        	if (daprovincia.equals(prov)) trovato = 1;
     	}

		// The result is 0 when province and town both match, 10 when only the province matches,
		// and 11 when prov is not among the provinces found.
		if (trovato != 0) {
        	if (comuniProv[0].equals(comune))
            	rc = 0;
        	else    
            	rc = 10;
		} 
        else
           rc = 11;

        	setCfCodiceRitorno(rc);
         	return;
		}


	/**
	 * Controlla il codice fiscale passato analizzandone solo
	 * il formato generico, senza andare a sfruttare le
	 * informazioni possibilmente contenute in esso.
	 * 
	 * @param s il codice fiscale da controllare.
	 * @return un codice di errore (0 significa che non
	 * ci sono errori)
	 */

public static int controlla(String s) {
	// Controlla che il codice sia lungo 16 caratteri.
	
	if (s.length() != 16) {
		// The return codes mirror the instance checks: 0 valid, 1 check character, 2 length, 3
		// exception, 4 format.
		return 2; // errore: non è lungo 16 caratteri
	}
  
	try { // Assumo che ci siano NullPointerException e StringIndexOutOfBoundsException
		
		// Controlla che i primi 6 caratteri siano lettere
		for (int i = 0; i < 6; i++) {
			char c = s.charAt(i);
			// Solo alfabetico maiuscolo
			if ((c < 'A') || (c > 'Z')) {
				return 4; // errore: non è alfabetico maiuscolo
			}
		}		
			
		// Controlla che l'anno sia numerico (a due cifre).
		if (getAnnoInt(s) == -1) return 4;
		// Controlla che il mese sia vero (deve essere in lettera).
		if (getMeseInt(s) == -1) return 4;

		// Controlla che il giorno (+ sesso) sia vero.
		int i = getGiornoFiscaleInt(s);
		// Fiscal days 1 to 31 (men) and 41 to 71 (women) are accepted. Month length is not
		// checked, so 31 passes for any month.
		if ((i < 1) || 
					((i > 31) && (i < 41)) ||
					(i > 71)) {
			return 4; // errore: non è valido
			}
			
		char c = s.charAt(11);
		
		// Controlla che il primo carattere del codice del comune sia corretto
		if (!((c >= 'A') && (c <= 'M')) && !(c == 'Z')) {
		return 4; // errore: non è valido
			}
		
		// Controlla che gli altri tre caratteri del codice del comune siano
		// corretti
		for (i = 0; i < 3; i++) {
			c = s.charAt(12+i);
			
			if (!Character.isDigit(c)) { // omocodice?
			if (omocodice.indexOf(c) == -1) {
			return 4; // errore: non è una cifra e non è un omocodice
	            }
	        }
         }
          
			
			// Controlla il carattere di controllo.
			int controllo_somma = 0;
			// These four strings are lookup tables for the check character. Characters at even
			// index (odd position counting from 1) take their value from the "Dispari" tables; the
			// others use plain alphabet or digit order. Omocode letters are summed as letters, not
			// as the digits they replace.
			String lettereDispari = "BAKPLCQDREVOSFTGUHMINJWZYX";
			String lettereA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
			String cifreDispari = "10   2 3 4   5 6 7 8 9";
			String cifreD = "0123456789";
			
			for (i = 0; i < 15; i++) {
				char ch = s.charAt(i);
				switch (i%2) {
					case 0: // carattere in posizione dispari
						// cerca la lettera nella tabella apposita
						if (Character.isDigit(ch)) {
						controllo_somma += cifreDispari.indexOf(ch);
						}
						else {
							controllo_somma += lettereDispari.indexOf(ch);
							}
						break;
					case 1: // carattere in posizione pari
						if (Character.isDigit(ch)) {
						controllo_somma += cifreD.indexOf(ch);
						}
						else {
						controllo_somma += lettereA.indexOf(ch);
						}
					}
				}
			
			// The sum modulo 26 is the alphabet index of the expected last character, so a sum of
			// 27 gives 1, which is 'B'.
			if (controllo_somma % 26 == lettereA.indexOf(s.charAt(15))) {
				return 0; // ok: non ci sono errori
				}
			else {
				return 1; // codice del controllo sbagliato
				}
				
		}
		catch (Exception e1) { // Probabilmente NullPointerException o StringIndexOutOfBoundsException
		
			return 3; // errore: unknown error
		}	
	}


	/**
	 * Controlla il formato del codice fiscale e il carattere di
	 * controllo, impostando il codice ritorno di questo oggetto
	 * (0 significa che non ci sono errori).
	 *
	 * @param cf il codice fiscale da controllare.
	 */

	public void controlliGenerici(String cf) {
		String lettereDispari = "BAKPLCQDREVOSFTGUHMINJWZYX";
		String lettereA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String cifreDispari = "10   2 3 4   5 6 7 8 9";
		String cifreD = "0123456789";
		try {
			int controllo_somma = 0;
			if (cf.length() != 16) {
				setCfCodiceRitorno(2);
				return;
			}
			// A = lettera, N = cifra (o lettera dell'omocodia), C = lettera da A a M oppure Z
			String formato = "AAAAAANNANNC";
			char[] chars = new char[cf.length()];
			cf.getChars(0, cf.length(), chars, 0);
			// Only the first 12 characters are format-checked here, and the month letter is
			// checked only as an uppercase letter. Positions 12 to 14 take part only in the
			// check-character sum. A check character that is not a letter can never match, so it
			// gives 1.
			for (int i = 0; i < formato.length(); i++) {
				if (formato.charAt(i) == 'A' && ((chars[i] < 'A') || (chars[i] > 'Z'))) {
					setCfCodiceRitorno(4);
					return;
				}
				if (formato.charAt(i) == 'N' && ((chars[i] < '0') || (chars[i] > '9')) && omocodice.indexOf(chars[i]) == -1) {
					setCfCodiceRitorno(4);
					return;
				}
				if (formato.charAt(i) == 'C' && ((chars[i] < 'A') || (chars[i] > 'M')) && chars[i] != 'Z') {
					setCfCodiceRitorno(4);
					return;
				}
			}

			// Controlla il carattere di controllo.
			for (int i = 0; i < 15; i++) {
				String ch = cf.substring(i, i + 1);
				switch (i%2) {
					case 0: // carattere in posizione dispari
						if (!Character.isDigit(cf.charAt(i))) {
							controllo_somma += lettereDispari.indexOf(ch);
						}
						else {
							controllo_somma += cifreDispari.indexOf(ch);
						}
						break;
					case 1: // carattere in posizione pari
						if (!Character.isDigit(cf.charAt(i))) {
							controllo_somma += lettereA.indexOf(ch);
						}
						else {
							controllo_somma += cifreD.indexOf(ch);
						}
				}
			}

			// This is the same rule as in controlla: the sum modulo 26 must equal the index of the
			// last character in A to Z.
			if (controllo_somma % 26 == lettereA.indexOf(cf.substring(15, 16))) {
				setCfCodiceRitorno(0);
			}
			else {
				setCfCodiceRitorno(1);
			}
		}
		catch (Exception e) {
			// This is reached, for example, with a null code.
			setCfCodiceRitorno(3);
		}
	}
	
	/**
	 * Fornisce l'anno di nascita estratto dal codice
	 * fiscale in formato numerico a due cifre.
	 *
	 * @param codFiscale il codice fiscale da cui estrarre l'anno di nascita.
	 * @return l'anno di nascita estratto dal codice fiscale
	 * come una stringa di due caratteri numerici, oppure
	 * null se non è ricavabile.
	 */

	public static String getAnno(String codFiscale) {
		int yearInt = getAnnoInt(codFiscale);
		return (yearInt > -1) ? Util.formNum(2, yearInt) : null;
	}


	/**
	 * Fornisce l'anno di nascita estratto dal codice
	 * fiscale in formato numerico a due cifre.
	 *
	 * @param cf il codice fiscale da cui estrarre l'anno di nascita.
	 * @return l'anno di nascita estratto dal codice fiscale sotto forma di
	 * un numero intero a due cifre, oppure -1 se non è ricavabile.
	 */

	public static int getAnnoInt(String cf) {
		
		// Two decoded digits form the year, so '7' and 'R' give 7 × 10 + 5 = 75. If either
		// character is unreadable the result is -1.
		int c1 = getOmocodeDigit(cf.charAt(6));
		if (c1 > -1) {
			c1 *= 10;
			int c2 = getOmocodeDigit(cf.charAt(7));
			if (c2 > -1) return (c1 + c2);
			}
		    return -1;
	}


	/**
	 * Ottiene il codice ritorno calcolato da questo oggetto.
	 * @return il codice ritorno.
	 */

	public int getCfCodiceRitorno() {
		return fieldCfCodiceRitorno;
	}


	/**
	 * Estrae dal codice fiscale
	 * fornito il suo codice "cittadinanza", che
	 * è <i>ITA</i> se il carattere 12 è diverso da Z,
	 * e assente se il carattere 12 è Z (nato all'estero).
	 * @return la stringa della cittadinanza.
	 */

	public static String getCittadinanza(String cf) {

		// Z indica un comune di nascita estero.
		if (cf.charAt(11) != 'Z') {
		return "ITA";
		}
		else {
		return "";
		}
	}


	/**
	 * Estrae dal codice fiscale fornito
	 * il corrispettivo codice catastale del
	 * comune di nascita contenuto nel codice
	 * fiscale.
	 *
	 * @return codice catastale del comune di provenienza,
	 * se esiste (cioè se non c'è alcun omocodice non
	 * riconosciuto).
	 */

public static String getCodiceCatastale(String s) {
	// The first character is copied unchecked. Positions 12 to 14 are decoded from omocode, so
	// "F2MT" becomes "F217".
	char[] cc = new char[4];
	cc[0] = s.charAt(11);
	
	for (int i = 0; i < 3; i++) {
		char c = s.charAt(12+i);
		if (!Character.isDigit(c)) { // omocodice?
	    	if (omocodice.indexOf(c) > -1) {
				cc[i+1] = Character.forDigit(omocodice.indexOf(c), 10);
	    		}
	    	else {
				return null;
	    		} 
		} 
		else cc[i+1] = c;
	}
	return new String(cc);
}


	/**
	 * Fornisce il giorno di nascita estratto dal codice
	 * fiscale in formato numerico a due cifre.
	 *
	 * @param s il codice fiscale da cui estrarre il giorno di nascita.
	 * @return il giorno di nascita estratto dal codice fiscale
	 * come una stringa di due caratteri numerici, oppure
	 * null se non è ricavabile.
	 */

	public static String getGiorno(String s) {
		int dayInt = getGiornoInt(s);
		if (dayInt > -1)
			return Util.formNum(2, dayInt);
		else
			return null;
	}


	/**
	 * Fornisce il giorno fiscale estratto dal codice
	 * fiscale in formato numerico a due cifre (se si
	 * vuole semplificare ancora di più bisogna usare
	 * il metodo <code>getGiorno</code> che restituisce
	 * il giorno in formato numerico a due cifre, senza
	 * tenere conto di altri aspetti del giorno fiscale).
	 * Il giorno fiscale è la somma tra il sesso e giorno
	 * della data di nascita; in altri termini, per un maschio
	 * il giorno fiscale corrisponde al giorno della data
	 * di nascita, mentre per una femmina è pari al giorno
	 * di nascita più 40.
	 * Il giorno fiscale permette di capire direttamente
	 * il sesso di una persona, cosa che l'usuale metodo
	 * <code>getSesso()</code> permette altrettanto.
	 *
	 * @param cf il codice fiscale da cui estrarre il giorno di nascita.
	 * @return il giorno di nascita estratto dal codice fiscale
	 * sotto forma di un numero intero a due cifre, oppure
	 * -1 se non esiste (cioè se c'è un carattere
	 * non riconosciuto).
	 */

	public static int getGiornoFiscaleInt(String cf) {
	
		// Women's days are stored plus 40, so codes that pass controlla give 1 to 31 or 41 to 71.
		// For example "5S" gives 56.
		int c1 = getOmocodeDigit(cf.charAt(9));
		if (c1 > -1) {
			c1 *= 10;
			int c2 = getOmocodeDigit(cf.charAt(10));
			if (c2 > -1) return (c1 + c2);
			}
		return -1;
	}


	/**
	 * Fornisce il giorno di nascita estratto dal codice
	 * fiscale in formato numerico a due cifre.
	 * Il giorno della data di nascita è la differenza tra
	 * il giorno fiscale e 40 nel caso sia maggiore di 40,
	 * oppure è direttamente il giorno fiscale.
	 * @param s il codice fiscale da cui estrarre il giorno
	 * di nascita.
	 * @return il giorno di nascita estratto dal codice fiscale
	 * sotto forma di un numero intero a due cifre, oppure
	 * -1 se non esiste (cioè se c'è un carattere
	 * non riconosciuto).
	 */

	public static int getGiornoInt(String s) {
		int dayInt = getGiornoFiscaleInt(s);
		// A fiscal day of 56 becomes 16, and -1 passes through unchanged.
		return (dayInt > 40) ? (dayInt - 40) : dayInt;
	}


	/**
	 * Fornisce il mese estratto dal codice fiscale passato
	 * in formato numerico a due cifre.
	 * @param s il codice fiscale da cui estrarre il mese
	 * di nascita.
	 * @return il mese estratto dal codice fiscale
	 * come una stringa di due caratteri numerici, oppure
	 * null se la lettera del mese non è valida.
	 */

	public static String getMese(String s) {
		int monthInt = getMeseInt(s);
		return (monthInt > -1) ? Util.formNum(2, monthInt) : null;
	}


	/**
	 * Fornisce il mese di nascita estratto dal codice
	 * fiscale in formato numerico a due cifre.
	 *
	 * @param cf il codice fiscale da cui estrarre il mese di nascita.
	 * @return il mese di nascita estratto dal codice fiscale
	 * sotto forma di un numero intero a due cifre, oppure
	 * -1 se non esiste.
	 */

	public static int getMeseInt(String cf) {
		// The letter's position plus one is the month, so 'H' gives 6.
		int c1 = "ABCDEHLMPRST".indexOf(cf.charAt(8));
    
		return (c1 > -1) ? (c1+1) : c1;

	}


	// Ottiene il valore numerico di un carattere: se è un numero
	// restituisce il suo valore, oppure il valore numerico che i
	// caratteri dell'omocodice rappresentano (quindi da 0 a 9).

	private static int getOmocodeDigit(char ch) {
		// Character.isDigit also accepts non-ASCII digits, which getNumericValue converts. Any
		// other character not in omocodice gives -1.
		if (!Character.isDigit(ch))
			return omocodice.indexOf(ch);
		else
			return Character.getNumericValue(ch);
	}


	/**
	 * Fornisce il sesso estratto dal codice
	 * fiscale.
	 * @param codFiscale il codice fiscale da cui estrarre il sesso.
	 * @return la stringa <i>F</i> se la cifra delle decine del giorno
	 * (anche in omocodice) è superiore a 3, denotando femmina.
	 * Se invece c'è una cifra da 0 a 3,
	 * restituisce <i>M</i>, ossia maschio. Se invece
	 * non c'è alcuna cifra riconosciuta, il metodo restituisce
	 * <i>null</i>.
	 */

	public static String getSesso(String codFiscale) {
	
		int c1 = getOmocodeDigit(codFiscale.charAt(9));
	
		if (c1 > -1) {
			// A tens digit of 4 or more means the day was increased by 40.
			if (c1 >= 4) {
				return "F";
				}
			else {
				return "M";
				}
			}
		return null;
	}


	/**
	 * Imposta il codice ritorno di questo oggetto.
	 * @param i il codice ritorno.
	 */

	
	public void setCfCodiceRitorno(int i) {
		fieldCfCodiceRitorno = i;
	}
	

}
