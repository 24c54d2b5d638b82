/*
 * Reads text line by line like a BufferedReader while folding each non-comment line into a
 * checksum, CRC32 unless one is passed in; getCheckValue reports the value over the lines read so
 * far, and readAll drains the input so that value covers all of it.
 */
package zallavo.IDTE.generale2005;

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
   * Empty lines and lines whose first character is the comment character count as comments and
   * stay out of the checksum.
   */
  public boolean isCommentLine(String line) {
    if(line.length() == 0) {
      return true;
    }
    if(line.charAt(0) == commentChar) {
      return true;
    }
    return false;
  }
  
  // utility
  public void readAll() throws IOException {
    while(readLine() != null) {
      ;
    }
  }
  
  public String readLine() throws IOException {
    String line = super.readLine();
    if(line != null){
      if(!isCommentLine(line)) {
        // Line terminators are not included, and the bytes come from the platform default charset.
        cksum.update(line.getBytes(), 0, line.getBytes().length);
      }
    }
    return line;
  }
  
  public void setCommentChar(char newChar) {
    commentChar = newChar;
  }
  
}
