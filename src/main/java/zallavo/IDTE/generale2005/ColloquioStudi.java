/*
 * Exposes a Vector of records and the highest error level found.
 */
package zallavo.IDTE.generale2005;

import java.util.Vector;

public interface ColloquioStudi {
  
  public Vector getV_recordStudi();
  
  public int getMaxLivelloErrore();
}
