package zallavo.IDTE.modUNICO;

import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.generale2006.LiquidatoreOld;
import zallavo.IDTE.liquidatori2008.ModelloLiquidazione;
import zallavo.IDTE.modUNICO2007.AreaColloquioUnico;

import java.util.Enumeration;

/**
 * Modello UNICO 2007, usato dai controlli 2007 e 2008. Tipo modello e anno
 * sono ricavati dal nome della classe concreta (per esempio ModelloUNI07).
 */
public abstract class ModelloUnico07 extends LiquidatoreOld implements ModelloLiquidazione {

	// Caselle del record B che indicano la presenza dei record degli studi
	// di settore e dei parametri
	public static final int CAMPO_STUDI = 18;
	public static final int CAMPO_PARAMETRI = 19;

	/**
	 * Liquida la dichiarazione UNICO: i controlli del record B e la coerenza
	 * delle caselle degli studi di settore e dei parametri con i record presenti.
	 */
	public int liquida(boolean flagSett, boolean flagParametri) {
		int rc = liquidaTRecB();
		rc = Util.aggRc(rc, liquidaPresenza(CAMPO_STUDI, flagSett));
		rc = Util.aggRc(rc, liquidaPresenza(CAMPO_PARAMETRI, flagParametri));
		return rc;
	}

	private int liquidaPresenza(int campo, boolean presenza) {
		String cod = "XXB" + Util.formNum(2, campo);
		if (BI(campo) == 1 && !presenza)
			return Diagnostici.DIA(0, codGravDatiIncoerenti, codFiscDichiarante, "1329", cod, BI(campo), "");
		if (presenza && BI(campo) == 0)
			return Diagnostici.DIA(0, CODWARNING, codFiscDichiarante, "1019", cod, BI(campo), "1");
		return 0;
	}

	/**
	 * Riempie l'area di colloquio con il software degli studi di settore con i
	 * dati della dichiarazione: banche e poste, conferma degli errori, presenza
	 * dei quadri IVA (V..) e IRAP (I..).
	 */
	public void impostaColloquioStudi(AreaColloquioUnico area) {
		area.setFlag_BancheEPoste(banchePoste);
		area.setFlag_ConfermaErrori(flagConferma);
		for (Enumeration quadri = getDichiarazione().ricavaQuadri().elements(); quadri.hasMoreElements();) {
			String quadro = (String) quadri.nextElement();
			if (quadro.startsWith("V"))
				area.setIva(true);
			if (quadro.startsWith("I"))
				area.setIrap(true);
		}
	}
}
