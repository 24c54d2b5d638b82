/*
 * Contract for a boolean flag, plus byte indexes 0 to 6 into ctrDichCongiunte, a seven-slot
 * counter array that every implementer shares.
 */
package zallavo.IDTE.generale2004;


public interface GestoreDichCongiunte {
      final static byte CONG_SCARTATE 	   = 0;
      final static byte CONG_SCARTATE_NORISP = 1;
      final static byte CONG_NOASSIST  	   = 2;
      final static byte CONG_CONFERMATE    = 3;
      final static byte CONG_SEGNALATE	   = 4;
      final static byte CONG_CORRETTE      = 5;
      final static byte CONG_TOT      	   = 6;
      static int[] ctrDichCongiunte = {0,0,0,0,0,0,0} ;

   boolean isDichCongiunta();
   void setDichCongiunta(boolean value);

}
