/*
 * Builds 2004 and 2005 PF calculators on a model whose record B holds only a tax code and a
 * province. It then checks the IRPEF gross tax over several incomes and the regional surcharge,
 * which follows the region derived from that province.
 */
package zallavo.IDTE.generale2004;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import zallavo.IDTE.modUNICO.ModelloUNI04;
import zallavo.IDTE.modUNICO.ModelloUNI05;
import zallavo.IDTE.resources.RecordParser;

public class PFTest {

	private static PF pf(String provincia) throws Exception {
		ModelloUNI04 modello = new ModelloUNI04();
		// The layout is 510 padding characters, a 2-character province and 1386 more, 1898 in all,
		// so the province sits at offsets 510 and 511.
		modello.setRecordB(new RecordParser(String.format("%-510s%-2s%-1386s", "BRSSMRA80A01H501U", provincia, "")));
		// The raw record has to be split into fields before PF is built on the model.
		modello.riempiRecordB();
		return new PF(modello);
	}

	@Test
	public void impostaLordaByBrackets() throws Exception {
		PF pf = pf("MI");
		// The tax is compared with delta 0 against whole numbers, so the calculator's result is
		// already rounded: 15493.71 gives exactly 3099.
		assertEquals(1800, pf.liquidaRNImpostaLorda(10000), 0);
		assertEquals(3099, pf.liquidaRNImpostaLorda(15493.71), 0);
		assertEquals(7741, pf.liquidaRNImpostaLorda(30000), 0);
		assertEquals(27669, pf.liquidaRNImpostaLorda(79734), 0);
	}

	@Test
	public void addizionaleRegionaleFollowsTheDomicile() throws Exception {
		// The same income of 30000 gives 270 for MI and 420 for BA, a province in region "14", so
		// the rate follows the region.
		assertEquals(270, pf("MI").liquidaAddizionaleRegionale("UPF", 30000), 0);
		assertEquals("14", pf("BA").restituisciRegione("BA"));
		assertEquals(420, pf("BA").liquidaAddizionaleRegionale("UPF", 30000), 0);
		// Marche, terzo scaglione: 435.37 + 3,6% oltre 30987.41 (1829.80 al quarto)
		assertEquals(760, pf("AN").liquidaAddizionaleRegionale("UPF", 40000), 0);
		assertEquals("03", pf("BZ").restituisciRegione("BZ"));
		// A province missing from the tables falls into region "99".
		assertEquals("99", pf("XX").restituisciRegione("XX"));
	}

	/** PF 2005 on a UNICO 2005 record B holding the province of the domicilio fiscale in field 55. */
	private static zallavo.IDTE.generale2005.PF pf2005(String provincia) throws Exception {
		ModelloUNI05 modello = new ModelloUNI05();
		// In the 2005 layout the province starts at offset 906: 906 + 2 + 990 is again 1898
		// characters.
		modello.setRecordB(new RecordParser(String.format("%-906s%-2s%-990s", "BRSSMRA80A01H501U", provincia, "")));
		modello.riempiRecordB();
		return new zallavo.IDTE.generale2005.PF(modello);
	}

	@Test
	public void addizionaleRegionale2005FollowsTheDomicileInField55() throws Exception {
		// Under the 2005 rules, 30000 gives 375 for MI and 360 for BA, unlike the 2004 figures of
		// 270 and 420.
		assertEquals(375, pf2005("MI").liquidaAddizionaleRegionale("UPF", 30000), 0);
		assertEquals(360, pf2005("BA").liquidaAddizionaleRegionale("UPF", 30000), 0);
	}
}
