/*
 * Builds UNICO 2005 forniture by hand, runs MainUNI05 on them and checks the .dgn diagnostics, the
 * sent .dcm, the .wri report and the MainException raised when an output cannot be used. rec,
 * testata, recB and recVar lay out the A, B and detail records. fornitura joins them and appends a
 * Z whose counters it computes, so no test writes counts by hand. esegui names the outputs after
 * the input file. Two tests drive ModelloUNI05 directly and must set and clear the static
 * Diagnostici file around the call.
 */
package zallavo.IDTE.modUNICO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zallavo.IDTE.Fornitura;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2004.MainException;
import zallavo.IDTE.generale2004.Visual;
import zallavo.IDTE.resources.RecordParser;

public class MainUNI05Test {

	static final String CF1 = "RSSMRA80A01H501U", CF2 = "BNCLRA75D45F205C", CF3 = "NREGNN60A41D969A",
			CF4 = "FRRLCU85M12A944A", FORNITORE = "VRDGPP70C10L219Q", PIVA = "07143750011";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** record di 1900 byte: testi alle colonne indicate (contate da 1) */
	static String rec(char tipo, Object... colonnaTesto) {
		return Fornitura.record(tipo, colonnaTesto);
	}

	/**
	 * progressivo goes to column 522 and totale to column 526. Every test passes 0000 except one,
	 * which passes 0001 to draw a diagnostic on the A record.
	 */
	static String testata(String progressivo, String totale) {
		return rec('A', 16, "UNI05", 21, "01", 23, FORNITORE, 522, progressivo, 526, totale, 530, "PROVA UNICO 2005");
	}

	/** record B: coppie numero di campo del tracciato UNI05_recb.res e valore */
	static String recB(String cf, Object... campoValore) throws Exception {
		// Field numbers count from 1 into the start columns listed in UNI05_recb.res, so field 27
		// is placed at inizi.get(26).
		List<Integer> inizi = Fornitura.inizi("UNI05_recb.res");
		// The first four slots hold the fixed pairs: the taxpayer code at column 2 and module
		// 00000001 at column 18.
		Object[] colonne = new Object[campoValore.length + 4];
		colonne[0] = 2;
		colonne[1] = cf;
		colonne[2] = 18;
		colonne[3] = "00000001";
		// Arguments must come as field number then value. An odd count makes campoValore[i + 1]
		// run past the end and throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < campoValore.length; i += 2) {
			colonne[i + 4] = inizi.get((Integer) campoValore[i] - 1);
			colonne[i + 5] = campoValore[i + 1];
		}
		return rec('B', colonne);
	}

	/** record di dettaglio: campi QQRRRCCC=valore nelle caselle da 24 caratteri */
	static String recVar(char tipo, String cf, String modulo, String... campi) {
		// Each field takes a 24-character box starting at column 90, so the third field starts at
		// 90 + 24 * 2 = 138.
		Object[] colonne = new Object[4 + campi.length * 2];
		colonne[0] = 2;
		colonne[1] = cf;
		colonne[2] = 18;
		colonne[3] = modulo;
		for (int i = 0; i < campi.length; i++) {
			// split drops trailing empty strings, so a field written as RX001001= gives a
			// one-element array and cv[1] throws. Any text after a second '=' is lost.
			String[] cv = campi[i].split("=");
			colonne[4 + 2 * i] = 90 + 24 * i;
			// The 8-character code is followed by the value right-aligned in 16 characters.
			// String.format pads but never cuts, so a longer value spills into the next box.
			colonne[5 + 2 * i] = cv[0] + String.format("%16s", cv[1]);
		}
		return rec(tipo, colonne);
	}

	/** fornitura con il record Z che conta i record B, C, D, E, I, L, Q, R, S, T, U, X presenti */
	File fornitura(String a, String... righe) throws Exception {
		// The given A record comes first, then the records in the order passed, then the computed
		// Z.
		StringBuilder testo = new StringBuilder(a);
		StringBuilder z = new StringBuilder();
		// Writes one nine-digit counter per type in this order from column 16 of Z. For example,
		// two B records and one C record give 000000002000000001 followed by ten zero counters.
		for (char tipo : "BCDEILQRSTUX".toCharArray()) {
			int n = 0;
			for (String r : righe) if (r.charAt(0) == tipo) n++;
			z.append(String.format("%09d", n));
		}
		for (String r : righe) testo.append(r);
		testo.append(rec('Z', 16, z.toString()));
		// Each call gets a new file from the rule, so the outputs named after it never clash.
		File f = dir.newFile();
		Files.write(f.toPath(), testo.toString().getBytes(StandardCharsets.ISO_8859_1));
		return f;
	}

	File esegui(File input, boolean dcm) throws Throwable {
		// Outputs sit in the folder root under the input's name plus .dgn or .dcm. The tests find
		// the .dcm and .wri by replacing the .dgn extension.
		String base = new File(dir.getRoot(), input.getName()).getPath();
		// With dcm false only two arguments are passed, so main is given no .dcm path.
		MainUNI05.main(dcm ? new String[] {input.getPath(), base + ".dgn", base + ".dcm"}
				: new String[] {input.getPath(), base + ".dgn"});
		return new File(base + ".dgn");
	}

	static List<String> righe(File dgn) throws Exception {
		return Files.readAllLines(dgn.toPath(), StandardCharsets.ISO_8859_1);
	}

	/** diagnostici come "codice fiscale, gravita', errore, campo" */
	static List<String> diagnostici(File dgn) throws Exception {
		// Keeps only the lines starting with '1'. The outer trim drops the trailing space when the
		// field columns are blank, as in the FORNITURA lines.
		List<String> d = new ArrayList<String>();
		for (String r : righe(dgn))
			if (r.startsWith("1")) d.add((r.substring(1, 17).trim() + " " + r.substring(17, 19) + " " + r.substring(19, 23) + " " + r.substring(23, 39).trim()).trim());
		return d;
	}

	@Test
	public void controllaUnaFornituraUnico2005ScriveDgnEDcm() throws Throwable {
		// The first declaration fills quadri C, D, E, I, L, Q and U. The second has an amount with
		// three decimals, an IQ field inside its C record and an RN007004 that does not match, so
		// only the first declaration is sent.
		File input = fornitura(testata("0000", "0000"),
				recB(CF1, 15, "1", 16, "1", 18, "1", 19, "1", 27, "ROSSI MARIO", 28, PIVA, 60, "1", 120, "1"),
				recVar('C', CF1, "00000001", "RN001004=30000", "RN006004=30000", "RN007004=7820", "RP001001=150,50"),
				recVar('D', CF1, "00000001", "VA001001=45211", "VE001002=2000", "VL001001=2000"),
				recVar('E', CF1, "00000001", "SC001001=" + CF2, "SC001002=1000", "SC001003=200"),
				recVar('I', CF1, "00000001", "IQ001001=5000"),
				recVar('L', CF1, "00000001", "RX001001=100"),
				recVar('Q', CF1, "00000001"),
				recVar('U', CF1, "00000001"),
				recB(CF2, 27, "BIANCHI LAURA", 60, "1", 61, "1", 120, "1"),
				recVar('C', CF2, "00000001", "RN001004=20000", "RN006004=20000", "RN007004=5000", "RP001001=10,555", "IQ002001=300"));
		File dgn = esegui(input, true);

		assertEquals(Arrays.asList(
				CF2 + " 16 1041 RP00100100000001",
				CF2 + " 16 1103 IQ00200100000001",
				CF2 + " 04 1350 XXB60",
				CF2 + " 14 1018 RN00700400000001"), diagnostici(dgn));
		List<String> righe = righe(dgn);
		// Columns 40 to 71 of the seventh line hold the given RN007004 of 5000 beside the 4900 the
		// engine computes.
		assertTrue(righe.get(6), righe.get(6).substring(39, 71).matches(" *5000 *4900 *"));
		assertTrue(righe.get(7), righe.get(7).startsWith("9     2     1     0     0     0     0     1"));

		byte[] dcm = Files.readAllBytes(new File(dgn.getPath().replace(".dgn", ".dcm")).toPath());
		byte[] in = Files.readAllBytes(input.toPath());
		// Ten records: A, the eight records of the first declaration, and Z.
		assertEquals(10 * 1900, dcm.length);
		StringBuilder tipi = new StringBuilder();
		for (int i = 0; i < dcm.length; i += 1900) {
			// Each record ends with CR LF at offsets 1898 and 1899, and its first byte is the
			// record type.
			assertEquals("\r\n", new String(dcm, i + 1898, 2, StandardCharsets.ISO_8859_1));
			tipi.append((char) dcm[i]);
		}
		assertEquals("ABCDEILQUZ", tipi.toString());
		String z = new String(dcm, 9 * 1900, 1900, StandardCharsets.ISO_8859_1);
		String zIn = new String(in, in.length - 1900, 1900, StandardCharsets.ISO_8859_1);
		// The start of the sent Z, including the declared counters from column 16, is copied from
		// the input. Only columns 133 to 240 differ.
		assertEquals(zIn.substring(0, 132), z.substring(0, 132));
		// Read in the same BCDEILQRSTUX order, these twelve nine-digit counters give 1 for each
		// type sent and 0 for R, S, T and X.
		assertEquals("000000001000000001000000001000000001000000001000000001000000001000000000000000000000000000000000001000000000",
				z.substring(132, 240));
		assertEquals(zIn.substring(240), z.substring(240));

		// Visual turns the .dgn into a .wri beside it, which the assertions then read.
		Visual.main(new String[] {dgn.getPath()});
		String wri = new String(Files.readAllBytes(new File(dgn.getPath().replace(".dgn", ".wri")).toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(wri, wri.contains("Mod. Unico Persone Fisiche 2005"));
		assertTrue(wri, wri.contains("Quadro RP - Oneri e spese  Modulo 1"));
		assertTrue(wri, wri.contains("Importo con piu' di due cifre decimali"));
		assertTrue(wri, wri.contains("Scelta dell'otto per mille"));
	}

	@Test
	public void fornituraDanneggiataOInviiIncoerentiRespingonoTutto() throws Throwable {
		File input = fornitura(testata("0000", "0000"), recB(CF1, 27, "ROSSI MARIO", 120, "1"));
		// Keeping 3000 bytes leaves one whole 1900-byte record and 1100 bytes of the next. The
		// filter therefore rejects the fornitura, and no .dcm is created.
		byte[] troncato = Arrays.copyOf(Files.readAllBytes(input.toPath()), 3000);
		Files.write(input.toPath(), troncato);
		File dgn = esegui(input, true);
		assertEquals(Arrays.asList("FORNITURA      1 24 1000"), diagnostici(dgn));
		assertFalse(new File(dgn.getPath().replace(".dgn", ".dcm")).exists());
		// con il .dgn in una cartella che non c'e' l'elaborazione finisce in MainException
		String[] senzaCartella = {input.getPath(), dir.getRoot() + "/manca/f.dgn", dir.getRoot() + "/f.dcm"};
		assertThrows(MainException.class, () -> MainUNI05.main(senzaCartella));

		// A testata with 0001 and 0001 gives a single diagnostic on field XXA, reported under
		// AAAAAAAAAAAAAAAA instead of a taxpayer code.
		dgn = esegui(fornitura(testata("0001", "0001"), recB(CF1, 27, "ROSSI MARIO", 120, "1")), false);
		assertEquals(Arrays.asList("AAAAAAAAAAAAAAAA 24 1047 XXA"), diagnostici(dgn));
	}

	@Test
	public void fornituraVuotaRespintaEModuloConLaVirgolaSegnalato() throws Throwable {
		// dir.newFile() is empty, so the run sees a fornitura with no records at all.
		assertEquals(Arrays.asList("FORNITURA      1 24 1029"), diagnostici(esegui(dir.newFile(), false)));
		// The module 0000001, in the C record is reported under CF1 with record type C in the
		// field columns.
		File dgn = esegui(fornitura(testata("0000", "0000"), recB(CF1, 27, "ROSSI MARIO", 60, "1", 120, "1"),
				recVar('C', CF1, "0000001,", "RX001001=1")), false);
		assertEquals(Arrays.asList(CF1 + " 16 1034 XXC"), diagnostici(dgn));
	}

	@Test(expected = MainException.class)
	public void dcmNonScrivibileInterrompeIlControllo() throws Throwable {
		// This run differs from a normal one only in the .dcm link to /dev/full. The expected
		// MainException shows that a failed .dcm write stops the check.
		File input = fornitura(testata("0000", "0000"), recB(CF1, 27, "ROSSI MARIO", 60, "1", 120, "1"));
		Files.createSymbolicLink(new File(dir.getRoot(), input.getName() + ".dcm").toPath(), Paths.get("/dev/full"));
		esegui(input, true);
	}

	@Test
	public void impostaLordaConGliScaglioni2005ScartataOConfermata() throws Throwable {
		// Both taxpayers declare the same RN figures, 7000 of tax on 30000. Setting field 8 on the
		// second B record changes only the two-character column of the diagnostic, from 14 to 08.
		String[] rn = {"RN001004=30000", "RN006004=30000", "RN007004=7000"};
		File dgn = esegui(fornitura(testata("0000", "0000"),
				recB(CF1, 27, "ROSSI MARIO", 60, "1", 120, "1"), recVar('C', CF1, "00000001", rn),
				recB(CF2, 8, "1", 27, "BIANCHI LAURA", 60, "1", 120, "1"), recVar('C', CF2, "00000001", rn)), false);
		assertEquals(Arrays.asList(CF1 + " 14 1018 RN00700400000001", CF2 + " 08 1018 RN00700400000001"), diagnostici(dgn));
		// The fourth line shows the declared 7000 beside the 7820 the engine computes for 30000.
		assertTrue(righe(dgn).get(3), righe(dgn).get(3).substring(39, 71).matches(" *7000 *7820 *"));
	}

	@Test
	public void sceltaDellOttoPerMille() throws Throwable {
		// Three B records with different combinations of fields 60, 61, 67 and 68 each give a
		// different code on field B60.
		File dgn = esegui(fornitura(testata("0000", "0000"),
				recB(CF1, 27, "ROSSI MARIO", 120, "1"),
				recB(CF2, 27, "BIANCHI LAURA", 60, "1", 67, "1", 120, "1"),
				recB(CF3, 27, "NERI GIOVANNA", 61, "1", 68, "1", 120, "1")), false);
		assertEquals(Arrays.asList(CF1 + " 04 1346 XXB60", CF2 + " 04 1347 XXB60", CF3 + " 04 1349 XXB60"), diagnostici(dgn));
	}

	@Test
	public void moduliPresentiEIndicatiNelRecordB() throws Throwable {
		// Each taxpayer's B fields disagree with the modules present. CF1 sets field 18 but sends
		// no detail, while CF2, CF3 and CF4 send U, D and E records without the matching field.
		// Each mismatch is reported against the B field concerned.
		File dgn = esegui(fornitura(testata("0000", "0000"),
				recB(CF1, 18, "1", 27, "ROSSI MARIO", 60, "1", 120, "1"),
				recB(CF2, 27, "BIANCHI LAURA", 60, "1", 120, "1"), recVar('U', CF2, "00000001"),
				recB(CF3, 27, "NERI GIOVANNA", 60, "1", 120, "1"), recVar('D', CF3, "00000001", "VE001001=100"),
				recB(CF4, 27, "FERRI LUCA", 60, "1", 120, "1"), recVar('E', CF4, "00000001", "SS001001=100")), false);
		assertEquals(Arrays.asList(CF1 + " 16 1329 XXB18", CF2 + " 04 1019 XXB19",
				CF3 + " 04 1019 XXB15", CF3 + " 16 1096 XXB28", CF4 + " 04 1019 XXB16"), diagnostici(dgn));
	}

	@Test
	public void recordDiDettaglioDiUnAltroContribuenteOModuloNullo() throws Throwable {
		// Built with rec instead of recVar so that text can sit at column 29 next to a valid
		// field.
		String protocollo = rec('C', 2, CF1, 18, "00000001", 29, "PROTOCOLLO", 90, "RX001001" + String.format("%16s", "5"));
		// The three detail records are wrong in three ways: module 00000000, another taxpayer's
		// code, and text at column 29. The run reports three XXC lines, all under CF1.
		File dgn = esegui(fornitura(testata("0000", "0000"),
				recB(CF1, 27, "ROSSI MARIO", 60, "1", 120, "1"),
				recVar('C', CF1, "00000000", "RX001001=1"),
				recVar('C', CF2, "00000001", "RX001001=2"),
				protocollo), false);
		assertEquals(Arrays.asList(CF1 + " 16 1034 XXC", CF1 + " 16 1035 XXC", CF1 + " 16 1036 XXC"), diagnostici(dgn));
	}

	@Test
	public void protocolloDiBancheEPosteFuoriDagliAnniODiUnAltroModello() throws Throwable {
		File dgn = dir.newFile();
		// ModelloUNI05 writes to the static Diagnostici file. It is set once for both rows and
		// closed and cleared after the loop.
		Diagnostici.setFileDiagnostici(new FileOutputStream(dgn));
		// Each row gives a taxpayer, the part of the protocol that follows 1234500001, and the
		// value for field 229.
		for (String[] cfProtocolloAltriCasi : new String[][] {{CF1, "UNI150620030001", "0"}, {CF2, "IVA150620050001", "1"}}) {
			ModelloUNI05 m = new ModelloUNI05();
			m.setRecordA(new RecordParser(testata("0000", "0000")));
			m.riempiRecordA();
			m.setRecordB(new RecordParser(recB(cfProtocolloAltriCasi[0], 5, "1234500001" + cfProtocolloAltriCasi[1],
					222, "0120051", 223, "050", 224, "00100", 229, cfProtocolloAltriCasi[2])));
			m.riempiRecordB();
			// Both setters are called before liquidaTRecB, the call in which the expected protocol
			// diagnostics are produced.
			m.setBanchePoste(true);
			m.setTipoFornitore(8);
			m.liquidaTRecB();
		}
		Diagnostici.getFileDiagnostici().close();
		Diagnostici.setFileDiagnostici(null);
		List<String> d = diagnostici(dgn);
		assertTrue(d.toString(), d.contains(CF1 + " 16 1070 XXB05"));
		assertTrue(d.toString(), d.contains(CF2 + " 04 1071 XXB05"));
	}
}
