package zallavo.IDTE.mod770;

import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2005.LiquidatoreOld;

/**
 * 770 semplificato 2005 compreso nel modello UNICO (record E).
 */
public class Modello77005 extends LiquidatoreOld {

	public String getVersione() {
		return "1.0.0";
	}

	public boolean isDatiIncoerentiBanchePoste() {
		return banchePoste && BI(234) == 1;
	}

	/**
	 * Con i quadri del 770 il record B deve indicare il modello 770.
	 */
	public int liquidaUnico() {
		int rc = 0;
		if (BI(16) != 1)
			rc = Diagnostici.DIA(rc, CODWARNING, BS(2).trim(), "1019", "XXB16", BI(16), "1");
		return rc;
	}

	/**
	 * Il 770 compreso in UNICO non pone limiti propri all'invio via Internet.
	 */
	public boolean isInternetFile() {
		return true;
	}
}
