/*
 * Stand-in for the studi di settore software 2004 (zallavo.IDTE.studi2004.studi), which is
 * not available here. MainUnico loads it by reflection and hands it the studi di settore and
 * parametri records of each declaration. It declares the expected version, so those records
 * are accepted, and answers with no diagnostics and no figures to compare with the declaration.
 */
package zallavo.IDTE.studi2004.studi;

import java.util.Vector;

import zallavo.IDTE.generale2004.ColloquioStudi;

public class ModSettore implements ColloquioStudi {

	public static String getVersione() {
		return "010004";
	}

	public static String getDescrizione() {
		return " studi di settore 2004 (sostituto, senza calcolo)";
	}

	public ColloquioStudi liquidaRecord(Vector records, boolean banchePoste, boolean conferma, boolean assistenza, int forfetari) {
		return this;
	}

	public int getMaxLivelloErrore() { return 0; }
	public long getF01() { return 0; }
	public long getF04() { return 0; }
	public long getF05() { return 0; }
	public long getF07() { return 0; }
	public long getF08() { return 0; }
	public long getF09() { return 0; }
	public long getF12() { return 0; }
	public long getF14() { return 0; }
	public long getF15() { return 0; }
	public long getF16() { return 0; }
	public long getG02() { return 0; }
	public long getG04() { return 0; }
	public long getG05() { return 0; }
	public long getG06() { return 0; }
	public long getG07() { return 0; }
	public boolean getCampiDichiarazione() { return false; }
}
