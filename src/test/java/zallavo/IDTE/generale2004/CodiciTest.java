/*
 * Feeds literal inputs to the validators for tax codes (CF), VAT numbers (PIVA), DataSogei dates
 * and registry codes, and compares the integer return code or boolean each one reports. Every
 * assertion builds a fresh object or makes a static call, so no state carries over between checks.
 * The same inputs are also run through the 2005, 2006 and 2007 classes where the yearly rules are
 * expected to differ.
 */
package zallavo.IDTE.generale2004;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CodiciTest {

	@Test
	public void codiceFiscale() {
		assertEquals(0, new CF("RSSMRA80A01H501U").getCfCodiceRitorno());
		// Only the last character differs from the valid code above, so return code 1 marks a
		// check character that does not match the first fifteen.
		assertEquals(1, new CF("RSSMRA80A01H501X").getCfCodiceRitorno());
		// A 14-character code gives 2, the length rejection, before any check character is
		// computed.
		assertEquals(2, new CF("RSSMRA80A01H50").getCfCodiceRitorno());
		assertEquals(0, new CF("RSSMRA80A01H501U", "ROSSI", "MARIO", "80", 1, 1, "M").getCfCodiceRitorno());
		// The code is valid on its own, but a surname that does not match its first three letters
		// turns 0 into 5.
		assertEquals(5, new CF("RSSMRA80A01H501U", "VERDI", "MARIO", "80", 1, 1, "M").getCfCodiceRitorno());
		// omocodia: anno 80 -> UL, giorno 01 -> LM
		assertEquals(0, new CF("RSSMRAULA01H501C").getCfCodiceRitorno());
		// With the omocodic code the comparison against year 80 and day 1 still gives 0, so the
		// substituted letters are mapped back to digits before matching.
		assertEquals(0, new CF("RSSMRAULALMH501F", "ROSSI", "MARIO", "80", 1, 1, "M").getCfCodiceRitorno());
		// A day field of 41 means female; getGiorno gives the real day by removing the 40 offset,
		// so 41 becomes "01".
		assertEquals("F", CF.getSesso("RSSMRA80A41H501Y"));
		assertEquals("01", CF.getGiorno("RSSMRA80A41H501Y"));
		assertEquals("H501", CF.getCodiceCatastale("RSSMRA80A01H501U"));
	}

	@Test
	public void partitaIva() {
		assertEquals(0, new PIVA("00743110157").getPIVACodiceRitorno());
		assertEquals(1, new PIVA("00743110158").getPIVACodiceRitorno());
		assertEquals(2, new PIVA("0074311015").getPIVACodiceRitorno());
		assertEquals(4, new PIVA("80743110150", 'I').getPIVACodiceRitorno());
		// The same number and mode 'I' give 5 in the 2004, 2005 and 2007 classes.
		assertEquals(5, new PIVA("12345678903", 'I').getPIVACodiceRitorno());
		assertEquals(5, new zallavo.IDTE.generale2005.PIVA("12345678903", 'I').getPIVACodiceRitorno());
		assertEquals(5, new zallavo.IDTE.generale2007.PIVA("12345678903", 'I').getPIVACodiceRitorno());
		// The 2007 table accepts this number in mode 'I', while the 2004 class on the next line
		// still gives 5.
		assertEquals(0, new zallavo.IDTE.generale2007.PIVA("01234568887", 'I').getPIVACodiceRitorno());
		assertEquals(5, new PIVA("01234568887", 'I').getPIVACodiceRitorno());
	}

	@Test
	public void dateSogei() {
		DataSogei d = new DataSogei("29022004");
		assertTrue(d.getOk());
		assertEquals(60, d.getGiuliano());
		assertFalse(new DataSogei("30022004").getOk());
		assertEquals(4, new DataSogei("01132004").getRc());
		assertEquals(1, new DataSogei("0102004").getRc());
		assertFalse(new DataSogei("01012010").getOk());
		assertTrue(new DataSogei("010180").getOk());
		assertTrue(new DataSogei("010180  ").getOk());
	}

	@Test
	public void codiciRegistro() {
		// R0J counts as a new-style code and not as an old one, while Z99 is not new and F99 is
		// old.
		assertTrue(CodiceRegistro.isNewCodRegistro("R0J"));
		assertFalse(CodiceRegistro.isOldCodRegistro("R0J"));
		assertFalse(CodiceRegistro.isNewCodRegistro("Z99"));
		assertTrue(CodiceRegistro.isOldCodRegistro("F99"));
		assertTrue(zallavo.IDTE.generale2005.CodiceRegistro.isOldCodRegistro("A03"));
		assertTrue(CodiceRegistro.isOldCodRegistro("A03"));
		// The 2006 table has its own old-code list: G01 is in it and XYZ is not.
		assertTrue(zallavo.IDTE.generale2006.CodiceRegistro.isOldCodRegistro("G01"));
		assertFalse(zallavo.IDTE.generale2006.CodiceRegistro.isOldCodRegistro("XYZ"));
	}
}
