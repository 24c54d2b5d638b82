package zallavo.IDTE.generale2007;

import zallavo.IDTE.generale2006.Dichiarazione;

import zallavo.IDTE.resources.Configurazioni;
import zallavo.IDTE.resources.RecordParser;

/**
 * Questa interfaccia viene implementata da tutti gli strati
 * per la preparazione dei campi specifici dei tipi record
 */

public interface Ricevuta
{
/**
* Questo metodo prepara la stringa dei valori da
* ricercare nella tabella delle scritte di ricevuta
* @param record record da esaminare
* @return String[] array di stringhe da ricercare nella tabella
*/	
	public String [] preparaValoriRecord(RecordParser record, Dichiarazione d, Configurazioni configuration, char tipoModDich);       
}
