package zallavo.IDTE.modUNICO;

import zallavo.IDTE.generale2004.MainException;
import zallavo.IDTE.generale2005.MainUnico;

/**
 * Controllo di una fornitura UNICO 2005 persone fisiche:
 * MainUNI05 input dgn [dcm]
 */
public class MainUNI05 extends MainUnico {

	public MainUNI05() {
		modello = new ModelloUNI05();
	}

	public String getData() {
		return "15/04/2005";
	}

	public String getVersione() {
		return "1.0.0";
	}

	public static void main(String[] args) throws MainException {
		new MainUNI05().elaboraFile(args);
	}
}
