package zallavo.IDTE;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import zallavo.IDTE.generale2004.Visual;
import zallavo.IDTE.resources.ResourceLoader;

/**
 * A hand-made fornitura (records of 1897 characters, 'A', CR LF) and one run of a start on it,
 * followed by Visual on the .dgn it writes.
 */
public class Fornitura {

	public interface Start {
		void main(String[] args) throws Throwable;
	}

	public static final String CF1 = "RSSMRA80A01H501U", CF2 = "VRDGPP70B02H501W", CF3 = "BNCLCU65C03H501C";

	private static final String[] ANAGRAFICA = {"25=ROSSI", "26=MARIO", "38=ROMA", "39=RM", "40=01011980", "41=M", "45=ROMA",
			"46=RM", "47=VIA ROMA 1", "48=00100", "49=H501", "54=ROMA", "55=RM", "56=H501", "120=1"};

	private final List<String> records = new ArrayList<String>();
	private static List<Integer> iniziB;

	public String dgn = "", dcm = "", wri = "";

	/** A record: the texts at the given columns (from 1), column, text, column, text... */
	public static String record(char tipo, Object... posTesto) {
		// 1897 characters padded with blanks plus "A\r\n" make 1900, the step used by recordDcm.
		// Columns count from 1 and texts overwrite in place, e.g. column 16 is index 15.
		StringBuilder r = new StringBuilder(String.format("%-1897s", tipo));
		for (int i = 0; i < posTesto.length; i += 2) {
			int p = (Integer) posTesto[i] - 1;
			String s = (String) posTesto[i + 1];
			r.replace(p, p + s.length(), s);
		}
		return r.append("A\r\n").toString();
	}

	/** The start column of each field of a record layout. */
	public static List<Integer> inizi(String tracciato) throws Exception {
		List<Integer> inizi = new ArrayList<Integer>();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				ResourceLoader.class.getResourceAsStream(tracciato), StandardCharsets.ISO_8859_1));
		for (String riga = in.readLine(); riga != null; riga = in.readLine())
			if (!riga.startsWith("#")) inizi.add(Integer.valueOf(riga.substring(0, riga.indexOf(','))));
		in.close();
		return inizi;
	}

	public Fornitura A(String modello) {
		records.add(record('A', 16, modello, 21, "01", 23, CF1, 39, "ROSSI", 63, "MARIO", 522, "0000", 526, "0000",
				530, "Fornitura di prova " + modello));
		return this;
	}

	/** Record B: the anagrafica of a resident taxpayer, then campi "n=value" by field number. */
	public Fornitura B(String cf, String... campi) throws Exception {
		// Loaded once and shared by every instance.
		if (iniziB == null) iniziB = inizi("UNI04_recb.res");
		List<Object> pos = new ArrayList<Object>();
		pos.add(2); pos.add(cf); pos.add(18); pos.add("00000001");
		List<String> tutti = new ArrayList<String>(java.util.Arrays.asList(ANAGRAFICA));
		tutti.addAll(java.util.Arrays.asList(campi));
		for (String c : tutti) {
			int uguale = c.indexOf('=');
			// Campi follow ANAGRAFICA, so a repeated field number overwrites the default value.
			pos.add(iniziB.get(Integer.parseInt(c.substring(0, uguale)) - 1));
			pos.add(c.substring(uguale + 1));
		}
		records.add(record('B', pos.toArray()));
		return this;
	}

	/** A detail record of module 1 holding "QQRRRCCC=value" campi in its 24-character slots. */
	public Fornitura dettaglio(char tipo, String cf, String... campi) {
		List<Object> pos = new ArrayList<Object>();
		pos.add(2); pos.add(cf); pos.add(18); pos.add("00000001");
		for (int i = 0; i < campi.length; i++) {
			// Slots start at column 90, 24 characters apart: i=2 gives 138. Each campo needs an
			// 8-character code and '=' at index 8, and its value is right-aligned in 16.
			pos.add(90 + 24 * i);
			pos.add(campi[i].substring(0, 8) + String.format("%16s", campi[i].substring(9)));
		}
		records.add(record(tipo, pos.toArray()));
		return this;
	}

	/** Sets the module number (columns 18-25) of the last record. */
	public Fornitura modulo(String numero) {
		String r = records.remove(records.size() - 1);
		// numero must be 8 characters to keep the record at 1900.
		records.add(r.substring(0, 17) + numero + r.substring(25));
		return this;
	}

	public Fornitura Z(int... contatori) {
		Object[] pos = new Object[2 * contatori.length];
		for (int i = 0; i < contatori.length; i++) {
			// Counters go at columns 16, 25, 34 and onward, as 9 digits each.
			pos[2 * i] = 16 + 9 * i;
			pos[2 * i + 1] = String.format("%09d", contatori[i]);
		}
		records.add(record('Z', pos));
		return this;
	}

	public Fornitura senzaUltimo() {
		records.remove(records.size() - 1);
		return this;
	}

	/** Shortens record i (from 0) by n characters. */
	public Fornitura accorcia(int i, int n) {
		String r = records.get(i);
		// Drops n characters before the trailing "A\r\n", giving a record of 1900-n.
		records.set(i, r.substring(0, r.length() - 3 - n) + "A\r\n");
		return this;
	}

	/** Writes the records and runs the start, with a .dcm when asked, then Visual. */
	public Fornitura esegui(Start start, File dir, boolean conDcm) throws Throwable {
		File in = new File(dir, "forn.txt");
		StringBuilder testo = new StringBuilder();
		for (String r : records) testo.append(r);
		Files.write(in.toPath(), testo.toString().getBytes(StandardCharsets.ISO_8859_1));
		String base = new File(dir, "out").getPath();
		start.main(conDcm ? new String[] {in.getPath(), base + ".dgn", base + ".dcm"} : new String[] {in.getPath(), base + ".dgn"});
		dgn = leggi(base + ".dgn");
		// Empty when the start left no .dcm, for example after a failed verification deleted it.
		dcm = new File(base + ".dcm").exists() ? leggi(base + ".dcm") : "";
		Visual.main(new String[] {base + ".dgn"});
		wri = leggi(base + ".wri");
		return this;
	}

	/** The type of each record of the .dcm. */
	public String recordDcm() {
		StringBuilder s = new StringBuilder();
		// The first character of each 1900-character record is its type.
		for (int i = 0; i < dcm.length(); i += 1900) s.append(dcm.charAt(i));
		return s.toString();
	}

	private static String leggi(String nome) throws Exception {
		return new String(Files.readAllBytes(new File(nome).toPath()), StandardCharsets.ISO_8859_1);
	}
}
