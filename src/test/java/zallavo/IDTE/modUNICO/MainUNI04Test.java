/*
 * Tests MainUNI04 on a UNICO fornitura with a clean declaration that fills quadri C, D, E and Q
 * and a second declaration with many faulty B and C fields. A further test runs ModelloUNI04
 * directly on a bare B record, and another uses a fornitura without Z. The integration tests read
 * the .dgn, .dcm and .wri that esegui leaves in the temporary folder. The direct test must point
 * Diagnostici at a file before calling liquidaTRecB and clear it afterwards.
 */
package zallavo.IDTE.modUNICO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zallavo.IDTE.Fornitura.CF1;
import static zallavo.IDTE.Fornitura.CF2;
import static zallavo.IDTE.Fornitura.CF3;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zallavo.IDTE.Fornitura;
import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.resources.RecordParser;

public class MainUNI04Test {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private static Fornitura fornitura() throws Exception {
		return new Fornitura().A("UNI04")
				.B(CF1, "13=1", "15=1", "16=1", "18=1", "28=01234560587", "133=1", "138=1", "145=1", "153=1", "160=1", "171=1", "186=1")
				.dettaglio('C', CF1, "RB001001=1000", "RB001002=1", "RB001003=365", "RB001004=100", "RB001007=RM", "RG001001=52101",
						"RG002001=30000", "RN001002=31000", "RN004001=1000", "RN006001=30000", "RN007001=7741", "RV001001=30000",
						"RV002002=270")
				.dettaglio('D', CF1, "VA001001=52101", "VE003001=10000", "VE003002=2000", "VF001001=5000", "VF001002=1000",
						"VL001001=2000", "VL002001=1000", "VL003001=1000")
				.dettaglio('E', CF1, "SF001001=" + CF3, "SF001002=5000", "SF001003=20", "SF001004=1000", "SF001005=A",
						"ST001001=122003", "ST001002=1000", "ST001003=1000", "ST001004=1040", "ST001005=16012004")
				.dettaglio('Q', CF1, "SG01U001=52101")
				.B(CF2, "25=VERDI", "26=GIUSEPPE", "41=X", "13=1", "133=1", "138=1", "145=1", "153=1")
				.dettaglio('C', CF2, "RB001001=800", "RB001002=12", "RB001003=ABC", "RB001004=150", "RB001007=XX", "RG001001=99999",
						"RG002001=1000", "RN001001=-", "RN001002=1000", "RN006001=1000", "RN007001=180", "RV001001= ")
				.Z(2, 2, 1, 1, 0, 1, 0, 0, 0, 0);
	}

	@Test
	public void checksEachDeclarationAndSendsOnlyTheCleanOne() throws Throwable {
		Fornitura f = fornitura().esegui(MainUNI04::main, dir.getRoot(), true);
		// The .dgn opens with a header line that carries the fornitura code UNI04 from the A
		// record.
		assertTrue(f.dgn, f.dgn.startsWith("0NUNI0401Fornitura di prova UNI04"));
		assertFalse(f.dgn, f.dgn.contains("1" + CF1));
		String[] attesi = {"161012XXB41", "161321XXX53", "161030RB00100200000001", "161011RB00100300000001",
				"161012RB00100400000001", "161012RB00100700000001", "161101RG00100100000001", "041023RV00100100000001",
				// il segno '-' di RN1 col. 1 rende negativo RN1 col. 2: l'imponibile atteso e' 0
				"041018RN00600100000001            1000               0"};
		for (String atteso : attesi)
			assertTrue(atteso + "\n" + f.dgn, f.dgn.contains("1" + CF2 + atteso));
		assertTrue(f.dgn, f.dgn.contains("\n9     2     1     0     0     0     0     1"));
		// All seven record types of the first declaration are sent, and nothing from the second.
		assertEquals("ABCDEQZ", f.recordDcm());
		assertFalse(f.dcm.contains(CF2));
		assertTrue(f.wri, f.wri.contains("Modulo controllo studi di settore 2004"));
		assertTrue(f.wri, f.wri.contains("Quadro RV compilato - Quadro indicato come compilato ma assente"));
		assertTrue(f.wri, f.wri.contains("Codice RN 006 001  - Valore non corrispondente al calcolo"));
		assertTrue(f.wri, f.wri.contains("La dichiarazione \u00e8 scartata per presenza di errori bloccanti."));
	}

	@Test
	public void aRecordBCheckedWithoutTheIvaAnd770Modules() throws Throwable {
		// Builds the model from one A and one B record with only the taxpayer code and module,
		// with no C, D or E details. The test passes if liquidaTRecB throws nothing.
		ModelloUNI04 m = new ModelloUNI04();
		m.setRecordA(new RecordParser(Fornitura.record('A', 16, "UNI04")));
		m.riempiRecordA();
		m.setRecordB(new RecordParser(Fornitura.record('B', 2, CF1, 18, "00000001")));
		m.riempiRecordB();
		// liquidaTRecB writes through the static Diagnostici file, so it has to be set first.
		Diagnostici.setFileDiagnostici(new FileOutputStream(dir.newFile()));
		try {
			m.liquidaTRecB();
		} finally {
			Diagnostici.getFileDiagnostici().close();
			Diagnostici.setFileDiagnostici(null);
		}
	}

	@Test
	public void aFornituraWithoutZIsRejectedByTheFilter() throws Throwable {
		// Without Z the filter rejects the fornitura, and the .wri reports the missing trailer
		// record.
		Fornitura f = fornitura().senzaUltimo().esegui(MainUNI04::main, dir.getRoot(), false);
		assertTrue(f.dgn, f.dgn.contains("\n1FORNITURA      9240009"));
		assertTrue(f.wri, f.wri.contains("Record di coda Z mancante"));
	}
}
