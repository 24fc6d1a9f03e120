package com.cydavik.util.index;

import com.cydavik.util.io.BufferUtil;
import com.cydavik.util.mail.Mail;
import com.cydavik.util.mail.MailSSL;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * Copies or merges the index at pathIndex into each local directory, coordinating through lock
 * files in each directory.
 */
public class DistributeIndex {
  
  private static Logger logger = Logger.getLogger(DistributeIndex.class);
  
  /**
   * Remove os conteudos indecados do indice.
   * Este método não seta nenhum bloqueio. Então, caso seja removido algum doc de um outro 
   * indice que esteja com a tarefa de sincronizar (de apoio) eh possivel que enroscos ocorram.
   * Caso, um outro indice(de apoio) esteja como lock, fazer o controle antes de usar este
   * metodo.
   * @param idxProd Objeto IndexWriter correspondente ao objeto principal.
   * @param pathFileIds Path onde encontra-se estocado os id's a ser deletados. OBS: no caso do pathFileIds + "idsToDel.info" nao encontrado, nada sera deletado 
   */
  public static void removeToIndex(IndexWriter idxProd, String pathFileIds){
    try{
      long timeToDel = System.currentTimeMillis();
      // pathFileIds is concatenated directly, so it must end with a separator.
      File f = new File(pathFileIds + "idsToDel.info");
      String listToDel = "";
      
      if(f.exists()){
        FileInputStream fRead = new FileInputStream(pathFileIds + "idsToDel.info");
        listToDel = (BufferUtil.doPreBuffer(fRead)).toString();
        fRead.close();
        
        // Ids are ';' separated and not trimmed; "a;b;" gives [a, b], and an empty file gives one
        // empty id.
        String[] listsIds = listToDel.split(";");
        
        for(String id: listsIds){
            try{
              // Deletes by the "Id" field; a failing id is printed and the remaining ids still
              // run.
              idxProd.deleteDocuments(new Term("Id", id));
            }catch(Exception e){
              e.printStackTrace();
            }
        }      
        logger.info("TIME TO DEL 0: " + (System.currentTimeMillis() - timeToDel) + " ms");
      }      
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  /**
   * Deletes the ids listed under pathNewIndex by the "Id" field, then adds them to the
   * idsToDel.info in pathIndex.
   */
  private static void removeToIndexAndMergerFiles(String pathNewIndex, String pathIndex, IndexWriter idxProd){
    try{
      File f = new File(pathNewIndex + "idsToDel.info");
      String listToDel = ""; 
      if(f.exists()){
        FileInputStream fRead = new FileInputStream(pathNewIndex + "idsToDel.info");
        listToDel = (BufferUtil.doPreBuffer(fRead)).toString();
        fRead.close();
        String[] listsIds = listToDel.split(";");
        Set<String> ids = new HashSet<String>();
        
        for(String id: listsIds){
          ids.add(id);
          try{
            idxProd.deleteDocuments(new Term("Id", id));
          }catch(Exception e){
            e.printStackTrace();
          }
        }
        
        // A target without this file yet starts with an empty list.
        List<String> mergerList = new ArrayList<String>();
        if(new File(pathIndex + "idsToDel.info").exists()){
        fRead = new FileInputStream(pathIndex + "idsToDel.info");
        listToDel = (BufferUtil.doPreBuffer(fRead)).toString();
        fRead.close();
        String[] targetIds = listToDel.split(";");
        for(String id: targetIds)
          mergerList.add(id);
        }
        
        // Existing order is kept and new ids are appended without repeats: "a;b;" plus "b;c"
        // writes "a;b;c;". Repeats are checked before trimming, so " a" and "a" both survive.
        for(String id: listsIds){
          if(mergerList.contains(id) == false)
            mergerList.add(id);
        }
        
        // Overwrites the file; the bytes use the platform default charset.
        FileOutputStream idsToDel = new FileOutputStream(pathIndex + "idsToDel.info");
        for(String entry: mergerList){
          entry = entry.trim();
          String line = entry + ";";
          idsToDel.write(line.getBytes());
        }
        idsToDel.close();
      }      
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  
  /**
   * Deletes only direct children; a subdirectory that still holds files survives.
   */
  private static void clearDir(String dir){
    File fDir = new File(dir);
    if(fDir != null){
      for(File ftoDel: fDir.listFiles()){
        try{
          ftoDel.delete();
        }catch(Exception e){}
      }
    }
  }
  
  public static void distribuirIndex(String[] dirsLocal, Analyzer analyser, String pathIndex) throws Exception{    
    File f = new File(pathIndex);
    // Nothing is distributed while pathIndex has fewer than three entries or cannot be listed.
    if(f.list() == null || f.list().length < 3)
      return;
  
      
    for(String dir: dirsLocal){
      // Blank entries are skipped; slashes are appended because every path below is built by
      // concatenation.
      if(dir.trim().isEmpty()) continue;
      if(dir.endsWith("/") == false) dir += "/";
      if(pathIndex.endsWith("/") == false) pathIndex += "/";
      File fDir = new File(dir);
      File fwriteRemoto = new File(dir + "merger.lock");
      File fMov = new File(dir + "copy.lock");
      /*
       * if copy, wait... when terminate continue
       */
      while(fMov.exists()){
        try{
          Thread.sleep(1000);
        }catch(Exception e){
          
        }
      }
        
      // A target with fewer than three entries is treated as empty: it is cleared and filled by a
      // plain file copy.
      if(fDir.list() == null || fDir.list().length < 3){
        // A target that does not exist yet is made here.
        fDir.mkdirs();
        clearDir(dir);
        // merger.lock stays in place until this directory is finished, in both branches.
        fwriteRemoto.createNewFile();
        File fIndex = new File(pathIndex);
        for(File fToCopy : fIndex.listFiles()){
          FileOutputStream fileOut = null;
          FileInputStream fileIn = null;
          try{
            fileOut = new FileOutputStream(dir + fToCopy.getName());
            fileIn = new FileInputStream(fToCopy);
            // A file that fails to copy is skipped silently, so the copy can be partial.
            BufferUtil.doPassBuffer(fileIn, fileOut);                
          }catch(Exception e){
            
          }finally{
            try{ if(fileOut != null){ fileOut.close(); fileOut = null; } }catch(Exception e){}
            try{ if(fileIn != null){ fileIn.close(); fileIn = null; } }catch(Exception e){}
          }
        }    
      }else{
        fwriteRemoto.createNewFile();

        IndexWriter idxProd = null;
        Directory dirIdx = null;
        try{
          idxProd = new IndexWriter(dir, analyser);
          //Only de main index need to exclude the doc. Then, if I don't know if this is main index, I check for the last dir (if start for "full*")
          if(getLastDir(dir).startsWith("full") == true)
            removeToIndex(idxProd, pathIndex);
          else
            removeToIndexAndMergerFiles(pathIndex, dir, idxProd);
          
          // Deletions run before pathIndex is added, so documents just added with the same ids are
          // not removed again.
          dirIdx = FSDirectory.getDirectory(pathIndex);
          Directory[] dirs = {dirIdx};
          idxProd.addIndexes(dirs);
        }catch(Exception e){
          e.printStackTrace();
          sendMail();
        }finally{
          try{
            if(idxProd != null){
              // Optimize and close run even when the merge failed part way.
              idxProd.optimize();
              idxProd.close();
              idxProd = null;
            }
          }catch(Exception e){
            e.printStackTrace();
          }
          
          try{
            if(dirIdx != null){
              dirIdx.close();
              dirIdx = null;
            }
          }catch(Exception e){
            e.printStackTrace();
          }
        }
      }
      fwriteRemoto.delete();
    }
  }
  private static void sendMail(){
    try{
      StringBuilder sb = new StringBuilder();
      sb.append("Error ao fazer merger  : <br>");
      
      Mail mail = Mail.createMail(new String[] { "alerts@mailer.example" }, "Merger Error!", sb.toString() );
      mail.setFrom("Index Service - Control Access","alerts@mailer.example");
      MailSSL.getInstance().sendAsTask(mail);
    }catch(Exception e){
      e.printStackTrace();
    }    
  }
  
  /**
   * Only '/' counts as a separator: "/http/index/POLITICA/fullRelationIndex/" gives
   * "fullRelationIndex"; when the only slash is at index 0, as in "/full", the path comes back
   * unchanged.
   */
  private static String getLastDir(String path){
    if(path.endsWith("/"))
      path = path.substring(0,path.length() - 1);
    int idx = path.lastIndexOf("/");
    if(idx > 0)
      path = path.substring(path.lastIndexOf("/") + 1);
    return path;
    
  }
  public static void main(String[] args){
      System.out.println(getLastDir("/http/index/POLITICA/fullRelationIndex/"));
    
  }
}
