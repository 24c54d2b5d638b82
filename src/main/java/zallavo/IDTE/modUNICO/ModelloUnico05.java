package zallavo.IDTE.modUNICO;

import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.generale2005.LiquidatoreOld;
import zallavo.IDTE.modUNICO2005.AreaColloquioUnico;

/**
 * Liquidatore comune ai modelli UNICO 2005: controlli del record B,
 * presenza degli studi di settore e dei parametri, area di colloquio
 * con il software degli studi di settore.
 */
public abstract class ModelloUnico05 extends LiquidatoreOld {

	/** campi del record B che indicano la presenza degli studi di settore e dei parametri */
	private static final int PRESENZA_STUDI = 18;
	private static final int PRESENZA_PARAMETRI = 19;

	public abstract int liquida();

	public int liquidaTRecB(boolean flagSett, boolean flagParametri) {
		int rc = liquidaTRecB();
		rc = Util.aggRc(rc, liquidaTRecBScelte());
		rc = Util.aggRc(rc, liquidaPresenza(PRESENZA_STUDI, flagSett));
		rc = Util.aggRc(rc, liquidaPresenza(PRESENZA_PARAMETRI, flagParametri));
		return rc;
	}

	private int liquidaPresenza(int campo, boolean presente) {
		int rc = 0;
		String codCampo = "XXB" + Util.formNum(2, campo);
		if (BI(campo) == 1 && !presente)
			rc = Diagnostici.DIA(rc, codGravDatiIncoerenti, codFiscDichiarante, "1329", codCampo, BI(campo), "");
		else if (presente && BI(campo) != 1)
			rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, "1019", codCampo, BI(campo), "1");
		return rc;
	}

	public void impostaColloquioStudi(AreaColloquioUnico area) {
		area.setFlag_BancheEPoste(getBanchePoste());
		area.setFlag_ConfermaErrori(flagConferma);
		area.setIrap(BI(14) == 1);
		area.setIva(BI(15) == 1);
	}
}
