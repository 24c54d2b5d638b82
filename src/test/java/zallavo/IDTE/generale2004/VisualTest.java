/*
 * Runs Visual.main end to end on a generated .dgn file in a temporary folder and reads back the
 * .wri report written beside it. diag builds one diagnostic line, and visual wraps four
 * diagnostics for two tax codes between two header lines and a trailer, with optional extra lines
 * in between. The tests then check the text for each print level. diag is package-visible because
 * DiaDecoderTest reuses it.
 */
package zallavo.IDTE.generale2004;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VisualTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** righe scritte prima del record di coda */
	private String righeExtra = "";

	/**
	 * The width is 1+16+2+4+16+16+16+13+16+5 = 105 characters, the same as the header and trailer:
	 * the gravity sits at offsets 17-18, the code at 19-22 and the field at 23-38.
	 */
	static String diag(String cf, int gravita, String codice, String campo, String dichiarato, String consentito) {
		return "1" + Util.formStr(16, cf, 'R') + Util.formNum(2, gravita) + codice + Util.formStr(16, campo, 'R')
				+ Util.formStr(16, dichiarato, 'L') + Util.formStr(16, consentito, 'L') + Util.formStr(13, "", 'L')
				+ Util.formStr(16, "", 'R') + "00001\n";
	}

	private String visual(String... livello) throws Throwable {
		// The first header line is padded to 105; the second is '0', 16 asterisks and the file
		// name right-aligned in 88 characters, again 105.
		String testata = Util.formStr(105, "0UUNI0401" + Util.formStr(50, "Fornitura di prova", 'R') + "100     15/04/2004", 'R') + "\n"
				+ "0****************" + Util.formStr(88, "forn.txt", 'L') + "\n";
		String dgn = testata
				+ diag("RSSMRA80A01H501U", 4, "1018", "RN001001" + "00000001", "1500", "1400")
				+ diag("RSSMRA80A01H501U", 16, "1013", "XXB02", "RSSMRA80A01H501X", "")
				+ diag("VRDGPP70B02F205Z", 16, "6020", "YY S" + "SG01U" + "52101" + "01", "1000*2000", "")
				+ diag("VRDGPP70B02F205Z", 8, "1023", "RE002001" + "00000001", "", "") + righeExtra
				+ Util.formStr(105, "9000002000000000000000001000000000000000001", 'R') + "\n";
		File f = dir.newFile("t.dgn");
		// ISO-8859-1 writes one byte per character, so the fixed offsets in the file match the
		// string.
		Files.write(f.toPath(), dgn.getBytes(StandardCharsets.ISO_8859_1));
		// The .dgn path goes first, followed by any print levels given by the test.
		String[] args = new String[livello.length + 1];
		args[0] = f.getPath();
		System.arraycopy(livello, 0, args, 1, livello.length);
		Visual.main(args);
		// Visual writes its report in the same folder, with the .dgn extension replaced by .wri.
		return new String(Files.readAllBytes(dir.getRoot().toPath().resolve("t.wri")), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void rendersEveryDeclarationWithItsDescriptions() throws Throwable {
		// With no level, every diagnostic is printed together with the supply header and the total
		// of 2 declarations from the trailer.
		String wri = visual();
		assertTrue(wri, wri.contains("Mod. Unico Persone Fisiche 2004"));
		assertTrue(wri, wri.contains("Fornitura di prova"));
		assertTrue(wri, wri.contains("Quadro RN - Determinazione dell'IRPEF  Modulo 1"));
		assertTrue(wri, wri.contains("Valore non corrispondente al calcolo"));
		assertTrue(wri, wri.contains("Codice fiscale del contribuente - Codice fiscale o partita IVA formalmente"));
		assertTrue(wri, wri.contains("Studio SG01U - Attivita' 52101 - Progressivo 01"));
		assertTrue(wri, wri.contains("I ricavi dichiarati (1000) sono inferiori ai ricavi puntuali di congruita'"));
		assertTrue(wri, wri.contains("Totale dichiarazioni elaborate :000002"));
	}

	@Test
	public void level3KeepsOnlyTheDiscardingDiagnostics() throws Throwable {
		// At level 3 the heading speaks of discarded declarations only; the tax-code diagnostic is
		// printed and the two lower-level messages are not.
		String wri = visual("3");
		assertTrue(wri, wri.contains("sole dichiarazioni scartate"));
		assertTrue(wri, wri.contains("Codice fiscale del contribuente"));
		assertFalse(wri, wri.contains("Valore non corrispondente al calcolo"));
		assertFalse(wri, wri.contains("Campo non valorizzato"));
	}

	@Test
	public void level2KeepsTheDiagnosticsFrom12Up() throws Throwable {
		// At level 2 the heading speaks of declarations excluded from assistance; the studio
		// diagnostic is kept and the missing-field message is dropped.
		String wri = visual("2");
		assertTrue(wri, wri.contains("dichiarazioni escluse dall'assistenza"));
		assertFalse(wri, wri.contains("Campo non valorizzato"));
		assertTrue(wri, wri.contains("Studio SG01U"));
	}

	/**
	 * A blank 105-character line with no record type is put before the trailer. It must be skipped
	 * within the timeout, and the total must still read 2.
	 */
	@Test(timeout = 10000)
	public void aRecordOfAnotherTypeIsSkipped() throws Throwable {
		righeExtra = Util.formStr(105, "", 'R') + "\n";
		String wri = visual();
		assertTrue(wri, wri.contains("Totale dichiarazioni elaborate :000002"));
	}
}
