package zallavo.IDTE.generale2005;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Util;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The top table is keyed by quadro. Each quadro is keyed by module, and each module by a field key
 * of riga (3 characters) plus colonna (3), holding string values. The full field key has 16
 * characters: quadro 2, riga 3, colonna 3, module 8.
 */
public class Dichiarazione extends DicElement {
	protected String fieldFlagsTelem = "";

	public Dichiarazione() {
		super();
	}

	public Dichiarazione(Hashtable dizionario) {
		// The given table itself becomes the top level, and later changes through this object
		// change it too.
		this.subElements = dizionario;
	}

	public void addElementSort(Object campo) {
		addField((Campo) campo);
	}

	/**
	 * Metodo che conta quanti elementi di un array sono presenti nella
	 * dichiarazione
	 * @param elementi gli elementi da cercare
	 * @return il numero di elementi
	 **/
	public int contaValorizzati(String[] elementi) {
		int contatore;

		for (int i = contatore = 0; i < elementi.length; i++) {
			if (esisteCampo(elementi[i])) {
				contatore++;
			}
		}
		return contatore;
	}

	/**
	 * First : get the first element, then iterate through the rest
	 * Elenco quadri-modulo-campi-valori
	 * @return : the elements
	 ***/
	public Enumeration elementi() {
		return new DicEnumerator(this);
	}

	public Enumeration elements() {
		return new DicEnumerator(this);
	}

	/**
	 * Metodo che elimina un campo dal dizionario principale
	 * @param campo il campo da eliminare
	 **/
	public void eliminaCampo(Campo campo) {
		removeField(campo);
	}

	/**
	 * Metodo che elimina un quadro dal dizionario principale
	 * @param chiave il nome del quadro da eliminare
	 **/
	public void eliminaQuadro(String chiave) {
		subElements.remove(chiave);
	}
	/**
	 * Metodo che elimina un quadro-modulo dal dizionario principale
	 * @param chiave il codice del quadro e del modulo da eliminare
	 **/
	public void eliminaQuadroModulo(String chiave) {
		// Key layout: quadro in characters 0-2, module in 2-10. A shorter key throws
		// StringIndexOutOfBoundsException.
		eliminaQuadroModulo(
			chiave.substring(0, 2),
			chiave.substring(2, 10));
	}

	/** 
	 * Metodo che elimina un quadro e un modulo dal dizionario principale
	 * @param quadro il nome del quadro da eliminare
	 * @param modulo il nome del modulo da eliminare
	 **/
	public void eliminaQuadroModulo(String quadro, String modulo) {
		DicQuadro dizQuadro;

		dizQuadro = (DicQuadro) getSubElement(quadro);
		if (dizQuadro != null) {
			if (dizQuadro.removeSubElement(modulo)) {
				removeSubElement(quadro);
			}
		}
	}
	/**
	 * 
	 * Metodo che elimina i campi di un quadro-modulo-riga dal dizionario principale
	 * @param chiave il codice del quadro, del modulo e della riga
	 **/
	public void eliminaQuadroModuloRiga(String chiave) {
		eliminaQuadroModuloRiga(
			chiave.substring(0, 2),
			chiave.substring(2, 10),
			chiave.substring(10, 13));
	}
	/**
	 * 
	 * Metodo che elimina i campi di un quadro-modulo-riga dal dizionario principale
	 * @param quadro il nome del quadro
	 * @param modulo il modulo
	 * @param riga la riga
	 **/
	public void eliminaQuadroModuloRiga(
		String quadro,
		String modulo,
		String riga) {
		DicQuadro dizQuadro;
		DicModulo dizModulo;
		Enumeration chiavi;
		String chiave;

		dizQuadro = (DicQuadro) getSubElement(quadro);
		if (dizQuadro == null) {
			return;
		}
		dizModulo = (DicModulo) dizQuadro.getSubElement(modulo);
		if (dizModulo == null) {
			return;
		}

		for (chiavi = dizModulo.subKeys(); chiavi.hasMoreElements();) {
			chiave = (String) chiavi.nextElement();
			// The row is the first three characters of the field key, and the rest is the column.
			if (chiave.substring(0, 3).equals(riga)) {
				removeField(
					new Campo(
						quadro,
						riga,
						chiave.substring(3),
						modulo,
						null));
			}
		}
	}

	/**
	 * Metodo che elimina un quadro e una riga dal dizionario principale
	 * @param chiave la chiave col nome di quadro e riga da eliminare
	 **/
	public void eliminaQuadroRiga(String chiave) {
		eliminaQuadroRiga(chiave.substring(0, 2), chiave.substring(2, 5));
	}

	/**
	 * Metodo che elimina i campi di un quadro-riga dal dizionario principale
	 * @param quadro il nome del quadro
	 * @param riga la riga
	 **/
	public void eliminaQuadroRiga(String quadro, String riga) {
		Enumeration chiaviModuli, chiaviCampi;
		String modulo, chiave;
		DicQuadro dizQuadro;
		DicModulo dizModulo;

		dizQuadro = (DicQuadro) getSubElement(quadro);
		if (dizQuadro == null) {
			return;
		}

		for (chiaviModuli = dizQuadro.subKeys();
			chiaviModuli.hasMoreElements();
			) {
			modulo = (String) chiaviModuli.nextElement();
			dizModulo = (DicModulo) dizQuadro.getSubElement(modulo);
			for (chiaviCampi = dizModulo.subKeys();
				chiaviCampi.hasMoreElements();
				) {
				chiave = (String) chiaviCampi.nextElement();
				if (chiave.substring(0, 3).equals(riga)) {
					removeField(
						new Campo(
							quadro,
							riga,
							chiave.substring(3),
							modulo,
							null));
				}
			}
		}
	}

	/**
	 * Metodo che elimina una colonna di un quadro-riga dal dizionario principale
	 * @param chiave la chiave col nome di quadro, riga e colonna da eliminare
	 **/
	public void eliminaQuadroRigaColonna(String chiave) {
		eliminaQuadroRigaColonna(
			chiave.substring(0, 2),
			chiave.substring(2, 5),
			chiave.substring(5, 8));
	}

	/**
	 * Metodo che elimina una colonna di un quadro-riga dal dizionario principale
	 * @param quadro il quadro del campo
	 * @param riga il numero di riga del campo
	 * @param colonna il numero di colonna del campo
	 **/
	public void eliminaQuadroRigaColonna(
		String quadro,
		String riga,
		String colonna) {
		Enumeration chiaviModuli;
		String modulo;
		DicQuadro dizQuadro;

		dizQuadro = (DicQuadro) getSubElement(quadro);
		if (dizQuadro == null) {
			return;
		}

		for (chiaviModuli = dizQuadro.subKeys();
			chiaviModuli.hasMoreElements();
			) {
			modulo = (String) chiaviModuli.nextElement();
			removeField(new Campo(quadro, riga, colonna, modulo));
		}
	}
	/**
	 * Metodo che cerca se esiste almeno un campo di una riga all'interno di un quadro, modello e colonna
	 * @param nomeQuadro il nome del quadro in cui cercare
	 * @param modello il numero del modello in cui cercare
	 * @param colonne le colonne in cui cercare
	 * @param riga la riga che contiene le colonne di cui si vuole vedere se esiste almeno un campo
	 * @return true se esiste almeno un campo della riga, false altrimenti
	 **/
	public boolean esisteAlmenoUnCampo(
		String nomeQuadro,
		String modello,
		String[] colonne,
		String riga) {
		int numCol;

		for (numCol = 0; numCol < colonne.length; numCol++) {
			if (esisteCampo(nomeQuadro, modello, colonne[numCol], riga)) {
				return true;
			}
		}

		return false;
	}
	/**
	 * Metodo che ricerca un campo
	 * @param campo il campo da cercare
	 * @return true se il campo e' presente, false altrimenti
	 **/
	public boolean esisteCampo(Campo campo) {
		if (getField(campo) == null) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Metodo che cerca un campo all'interno della dichiarazione
	 * @param chiave il codice del campo da cercare
	 * @return true se il campo esiste, false altrimenti
	 **/
	public boolean esisteCampo(String chiave) {
		// The key must be at least 16 characters, in the order quadro, riga, colonna, module.
		return (esisteCampo(
			new Campo(
				chiave.substring(0, 2),
				chiave.substring(2, 5),
				chiave.substring(5, 8),
				chiave.substring(8, 16))));
	}
	/**
	 * Metodo che cerca un campo all'interno della dichiarazione
	 * @param quadro il quadro a cui si riferisce il campo
	 * @param numModulo il modello
	 * @param colonna la colonna
	 * @param riga la riga
	 * @return true se il campo esiste, false altrimenti
	 **/
	public boolean esisteCampo(
		String quadro,
		String numModulo,
		String colonna,
		String riga) {
		return (
			esisteCampo(new Campo(quadro, numModulo, colonna, riga)));
	}
	/**
	 * Metodo che ricerca se esiste un modulo
	 * @param numModulo il numero del modulo
	 * @return true se il modulo esiste e false altrimenti
	 **/
	public boolean esisteModulo(String numModulo) {
		Enumeration quadri;

		for (quadri = subElements.elements(); quadri.hasMoreElements();) {
			if (((DicQuadro) quadri.nextElement()).esisteModulo(numModulo)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Metodo che cerca se esistono o meno tutti i campi
	 * @param quadro il quadro in cui cercare
	 * @param modello il modello in cui cercare
	 * @param colonne le colonne in cui cercare
	 * @param riga la riga in cui cercare
	 * @param esistenza se devono esistere o meno i campi
	 * @return false se trova un campo non corrispondente, true altrimenti
	 **/
	public boolean esistenzaTuttiCampi(
		String quadro,
		String modello,
		String[] colonne,
		String riga,
		boolean esistenza) {
		for (int numCol = 0; numCol < colonne.length; numCol++) {
			if (esistenza && !esisteCampo(quadro, modello, colonne[numCol], riga)) {
				return false;
			}
			if (!esistenza && esisteCampo(quadro, modello, colonne[numCol], riga)) {
				return false;
			}
		}

		return true;
	}
	/** 
	 * Metodo che cerca se esiste o meno un quadro
	 * @param quadro il quadro da cercare
	 * @return true se trova un quadro, false altrimenti
	 **/
	public boolean esisteQuadro(String quadro) {
		return this.containsSubKey(quadro);
	}
	/**
	 * 
	 * Metodo che cerca se esiste un certo modulo all'interno di un quadro
	 * @param chiave il codice del quadro e del modulo
	 * @return true se il modulo esiste nel quadro, false altrimenti
	 **/
	public boolean esisteQuadroModulo(String chiave) {
		return (
			esisteQuadroModulo(chiave.substring(0, 2), chiave.substring(2, 10)));
	}
	/**
	 * 
	 * Metodo che cerca se esiste un certo modulo all'interno di un quadro
	 * @param quadro il nome del quadro in cui cercare
	 * @param modulo il modulo da cercare
	 * @return true se il modulo esiste nel quadro, false altrimenti
	 **/
	public boolean esisteQuadroModulo(String quadro, String modulo) {
		DicQuadro dicQuadro = (DicQuadro) getSubElement(quadro);
		return (dicQuadro != null) ? dicQuadro.esisteModulo(modulo) : false;
	}
	/**
	 * 
	 * Metodo che cerca se esiste una riga all'interno di un quadro
	 * @param chiave il codice del quadro e della riga
	 * @return true se la riga esiste nel quadro, false altrimenti
	 **/
	public boolean esisteQuadroRiga(String chiave) {
		return (esisteQuadroRiga(chiave.substring(0, 2), chiave.substring(2, 5)));
	}
	/**
	 * 
	 * Metodo che cerca se esiste una riga all'interno di un quadro
	 * @param quadro il nome del quadro in cui cercare
	 * @param riga la riga da cercare
	 * @return true se la riga esiste nel quadro, false altrimenti
	 **/
	public boolean esisteQuadroRiga(String quadro, String riga) {
		Enumeration chiaviModulo, chiaviRigaColonna;
		DicQuadro dicQuadro;
		DicModulo dicModulo;

		dicQuadro = (DicQuadro) getSubElement(quadro);
		if (dicQuadro == null) {
			return false;
		}

		for (chiaviModulo = dicQuadro.subElements();
			chiaviModulo.hasMoreElements();
			) {
			dicModulo = (DicModulo) chiaviModulo.nextElement();
			for (chiaviRigaColonna = dicModulo.subKeys();
				chiaviRigaColonna.hasMoreElements();
				) {
				if (((String) chiaviRigaColonna.nextElement()).substring(
					0,
					3).equals(
						riga)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 
	 * Metodo che cerca se esiste una  riga all'interno di un quadro-modulo
	 * @param chiave il codice del quadro, della riga e del modulo
	 * @return true se quadro riga modello esiste
	 **/
	public boolean esisteQuadroRigaModello(String chiave) {
		return (
			esisteQuadroRigaModello(
				chiave.substring(0, 2),
				chiave.substring(2, 5),
				chiave.substring(5, 13)));
	}
	/**
	 * 
	 * Metodo che cerca se esiste una  riga all'interno di un quadro-modulo
	 * @param quadro il nome del quadro in cui cercare
	 * @param riga la riga da cercare
	 * @param modello il modello in cui cercare
	 * @return true se quadro riga modello esiste
	 **/
	public boolean esisteQuadroRigaModello(
		String quadro,
		String riga,
		String modello) {
		DicQuadro dicQuadro;
		DicModulo dicModulo;
		Enumeration chiaviRigaColonna;

		dicQuadro = (DicQuadro) getSubElement(quadro);
		if (dicQuadro == null) {
			return false;
		}
		dicModulo = (DicModulo) dicQuadro.getSubElement(modello);
		if (dicModulo == null) {
			return false;
		}

		for (chiaviRigaColonna = dicModulo.subKeys();
			chiaviRigaColonna.hasMoreElements();
			) {
			if (((String) chiaviRigaColonna.nextElement()).substring(
				0,
				3).equals(
					riga)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Metodo che ricerca il primo modulo
	 * @return il primo modulo trovato
	 **/
	public int firstModulo() {
		Enumeration quadri, moduli;
		DicQuadro dicQuadro;
		String chiave;
		int appoggio, primoModulo;

		// Module keys must be numeric strings, or parseInt throws. When quadri exist but none
		// holds a module, this starting value 99999999 is returned.
		primoModulo = 99999999;

		if (subElements.isEmpty()) {
			return 0;
		}

		for (quadri = subElements.elements(); quadri.hasMoreElements();) {
			dicQuadro = (DicQuadro) quadri.nextElement();
			for (moduli = dicQuadro.subKeys(); moduli.hasMoreElements();) {
				chiave = (String) moduli.nextElement();
				// Module keys are compared as integers, so "00000010" ranks above "00000009".
				appoggio = Integer.parseInt(chiave);
				if (appoggio < primoModulo) {
					primoModulo = appoggio;
				}
			}
		}
		return primoModulo;
	}

	public String getFlagsTelem() {
		return fieldFlagsTelem;
	}
	/** 
	 * Ritorna il quadro richiesto
	 * @param pQuadro il quadro da cercare
	 * @return il quadro
	 **/
	public DicQuadro getQuadro(String pQuadro) {
		return (DicQuadro) getSubElement(pQuadro);
	}
	/**
	 * The top level is keyed by the quadro code of the field.
	 */
	protected String getSubKeyFrom(Campo campo) {
		return campo.getQuadro();
	}

	protected boolean hasFieldValues() {
		return false;
	}
	/** 
	 * Metodo che ricerca l'ultimo modulo
	 * @return l'ultimo modulo trovato
	 **/
	public int maxModuli() {
		Enumeration quadri, moduli;
		DicQuadro modelli;
		String chiave;
		int appoggio, ultimoModulo;

		ultimoModulo = 0;

		if (subElements.isEmpty()) {
			return 0;
		}

		for (quadri = subElements(); quadri.hasMoreElements();) {
			modelli = (DicQuadro) quadri.nextElement();
			for (moduli = modelli.subKeys(); moduli.hasMoreElements();) {
				chiave = (String) moduli.nextElement();
				appoggio = Integer.parseInt(chiave);
				if (appoggio > ultimoModulo) {
					ultimoModulo = appoggio;
				}
			}
		}
		return ultimoModulo;
	}
	/** 
	 * Metodo che ricerca l'ultimo modulo di un quadro
	 * @param quadro il quadro in cui cercare
	 * @return l'ultimo modulo trovato
	 **/
	public int maxModuliDaQuadro(String quadro) {
		Enumeration moduli;
		String modulo;
		int ultimoModulo;
		DicQuadro dicQuadro;

		ultimoModulo = 0;
		
		if (subElements.isEmpty()) {
			return 0;
		}

		dicQuadro = (DicQuadro) getSubElement(quadro);
		if (dicQuadro == null) {
			return 0;
		}

		for (moduli = dicQuadro.subKeys(); moduli.hasMoreElements();) {
			modulo = (String) moduli.nextElement();
			// Compared as integers. A non-numeric module key throws NumberFormatException.
			if (Integer.parseInt(modulo) > ultimoModulo) {
				ultimoModulo = Integer.parseInt(modulo);
			}
		}
		return ultimoModulo;
	}
	/** 
	 * Metodo che calcola il numero dell'ultima riga di un modulo
	 * @param quadro il quadro in cui cercare
	 * @param modulo il modulo in cui cercare
	 * @return l'ultima riga del modulo
	 **/
	public int maxRigaDaQuadroModulo(String quadro, String modulo) {
		Enumeration righe;
		DicQuadro dicQuadro;
		DicModulo dicModulo;
		String riga;
		int maxRiga;

		maxRiga = 0;

		if (subElements.isEmpty()) {
			return 0;
		}

		dicQuadro = (DicQuadro) getSubElement(quadro);
		if (dicQuadro == null) {
			return 0;
		}

		dicModulo = (DicModulo) dicQuadro.getSubElement(modulo);
		if (dicModulo == null) {
			return 0;
		}

		for (righe = dicModulo.subKeys(); righe.hasMoreElements();) {
			// The row is the first three characters of the field key and must be numeric.
			riga = ((String) righe.nextElement()).substring(0, 3);
			if (Integer.parseInt(riga) > maxRiga) {
				maxRiga = Integer.parseInt(riga);
			}
		}
		return maxRiga;
	}
	protected Object newSubElement() {
		return new DicQuadro();
	}
	/**
	 * Metodo che ordina le righe del modulo per colonna e riga progressiva
	 * @param quadro il quadro in cui cercare
	 * @param primaRiga la prima riga da cui cercare
	 * @param ultimaRiga l'ultima riga in cui cercare
	 * @param colonne le colonne in cui cercare
	 **/
	public void ottimizzaRigheInLista(
		String quadro,
		int primaRiga,
		int ultimaRiga,
		String[] colonne) {
		Vector campiQuadro;
		Vector vettRighe;
		Campo campoVett[];
		int i, k;
		String numColonna;
		int numRiga, numColonnaInt, righeTotaliDaScrivere;
		int rigaInTabella;
		String nomeQuadroRigaColonna;

		vettRighe = new Vector();

		campoVett = new Campo[colonne.length];

		// Rows of the range per module. Group j is rewritten at row primaRiga + j %
		// righeTotaliDaScrivere of module j / righeTotaliDaScrivere + 1. Example: rows 1-3 with
		// five filled row groups fill rows 1-3 of module 1 and rows 1-2 of module 2.
		righeTotaliDaScrivere = ultimaRiga - primaRiga + 1;

		i = 0;
		do {
			i++;
			// Modules are scanned as 1, 2, 3 and so on. The first module number with no field at
			// all ends the scan, so fields in later modules are never moved. Sorting keeps rows in
			// ascending order inside each module.
			campiQuadro = ricavaCampi(quadro, null, null, Util.formNum(8, i), true);
			if (campiQuadro.isEmpty()) {
				int j = 0;
				//ricerca arrivata alla fine
				for (j = 0; j < campoVett.length; j++) {
					// The last pending group is kept only if it holds at least one field.
					if (campoVett[j] != null) {
						vettRighe.addElement(campoVett);
						break;
					}
				}
				//Inserisco ora i campo vari nel dizionario
				for (j = 0; j < vettRighe.size(); j++) {
					Campo[] vettC = (Campo[]) vettRighe.elementAt(j);
					for (k = 0; k < vettC.length; k++) {
						if (vettC[k] != null) {
							nomeQuadroRigaColonna =
								quadro
									+ Util.formNum(3, primaRiga + (j % righeTotaliDaScrivere))
									+ Util.formNum(3, colonne[k])
									+ Util.formNum(8, j / righeTotaliDaScrivere + 1);
							scriviValoreCampo(
								nomeQuadroRigaColonna,
								vettC[k].getValore());
						}
					}
				}
				break;
			}
			// Reset for each module, so the first matching field of a new module always starts a
			// new group.
			rigaInTabella = -1; //Mi permette di verificare se e' cambiata la riga
			//Costruisco un array di Campi
			for (int z = 0; z < campiQuadro.size(); z++) {
				Campo c = (Campo) campiQuadro.elementAt(z);
				numRiga = Integer.parseInt(c.getRiga());
				// Fields outside the row range, or in a column not listed, stay where they are.
				if (numRiga >= primaRiga && numRiga <= ultimaRiga) {
					numColonna = c.getColonna();
					numColonnaInt = -1;
					for (int x = 0; x < colonne.length; x++) {
						if (colonne[x].equals(numColonna)) {
							numColonnaInt = x;
						}
					}
					if (numColonnaInt != -1) {
						if (numRiga > rigaInTabella) {
							// The current group is saved only if not empty. A fresh array replaces
							// it, so groups already saved are not changed.
							for (int x = 0; x < campoVett.length; x++) {
								if (campoVett[x] != null){
									vettRighe.addElement(campoVett);
									break;
								}
							}
							campoVett = new Campo[colonne.length];
							rigaInTabella = numRiga;
						}
						campoVett[numColonnaInt] = c;
						// Moved fields are deleted now and written back only after the scan ends.
						eliminaCampo(c);
					}
				}
			}
		} while (true);
	}
	/**
	 * Metodo che ricerca il valore di un campo
	 * @param campo il campo di cui si vuole cercare il valore
	 * @return il valore del campo
	 **/
	public String prendiValoreCampo(Campo campo) {
		String valore = getField(campo);
		if (valore == null) {
			// An absent field reads as "0", so callers cannot tell a missing field from a stored
			// "0".
			return "0";
		}
		return valore;
	}
	/**
	 * Metodo che ricerca il valore di un campo
	 * @param chiave il codice del campo
	 * @return il valore del campo
	 **/
	public String prendiValoreCampo(String chiave) {
		return prendiValoreCampo(new Campo(chiave,null));
	}

	/**
	 * Each key swap is repeated on v, so the fields end in the same order as their keys.
	 */
	private static void quickSort(CollationKey[] a, int lo0, int hi0, Vector v) {
		int lo = lo0;
		int hi = hi0;
		CollationKey mid;
		if (hi0 > lo0) {
			// The pivot key is taken before any swap, so later moves do not change it.
			mid = a[(lo0 + hi0) / 2];
			while (lo <= hi) {
				while ((lo < hi0) && (a[lo].compareTo(mid) < 0)) {
					++lo;
				}
				while ((hi > lo0) && a[hi].compareTo(mid) > 0) {
					--hi;
				}
				if (lo <= hi) {
					swap(a, lo, hi, v);
					++lo;
					--hi;
				}
			}
			if (lo0 < hi) {
				quickSort(a, lo0, hi, v);
			}
			if (lo < hi0) {
				quickSort(a, lo, hi0, v);
			}
		}
	}

	/**
	 * Metodo che ricaca campi in base ai parametri
	 * @param quadro il nome del quadro in cui cercare
	 * @param modulo il nome del modulo in cui cercare
	 * @param colonna il nome della colonna in cui cercare
	 * @param riga il nome della riga in cui cercare
	 * @return i campi trovati
	 **/
	public Vector ricavaCampi(
		String quadro,
		String modulo,
		String colonna,
		String riga) {
		return ricavaCampi(quadro, modulo, colonna, riga, false);
	}
	/**
	 * Metodo che ricaca campi in base ai parametri
	 * @param quadro il nome del quadro in cui cercare
	 * @param modulo il nome del modulo in cui cercare
	 * @param colonna il nome della colonna in cui cercare
	 * @param riga il nome della riga in cui cercare
	 * @param ordina se riordinare il vettore dei campi o meno
	 * @return i campi trovati
	 **/
	public Vector ricavaCampi(
		String quadro,
		String modulo,
		String colonna,
		String riga,
		boolean ordina) {
		Vector vCampi = new Vector();


		// Unspecified parts become '?' runs as wide as their place in the key: 2 for the first
		// argument, 3 for the second and third, 8 for the fourth.
		if (quadro == null) {
			quadro = "??";
		}
		if (modulo == null) {
			modulo = "???";
		}
		if (colonna == null) {
			colonna = "???";
		}
		if (riga == null) {
			riga = "????????";
		}

		searchForFields(new Campo(quadro, modulo, colonna, riga, ""), vCampi, "");

		// The sort runs only after the search has collected every match.
		if(ordina) sort(vCampi);
		
		return vCampi;
	}
	/**
	 * Metodo che ricerca il contenuto di un quadro
	 * @param quadro il nome del quadro in cui cercare
	 * @return i campi cercato
	 **/
	public Vector ricavaCampoDaQuadro(String quadro) {
		Vector vettCampo = new Vector();
		DicQuadro dizQuadro;
		DicModulo dizModulo;
		Enumeration moduli, campi;
		String modulo, chiave, valore;

		dizQuadro = (DicQuadro) getSubElement(quadro);
		if (dizQuadro == null) {
			return vettCampo;
		}

		//Con questo ciclo esamino tutti i moduli del quadro
		for (moduli = dizQuadro.subKeys(); moduli.hasMoreElements();) {
			modulo = (String) moduli.nextElement();
			dizModulo = (DicModulo) dizQuadro.getSubElement(modulo);
			//In questo ciclo memorizzo i campi
			for (campi = dizModulo.subKeys(); campi.hasMoreElements();) {
				chiave = (String) campi.nextElement();
				valore = (String) dizModulo.getSubElement(chiave);
				vettCampo.addElement(
					new Campo(
						quadro,
						chiave.substring(0, 3),
						chiave.substring(3, 6),
						modulo,
						valore));
			}
		}
		return vettCampo;
	}
	/** 
	 * Metodo che ricerca la lista di moduli inseriti dentro un quadro
	 * @param quadro il nome del quadro in cui cercare
	 * @return i moduli all'interno del quadro
	 **/
	public Vector ricavaModuliDaQuadro(String quadro) {
		Vector vModuli;
		Enumeration moduli;
		DicQuadro dizQuadro;

		vModuli = new Vector();
		dizQuadro = (DicQuadro) getSubElement(quadro);
		if (dizQuadro == null) {
			return vModuli;
		}

		for (moduli = dizQuadro.subKeys(); moduli.hasMoreElements();) {
			vModuli.addElement(moduli.nextElement());
		}
		//Ora ordino l'array dei moduli
		boolean continua = true;
		// Bubble sort on the numeric value of the module keys. It stops after a pass with no swap,
		// so "00000009" comes before "00000010".
		while (continua && (vModuli.size() > 1)) {
			continua = false;
			for (int i = 0; i < (vModuli.size() - 1); i++) {
				if (Integer
					.parseInt((String) vModuli.elementAt(i))
					> Integer.parseInt(
						(String) vModuli.elementAt(i + 1))) {
					Object tempObj = vModuli.elementAt(i);
					vModuli.setElementAt(vModuli.elementAt(i + 1), i);
					vModuli.setElementAt(tempObj, i + 1);
					continua = true;
				}
			}
		}
		return vModuli;
	}
	/**
	 * 
	 * Metodo che ricerca la lista di quadri inseriti nella dichiarazione
	 * @return i quadri all'interno della dichiarazione
	 **/
	public Vector ricavaQuadri() {
		Vector vQuadri = new Vector();
		Enumeration quadri;

		for (quadri = subKeys(); quadri.hasMoreElements();) {
			vQuadri.addElement(quadri.nextElement());
		}
		return vQuadri;
	}
	/** 
	 * 
	 * Metodo che ricerca i moduli che contengono una certa riga
	 * @param chiave il numero del quadro e della riga
	 * @return i moduli che contengono la riga
	 **/
	public Vector ricavaValoreDaQuadroRiga(String chiave) {
		return ricavaValoreDaQuadroRiga(
			chiave.substring(0, 2),
			chiave.substring(2, 5));
	}

	/**
	 * 
	 * Metodo che ricerca i moduli che contengono una certa riga
	 * @param quadro il quadro a cui appartiene la riga
	 * @param riga la riga che fa parte del quadro
	 * @return i moduli che contengono la riga
	 **/
	public Vector ricavaValoreDaQuadroRiga(String quadro, String riga) {
		DicQuadro dicQuadro;
		Vector posizioniQuadri = new Vector();
		String modulo, chiave, numRiga;
		DicModulo dicModulo;
		Enumeration moduli, righe;
		String valore;

		dicQuadro = (DicQuadro) getSubElement(quadro);
		if (dicQuadro == null) {
			return posizioniQuadri;
		}

		//Con questo ciclo esamino tutti i moduli del quadro
		for (moduli = dicQuadro.subKeys(); moduli.hasMoreElements();) {
			modulo = (String) moduli.nextElement();
			dicModulo = (DicModulo) dicQuadro.getSubElement(modulo);
			//In questo ciclo memorizzo i campi
			for (righe = dicModulo.subKeys(); righe.hasMoreElements();) {
				chiave = (String) righe.nextElement();
				numRiga = chiave.substring(0, 3);
				if (numRiga.equals(riga)) {
					valore = (String) dicModulo.getSubElement(chiave);
					// Each entry is the module key followed directly by the value, with no
					// separator. Example: "00000002" and "150" give "00000002150".
					posizioniQuadri.addElement(modulo + valore);
				}
			}
		}
		return posizioniQuadri;
	}
	/** 
	 * Metodo che ricerca i moduli che contengono una certa riga,colonna
	 * @param chiave il numero del quadro,riga, e colonna
	 * @return i moduli che contengono la riga
	 **/
	public Vector ricavaValoreDaQuadroRigaCol(String chiave) {
		return ricavaValoreDaQuadroRigaCol(
			chiave.substring(0, 2),
			chiave.substring(2, 5),
			chiave.substring(5, 8));
	}
	/** 
	 * Metodo che ricerca i moduli che contengono una certa riga,colonna
	 * @param quadro il quadro della riga,e colonna da cercare
	 * @param riga la riga
	 * @param colonna la colonna
	 * @return i moduli che contengono la riga
	 **/
	public Vector ricavaValoreDaQuadroRigaCol(
		String quadro,
		String riga,
		String colonna) {
		Vector posizioniQuadri = new Vector();
		String modulo, valore;
		DicModulo dicModulo;
		DicQuadro dicQuadro;
		Enumeration moduli;

		dicQuadro = (DicQuadro) getSubElement(quadro);
		if (dicQuadro == null) {
			return posizioniQuadri;
		}

		//Con questo ciclo esamino tutti i moduli del quadro
		for (moduli = dicQuadro.subKeys(); moduli.hasMoreElements();) {
			modulo = (String) moduli.nextElement();
			dicModulo = (DicModulo) dicQuadro.getSubElement(modulo);
			// The field key is the 3-character row followed by the 3-character column.
			valore = (String) dicModulo.getSubElement(riga + colonna);
			if (valore != null) {
				posizioniQuadri.addElement(modulo + valore);
			}
		}
		return posizioniQuadri;
	}
	/**
	 * Metodo che ricerca i valori semplici
	 * @param quadro il nome del quadro in cui cercare
	 * @param modulo il nome del modulo in cui cercare
	 * @param colonna il nome della colonna in cui cercare
	 * @param riga il nome della riga in cui cercare
	 * @return i valori cercati
	 **/
	public Vector ricavaValoriCampi(
		String quadro,
		String modulo,
		String colonna,
		String riga) {
		Vector vValori = new Vector();

		if (quadro == null) {
			quadro = "??";
		}
		if (modulo == null) {
			modulo = "???";
		}
		if (colonna == null) {
			colonna = "???";
		}
		if (riga == null) {
			riga = "????????";
		}

		searchForFieldValues(
			new Campo(quadro, modulo, colonna, riga, ""),
			vValori);
		return vValori;
	}
	/** 
	 * 
	 * Metodo che ricerca i valori distinti di una certa riga,colonna
	 * @param chiave il numero del quadro,riga, e colonna
	 * @return i valori distinti trovati
	 **/
	public Vector ricavaValoriDiversiDaQuadroRigaCol(String chiave) {
		return ricavaValoriDiversiDaQuadroRigaCol(
			chiave.substring(0, 2),
			chiave.substring(2, 5),
			chiave.substring(5, 8));
	}

	/**
	 * 
	 * Metodo che ricerca i valori distinti di una certa riga,colonna
	 * @param quadro il quadro della riga,e colonna da cercare
	 * @param riga la riga
	 * @param colonna la colonna
	 * @return i valori distinti trovati
	 **/
	public Vector ricavaValoriDiversiDaQuadroRigaCol(
		String quadro,
		String riga,
		String colonna) {
		Vector posizioniQuadri = new Vector();
		String valore;
		DicModulo dicModulo;
		DicQuadro dicQuadro;
		Enumeration moduli;

		dicQuadro = (DicQuadro) getSubElement(quadro);
		if (dicQuadro == null) {
			return posizioniQuadri;
		}

		//Con questo ciclo esamino tutti i moduli del quadro
		for (moduli = dicQuadro.subKeys(); moduli.hasMoreElements();) {
			dicModulo = (DicModulo) dicQuadro.getSubElement((String) moduli.nextElement());
			valore = (String) dicModulo.getSubElement(riga + colonna);
			// Duplicates are found with equals, so "05" and "5" are both kept.
			if ((valore != null) && !posizioniQuadri.contains(valore)) {
				posizioniQuadri.addElement(valore);
			}
		}
		return posizioniQuadri;
	}
	/**
	 * Metodo che scrive un valore di un campo
	 * @param chiave la chiave del campo
	 * @param valore il valore del campo
	 * @return codice di stato di ritorno dell'operazione
	 ***/
	public int scriviValoreCampo(String chiave, double valore) {
		// Return codes: 0 means an existing non-zero value was replaced. 1 means the field was
		// absent or "0" and is now written. 2 means a zero was requested and there was nothing to
		// remove. 3 means a zero was requested and the field was removed.
		int statoRitorno = 0;

		if (valore == 0) {
			statoRitorno = 2; //Non devo scrivere un campo di numero 0
		}

		Campo campo;
		// The cast truncates the decimals, so 12.7 is stored as "12" and 0.5 is stored as "0" with
		// code 1.
		campo = new Campo(chiave, Long.toString((long) valore));
		String vecchioValore = prendiValoreCampo(campo);

		//Bisogna scrivere un NUMERO = 0
		if (statoRitorno == 2) {
			//Se ce n'era uno diverso da 0 allora lo elimino
			if (!vecchioValore.equals("0")) {
				eliminaCampo(campo);
				statoRitorno = 3;
			}
		} else {
			//Se è 0 allora il return code e' 1, altrimenti 0
			statoRitorno = vecchioValore.equals("0") ? 1 : 0;
			addField(campo);
		}

		return statoRitorno;
	}
	/**
	 * Metodo che scrive un valore di un campo
	 * @param chiave la chiave del campo
	 * @param valore il valore del campo
	 * @return codice di stato di ritorno dell'operazione
	 ***/
	public int scriviValoreCampo(String chiave, String valore) {
		int statoRitorno = 0;

		// A blank value always removes the field. Only in the ASSISTENZA and IMPORT systems does
		// an all-digit zero such as "000" also remove it. Elsewhere "000" is stored.
		if (valore.trim().length() == 0) {
			statoRitorno = 2; //Il campo deve essere eliminato se valore e' vuoto
		} else if (
			BaseTelem.currentSystem == BaseTelem.ASSISTENZA
				|| BaseTelem.currentSystem == BaseTelem.IMPORT
		) {
			// The untrimmed value is tested, so " 0" is not taken as zero here.
			if (Util.isNumericoAssoluto(valore) && Long.parseLong(valore) == 0) {
				statoRitorno = 2;
			}
		}
		Campo campo;
		campo = new Campo(chiave, valore);
		String vecchioValore = prendiValoreCampo(campo);

		if (statoRitorno == 2) {
			//Se ce n'era uno diverso da 0 allora lo elimino
			if (!vecchioValore.equals("0")) {
				eliminaCampo(campo);
				statoRitorno = 3;
			}
		} else {
			//Se è 0 allora il return code e' 1, altrimenti 0
			statoRitorno = (vecchioValore.equals("0") ? 1 : 0);
			addField(campo);
		}

		return statoRitorno;
	}
	public void setFlagsTelem(String pFlags) {
		fieldFlagsTelem = pFlags;
	}
	/**
	 * Metodo che ricerca la somma di righe all'interno di un quadro
	 * @param quadro il quadro in cui cercare
	 * @param riga la riga
	 * @param modulo il modulo
	 * @return il risultato della somma
	 **/
	public long sommaQuadroRigaModulo(
		String quadro,
		String riga,
		String modulo) {
		DicQuadro dicQuadro;
		DicModulo dicModulo;
		Enumeration chiaviRiga;
		String chiave;

		long sommaValori = 0;

		dicQuadro = (DicQuadro) getSubElement(quadro);
		if (dicQuadro == null) {
			return sommaValori;
		}

		dicModulo = (DicModulo) dicQuadro.getSubElement(modulo);
		if (dicModulo == null) {
			return sommaValori;
		}

		for (chiaviRiga = dicModulo.subKeys();
			chiaviRiga.hasMoreElements();
			) {
			chiave = (String) chiaviRiga.nextElement();
			if (chiave.substring(0, 3).equals(riga)) {
				// Adds every column of the row in the module. Each value must be integer text, or
				// parseLong throws.
				sommaValori +=
					Long.parseLong(
						(String) dicModulo.getSubElement(chiave));
			}
		}
		return sommaValori;
	}

	/**
	* Sort Vector v by the collator.
	*/
	public static void sort(Vector v) {
		if (v == null || v.size() <= 0)
			return;
		
		// The default-locale collator orders the concatenated key: quadro, module, row, column.
		Collator collator = Collator.getInstance();

		CollationKey[] keys = new CollationKey[v.size()];

		for (int i = 0; i < v.size(); i++) {
			Campo c = (Campo) v.elementAt(i);
				keys[i] = collator.getCollationKey(
								c.fieldQuadro + c.fieldNumModello + c.fieldRiga + c.fieldColonna);
		}
		quickSort(keys, 0, v.size() - 1, v);
	}
	
	private static void swap(CollationKey[] a, int i, int j) {
		// a[i], a[j] = a[j], a[i]
		CollationKey T;
		T = a[i];
		a[i] = a[j];
		a[j] = T;
	}

	private static void swap(CollationKey[] a, int i, int j, Vector v) {
		// a[i], a[j] = a[j], a[i]
		CollationKey T;
		T = a[i];
		a[i] = a[j];
		a[j] = T;
		Object myObj = v.elementAt(i);
		v.setElementAt(v.elementAt(j), i);
		v.setElementAt(myObj, j);
	}
}
