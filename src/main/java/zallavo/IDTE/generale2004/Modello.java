/*
 * Validates and loads a fixed-format declaration made of three fixed records (A, B, Z), read
 * through RecordParser, and a stream of 24-character field slots parsed into Campo objects held in
 * a Dichiarazione. riempiDichiarazione splits a record into slots, rejects duplicate and malformed
 * keys, and routes each remaining field through the caso methods. Those methods look up the
 * field's format in the Controlli for TIPO_MODELLO, normalise the value and add it to the
 * Dichiarazione. The controllaFissa and preliquidaFissa methods check the fixed records position
 * by position against per-record Controlli, while preliquida evaluates each stored field's
 * constraint string through Vincoli and preliquidaCampi0 does the same for fields that are absent.
 * Every check folds its outcome into an int return code through Diagnostici.DIA or Util.aggRc, and
 * BaseTelem.currentSystem switches behaviour between modes.
 */
package zallavo.IDTE.generale2004;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ControlliCampo;
import zallavo.IDTE.resources.RecordParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Subclasses supply the concrete model; the three record parsers start as null and must be set
 * through setRecordA, setRecordB and setRecordZ before any accessor or check that reads them.
 */
public abstract class Modello
{
	/**
	 * Parser for fixed record A; AD, AI, AL and AS read its values by position.
	 */
	protected RecordParser recordA;
	/**
	 * Parser for record B; its position 2, read as BS(2), is passed as the first string argument
	 * of the diagnostics raised for fields and for record B.
	 */
	protected RecordParser recordB;
	protected RecordParser recordZ;
	/**
	 * Field store filled by riempiDichiarazione and read by preliquida, B and the D, I, L and S
	 * accessors; getDichiarazione recreates it if it has been set to null.
	 */
	protected Dichiarazione dich = new Dichiarazione();
	/**
	 * Receives an amount of 12.0, keyed by quadro, when a 730 field fails a check whose diagnostic
	 * code is 12.
	 */
	protected Globali varGlob = new Globali();
	/**
	 * Each accepted field passes its quadro and numeric model number to aggiornaModulo here;
	 * setMaxQuadri can replace it with a shared instance.
	 */
	protected Globali maxQuadri = new Globali();
	/**
	 * Selects the Controlli table and the resource file names, and drives the branches for 730,
	 * 770 and 77S.
	 */
	protected String TIPO_MODELLO;
	protected String ANNO;
	/**
	 * When set, constraints containing E( are reported with code 12 (8 for record B) instead of 16
	 * (14 for record B).
	 */
	protected boolean flagConferma = false;
	public boolean flagFornitoreUfficio = false;

	/**
	 * Reads a record A position as a double; any exception, whether from a null parser, a missing
	 * position or unparsable text, yields 0.0, so an error cannot be told apart from a real zero.
	 */
	public double AD(int chiave)
	{
	  double risultato = 0.0;
	  
	  try
	  { risultato = Util.valoreDouble(recordA.prendiValore(chiave).trim()); }
	  catch (Exception ec)
	  { risultato = 0.0; }
	  
	  return risultato;
	}

	/**
	 * Same pattern as AD, parsed as int; a value outside int range also falls back to 0.
	 */
	public int AI(int chiave)
	{
      int risultato = 0;

 	  try
	  { risultato = Integer.parseInt(recordA.prendiValore(chiave).trim()); }
	  catch (Exception ef)
	  { risultato = 0;}	  
	  
	  return risultato;
	}

    /**
     * Long variant; text with inner spaces or a decimal separator gives 0 because Long.parseLong
     * rejects it.
     */
    public long AL(int chiave)
    {
  	  long risultato = 0;

  	  try
  	  { risultato = Long.parseLong(recordA.prendiValore(chiave).trim()); }
	  catch (Exception ef)
	  { risultato = 0;}
     
  	  return risultato;
    	
    }
  
    /**
     * Returns the raw value with no trim and no fallback, so padding is kept and a null parser
     * throws.
     */
    public String AS(int chiave)
	{ 
		return recordA.prendiValore(chiave); 
    }

    /**
     * Parses the dichiarazione field under chiave as a long and tests it with Util.isInside
     * against valore; blank or padded text makes Long.parseLong throw NumberFormatException.
     */
    public boolean B(String chiave,String valore)
	{
		long numero = Long.parseLong(getDichiarazione().prendiValoreCampo(chiave));
		return Util.isInside(numero, valore);
	}

    /**
     * Record B counterparts of AD, AI, AL and AS follow, with the same fallbacks.
     */
    public double BD(int chiave)
    {
	  double risultato = 0.0;
	  
	  try
	  { risultato = Util.valoreDouble(recordB.prendiValore(chiave).trim()); }
	  catch (Exception ec)
	  { risultato = 0.0; }
	  
	  return risultato;
	}

	public int BI(int chiave)
	{
      int risultato = 0;

 	  try
	  { risultato = Integer.parseInt(recordB.prendiValore(chiave).trim()); }
	  catch (Exception ef)
	  { risultato = 0;}	  
	  
	  return risultato;
	}

    public long BL(int chiave)
    {
  	  long risultato = 0;

  	  try
  	  { risultato = Long.parseLong(recordB.prendiValore(chiave).trim()); }
	  catch (Exception ef)
	  { risultato = 0;}
     
  	  return risultato;
    	
    }
  
    public String BS(int chiave)
    { 
		return recordB.prendiValore(chiave); 
    }

////////////////////////////////////////////
/// INIZIO DELLE FUNZIONI PER I CONTROLLI diagnostici
////////////////////////////////////////////

	public int casoANPR(String chiaveCompleta, Campo elem)
	{
	    // Only the first eight characters (quadro, riga, colonna) select the control entry; the
	    // model number that follows in chiaveCompleta is ignored by the lookup. Formats 1 and 4
	    // get no value check: the value is only trimmed and stored, so rc is always 0.
	    String key8   = chiaveCompleta.substring(0, 8);
		String key8M  = key8;

		// For 730, a riga starting with D shares the control entry of the matching 0 row: RPD01001
		// is looked up as RP001001. Every caso method repeats this remapping.
		if ((String.valueOf(key8.charAt(2)).equals("D")) && (TIPO_MODELLO.equals("730")))
			key8M = key8.substring(0, 2) + "0" + key8.substring(3, key8.length());

		int rc = 0;

        if (getControlli().getFormato(key8M) == 1 || getControlli().getFormato(key8M) == 4)// alfabetico 16 o 2 char maiuscolo
		{
			elem.setValore(elem.getValore().trim());
            maxQuadri.aggiornaModulo(elem.getQuadro(), Util.valoreInt(elem.getNumModello()));

			// Outside ASSISTENZA the field joins the dichiarazione; in ASSISTENZA only the value
			// is normalised in place, which matters for controlliFormaliAssistenza, whose fields
			// already come from the dichiarazione.
			if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
				getDichiarazione().addElementSort(elem);
		}

		return rc;
	}

	public int casoCB(String chiaveCompleta, Campo elem, String decl)
	{
	    String key8   = chiaveCompleta.substring(0, 8);
		String key8M  = key8;

		if ((String.valueOf(key8.charAt(2)).equals("D")) && (TIPO_MODELLO.equals("730")))
			key8M = key8.substring(0, 2) + "0" + key8.substring(3, key8.length());

		int rc = 0;

		// Format 300 accepts only 1 or 0 after trimming; 0 is valid but is not stored, and
		// anything else, blank included, reports 1030 at severity 16.
		if (getControlli().getFormato(key8M) == 300)// barrato
		{
			String wstr = elem.getValore().trim();

			if (wstr.equals("1") || wstr.equals("0"))
			{
				if (wstr.equals("1"))
				{
					elem.setValore(wstr.trim());
                    maxQuadri.aggiornaModulo(elem.getQuadro(), Util.valoreInt(elem.getNumModello()));

					if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
						getDichiarazione().addElementSort(elem);
				}
			}
			else
				rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);
		}

		return rc;
	}

	public int casoCBx(String chiaveCompleta, Campo elem, String decl)
	{
	    String key8   = chiaveCompleta.substring(0, 8);
		String key8M  = key8;

		if ((String.valueOf(key8.charAt(2)).equals("D")) && (TIPO_MODELLO.equals("730")))
			key8M = key8.substring(0, 2) + "0" + key8.substring(3, key8.length());

		int rc = 0;

		// A format code is read as family times 100 plus width: 308 gives family 3 and width 8.
		// Width-0 codes such as 300 fall outside 1..16 and are left to casoCB.
		int formato = getControlli().getFormato(key8M);
		int formatoPadre = formato / 100;
		int formatoDimensione = formato % 100;

		if (formatoPadre == 3 && (1 <= formatoDimensione && formatoDimensione <= 16))
		{
			String wstr = elem.getValore().trim();

			// The value must have exactly the width; with width 4, 0110 passes and 011 reports
			// 1030.
			if (wstr.length() == formatoDimensione)
			{
				boolean err = false;
				int j = 0, k = 0;

				// Scans each character, stopping at the first one that is neither 0 nor 1; k
				// counts the zeros seen.
				while (!err && j < formatoDimensione)
				{
					if (wstr.charAt(j) != '1' && wstr.charAt(j) != '0')
						err = true;

					if (wstr.charAt(j) == '0')
						k++;

					j++;
				}

				if (!err)
				{
					// j equals k only when every character is 0; such a value is accepted silently
					// and is not stored.
					if (j != k)
					{
						elem.setValore(wstr.trim());
                        maxQuadri.aggiornaModulo(elem.getQuadro(), Util.valoreInt(elem.getNumModello()));

						if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
							getDichiarazione().addElementSort(elem);						
					}
				}
				else
					rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);
			}
			else
				rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);
		}

		return rc;
	}

	public int casoCFPI(String chiaveCompleta, Campo elem, String decl)
	{
	    String key8   = chiaveCompleta.substring(0, 8);
		String key8M  = key8;

		if ((String.valueOf(key8.charAt(2)).equals("D")) && (TIPO_MODELLO.equals("730")))
			key8M = key8.substring(0, 2) + "0" + key8.substring(3, key8.length());

		int rc = 0;

        // Formats 2 and 3 share one length test: a 16- or 11-character value is stored whichever
        // of the two formats applies, and any other length, blank included, reports 1030.
        if (getControlli().getFormato(key8M) == 2 || getControlli().getFormato(key8M) == 3)// codice fiscale 16 o partita iva 11 caratteri
		{
			String wstr =  elem.getValore().trim();

			if (wstr.length() == 16)
			{
				elem.setValore(wstr);
                maxQuadri.aggiornaModulo(elem.getQuadro(), Util.valoreInt(elem.getNumModello()));

				if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
					getDichiarazione().addElementSort(elem);
			}
			else if (wstr.length() == 11)
			{
				elem.setValore(wstr);
                maxQuadri.aggiornaModulo(elem.getQuadro(), Util.valoreInt(elem.getNumModello()));

				if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
					getDichiarazione().addElementSort(elem);
			}
			else
				rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);
		}

		return rc;
	}

	public int casoDA(String chiaveCompleta, Campo elem, String decl)
	{
	    String key8   = chiaveCompleta.substring(0, 8);
		String key8M  = key8;

		if ((String.valueOf(key8.charAt(2)).equals("D")) && (TIPO_MODELLO.equals("730")))
			key8M = key8.substring(0, 2) + "0" + key8.substring(3, key8.length());

		int rc = 0;

		// Format 5 needs exactly four digits with no separators; 0000 parses to zero and is
		// dropped without a diagnostic.
		if (getControlli().getFormato(key8M) == 5)// anno AAAA
		{
			String wstr = elem.getValore().trim();
			long ddda;

 			if (Util.numerico(wstr))
			{
				// Values containing a point or a comma report 1011 even when Util.numerico accepts
				// them, before the length is looked at.
				if ((wstr.indexOf('.') == -1) && (wstr.indexOf(',') == -1))
				{
					if (wstr.length() == 4)
					{
						ddda = Long.parseLong(wstr);
						
						if (ddda != 0L)
						{
							elem.setValore(wstr);
                            maxQuadri.aggiornaModulo(elem.getQuadro(), Util.valoreInt(elem.getNumModello()));

							if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
								getDichiarazione().addElementSort(elem);
						}
					}
					else
						rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);				
				}
				else
					rc = Diagnostici.DIA(rc, 16, BS(2), "1011", chiaveCompleta, elem.getValore(), "", 0., decl);
			}
			else
				rc = Diagnostici.DIA(rc, 16, BS(2), "1011", chiaveCompleta, elem.getValore(), "", 0., decl);
		}

		return rc;
	}

	public int casoDN(String chiaveCompleta, Campo elem, String decl)
	{
	    String key8   = chiaveCompleta.substring(0, 8);
		String key8M  = key8;

		if ((String.valueOf(key8.charAt(2)).equals("D")) && (TIPO_MODELLO.equals("730")))
			key8M = key8.substring(0, 2) + "0" + key8.substring(3, key8.length());

		int rc = 0;

		// Format 11 accepts up to eight digits; the parsed number is rewritten through
		// Util.formNum with width 8 before storing. Unlike casoDx, zero is stored too, and every
		// rejection here reports 1030.
		if (getControlli().getFormato(key8M) == 11)// ddmmyyyy
		{
			String wstr = elem.getValore().trim();
			long ddn;

 			if (Util.numerico(wstr))
			{
				if ((wstr.indexOf('.') == -1) && (wstr.indexOf(',') == -1))
				{
					if (wstr.length() <= 8)
					{	
						ddn = Long.parseLong(wstr);
						wstr = Util.formNum(8,ddn);
						elem.setValore(wstr);
                        maxQuadri.aggiornaModulo(elem.getQuadro(), Util.valoreInt(elem.getNumModello()));

						if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
							getDichiarazione().addElementSort(elem);
					}
					else
						rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);				
				}
				else
					rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);
			}
			else
				rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);
		}

		return rc;
	}

	public int casoDT(String chiaveCompleta, Campo elem, String decl)
	{
	    String key8   = chiaveCompleta.substring(0, 8);
		String key8M  = key8;

		if ((String.valueOf(key8.charAt(2)).equals("D")) && (TIPO_MODELLO.equals("730")))
			key8M = key8.substring(0, 2) + "0" + key8.substring(3, key8.length());

		int rc = 0;

		// Format 200 takes exactly the casoDN path; calendar validity and the comparison with
		// today are checked later in preliquida.
		if (getControlli().getFormato(key8M) == 200)// data ddmmyyyy
		{
			String wstr = elem.getValore().trim();
			long ddn;

			if (Util.numerico(wstr))
			{
				if ((wstr.indexOf('.') == -1) && (wstr.indexOf(',') == -1))
				{
					if (wstr.length() <= 8)
					{	
						ddn = Long.parseLong(wstr);

						wstr = Util.formNum(8,ddn);
						elem.setValore(wstr);
                        maxQuadri.aggiornaModulo(elem.getQuadro(), Util.valoreInt(elem.getNumModello()));

						if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
							getDichiarazione().addElementSort(elem);
					}
					else
						rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);				
				}
				else
					rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);				
			}
			else
				rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);				
		}

		return rc;
	}

	public int casoDx(String chiaveCompleta, Campo elem, String decl)
	{
	    String key8   = chiaveCompleta.substring(0, 8);
		String key8M  = key8;

		if ((String.valueOf(key8.charAt(2)).equals("D")) && (TIPO_MODELLO.equals("730")))
			key8M = key8.substring(0, 2) + "0" + key8.substring(3, key8.length());

		int rc = 0;

		int formato = getControlli().getFormato(key8M);
		int formatoPadre = formato / 100;
		int formatoDimensione = formato % 100;

		// Family 2 with width 1..16 (for example 206): the digits must fit the width and are
		// re-emitted through Util.formNum at that width, while zero is dropped silently. Code 200
		// has width 0 and is handled by casoDT.
		if (formatoPadre == 2 && (1 <= formatoDimensione && formatoDimensione <= 16))
		{
			String wstr = elem.getValore().trim();
			long dd;

			if (Util.numerico(wstr))
			{
				if ((wstr.indexOf('.') == -1) && (wstr.indexOf(',') == -1))
				{
                    // Example for 206: 123 fits (3 ≤ 6) and is stored as Util.formNum(6, 123),
                    // while 1234567 reports 1030.
                    if (wstr.length() <= formatoDimensione)
					{	 
						dd = Long.parseLong(wstr);

						if (dd != 0L)
						{
							wstr = Util.formNum(formatoDimensione, dd);
							elem.setValore(wstr);
                            maxQuadri.aggiornaModulo(elem.getQuadro(), Util.valoreInt(elem.getNumModello()));
							
							if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
								getDichiarazione().addElementSort(elem);
						}
                    }
					else
					    rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);				
				}
				else
					rc = Diagnostici.DIA(rc, 16, BS(2), "1011", chiaveCompleta, elem.getValore(), "", 0., decl);				
			}
			else
				rc = Diagnostici.DIA(rc, 16, BS(2), "1011", chiaveCompleta, elem.getValore(), "", 0., decl);				
		}

		return rc;
	}

	public int casoNP(String chiaveCompleta, Campo elem, String decl)
	{
	    String key8   = chiaveCompleta.substring(0, 8);
		String key8M  = key8;

		if ((String.valueOf(key8.charAt(2)).equals("D")) && (TIPO_MODELLO.equals("730")))
			key8M = key8.substring(0, 2) + "0" + key8.substring(3, key8.length());

		int rc = 0;

		// Format 10: a parsed negative value reports 1078, zero is dropped, and a positive value
		// is stored as typed, without reformatting.
		if (getControlli().getFormato(key8M) == 10)// numerico positivo
		{
			String wstr = elem.getValore().trim();
			long nn;

			if (Util.numerico(wstr))
			{
				if ((wstr.indexOf('.') == -1) && (wstr.indexOf(',') == -1))
				{
					nn = Long.parseLong(wstr);

					if (nn >= 0)
					{	
						if (nn != 0L)
						{
							elem.setValore(wstr);
                            maxQuadri.aggiornaModulo(elem.getQuadro(), Util.valoreInt(elem.getNumModello()));

							if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
								getDichiarazione().addElementSort(elem);
						}
					}
					else
						rc = Diagnostici.DIA(rc, 16, BS(2), "1078", chiaveCompleta, elem.getValore(), "", 0., decl);				
				}
				else
					rc = Diagnostici.DIA(rc, 16, BS(2), "1011", chiaveCompleta, elem.getValore(), "", 0., decl);				
			}
			else
				rc = Diagnostici.DIA(rc, 16, BS(2), "1011", chiaveCompleta, elem.getValore(), "", 0., decl);				
		}

		return rc;
	}

	public int casoNU(String chiaveCompleta, Campo elem, String decl)
	{
	    String key8   = chiaveCompleta.substring(0, 8);
		String key8M  = key8;

		if ((String.valueOf(key8.charAt(2)).equals("D")) && (TIPO_MODELLO.equals("730")))
			key8M = key8.substring(0, 2) + "0" + key8.substring(3, key8.length());

		int rc = 0;

		// Format 100 has no width limit and no sign check; only a zero value is skipped.
		if (getControlli().getFormato(key8M) == 100)// numerico giusto
		{
			String wstr = elem.getValore().trim();
			long nn;

			if (Util.numerico(wstr))
			{
				if ((wstr.indexOf('.') == -1) && (wstr.indexOf(',') == -1))
				{
					nn = Long.parseLong(wstr);

					if (nn != 0L)
					{	
						elem.setValore(wstr);
                        maxQuadri.aggiornaModulo(elem.getQuadro(), Util.valoreInt(elem.getNumModello()));

						if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
							getDichiarazione().addElementSort(elem);
					}
				}
				else
					rc = Diagnostici.DIA(rc, 16, BS(2), "1011", chiaveCompleta, elem.getValore(), "", 0., decl);				
			}
			else
				rc = Diagnostici.DIA(rc, 16, BS(2), "1011", chiaveCompleta, elem.getValore(), "", 0., decl);				
		}

		return rc;
	}

	public int casoNx(String chiaveCompleta, Campo elem, String decl)
	{
	    String key8   = chiaveCompleta.substring(0, 8);
		String key8M  = key8;

		if ((String.valueOf(key8.charAt(2)).equals("D")) && (TIPO_MODELLO.equals("730")))
			key8M = key8.substring(0, 2) + "0" + key8.substring(3, key8.length());

		int rc = 0;

		int formato = getControlli().getFormato(key8M);
		int formatoPadre = formato / 100;
		int formatoDimensione = formato % 100;

		// Family 1 with width 1..16, handled as in casoDx but for codes 101..116; code 100 itself
		// goes to casoNU.
		if (formatoPadre == 1 && (1 <= formatoDimensione && formatoDimensione <= 16))
		{
			String wstr = elem.getValore().trim();
			long nn;

			if (Util.numerico(wstr))
			{
				if ((wstr.indexOf('.') == -1) && (wstr.indexOf(',') == -1))
				{
					if (wstr.length() <= formatoDimensione)
					{	
						nn = Long.parseLong(wstr);

						if (nn != 0L)
						{
							wstr = Util.formNum(formatoDimensione,nn);
							elem.setValore(wstr);
                            maxQuadri.aggiornaModulo(elem.getQuadro(), Util.valoreInt(elem.getNumModello()));

							if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
								getDichiarazione().addElementSort(elem);
						}
					}
					else
						rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);				
				}
				else
					rc = Diagnostici.DIA(rc, 16, BS(2), "1011", chiaveCompleta, elem.getValore(), "", 0., decl);				
			}
			else
				rc = Diagnostici.DIA(rc, 16, BS(2), "1011", chiaveCompleta, elem.getValore(), "", 0., decl);				
		}

		return rc;
	}

	public int casoPC(String chiaveCompleta, Campo elem, String decl)
	{
	    String key8   = chiaveCompleta.substring(0, 8);
		String key8M  = key8;

		if ((String.valueOf(key8.charAt(2)).equals("D")) && (TIPO_MODELLO.equals("730")))
			key8M = key8.substring(0, 2) + "0" + key8.substring(3, key8.length());

		int rc = 0;

		// Format 6 rejects a point but accepts a comma as decimal separator: 45,5 is read as 45.5
		// and stored as typed, and values outside 0..100 report 1012. Zero is stored, unlike in
		// the integer formats.
		if (getControlli().getFormato(key8M) == 6)// percentuale
		{
			String wstr = elem.getValore().trim();
			

			if (Util.numerico(wstr))
			{
				if (wstr.indexOf('.') == -1)
				{
					// The comma becomes a point only for the range test; the stored value keeps
					// the comma.
					String wstrm = wstr.replace(',', '.');

					if (Util.valoreDouble(wstrm) <= 100. && Util.valoreDouble(wstrm) >= 0.)
					{
						elem.setValore(wstr);
                        maxQuadri.aggiornaModulo(elem.getQuadro(), Util.valoreInt(elem.getNumModello()));

						if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
							getDichiarazione().addElementSort(elem);
					}
					else
						rc = Diagnostici.DIA(rc, 16, BS(2), "1012", chiaveCompleta, elem.getValore(), "", 0., decl);				
				}
				else
					rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);				
			}
			else
				rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);				
		}

		return rc;
	}

	public int casoQU(String chiaveCompleta, Campo elem, String decl)
	{
	    String key8   = chiaveCompleta.substring(0, 8);
		String key8M  = key8;

		if ((String.valueOf(key8.charAt(2)).equals("D")) && (TIPO_MODELLO.equals("730")))
			key8M = key8.substring(0, 2) + "0" + key8.substring(3, key8.length());

		int rc = 0;

		// Format 7 uses the same comma rule with no range limit; a value equal to zero, such as 0
		// or 0,0, is dropped, and only non-numeric or dotted values report 1030.
		if (getControlli().getFormato(key8M) == 7)// quote
		{
			String wstr = elem.getValore().trim();

			if (Util.numerico(wstr))
			{
				if (wstr.indexOf('.') == -1)
				{
					if ((Double.valueOf(Util.replaceString(wstr, ",", ".")).doubleValue()) != 0.)
					{
						elem.setValore(wstr);
                        maxQuadri.aggiornaModulo(elem.getQuadro(), Util.valoreInt(elem.getNumModello()));

						if (BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
							getDichiarazione().addElementSort(elem);
					}
				}
				else
					rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);				
			}
			else
				rc = Diagnostici.DIA(rc, 16, BS(2), "1030", chiaveCompleta, elem.getValore(), "", 0., decl);				
		}

		return rc;
	}

////////////////////////////////////////////
/// FINE DELLE FUNZIONI PER I CONTROLLI diagnostici
////////////////////////////////////////////

	public int controllaFissaA()
	{
		// Walks record A in order; i is the 0-based enumeration index, while impostaValore and the
		// diagnostic key use i+1, so index 0 is reported under XXA plus formNum(2, 1).
		int risultato = 0;
		int i = 0;

		for (Enumeration e = recordA.elements(); e.hasMoreElements(); i++)
		{
			String ss =  ((String) e.nextElement());
			int formato = getRecordAcontrolli().getFormatoAt(i);
			String chiavediag = "XXA"+Util.formNum(2,i+1);

			// Formats 100 and 200 must be plain digits: any point, comma or space, padding
			// included, reports 1011 at severity 4 and resets the value to 0, or to eight zeros
			// for 200.
			if ((formato == 100) || (formato == 200))
				if ( (!(Util.numerico(ss))) || (ss.indexOf('.') != -1) || (ss.indexOf(',') != -1)||(ss.indexOf(' ') != -1) )
				{
					risultato = Diagnostici.DIA(risultato, 4, "AAAAAAAAAAAAAAAA", "1011", chiavediag, ss,"");
					String default1="0";
  					if (formato == 200) default1 = "00000000";
					recordA.impostaValore(default1, i+1);
				}
		}

		return risultato;
	}

	/**
	 * Record B's diagnostic key changes prefix with the index: indexes up to 98 give XXB with i+1,
	 * 99 to 198 give XXX with i-99 (i=120 gives 21), and higher ones give XXY with i-199.
	 * Diagnostics here use severity 16.
	 */
	public int controllaFissaB()
	{
		int risultato = 0;
		int i = 0;

		for (Enumeration e = recordB.elements(); e.hasMoreElements(); i++)
		{
			String ss = (String) e.nextElement();
			int formato = getRecordBcontrolli().getFormatoAt(i);
            String chiavediag = "";
  		    if (i>98 && i<=198) chiavediag = "XXX"+Util.formNum(2,i-100+1);
			else if (i>198) chiavediag = "XXY"+Util.formNum(2,i-200+1);
			else chiavediag = "XXB"+Util.formNum(2,i+1);
  			// Formats 8 and 9 are overwritten unconditionally, with empty text and with 0; ss
  			// keeps the old value, which no later branch reads for these formats.
  			if (formato == 8) recordB.impostaValore("", i+1);
  			if (formato == 9) recordB.impostaValore("0", i+1);

  			if (formato == 300 || formato == 100 || formato == 200) 
  			{
  			  // A blank numeric field becomes zeros of the same length before the numeric test, so
  			  // padding alone never raises 1011.
  			  if (ss.trim().length()==0)
  			  	 { 
  			    	ss = Util.formNum(ss.length(),"0");
  				    recordB.impostaValore(ss, i+1);
  			   	 }			  	 
  			  
  			  // A value failing Util.isNumericoAssoluto reports 1011 and is reset to 0, or to
  			  // eight zeros for format 200.
  			  if (Util.isNumericoAssoluto(ss) != true)
  			    { 
  				   risultato = Diagnostici.DIA(risultato, 16, BS(2), "1011", chiavediag, ss,"");
  				   ss = "0";
  				   if (formato == 200) ss = "00000000";
  				   recordB.impostaValore(ss, i+1);
  			    }
  			}
  			
  			// Format 199 defaults to thirteen zeros both when blank and when it is not a plain
  			// number.
  			if (formato == 199) {
  			  if (ss.trim().length()==0)
  			   { 
  			    ss = "0000000000000";
  			    getRecordB().impostaValore(ss, i+1);
  			   }		  			  
  			  if ((!(Util.numerico(ss))) || (ss.indexOf('.') != -1) || (ss.indexOf(',') != -1))
  			   { 
  				   risultato = Diagnostici.DIA(risultato, 16, BS(2), "1011", chiavediag, ss,"");
  				   ss = "0000000000000";
  				   getRecordB().impostaValore(ss, i+1);
  			   }
  			}
  			
  		    // Format 2 accepts only trimmed lengths 16, 11 or 0; any other length clears the field
  		    // and reports 1040.
  		    if (formato == 2)
  		    {
  		      if ( ss.trim().length() != 16)
		        if ( ss.trim().length() != 11)
  		          if ( ss.trim().length() != 0)
  		    	  {
                    recordB.impostaValore("", i+1);
  				    risultato = Diagnostici.DIA(risultato, 16, BS(2), "1040",chiavediag, ss,"");				  
  		      	  }
  		    }		
		}

		return risultato;
	}

	/**
	 * Applies the checks of controllaFissaA to record Z, with keys XXZ plus the 1-based position.
	 */
	public int controllaFissaZ()
	{
		int risultato = 0;
		int i = 0;

		for (Enumeration e = recordZ.elements(); e.hasMoreElements(); i++)
		{
			String ss =  ((String) e.nextElement());
			int formato = getRecordZcontrolli().getFormatoAt(i);
			String chiavediag = "XXZ"+Util.formNum(2,i+1);

			if ((formato == 100) || (formato == 200))
				if ( (!(Util.numerico(ss))) || (ss.indexOf('.') != -1) || (ss.indexOf(',') != -1)||(ss.indexOf(' ') != -1) )
				{
					risultato = Diagnostici.DIA(risultato, 4, "ZZZZZZZZZZZZZZZZ", "1011", chiavediag, ss,"");
					String default1="0";
  					if (formato == 200) default1 = "00000000";
					recordZ.impostaValore(default1, i+1);
				}
		}

		return risultato;
	}

	// -- i quadri del vettore e quelli da verificare
	public void controlliFormaliAssistenza(String chiavequadro)
	{
	  // Re-runs the caso checks on every stored field of quadro chiavequadro. The thirteen caso
	  // methods accept disjoint format codes, so at most one of them acts on each field; return
	  // codes are discarded and decl is empty.
	  String chiaveusata;
	  Campo campo = null;

	  for (Enumeration e = getDichiarazione().elements(); e.hasMoreElements(); )
	  {
		campo =  (Campo) e.nextElement();
		chiaveusata = campo.getQuadro();

		if (chiavequadro.equals(chiaveusata))
		{
	      casoANPR(campo.getCodice(), campo);
	      casoCB(campo.getCodice(), campo, "");
	      casoCBx(campo.getCodice(), campo, "");
	      casoCFPI(campo.getCodice(), campo, "");
	      casoDA(campo.getCodice(), campo, "");
	      casoDN(campo.getCodice(), campo, "");
	      casoDT(campo.getCodice(), campo, "");
	      casoDx(campo.getCodice(), campo, "");
	      casoNP(campo.getCodice(), campo, "");
	      casoNU(campo.getCodice(), campo, "");
	      casoNx(campo.getCodice(), campo, "");
	      casoPC(campo.getCodice(), campo, "");
	      casoQU(campo.getCodice(), campo, "");
		}
      }
	}

	/**
	 * Single-field variant: runs the same sequence on one field under the given key.
	 */
	public void controlliFormaliAssistenza(String chiavecampo, Campo campo)
	{
      casoANPR(chiavecampo, campo);
      casoCB(chiavecampo, campo, "");
      casoCBx(chiavecampo, campo, "");
      casoCFPI(chiavecampo, campo, "");
      casoDA(chiavecampo, campo, "");
      casoDN(chiavecampo, campo, "");
      casoDT(chiavecampo, campo, "");
      casoDx(chiavecampo, campo, "");
      casoNP(chiavecampo, campo, "");
      casoNU(chiavecampo, campo, "");
      casoNx(chiavecampo, campo, "");
      casoPC(chiavecampo, campo, "");
      casoQU(chiavecampo, campo, "");
	}

	/**
	 * Narrows the loop to fields matching both the quadro and the model number.
	 */
	public void controlliFormaliAssistenza(String chiavequadro, String chiavemodulo)
	{
	  String chiaveusata;
	  Campo campo = null;

	  for (Enumeration e = getDichiarazione().elements(); e.hasMoreElements(); )
	  {
		campo =  (Campo) e.nextElement();
		chiaveusata = campo.getQuadro();

		if (chiavequadro.equals(chiaveusata) && (chiavemodulo.equals(campo.getNumModello())))
		{
	      casoANPR(campo.getCodice(), campo);
	      casoCB(campo.getCodice(), campo, "");
	      casoCBx(campo.getCodice(), campo, "");
	      casoCFPI(campo.getCodice(), campo, "");
	      casoDA(campo.getCodice(), campo, "");
	      casoDN(campo.getCodice(), campo, "");
	      casoDT(campo.getCodice(), campo, "");
	      casoDx(campo.getCodice(), campo, "");
	      casoNP(campo.getCodice(), campo, "");
	      casoNU(campo.getCodice(), campo, "");
	      casoNx(campo.getCodice(), campo, "");
	      casoPC(campo.getCodice(), campo, "");
	      casoQU(campo.getCodice(), campo, "");
		}
      }
	}

	/**
	 * Converts through Util.valoreDouble without the exception fallback used by AD.
	 */
	public double D(String chiave)
	{return  (Util.valoreDouble(getDichiarazione().prendiValoreCampo(chiave)));}

	/**
	 * Returns the same concatenation as getModName.
	 */
	public String getCodiceFornitura()
	{return TIPO_MODELLO + ANNO;}

	/**
	 * Fetched from the BaseTelem singleton on each call, using the tables that riempiControlli
	 * loads.
	 */
	public Controlli getControlli()
	{return BaseTelem.getInstance().getControlli(TIPO_MODELLO);}

	public Dichiarazione getDichiarazione()
	{
		// Lazily recreates the store after setDichiarazione(null); if construction throws, the
		// error is printed and null is returned.
		if (dich == null)
		{
			try
			{dich = new Dichiarazione();}
			catch (Throwable exception)
			{System.err.println("Exception creating dichiarazione property."); }
		}

		return dich;
	}

	public boolean getFlagConferma()
	{return flagConferma;}

	public String getModName()
	{return TIPO_MODELLO + ANNO;}

	public Controlli getRecordAcontrolli()
	{return BaseTelem.getInstance().getRecordAcontrolli();}

	public RecordParser getRecordB()
	{return recordB;}

	public Controlli getRecordBcontrolli()
	{return BaseTelem.getInstance().getRecordBcontrolli();}

	public Controlli getRecordZcontrolli()
	{return BaseTelem.getInstance().getRecordZcontrolli();}

	public Globali getVarGlob()
	{return varGlob;}

	/**
	 * Integer.parseInt throws NumberFormatException for a blank or padded value; L behaves the
	 * same with Long.parseLong.
	 */
	public int I(String chiave)
	{return Integer.parseInt(getDichiarazione().prendiValoreCampo(chiave));}

	public boolean isFornitoreInternet()
	{
		// Channel codes 1, 2, 6 and 13 always qualify; 9 qualifies only when record A position 5
		// matches record B position 2 after trimming. An unreadable channel reads as 0 through AI
		// and qualifies for nothing.
		int canale = AI(4);
		boolean ok = false;

		if ((canale == 9) && (AS(5).trim().equals(BS(2).trim())))
			ok = true;

		if (( canale == 1) || (canale == 2) || (canale == 6) || (canale == 13) || ok)
			return true;

		return false;
	}

	public long  L(String chiave)
	{return Long.parseLong(getDichiarazione().prendiValoreCampo(chiave));}

	/**
	 * Empty hook that subclasses may override.
	 */
	public void liquidaAssistenza(String ini, String fin) {}

	public int preliquida()
	{
		String chiaveusata = "";
		String chiavediag2M = "";
		int rc = 0;

		Vincoli vincoli = new Vincoli(); // l'oggetto per controllare

		Campo campo= null;

      for( Enumeration  e = getDichiarazione().elements(); e.hasMoreElements(); )
	  {
		campo =  (Campo) e.nextElement();

		// The control key is quadro, riga and colonna, without the model number and without the
		// 730 D-row remapping of the caso methods; chiavediag2M adds the model number for
		// diagnostics.
		chiaveusata = campo.getQuadro() + campo.getRiga() + campo.getColonna();
		chiavediag2M = chiaveusata + campo.getNumModello();
		int formato = getControlli().getFormato(chiaveusata);
		String vinc = getControlli().getVincoli(chiaveusata);
		int coddiag = getControlli().getRcVincoli(chiaveusata);
		boolean mod = getControlli().getMonomodulo(chiaveusata);
		boolean errflag = false;
		String tmp1 = (campo.getQuadro()+campo.getRiga()+"001");
		String t770ori =  "";

		// For 770 and 77S, t770ori carries the value of column 001 of the same row and model when
		// that column has format 2; it is passed with every diagnostic for the field.
		if (TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
		{
		  if ( getControlli().getFormato(tmp1) == 2)
		    t770ori = getDichiarazione().prendiValoreCampo(tmp1 + campo.getNumModello());
		}
			
		// Picks the starting code: the listed formats default to 16 when the control gives 0, an
		// E( constraint always overrides with 12 when flagConferma is set and 16 otherwise, and R(
		// only fills in 16 while the code is still 0.
		if ((formato == 4)||(formato ==  2)||(formato ==  200)||(formato ==  11)
				||(formato ==  5)||(formato ==  204)||(formato ==  206))
			if (coddiag == 0) coddiag = 16;

		if (vinc.indexOf("E(") >= 0)
			if (flagConferma)
				coddiag = 12;
			else
				coddiag = 16;

		if (vinc.indexOf("R(") >= 0)
			if (coddiag == 0) coddiag = 16;

		if (!(vinc.equals("")))
		{
			// Vincoli splits the constraint string into instructions and interprets them against
			// this field and the whole dichiarazione; each returned entry is a failed rule,
			// written out by scriviListaDiagnostici with the chosen code.
			Vector vexp = vincoli.separaIstruzioni(vinc);
			Vector vtemp = vincoli.interprete(chiaveusata + campo.getNumModello(), campo.getValore(),	formato, vexp, getDichiarazione());
			vexp = null;

			if (vtemp.size() != 0)
			{
			  scriviListaDiagnostici(BS(2), (chiaveusata + campo.getNumModello()), vtemp, coddiag, t770ori);
			  rc = Util.aggRc(rc, coddiag);
			  errflag = true;
			}

			vtemp = null;
		}

		// Fields marked monomodulo may appear only in model 00000001; any other model number
		// reports 1052 at severity 16 whatever coddiag is, and it does not set errflag.
		if (mod)
			if (!campo.getNumModello().equals("00000001"))
				rc = Diagnostici.DIA(rc, 16, BS(2), "1052", campo.getQuadro() + campo.getRiga() + campo.getColonna() + campo.getNumModello(),"", "", "", "");

		if (formato == 1)
		{
			if (!(vinc.equals("")))
			{
				// For format 1 fields with constraints, a value of exactly - negates the integer
				// in the next column of the same row and model: with colonna 003, the field at
				// column formNum(3, 4) holding 150 is rewritten as -150.
				if(campo.getValore().equals("-"))
				{
					String col1 = Util.formNum(3, 1 + Util.valoreInt(campo.getColonna()));
					String tmp2 = campo.getQuadro() + campo.getRiga() + col1 + campo.getNumModello();
					int impob = Util.valoreInt(getDichiarazione().prendiValoreCampo(tmp2)) * -1;
					getDichiarazione().scriviValoreCampo(tmp2, Integer.toString(impob));
				}
 			}
		}
		else if (formato == 2)
		{
			if (!Util.controlloCF(campo.getValore()))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc,coddiag, BS(2),"1013", chiavediag2M, campo.getValore(), "",0.0, t770ori);
			}
 		}
		else if (formato == 12)
		{
			if (!Util.controlloCN(campo.getValore()))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc,coddiag, BS(2),"1013", chiavediag2M, campo.getValore(), "",0.0, t770ori);
			}
 		}		
		else if (formato == 3)
		{
			if (!Util.controlloPI(campo.getValore()))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc, coddiag, BS(2), "1013", chiavediag2M, campo.getValore(), "",0.0, t770ori);
			}
		}
		else if (formato == 11)
		{
			// Format 11 dates are checked with Util.controlloData bounded by 1980 and 2050.
			if (!Util.controlloData(campo.getValore(),1980,2050))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc, coddiag, BS(2), "1015", chiavediag2M, campo.getValore(), "",0.0, t770ori);
			}
		}
		else if (formato == 200)
		{
			// Format 200 runs two independent checks, so one value can report both 1015 and 1077;
			// the second compares it with Util.getDataCorrente through Util.isData2maggioreData1.
			String dataOggi = Util.getDataCorrente();
			String dataLista = campo.getValore();

			if (!Util.controlloData(dataLista))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc, coddiag, BS(2), "1015", chiavediag2M, campo.getValore(), "",0.0, t770ori);
			}
			
			if (!(Util.isData2maggioreData1(dataLista, dataOggi)))
 			{
 			
				errflag = true;
				rc = Diagnostici.DIA(rc, coddiag, BS(2), "1077", chiavediag2M ,campo.getValore(), "",0.0, t770ori);
			}
		}
		else if (formato == 5)
		{
			// A format 5 year is tested as the first of January of that year: yyyy becomes
			// 0101yyyy.
			String dataLista = "0101" + campo.getValore();

			if (!Util.controlloData(dataLista))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc, coddiag, BS(2), "1015", chiavediag2M, campo.getValore(), "",0.0, t770ori);
			}
		}
		else if (formato == 204)
		{
			// Format 204 receives the fixed year 2000, so ddmm becomes ddmm2000 and only day and
			// month vary.
			String dataLista = campo.getValore() + "2000";

			if (!Util.controlloData(dataLista))
			{
 			
				errflag = true;
				rc = Diagnostici.DIA(rc, coddiag, BS(2), "1015", chiavediag2M, campo.getValore(), "",0.0, t770ori);
			}
		}
		else if (formato == 206)
		{
			// il 206 e' mm anno
			int mm = Integer.parseInt(campo.getValore().substring(0,2));
			int oo = Integer.parseInt(campo.getValore().substring(2,4));
 			// Format 206 reads the month from characters 0-1, and characters 2-3 must be 19 or 20:
 			// 0720 passes, while 1319 and 0718 report 1015.
 			if ((mm<=0)||(mm>12)||((oo!=19)&&(oo!=20)))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc, coddiag, BS(2), "1015", chiavediag2M, campo.getValore(), "",0.0, t770ori);
			}
		}
 		else if (formato == 4)
		{
			// Format 4 values must be known to Util.esisteProvincia; otherwise 1012 is reported.
			if (!Util.esisteProvincia(campo.getValore()))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc, coddiag, BS(2), "1012", chiavediag2M, campo.getValore(), "",0.0, t770ori);
			}
		}

		// Only for 730, a field whose check failed with code 12 records 12.0 for its quadro in
		// varGlob.
		if (errflag && TIPO_MODELLO.equals("730"))
		{
			if (coddiag == 12)
			{
				varGlob.scriviImporto(campo.getQuadro(), 12.0);
			}
		}
	  }

	  // After the per-field pass, constraints are evaluated for fields absent from the
	  // dichiarazione, and their codes combine with rc.
	  rc = preliquidaCampi0(rc);

	  return rc;
	}

	/**
	 * Runs the preliquida checks on the fields of one quadro and model number only; the final
	 * preliquidaCampi0 call still covers every control key and every model number.
	 */
	public int preliquida(String chiavequadro, String chiavemodulo)
	{
		String chiaveusata = "";
 		String chiavediag2M = "";
		int rc = 0;

		Vincoli vincoli = new Vincoli(); // l'oggetto per controllare

	  Campo campo= null;

      for( Enumeration  e = getDichiarazione().elements(); e.hasMoreElements(); )
      {
		campo =  (Campo) e.nextElement();
 	    // The quadro alone is compared first; chiaveusata is then reused for the full control key.
 	    chiaveusata = campo.getQuadro();
	  	if( (chiavequadro.equals(chiaveusata))
		  		&&
	  		(chiavemodulo.equals(campo.getNumModello())))
	  	{

		chiaveusata = campo.getQuadro() + campo.getRiga() + campo.getColonna();
		chiavediag2M = chiaveusata + campo.getNumModello();
		int formato = getControlli().getFormato(chiaveusata);
		String vinc = getControlli().getVincoli(chiaveusata);
		int coddiag = getControlli().getRcVincoli(chiaveusata);
		boolean mod = getControlli().getMonomodulo(chiaveusata);
		boolean errflag = false;
        String tmp1 = (campo.getQuadro()+campo.getRiga()+"001");
		String t770ori =  "";

		if (TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
		{
		  if ( getControlli().getFormato(tmp1) == 2)
		    t770ori = getDichiarazione().prendiValoreCampo(tmp1 + campo.getNumModello());
		}
			
		if ((formato == 4)||(formato ==  2)||(formato ==  200)
		    ||(formato ==  11)||(formato ==  5)||(formato ==  204)||(formato ==  206))
			if (coddiag == 0) coddiag = 16;

		if (vinc.indexOf("E(") >= 0)
			if (flagConferma)
				coddiag = 12;
			else
				coddiag = 16;

		if (vinc.indexOf("R(") >= 0)
			if (coddiag == 0) coddiag = 16;

		if (!(vinc.equals("")))
		{
			Vector vexp = vincoli.separaIstruzioni(vinc);
			Vector vtemp = vincoli.interprete(chiaveusata + campo.getNumModello(), campo.getValore(),
						formato,vexp,getDichiarazione());
			vexp = null;

			if (vtemp.size() != 0)
			{
			  scriviListaDiagnostici(BS(2), (chiaveusata + campo.getNumModello()), vtemp, coddiag, t770ori);
			  rc = Util.aggRc(rc, coddiag);
			  errflag = true;
			}

			vtemp = null;
		}

		if (mod)
			if (!campo.getNumModello().equals("00000001"))
				rc = Diagnostici.DIA(rc, 16, BS(2), "1052", campo.getQuadro() + campo.getRiga() + campo.getColonna() + campo.getNumModello(),"", "", "", "");

		if (formato == 1)
		{
			if (!(vinc.equals("")))
			{
				if(campo.getValore().equals("-"))
				{
				String col1 = Util.formNum(3, 1 + Util.valoreInt(campo.getColonna()));
				String tmp2 = campo.getQuadro() + campo.getRiga() + col1 + campo.getNumModello();
				int impob = Util.valoreInt(getDichiarazione().prendiValoreCampo(tmp2)) * -1;
				getDichiarazione().scriviValoreCampo(tmp2, Integer.toString(impob));
				}
 			}
		}
		else if (formato == 2)
		{
			if (!Util.controlloCF(campo.getValore()))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc,coddiag, BS(2),"1013", chiavediag2M, campo.getValore(), "",0.0, t770ori);
			}
 		}
		else if (formato == 12)
		{
			if (!Util.controlloCN(campo.getValore()))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc,coddiag, BS(2),"1013", chiavediag2M, campo.getValore(), "",0.0, t770ori);
			}
 		}		
		else if (formato == 3)
		{
			if (!Util.controlloPI(campo.getValore()))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc, coddiag, BS(2),"1013",chiavediag2M,  campo.getValore(), "",0.0,t770ori);
			}
		}
		else if (formato == 11)
		{
			if (!Util.controlloData(campo.getValore(),1980,2050))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc, coddiag, BS(2),"1015", chiavediag2M, campo.getValore(), "",0.0,t770ori);
			}
		}
		else if (formato == 200)
		{
			String dataOggi = Util.getDataCorrente();
			String dataLista = campo.getValore();

			if (!Util.controlloData(dataLista))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc, coddiag, BS(2),"1015", chiavediag2M, campo.getValore(), "",0.0,t770ori);
			}
			
			if (!(Util.isData2maggioreData1(dataLista, dataOggi)))
 			{
 			
				errflag = true;
				rc = Diagnostici.DIA(rc, coddiag, BS(2), "1077", chiavediag2M ,campo.getValore(), "",0.0,t770ori);
			}
		}
		else if (formato == 5)
		{
			String dataLista = "0101" + campo.getValore();

			if (!Util.controlloData(dataLista))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc,  coddiag, BS(2), "1015", chiavediag2M, campo.getValore(), "",0.0,t770ori);
			}
		}
        else if (formato == 204)
		{
			String dataLista = campo.getValore() + "2000";

			if (!Util.controlloData(dataLista))
			{
 			
				errflag = true;
				rc = Diagnostici.DIA(rc,  coddiag, BS(2), "1015", chiavediag2M, campo.getValore(), "",0.0,t770ori);
			}
		}
		else if (formato == 206)
		{
			// il 206 e' mm anno
			int mm = Integer.parseInt(campo.getValore().substring(0,2));
			int oo = Integer.parseInt(campo.getValore().substring(2,4));
 			if ((mm<=0)||(mm>12)||((oo!=19)&&(oo!=20)))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc,  coddiag, BS(2), "1015", chiavediag2M, campo.getValore(), "",0.0,t770ori);
			}
		}
 		else if (formato == 4)
		{
			if (!Util.esisteProvincia(campo.getValore()))
			{
				
				errflag = true;
				rc = Diagnostici.DIA(rc, coddiag, BS(2),"1012", chiavediag2M, campo.getValore(), "",0.0,t770ori);
			}
		}

		if (errflag && TIPO_MODELLO.equals("730"))
		{
			if (coddiag == 12)
			{
				varGlob.scriviImporto(campo.getQuadro(), 12.0);
			}
		}
		}
      }

      rc = preliquidaCampi0(rc);

	  return rc;
	}

	/**
	 * Evaluates constraints for controlled fields that are missing. For each control key whose
	 * constraint is non-blank and contains none of R(, <( or >(, and for each model number
	 * returned for that key's quadro, a field absent from the dichiarazione is interpreted as if
	 * its value were 0. rc comes in from the caller and is combined with each reported code.
	 */
	private int preliquidaCampi0(int rc)
	{
		String wkey;
		ControlliCampo cc;

		for (Enumeration e = getControlli().keys(); e.hasMoreElements(); )
		{
			wkey = (String) e.nextElement();//ricava la chiave quadro+riga+col
			cc = getControlli().getCampo(wkey);
			String vinc = cc.vincoli;

			if (vinc.indexOf("R(") < 0 && vinc.indexOf("<(") < 0 && vinc.indexOf(">(") < 0 && vinc.trim().length() != 0)
			{
				// The first two characters of the control key are the quadro used to list model
				// numbers.
				for (Enumeration f = getDichiarazione().ricavaModuliDaQuadro(wkey.substring(0, 2)).elements(); f.hasMoreElements(); )
				{
					String wkey2 = (String) f.nextElement(); // ricava i numeri modello per il quadro in esame

					if (!getDichiarazione().esisteCampo(wkey + wkey2))
					{
						int coddiag = cc.rcVincoli;
						String t770ori = "";
						// tmp1 keeps the first five characters (quadro and riga) and appends
						// column 001.
						String tmp1 = wkey.substring(0, 5) + "001";
						Vincoli vincoli = new Vincoli(); // l'oggetto per controllare

						if (TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
						{
							if (getControlli().getFormato(tmp1) == 2)
							  t770ori = getDichiarazione().prendiValoreCampo(tmp1 + wkey2);
						}
							
						// Unlike preliquida, these date formats force 16 even when the control
						// gives a non-zero code, while formats 2, 4 and 5 keep the control's code.
						if (cc.formato == 200 || cc.formato == 204 || cc.formato == 206 || cc.formato == 11)
							coddiag = 16;

						if (cc.vincoli.indexOf("E(") >= 0)
							if (flagConferma)
								coddiag = 12;
							else
								coddiag = 16;

						Vector vexp = vincoli.separaIstruzioni(cc.vincoli);
						Vector vtemp = vincoli.interprete(wkey + wkey2, "0", cc.formato, vexp, getDichiarazione());
						vexp = null;

						if (vtemp.size() != 0)
						{
							scriviListaDiagnostici(BS(2), (wkey + wkey2), vtemp, coddiag, t770ori);
							rc = Util.aggRc(rc, coddiag);
						}
						vtemp = null;
					}//if esiste codice
				}//for 3
			}//if vincolo preliquida
		}//for 1
		return rc;
	}

	/**
	 * Runs semantic checks on record A after controllaFissaA; every diagnostic uses at least
	 * severity 4, through coddiag > 4 ? coddiag : 4, and a literal string of A characters in place
	 * of BS(2).
	 */
	public int preliquidaFissaA()
	{
		int risultato = 0;
		int i = 0;

		for (Enumeration e = recordA.elements(); e.hasMoreElements(); i++)
		{
			String ss =  ((String) e.nextElement());
			int formato = getRecordAcontrolli().getFormatoAt(i);
			String vincoli = getRecordAcontrolli().getVincoliAt(i);
			int coddiag = getRecordAcontrolli().getRcVincoliAt(i);

  			String chiavediag = "XXA"+Util.formNum(2,i+1);
			// Constraint strings lose their first two characters and the last one before
			// Util.isInside, so X(abc) is tested as abc; format 100 values must parse as long.
			if ((formato == 100) && (!vincoli.equals("")))
				if (!Util.isInside(Long.parseLong(ss),vincoli.substring(2,vincoli.length()-1 )))
					risultato = Diagnostici.DIA(risultato, (coddiag > 4 ? coddiag : 4), "AAAAAAAAAAAAAAAA", "1012", chiavediag, ss,"");

			if ((formato == 1) && (!vincoli.equals("")))
 				if (!Util.isInside(ss,vincoli.substring(2,vincoli.length()-1)))
					risultato = Diagnostici.DIA(risultato, (coddiag > 4 ? coddiag : 4), "AAAAAAAAAAAAAAAA", "1012", chiavediag, ss,"");

			// Checks for formats 2, 12 and 3 skip blank values, so an empty position never reports
			// 1013.
			if (formato == 2 && !ss.trim().equals(""))
				if ( (Util.controlloCF(ss) != true))
					risultato = Diagnostici.DIA(risultato, (coddiag > 4 ? coddiag : 4), "AAAAAAAAAAAAAAAA", "1013", chiavediag, ss,"");
			
			if (formato == 12 && !ss.trim().equals(""))
				if ( (Util.controlloCN(ss) != true))
					risultato = Diagnostici.DIA(risultato, (coddiag > 4 ? coddiag : 4), "AAAAAAAAAAAAAAAA", "1013", chiavediag, ss,"");

			if (formato == 3 && !ss.trim().equals(""))
   				if ( (Util.controlloPI(ss) != true))
					risultato = Diagnostici.DIA(risultato, (coddiag > 4 ? coddiag : 4), "AAAAAAAAAAAAAAAA", "1013", chiavediag, ss,"");

			// The date 00000000 counts as empty; otherwise the comparison with today runs only
			// when the date itself is valid, so at most one 1015 is reported per position.
			if (formato == 200)
				if (!ss.equals("00000000"))
				{
					if (Util.controlloData(ss) != true)
						risultato = Diagnostici.DIA(risultato, (coddiag > 4 ? coddiag : 4), "AAAAAAAAAAAAAAAA", "1015", chiavediag, ss,"");

					else if (Util.isData2maggioreData1(ss, Util.getDataCorrente()) != true)
					{
						risultato = Diagnostici.DIA(risultato, (coddiag > 4 ? coddiag : 4), "AAAAAAAAAAAAAAAA", "1015", chiavediag,ss,"");
					}
				}

			if (formato == 4 && !ss.trim().equals(""))
				if (!Util.esisteProvincia(ss))
        			{
 					risultato = Diagnostici.DIA(risultato, (coddiag > 4 ? coddiag : 4), "AAAAAAAAAAAAAAAA", "1012", chiavediag,ss,"");
        			}
		}

		return risultato;
	}

	public int preliquidaFissaB()
	{
		int risultato = 0;
		int i = 0;
 
		for (Enumeration e = recordB.elements(); e.hasMoreElements(); i++)
		{
			String ss = (String) e.nextElement();
			int formato = getRecordBcontrolli().getFormatoAt(i);
			String vincoli = getRecordBcontrolli().getVincoliAt(i);
			int coddiag = getRecordBcontrolli().getRcVincoliAt(i);


			// In ASSISTENZA mode, empty and 0 values are skipped; in any other mode every position
			// is checked.
			if( !(ss.equals("") || ss.equals("0")) || BaseTelem.currentSystem != BaseTelem.ASSISTENZA)
			{
			String chiavediag = "";
			boolean errflag = false;
	      	     
			// These formats always start at 16; E( then overrides with 8 or 14 depending on
			// flagConferma, and R( fills in 16 only while the code is still 0.
			if ((formato == 2) || (formato == 12) || (formato == 3) || (formato == 300) || (formato == 100) || (formato == 200) || (formato == 204) || (formato == 206))
				coddiag = 16;

			if (vincoli.indexOf("E(") >= 0)
				if (flagConferma)
					coddiag = 8;
				else
					coddiag = 14;

			if (vincoli.indexOf("R(") >= 0)
				if (coddiag == 0) coddiag = 16;

			if (i>98 && i<=198)
	       		chiavediag = "XXX"+Util.formNum(2,i-100+1);
			else if (i>198)
				chiavediag = "XXY"+Util.formNum(2,i-200+1);
			else
				chiavediag = "XXB"+Util.formNum(2,i+1);

			
  
			// COD_ATT( and COD_P_EST( in the constraint string trigger table lookups through Util,
			// reporting 1101 and 1012.
			if (vincoli.indexOf("COD_ATT(") >= 0)
				if (!Util.esisteCodAtt(ss))
				{
					risultato = Diagnostici.DIA(risultato,coddiag,BS(2),"1101",chiavediag,ss,"");
				}
  			
 			if (vincoli.indexOf("COD_P_EST(") >= 0)
				if (!Util.esisteCodicePaeseEstero(ss))
				{
					risultato = Diagnostici.DIA(risultato,coddiag,BS(2),"1012",chiavediag,ss,"");
				}

			// Range checks for formats 100 and 200 run only with an R( or E( constraint, unlike
			// record A, where any constraint triggers them.
			if ((formato == 100) || (formato == 200))
  				if ((vincoli.indexOf("R(") >= 0)||(vincoli.indexOf("E(") >= 0))
					if (!Util.isInside(Long.parseLong(ss),vincoli.substring(2,vincoli.length()-1 )))
					{
					  errflag = true;
 					  risultato = Diagnostici.DIA(risultato,coddiag,BS(2),"1012",chiavediag,ss,"");
					}

			if ((formato == 1) && (!vincoli.equals("")))
 				if (!Util.isInside(ss,vincoli.substring(2,vincoli.length()-1)))
				{
				 	errflag = true;
					risultato = Diagnostici.DIA(risultato,coddiag,BS(2),"1012",chiavediag,ss,"");
				}

			if (formato == 2 && !ss.trim().equals(""))
				if ( (Util.controlloCF(ss) != true))
				{
					errflag = true;
					risultato = Diagnostici.DIA(risultato,coddiag,BS(2),"1013",chiavediag,ss,"");
 				}

			if (formato == 12 && !ss.trim().equals(""))
				if ( (Util.controlloCN(ss) != true))
				{
					errflag = true;
					risultato = Diagnostici.DIA(risultato,coddiag,BS(2),"1013",chiavediag,ss,"");
 				}				
			
				
			if (formato == 3 && !ss.trim().equals(""))
 				if ( (Util.controlloPI(ss) != true))
				{
					errflag = true;
					risultato = Diagnostici.DIA(risultato,coddiag,BS(2),"1013",chiavediag,ss,"");
 				}

			// Here the validity check and the comparison with today are independent, so a bad date
			// can report both 1015 and 1077.
			if (formato == 200)
				if (!ss.equals("00000000"))
				{
					if (Util.controlloData(ss) != true)
					{

					 	errflag = true;
						risultato = Diagnostici.DIA(risultato,coddiag,BS(2),"1015",chiavediag,ss,"");
					}

					if (Util.isData2maggioreData1(ss, Util.getDataCorrente()) != true)
					{

						errflag = true;
						risultato = Diagnostici.DIA(risultato,coddiag,BS(2),"1077",chiavediag,ss,"");
					}
				}

			if (formato == 4 && !ss.trim().equals(""))
				if (!Util.esisteProvincia(ss))
        			{

        			  	errflag = true;
					risultato = Diagnostici.DIA(risultato,coddiag,BS(2),"1012",chiavediag,ss,"");
        			}

			// Non-blank format 300 values must be exactly 0 or 1, compared untrimmed.
			if (formato == 300 && !ss.trim().equals(""))
				if (!(ss.equals("0") || ss.equals("1")))
        			{

        			  	errflag = true;
					risultato = Diagnostici.DIA(risultato,coddiag,BS(2),"1012",chiavediag,ss,"");
        			}
        			
			// varGlob is keyed by B plus the 0-based index: index 7 gives B followed by formNum(2,
			// 7).
			if (errflag && TIPO_MODELLO.equals("730"))
			{
				if (coddiag == 12)
				{
					varGlob.scriviImporto("B"+Util.formNum(2,i), 12.0);
				}
			}//errflag

    	  } //if!=0 || mode !=0
		}

		return risultato;
	}

	/**
	 * Loads the control tables for this model and ANNO into the BaseTelem singleton, which
	 * getControlli and the record control accessors then read.
	 */
	public void riempiControlli()
	throws FileNotFoundException, IOException
	{BaseTelem.getInstance().riempiControlli(TIPO_MODELLO, ANNO);}

	/**
	 * Variant that passes an extra code to BaseTelem.
	 */
	public void riempiControlli(int code)
	throws FileNotFoundException, IOException
	{BaseTelem.getInstance().riempiControlli(code, TIPO_MODELLO, ANNO);}

	/* function to fill the table and for the checks */
	public int riempiDichiarazione(String ABCZ, int posizcurrent)
	{
		// Parses up to 75 slots of 24 characters from ABCZ, starting at posizcurrent and stopping
		// early once pos reaches 1900. Each slot holds quadro (2), riga (3), colonna (3) and a
		// 16-character value, while the model number always comes from positions 17-25 of the
		// record. Starting at 100, slot three covers 148-171, with its value at 156-171.
		String chiaveusata = "";
		Campo  campo = new Campo();
		int pos = 0;
        int rc = 0;

		// conta counts the consecutive all-blank slots since the last filled one.
		int i = 0, conta = 0;
		for (pos = posizcurrent; pos < 1900 && i<75; i++, pos += 24)
		{
			campo.setQuadro(ABCZ.substring(pos, pos+2));
			campo.setRiga(ABCZ.substring(pos+2, pos+5));
			campo.setColonna(ABCZ.substring(pos+5, pos+8));
			campo.setNumModello(ABCZ.substring(17, 25));
			campo.setValore(ABCZ.substring(pos+8, pos+24));
			chiaveusata = campo.getQuadro()+campo.getRiga()+campo.getColonna();
			String t770ori =  "";
			String tmp1    =  "";

			String k8 = chiaveusata;
			// Uses the same 730 D-row remapping as the caso methods; only the format lookup uses
			// k8, while the existence check uses the unmapped key.
			if ((String.valueOf(k8.charAt(2)).equals("D"))&&(TIPO_MODELLO.equals("730")))
		    { k8 = k8.substring(0,2)+"0"+k8.substring(3,k8.length()); }

			int formato = getControlli().getFormato(k8);

			tmp1    = (campo.getQuadro()+campo.getRiga()+"001");
			
			// 77 solare
			if (TIPO_MODELLO.equals("77S"))
			{
			 // For 77S, quadri AU and DA to DD take t770ori from a fixed cell instead of column
			 // 001 of their own row.
			 if (campo.getQuadro().equals("AU")) tmp1 = "AU001001"; 
			 if (campo.getQuadro().equals("DA") ||
			     campo.getQuadro().equals("DB") ||
			     campo.getQuadro().equals("DC") ||
			     campo.getQuadro().equals("DD")) tmp1 = "DA001001"; 
			}
			
			if (TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
			{
			  if ( getControlli().getFormato(tmp1) == 2)
			    t770ori = getDichiarazione().prendiValoreCampo(tmp1 + campo.getNumModello());
			}

			if ((chiaveusata.trim().length()!=0) || (campo.getValore().trim().length()!=0))
			{
				// A filled slot after one or more blank slots reports 1021 at severity 4 once,
				// then the count restarts; blank slots at the end report nothing.
				if (conta != 0)
				{
					rc = Diagnostici.DIA(rc, 4, BS(2), "1021", "", "", "", 0., t770ori);//condizione di terminazione
					conta = 0;
				}

				// A key already stored is a duplicate and reports 1022, except for format 1 values
				// starting with +, whose remaining fifteen characters are appended to the stored
				// value: ABC plus +DEF gives ABC followed by DEF and its padding.
				if (getDichiarazione().esisteCampo(chiaveusata + campo.getNumModello()))
				{
					if (!(campo.getValore().charAt(0) == '+' && formato == 1))
            			rc = Diagnostici.DIA(rc, 16, BS(2), "1022", "", chiaveusata + campo.getNumModello(), "", 0., t770ori);
                    else
						getDichiarazione().scriviValoreCampo(chiaveusata + campo.getNumModello(), getDichiarazione().prendiValoreCampo(chiaveusata + campo.getNumModello())+campo.getValore().substring(1, campo.getValore().length()));
				}
				// controlli sul campo singolo
				else if (formato == -1 || campo.getRiga().equals("XXX"))
         			{
					// An unknown control key (format -1) or a riga of XXX reports 1024.
					rc = Diagnostici.DIA(rc, 16, BS(2), "1024", "", chiaveusata + campo.getNumModello(), "", 0., t770ori);
	         		}
				else if (!(Util.numerico(campo.getNumModello()) && !campo.getNumModello().equals("00000000") && !campo.getNumModello().equals("00")))
				{
					// A model number that is non-numeric or all zeros is also rejected with 1024.
					rc = Diagnostici.DIA(rc, 16, BS(2), "1024", "", chiaveusata + campo.getNumModello(), "", 0., t770ori);
	         		}
				else if (campo.getValore().equals("                "))
				{
					// A value of sixteen spaces reports 1023 at only severity 4 and is not stored.
					rc = Diagnostici.DIA(rc, 4, BS(2), "1023", chiaveusata + campo.getNumModello(), "", "", 0., t770ori);//presenza di bande
	      			}
   			    else if (Util.detectLowValueChars(campo.getValore()))
				{
					rc = Diagnostici.DIA(rc, 16, BS(2), "1094", chiaveusata + campo.getNumModello(), campo.getValore(), "", 0., t770ori);//presenza di low values
	      			}
				else
				{
				//arrivo qui solo se non ci sono diagnostici bloccanti e il campo non e' blank
	      			rc = Util.aggRc(rc, casoANPR(chiaveusata +campo.getNumModello(), campo));
					// Each caso acts only on its own format codes, so at most one stores the
					// field; their codes are combined into rc in turn.
					rc = Util.aggRc(rc, casoCB(chiaveusata +campo.getNumModello(), campo, t770ori));
					rc = Util.aggRc(rc, casoCBx(chiaveusata +campo.getNumModello(), campo, t770ori));
					rc = Util.aggRc(rc, casoCFPI(chiaveusata +campo.getNumModello(), campo, t770ori));
    				rc = Util.aggRc(rc, casoDT(chiaveusata +campo.getNumModello(), campo, t770ori));
  					rc = Util.aggRc(rc, casoDN(chiaveusata +campo.getNumModello(), campo, t770ori));
   					rc = Util.aggRc(rc, casoDA(chiaveusata +campo.getNumModello(), campo, t770ori));
  					rc = Util.aggRc(rc, casoDx(chiaveusata +campo.getNumModello(), campo, t770ori));
   					rc = Util.aggRc(rc, casoNU(chiaveusata +campo.getNumModello(), campo, t770ori));
    				rc = Util.aggRc(rc, casoNP(chiaveusata +campo.getNumModello(), campo, t770ori));
    				rc = Util.aggRc(rc, casoPC(chiaveusata +campo.getNumModello(), campo, t770ori));
   					rc = Util.aggRc(rc, casoQU(chiaveusata +campo.getNumModello(), campo, t770ori));
    				rc = Util.aggRc(rc, casoNx(chiaveusata +campo.getNumModello(), campo, t770ori));
				}
			}
			else conta++;//il campo e' tutto blanks lo incremento
			// A fresh Campo per slot is required because a caso method may have added the previous
			// instance to the dichiarazione; reusing it would overwrite the stored field.
			campo = new Campo();
		}//for

		return rc;
	}

	/**
	 * The resource name is TIPO_MODELLO, ANNO and _reca.res concatenated; riempiRecordB and
	 * riempiRecordZ use _recb and _recz.
	 */
	public void riempiRecordA()
	throws FileNotFoundException, IOException
	{recordA.load(TIPO_MODELLO + ANNO + "_reca" + ".res");}

	public void riempiRecordB()
	throws FileNotFoundException, IOException
	{recordB.load(TIPO_MODELLO + ANNO + "_recb" + ".res");}

	public void riempiRecordZ()
	throws FileNotFoundException, IOException
	{recordZ.load(TIPO_MODELLO + ANNO + "_recz" + ".res");}

	public String S(String chiave)
	{return getDichiarazione().prendiValoreCampo(chiave);}

	/**
	 * Each Vincoli result is a fixed-layout string: characters 0-3 are the diagnostic code, 4-19
	 * and 20-35 are two parameters, and 36-51 hold an optional amount that defaults to 0 when
	 * blank. Each entry is reported with rc 0 and DIA's result is discarded, so the caller
	 * combines coddiag itself.
	 */
	private void scriviListaDiagnostici(String codiceFornitura, String key2M, Vector vtemp, int coddiag, String valcampo)
	{
		String rec,nomecodice,p1,p2;
		double ipot;

		for (Enumeration e  = vtemp.elements(); e.hasMoreElements(); )
		{
		    rec = (String) e.nextElement();
			nomecodice = rec.substring(0,4);
			p1 = rec.substring(4,20);
			p2 = rec.substring(20,36);
			ipot = 0.;
			String ti = rec.substring(36,52).trim();
			if (ti.length() != 0) ipot = Util.valoreDouble(rec.substring(36,52));
			Diagnostici.DIA(0,coddiag,codiceFornitura, nomecodice,key2M,p1,p2,ipot, valcampo);

			// In IMPORT mode the failing field is removed from the dichiarazione, once for each
			// entry.
			if (BaseTelem.currentSystem == BaseTelem.IMPORT)
				getDichiarazione().eliminaCampo(new Campo(key2M, null));
		}
	}

	/**
	 * Replaces the store; passing null makes the next getDichiarazione call create an empty one.
	 */
	public void setDichiarazione(Dichiarazione dichiarazione)
	{dich = dichiarazione;}

	public void setFlagConferma(boolean newFlagConferma)
	{flagConferma = newFlagConferma;}

	public void setMaxQuadri(Globali gg)
	{maxQuadri = gg;}

	public void setRecordA(RecordParser recordA)
	{this.recordA = recordA;}

	public void setRecordB(RecordParser recordB)
	{this.recordB = recordB;}

	public void setRecordZ(RecordParser recordZ)
	{this.recordZ = recordZ;}

	public void setVarGlob(Globali varGlob)
	{this.varGlob = varGlob;}

	/**
	 * Record Z accessors, unlike the A and B ones, neither trim nor catch: ZI throws on padded or
	 * non-numeric text.
	 */
	public double ZD(int chiave)
	{return Util.valoreDouble(recordZ.prendiValore(chiave));}

	public int ZI(int chiave)
	{return Integer.parseInt(recordZ.prendiValore(chiave));}

	public String ZS(int chiave)
	{ return recordZ.prendiValore(chiave); }
}
