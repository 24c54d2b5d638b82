package zallavo.IDTE.generale2008;

/**
 * This is a Vector of GlobaliCampo keyed by codice. Every lookup is a linear scan, and codes added
 * only through these methods stay unique.
 */
public class Globali extends java.util.Vector 
{
public Globali() 
{
	super();
}
public Globali(int initialCapacity) 
{
	super(initialCapacity);
}
public Globali(int initialCapacity, int capacityIncrement) 
{
	super(initialCapacity, capacityIncrement);
}
/**
 * Addiziona l'importo al valore esistente associato al codice indicato
 * Aumenta il contatore dei numeri positivi o negativi
 *
 * @param codice java.lang.String
 * @param importo double
 */
public void addizionaImporto(String codice, double importo)
{
	// esisteCodice scans once and the loop scans again. Every entry with a matching code is
	// updated.
	if (esisteCodice(codice))
	{
		java.util.Enumeration listaCampi = this.elements();
		while (listaCampi.hasMoreElements())
		{
			GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
			if (mioCampo.getCodice().equals(codice))
			{
				mioCampo.setImporto(mioCampo.getImporto() + importo);
				// An importo of zero adds to the total but changes neither counter.
				if (importo > 0)
					mioCampo.setNumeroPiu(mioCampo.getNumeroPiu() + 1);
				if (importo < 0)
					mioCampo.setNumeroMeno(mioCampo.getNumeroMeno() + 1);
			}
		}
	}
	else
	{
		GlobaliCampo mioCampo =  new GlobaliCampo();
		mioCampo.setImporto(importo);
		mioCampo.setCodice(codice);
		if (importo > 0)
			mioCampo.setNumeroPiu(1);
		if (importo < 0)
			mioCampo.setNumeroMeno(1);
		this.addElement(mioCampo);
	}
}
/**
 * Se il valore di num e' maggiore di quello presente lo sostituisce
 *
 * @param codice java.lang.String
 * @param num int
 */
public void aggiornaModulo(String codice, int num )
{
  	// Here numeroPiu holds a maximum, not a count of positives. ricavaMaxModuli reads it back
  	// through ricavaPositivi.
  	if (esisteCodice(codice)) {
		java.util.Enumeration listaCampi = this.elements();
		while (listaCampi.hasMoreElements()){
			GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
			if (mioCampo.getCodice().equals(codice)) {
				// Stored 3 with num 5 becomes 5; with num 2 it stays 3.
				if ( mioCampo.getNumeroPiu() < num )
					mioCampo.setNumeroPiu(num);
			}
		}
	}
    else {
		GlobaliCampo mioCampo =  new GlobaliCampo();
		mioCampo.setNumeroPiu(num);
		mioCampo.setCodice(codice);
		this.addElement(mioCampo);
	}
}
/**
 * Controlla l'esistenza del codice
 *
 * @return boolean
 * @param codice java.lang.String
 */
public boolean esisteCodice(String codice)
{
	java.util.Enumeration listaCampi = this.elements();
	while (listaCampi.hasMoreElements()) {
		// Elements that are not GlobaliCampo, added through inherited Vector methods, cause
		// ClassCastException.
		GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
		if (mioCampo.getCodice().equals(codice))
			return true;
	}
	return false;
}
/**
 * Restituisce l'importo associato al codice
 *
 * @return double
 * @param codice java.lang.String
 */

public double ricavaImporto(String codice)
{
	java.util.Enumeration listaCampi = this.elements();
	while (listaCampi.hasMoreElements()) {
		GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
		if (mioCampo.getCodice().equals(codice))
			return mioCampo.getImporto();
	}
	// An absent code returns 0, the same as a stored zero.
	return 0;
}
/**
 * Restituisce il secondo importo associato al codice
 * 
 * @return double
 * @param codice java.lang.String
 */
public double ricavaImporto2(String codice)
{
	java.util.Enumeration listaCampi = this.elements();
	while (listaCampi.hasMoreElements()) {
		GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
		if (mioCampo.getCodice().equals(codice))
			return mioCampo.getImporto2();
	}
	return 0;
}
/**
 * Restituisce il maggior numero di moduli associato al codice
 *
 * @return int
 * @param cod java.lang.String
 */
public int ricavaMaxModuli(String cod)
{
	return this.ricavaPositivi(cod);
}
/**
 * Restituisce il numero di importi negativi associati al codice
 *
 * @return int
 * @param codice java.lang.String
 */
public int ricavaNegativi(String codice)
{
	java.util.Enumeration listaCampi = this.elements();
	while (listaCampi.hasMoreElements()){
		GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
		if (mioCampo.getCodice().equals(codice))
			return mioCampo.getNumeroMeno();
	}
	return 0;
}
/**
 * Restituisce il numero di importi positivi associati al codice
 *
 * @return int
 * @param codice java.lang.String
 */
public int ricavaPositivi(String codice)
{
	java.util.Enumeration listaCampi = this.elements();
	while (listaCampi.hasMoreElements()){
		GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
		if (mioCampo.getCodice().equals(codice))
			return mioCampo.getNumeroPiu();
	}
	return 0;
}
/**
 * Assegna al codice l'importo
 *
 * @param codice java.lang.String
 * @param importo double
 */
public void scriviImporto(String codice, double importo)
{
	if (esisteCodice(codice))
	{
		java.util.Enumeration listaCampi = this.elements();
		while (listaCampi.hasMoreElements()){
			GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
			if (mioCampo.getCodice().equals(codice)) {
				mioCampo.setImporto(importo);
				// The counters describe only the new value: -5 gives numeroPiu 0 and numeroMeno 1.
				mioCampo.setNumeroPiu(importo > 0 ? 1 : 0);
				mioCampo.setNumeroMeno(importo < 0 ? 1 : 0);
			}
		}
	}
    else {
		GlobaliCampo mioCampo =  new GlobaliCampo();
		mioCampo.setImporto(importo);
		mioCampo.setCodice(codice);
		if (importo > 0)
			mioCampo.setNumeroPiu(1);
		if (importo < 0)
			mioCampo.setNumeroMeno(1);
		this.addElement(mioCampo);
	}
}
/**
 * Assegna al codice il secondo importo
 * 
 * @param codice java.lang.String
 * @param importo double
 */
public void scriviImporto2(String codice, double importo)
{
	if (esisteCodice(codice))
	{
		java.util.Enumeration listaCampi = this.elements();
		while (listaCampi.hasMoreElements()){
			GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
			// The importo and both counters are left unchanged.
			if (mioCampo.getCodice().equals(codice))
				mioCampo.setImporto2(importo);
		}
	}
    else {
		GlobaliCampo mioCampo =  new GlobaliCampo();
		mioCampo.setImporto2(importo);
		mioCampo.setCodice(codice);
		this.addElement(mioCampo);
	}
}
}
