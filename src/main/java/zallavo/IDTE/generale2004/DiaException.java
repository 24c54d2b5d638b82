/*
 * Unchecked exception that Diagnostici throws, carrying the formatted diagnostic line.
 */
package zallavo.IDTE.generale2004;

public class DiaException extends RuntimeException{

	public DiaException(){
		super();
	}

	public DiaException(String messaggio){
		super(messaggio);
	}
}
