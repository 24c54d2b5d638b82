package zallavo.IDTE.modUNICO;

/**
 * Modello UNICO persone fisiche 2007 (codice fornitura UNI07).
 */
public class ModelloUNI07 extends ModelloUnico07 {

	public String getVersione() {
		return "1.0.0";
	}

	public boolean isDatiIncoerentiBanchePoste() {
		return banchePoste && BI(252) == 1;
	}
}
