package zallavo.IDTE.generale2004;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered stream whose read keeps refilling until the requested length is met or the source ends.
 * Callers reading fixed-length records therefore get whole records, except at end of file.
 */
public class TelemInputStream extends FilterInputStream {

    /**
     * The internal buffer array where the data is stored.
     */
    private byte buf[];

    /**
     * The index one greater than the index of the last valid byte in
     * the buffer.
     * This value is always
     * in the range <code>0</code> through <code>buf.length</code>;
     * elements <code>buf[0]</code> through <code>buf[count-1]
     * </code>contain buffered input data obtained
     * from the underlying  input stream.
     */
    private int count;

    /**
     * The current position in the buffer. This is the index of the next
     * character to be read from the <code>buf</code> array.
     * <p>
     * This value is always in the range <code>0</code>
     * through <code>count</code>. If it is less
     * than <code>count</code>, then  <code>buf[pos]</code>
     * is the next byte to be supplied as input;
     * if it is equal to <code>count</code>, then
     * the  next <code>read</code>
     * operation will require more bytes to be
     * read from the contained  input stream.
     *
     * @see     java.io.BufferedInputStream#buf
     */
    private int pos;

    /**
     * Creates a <code>TelemInputStream</code>
     * and saves its  argument, the input stream
     * <code>in</code>, for later use. An internal
     * buffer array is created and  stored in <code>buf</code>.
     *
     * @param   in   the underlying input stream.
     */
    public TelemInputStream(InputStream in) {
	// Default buffer is 102400 bytes.
	this(in, 102400);
    }

    /**
     * Creates a <code>TelemInputStream</code>
     * with the specified buffer size,
     * and saves its  argument, the input stream
     * <code>in</code>, for later use.  An internal
     * buffer array of length  <code>size</code>
     * is created and stored in <code>buf</code>.
     *
     * @param   in     the underlying input stream.
     * @param   size   the buffer size.
     */
    public TelemInputStream(InputStream in, int size) {
		super(in);
		buf = new byte[size];
    }

	/**
	 * Returns the number of bytes that can be read from this buffered
	 * input stream without blocking.  The
	 * <code>available</code>
	 * method of <code>TelemInputStream</code> returns
	 * the sum of two quantities: the number of bytes in the internal
	 * buffer and the result of calling the <code>available</code> method
	 * of the underlying input stream.
	 *
	 * @return     the number of bytes that can be read from this buffered
	 *			input stream without blocking.
	 * @exception  IOException  if an I/O error occurs.
	 * @see        java.io.FileInputStream#available()
	 */
	public synchronized int available() throws IOException {
		return count - pos + in.available();
	}

	/**
	 * Reads bytes from this byte-input stream into the specified
	 * byte-array, starting at the given offset.
	 *
	 * <p> This method implements the general contract of the corresponding
	 * <code>{@link InputStream#read(byte[], int, int) read}</code> method of
	 * the <code>{@link InputStream}</code> class.  As an additional
	 * convenience, it attempts to read as many bytes as possible by repeatedly
	 * refilling the internal buffer from the underlying stream.  This
	 * iterated <code>read</code> continues until one of the following
	 * conditions becomes true: <ul>
	 *
	 *   <li> The specified number of bytes have been read,
	 *
	 *   <li> The <code>read</code> method of the underlying stream returns
	 *   <code>-1</code>, indicating end-of-file.
	 *
	 * </ul> If the first <code>read</code> on the underlying stream returns
	 * <code>-1</code> to indicate end-of-file then this method returns
	 * <code>-1</code>.  Otherwise this method returns the number of bytes
	 * actually read.
	 *
	 * @param      b     destination buffer.
	 * @param      off   offset at which to start storing bytes.
	 * @param      len   maximum number of bytes to read.
	 * @return     the number of bytes read, or <code>-1</code> if the end of
	 *             the stream has been reached.
	 * @exception  IOException  if an I/O error occurs.
	 */

	/*TRATTAMENTO DI UNA OPERAZIONE DI LETTURA

		1) Se il buffer e' vuoto (count - pos <= 0) e la lunghezza richiesta
		   e' maggiore o uguale alla capacita' del buffer (len>=buf.length),
		   vengono effettuate letture direttamente sull'Input Stream
		   -> in.read(b, off, len) finche' non ha letto len byte o lo stream e' esaurito
		2) Altrimenti il contenuto del buffer viene copiato nell'Array b
			-> System.arraycopy(buf, pos, b, off, cpy);

	 */



	public synchronized int read(byte b[], int off, int len) throws IOException {

		int avail = count - pos;
		if (avail <= 0) {

			//Leggo uno o piu' caratteri
			if (len >= buf.length) {
				// With the buffer empty and a request at least the buffer's size, reads go
				// straight to the source, looping until len bytes or a read returning 0 or -1. An
				// immediate end of file returns -1.
				int letti = in.read(b, off, len), altri;
				while (letti > 0 && letti < len && (altri = in.read(b, off + letti, len - letti)) > 0)
					letti += altri;
				return letti;
			}
			// Refill from the start of the buffer. A source returning 0 or -1 leaves the buffer
			// empty and the call returns -1.
			pos = 0;

			//Popolo il buffer
			count = in.read(buf);
			if (count <= 0) {
				count = 0;
			}
			avail = count - pos;
			if (avail <= 0) {
				return -1;
			}

		}

		//Se il buffer **non e' vuoto** viene copiato il contenuto nel buffer del Byte Array
		//e' true se copio tutto il contenuto residuo del buffer
		boolean specialBuf = (avail < len);
		int cpy = (specialBuf)?avail:len;

		//Copio cpy byte dal buffer nel Byte Array
		System.arraycopy(buf, pos, b, off, cpy);

		//Incremento del puntatore
		pos += cpy;

		/*
			In questo caso non ho letto tutti i byte richiesti
			e devo concludere l'operazione di lettura (spostando off di
			avail).
		 */
		if (specialBuf) {
			// The rest is read recursively after a refill. A -1 there is not subtracted, so the
			// call returns the bytes already copied.
			int altri = read(b, off+avail, len-avail);
			if (altri > 0)
				cpy += altri;
		}
		return cpy;
	}

	/**
	 * Legge un byte, dal buffer prima che dallo stream sottostante.
	 */
	public synchronized int read() throws IOException {
		byte b[] = new byte[1];
		// Masking with 0xff returns 0–255, so a byte of value -1 is not taken for end of file.
		return (read(b, 0, 1) == 1) ? (b[0] & 0xff) : -1;
	}

	/**
	 * Salta fino a n byte, prima quelli del buffer.
	 */
	public synchronized long skip(long n) throws IOException {
		int avail = count - pos;
		if (avail <= 0)
			return in.skip(n);
		// When buffered data exists, at most the buffered bytes are skipped and the source is not
		// touched, so fewer than n may be skipped. A negative n skips nothing.
		long saltati = (n < avail) ? Math.max(n, 0) : avail;
		pos += saltati;
		return saltati;
	}
}
