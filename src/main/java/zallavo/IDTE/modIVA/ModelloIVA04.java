package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2004.Liquidatore;

public class ModelloIVA04 extends Liquidatore {

	public String tipo_ModUnico = "";
	public String part_Iva = "";

	public String getVersione() {
		return "1.0.0";
	}

	public int liquidaUnico() {
		return 0;
	}
}
