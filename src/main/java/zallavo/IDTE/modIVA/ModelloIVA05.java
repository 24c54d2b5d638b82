package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2005.LiquidatoreOld;

/**
 * IVA 2005 compresa nel modello UNICO (record D).
 */
public class ModelloIVA05 extends LiquidatoreOld {

	public String getVersione() {
		return "1.0.0";
	}

	public boolean isDatiIncoerentiBanchePoste() {
		return banchePoste && BI(234) == 1;
	}

	/**
	 * Con i quadri IVA il record B deve indicare il modello IVA e la partita IVA.
	 */
	public int liquidaUnico() {
		int rc = 0;
		String codFisc = BS(2).trim();
		if (BI(15) != 1)
			rc = Diagnostici.DIA(rc, CODWARNING, codFisc, "1019", "XXB15", BI(15), "1");
		if (BL(28) == 0)
			rc = Diagnostici.DIA(rc, CODGRAV, codFisc, "1096", "XXB28", BS(28), "");
		return rc;
	}
}
