/*
 * Reuses the MainIVA07Test helpers on the 2008 engine. It passes the engine's class name for the
 * reflective call and the date expected in the sent A record.
 */
package zallavo.IDTE.modIVA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Main2008IVA07Test {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void checksAnIvaFornituraWithThe2008EngineAndRejectsADamagedFile() throws Throwable {
		MainIVA07Test.controllaIva(dir.getRoot(), "zallavo.IDTE.modIVA.Main2008IVA07", "03032008");
	}

	@Test
	public void anEmptyFileOrAModuleWithACommaIsReportedAndAnUnwritableDcmStopsTheRun() throws Throwable {
		MainIVA07Test.fornitureAnomale(dir.getRoot(), "zallavo.IDTE.modIVA.Main2008IVA07");
	}
}
