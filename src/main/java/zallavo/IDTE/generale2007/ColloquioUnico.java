package zallavo.IDTE.generale2007;

/**
 * Area di colloquio tra UNICO e il software degli studi di settore 2007:
 * lo stesso contratto del 2008.
 */
public interface ColloquioUnico extends zallavo.IDTE.generale2008.ColloquioUnico {
}
