/*
 * Stand-in for the studi di settore software 2007 (a separately installed engine
 * that MainUnico loads by name). It answers the calls MainUnico makes: the version
 * and the description, and liquidaRecord, which hands back the declaration's studi
 * records unchanged, to be sent in the .dcm, with no diagnostics of its own.
 */
package zallavo.IDTE.studi2007.studi;

import zallavo.IDTE.generale2008.ColloquioStudi;
import zallavo.IDTE.generale2008.ColloquioUnico;

import java.util.Vector;

public class ModSettore {

	public static String getVersione() {
		return "010003";
	}

	public static String getDescrizione() {
		return "Studi di settore 2007 (sostituto) versione " + getVersione();
	}

	public ColloquioStudi liquidaRecord(zallavo.IDTE.generale2007.ColloquioUnico area) {
		return liquidaRecord((ColloquioUnico) area);
	}

	// Usato dai controlli 2008, che girano sulle forniture 2007
	public ColloquioStudi liquidaRecord(final ColloquioUnico area) {
		return new ColloquioStudi() {
			public int getMaxLivelloErrore() {
				return 0;
			}

			public Vector getV_recordStudi() {
				return area.getRecords();
			}
		};
	}
}
