package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Util;

/**
 * Dichiarazione IVA 2004, da sola (MainGen chiama liquida() per riflessione)
 * o come modulo di Unico (MainUnico chiama liquidaUnico()).
 */

public class ModelloIVA04 extends Liquidatore {

	// aliquote dei righi VE1, VE2 e VE3
	private static final int[] ALIQUOTE = {4, 10, 20};

	public String tipo_ModUnico = "";
	public String part_Iva = "";

	public String getVersione() {
		return "1.0.0";
	}

	public int liquida() {
		return Util.aggRc(liquidaTRecB(), liquidaUnico());
	}

	public int liquidaUnico() {
		int esito = 0;
		for (int i = 0; i < ALIQUOTE.length; i++) {
			String rigo = "VE" + Util.formNum(3, i + 1);
			double dichiarata = D(rigo + "002" + mod(1));
			double imposta = Math.round(D(rigo + "001" + mod(1)) * ALIQUOTE[i] / 100);
			if (dichiarata != imposta)
				esito = Diagnostici.DIA(esito, CODWARNING, BS(2).trim(), "1018", rigo + "002" + mod(1), dichiarata, imposta);
		}
		return esito;
	}
}
