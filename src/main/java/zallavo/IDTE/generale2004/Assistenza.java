/*
 * Declares an interface with three abstract methods for implementers to provide, plus five int
 * constants numbered 0 to 4 in sequence.
 */
package zallavo.IDTE.generale2004;

import zallavo.IDTE.resources.RecordParser;

public interface Assistenza {
  /**
   * Each constant's value is one more than the previous one's, so adding a constant keeps the
   * sequence only if it takes the value 5.
   */
  public static final int INT_TIPOFORN = 0;
  public static final int INT_CF = 1;
  public static final int INT_NCAF = 2;
  public static final int INT_CFRESP = 3;
  public static final int INT_CFIMP = 4;

  public abstract void liquidaAssistenza(String tipoFornitore,
					 String codFiscale);

  public abstract int liquidaTRecBAssistenza();

  public abstract void resetSezioneIntermediario(RecordParser rec,
						 String[] error);

}
