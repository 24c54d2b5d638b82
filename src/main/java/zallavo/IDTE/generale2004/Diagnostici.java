/*
 * Formats error diagnostics into fixed-width text lines and routes them by
 * BaseTelem.currentSystem. In the assistance system, a level above 14 is thrown as a DiaException,
 * and otherwise the line goes to dataImporter when one is set. In the import system, the record is
 * marked invalid where the column value allows and the line is logged. In the controls or server
 * system, the line is appended to the diagnostics file. Each DIA overload converts its numbers to
 * text with Util.format, passes eight fields to superDia, and returns Util.aggRc of the running
 * code and the new code. All state is static, so the file name must be set with setNomeDgn before
 * the first write opens the stream.
 */
package zallavo.IDTE.generale2004;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Diagnostici is the implementation class of generic diagnostici objects.
 * <p>
 * Diagnostici represents the diagnostici state.
 */
public class Diagnostici {
  /**
   * File di output dei diagnostici e relativo nome.
   */
  static FileOutputStream fieldFileDiagnostici = null;
  /**
   * Path of the diagnostics file; it is read only when getFileDiagnostici first opens the stream.
   */
  static String fieldNomeDgn = "";
  /**
   * Must be set before any diagnostic is raised in the import system, whose branch in superDia
   * calls it directly; in the assistance system it is checked for null.
   */
  public static DataImporter dataImporter = null;
  /**
   * Record number written as the last, five-digit field of each diagnostic line.
   */
  public static int startRec = 0;
  /**
   * Counts diagnostics of level 8, or of level 14 and above, that are written in the controls or
   * server system; nothing here resets it.
   */
  public static int numeroErroriRicevute = 0;

public Diagnostici() {
  super();
  }
/**
 * Crea una stringa per il diagnostico errore, con i parametri dati.
 * @return String
 * @param valore String
 * @param codiceErrore int
 * @param line1 String
 * @param colonna String
 * @param rigaDichiarazione String
 * @param quadro String
 * @param posizioneProgressiva String
 * @param obbligatorietà String
 */
public static
String creaDiagnostici(
  String valore,
  int codiceErrore,
  String line1,
  String colonna,
  String rigaDichiarazione,
  String quadro,
  String posizioneProgressiva,
  String obbligatorietà) {

  // Builds the line from a leading "1" followed by fields of width 16, 2, 4, 16, 16, 16, 13, 16
  // and 5, in that order.
  String diagnostico = "";
  diagnostico += "1";
  diagnostico += Util.formStr(16, valore, 'R');
  diagnostico += Util.formNum(2, codiceErrore);
  // line1 must hold an integer; otherwise Integer.parseInt throws NumberFormatException.
  diagnostico += Util.formNum(4, Integer.parseInt(line1));
  diagnostico += Util.formStr(16, colonna, 'R');
  diagnostico += Util.formStr(16, rigaDichiarazione, 'L');
  diagnostico += Util.formStr(16, quadro, 'L');
  // A progressive position of exactly "0" is written as an empty field; this test does not trim.
  if (posizioneProgressiva.equals("0"))
   diagnostico += Util.formStr(13, "", 'L');
  else
   diagnostico += Util.formStr(13, posizioneProgressiva, 'L');

  // This test trims, so a value of " 0 " also yields an empty field.
  if (obbligatorietà.trim().equals("0"))
    diagnostico += Util.formStr(16, "",'R');
  else
    diagnostico += Util.formStr(16, obbligatorietà, 'R');

  diagnostico += Util.formNum(5, Diagnostici.startRec);

  return diagnostico;
}
public static
int DIA(int RC, int cod, String testo, String colonna, String campo, double valore, double base) {
	
	String sName = Util.format(valore);
	String bNum = Util.format(base);
	
	// The argument named colonna becomes creaDiagnostici's line1, so it must parse as an integer.
	// campo becomes the column field after any text from '<' onward is cut. Unused trailing slots
	// get "0" or "", and both render as empty fields.
	superDia(cod,testo,colonna,campo,sName,bNum,"0","");
	
	// The returned code combines RC with cod through Util.aggRc; every overload ends this way.
	return Util.aggRc(RC,cod);
	
}
public static
int DIA(int RC, int cod, String testo, String colonna, String campo, double valore, double base, double regione) {
	
	String sName = Util.format(valore);
	String bNum = Util.format(base);
	String rName = Util.format(regione);
	superDia(cod,testo,colonna,campo,sName,bNum,rName,"");
	
	return Util.aggRc(RC,cod);
	
}
public static
int DIA(int RC, int cod, String testo, String colonna, String campo, double valore, double base, double regione, String motivo) {
	
	String sName = Util.format(valore);
	String bNum = Util.format(base);
	String rName = Util.format(regione);
	superDia(cod,testo,colonna,campo,sName,bNum,rName,motivo);
	
	return Util.aggRc(RC,cod);
	
}
public static
int DIA(int RC, int cod, String testo, String colonna, String campo, double valore, double base, String motivo, String motivo_1) {
	
	String sName = Util.format(valore);
	String bNum = Util.format(base);
	superDia(cod,testo,colonna,campo,sName,bNum,"0",motivo_1);
	
	return Util.aggRc(RC,cod);
	
}
/**
 * mese is placed in the quadro slot as given, without numeric formatting.
 */
public static
int DIA(int RC, int cod, String testo, String colonna, String campo, double valore, String mese) {
	
	String sName = Util.format(valore);
	superDia(cod,testo,colonna,campo,sName,mese,"0","");
	
	return Util.aggRc(RC,cod);
	
}
public static
int DIA(int RC, int cod, String testo, String colonna, String campo, double valore, String mese, double base) {
	
	String sName = Util.format(valore);
	String bName = Util.format(base);
	superDia(cod,testo,colonna,campo,sName,mese,bName,"");
	return Util.aggRc(RC,cod);
	
}
public static
int DIA(int RC, int cod, String testo, String colonna, String campo, double valore, String mese, double base, String id) {
	
	String sName = Util.format(valore);
	String bName = Util.format(base);
	superDia(cod,testo,colonna,campo,sName,mese,bName,id);
	return Util.aggRc(RC,cod);
	
}
public static
int DIA(int RC, int cod, String testo, String colonna, String campo, double valore, String mese, String sigla1, String sigla2) {
	
	String sName = Util.format(valore);
	superDia(cod,testo,colonna,campo,sName,mese,"0",sigla2);
	
	return Util.aggRc(RC,cod);
}

/**
 * Here the text cfisc fills the rigaDichiarazione slot and the formatted numrec fills the quadro
 * slot.
 */
public static
int DIA(int RC, int cod, String testo, String colonna, String campo, String cfisc, double numrec) {
	
	String nName = Util.format(numrec);
	superDia(cod,testo,colonna,campo,cfisc,nName,"0","");
	
	return Util.aggRc(RC,cod);
	
}
public static
int DIA(int RC, int cod, String testo, String colonna,String campo, String cfisc, double numrec, double nrec) {
	
	String nName = Util.format(numrec);
	String mName = Util.format(nrec);
	superDia(cod,testo,colonna,campo,cfisc,nName,mName,"");
	
	return Util.aggRc(RC,cod);
	
}
public static
int DIA(int RC, int cod, String testo, String colonna,String campo, String cfisc, double numrec, double nrec, String motivo) {
	
	String nName = Util.format(numrec);
	String mName = Util.format(nrec);
	superDia(cod,testo,colonna,campo,cfisc,nName,mName,motivo);
	
	return Util.aggRc(RC,cod);
	
}
public static
int DIA(int RC, int cod, String testo, String colonna, String campo, String cfisc, double numrec, String luogo, String provincia) {
	
	String nName = Util.format(numrec);
	superDia(cod,testo,colonna,campo,cfisc,nName,"0",provincia);
	
	return Util.aggRc(RC,cod);
	
}
public static
int DIA(int RC, int cod, String testo, String colonna, String campo, String cfisc, String stato) {
	
	superDia(cod,testo,colonna,campo,cfisc,stato,"0","");
	
	return Util.aggRc(RC,cod);
	
}
public static
int DIA(int RC, int cod, String testo, String colonna, String campo, String cfisc, String stato, double data) {
	
	String dName = Util.format(data);
	superDia(cod,testo,colonna,campo,cfisc,stato,dName,"");
	
	return Util.aggRc(RC,cod);
	
}
public static
int DIA(int RC, int cod, String testo, String colonna, String campo, String cfisc, String stato, double data, String motivo) {
	
	String dName = Util.format(data);
	superDia(cod,testo,colonna,campo,cfisc,stato,dName,motivo);
	
	return Util.aggRc(RC,cod);
	
}
public static
int DIA(int RC, int cod, String testo, String colonna, String campo, String testo_1, String testo_2, String testo_3, String testo_4) {
	
	superDia(cod,testo,colonna,campo,testo_1,testo_2,"0",testo_4);
	
	return Util.aggRc(RC,cod);
	
}
/**
 * Returns the fileDiagnostici.
 * @return FileOutputStream
 */
public static FileOutputStream getFileDiagnostici() throws java.io.FileNotFoundException {
  // The stream is opened lazily on the first write, from the name set at that moment. A standard
  // FileOutputStream opened this way truncates an existing file, and later setNomeDgn calls do not
  // redirect an open stream.
  if (fieldFileDiagnostici == null) {
    try {
      fieldFileDiagnostici = new FileOutputStream(getNomeDgn());
    } catch (Throwable e) {
      System.err.println(
        "Exception creating fileDiagnostici property.");
      // The failure is logged and then rethrown unchanged; precise rethrow keeps the declared type
      // to FileNotFoundException.
      throw e;
    }
  }
  return fieldFileDiagnostici;
}
public static String getNomeDgn() {
  return fieldNomeDgn;
}
public static void scriviDiagnostici(String line){
	try{
		// Appends a newline and encodes with the platform default charset; scriviDiagnostici2
		// writes the same way without the newline.
		String l = line+"\n";
		
		getFileDiagnostici().write(l.getBytes());}
		catch(java.io.IOException e){
			// IO failures surface as UncheckedIOException, so callers of superDia need no checked
			// handling.
			throw new java.io.UncheckedIOException(e);
		}}
public static void scriviDiagnostici2(String line){
	try{
		getFileDiagnostici().write(line.getBytes());}
		catch(java.io.IOException e){
			throw new java.io.UncheckedIOException(e);
		}}
/**
 * Sets the fileDiagnostici.
 * @param fieldFileDiagnostici The fileDiagnostici to set
 */
public static void setFileDiagnostici(FileOutputStream fieldFileDiagnostici) {
  // Setting the stream skips the lazy open; setting it to null makes the next write reopen from
  // the current name.
  Diagnostici.fieldFileDiagnostici = fieldFileDiagnostici;
}
public static void setNomeDgn(String fieldNomeDgn) {
  Diagnostici.fieldNomeDgn = fieldNomeDgn;
}
/**
 * Genera un diagnostico errore a partire dai parametri dati
 * e lo tratta secondo il sistema corrente.
 * @param livello int
 * @param testo String
 * @param colRiga String
 * @param colOpt String
 * @param colPos String
 * @param colModulo String
 */
private static void superDia(
  int livello,
  String testo,
  String colRiga,
  String colOpt,
  String colPos,
  String colModulo,
  String stringSendToUser,
  String testo_1) {
  // la parte dopo '<' contiene i parametri del diagnostico
  String colOptBase = colOpt;
  // Text from '<' onward holds comma-separated parameters and is cut from the column field only
  // when ins > 0, so a '<' in first position is kept. For example, "RG001<12,A" gives the base
  // "RG001".
  int ins = colOpt.indexOf("<");
  if (ins > 0)
	colOptBase = colOpt.substring(0,ins);
  String Diagnostico =
    creaDiagnostici(
      testo,
      livello,
      colRiga,
      colOptBase,
      colPos,
      colModulo,
      stringSendToUser,
      testo_1);

  // A system matching none of the branches drops the diagnostic silently.
  if (BaseTelem.currentSystem == BaseTelem.ASSISTENZA) {
	  if (livello > 14)
		  throw new DiaException(Diagnostico);
	  if (dataImporter != null) {
		  	String s_parm[] = null;
			
			// Continuing the example, "12,A" is split into {"12","A"}; without a '<', s_parm stays
			// null when passed on.
			if (ins > 0){
				StringTokenizer linea = new StringTokenizer(colOpt.substring(ins+1),",");
				s_parm = new String[linea.countTokens()];
				int i =0;
				while (linea.hasMoreElements()){
					s_parm[i] = linea.nextToken();
					
					i++;
				}
			}
		  dataImporter.recordDiaLine(Diagnostico, s_parm);
	  }
	}else if (BaseTelem.currentSystem == BaseTelem.IMPORT) {
		// A column value that is 16 characters after trimming is itself passed to markAsInvalid.
		// In every import case the line is then logged.
		if (colOpt.trim().length() == 16)
			dataImporter.markAsInvalid(colOpt);
		//
		// nei casi in cui il quadro sia ad "XX"
		// inserisco direttamente il codice fiscale dell'estensore
		else if (colOpt.trim().length() == 5 && colOpt.startsWith("XX"))
			dataImporter.markAsInvalid("AN      00000001");
		dataImporter.writeLogLine(Diagnostico);
	}else if (BaseTelem.currentSystem == BaseTelem.CONTROLLI || BaseTelem.currentSystem == BaseTelem.SERVER){
		
		// Level 0 and levels 4 and up are written, while levels 1 to 3 and negative levels are
		// dropped. For example, level 5 is written but not counted, and level 8 is both written
		// and counted.
		if (livello>=4 || livello==0){
    		if (livello==8 || livello >=14)
				Diagnostici.numeroErroriRicevute++;
		scriviDiagnostici(Diagnostico);
	}
	   
  }
}
}
