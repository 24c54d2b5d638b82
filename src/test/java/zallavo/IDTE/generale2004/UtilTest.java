/*
 * Pins down the behaviour of Util's static helpers, one group per test: fixed-width formatting,
 * number parsing, merging of return codes, membership in value and range lists, date checks, tax
 * and table code checks, text helpers, presence of fields on a parsed record, and bracket lookup.
 * No test depends on another's state.
 */
package zallavo.IDTE.generale2004;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import zallavo.IDTE.resources.RecordParser;

public class UtilTest {

	@Test
	public void formStrPadsOnTheNamedSideAndTruncates() {
		// 'R' pads on the right and 'L' on the left, and text longer than the width is cut to its
		// first characters, so ABCDE becomes ABC.
		assertEquals("AB   ", Util.formStr(5, "AB", 'R'));
		assertEquals("   AB", Util.formStr(5, "AB", 'L'));
		assertEquals("ABC", Util.formStr(3, "ABCDE", 'L'));
		assertEquals("007", Util.formNum(3, 7));
		assertEquals("00000001", Util.formNum(8, 1L));
		// Blanks count as zero and are zero-padded, but a number wider than the width is not cut:
		// 1234 at width 2 stays "1234".
		assertEquals("0000", Util.formNum(4, "   "));
		assertEquals("1234", Util.formNum(2, 1234));
	}

	@Test
	public void numbersAreReadAndWrittenPlainly() {
		// Trailing zero decimals are dropped: 1500.0 prints as "1500" and 12.50 as "12.5".
		assertEquals("1500", Util.format(1500.0));
		assertEquals("12.5", Util.format(12.50));
		// A comma works as the decimal separator and surrounding blanks are trimmed; text that
		// does not parse gives 0 instead of an exception.
		assertEquals(12.5, Util.valoreDouble(" 12,5 "), 0);
		assertEquals(0, Util.valoreDouble("12A"), 0);
		assertEquals(1, Util.valoreInt("00000001"));
		// numerico accepts a sign and a decimal point but not an inner blank, while
		// isNumericoAssoluto wants digits only and rejects both the empty string and a minus sign.
		assertTrue(Util.numerico("-12.5"));
		assertFalse(Util.numerico("1 2"));
		assertTrue(Util.isNumericoAssoluto("0012"));
		assertFalse(Util.isNumericoAssoluto(""));
		assertFalse(Util.isNumericoAssoluto("-1"));
	}

	@Test
	public void returnCodeKeepsTheHighestSeverity() {
		// aggRc keeps the higher code: 4 with 16 gives 16, and 16 with 12 stays 16.
		assertEquals(16, Util.aggRc(Util.aggRc(4, 16), 12));
	}

	@Test
	public void listsHoldValuesAndRanges() {
		// The list mixes ranges and single values: 2 falls in 0-3, 5 is listed on its own, and 4
		// is in neither.
		assertTrue(Util.isInside(2L, "0-3,5"));
		assertTrue(Util.isInside(5L, "0-3,5"));
		assertFalse(Util.isInside(4L, "0-3,5"));
		assertTrue(Util.isInside(2.5, "1-3"));
		// String members are compared after trimming, so " B" matches B.
		assertTrue(Util.isInside(" B", "A,B,C"));
		assertFalse(Util.isInside("D", "A,B,C"));
	}

	@Test
	public void datesAreCheckedAndCompared() {
		assertTrue(Util.controlloData("29022004"));
		assertFalse(Util.controlloData("29022003"));
		// The default year window rejects 2040, while the overload with explicit bounds 1980-2050
		// accepts it.
		assertFalse(Util.controlloData("01012040"));
		assertTrue(Util.controlloData("01012040", 1980, 2050));
		assertTrue(Util.controlloMeseAnno("122003"));
		assertFalse(Util.controlloMeseAnno("132003"));
		// True when the second date is later than or equal to the first, so equal dates pass as
		// well.
		assertTrue(Util.isData2maggioreData1("31122003", "01012004"));
		assertTrue(Util.isData2maggioreData1("01012004", "01012004"));
		assertFalse(Util.isData2maggioreData1("02012004", "01012004"));
		assertFalse(Util.isData2maggioreData1(Util.getDataCorrente(), "01012004"));
	}

	@Test
	public void codesAreCheckedAgainstTheirRulesAndTables() {
		// controlloCF takes both a 16-character tax code (a trailing blank is tolerated) and an
		// 11-digit VAT number, and checks the check character of each.
		assertTrue(Util.controlloCF("RSSMRA80A01H501U "));
		assertFalse(Util.controlloCF("RSSMRA80A01H501X"));
		assertTrue(Util.controlloCF("00743110157"));
		assertFalse(Util.controlloCF("00743110158"));
		assertTrue(Util.esisteProvincia("MI"));
		assertFalse(Util.esisteProvincia("XY"));
		assertTrue(Util.esisteCodAtt("52101"));
		assertFalse(Util.esisteCodAtt("99999"));
		assertTrue(Util.esisteCodicePaeseEstero("029"));
		// A country code is found with or without its leading zero.
		assertTrue(Util.esisteCodicePaeseEstero("29"));
		assertFalse(Util.esisteCodicePaeseEstero("999"));
	}

	@Test
	public void textHelpers() {
		// Only the file name's extension is replaced, so the dot in the directory name is ignored;
		// a name without an extension gets one appended.
		assertEquals("dir.x/file.dgn", Util.cambiaEstensione("dir.x/file.txt", "dgn"));
		assertEquals("dir.x/file.dcm", Util.cambiaEstensione("dir.x/file", "dcm"));
		// Dots and slashes are stripped, giving "100" and "15042004".
		assertEquals("10015042004", Util.versionWithoutPoint("1.0.0") + Util.dateWithoutSlash("15/04/2004"));
		// The line is broken at the last blank that fits within 7 characters.
		assertEquals("uno due\ntre", Util.accapo(7, "uno due tre"));
		assertTrue(Util.detectLowValueChars("AB\0"));
		// Blanks and zeros both count as not filled in, but any nonzero digit does not.
		assertTrue(Util.isNonValorizzato(" 000 "));
		assertFalse(Util.isNonValorizzato("010"));
	}

	@Test
	public void fieldPresenceIsCountedOnTheRecord() throws Exception {
		// The record has a type letter, a 16-character code, then "000", "001" and three blanks;
		// field positions come from TST04_recb.res.
		RecordParser r = new RecordParser("B" + Util.formStr(16, "RSSMRA80A01H501U", 'R') + "000" + "001" + "   ");
		r.load("TST04_recb.res");
		// The next two checks show fields 3 and 5 count as absent, so the 3 present fields out of
		// 1 to 5 are 1, 2 and 4.
		assertEquals(3, Util.contaCampiPresenti(r, 1, 5));
		assertTrue(Util.esisteAlmenoUnCampo(r, 3, 4));
		assertFalse(Util.esisteAlmenoUnCampo(r, new int[] {3, 5}));
		// The call returns true both for fields 1 to 2 with true and for the absent field 5 with
		// false.
		assertTrue(Util.esistenzaTuttiCampi(r, 1, 2, true));
		assertTrue(Util.esistenzaTuttiCampi(r, 5, 5, false));
	}

	@Test
	public void bracketLookup() {
		// The trailing 0 threshold leaves the last bracket open. Worked values: 4700 falls up to
		// 4700 and gives 207, 4701 falls up to 5165 and gives 155, 99999 goes past every threshold
		// to 52, and -1 gives 0.
		double[] soglie = {0, 4700, 5165, 0};
		double[] valori = {0, 207, 155, 52};
		assertEquals(0, Util.restituisciValoreIntervallo(-1, soglie, valori), 0);
		assertEquals(207, Util.restituisciValoreIntervallo(4700, soglie, valori), 0);
		assertEquals(155, Util.restituisciValoreIntervallo(4701, soglie, valori), 0);
		assertEquals(52, Util.restituisciValoreIntervallo(99999, soglie, valori), 0);
	}
}
