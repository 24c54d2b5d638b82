package zallavo.IDTE.modUNICO;

import zallavo.IDTE.generale2007.MainUnico;
import zallavo.IDTE.generale2008.MainException;

/**
 * Controllo di una fornitura UNICO 2007 (UNI07) con i controlli 2007:
 * java zallavo.IDTE.modUNICO.MainUNI07 fornitura diagnostico.dgn [dichiarazioni.dcm]
 */
public class MainUNI07 extends MainUnico {

	public MainUNI07() {
		modello = new ModelloUNI07();
	}

	public String getVersione() {
		return "1.0.0";
	}

	public String getData() {
		return "15/03/2007";
	}

	public static void main(String[] args) throws MainException {
		if (args.length < 2) {
			System.out.println("Uso: MainUNI07 fornitura diagnostico.dgn [dichiarazioni.dcm]");
			return;
		}
		new MainUNI07().elaboraFile(args);
		System.out.println(restituisciRiepilogo());
	}
}
