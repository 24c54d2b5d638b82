package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2008.MainException;
import zallavo.IDTE.generale2008.MainGen;

/**
 * Controllo di una fornitura IVA 2007 (IVA07, quadri nei record D) con i controlli 2008:
 * java zallavo.IDTE.modIVA.Main2008IVA07 fornitura diagnostico.dgn [dichiarazioni.dcm]
 */
public class Main2008IVA07 extends MainGen {

	public Main2008IVA07() {
		modello = new ModelloIVA07();
		TIPO_REC_VAR = 'D';
	}

	public String getVersione() {
		return "1.0.0";
	}

	public String getData() {
		return "03/03/2008";
	}

	public void setCampoUtente() {
		campoUtente = ((Modello) modello).AS(9);
	}

	public static void main(String[] args) throws MainException {
		if (args.length < 2) {
			System.out.println("Uso: Main2008IVA07 fornitura diagnostico.dgn [dichiarazioni.dcm]");
			return;
		}
		new Main2008IVA07().elaboraFile(args);
		System.out.println(restituisciRiepilogo());
	}
}
