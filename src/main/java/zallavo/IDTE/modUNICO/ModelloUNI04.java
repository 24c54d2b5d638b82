package zallavo.IDTE.modUNICO;

import zallavo.IDTE.generale2004.ColloquioStudi;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.PF;
import zallavo.IDTE.mod770.Modello77004;
import zallavo.IDTE.modIVA.ModelloIVA04;

/**
 * Unico 2004 persone fisiche: il nome finisce per UNI04, da cui Liquidatore
 * ricava tipo modello e anno. Le imposte sono ricalcolate con PF e confrontate
 * con quelle dichiarate nel primo modulo.
 */

public class ModelloUNI04 extends ModelloUnico04 {

	public String getVersione() {
		return "1.0.0";
	}

	public int liquida(ModelloIVA04 modIVA, Modello77004 mod770) {
		PF pf = new PF(this);
		// imposta lorda (RN7) sul reddito imponibile (RN6)
		int esito = confronta(0, "RN007001", pf.liquidaRNImpostaLorda(D("RN006001" + mod(1))));
		// addizionale regionale (RV2) sul reddito imponibile (RV1) e la regione del domicilio fiscale
		return confronta(esito, "RV002002", pf.liquidaAddizionaleRegionale("UPF", D("RV001001" + mod(1))));
	}

	public int verificaForfetari() {
		int forfetari = 0;
		if (getDichiarazione().esisteCampo("RE001002" + mod(1)))
			forfetari |= ColloquioStudi.RE_FORF;
		if (getDichiarazione().esisteCampo("RG001002" + mod(1)))
			forfetari |= ColloquioStudi.RG_FORF;
		return forfetari;
	}

	public int liquidaStudi(ColloquioStudi colloquio) {
		// ricavi (F01) e compensi (G02) degli studi di settore contro quelli dichiarati
		int esito = confronta(0, "RG002001", colloquio.getF01());
		return confronta(esito, "RE002001", colloquio.getG02());
	}

	private int confronta(int esito, String campo, double calcolato) {
		double dichiarato = D(campo + mod(1));
		if (dichiarato != calcolato)
			esito = Diagnostici.DIA(esito, CODWARNING, codFiscDichiarante, "1018", campo + mod(1), dichiarato, calcolato);
		return esito;
	}
}
