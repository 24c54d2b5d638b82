/*
 * Callback contract for marking studies invalid, recording lines and logging.
 */
package zallavo.IDTE.generale2008;

public interface DataImporter {

	public void markAsInvalid(String oidStudio);

	public void recordDiaLine(String line, String[] params);

	public void writeLogLine(String line);
}
