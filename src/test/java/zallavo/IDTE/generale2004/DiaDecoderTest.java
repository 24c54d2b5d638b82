/*
 * Builds one diagnostic line with VisualTest.diag and checks the text that DiaDecoder produces for
 * it under UNI04: a "(***)" marker, the section title with its module number, the field code with
 * its message, then the declared and corrected values.
 */
package zallavo.IDTE.generale2004;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DiaDecoderTest {

	@Test
	public void oneDgnLineBecomesText() throws Exception {
		// The 16-character field is an 8-character field code followed by an 8-digit module
		// number, which is printed as "Modulo 1".
		String riga = VisualTest.diag("RSSMRA80A01H501U", 16, "1012", "RN005001" + "00000001", "7", "0");
		assertEquals("(***)\nQuadro RN - Determinazione dell'IRPEF  Modulo 1\nCodice RN 005 001  - Valore non ammesso\n"
				+ " Valore dichiarato:                7\n Valore corretto  :                0\n\n",
				DiaDecoder.getInstance("UNI04").decodificaDiagnostico(riga));
	}
}
