/*
 * Checks the static municipality and province lookups of the 2004, 2005 and 2006 ComuniProvincia
 * classes against known entries. Each lookup is tried with a code in the tables and, where the
 * method has one, with a miss that must return its sentinel: null, -1 or false.
 */
package zallavo.IDTE.generale2004;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComuniProvinciaTest {

	@Test
	public void lookups2004() {
		// assertArrayEquals compares position by position, so the municipalities of MI must come
		// back in exactly this order.
		assertArrayEquals(new String[] {"MILANO", "MONZA", "RHO", "SESTO SAN GIOVANNI"}, ComuniProvincia.getComDaProv("MI"));
		assertArrayEquals(new String[] {"ROMA", "RM"}, ComuniProvincia.getComProvDaCodCat("H501"));
		assertNull(ComuniProvincia.getComProvDaCodCat("Z999"));
		assertEquals("10", ComuniProvincia.getRegDaProv("MI"));
		assertEquals(0.5, ComuniProvincia.getAliquota("H501"), 0);
		// A cadastral code missing from the table gives the sentinel -1 rather than an exception.
		assertEquals(-1, ComuniProvincia.getAliquota("Z999"), 0);
		// The one-slot array is an output parameter: when the call returns true, the uncertain
		// rate has been written into slot 0.
		double[] aliquota = new double[1];
		assertTrue(ComuniProvincia.getAliquotaIncerta("F284", aliquota));
		assertEquals(0.2, aliquota[0], 0);
		assertFalse(ComuniProvincia.getAliquotaIncerta("A662", aliquota));
		assertTrue(ComuniProvincia.esisteCodCat("F205"));
		assertFalse(ComuniProvincia.esisteCodCat("Z999"));
		// One flag per municipality of FI, in the same order as getComDaProv; the 1 in third place
		// marks that entry as suppressed.
		assertArrayEquals(new int[] {0, 0, 1}, ComuniProvincia.getComSoppDaProv("FI"));
		String[] prato = ComuniProvincia.getProvDaCom("PRATO");
		// The same name maps to two provinces in an order the test does not fix, so it sorts the
		// result before comparing.
		java.util.Arrays.sort(prato);
		assertArrayEquals(new String[] {"FI", "PO"}, prato);
		// The rate is returned as text next to the cadastral code, "0" for this entry.
		assertArrayEquals(new String[] {"F205", "0"}, ComuniProvincia.getCodCatastaleEAliquota("MI", "MILANO"));
	}

	@Test
	public void lookups2005And2006() {
		assertEquals("14", zallavo.IDTE.generale2005.ComuniProvincia.getRegDaProv("BA"));
		assertArrayEquals(new String[] {"AG"}, zallavo.IDTE.generale2005.ComuniProvincia.getProvDaCom("SCIACCA"));
		assertTrue(zallavo.IDTE.generale2006.ComuniProvincia.esisteComune("TIVOLI"));
		assertFalse(zallavo.IDTE.generale2006.ComuniProvincia.esisteComune("ATLANTIDE"));
		assertArrayEquals(new String[] {"TORINO", "TO"}, zallavo.IDTE.generale2006.ComuniProvincia.getComProvDaCodCat("L219"));
	}
}
