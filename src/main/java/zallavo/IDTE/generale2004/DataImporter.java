/*
 * Receives the results of an import: log lines, a reason for marking the input invalid, and lines
 * recorded under a code.
 */
package zallavo.IDTE.generale2004;

public interface DataImporter {

    public void writeLogLine(String logLine);

    public void markAsInvalid(String reason);

    public void recordDiaLine(String cfn, String[] diaLine);

}
