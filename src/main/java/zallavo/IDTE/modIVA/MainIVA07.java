package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2006.Modello;
import zallavo.IDTE.generale2007.MainGen;
import zallavo.IDTE.generale2008.MainException;

/**
 * Controllo di una fornitura IVA 2007 (IVA07, quadri nei record D) con i controlli 2007:
 * java zallavo.IDTE.modIVA.MainIVA07 fornitura diagnostico.dgn [dichiarazioni.dcm]
 */
public class MainIVA07 extends MainGen {

	public MainIVA07() {
		modello = new ModelloIVA07();
		TIPO_REC_VAR = 'D';
	}

	public String getVersione() {
		return "1.0.0";
	}

	public String getData() {
		return "15/03/2007";
	}

	public void setCampoUtente() {
		campoUtente = ((Modello) modello).AS(9);
	}

	public static void main(String[] args) throws MainException {
		if (args.length < 2) {
			System.out.println("Uso: MainIVA07 fornitura diagnostico.dgn [dichiarazioni.dcm]");
			return;
		}
		new MainIVA07().elaboraFile(args);
		System.out.println(restituisciRiepilogo());
	}
}
