/*
 * Callbacks an import uses to reject a line, record values under a register code, and log.
 */
package zallavo.IDTE.generale2005;

public interface DataImporter {
  public void markAsInvalid(String line);
  public void recordDiaLine(String codRegistro, String[] values);
  public void writeLogLine(String line);
}
