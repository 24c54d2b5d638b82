/*
 * Reads text line by line like a BufferedReader while feeding a Checksum, CRC32 by default, with
 * the bytes of each non-comment line. Empty lines and lines starting with the comment character
 * ('#' unless changed) are skipped. Line terminators are stripped by readLine, so they never reach
 * the checksum. readAll drains the stream, after which getCheckValue gives the value for the whole
 * content.
 */
package zallavo.IDTE.generale2008;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class CheckedBufferedReader extends BufferedReader {

	// Il checksum viene aggiornato solo con le righe non commentate

	private Checksum cksum;

	private char commentChar;

	public static final char DEFAULT_COMMENT_CHAR = '#';

	public CheckedBufferedReader(InputStream inStream)
			throws FileNotFoundException {
		this(new InputStreamReader(inStream), new CRC32());
	}

	public CheckedBufferedReader(Reader reader) {
		this(reader, new CRC32());
	}

	public CheckedBufferedReader(Reader reader, Checksum cksum) {
		super(reader);
		this.cksum = cksum;
		commentChar = DEFAULT_COMMENT_CHAR;
	}

	public long getCheckValue() {
		return cksum.getValue();
	}

	/**
	 * Assumes a non-null line; readLine checks for null before calling it.
	 */
	public boolean isCommentLine(String line) {

		// Considera commenti anche le righe vuote
		if (line.length() == 0)
			return true;

		if (line.charAt(0) == commentChar)
			return true;

		return false;

	}

	public void readAll() throws IOException {
		while (readLine() != null)
			;
	}

	public String readLine() throws IOException {
		String line = super.readLine();

		if (line != null && !isCommentLine(line))
			cksum.update(line.getBytes(), 0, line.getBytes().length);

		return line;

	}

	public void setCommentChar(char newChar) {
		commentChar = newChar;
	}
}
