package zallavo.IDTE.resources;

/**
 * I controlli di un campo: formato, vincoli, gravita' dei vincoli
 * e obbligo di stare nel solo primo modulo.
 */

public class ControlliCampo {

	public int formato;
	public String vincoli;
	public int rcVincoli;
	public boolean monomodulo;

	public ControlliCampo(int formato, String vincoli, int rcVincoli, boolean monomodulo) {
		this.formato = formato;
		this.vincoli = vincoli;
		this.rcVincoli = rcVincoli;
		this.monomodulo = monomodulo;
	}
}
