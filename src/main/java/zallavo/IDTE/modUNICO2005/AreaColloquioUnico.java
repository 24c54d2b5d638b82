/*
 * Carries data between a tax return and the sector-studies software through the ColloquioUnico
 * interface: a Vector of records plus four boolean flags, each stored by a setter and read back by
 * its matching getter. Callers fill it with the setters before handing it over. Nothing enforces
 * an order, and a getter read before its setter returns the field default (false, or the empty
 * Vector for records). Every other interface method returns a fixed empty string, zero or false,
 * whatever the setters received.
 */
package zallavo.IDTE.modUNICO2005;

import zallavo.IDTE.generale2005.ColloquioUnico;

import java.util.Vector;

/**
 * Area di colloquio tra UNICO 2005 e il software degli studi di settore:
 * i record degli studi (Q, R, S, T, U, X) della dichiarazione e i dati
 * impostati da ModelloUnico05.impostaColloquioStudi.
 */
public class AreaColloquioUnico implements ColloquioUnico {

	/**
	 * Starts as an empty Vector, so getRecords returns a usable list before setRecords is called.
	 * setRecords replaces this reference with the caller's own Vector, so changes made through
	 * either reference are seen by both.
	 */
	private Vector records = new Vector();
	private boolean flag_BancheEPoste;
	private boolean flag_ConfermaErrori;
	private boolean irap;
	private boolean iva;

	public AreaColloquioUnico() {
	}

	public void setRecords(Vector records) {
		this.records = records;
	}

	public void setFlag_BancheEPoste(boolean flag_BancheEPoste) {
		this.flag_BancheEPoste = flag_BancheEPoste;
	}

	public void setFlag_ConfermaErrori(boolean flag_ConfermaErrori) {
		this.flag_ConfermaErrori = flag_ConfermaErrori;
	}

	public void setIrap(boolean irap) {
		this.irap = irap;
	}

	public void setIva(boolean iva) {
		this.iva = iva;
	}

	public Vector getRecords() {
		return records;
	}

	public boolean isFlag_BancheEPoste() {
		return flag_BancheEPoste;
	}

	public boolean isFlag_ConfermaErrori() {
		return flag_ConfermaErrori;
	}

	public boolean isIrap() {
		return irap;
	}

	public boolean isIva() {
		return iva;
	}

	// dati contabili e del regime: nessuno e' impostato da UNICO 2005

	public String getCodAtt_F() {
		return "";
	}

	public String getCodAtt_G() {
		return "";
	}

	public long getF01_unico() {
		return 0;
	}

	public long getF03_unico() {
		return 0;
	}

	public long getF05_unico() {
		return 0;
	}

	public long getF07_unico() {
		return 0;
	}

	public long getF09_unico() {
		return 0;
	}

	public long getF12_unico() {
		return 0;
	}

	public long getF17_irap() {
		return 0;
	}

	public long getF17_iva() {
		return 0;
	}

	public long getF17_unico() {
		return 0;
	}

	public long getF18_irap() {
		return 0;
	}

	public long getF22_irap() {
		return 0;
	}

	public long getF30_unico() {
		return 0;
	}

	public long getF35_iva() {
		return 0;
	}

	public long getF5F1_irap() {
		return 0;
	}

	public int getFlag_Forfetario() {
		return 0;
	}

	public long getG07_unico() {
		return 0;
	}

	public int getModello_F() {
		return 0;
	}

	public int getModello_G() {
		return 0;
	}

	public int getRegime_F() {
		return 0;
	}

	public int getRegime_G() {
		return 0;
	}

	public long getRicaviAggi_unico() {
		return 0;
	}

	public long getRicaviDich_unico() {
		return 0;
	}

	/**
	 * Fixed at false: no setter can change these two flags.
	 */
	public boolean isFlag_Esclusione() {
		return false;
	}

	public boolean isFlag_Inapplicabilita() {
		return false;
	}
}
