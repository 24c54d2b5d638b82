/*
 * Wraps a BufferedReader so that every line returned by readLine also updates a checksum, CRC32
 * unless another Checksum is supplied. Lines that are empty or begin with the comment character
 * ('#' unless changed) are still returned to the caller, but they do not affect the checksum.
 * readAll drains the stream so that getCheckValue covers the whole input.
 */
package zallavo.IDTE.generale2004;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class CheckedBufferedReader extends BufferedReader {

    private Checksum cksum;
    private char commentChar;

    public static final char DEFAULT_COMMENT_CHAR = '#';

    public CheckedBufferedReader(InputStream in) throws FileNotFoundException {
        this(new InputStreamReader(in), new CRC32());
    }

    public CheckedBufferedReader(Reader in) {
        this(in, new CRC32());
    }

    public CheckedBufferedReader(Reader in, Checksum cksum) {
        super(in);
        this.cksum = cksum;
        commentChar = DEFAULT_COMMENT_CHAR;
    }

    public long getCheckValue() {
        return cksum.getValue();
        }

    public boolean isCommentLine(String str) {
        if (str.length() == 0) return true;

        if (str.charAt(0) == commentChar) return true;
        return false;
    }

        public void readAll() throws IOException {


        while (readLine() != null) ;

    }

    /**
     * Line terminators are already removed by super.readLine, so only the line's text goes into
     * the checksum.
     */
    public String readLine() throws IOException {

        String temp = super.readLine();

        if (temp != null) {
            if (!isCommentLine(temp)) {
                // getBytes() uses the platform default charset, so the same text can give a
                // different check value under another default encoding.
                cksum.update(temp.getBytes(), 0, temp.getBytes().length);
                }
            }
        return temp;
        }

    /**
     * Lines read before this call were judged with the old character, so set it before the first
     * read.
     */
    public void setCommentChar(char c)
    {
        this.commentChar = c;
    }

}
