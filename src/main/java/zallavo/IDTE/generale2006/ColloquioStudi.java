package zallavo.IDTE.generale2006;

import java.util.Vector;

/**
 * getMaxLivelloErrore refers to the records returned by getV_recordStudi. The Vector is raw, so
 * callers cast its elements.
 */
public interface ColloquioStudi
{
 /**
  * Restituisce i record studi.
  * @return <code>Vector</code> dei record studi
  */
 public Vector getV_recordStudi();
 /**
  * Restituisce il livello massimo di errori riscontrato sui dati studi.
  * @return Livello di errore dei dati studi
  * @see #getV_recordStudi()
  */
 public int getMaxLivelloErrore(); 
}
