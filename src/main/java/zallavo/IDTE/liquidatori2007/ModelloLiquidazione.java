package zallavo.IDTE.liquidatori2007;

/**
 * Liquidatore di un modello telematico, come lo usa MainGen: il modello
 * concreto e' anche un zallavo.IDTE.generale2006.Modello e offre un metodo
 * pubblico int liquida() per la liquidazione della dichiarazione.
 */
public interface ModelloLiquidazione {

	public void setBanchePoste(boolean banchePoste);

	public void setTipoFornitore(int tipoFornitore);

	public int getTipoFornitore();

	public int liquidaTRecA();

	public int liquidaTRecZ(int[] ctrRecords);
}
