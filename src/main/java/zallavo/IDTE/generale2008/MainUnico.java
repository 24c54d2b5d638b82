package zallavo.IDTE.generale2008;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

/**
 * Classe astratta di base per l'elaborazione delle dichiarazioni UNICO
 */
public abstract class MainUnico extends MainGen
{

	/**
	 * Stringhe differenti da settore a settore
	 */
	public static String SETTORE_VER;
	public static String SETTORE_CLASS_NAME;
	public static final int SOFTWARE_SETTORE_CORRETTO = 0;
	public static final int SOFTWARE_SETTORE_ERRATO = 1;
	public static final int SOFTWARE_SETTORE_ASSENTE = 2;

	protected static int softwareSettore;

	private Vector dataSettore;
	private Vector dataSettoreMod;


	// flag di attivazione/disattivazione parti del programma
	protected boolean flagIVA;
	protected boolean flagUnico;
	protected boolean flagSett;
	protected boolean flagParametri;

/**
 * Costruttore: i moduli dei modelli IVA e UNICO non sono disponibili.
 */
public MainUnico() {
	super();
	throw new Error("Unresolved compilation problems: \n\tThe import zallavo.IDTE.modIVA cannot be resolved\n\tThe import zallavo.IDTE.modUNICO cannot be resolved\n\tThe import zallavo.IDTE.modUNICO2008 cannot be resolved\n\tModelloIVA07 cannot be resolved to a type\n\tModelloIVA07 cannot be resolved to a type\n\tmodIVA cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n\tModelloUnico07 cannot be resolved to a type\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n\tModelloUnico07 cannot be resolved to a type\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n\tAreaColloquioUnico cannot be resolved to a type\n\tAreaColloquioUnico cannot be resolved to a type\n\tModelloUnico07 cannot be resolved to a type\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n");
}
/**
 * Carica la dichiarazione. Operazioni comuni a tutti.
 * @return int - codice errore
 * @exception IOException
 */
protected int caricaDichiarazione() throws IOException {
	throw new Error("Unresolved compilation problem: \n\tmodIVA cannot be resolved\n");
}
/**
 * Descrizione del settore a cui appartiene il software
 * @return java.lang.String
 */
protected static String descrizioneSettore() {
	throw new Error("Unresolved compilation problem: \n");
}
/**
 * Elabora la dichiarazione UNICO.
 * @param recI int
 * @param ctrRecZ int[]
 * @param dichAccorpate int[]
 * @return int - codice errore
 * @exception NoSuchMethodException
 * @exception InvocationTargetException
 * @exception IllegalAccessException
 * @exception ClassNotFoundException
 * @exception InstantiationException
 * @exception IOException
 */
private int elaboraDichiarazione(int recI, int[] ctrRecZ,int [] dichAccorpate)
						throws NoSuchMethodException, InvocationTargetException,
							   IllegalAccessException, ClassNotFoundException,
							   InstantiationException, IOException
{
	throw new Error("Unresolved compilation problems: \n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n");
}
/**
 * Elaborazioni sul file di input utente per personalizzare la dichiarazione.
 * @param args String[]
 * @exception MainException
 */
protected void elaboraFile(String[] args)
						throws MainException
{
	throw new Error("Unresolved compilation problems: \n\tModelloUnico07 cannot be resolved to a type\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n");
}
/**
 * Ritorna la data del software.
 * @return java.lang.String
 */
public String getData()
{
	throw new Error("Unresolved compilation problem: \n");
}
/**
 * Ritorna la versione del software.
 * @return java.lang.String
 */
public String getVersione()
{
	throw new Error("Unresolved compilation problem: \n");
}
/**
 * Liquida dichiarazione.
 * @param recI int
 * @param metOwner java.lang.Object
 * @return int
 * @exception NoSuchMethodException
 * @exception InvocationTargetException
 * @exception IllegalAccessException
 * @exception ClassNotFoundException
 * @exception InstantiationException
 * @exception IOException
 */
protected int liquidaDichiarazione(int recI, Object metOwner)
	throws
	NoSuchMethodException,
	InvocationTargetException,
	IllegalAccessException,
	ClassNotFoundException,
	InstantiationException,
	IOException
{
	throw new Error("Unresolved compilation problems: \n\tModelloUnico07 cannot be resolved to a type\n\tmodIVA cannot be resolved\n\tmodIVA cannot be resolved\n\tAreaColloquioUnico cannot be resolved to a type\n\tAreaColloquioUnico cannot be resolved to a type\n\tModelloUnico07 cannot be resolved to a type\n");
}
/**
 * Modifica il record Z.
 * @param ctrRecZ int[]
 * @return byte[]
 */
protected byte[] modRecZ(int[] ctrRecZ) {
	throw new Error("Unresolved compilation problems: \n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n\tModelloUnico07 cannot be resolved\n");
}
/**
 * Setta un campo utente sul frontespizio.
 */
public void setCampoUtente()
{
	throw new Error("Unresolved compilation problem: \n");
}
}
