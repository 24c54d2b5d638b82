/*
 * Checked throwable whose toString gives the message, or "Errore irreversibile" when no message
 * was set.
 */
package zallavo.IDTE.generale2004;


public class MainException extends Throwable
{
	public MainException() {}
	public MainException(String s) { super(s); }

	public String toString()
	{
		String s = getMessage();
		return (s != null) ? s : "Errore irreversibile";
	}
}
