/*
 * Checks the UNICO 2007 engine on the Forniture07 input and on hand-built variants.
 * controllaUnico, shared with the 2008 test, calls a main by class name, checks the diagnostics,
 * the closing line and the sent records, and then rejects a truncated copy. The other tests call
 * MainUNI07 directly on front-page and bank-protocol cases and render a .wri with Visual. The
 * MainException expected here is the generale2008 class, not the generale2004 one used by the
 * older tests.
 */
package zallavo.IDTE.modUNICO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static zallavo.IDTE.modUNICO.Forniture07.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zallavo.IDTE.generale2008.MainException;
import zallavo.IDTE.generale2004.Visual;

public class MainUNI07Test {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Verifica .dgn e .dcm della fornitura UNICO di prova, poi la fornitura rotta. */
	static void controllaUnico(File cartella, String start, String data) throws Throwable {
		File in = scrivi(new File(cartella, "uni07.txt"), unico());
		File dgn = new File(cartella, "uni07.dgn"), dcm = new File(cartella, "uni07.dcm");
		Class.forName(start).getMethod("main", String[].class).invoke(null, (Object) new String[] { in.getPath(), dgn.getPath(), dcm.getPath() });

		assertEquals(Arrays.asList(CF2 + " 16 1018 RN00100100000001", CF2 + " 16 1083 RN00200100000001",
				CF2 + " 04 1016 XXB27", CF2 + " 04 1016 XXY10"), diagnostici(dgn));
		assertEquals("9     2     1     0     0     0     0     1", chiusura(dgn));
		List<String> inviati = righe(dcm, 1900);
		// One character per sent record gives a short string of record types to compare.
		String tipi = "";
		for (String r : inviati)
			tipi += r.charAt(0);
		assertEquals("la dichiarazione corretta con i suoi studi di settore", "ABCDIQZ", tipi);
		assertTrue(inviati.get(0).substring(1697).startsWith("100" + data));
		// From column 16 the sent Z repeats the declared counters for B, C, D, I, L and Q: 2, 2,
		// 1, 1, 0 and 1.
		assertEquals("contatori dichiarati e contatori inviati (B, C, D, I, L, Q)",
				"000000002000000002000000001000000001000000000000000001",
				inviati.get(6).substring(15, 69));
		// Columns 115 to 168 count only what was sent: one B, C, D and I, no L, and one Q, all
		// from the first declaration.
		assertEquals("000000001000000001000000001000000001000000000000000001", inviati.get(6).substring(114, 168));

		String[] rotta = { rotta(new File(cartella, "rotta.txt"), unico()).getPath(), dgn.getPath() };
		Class.forName(start).getMethod("main", String[].class).invoke(null, (Object) rotta);
		assertEquals(Arrays.asList("FORNITURA      1 24 1000"), diagnostici(dgn));
	}

	@Test
	public void checksAUnicoFornituraWithVisualReportAndRejectsADamagedFile() throws Throwable {
		controllaUnico(dir.getRoot(), "zallavo.IDTE.modUNICO.MainUNI07", "15032007");
		// A truncated input whose .dgn lies in a missing folder must end in the generale2008
		// MainException.
		String[] senzaCartella = { rotta(dir.newFile("r.txt"), unico()).getPath(), dir.getRoot() + "/manca/r.dgn", dir.getRoot() + "/r.dcm" };
		assertThrows(MainException.class, () -> MainUNI07.main(senzaCartella));

		// No .dcm path is given, so only u.dgn is written, and Visual then renders u.wri beside
		// it.
		MainUNI07.main(new String[] { scrivi(dir.newFile("u.txt"), unico()).getPath(), new File(dir.getRoot(), "u.dgn").getPath() });
		Visual.main(new String[] { new File(dir.getRoot(), "u.dgn").getPath() });
		String wri = new String(Files.readAllBytes(new File(dir.getRoot(), "u.wri").toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(wri, wri.contains("Mod. Unico Persone Fisiche 2007"));
		assertTrue(wri, wri.contains("Dichiarazione relativa a: " + CF2));
		assertTrue(wri, wri.contains("Denominazione - Dato obbligatorio mancante"));
		assertTrue(wri, wri.contains("Quadro RN - Determinazione dell'IRPEF  Modulo 1"));
		assertTrue(wri, wri.contains("Campo RN002001 deve essere minore o uguale al campo RN001001"));
	}

	@Test
	public void frontPageBoxesAndIvaInUnicoAreCheckedAgainstTheRecords() throws Throwable {
		// CF1 sets columns 66 and 67 of its B record, yet sends no Q or U record and has no VAT
		// number at column 177 despite a D record. CF2 sends Q and U records with neither column
		// set.
		File in = scrivi(dir.newFile("b.txt"), a("UNI07"),
				rec('B', 2, CF1, 66, "1", 67, "1", 117, "ROSSI MARIO", 942, "1"),
				det('C', CF1, "RC001001=100", "RN001001=100"),
				det('D', CF1, "VE001001=100"),
				rec('B', 2, CF2, 117, "BIANCHI LAURA", 177, PI, 942, "1"),
				det('C', CF2, "RC001001=100", "RN001001=100"),
				rec('Q', 2, CF2, 18, "00000001", 90, "STUDIO TG44U"),
				rec('U', 2, CF2, 18, "00000001", 90, "PARAMETRI"),
				z(2, 2, 1, 0, 0, 1, 0, 0, 0, 1, 0));
		File dgn = new File(dir.getRoot(), "b.dgn");
		MainUNI07.main(new String[] { in.getPath(), dgn.getPath() });
		assertEquals(Arrays.asList(CF1 + " 16 1329 XXB18", CF1 + " 16 1329 XXB19", CF1 + " 16 1018 VE00300100000001",
				CF1 + " 16 1096 XXB28", CF2 + " 04 1019 XXB18", CF2 + " 04 1019 XXB19"), diagnostici(dgn));
	}

	@Test
	public void bankProtocolsDatedBeforeTheWindowOrOfAnotherModel() throws Throwable {
		// a("UNI07") writes 01 at column 21 right after UNI07, so the replace sets that value to
		// 08 for this fornitura. banca goes to column 1065 of both B records.
		String banca = "0120071 000050" + "00100";
		// CF1's protocol holds UNI with an earlier year. CF2's protocol holds IVA and also sets
		// column 1103, and the test checks that no 1072 line on XXY47 appears for it.
		File in = scrivi(dir.newFile("p.txt"), a("UNI07").replace("UNI0701", "UNI0708"),
				rec('B', 2, CF1, 29, "1234500001UNI150620040001", 117, "ROSSI MARIO", 942, "1", 1065, banca),
				rec('B', 2, CF2, 29, "1234500001IVA150620070001", 117, "BIANCHI LAURA", 942, "1", 1065, banca, 1103, "1"),
				z(2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
		File dgn = new File(dir.getRoot(), "p.dgn");
		MainUNI07.main(new String[] { in.getPath(), dgn.getPath() });
		List<String> d = diagnostici(dgn);
		assertTrue(d.toString(), d.contains(CF1 + " 16 1070 XXB05"));
		assertTrue(d.toString(), d.contains(CF2 + " 04 1071 XXB05"));
		assertFalse(d.toString(), d.contains(CF2 + " 16 1072 XXY47"));
	}
}
