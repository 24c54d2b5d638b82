package zallavo.IDTE.mod770;

import java.util.Enumeration;

import zallavo.IDTE.generale2004.Campo;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.Util;

/**
 * 770 semplificato 2004, da solo (MainGen chiama liquida() per riflessione)
 * o come modulo di Unico (MainUnico chiama liquidaUnico()).
 * Per il 770 MainGen non preliquida il record B: lo fa liquida().
 */

public class Modello77004 extends Liquidatore {

	// oltre questo numero di percipienti il 770 non si invia via Internet
	private static final int MAX_PERCIPIENTI_INTERNET = 20;

	private boolean internet = true;

	public String getVersione() {
		return "1.0.0";
	}

	public int liquida() {
		int esito = Util.aggRc(preliquidaFissaB(), liquidaTRecB());
		return Util.aggRc(esito, liquidaUnico());
	}

	public int liquidaUnico() {
		int esito = 0;
		// le ritenute operate sui percipienti (SF col. 4) sono quelle del quadro ST (col. 2)
		long ritenute = somma("SF", "004");
		if (somma("ST", "002") != ritenute)
			esito = Diagnostici.DIA(esito, CODWARNING, BS(2).trim(), "1018", "ST001002" + mod(1), somma("ST", "002"), ritenute);
		if (getDichiarazione().ricavaValoreDaQuadroRigaCol("SF001001").size() > MAX_PERCIPIENTI_INTERNET)
			internet = false;
		return esito;
	}

	public boolean isInternetFile() {
		return internet;
	}

	private long somma(String quadro, String colonna) {
		long somma = 0;
		for (Enumeration e = getDichiarazione().elements(); e.hasMoreElements(); ) {
			Campo campo = (Campo) e.nextElement();
			if (campo.getQuadro().equals(quadro) && campo.getColonna().equals(colonna))
				somma += Util.valoreDouble(campo.getValore());
		}
		return somma;
	}
}
