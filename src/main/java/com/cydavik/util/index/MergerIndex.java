/*
 * Runs forever as a background thread that pulls index files from a remote drop directory into a
 * local temp directory and merges them into a Lucene index. Each pass runs `executeMerger`, which
 * first copies files from remote to temp and then merges temp into the index. The lock files
 * `merger.lock`, `copy.lock` and `home.block` coordinate this thread with whatever writes or reads
 * those directories. When `setRelatedMergerIndex` is called, a second set of directories is merged
 * right after the main one, and only when both remote directories are ready. Between passes the
 * thread sleeps `timeWait`, or 1 second when only one of the two sets is ready.
 */
package com.cydavik.util.index;

import com.cydavik.util.io.BufferUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.br.BrazilianAnalyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

public class MergerIndex extends Thread{
	private static Logger logger = Logger.getLogger(MergerIndex.class);
	
	/**
	 * One static analyzer is shared by every instance and by every IndexWriter opened in
	 * `executeMerger`.
	 */
	private static Analyzer analyzer = new BrazilianAnalyzer();
	
	private String pathIndex;
	private String pathRemoto;
	private String pathTmpLocal;
	/**
	 * Acts as a floor: the constructor can only raise this value, never lower it.
	 */
	private long timeWait = 2*60*1000;//2min
	
	private String relationPathIndex;
	private String relationPathRemoto;
	private String relationPathTmpLocal;
	
	/**
	 * Every path is normalized to end in "/", so later code can append file names such as
	 * "merger.lock" by plain concatenation. A `timeWait` of 30000 keeps the 120000 default, while
	 * 300000 replaces it. All three directories are created up front.
	 */
	public MergerIndex(String pathIndex, String pathRemoto, String pathTmpLocal, long timeWait){
		pathIndex = completePath(pathIndex); 
		pathRemoto = completePath(pathRemoto);
		pathTmpLocal = completePath(pathTmpLocal);
		
		this.pathIndex = pathIndex;
		this.pathRemoto = pathRemoto;
		this.pathTmpLocal = pathTmpLocal;
		if(timeWait > this.timeWait){
			this.timeWait = timeWait;
		}
		
		new File(this.pathIndex).mkdirs();
		new File(this.pathRemoto).mkdirs();
		new File(this.pathTmpLocal).mkdirs();
		
	}

	/**
	 * Stays false until `setRelatedMergerIndex` runs; while false, `run()` merges the main set on
	 * every pass without checking readiness.
	 */
	private boolean executeRelation = false; 
	
	/**
	 * The relation fields are assigned before `executeRelation` is set, so `run()` only sees the
	 * flag as true once the paths are already in place.
	 */
	public void setRelatedMergerIndex(String pathIndex, String pathRemoto, String pathTmpLocal){
		pathIndex = completePath(pathIndex); 
		pathRemoto = completePath(pathRemoto);
		pathTmpLocal = completePath(pathTmpLocal);

		this.relationPathIndex = pathIndex;
		this.relationPathRemoto = pathRemoto;
		this.relationPathTmpLocal = pathTmpLocal;
		new File(this.relationPathIndex).mkdirs();
		new File(this.relationPathRemoto).mkdirs();
		new File(this.relationPathTmpLocal).mkdirs();
		
		executeRelation = true;
	}

	/**
	 * A path of "idx " becomes "idx/", and "idx/" is returned unchanged; a null path throws
	 * NullPointerException.
	 */
	private String completePath(String path) {
		path = path.trim();
		if(!path.endsWith("/")){
			path += "/";
		}

		return path;
	}
	/**
	 * A remote directory counts as ready when it has no `merger.lock` and lists at least three
	 * entries. `list()` returns null when the path is not a readable directory, which counts as
	 * not ready. A present `copy.lock` is not checked here.
	 */
	private boolean canCopy(String dirRemote){
		File fTmpRemoto = new File(dirRemote);
		File fwriteRemoto = new File(dirRemote+"merger.lock");

		if(!fwriteRemoto.exists() && fTmpRemoto.list()!= null && fTmpRemoto.list().length >= 3){
			return true;
		}
		return false;
		
	}
	
	/**
	 * Only tests whether the path exists; nothing in this class calls it.
	 */
	public static boolean hasFileBlock(String pathFile){
		return new File(pathFile).exists(); 
	}
	
	/**
	 * Never returns. Every exception from a pass is caught, so one failed merge does not stop
	 * later passes.
	 */
	public void run(){
		while(true){
			boolean runMerger= true;
			boolean waitShortTime = false;
			
			try{
				if(executeRelation){
					runMerger =false;
					
					// Both readiness checks run on every pass, even when the first one already
					// failed.
					boolean canCopyMain = canCopy(pathRemoto);
					boolean canCopyRelation = canCopy(relationPathRemoto);
					
					if(canCopyMain && canCopyRelation){
						runMerger =true;
					}else if(!canCopyMain && !canCopyRelation){
						//nao faz nada...
						System.out.println("nao pode rodar o merger... vai esperar;");
					}else{
						// Exactly one set is ready, so the next pass comes after 1 second instead
						// of the full wait, which gives both sets a chance to become ready
						// together.
						waitShortTime = true;
					}
					
				}
				
				if(runMerger){
					// The main index is always merged before the related one; the related merge
					// never runs on a pass where the main set was skipped.
					executeMerger(pathTmpLocal, pathRemoto, pathIndex,false);

					if(executeRelation){
						//BLOQUEIA O HOME
						File fHome = new File(relationPathIndex+"home.block");
						try{
						logger.info("criando arquivo de lock... nao pode fazer consulta : "+relationPathIndex+"  crinado em : "+fHome.getAbsolutePath());
						
						// If creating the block file fails, the related merge is skipped, but the
						// `finally` below still runs its delete.
						fHome.createNewFile();
						
						executeMerger(relationPathTmpLocal, relationPathRemoto, relationPathIndex,true);
						
						}catch(Exception e){
							e.printStackTrace();
						}finally{

							if(fHome != null){
								logger.info("apagando arquivo de lock "+fHome.getAbsolutePath());
								
								// The block file is deleted even when the related merge throws, so
								// the related index is not left marked busy.
								fHome.delete();
								
							}
						}
					}
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// The sleep runs after every pass, including ones that threw, so a failing pass is
				// not retried in a tight loop.
				logger.info("wait time : "+timeWait);
				if(waitShortTime){
					try{
						// An interrupt is swallowed here, and the loop simply carries on.
						Thread.sleep(1*1000);
					}catch(Exception e1){
					}
				}else{
					try{
						Thread.sleep(timeWait);
					}catch(Exception e1){
					}
					
				}
				
			}
			
			
		}
	}

	/**
	 * Works in two phases on one directory set. The copy phase runs only when the local temp
	 * directory is empty and not locked. The merge phase runs when temp holds at least three
	 * entries. Because the copy phase needs an empty temp, a batch that failed to merge stays
	 * alone in temp and is retried on later passes; no new remote files are pulled in until it
	 * succeeds.
	 */
	private void executeMerger(String pathTmpLocal, String pathRemoto,String pathIndex, boolean isRelation) throws IOException {
		File fTmpLocal = new File(pathTmpLocal);
		
		// The local `merger.lock` marks a merge in progress in this temp directory; both phases
		// are skipped while it exists.
		final File f = new File(pathTmpLocal+"merger.lock");
		
		/***
		 * Nao mexa nessa parte...muito cuidado!!!
		 * Ordem dos ifs.... tem que descer os arquivos do storage local para temp e 1º
		 * do temp enviar para o index, depois....
		 */
		if(!f.exists() && (fTmpLocal.list() == null || fTmpLocal.list().length == 0)){
			
			logger.info("Pode Fazer copia dos arquivos remotos : "+pathRemoto);
			
			File fTmpRemoto = new File(pathRemoto);
			File fwriteRemoto = new File(pathRemoto+"merger.lock");
			File fCopyRemoto = new File(pathRemoto+"copy.lock");
			
			// This is the same readiness test as `canCopy`, so a remote directory with fewer than
			// three entries is left alone.
			if(!fwriteRemoto.exists() && fTmpRemoto.list()!= null && fTmpRemoto.list().length >= 3){
				// `copy.lock` is created in the remote directory while files are moved out of it,
				// and the copy loop skips it by name.
				fCopyRemoto.createNewFile();
				
				try{
					
					// Each remote file is copied into temp and deleted only after the copy
					// returns. If one file fails, the empty catch moves on to the next file and
					// leaves the failed one in the remote directory.
					for (File fToMov : fTmpRemoto.listFiles()) {
						if (!fToMov.getName().equals("merger.lock") && !fToMov.getName().equals("copy.lock")) {
							FileOutputStream fileOut = null;
							FileInputStream fileIn = null;
							try {
								fileOut = new FileOutputStream(pathTmpLocal + fToMov.getName());
								fileIn = new FileInputStream(fToMov);
								BufferUtil.doPassBuffer(fileIn, fileOut);
								fToMov.delete();
							} catch (Exception e) {
							} finally {
								try{
									if(fileOut != null){
										fileOut.close();
										fileOut = null;
									}
								}catch(Exception e){}
								
								try{
									if(fileIn != null){
										fileIn.close();
										fileIn = null;
									}
								}catch(Exception e){}
							}
						}
					}
					
				}catch(RuntimeException e){
					e.printStackTrace();
				}
				
				fCopyRemoto.delete();
			
			}
			
		}
		
		
		// Runs right after the copy phase on the same pass, so freshly copied files are merged at
		// once. The three-entry minimum is checked before this method creates `merger.lock`.
		if(!f.exists() && fTmpLocal.list()!= null && fTmpLocal.list().length >= 3){
			
			logger.info("FAZENDO O MERGER COM O TMP LOCAL numFiles("+fTmpLocal.getAbsolutePath()+"): "+fTmpLocal.list().length);
			
			// Creating the lock first keeps a later pass from copying into temp or merging it
			// while this merge runs.
			f.createNewFile();
			IndexWriter idxProd = null;
			Directory dir = null;
			// The local files are deleted only after they were merged.
			boolean merged = false;
			try{
				idxProd = new IndexWriter(pathIndex,analyzer);
				
				if(isRelation){
					// For the related set, `DistributeIndex.removeToIndex` runs against the open
					// writer and the temp path before the new segments are added.
					DistributeIndex.removeToIndex(idxProd,pathTmpLocal);
				}
				
				dir = FSDirectory.getDirectory(pathTmpLocal);
				Directory[] d = new Directory[1];
				d[0]=dir;
				// `addIndexes` copies the segments of the temp directory's index into the target
				// index.
				idxProd.addIndexes(d);
				// Only set when `addIndexes` returns normally, so an exception at any earlier step
				// leaves the temp files in place for a retry.
				merged = true;

			}catch(Exception e){
				e.printStackTrace();
			}finally{
				try{
					if(idxProd != null){
						// The writer is optimized and closed even after a failed merge, and any
						// error from that is swallowed.
						idxProd.optimize();
						idxProd.close();
						idxProd = null;
					}
				}catch(Exception e){}
				
				try{
					if(dir != null){
						dir.close();
						dir = null;
					}
				}catch(Exception e){}
			}
			
			// When the merge failed, nothing is deleted. Temp stays non-empty, so the next pass
			// skips the copy phase and tries the merge again.
			for (File fToDel : fTmpLocal.listFiles()) {
				if (merged && !fToDel.getName().equals("merger.lock") && !fToDel.getName().equals("copy.lock")) {
					fToDel.delete();
				}
			}
			
			// The lock is removed whether or not the merge succeeded.
			f.delete();
		}
		
	}
}
