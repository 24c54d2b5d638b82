/*
 * Read-only view of a set of long values identified by F and G codes, plus a maximum error level
 * and a boolean flag.
 */
package zallavo.IDTE.generale2004;

public interface ColloquioStudi {

  /**
   * Byte codes shared with implementers and callers of this interface.
   */
  public static final byte RE_FORF = 1;
  public static final byte RG_FORF = 2;

  public int getMaxLivelloErrore();
  public long getF01();
  public long getF04();
  public long getF05();
  public long getF07();
  public long getF08();
  public long getF09();
  public long getF12();
  public long getF14();
  public long getF15();
  public long getF16();
  public long getG02();
  public long getG04();
  public long getG05();
  public long getG06();
  public long getG07();
  public boolean getCampiDichiarazione();
}
