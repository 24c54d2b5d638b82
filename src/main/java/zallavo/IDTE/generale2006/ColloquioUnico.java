/*
 * Read-only contract exposing amounts as long values, two activity codes, model and regime
 * numbers, boolean flags and a Vector of records. No setter is declared, so implementors decide
 * how each value is computed and callers can only read them. The suffixes _unico, _irap, _iva, _F
 * and _G split the getters into groups.
 */
package zallavo.IDTE.generale2006;

import java.util.Vector;

public interface ColloquioUnico
{
 // Attenzione in caso di aggiunta di costanti alzare di 1 il byte!!!!
 public static byte RE_FORF = 1;
 /**
  * Fields declared in an interface are implicitly public static final, so RE_FORF and RG_FORF are
  * fixed values that callers can compare against without any instance.
  */
 public static byte RG_FORF = 2;

 public String getCodAtt_F();
 public String getCodAtt_G();
 public long getEsistenze_unico();
 public long getEsistenzeUA_unico();
 public long getRimanenze_unico();
 public long getRimanenzeUA_unico();
 public long getCompensi_unico();
 public long getCompensiTerzi_unico();
 public long getSpese_unico();
 public long getAltreSpese_unico();
 public long getConsumi_unico();
 public long getCosti_irap();
 public long getCosti_unico();
 public long getAdeguamento_irap();
 public long getAdeguamento_iva(); 
 public long getAdeguamento_unico();
 public long getImmobil_irap();
 public long getAmmortamenti_irap();
 public long getReddito_unico();
 public long getVolumeAffari_iva();
 public long getImponibili_iva();
 public long getDeltaRimanenze_irap();
 public int getFlag_Forfetario();
 public long getCompensiAdeg_unico();
 public int getModello_F();
 public int getModello_G();
 public Vector getRecords();
 public int getRegime_F();
 public int getRegime_G();
 public long getRicaviAggi_irap();
 public long getRicaviAggi_unico();
 public long getRicaviDich_unico();
 public boolean isFlag_BancheEPoste();
 public boolean isFlag_Esclusione();
 public boolean isFlag_Inapplicabilita(); 
 public boolean isFlag_ConfermaErrori();
 public boolean isIrap();
 public boolean isIva();

}
