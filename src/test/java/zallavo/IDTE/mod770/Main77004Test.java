/*
 * Runs Main77004 on a fornitura built with Fornitura and checks the .dgn diagnostics, the .dcm
 * that is sent and the .wri report. conDichiarazioneCorretta builds the A record and a first B/E
 * pair that produces no diagnostics. fornitura adds a second declaration with faulty E fields and
 * a Z record, so each test starts from the same input and changes only the broken part. esegui
 * runs the main method in the temporary folder, with its flag set to true in the tests that read
 * the .dcm.
 */
package zallavo.IDTE.mod770;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zallavo.IDTE.Fornitura.CF1;
import static zallavo.IDTE.Fornitura.CF2;
import static zallavo.IDTE.Fornitura.CF3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zallavo.IDTE.Fornitura;

public class Main77004Test {

	/**
	 * Each test gets a new folder for its input and outputs, so one run never reads another run's
	 * files.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** A fornitura whose first declaration is clean. */
	private static Fornitura conDichiarazioneCorretta() throws Exception {
		// ST001002 and ST001003 are both 1000 here, so the rule reported for the second
		// declaration (ST001003 at least ST001002) holds for this one.
		return new Fornitura().A("77004")
				.B(CF1, "160=1", "171=1")
				.dettaglio('E', CF1, "SF001001=" + CF3, "SF001002=5000", "SF001003=20", "SF001004=1000", "SF001005=A",
						"ST001001=122003", "ST001002=1000", "ST001003=1000", "ST001004=1040", "ST001005=16012004");
	}

	private static Fornitura fornitura() throws Exception {
		// The second declaration omits ST001003, sets ST001004 to 9999 and leaves ST001005 blank,
		// which produces the diagnostic lines expected by the first test.
		return conDichiarazioneCorretta()
				.B(CF2, "25=VERDI", "26=GIUSEPPE", "160=1", "171=1")
				.dettaglio('E', CF2, "SF001001=RSSMRA80A01H501X", "SF001002=5000", "SF001003=20", "SF001004=6000", "SF001005=Z",
						"ST001001=132003", "ST001002=1000", "ST001004=9999", "ST001005= ", "ST001006=1")
				.Z(2, 2);
	}

	@Test
	public void checksEachDeclarationCountsItAndSendsOnlyTheCleanOne() throws Throwable {
		Fornitura f = fornitura().esegui(Main77004::main, dir.getRoot(), true);
		// A diagnostic line starts with '1' followed by the taxpayer code, so this proves the
		// first declaration raised nothing.
		assertFalse(f.dgn, f.dgn.contains("1" + CF1));
		String[] attesi = {"041023ST00100500000001", "161015ST00100100000001", "161012ST00100400000001",
				// le righe del percipiente portano il suo codice fiscale
				"161013SF00100100000001RSSMRA80A01H501X                             RSSMRA80A01H501X",
				"161018SF00100400000001            6000               0         5000RSSMRA80A01H501X",
				"161081ST00100300000001ST00100300000001ST00100200000001",
				// ritenute del quadro ST contro quelle operate sui percipienti
				"041018ST00100200000001            1000            6000"};
		for (String atteso : attesi)
			assertTrue(atteso + "\n" + f.dgn, f.dgn.contains("1" + CF2 + atteso));
		// Main77004 conta le dichiarazioni che MainGen non conta: la .dcm supera la verifica (niente 1008)
		assertTrue(f.dgn, f.dgn.contains("\n9     2     1     0     0     0     0     1"));
		// Only the A record, the first declaration's B and E records, and Z reach the .dcm.
		assertEquals("ABEZ", f.recordDcm());
		assertFalse(f.dcm.contains(CF2));
		assertTrue(f.wri, f.wri.contains("Campo ST001003 deve essere maggiore o uguale al campo ST001002"));
	}

	@Test
	public void aDeclarationWithARecordRefusedByMainGenIsCountedAsDiscarded() throws Throwable {
		// A detail record with module 00000000 is refused by MainGen. The test checks that the
		// declaration still appears as discarded in the closing line and that the clean one is
		// still sent.
		Fornitura f = conDichiarazioneCorretta()
				.B(CF2, "25=VERDI", "26=GIUSEPPE")
				.dettaglio('E', CF2, "SF001001=" + CF3).modulo("00000000")
				.Z(2, 2).esegui(Main77004::main, dir.getRoot(), true);
		assertTrue(f.dgn, f.dgn.contains("1" + CF2 + "161034XXE"));
		assertTrue(f.dgn, f.dgn.contains("\n9     2     1     0     0     0     0     1"));
		assertEquals("ABEZ", f.recordDcm());
		assertTrue(f.dcm, f.dcm.contains(CF1));
	}

	@Test
	public void aFornituraWithoutZIsRejectedByTheFilter() throws Throwable {
		// senzaUltimo drops the Z record. The expected line begins with FORNITURA instead of a
		// taxpayer code.
		Fornitura f = fornitura().senzaUltimo().esegui(Main77004::main, dir.getRoot(), false);
		assertTrue(f.dgn, f.dgn.contains("\n1FORNITURA      6240009"));
	}
}
