/*
 * Command-line entry that checks a UNICO 2007 supply with the 2008 controls. The constructor sets
 * the model and the sector-studies class name and version for MainUnico, and main prints the
 * summary after processing.
 */
package zallavo.IDTE.modUNICO;

import zallavo.IDTE.generale2008.MainException;
import zallavo.IDTE.generale2008.MainUnico;

/**
 * Controllo di una fornitura UNICO 2007 (UNI07) con i controlli 2008:
 * java zallavo.IDTE.modUNICO.Main2008UNI07 fornitura diagnostico.dgn [dichiarazioni.dcm]
 */
public class Main2008UNI07 extends MainUnico {

	public Main2008UNI07() {
		modello = new ModelloUNI07();
		SETTORE_CLASS_NAME = "zallavo.IDTE.studi2007.studi.ModSettore";
		SETTORE_VER = "010003";
	}

	public static void main(String[] args) throws MainException {
		if (args.length < 2) {
			System.out.println("Uso: Main2008UNI07 fornitura diagnostico.dgn [dichiarazioni.dcm]");
			return;
		}
		new Main2008UNI07().elaboraFile(args);
		System.out.println(restituisciRiepilogo());
	}
}
