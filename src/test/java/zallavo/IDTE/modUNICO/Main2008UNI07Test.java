/*
 * Runs the shared MainUNI07Test UNICO check on the 2008 engine, expecting its own date in the sent
 * A record.
 */
package zallavo.IDTE.modUNICO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Main2008UNI07Test {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void checksAUnicoFornituraWithThe2008EngineAndRejectsADamagedFile() throws Throwable {
		MainUNI07Test.controllaUnico(dir.getRoot(), "zallavo.IDTE.modUNICO.Main2008UNI07", "03032008");
	}
}
