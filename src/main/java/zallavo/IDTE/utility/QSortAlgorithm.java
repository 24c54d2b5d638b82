/*
 * Sorts an array of collation keys in place with recursive quicksort and swaps the Vector's
 * elements at the same indices, so the Vector ends up ordered by the keys. The Vector must hold
 * Strings and have at least as many elements as the array.
 */
package zallavo.IDTE.utility;

import java.text.CollationKey;
import java.util.Vector;

public class QSortAlgorithm
{
  void QuickSort(CollationKey[] ptr,Vector valor,int inicio,int salida) throws Exception
  {
    int i=inicio, j=salida;
    if(salida>inicio){
      CollationKey pivote = ptr[(inicio+salida)/2];
      while(i<=j)
      {
          while (i<salida && ptr[i].compareTo(pivote)<0) i++;
          while (j>inicio && ptr[j].compareTo(pivote)>0) j--;
          if(i<=j) { swap(ptr,valor,i,j); i++;j--; }
      }
      if(inicio < j)   QuickSort(ptr, valor,inicio, j);
      if(i < salida)   QuickSort(ptr, valor, i, salida);
    }
  }
  public Vector sort(CollationKey[] ptr,Vector valor) throws Exception
  {
    // An empty array gives salida -1, so nothing is sorted and the Vector is returned unchanged.
    QuickSort(ptr, valor, 0, ptr.length-1);
    return valor;
  }
  // Scambia le chiavi e mantiene allineati gli elementi del vettore
  private void swap(CollationKey[] ptr,Vector valor,int i,int j){
    CollationKey swap = ptr[i];
    ptr[i] = ptr[j];
    ptr[j] = swap;
    String swap2 = (String)valor.elementAt(i);
    valor.setElementAt(valor.elementAt(j),i);
    valor.setElementAt(swap2,j);
  }
}
