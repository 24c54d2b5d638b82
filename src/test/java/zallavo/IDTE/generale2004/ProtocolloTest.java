/*
 * Checks Liquidatore's two protocol validators. The bank and post-office check returns five codes,
 * "0" where a check passes and a diagnostic code where it fails. The telematic check returns a
 * single boolean.
 */
package zallavo.IDTE.generale2004;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProtocolloTest {

	@Test
	public void protocolloBanchePoste() {
		// A well-formed protocol with matching data gives "0" in all five positions.
		assertArrayEquals(new String[] {"0", "0", "0", "0", "0"},
				Liquidatore.controlloProtocolloBanchePoste("1234500001UNI150620040001", "0120041", 50, "UNI04", 8, 0, 100, 2004));
		// With every piece of data wrong, each position carries its own code: 1070, 1071, 1072,
		// 1073 and 1095.
		assertArrayEquals(new String[] {"1070", "1071", "1072", "1073", "1095"},
				Liquidatore.controlloProtocolloBanchePoste("1234500001IVA150620000001", "0000000", 0, "UNI04", 8, 0, 0, 2004));
		assertArrayEquals(new String[] {"0", "0", "1072", "0", "0"},
				Liquidatore.controlloProtocolloBanchePoste("123450000115062004", "1320041", 1, "UNI04", 7, 0, 0, 2004));
		// A 5-character protocol yields only 1070, and the other four positions stay "0".
		assertArrayEquals(new String[] {"1070", "0", "0", "0", "0"},
				Liquidatore.controlloProtocolloBanchePoste("12345", "0120041", 1, "UNI04", 7, 0, 0, 2004));
	}

	@Test
	public void protocolloTelematico() {
		assertTrue(Liquidatore.controlloProtocolloTelematico("04061510305900012", "000001", "2004"));
		// Two empty fields are accepted, but the last case shows that a protocol with an empty
		// second field is refused.
		assertTrue(Liquidatore.controlloProtocolloTelematico("", "", "2004"));
		// Changing digits inside an otherwise valid protocol makes it fail.
		assertFalse(Liquidatore.controlloProtocolloTelematico("04061548305900012", "000001", "2004"));
		assertFalse(Liquidatore.controlloProtocolloTelematico("04061510305900000", "000001", "2004"));
		assertFalse(Liquidatore.controlloProtocolloTelematico("04061510305900012", "", "2004"));
	}
}
