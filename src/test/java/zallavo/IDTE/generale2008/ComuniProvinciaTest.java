/*
 * Checks each lookup of the 2008 ComuniProvincia with one entry present in the tables and, where
 * the method has one, a miss with its sentinel. Unlike the 2004 class, the rate comes back as text
 * with a decimal comma, a mixed-case name is found, and the province list for a municipality is
 * compared without sorting. getComuniBeanDaCodCat returns a bean with public fields.
 */
package zallavo.IDTE.generale2008;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComuniProvinciaTest {

	@Test
	public void answersFromTheShipped07Tables() {
		assertTrue(ComuniProvincia.esisteCodCat("H501"));
		assertFalse(ComuniProvincia.esisteCodCat("Z999"));
		assertTrue(ComuniProvincia.esisteComune("TIVOLI"));
		assertEquals(0.5, ComuniProvincia.getAliquota("L182"), 0);
		assertEquals(-1, ComuniProvincia.getAliquota("Z999"), 0);
		double[] aliquota = new double[1];
		assertTrue(ComuniProvincia.getAliquotaIncerta("F284", aliquota));
		assertEquals(0.2, aliquota[0], 0);
		assertFalse(ComuniProvincia.getAliquotaIncerta("A662", aliquota));
		// "Tivoli" is found although the names in the table are upper case, and the rate comes
		// back as "0,5".
		assertArrayEquals(new String[] { "L182", "0,5" }, ComuniProvincia.getCodCatastaleEAliquota("RM", "Tivoli"));
		// The municipalities of FI come back in table order, not alphabetical order.
		assertArrayEquals(new String[] { "FIRENZE", "EMPOLI", "PRATO" }, ComuniProvincia.getComDaProv("FI"));
		assertArrayEquals(new int[] { 0, 0, 1 }, ComuniProvincia.getComSoppDaProv("FI"));
		assertArrayEquals(new String[] { "FI", "PO" }, ComuniProvincia.getProvDaCom("PRATO"));
		assertArrayEquals(new String[] { "MONZA", "MI" }, ComuniProvincia.getComProvDaCodCat("F704"));
		assertNull(ComuniProvincia.getComProvDaCodCat("Z999"));
		assertEquals("04", ComuniProvincia.getRegDaProv("BZ"));
		assertEquals("10", ComuniProvincia.getRegDaCodCat("F205"));
		assertNull(ComuniProvincia.getRegDaCodCat("Z999"));
		// The province table holds 13 entries.
		assertEquals(13, ComuniProvincia.getProvince().size());
		// G999 maps to PRATO with its suppressed flag set and an advance-payment rate of 0.1.
		ComuneBean prato = ComuniProvincia.getComuniBeanDaCodCat("G999");
		assertEquals("PRATO", prato.comuni);
		assertEquals(1, prato.comuniSoppressi);
		assertEquals(0.1, prato.aliquotaAcconto, 0);
		// A miss still returns a bean rather than null, with aliquote set to -1.
		assertEquals(-1, ComuniProvincia.getComuniBeanDaCodCat("Z999").aliquote, 0);
	}
}
