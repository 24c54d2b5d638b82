/*
 * Models one form field as a value plus a code made of four parts: quadro, riga, colonna and
 * numero modello. Construction from a packed code splits it by fixed offsets, and getCodice
 * rejoins the parts in the same order. Serialization is customised through readObject and
 * writeObject, which share the static currentNMod. When currentNMod is -1 the model number travels
 * in the stream. Otherwise it is left out when writing and rebuilt from currentNMod when reading.
 */
package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2004.Util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Campo implements Cloneable, Serializable {

	protected String fieldQuadro = "";
	protected String fieldRiga = "";
	protected String fieldColonna = "";
	protected String fieldNumModello = "";
	protected String fieldValore = "";

	/**
	 * Shared by every instance and every thread; both ends of a serialization must see the same
	 * value, or the stream holds one object more or fewer than the reader expects.
	 */
	public static transient int currentNMod = -1;

	public Campo() {

	}

	/**
	 * Expects cod to be at least 8 characters: 0-2 quadro, 2-5 riga, 5-8 colonna. For a
	 * 16-character code the last 8 become the model number; an 8-character code gives "" and a
	 * code longer than 16 gives null, and both become "00000000".
	 */
	public Campo(String cod, String val) {
		this(cod.substring(0, 2), cod.substring(2, 5), cod.substring(5, 8),
				cod.length() <= 16 ? cod.substring(8, cod.length()) : null,
				val);
	}

	public Campo(String qq, String rrr, String ccc, String mmmmmmmm) {
		this(qq, rrr, ccc, mmmmmmmm, "");
	}

	public Campo(String qq, String rrr, String ccc, String mmmmmmmm, String val) {
		fieldQuadro = qq;
		fieldRiga = rrr;
		fieldColonna = ccc;
		// Null or empty model numbers are normalised to eight zeros, so getCodice always ends with
		// a model part.
		fieldNumModello = (mmmmmmmm != null && mmmmmmmm.length() != 0) ? mmmmmmmm
				: "00000000";
		fieldValore = val;
	}

	/**
	 * A shallow copy through Object.clone; because the class implements Cloneable the catch is not
	 * reached in practice.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException exCNSE) {
			return null;
		}
	}

	/**
	 * @return java.lang.String
	 */
	public String getCodice() {
		return new StringBuffer(fieldQuadro).append(fieldRiga).append(
				fieldColonna).append(fieldNumModello).toString();
	}

	/**
	 * @return java.lang.String
	 */
	public String getColonna() {
		return fieldColonna;
	}

	/**
	 * @return java.lang.String
	 */
	public String getNumModello() {
		return fieldNumModello;
	}

	/**
	 * @return java.lang.String
	 */
	public String getQuadro() {
		return fieldQuadro;
	}

	/**
	 * @return java.lang.String
	 */
	public String getRiga() {
		return fieldRiga;
	}

	/**
	 * @return java.lang.String
	 */
	public String getValore() {
		return fieldValore;
	}

	/**
	 * Must read in exactly the order writeObject writes: quadro, riga, colonna, valore, then the
	 * model number only when currentNMod is -1.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		fieldQuadro = (String) in.readObject();
		fieldRiga = (String) in.readObject();
		fieldColonna = (String) in.readObject();
		fieldValore = (String) in.readObject();

		// When currentNMod is set, every object read gets the same model number, built by
		// Util.formNum with width 8.
		fieldNumModello = (currentNMod == -1) ? (String) in.readObject()
				: Util.formNum(8, currentNMod);
	}

	/**
	 * @param colonna
	 *            java.lang.String
	 */
	public void setColonna(String colonna) {
		fieldColonna = colonna;
	}

	/**
	 * @param numModello
	 *            java.lang.String
	 */
	public void setNumModello(String numModello) {
		fieldNumModello = numModello;
	}

	/**
	 * @param quadro
	 *            java.lang.String
	 */
	public void setQuadro(String quadro) {
		fieldQuadro = quadro;
	}

	/**
	 * @param riga
	 *            java.lang.String
	 */
	public void setRiga(String riga) {
		fieldRiga = riga;
	}

	/**
	 * @param valore
	 *            java.lang.String
	 */
	public void setValore(String valore) {
		fieldValore = valore;
	}

	/**
	 * The trailing hex is the identity-based hashCode, since hashCode is not overridden here.
	 */
	public synchronized String toString() {
		return new StringBuffer(getClass().getName()).append("[cod=").append(
				getCodice()).append(" val=").append(getValore()).append(
				"]@").append(Integer.toHexString(hashCode())).toString();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(fieldQuadro);
		out.writeObject(fieldRiga);
		out.writeObject(fieldColonna);
		out.writeObject(fieldValore);
		// The model number is written only when currentNMod is -1, matching the condition in
		// readObject.
		if (currentNMod == -1)
			out.writeObject(fieldNumModello);
	}

}
