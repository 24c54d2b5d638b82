/*
 * Declares what each UNICO 2004 model adds to Liquidatore: liquidation alongside the IVA and 770
 * models, a forfetari check and a sector-studies check.
 */
package zallavo.IDTE.modUNICO;

import zallavo.IDTE.generale2004.ColloquioStudi;
import zallavo.IDTE.generale2004.Liquidatore;
import zallavo.IDTE.mod770.Modello77004;
import zallavo.IDTE.modIVA.ModelloIVA04;

public abstract class ModelloUnico04 extends Liquidatore {

	public abstract int liquida(ModelloIVA04 modIVA, Modello77004 mod770);

	public abstract int verificaForfetari();

	public abstract int liquidaStudi(ColloquioStudi colloquio);
}
