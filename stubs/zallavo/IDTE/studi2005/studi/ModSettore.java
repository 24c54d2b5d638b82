package zallavo.IDTE.studi2005.studi;

import zallavo.IDTE.generale2005.ColloquioStudi;
import zallavo.IDTE.generale2005.ColloquioUnico;

import java.util.Vector;

/**
 * STAND-IN of the studi di settore 2005 software (installed apart, loaded by
 * name by generale2005.MainUnico). It answers with the version MainUnico
 * expects and hands back the studi records of the declaration as they came,
 * without errors; it computes no studi di settore.
 */
public class ModSettore implements ColloquioStudi {

	private Vector records = new Vector();

	public static String getVersione() {
		return "010000";
	}

	public static String getDescrizione() {
		return "Studi di settore 2005 (stand-in) versione " + getVersione();
	}

	public ColloquioStudi liquidaRecord(ColloquioUnico colloquio) {
		records = colloquio.getRecords();
		return this;
	}

	public Vector getV_recordStudi() {
		return records;
	}

	public int getMaxLivelloErrore() {
		return 0;
	}
}
