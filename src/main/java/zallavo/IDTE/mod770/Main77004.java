package zallavo.IDTE.mod770;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import zallavo.IDTE.generale2004.MainException;
import zallavo.IDTE.generale2004.MainGen;

/**
 * Controllo di una fornitura di 770 semplificati 2004 (record di dettaglio E):
 * Main77004 fornitura.txt file.dgn [file.dcm]
 */

public class Main77004 extends MainGen {

	public Main77004() {
		modello = new Modello77004();
		TIPO_REC_VAR = 'E';
	}

	public String getData() {
		return "15/04/2004";
	}

	public String getVersione() {
		return "1.0.0";
	}

	// MainGen non conta il 770: lo si conta con la gravita' che MainGen ha calcolato
	protected int liquidaDichiarazione(int esito)
			throws NoSuchMethodException, InvocationTargetException,
			IllegalAccessException, ClassNotFoundException,
			InstantiationException, IOException {
		int esitoLiq = super.liquidaDichiarazione(esito);
		if (esito < 20)
			aggiornaCtrDich(esitoLiq);
		return esitoLiq;
	}

	public static void main(String[] args) throws MainException {
		new Main77004().elaboraFile(args);
	}
}
