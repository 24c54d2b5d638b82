package zallavo.IDTE.resources;

/**
 * Configurazione passata alla preparazione delle ricevute
 * (Ricevuta.preparaValoriRecord); i chiamanti non ne usano membri.
 */

public class Configurazioni {
}
