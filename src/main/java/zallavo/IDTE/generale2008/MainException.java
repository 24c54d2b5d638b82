/*
 * Throwable whose toString returns its message, or a fixed fallback text when the message is null.
 */
package zallavo.IDTE.generale2008;

public class MainException extends java.lang.Throwable {
public MainException() {
	super();
}
public MainException(String msg) {
	super(msg);
}
/** 
 * 
 * @return java.lang.String
 */
public String toString()
{
	String msg = getMessage();
	return msg != null ? msg: "Errore irreversibile";
}
}
