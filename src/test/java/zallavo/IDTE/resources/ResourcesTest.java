/*
 * Checks that a fixed-width record is split into numbered fields by a layout resource and can be
 * edited field by field. It also checks that control tables load by key or by position, and that a
 * missing resource fails with FileNotFoundException.
 */
package zallavo.IDTE.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class ResourcesTest {

	@Test
	public void recordIsSplitByTheLayoutAndFieldsAreReplaced() throws Exception {
		// The test expects fields numbered from 1 after load: "B", the 16-character code, three
		// spaces, then "123".
		RecordParser r = new RecordParser("BRSSMRA80A01H501U   123001XY");
		r.load("TST04_recb.res");
		assertEquals("B", r.prendiValore(1));
		assertEquals("RSSMRA80A01H501U", r.prendiValore(2));
		assertEquals("   ", r.prendiValore(3));
		// Field 3 shrinks from three characters to one; elements() then yields the new value
		// third, ahead of "123".
		r.impostaValore("0", 3);
		assertEquals("0", r.prendiValore(3));
		Enumeration e = r.elements();
		e.nextElement();
		e.nextElement();
		assertEquals("0", e.nextElement());
		assertEquals("123", e.nextElement());
	}

	@Test
	public void controlsByKeyAndByPosition() throws Exception {
		// A Hashtable makes the getters work by key; an unknown key like RN999001 gives format -1
		// and empty constraints instead of failing.
		Controlli c = new Controlli(new Hashtable());
		c.load("TST04_controlli.res");
		assertEquals(100, c.getFormato("RN001001"));
		assertEquals("R(0-5);M(RN002001)", c.getVincoli("RN001001"));
		assertEquals(12, c.getRcVincoli("RN001001"));
		assertTrue(c.getMonomodulo("RN001001"));
		assertEquals(1, c.getFormato("RN002001"));
		assertEquals("", c.getVincoli("RN002001"));
		assertEquals(0, c.getRcVincoli("RN002001"));
		assertFalse(c.getMonomodulo("RN002001"));
		assertEquals(-1, c.getFormato("RN999001"));
		assertEquals("", c.getVincoli("RN999001"));

		// A Vector makes the table positional, read through the ...At getters by index.
		Controlli b = new Controlli(new Vector());
		b.load("TST04_controlli_recb.res");
		assertEquals(2, b.getFormatoAt(1));
		assertEquals("R(1-3)", b.getVincoliAt(3));
		assertEquals(16, b.getRcVincoliAt(3));
	}

	@Test(expected = FileNotFoundException.class)
	public void missingResource() throws Exception {
		new Controlli(new Vector()).load("nessuno.res");
	}
}
