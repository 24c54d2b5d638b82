package zallavo.IDTE.generale2008;

/**
 * Interfaccia che tiene traccia di statistiche riguardanti le dichiarazioni congiunte
 * trattate dal programma nonche' del flag 'dichCongiunta' utilizzato dai
 * programmi delle dichiarazioni
 */

public interface GestoreDichCongiunte{
	// indici dell' array ctrDichCongiunte 
	byte CONG_SCARTATE = 0;
	byte CONG_SCARTATE_NORISP = 1;
	byte CONG_NOASSIST = 2;
	byte CONG_CONFERMATE = 3;
	byte CONG_SEGNALATE = 4;
	byte CONG_CORRETTE = 5;
	/**
	 * CONG_TOT (6) is the last index of the seven-slot array. Interface fields are implicitly
	 * static final, so every implementer shares one array.
	 */
	byte CONG_TOT = 6;

	// Alloca l'array ctrDichCongiunte e inizializza i singoli
	// elementi a zero
	int[] ctrDichCongiunte = new int[7];

	/** 
	 * 
	 * @return boolean
	 */
	boolean isDichCongiunta();
	/** 
	 * 
	 * @param dichCongiunta boolean
	 */
	void setDichCongiunta(boolean dichCongiunta);
}
