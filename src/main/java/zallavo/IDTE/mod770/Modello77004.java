package zallavo.IDTE.mod770;

import java.util.Enumeration;

import zallavo.IDTE.generale2004.Campo;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.generale2004.MainGen;
import zallavo.IDTE.generale2004.Util;

/**
 * 770 semplificato 2004, da solo (MainGen chiama liquida() per riflessione)
 * o come modulo di Unico (MainUnico chiama liquidaUnico()).
 * Per il 770 MainGen non preliquida il record B e non conta le dichiarazioni:
 * lo fa liquida(), con la gravita' dei controlli gia' fatti sulla dichiarazione.
 */

public class Modello77004 extends Liquidatore {

	// oltre questo numero di percipienti il 770 non si invia via Internet
	private static final int MAX_PERCIPIENTI_INTERNET = 20;

	private int esitoDichiarazione = 0;
	private boolean internet = true;

	public String getVersione() {
		return "1.0.0";
	}

	public int controllaFissaB() {
		esitoDichiarazione = super.controllaFissaB();
		return esitoDichiarazione;
	}

	public int riempiDichiarazione(String record, int posizione) {
		int esito = super.riempiDichiarazione(record, posizione);
		esitoDichiarazione = Util.aggRc(esitoDichiarazione, esito);
		return esito;
	}

	public int preliquida() {
		int esito = super.preliquida();
		esitoDichiarazione = Util.aggRc(esitoDichiarazione, esito);
		return esito;
	}

	public int liquida() {
		int esito = Util.aggRc(esitoDichiarazione, preliquidaFissaB());
		esito = Util.aggRc(esito, liquidaTRecB());
		esito = Util.aggRc(esito, liquidaUnico());
		if (esito == 0)
			MainGen.ctrCorrette++;
		else if (esito == 4)
			MainGen.ctrSegnalate++;
		else if (esito == 8)
			MainGen.ctrConfermate++;
		else if (esito == 12)
			MainGen.ctrNoAssistenza++;
		else if (esito == 14)
			MainGen.ctrScartateNoRisp++;
		else if (esito >= 16)
			MainGen.ctrScartate++;
		return esito;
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
