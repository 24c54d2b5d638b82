/*
 * Serializable holder for one Globali entry: a code, two amounts and two counters. The setters
 * store values without checks, and Globali creates and updates these objects.
 */
package zallavo.IDTE.generale2004;

import java.io.Serializable;

public class GlobaliCampo implements Serializable {


	String fieldCodice = "";
	double fieldImporto = 0;
    int fieldNumeroPiu = 0;
    int fieldNumeroMeno = 0;
    double fieldImporto2 = 0;

	public GlobaliCampo() {
		super();
	}


	/**
	 * A null code is turned into an empty string, so the code.equals lookups in Globali do not
	 * fail on a null code.
	 */
	public String getCodice() {
		if (fieldCodice == null) {
			try {
				fieldCodice = new String();
			} catch (java.lang.Throwable ivjExc) {
				System.err.println("Exception creating codice property.");
			}
		}
		return fieldCodice;
		}

	public double getImporto() {
		return fieldImporto;
		}

	public double getImporto2() {
		return fieldImporto2;
		}

	public int getNumeroMeno() {
		return fieldNumeroMeno;
		}

	public int getNumeroPiu() {
		return fieldNumeroPiu;
		}

	public void setCodice(String newCodice) {
		fieldCodice = newCodice;
		}

	public void setImporto(double newImporto) {
		fieldImporto = newImporto;
		}

	public void setImporto2(double newImporto2) {
		fieldImporto2 = newImporto2;
		}

	public void setNumeroMeno(int newNumeroMeno) {
		fieldNumeroMeno = newNumeroMeno;
		}

	public void setNumeroPiu(int newNumeroPiu) {
		fieldNumeroPiu = newNumeroPiu;
		}

}
