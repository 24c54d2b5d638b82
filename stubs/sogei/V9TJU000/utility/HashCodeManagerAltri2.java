/*
 * Stand-in for Sogei's file authentication library (sogei.V9TJU000.utility), which is
 * not available here. It computes an MD5 digest of the file's bytes and records it,
 * with the internet flag and the calling system, in a companion file "<file>.hcm".
 */
package sogei.V9TJU000.utility;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashCodeManagerAltri2 {

	private final String fileName;
	private String digest = "";
	private int currentSystem;

	public HashCodeManagerAltri2(String fileName, int flagInternet, int currentSystem)
			throws IOException, NoSuchAlgorithmException {
		this.fileName = fileName;
		this.currentSystem = currentSystem;
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(fileName);
		try {
			byte[] buf = new byte[8192];
			for (int n = in.read(buf); n > 0; n = in.read(buf)) md.update(buf, 0, n);
		}
		finally {
			in.close();
		}
		digest = String.format("%032x", new BigInteger(1, md.digest()));
		setFlagInternet(flagInternet);
	}

	public HashCodeManagerAltri2(String fileName) {
		this.fileName = fileName;
	}

	public void setFlagInternet(int flagInternet) throws IOException {
		FileWriter out = new FileWriter(fileName + ".hcm");
		try {
			out.write(digest + " " + flagInternet + " " + currentSystem + "\n");
		}
		finally {
			out.close();
		}
	}
}
