package com.cydavik.util.index;

import org.apache.lucene.analysis.br.BrazilianAnalyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

public class Merger
{
    /**
     * Otimiza o indice especificado.
     * 
     * @param idx1	The index to be optimized
     */
    public static void doExecute(String idx1) throws Exception
    {
      // Errors are printed and swallowed, so callers never see a failed optimize despite the
      // throws clause.
      try
      {
        IndexWriter idxProd = new IndexWriter(idx1, new BrazilianAnalyzer());
        try
        {
          idxProd.optimize();
        }
        finally
        {
          idxProd.close();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    /**
     * Faz o merger do indice especificado com o indice original.
     * 
     * @param idx1	The index where will it be writed
     * @param idx2	The index that will be merging
     */
    public static void doExecute(String idx1,String idx2) throws Exception
    {
      try
      {
        // Nothing is done when either path is null; failures below are swallowed without any
        // output.
        if (idx1 != null && idx2 != null)
        {
          System.out.println("VAI EXECUTAR O MERGE: " + idx2 + " COM " + idx1);
          IndexWriter idxProd = new IndexWriter(idx1, new BrazilianAnalyzer());

          // The timing excludes opening the writer but includes closing it.
          long timeStart = System.currentTimeMillis();
          try
          {
            Directory dir = FSDirectory.getDirectory(idx2);
            Directory[] dirs = {dir};
            idxProd.addIndexes(dirs);
          }
          finally
          {
            idxProd.close();
          }
          long timeFinal = System.currentTimeMillis();
          System.out.println("MERGER DIR: " + (timeFinal - timeStart) + " ms");
        }
      }
      catch (Exception e)
      {

      }
    }
}
