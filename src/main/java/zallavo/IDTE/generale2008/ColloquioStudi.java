/*
 * Contract supplying a maximum error level and a Vector of records.
 */
package zallavo.IDTE.generale2008;

import java.util.Vector;

public interface ColloquioStudi {
	public abstract int getMaxLivelloErrore();

	public abstract Vector getV_recordStudi();

}
