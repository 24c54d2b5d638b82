package zallavo.IDTE.modUNICO;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import zallavo.IDTE.Fornitura;

/**
 * Forniture 2007 fatte a mano per le prove: record di 1898 caratteri + CR LF.
 */
public class Forniture07 {

	public static final String CF1 = "RSSMRA80A01H501U", CF2 = "BNCLRA75C41F205N", PI = "00743110157";

	/** Record con i testi alle colonne indicate (da 1): colonna, testo, colonna, testo... */
	/** Record con i testi alle colonne indicate (da 1): colonna, testo, colonna, testo... */
	public static String rec(char tipo, Object... colTesto) {
		return Fornitura.record(tipo, colTesto);
	}

	/** Record di dettaglio: campi "QQRRRCCC=valore" nelle caselle da 24 caratteri. */
	public static String det(char tipo, String cf, String... campi) {
		// Each field becomes a 24-character box: the code, then the value after '=' right-aligned
		// in 16. For example, "RB001001=1000" gives "RB001001", 12 spaces, "1000". The code must
		// be 8 characters with '=' ninth, and longer values are not cut.
		StringBuilder s = new StringBuilder();
		for (String c : campi)
			s.append(c.substring(0, 8)).append(String.format("%16s", c.substring(9)));
		// Codice fiscale at column 2, module 00000001 at 18, boxes from 90.
		return rec(tipo, 2, cf, 18, "00000001", 90, s.toString());
	}

	public static String a(String fornitura) {
		return rec('A', 16, fornitura, 21, "01", 23, "VRDGPP60M10L219B", 522, "00000000", 530, "FORNITURA DI PROVA");
	}

	/** Record Z con i contatori dichiarati, da 9 cifre ciascuno, dalla colonna 16. */
	public static String z(int... contatori) {
		// For example, z(2, 2) gives "000000002000000002"; values needing more than 9 digits widen
		// their field.
		StringBuilder s = new StringBuilder();
		for (int n : contatori)
			s.append(String.format("%09d", n));
		return rec('Z', 16, s.toString());
	}

	/** UNICO: la prima dichiarazione corretta (con IVA, IRAP e studi), la seconda con errori. */
	public static String[] unico() {
		return new String[] { a("UNI07"),
				rec('B', 2, CF1, 66, "1", 117, "ROSSI MARIO", 177, PI, 942, "1"),
				det('C', CF1, "RB001001=1000", "RC001001=20000", "RN001001=21000"),
				det('D', CF1, "VA001001=45211", "VE001001=10000", "VE001002=2000", "VE003001=10000", "VE003002=2000",
						"VL001001=2000", "VL003001=2000"),
				det('I', CF1, "IQ001001=5000"),
				rec('Q', 2, CF1, 18, "00000001", 90, "STUDIO TG44U"),
				rec('B', 2, CF2, 73, "BIANCHI", 97, "LAURA"),
				det('C', CF2, "RC001001=10000", "RN001001=15000", "RN002001=20000"),
				z(2, 2, 1, 1, 0, 1, 0, 0, 0, 0, 0) };
	}

	/** IVA: la prima dichiarazione corretta, la seconda senza partita IVA e con un totale errato. */
	public static String[] iva() {
		return new String[] { a("IVA07"),
				rec('B', 2, CF1, 73, "ROSSI", 97, "MARIO", 177, PI, 199, "ROMA", 239, "RM", 241, "01011980", 249, "M",
						252, "ROMA", 292, "RM", 294, "VIA ROMA 1", 329, "00100", 941, "1", 942, "1"),
				det('D', CF1, "VA001001=45211", "VE001001=10000", "VE001002=2000", "VE003001=10000", "VE003002=2000",
						"VF001001=5000", "VF001002=1000", "VL001001=2000", "VL002001=1000", "VL003001=1000"),
				rec('B', 2, CF2, 73, "BIANCHI", 97, "LAURA", 199, "MILANO", 239, "MI", 241, "01031975", 249, "F",
						252, "MILANO", 292, "MI", 294, "VIA MILANO 2", 329, "20100", 941, "1", 942, "1"),
				det('D', CF2, "VE001001=10000", "VE001002=2000", "VE003001=12000", "VE003002=2000"),
				z(2, 2) };
	}

	public static File scrivi(File f, String... records) throws IOException {
		// Records are joined as they are, so each must already end with CR LF; ISO-8859-1 keeps
		// one byte per character.
		Files.write(f.toPath(), String.join("", records).getBytes(StandardCharsets.ISO_8859_1));
		return f;
	}

	/** La stessa fornitura troncata: lunghezza non multipla di 1900. */
	public static File rotta(File f, String... records) throws IOException {
		String s = String.join("", records);
		// Cutting 100 characters leaves a length that is not a multiple of 1900.
		Files.write(f.toPath(), s.substring(0, s.length() - 100).getBytes(StandardCharsets.ISO_8859_1));
		return f;
	}

	/** Righe del .dgn (o record del .dcm) senza il fine riga. */
	public static List<String> righe(File f, int lunghezza) throws IOException {
		byte[] b = Files.readAllBytes(f.toPath());
		List<String> l = new ArrayList<String>();
		// A trailing part shorter than lunghezza is ignored.
		for (int i = 0; i + lunghezza <= b.length; i += lunghezza)
			l.add(new String(b, i, lunghezza - 1, StandardCharsets.ISO_8859_1));
		return l;
	}

	/** Le righe dei diagnostici: codice fiscale, gravita', codice errore, campo. */
	public static List<String> diagnostici(File dgn) throws IOException {
		List<String> l = new ArrayList<String>();
		// Only lines starting with '1' are kept. The codice fiscale is trimmed, and a row with no
		// field loses its trailing spaces.
		for (String r : righe(dgn, 106))
			if (r.charAt(0) == '1')
				l.add((r.substring(1, 17).trim() + " " + r.substring(17, 19) + " " + r.substring(19, 23) + " " + r.substring(23, 39)).trim());
		return l;
	}

	public static String chiusura(File dgn) throws IOException {
		List<String> l = righe(dgn, 106);
		// Throws on a .dgn shorter than one 106-byte line.
		return l.get(l.size() - 1).substring(0, 43);
	}
}
