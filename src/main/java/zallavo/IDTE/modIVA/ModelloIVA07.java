package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.liquidatori2008.ModelloLiquidazione;

/**
 * Modello IVA 2007 (codice fornitura IVA07), inviato da solo o compreso in
 * UNICO (record D), per i controlli 2007 e 2008.
 */
public class ModelloIVA07 extends LiquidatoreOld implements ModelloLiquidazione {

	// Tipo del modello UNICO che comprende la dichiarazione IVA
	public String tipo_ModUnico = "";

	public String getVersione() {
		return "1.0.0";
	}

	public boolean isDatiIncoerentiBanchePoste() {
		return banchePoste && BI(252) == 1;
	}

	/**
	 * Liquida la dichiarazione IVA inviata da sola: i controlli del record B.
	 */
	public int liquida() {
		return liquidaTRecB();
	}

	/**
	 * Liquida la parte IVA di una dichiarazione UNICO: il record B e' quello di
	 * UNICO, che deve recare la partita IVA (campo 28).
	 */
	public int liquidaUnico() {
		codFiscDichiarante = BS(2).trim();
		codGravDatiIncoerenti = isDatiIncoerentiBanchePoste() ? 4 : CODGRAV;
		if (BL(28) == 0)
			return Diagnostici.DIA(0, codGravDatiIncoerenti, codFiscDichiarante, "1096", "XXB28", BS(28), "");
		return 0;
	}
}
