/*
 * Checks that the DGN error decoders of each year, 2004 to 2008, turn a diagnostic record into
 * message lines: the record type, the study, the message with its placeholders filled from the
 * '*'-separated values, then a closing "\n". It also covers flag messages, the two mismatch
 * reports, and that only the placeholders present in a message are filled.
 */
package zallavo.IDTE.studi2004.decod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.junit.Test;

public class StudiDecodTest {

	/**
	 * The record is built as "1", a 16-character code, "16", the 4-digit error code, the
	 * error-type field, then the values. It is padded with spaces to 100 characters and ends in
	 * "00001", 105 in all.
	 */
	static String riga(String tipoErrore, String codice, String gruppi) {
		String r = "1" + "VRDGPP70B02F205Z" + "16" + codice + tipoErrore + gruppi;
		while (r.length() < 100) r += " ";
		return r + "00001";
	}

	@Test
	public void messagesWithPlaceholdersEachYear() {
		// With true as the second argument the output is expected to open with "(***)"; with false
		// it is not.
		String[] atteso = {"(***)", "Record tipo S", "Studio SG01U - Attivita' 52101 - Progressivo 01",
				"I ricavi dichiarati (1000) sono inferiori ai ricavi puntuali di congruita' (2000)", "\n"};
		// The type field reads as record S, study SG01U, activity 52101 and progressive 01.
		// Message 6020 takes 1000 and 2000 in its two placeholders.
		String r = riga("YY SSG01U5210101", "6020", "1000*2000");
		assertArrayEquals(atteso, GestoreMessaggioErrore.interpretaRecordsDGN(r, true));
		assertArrayEquals(atteso, zallavo.IDTE.studi2005.decod.GestoreMessaggioErrore.interpretaRecordsDGN(r, true));
		assertArrayEquals(atteso, zallavo.IDTE.studi2006.decod.GestoreMessaggioErrore.interpretaRecordsDGN(r, true));
		assertArrayEquals(atteso, zallavo.IDTE.studi2007.decod.GestoreMessaggioErrore.interpretaRecordsDGN(r, true));
	}

	@Test
	public void layout2008HasSixDigitActivity() {
		// In the 2008 layout the type field is one character longer, so the activity has six
		// digits, 521010.
		String r = riga("YY SSG01U52101001", "6020", "1000*2000");
		assertArrayEquals(new String[] {"Record tipo S", "Studio SG01U - Attivita' 521010 - Progressivo 01",
				"I ricavi dichiarati (1000) sono inferiori ai ricavi puntuali di congruita' (2000)", "\n"},
				zallavo.IDTE.studi2008.decod.GestoreMessaggioErrore.interpretaRecordsDGN(r, false));
	}

	@Test
	public void flagsAreTranslatedAndMismatchesReported() {
		// Code 6167 with value "1" is expected to read "Non calcolabile", and in 2007 code 6190
		// with "0" reads "Positivo".
		assertArrayEquals(new String[] {"Record tipo S", "Studio SG01U", "Congruita' dei ricavi: Non calcolabile", "\n"},
				GestoreMessaggioErrore.interpretaRecordsDGN(riga("YY SSG01U       ", "6167", "1"), false));
		assertArrayEquals(new String[] {"Record tipo S", "Studio SG01U", "Congruita' dei ricavi dopo l'adeguamento: Positivo".replace("Congruita' dei ricavi", "Normalita' economica"), "\n"},
				zallavo.IDTE.studi2007.decod.GestoreMessaggioErrore.interpretaRecordsDGN(riga("YY SSG01U       ", "6190", "0"), false));
		// Message 6020 needs two values but gets one, so the parameter-count mismatch line
		// replaces the message.
		assertArrayEquals(new String[] {"Record tipo S", "Incongruenza tra il numero di parametri presenti nel messaggio e i parametri presenti sul record del file DGN.", "\n"},
				GestoreMessaggioErrore.interpretaRecordsDGN(riga("YY S            ", "6020", "1000"), false));
		// Code 6999 has no message, so the code/message mismatch line is returned.
		assertArrayEquals(new String[] {"Record tipo S", "Mancata corrispondenza fra il codice dell'errore ed il messaggio associato.", "\n"},
				GestoreMessaggioErrore.interpretaRecordsDGN(riga("YY S            ", "6999", ""), false));
	}

	@Test
	public void onlyThePlaceholdersInTheMessageAreFilledEachYear() throws Exception {
		// un messaggio senza "##": i due valori vanno a "@@" e "$$", nell'ordine (lo spazio iniziale e' il 17mo carattere del tipo errore 2008)
		for (Class<?> c : new Class<?>[] {GestoreMessaggioErrore.class, zallavo.IDTE.studi2005.decod.GestoreMessaggioErrore.class,
				zallavo.IDTE.studi2006.decod.GestoreMessaggioErrore.class, zallavo.IDTE.studi2007.decod.GestoreMessaggioErrore.class,
				zallavo.IDTE.studi2008.decod.GestoreMessaggioErrore.class}) {
			Method m = c.getMethod("interpretaRecordsDGN", String.class, boolean.class);
			// A first decode runs before the static errori table is read. Message 6098 is then
			// added to that same table, so the second decode finds it.
			m.invoke(null, riga("YY S            ", "6010", "A"), false);
			Field errori = c.getDeclaredField("errori");
			errori.setAccessible(true);
			((Hashtable<Object, Object>) errori.get(null)).put("6098", "Ricavi @@ oltre $$");
			// Index 1 is checked because index 0 is the record-type line. The class name labels
			// the failing year.
			assertEquals(c.getName(), "Ricavi 1000 oltre 2000", ((String[]) m.invoke(null, riga("YY S            ", "6098", " 1000*2000"), false))[1]);
		}
	}
}
