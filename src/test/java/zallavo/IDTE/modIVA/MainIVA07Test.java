/*
 * Holds two checks shared with the 2008 IVA test. Each calls a main method by class name through
 * reflection, so one body serves both engines. controllaIva writes the Forniture07 IVA input and
 * checks the diagnostics, the closing line and the four records sent to the .dcm, then runs again
 * on a truncated copy. fornitureAnomale feeds in an empty file, a module containing a comma, and a
 * .dcm linked to /dev/full. Both reuse iva07.dgn, so every assertion reads the output of the most
 * recent run.
 */
package zallavo.IDTE.modIVA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static zallavo.IDTE.modUNICO.Forniture07.*;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainIVA07Test {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Verifica .dgn e .dcm della fornitura IVA di prova, poi la fornitura rotta. */
	static void controllaIva(File cartella, String start, String data) throws Throwable {
		File in = scrivi(new File(cartella, "iva07.txt"), iva());
		File dgn = new File(cartella, "iva07.dgn"), dcm = new File(cartella, "iva07.dcm");
		// The cast to Object passes the String array as the single argument of main instead of
		// spreading it as varargs.
		Class.forName(start).getMethod("main", String[].class).invoke(null, (Object) new String[] { in.getPath(), dgn.getPath(), dcm.getPath() });

		assertEquals(Arrays.asList(CF2 + " 16 1018 VE00300100000001", CF2 + " 16 1096 XXB28"), diagnostici(dgn));
		assertEquals("9     2     1     0     0     0     0     1", chiusura(dgn));
		// The .dcm is read in 1900-byte records, the length Forniture07 gives each record.
		List<String> inviati = righe(dcm, 1900);
		// Four records means A, the first taxpayer's B and D, and Z; the next check shows that the
		// third record carries CF1.
		assertEquals(4, inviati.size());
		assertEquals(CF1, inviati.get(2).substring(1, 17));
		assertTrue(inviati.get(0).substring(1697).startsWith("100" + data));
		// The sent Z keeps the two declared counters and adds two more that count only what was
		// sent: 1 B and 1 D.
		assertEquals("contatori dichiarati e inviati", "000000002000000002000000001000000001", inviati.get(3).substring(15, 51));

		// rotta cuts the last 100 bytes, so the length is no longer a multiple of 1900 and a
		// single FORNITURA line rejects the whole file.
		String[] rotta = { rotta(new File(cartella, "rotta.txt"), iva()).getPath(), dgn.getPath() };
		Class.forName(start).getMethod("main", String[].class).invoke(null, (Object) rotta);
		assertEquals(Arrays.asList("FORNITURA      1 24 1000"), diagnostici(dgn));
	}

	/** Fornitura vuota, modulo con la virgola, .dcm che non si puo' scrivere (disco pieno). */
	static void fornitureAnomale(File cartella, String start) throws Throwable {
		Method main = Class.forName(start).getMethod("main", String[].class);
		File dgn = new File(cartella, "iva07.dgn"), dcm = new File(cartella, "iva07.dcm");
		main.invoke(null, (Object) new String[] { scrivi(new File(cartella, "vuota.txt")).getPath(), dgn.getPath() });
		assertEquals(Arrays.asList("FORNITURA      1 24 1029"), diagnostici(dgn));
		String[] records = iva();
		// Index 4 is the second taxpayer's D record, and positions 17 to 24 hold the module that
		// det places at column 18; the comma replaces its last digit.
		records[4] = records[4].substring(0, 17) + "0000001," + records[4].substring(25);
		main.invoke(null, (Object) new String[] { scrivi(new File(cartella, "modulo.txt"), records).getPath(), dgn.getPath() });
		assertTrue(diagnostici(dgn).toString(), diagnostici(dgn).contains(CF2 + " 16 1034 XXD"));
		// From here on every write to the .dcm fails, because /dev/full rejects writes on Linux.
		Files.createSymbolicLink(dcm.toPath(), Paths.get("/dev/full"));
		// Reflection wraps an exception thrown by main in InvocationTargetException, so catching
		// it is the expected outcome. Reaching fail means the run went on despite the failed
		// write.
		try {
			main.invoke(null, (Object) new String[] { scrivi(new File(cartella, "iva07.txt"), iva()).getPath(), dgn.getPath(), dcm.getPath() });
			fail("il .dcm non scritto non ha fermato il controllo");
		} catch (InvocationTargetException e) {
		}
	}

	@Test
	public void checksAnIvaFornituraAndRejectsADamagedFile() throws Throwable {
		controllaIva(dir.getRoot(), "zallavo.IDTE.modIVA.MainIVA07", "15032007");
	}

	@Test
	public void anEmptyFileOrAModuleWithACommaIsReportedAndAnUnwritableDcmStopsTheRun() throws Throwable {
		fornitureAnomale(dir.getRoot(), "zallavo.IDTE.modIVA.MainIVA07");
	}
}
