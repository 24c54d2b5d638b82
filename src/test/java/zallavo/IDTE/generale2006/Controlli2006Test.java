/*
 * Drives the 2006 control engine through small LiquidatoreOld subclasses. Each test fills the
 * controls, installs a record B, loads C records with riempiDichiarazione, runs the checks, and
 * then reads the diagnostics written to a temporary .dgn file. The Before and After methods point
 * Diagnostici's static output stream at that file and close it again, so these tests share global
 * state and cannot run in parallel. The last test calls Vincoli directly on a hand-built
 * Dichiarazione to map each constraint form to the code it emits.
 */
package zallavo.IDTE.generale2006;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zallavo.IDTE.generale2004.BaseTelem;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.Util;
import zallavo.IDTE.resources.RecordParser;

public class Controlli2006Test {

	/** The caller's model of the README example. */
	public static class MioModelloUNI06 extends LiquidatoreOld {
		/**
		 * The three subclasses differ only in isDatiIncoerentiBanchePoste; only IncoerenteTST06
		 * returns true.
		 */
		public String getVersione() { return "1.0"; }
		public boolean isDatiIncoerentiBanchePoste() { return false; }
	}

	/** A model on the test table TST06_controlli.res, one field per format. */
	public static class ProvaTST06 extends LiquidatoreOld {
		public String getVersione() { return "1.0"; }
		public boolean isDatiIncoerentiBanchePoste() { return false; }
	}

	/** The same table, for a model whose data are flagged incoherent. */
	public static class IncoerenteTST06 extends LiquidatoreOld {
		public String getVersione() { return "1.0"; }
		public boolean isDatiIncoerentiBanchePoste() { return true; }
	}

	static final String CF = "RSSMRA80A01H501U";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private File dgn;

	@Before
	public void apriDgn() throws Exception {
		dgn = dir.newFile("prova.dgn");
		// Diagnostici holds the stream statically, so from here on every diagnostic of the test
		// goes to this file.
		Diagnostici.setFileDiagnostici(new FileOutputStream(dgn));
	}

	@After
	public void chiudiDgn() throws Exception {
		Diagnostici.getFileDiagnostici().close();
		// Reset to null after closing, so no later code writes into a closed stream.
		Diagnostici.setFileDiagnostici(null);
	}

	static String riga(String s) {
		// Every record is padded to the fixed width of 1898 characters.
		return String.format("%-1898s", s);
	}

	static String slot(String codice, String valore) {
		// Each slot is an 8-character field code plus a 16-character right-aligned value, 24
		// characters in all.
		return codice + String.format("%16s", valore);
	}

	static String recordC(char tipo, String modulo, String... slots) {
		// Type, tax code and module are padded to 89 characters, so the slots start at offset 89,
		// the offset passed to riempiDichiarazione.
		return riga(String.format("%-89s", tipo + CF + modulo) + String.join("", slots));
	}

	/** Gravity, code and field of each .dgn line. */
	private List<String> diagnostici() throws Exception {
		// Offsets 17-19, 19-23 and 23-39 are the gravity, code and field of the diag layout,
		// joined with blanks.
		List<String> l = new ArrayList<String>();
		for (String r : Files.readAllLines(dgn.toPath(), StandardCharsets.ISO_8859_1))
			l.add(r.substring(17, 19) + " " + r.substring(19, 23) + " " + r.substring(23, 39).trim());
		return l;
	}

	private ProvaTST06 prova() throws Exception {
		return prova(new ProvaTST06());
	}

	private <M extends LiquidatoreOld> M prova(M m) throws Exception {
		// Only CTRL_VAR is enabled here, so record B is not checked in these tests.
		m.riempiControlli(BaseTelem.CTRL_VAR);
		RecordParser b = new RecordParser(riga("B" + CF + "00000001"));
		// Loading UNI06_recb.res before setRecordB lets the record's fields be read by number.
		b.load("UNI06_recb.res");
		m.setRecordB(b);
		return m;
	}

	@Test
	public void readmeExampleReportsTheTaxableIncomeThatDoesNotAddUp() throws Exception {
		String b = riga("B" + CF + "00000001");
		String c = recordC('C', "00000001", "RN001001           30000", "RN003001            2000",
				"RN005001           29000");
		MioModelloUNI06 m = new MioModelloUNI06();
		// The flags combine with a bitwise or, enabling the variable-part controls and the record
		// B controls together.
		m.riempiControlli(BaseTelem.CTRL_VAR | BaseTelem.CTRL_B);
		m.setRecordB(new RecordParser(b));
		m.riempiRecordB();
		int rc = m.controllaFissaB();
		rc = Util.aggRc(rc, m.preliquidaFissaB());
		// riempiDichiarazione loads the C record's slots starting at offset 89; aggRc keeps the
		// highest gravity of the four steps.
		rc = Util.aggRc(rc, m.riempiDichiarazione(c, 89));
		rc = Util.aggRc(rc, m.preliquida());
		assertEquals(16, rc);
		assertEquals(Arrays.asList("16 1018 RN00500100000001"), diagnostici());
		String r = Files.readAllLines(dgn.toPath()).get(0);
		// The line carries the declared 29000 and the values 27999 and 28000, where 28000 is 30000
		// minus 2000; 27999 is one unit below, like the T tolerance case in constraints.
		assertEquals("1" + CF + "161018RN00500100000001           29000           27999        28000", r.substring(0, 84));
	}

	@Test
	public void recordBFieldsAreCheckedAndResetToTheirDefault() throws Exception {
		MioModelloUNI06 m = new MioModelloUNI06();
		m.riempiControlli(BaseTelem.CTRL_VAR | BaseTelem.CTRL_B);
		// The tax code's check character is wrong, the module "0000000A" is not numeric, and the
		// text field is padded to 64 characters before the closing "2".
		m.setRecordB(new RecordParser(riga("B" + "RSLUWY31K01E474N" + "0000000A" + String.format("%64s", "ABC") + "2")));
		m.riempiRecordB();
		assertEquals(16, Util.aggRc(m.controllaFissaB(), m.preliquidaFissaB()));
		// controllaFissaB writes its diagnostics before preliquidaFissaB, and this order follows
		// it.
		assertEquals(Arrays.asList("16 1011 XXB03", "16 1030 XXB07", "16 1013 XXB02", "16 1012 XXB08"), diagnostici());
		// Fields that failed their check are reset: field 3 to "0" and field 7 to an empty string.
		assertEquals("0", m.BS(3));
		assertEquals("", m.BS(7));
	}

	@Test
	public void fieldFormatsWhenTheDeclarationIsLoaded() throws Exception {
		ProvaTST06 m = prova();
		// The second AA001001 entry with a '+' marker is appended to the first. AA007001's value
		// 123456 is rejected with 1030, while the later 42, placed after 24 blanks, is stored as
		// "00042". AA013001 keeps its first value of 7.
		String c = recordC('C', "00000001",
				slot("AA001001", "ROSSI"), "AA001001+ MARIO         ", slot("AA002001", "ABC"),
				slot("AA004001", "150"), slot("AA005001", "10,123"), slot("AA006001", "-12,5"),
				slot("AA007001", "123456"), slot("AA008001", "-3"), slot("AA009001", "2"),
				slot("AA010001", "ABCD"), slot("AA011001", "5"), slot("AA012001", "12A"),
				slot("AA013001", "7"), slot("AA013001", "8"), "AA003001" + String.format("%16s", ""),
				slot("AA099001", "1"), String.format("%24s", ""), slot("AA007001", "42"));
		// Loading alone already reports format errors, and it returns the highest gravity found,
		// 16.
		assertEquals(16, m.riempiDichiarazione(c, 89));
		assertEquals(Arrays.asList("16 1030 AA00200100000001", "16 1012 AA00400100000001",
				"16 1041 AA00500100000001", "16 1030 AA00700100000001", "16 1078 AA00800100000001",
				"16 1030 AA00900100000001", "16 1030 AA01000100000001", "16 1103 AA01100100000001",
				"16 1011 AA01200100000001", "16 1022 ", "04 1023 AA00300100000001", "16 1024 ",
				"04 1021 "), diagnostici());
		Dichiarazione d = m.getDichiarazione();
		assertEquals("ROSSI MARIO", d.prendiValoreCampo("AA00100100000001").trim());
		assertEquals("-12,5", d.prendiValoreCampo("AA00600100000001"));
		assertEquals("00042", d.prendiValoreCampo("AA00700100000001"));
		assertEquals("7", d.prendiValoreCampo("AA01300100000001"));
	}

	@Test
	public void codesDatesAndModulesWhenTheDeclarationIsChecked() throws Exception {
		ProvaTST06 m = prova();
		m.riempiDichiarazione(recordC('C', "00000001", slot("AA002001", "RSLUWY31K01E474N"),
				slot("AA003001", "12345678901"), slot("AA010001", "31022005"), slot("AA013001", "7")), 89);
		// A second C record for module 00000002 is added to the same declaration before preliquida
		// runs the code, date and module checks.
		m.riempiDichiarazione(recordC('C', "00000002", slot("AA012001", "3")), 89);
		assertEquals(16, m.preliquida());
		List<String> l = diagnostici();
		// Sorted because the test does not fix the order in which preliquida writes the
		// diagnostics.
		Collections.sort(l);
		assertEquals(Arrays.asList("04 1018 AA01400100000001", "16 1013 AA00200100000001",
				"16 1015 AA01000100000001", "16 1052 AA01200100000002", "16 1096 AA00300100000001"), l);
	}

	@Test
	public void perBlockChecksAndTheFormalChecksOfAFieldUnderAGivenCode() throws Exception {
		IncoerenteTST06 m = prova(new IncoerenteTST06());
		m.riempiDichiarazione(recordC('C', "00000002", slot("AA012001", "3")), 89);
		// The per-block call covers block AA of module 00000002 only and returns 4, and its 1052
		// comes with gravity 04 instead of the 16 seen for ProvaTST06.
		assertEquals(4, m.preliquida("AA", "00000002"));
		// Applies the formal checks of field AA008001 to a value of -3, which again gives 1078 for
		// that field.
		m.controlliFormaliAssistenza("AA00800100000001", new Campo("AA00100100000001", "-3"));
		assertEquals(Arrays.asList("04 1052 AA01200100000002", "16 1078 AA00800100000001"), diagnostici());
	}

	@Test
	public void constraints() {
		Dichiarazione d = new Dichiarazione();
		// Three RN values, 30000, 2000 and 1000, give the constraints something to compute from.
		for (String[] f : new String[][] { { "RN001001", "30000" }, { "RN002001", "2000" }, { "RN003001", "1000" } })
			d.addElementSort(new Campo(f[0] + "00000001", f[1]));
		Vincoli v = new Vincoli();
		// Worked cases: C(RN001001-RN002001) expects 30000-2000 = 28000 and rejects 27000 with
		// 1018, and T accepts 27999 but not 27998. R(A,C-E) admits D and rejects B with 1012, and
		// in "R(1-5);{(RN001001)" the R failure alone gives 1012.
		String[][] casi = {
				// vincolo, formato, valore, codice atteso ("" = rispettato)
				{ "R(A,C-E)", "1", "D", "" }, { "R(A,C-E)", "1", "B", "1012" },
				{ "R(1-5)", "100", "6", "1012" }, { "R(0-100)", "6", "99,5", "" },
				{ "C(RN001001-RN002001)", "100", "28000", "" }, { "C(RN001001-RN002001)", "100", "27000", "1018" },
				{ "T(RN001001-RN002001)", "100", "27999", "" }, { "T(RN001001-RN002001)", "100", "27998", "1018" },
				{ "M(RN002001+RN003001)", "100", "3002", "1018" }, { "D(RN002001-RN001001)", "100", "0", "" },
				{ "N(RN002001-RN001001)", "100", "-28002", "1018" },
				{ "<(RN001001)", "100", "30000", "1082" }, { "{(RN001001)", "100", "30000", "" },
				{ ">(RN001001)", "100", "30000", "1080" }, { "}(RN001001)", "100", "29999", "1081" },
				{ "=(RN002001)", "100", "2001", "1084" }, { "R(1-5);{(RN001001)", "100", "9", "1012" } };
		for (String[] c : casi) {
			// interprete returns a Vector of strings whose first four characters are codes; an
			// empty concatenation means the value passed.
			Vector r = v.interprete("RN00900100000001", c[2], Integer.parseInt(c[1]), v.separaIstruzioni(c[0]), d);
			String codici = "";
			for (Object o : r)
				codici += ((String) o).substring(0, 4);
			assertEquals(c[0] + " " + c[2], c[3], codici);
		}
	}
}
