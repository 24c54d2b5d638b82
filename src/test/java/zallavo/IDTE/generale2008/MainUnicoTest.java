/*
 * Runs a whole UNICO 2007 supply through Main2008UNI07.elaboraFile and reads back the diagnostics.
 * The static sector class name and version are overwritten before each run, to see which
 * diagnostic a sector-study record yields.
 */
package zallavo.IDTE.generale2008;

import static org.junit.Assert.assertEquals;
import static zallavo.IDTE.modUNICO.Forniture07.*;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zallavo.IDTE.modUNICO.Main2008UNI07;

public class MainUnicoTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private String studi(String classe, String versione) throws Throwable {
		// The input holds a header, a record B, a Q record naming a sector study, and a trailer
		// whose counts match those two records.
		File in = scrivi(new File(dir.getRoot(), "s.txt"), a("UNI07"), rec('B', 2, CF1, 66, "1", 117, "ROSSI MARIO", 942, "1"),
				rec('Q', 2, CF1, 18, "00000001", 90, "STUDIO TG44U"), z(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0));
		File dgn = new File(dir.getRoot(), "s.dgn");
		MainUnico main = new Main2008UNI07();
		// These are static fields, so each call overwrites them for anything else in the same JVM
		// that reads them.
		MainUnico.SETTORE_CLASS_NAME = classe;
		MainUnico.SETTORE_VER = versione;
		main.elaboraFile(new String[] { in.getPath(), dgn.getPath() });
		return diagnostici(dgn).toString();
	}

	@Test
	public void studiRecordsNeedTheStudiSoftwareOfTheRightVersion() throws Throwable {
		// The 2007 class with 010002 gives 1099, the 2008 class with 010003 gives 1098, and the
		// 2007 class with 010003 writes no diagnostic.
		assertEquals(Arrays.asList(CF1 + " 16 1099").toString(), studi("zallavo.IDTE.studi2007.studi.ModSettore", "010002"));
		assertEquals(Arrays.asList(CF1 + " 16 1098").toString(), studi("zallavo.IDTE.studi2008.studi.ModSettore", "010003"));
		assertEquals("[]", studi("zallavo.IDTE.studi2007.studi.ModSettore", "010003"));
	}
}
