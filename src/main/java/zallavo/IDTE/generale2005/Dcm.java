package zallavo.IDTE.generale2005;

import zallavo.IDTE.generale2004.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Dcm is the implementation class of generic dcm objects.
 * <p>
 * Dcm represents the dcm state.
 */
public class Dcm {
    /**
     * Il file dcm è rappresentato come una serie di vector di 1900 byte
     * e del nome del file dcm.  
     */
    private FileOutputStream fileDcm;
    private String nomeDcm = "";
    private String codiceErrore = "";

    private Vector memoRec = new Vector();    

public Dcm() {
  super();
  }

public void aggiornaMemoRec(int rec, int pos, int len, String data){
	// ISO-8859-1 maps each byte to one char and back, so pos and len are byte offsets and the
	// other bytes return unchanged. pos+len must not exceed the record length.
	String tmpVal = new String((byte[])memoRec.elementAt(rec), java.nio.charset.StandardCharsets.ISO_8859_1);
	// formStr pads or cuts data to exactly len, so the record keeps its length.
	String modVal = tmpVal.substring(0,pos)+Util.formStr(len,data,'R')+tmpVal.substring(pos+len);
	memoRec.setElementAt(modVal.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1),rec);
	
}
/**
 * Returns the codiceErrore.
 * @return String
 */
public String getCodiceErrore() {
  // A null set through the setter is read back as an empty string.
  if (codiceErrore == null) {
    try {
      codiceErrore = new String();
    } catch (Throwable e) {
      System.err.println(
        "Exception creating codiceErrore property.");
    }
  }
  return codiceErrore;
}
/**
 * Returns the fileDcm.
 * @return FileOutputStream
 */
public FileOutputStream getFileDcm() {
  return fileDcm;
}

/**
 * Returns the memoRec.
 * @return Vector
 */
public Vector getMemoRec() {
  if (memoRec == null) {
    try {
      memoRec = new Vector();
    } catch (Throwable e) {
      System.err.println("Exception creating memoRec property.");
    }
  }
  return memoRec;
}
/**
 * Returns the nome.
 * @return String
 */
public String getNomeDcm() {
  if (nomeDcm == null) {
    try {
      nomeDcm = new String();
    } catch (Throwable e) {
      System.err.println(
        "Exception creating nomeDcm property.");
    }
  }
  return nomeDcm;
}
public
void riempiMemoRec(byte[] record){	
	memoRec.addElement(record);
}
public
void scriviMemoRec(){	
	try{
	Enumeration rec = memoRec.elements();
	while(rec.hasMoreElements()){
		byte[] r = (byte[])rec.nextElement();
		// Records are written in insertion order. setFileDcm must be called first, or getFileDcm
		// returns null.
		getFileDcm().write(r);
	}}catch(java.io.IOException e){
		throw new java.io.UncheckedIOException(e);
	}
	
}
/**
 * Sets the codiceErrore.
 * @param codiceErrore The codiceErrore to set
 */
public void setCodiceErrore(String codiceErrore) {
  this.codiceErrore = codiceErrore;
}
/**
 * Sets the fileDcm.
 * @param fileDcm The fileDcm to set
 */
public void setFileDcm(FileOutputStream fileDcm) {
  this.fileDcm = fileDcm;
}
/**
 * Sets the memoRec.
 * @param memoRec The memoRec to set
 */
public void setMemoRec(Vector memoRec) {
  this.memoRec = memoRec;
}
/**
 * Sets the nome.
 * @param nome The nome to set
 */
public void setNomeDcm(String nome) {
  this.nomeDcm= nome;
}

public
void verificaDcm() throws Throwable{
	boolean first_A = false;
	boolean last_Z = false;
	int numeroRecordB = 0;
	int num_rec = 0;
	int cntr = 0;
	String identB ="";

	FileInputStream dcm_p = null;
	dcm_p = new FileInputStream(nomeDcm);
	// The file is read as fixed records of MainGen.LREC bytes. The loop stops at the first short
	// read, which is the end of the file or a partial trailing record.
	byte[] buffer_p = new byte[MainGen.LREC];
	cntr = dcm_p.read(buffer_p);
	String rec_s = new String(buffer_p);

	// The first record must be of type 'A', otherwise the whole file fails.
	if (rec_s.charAt(0)!= 'A'){
		setCodiceErrore("1008");
	}else{
		String campo_1 = rec_s.substring(15, 20);

		while (cntr == MainGen.LREC){
			if (num_rec > (num_rec + 24))
				break;

			// Any record after a 'Z' is an error. Reading still continues to the end.
			if (last_Z)
			setCodiceErrore("1008");
			else
			switch (rec_s.charAt(0)){
				case 'A':
				if (first_A)
					setCodiceErrore("1008");
				else
					first_A = true;
					break;

				case 'Z':
					last_Z = true;
					break;
				case 'B':
					numeroRecordB++;
					// Holds the identifier, characters 1-16, of the latest 'B'. Every record of
					// another type must carry the same identifier.
					identB = rec_s.substring(1, 17).trim();
					break;

				default:
					String identNext_B = rec_s.substring(1, 17).trim();
					if (!identNext_B.equals(identB))
						setCodiceErrore("1008");
					break;
			}
			cntr = dcm_p.read(buffer_p);
			rec_s = new String(buffer_p);
		} 
		// ora di verificare che il numero di record B sia uguale al totale di
		// modelli 
		if (getCodiceErrore().equals(""))
		{
			// The count of 'B' records must equal the sum of these four counters, and a 'Z' must
			// have been seen.
			int numero_di_modelli = MainGen.ctrCorrette+MainGen.ctrSegnalate+MainGen.ctrConfermate+MainGen.ctrNoAssistenza;
			if (last_Z == false || numeroRecordB != numero_di_modelli){
				setCodiceErrore("1008");
			}
		}
	}
	
	dcm_p.close();
	buffer_p = null;
	// This also fails, and deletes the file, when an error code was already set before the call,
	// since it is never cleared here.
	if (!getCodiceErrore().equals("")){		
			File file = new File(nomeDcm);
			file.delete();
			file = null;
	}

	}
}
