/*
 * A Vector of GlobaliCampo entries keyed by a code string, searched linearly and read with a cast
 * to GlobaliCampo. Entries are only added when esisteCodice finds no match, so these methods never
 * create a duplicate code. The writers accumulate, overwrite or take the maximum per code, and the
 * readers return 0 for a missing code. Filtro uses aggiornaModulo to keep a running maximum.
 */
package zallavo.IDTE.generale2004;

import java.util.Enumeration;
import java.util.Vector;

public class Globali extends Vector {

	public Globali() {
		super();
	}


	public Globali(int initialCapacity) {
		super(initialCapacity);
	}

	public Globali(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
	}


	/**
	 * Adds the amount to the running total, and counts positive and negative contributions
	 * separately. Adding 5, then -2, then 0 gives a total of 3 with numeroPiu 1 and numeroMeno 1,
	 * since zero counts as neither.
	 */
	public void addizionaImporto(String codice,double importo) {
	 if (!esisteCodice(codice)){
			 GlobaliCampo g1 = new GlobaliCampo();
		 	 g1.setImporto(importo);
		 	 g1.setCodice(codice);
			 if (importo > 0) g1.setNumeroPiu(1);
			 if (importo < 0) g1.setNumeroMeno(1);
			 addElement(g1);
	    }
	 else {
		 Enumeration elenco = elements();
		 while (elenco.hasMoreElements()){
	  	    GlobaliCampo gg = (GlobaliCampo) elenco.nextElement();
	  	 	 if( (gg.getCodice()).equals(codice)) {
		 		 gg.setImporto(gg.getImporto() + importo);
			 	 if (importo > 0) gg.setNumeroPiu(gg.getNumeroPiu() + 1);
			 	 if (importo < 0) gg.setNumeroMeno(gg.getNumeroMeno() + 1);
			 }
		  }
	 }
	}

	/**
	 * Stores numeroPiu as a running maximum. Values 3, 7 and 5 leave 7, and the first value is
	 * stored as it is, even when negative.
	 */
	public void aggiornaModulo(String codice,int valore ) {
	 if (!esisteCodice(codice)){
			 GlobaliCampo g1 = new GlobaliCampo();
		 	 g1.setNumeroPiu(valore);
		 	 g1.setCodice(codice);
			 addElement(g1);
	    }
	 else {
		 Enumeration elenco = elements();
		 while (elenco.hasMoreElements()){
	  	    GlobaliCampo gg = (GlobaliCampo) elenco.nextElement();
	  	 	 if( (gg.getCodice()).equals(codice) && (gg.getNumeroPiu() < valore) )
		 		gg.setNumeroPiu(valore);
		  }
	 }	
	}



	public boolean esisteCodice(String codice)	{
	  Enumeration elenco = elements();
	  while (elenco.hasMoreElements()){
	  	  GlobaliCampo g = (GlobaliCampo) elenco.nextElement();
	  	  if( (g.getCodice()).equals(codice))
		 	 return true;
		  }
	 return false;
	}

	/**
	 * A return of 0 cannot be told apart from a stored zero; call esisteCodice to tell them apart.
	 */
	public double ricavaImporto(String codice)	{
	  Enumeration elenco = elements();
	  while (elenco.hasMoreElements()){
	  	  GlobaliCampo g = (GlobaliCampo) elenco.nextElement();
	  	  if( (g.getCodice()).equals(codice))
		 	 return g.getImporto();
		  }
	 return 0;
	}

	public double ricavaImporto2(String codice)	{
	  Enumeration elenco = elements();
	  while (elenco.hasMoreElements()){
	  	  GlobaliCampo g = (GlobaliCampo) elenco.nextElement();
	  	  if( (g.getCodice()).equals(codice))
		 	 return g.getImporto2();
		  }
	 return 0;
	}

	/**
	 * Same as ricavaPositivi, because aggiornaModulo keeps its maximum in numeroPiu.
	 */
	public int ricavaMaxModuli(String codice)	{
		return  ricavaPositivi(codice);
	}


	public int ricavaNegativi(String codice)	{
	  Enumeration elenco = elements();
	  while (elenco.hasMoreElements()){
	  	  GlobaliCampo gg = (GlobaliCampo) elenco.nextElement();
	  	  if( (gg.getCodice()).equals(codice))
		 	 return gg.getNumeroMeno();
		  }
	 return 0;
	}


	public int ricavaPositivi(String codice)	{
	  Enumeration elenco = elements();
	  while (elenco.hasMoreElements()){
	  	  GlobaliCampo gg = (GlobaliCampo) elenco.nextElement();
	  	  if( (gg.getCodice()).equals(codice))
		 	 return gg.getNumeroPiu();
		  }
	 return 0;
	}


	/**
	 * Unlike addizionaImporto, this replaces the amount and resets both counters to describe only
	 * the new value, so -4 gives numeroPiu 0 and numeroMeno 1.
	 */
	public void scriviImporto(String codice,double importo) {
	 if (!esisteCodice(codice)){
			 GlobaliCampo g1 = new GlobaliCampo();
		 	 g1.setImporto(importo);
		 	 g1.setCodice(codice);
			 if (importo > 0) g1.setNumeroPiu(1);
			 if (importo < 0) g1.setNumeroMeno(1);
			 addElement(g1);
	    }
	 else {
		 Enumeration elenco = elements();
		 while (elenco.hasMoreElements()){
	  	    GlobaliCampo gg = (GlobaliCampo) elenco.nextElement();
	  	 	 if( (gg.getCodice()).equals(codice)) {
		 		 gg.setImporto(importo);
			 	 gg.setNumeroPiu(importo > 0 ? 1 : 0);
			 	 gg.setNumeroMeno(importo < 0 ? 1 : 0);
			 }
		  }
	 }

	}


	/**
	 * Touches only importo2 and leaves the amount and both counters unchanged.
	 */
	public void scriviImporto2(String codice,double importo) {
	 if (!esisteCodice(codice)){
			 GlobaliCampo g1 = new GlobaliCampo();
		 	 g1.setImporto2(importo);
		 	 g1.setCodice(codice);
			 addElement(g1);
	    }
	 else {
		 Enumeration elenco = elements();
		 while (elenco.hasMoreElements()){
	  	    GlobaliCampo gg = (GlobaliCampo) elenco.nextElement();
	  	 	 if( (gg.getCodice()).equals(codice)) {
		 		 gg.setImporto2(importo);
			 }
		  }
	 }

	}

}
