/*
 * Checks that both quicksort classes sort an array of keys and return the companion Vector
 * reordered to match, using plain strings and Collator keys.
 */
package zallavo.IDTE.utility;

import static org.junit.Assert.assertEquals;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class SortTest {

	@Test
	public void keysAndValuesStayAligned() throws Exception {
		// Values pair with keys by index, so the sorted keys AA, AB, RN, RP give the expected
		// list.
		Vector valori = new Vector(Arrays.asList("riga RP", "riga AA", "riga RN", "riga AB"));
		assertEquals(Arrays.asList("riga AA", "riga AB", "riga RN", "riga RP"),
				new QSortAlgorithm2().sort(new String[] {"RP", "AA", "RN", "AB"}, valori));
		Collator c = Collator.getInstance();
		Vector altri = new Vector(Arrays.asList("3", "1", "2"));
		// The keys sort as alfa, beta, zeta, taking "1", "2", "3" with them.
		assertEquals(Arrays.asList("1", "2", "3"), new QSortAlgorithm().sort(
				new CollationKey[] {c.getCollationKey("zeta"), c.getCollationKey("alfa"), c.getCollationKey("beta")}, altri));
	}
}
