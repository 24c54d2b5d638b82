package zallavo.IDTE.modUNICO;

import zallavo.IDTE.generale2004.MainException;
import zallavo.IDTE.generale2004.MainUnico;

/**
 * Controllo di una fornitura di Unico 2004 persone fisiche:
 * MainUNI04 fornitura.txt file.dgn [file.dcm]
 */

public class MainUNI04 extends MainUnico {

	public MainUNI04() {
		modello = new ModelloUNI04();
	}

	public String getData() {
		return "15/04/2004";
	}

	public String getVersione() {
		return "1.0.0";
	}

	public static void main(String[] args) throws MainException {
		new MainUNI04().elaboraFile(args);
	}
}
