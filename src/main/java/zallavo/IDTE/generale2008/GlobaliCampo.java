package zallavo.IDTE.generale2008;

import java.io.Serializable;

/**
 * A plain value holder. Its fields are package-private, so classes in this package can bypass the
 * setters.
 */
public class GlobaliCampo implements Serializable
{
	String fieldCodice = "";
	double fieldImporto = 0;
	int fieldNumeroPiu = 0;
	int fieldNumeroMeno = 0;
	double fieldImporto2 = 0;
public GlobaliCampo() 
{
	super();
}
/**
 * @return java.lang.String
 */
public String getCodice()
{
	// fieldCodice is null only after setCodice(null). The getter then returns an empty string, so
	// the equals calls in Globali do not throw.
	if (fieldCodice == null) {
		try {
			fieldCodice = new String();
		} catch (Throwable exception) {
			System.err.println("Exception creating codice property.");
		}
	}
	return fieldCodice;
}
/**
 * @return double
 */
public double getImporto()
{
	return fieldImporto;
}
/**
 * @return double
 */
public double getImporto2()
{
	return fieldImporto2;
}
/**
 * @return int
 */
public int getNumeroMeno()
{
	return fieldNumeroMeno;
}
/**
 * @return int
 */
public int getNumeroPiu()
{
	return fieldNumeroPiu;
}
/**
 * @param codice java.lang.String
 */
public void setCodice(String codice)
{
	fieldCodice = codice;
}
/**
 * @param importo double
 */
public void setImporto(double importo)
{
	fieldImporto = importo;
}
/**
 * @param importo2 double
 */
public void setImporto2(double importo2)
{
	fieldImporto2 = importo2;
}
/**
 * @param numeroMeno int
 */
public void setNumeroMeno(int numeroMeno)
{
	fieldNumeroMeno = numeroMeno;
}
/**
 * @param numeroPiu int
 */
public void setNumeroPiu(int numeroPiu)
{
	fieldNumeroPiu = numeroPiu;
}
}
