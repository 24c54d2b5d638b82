/*
 * Buffers a source stream so that a multi-byte read keeps pulling data until the requested length
 * is filled or the source ends, while requests at least as large as the buffer loop on the source
 * directly.
 */
package zallavo.IDTE.generale2005;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <B>Descrizione:</B>   Stream bufferizzato il cui metodo read
 * continua a leggere finché non ha riempito la quantità richiesta
 * o lo stream sottostante è esaurito.
 */


public class TelemInputStream extends FilterInputStream {

  /**
   * count is how many bytes of buf are filled and pos the next unread one, so count - pos is what
   * remains buffered.
   */
  private byte buf[];
  private int count, pos;


  public TelemInputStream(InputStream in) {
    this(in, 102400);
  }


  public TelemInputStream(InputStream in, int buffSize) {
    super(in);
    this.buf = new byte[buffSize];
  }
  
  
  public synchronized int available() throws IOException {
    return count - pos + in.available();
  }
  
  
public synchronized int read(byte b[], int off, int len) throws IOException {
  boolean readingRequired;
  int avail = count - pos;
  if (avail <= 0) {
    if (len >= buf.length) {
      int got = in.read(b, off, len), more;
      while (got > 0 && got < len && (more = in.read(b, off + got, len - got)) > 0)
        got += more;
      return got;
    }
    pos = 0;
    int n = in.read(buf);
    count = (n <= 0) ? 0 : n;
    avail = count - pos;
    if (avail <= 0)
      return -1;
  }
  readingRequired = (avail < len);
  int cnt = (readingRequired) ? avail : len;
  System.arraycopy(buf, pos, b, off, cnt);
  pos += cnt;
  if (readingRequired) {
    // After copying the buffered remainder, reads the rest recursively, e.g. avail 10 and len 25
    // asks for 15 more at off + 10; an end-of-stream result is ignored, so partial data is still
    // returned.
    int more = this.read(b, off + avail, len - avail);
    if (more > 0) {
      cnt += more;
    }
  }
  return cnt;
}

public synchronized int read() throws IOException {
  byte b[] = new byte[1];
  return (this.read(b, 0, 1) == 1) ? (b[0] & 0xff) : -1;
}

public synchronized long skip(long n) throws IOException {
  int avail = count - pos;
  if (avail <= 0) return in.skip(n);
  // Only buffered bytes are skipped while any remain, and a negative n skips nothing.
  long skipped = (n < avail) ? Math.max(n, 0) : avail;
  pos += skipped;
  return skipped;
}

    
}
