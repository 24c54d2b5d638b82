/*
 * Implements ColloquioUnico as a holder for the records Vector and the four flags (banks and post
 * offices, confirm errors, IVA, IRAP). Each of these is written by its setter and returned
 * unchanged by its getter. All the other methods return constants (empty strings, or zero for the
 * long and int amounts, codes and flags), so only these five values change what a consumer reads.
 * A fresh instance reports false for every flag and an empty records Vector until the setters run.
 */
package zallavo.IDTE.modUNICO2007;

import zallavo.IDTE.generale2007.ColloquioUnico;

import java.util.Vector;

/**
 * Area di colloquio tra una dichiarazione UNICO e il software degli studi di
 * settore: i record degli studi (Q, R, S, T, U, X) e i dati che
 * ModelloUnico07.impostaColloquioStudi ricava dalla dichiarazione.
 */
public class AreaColloquioUnico implements ColloquioUnico {

	/**
	 * Initialised so getRecords never returns null on a new instance. setRecords stores the
	 * caller's Vector itself, so later edits to that Vector show through getRecords.
	 */
	private Vector records = new Vector();
	private boolean flag_BancheEPoste;
	private boolean flag_ConfermaErrori;
	private boolean iva;
	private boolean irap;

	public void setRecords(Vector records) {
		this.records = records;
	}

	public Vector getRecords() {
		return records;
	}

	public void setFlag_BancheEPoste(boolean flag_BancheEPoste) {
		this.flag_BancheEPoste = flag_BancheEPoste;
	}

	public boolean isFlag_BancheEPoste() {
		return flag_BancheEPoste;
	}

	public void setFlag_ConfermaErrori(boolean flag_ConfermaErrori) {
		this.flag_ConfermaErrori = flag_ConfermaErrori;
	}

	public boolean isFlag_ConfermaErrori() {
		return flag_ConfermaErrori;
	}

	public void setIva(boolean iva) {
		this.iva = iva;
	}

	public boolean isIva() {
		return iva;
	}

	public void setIrap(boolean irap) {
		this.irap = irap;
	}

	public boolean isIrap() {
		return irap;
	}

	// Importi e dati dei quadri F e G degli studi: impostaColloquioStudi non li riempie
	public String getCodAtt_F() { return ""; }
	/**
	 * Activity codes come back as empty strings rather than null, so callers can compare or
	 * measure them without a null check.
	 */
	public String getCodAtt_G() { return ""; }
	public long getEsistenze_unico() { return 0; }
	public long getEsistenzeUA_unico() { return 0; }
	public long getRimanenze_unico() { return 0; }
	public long getRimanenzeUA_unico() { return 0; }
	public long getCompensi_unico() { return 0; }
	public long getCompensiTerzi_unico() { return 0; }
	public long getSpese_unico() { return 0; }
	public long getAltreSpese_unico() { return 0; }
	public long getConsumi_unico() { return 0; }
	public long getCosti_irap() { return 0; }
	public long getCosti_unico() { return 0; }
	public long getAdeguamento_irap() { return 0; }
	public long getAdeguamento_iva() { return 0; }
	public long getAdeguamento_unico() { return 0; }
	public long getImmobil_irap() { return 0; }
	public long getAmmortamenti_irap() { return 0; }
	public long getReddito_unico() { return 0; }
	public long getVolumeAffari_iva() { return 0; }
	public long getImponibili_iva() { return 0; }
	public long getDeltaRimanenze_irap() { return 0; }
	public int getFlag_Forfetario() { return 0; }
	public long getCompensiAdeg_unico() { return 0; }
	public int getModello_F() { return 0; }
	public int getModello_G() { return 0; }
	public long getRicaviDich_unico() { return 0; }
	public int getRegime_F() { return 0; }
	public int getRegime_G() { return 0; }
	public long getRicaviAggi_irap() { return 0; }
	public long getRicaviAggi_unico() { return 0; }
	/**
	 * Exclusion and inapplicability are exposed as int values, one per form F and G, and each is
	 * fixed at 0.
	 */
	public int getFlag_Esclusione_F() { return 0; }
	public int getFlag_Esclusione_G() { return 0; }
	public int getFlag_Inapplicabilita_F() { return 0; }
	public int getFlag_Inapplicabilita_G() { return 0; }
}
