/*
 * Checks that the 2008 and 2007 OrderedHashtable classes list keys and values in the order of
 * first insertion, and that this order survives when a key is replaced or removed.
 */
package zallavo.IDTE.generale2008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.Arrays;

import org.junit.Test;

public class OrderedHashtableTest {

	@Test
	public void keepsInsertionOrderAcrossReplaceAndRemove() {
		OrderedHashtable t = new OrderedHashtable();
		t.put("RP", "1");
		t.put("AA", "2");
		t.put("RN", "3");
		// put returns the value it replaces, and RP keeps its first position with the new value.
		assertEquals("1", t.put("RP", "4"));
		// remove returns the value it drops and takes the key out of the order, so only RP and RN
		// remain.
		assertEquals("2", t.remove("AA"));
		assertNull(t.get("AA"));
		assertEquals(Arrays.asList("RP", "RN"), Collections.list(t.keys()));
		assertEquals(Arrays.asList("4", "3"), Collections.list(t.elements()));
		zallavo.IDTE.generale2007.OrderedHashtable g = new zallavo.IDTE.generale2007.OrderedHashtable();
		g.put("RP", "1");
		g.put("AA", "2");
		// The 2007 class follows the same rule: putting RP again keeps it first, now holding "3".
		g.put("RP", "3");
		assertEquals(Arrays.asList("RP", "AA"), Collections.list(g.keys()));
		assertEquals(Arrays.asList("3", "2"), Collections.list(g.elements()));
	}
}
