/*
 * Drives MainIVA04 over an IVA fornitura with one clean and one faulty declaration, then over
 * damaged inputs and unusable outputs. fornitura builds the shared input. Each test changes one
 * thing: a shortened record, no records, a comma in a module, a missing folder or a full device.
 * It then checks the resulting .dgn line or the MainException. The direct calls to main in the
 * last test reuse the forn.txt left in the folder by the first run.
 */
package zallavo.IDTE.modIVA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static zallavo.IDTE.Fornitura.CF1;
import static zallavo.IDTE.Fornitura.CF2;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zallavo.IDTE.Fornitura;
import zallavo.IDTE.generale2004.MainException;

public class MainIVA04Test {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * The second declaration has a non-numeric year in VA002001, an extra VA003001, a blank
	 * VF001001 and a VE003002 that does not match VE003001.
	 */
	private static Fornitura fornitura() throws Exception {
		return new Fornitura().A("IVA04")
				.B(CF1, "28=01234560587", "186=1")
				.dettaglio('D', CF1, "VA001001=52101", "VA002001=1998", "VE001001=1000", "VE001002=40", "VE003001=10000",
						"VE003002=2000", "VF001001=5000", "VF001002=1000", "VL001001=2040", "VL002001=1000", "VL003001=1040")
				.B(CF2, "25=VERDI", "26=GIUSEPPE", "28=01234560587", "186=1")
				.dettaglio('D', CF2, "VA001001=52101", "VA002001=19X8", "VA003001=120", "VE003001=10000", "VE003002=1500",
						"VF001001= ", "VL001001=1500", "VL003001=1500")
				.Z(2, 2);
	}

	@Test
	public void checksEachDeclarationAndSendsOnlyTheCleanOne() throws Throwable {
		Fornitura f = fornitura().esegui(MainIVA04::main, dir.getRoot(), true);
		assertFalse(f.dgn, f.dgn.contains("1" + CF1));
		// VE003002 is 1500, but 20 percent of VE003001's 10000 is 2000. That is why the last
		// expected line carries both 1500 and 2000.
		String[] attesi = {"161011VA00200100000001", "161012VA00300100000001", "041023VF00100100000001",
				// imposta al 20 per cento di VE3 col. 1
				"041018VE00300200000001            1500            2000"};
		for (String atteso : attesi)
			assertTrue(atteso + "\n" + f.dgn, f.dgn.contains("1" + CF2 + atteso));
		assertTrue(f.dgn, f.dgn.contains("\n9     2     1     0     0     0     0     1"));
		assertEquals("ABDZ", f.recordDcm());
		assertFalse(f.dcm.contains(CF2));
		assertTrue(f.wri, f.wri.contains("Mod. IVA 2004"));
		assertTrue(f.wri, f.wri.contains("Quadro VE - Operazioni attive  Modulo 1"));
	}

	@Test
	public void aShortRecordIsRejectedByTheFilter() throws Throwable {
		// accorcia shortens a record, so the filter rejects the whole fornitura and writes a line
		// starting with FORNITURA.
		Fornitura f = fornitura().accorcia(2, 100).esegui(MainIVA04::main, dir.getRoot(), false);
		assertTrue(f.dgn, f.dgn.contains("\n1FORNITURA      1241000"));
	}

	@Test
	public void anEmptyFileIsRejectedByTheFilterAndAModuleWithACommaIsAnError() throws Throwable {
		// A Fornitura with no records gives an empty input file.
		Fornitura f = new Fornitura().esegui(MainIVA04::main, dir.getRoot(), false);
		assertTrue(f.dgn, f.dgn.contains("\n1FORNITURA      1241029"));
		// The comma in the module is reported under the second taxpayer's code, with record type D
		// in the field columns.
		f = fornitura().senzaUltimo().modulo("0000001,").Z(2, 2).esegui(MainIVA04::main, dir.getRoot(), false);
		assertTrue(f.dgn, f.dgn.contains("1" + CF2 + "161034XXD"));
	}

	@Test
	public void aDgnOrDcmThatCannotBeOpenedOrWrittenStopsTheRunWithItsCause() throws Throwable {
		fornitura().esegui(MainIVA04::main, dir.getRoot(), false);
		String in = new File(dir.getRoot(), "forn.txt").getPath();
		// The .dgn path points into a folder that does not exist, so it cannot be opened and the
		// MainException text names FileNotFoundException.
		MainException e = assertThrows(MainException.class, () -> MainIVA04.main(new String[] {in, dir.getRoot() + "/manca/out.dgn"}));
		assertTrue(e.toString(), e.toString().contains("FileNotFoundException"));
		// a full disk: every write of the .dgn, or of the .dcm, fails
		Files.createSymbolicLink(new File(dir.getRoot(), "pieno.dgn").toPath(), Paths.get("/dev/full"));
		// On Linux every write to /dev/full fails, so writing the .dgn through this link ends in a
		// MainException that names IOException.
		e = assertThrows(MainException.class, () -> MainIVA04.main(new String[] {in, dir.getRoot() + "/pieno.dgn"}));
		assertTrue(e.toString(), e.toString().contains("IOException"));
		// out.dcm is linked the same way, so a run that writes the .dcm must also fail. This
		// relies on esegui naming the .dcm out.dcm in this folder.
		Files.createSymbolicLink(new File(dir.getRoot(), "out.dcm").toPath(), Paths.get("/dev/full"));
		assertThrows(MainException.class, () -> fornitura().esegui(MainIVA04::main, dir.getRoot(), true));
	}
}
