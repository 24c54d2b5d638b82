/*
 * Receiver for import lines: recorded with messages, marked invalid, or logged.
 */
package zallavo.IDTE.generale2006;

public interface DataImporter
{
 public void recordDiaLine(String line, String[] msg);

 public void markAsInvalid(String line);

 public void writeLogLine(String line);
}
