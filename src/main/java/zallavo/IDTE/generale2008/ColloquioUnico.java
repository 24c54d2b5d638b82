/*
 * Read-only contract for a set of figures. Monetary-style amounts are returned as long, and flags
 * and codes as int or boolean. Many values come in paired _F and _G variants, such as activity
 * code, model, regime and the exclusion and inapplicability flags. getRecords returns the
 * underlying records as a Vector. Nothing here says how implementations compute the values.
 */
package zallavo.IDTE.generale2008;

import java.util.Vector;

public interface ColloquioUnico {
	/**
	 * Two byte constants, 1 and 2, available to implementers; nothing in this interface refers to
	 * them.
	 */
	public static final byte RE_FORF = 1;
	public static final byte RG_FORF = 2;

	public abstract String getCodAtt_F();

	public abstract String getCodAtt_G();

	public abstract long getEsistenze_unico();

	public abstract long getEsistenzeUA_unico();

	public abstract long getRimanenze_unico();

	public abstract long getRimanenzeUA_unico();

	public abstract long getCompensi_unico();

	public abstract long getCompensiTerzi_unico();

	public abstract long getSpese_unico();

	public abstract long getAltreSpese_unico();

	public abstract long getConsumi_unico();

	public abstract long getCosti_irap();

	public abstract long getCosti_unico();

	public abstract long getAdeguamento_irap();

	public abstract long getAdeguamento_iva();

	public abstract long getAdeguamento_unico();

	public abstract long getImmobil_irap();

	public abstract long getAmmortamenti_irap();

	public abstract long getReddito_unico();

	public abstract long getVolumeAffari_iva();

	public abstract long getImponibili_iva();

	public abstract long getDeltaRimanenze_irap();

	public abstract int getFlag_Forfetario();

	public abstract long getCompensiAdeg_unico();

	public abstract int getModello_F();

	public abstract int getModello_G();

	public abstract long getRicaviDich_unico();

	public abstract Vector getRecords();

	public abstract int getRegime_F();

	public abstract int getRegime_G();

	public abstract long getRicaviAggi_irap();

	public abstract long getRicaviAggi_unico();

	public abstract boolean isFlag_BancheEPoste();

	public abstract boolean isFlag_ConfermaErrori();

	public abstract boolean isIrap();

	public abstract boolean isIva();

	public abstract int getFlag_Esclusione_F();

	public abstract int getFlag_Esclusione_G();

	public abstract int getFlag_Inapplicabilita_F();

	public abstract int getFlag_Inapplicabilita_G();

}
