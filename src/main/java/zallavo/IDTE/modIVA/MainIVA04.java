package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2004.MainException;
import zallavo.IDTE.generale2004.MainGen;

/**
 * Controllo di una fornitura di dichiarazioni IVA 2004 (record di dettaglio D):
 * MainIVA04 fornitura.txt file.dgn [file.dcm]
 */

public class MainIVA04 extends MainGen {

	public MainIVA04() {
		modello = new ModelloIVA04();
		TIPO_REC_VAR = 'D';
	}

	public String getData() {
		return "15/04/2004";
	}

	public String getVersione() {
		return "1.0.0";
	}

	public static void main(String[] args) throws MainException {
		new MainIVA04().elaboraFile(args);
	}
}
