package zallavo.IDTE.liquidatori2008;

/**
 * Liquidatore di un modello telematico per i controlli 2008: gli stessi
 * metodi del 2007, che i modelli condivisi tra i due anni implementano.
 */
public interface ModelloLiquidazione extends zallavo.IDTE.liquidatori2007.ModelloLiquidazione {
}
