/*
 * Mutable holder for one municipality row. Public fields default to empty and zero values, and
 * ComuniProvincia sets both rates to -1 when the row is not found.
 */
package zallavo.IDTE.generale2008;

public class ComuneBean {
   public String comuni="";
   public String codCatastali="";
   public double aliquote=0.0;
   public int comuniSoppressi=0;
   public double aliquotaAcconto=0.0;
   public int esenzione=0;
   public int casiParticolari=0;
}
