package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Liquidatore;

public class Modello77004 extends Liquidatore {

	public String getVersione() {
		return "1.0.0";
	}

	public int liquidaUnico() {
		return 0;
	}

	public boolean isInternetFile() {
		return true;
	}
}
