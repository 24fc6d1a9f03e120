package com.cydavik.util.zip;

import com.cydavik.util.mime.MimeType;
import com.jcraft.jzlib.JZlib;
import com.jcraft.jzlib.ZOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * <b>Description:</b><br> 
 * 
 * Compacts and extracts using zip, gzip e zlib from jzlib and other libraries.<br>
 * 
 * It is possible to compact a files list using the compactMultipleFile with the zip encoder.<br>
 * It is possible to extract a files list using the unzipMultipleFiles with the zip encoder.<br>
 * This encoder can keep the internal file name preserving the mime type extension.<br>
 * 
 *
 *
 */
public class PrinterZip {
	
	/** The Constant BUFFER. */
	private static final int BUFFER = 2048;
	
	/** The out. */
	private OutputStream out;
	
	/** The file out. */
	private FileOutputStream fileOut;
	
	/**
	 * Instantiates a new printer zip.
	 * 
	 * @param file the file
	 * @param encoder the encoder
	 */
	public PrinterZip(File file, PrinterZipType encoder) throws IOException {
		// Derives the directory with a trailing "/" and takes the media type from the text after
		// the last dot. For example, "c:/tmp/a.xml" gives path "c:/tmp/", name "a.xml" and media
		// type "xml". A name without a dot is used whole as the media type.
		this (file.getAbsoluteFile().getParent() + "/", file.getName(), encoder, file.getName().substring(file.getName().lastIndexOf(".") + 1));
	}
	
	/**
	 * Instantiates a new printer zip.
	 * 
	 * @param path the path
	 * @param fileName the file name
	 * @param encoder the encoder
	 * @param mediaType the media type
	 */
	public PrinterZip(String path, String fileName, PrinterZipType encoder, String mediaType) throws IOException {
		// The encoder suffix is appended to this name. With GZIP, "a.xml" is written as
		// "a.xml.gz".
		String file = path + fileName;
		try {
			if (PrinterZipType.ZLIB == encoder) {
				fileOut = new FileOutputStream(file + ".zlib");
				out = new ZOutputStream(new BufferedOutputStream(fileOut), JZlib.Z_BEST_COMPRESSION);
			} else if (PrinterZipType.GZIP == encoder) {
				fileOut = new FileOutputStream(file + ".gz");
				out = new GZIPOutputStream(new BufferedOutputStream(fileOut));
			} else if (PrinterZipType.ZIP == encoder) {
				fileOut = new FileOutputStream(file + ".zip");
				out = new ZipOutputStream(new BufferedOutputStream(fileOut));
				
				// The archive holds a single entry, opened here, so every later write goes into
				// it. The entry name gains the extension MimeType maps for the media type, when it
				// maps one.
				String fileZip = "";
				String ext = MimeType.getExtFromType(mediaType);
				if (ext != null && !ext.equals("")) {
					fileZip = fileName + "." + ext;
				} else {
					fileZip = fileName;
				}
				
				ZipEntry entry = new ZipEntry(fileZip);
				((ZipOutputStream) out).putNextEntry(entry);
			} else if (PrinterZipType.NONE == encoder) {
				// With NONE, fileOut stays null and out is the file stream itself.
				out = new FileOutputStream(file);
			}			
		} catch (IOException ex) {
			// An I/O failure is passed to the caller; no object is built.
			throw ex;
		}
	}
	
	/**
	 * Write.
	 * 
	 * @param in the in
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void write(InputStream in) throws IOException {
		// The given stream is closed here once it has been copied to the end.
		BufferedInputStream origin = new BufferedInputStream(in, BUFFER);
		byte data[] = new byte[BUFFER];
		int count;
		while ((count = origin.read(data, 0, BUFFER)) != -1) {
			out.write(data, 0, count);
		}
		origin.close();
	}
	
	/**
	 * Gets the output stream.
	 * 
	 * @return the output stream
	 */
	public OutputStream getOutputStream() {
		return out;
	}
	
	/**
	 * Write.
	 * 
	 * @param b the b
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void write(int b) throws IOException {
		out.write(b);
	}
	
	/**
	 * Write.
	 * 
	 * @param b the b
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void write(byte[] b) throws IOException {
		out.write(b);
	}
	
	/**
	 * Write.
	 * 
	 * @param b the b
	 * @param off the off
	 * @param len the len
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}
		
	/**
	 * Closes this output stream and releases any system resources associated
	 * with the stream.
	 *
	 * @exception  IOException  if an I/O error occurs.
	 */
	public void close() throws IOException {
		// out is closed before fileOut so the compressor's trailer (gzip trailer, zip directory)
		// is written into the file first. The fields are set to null so that a second close does
		// nothing.
		flush();

		if (out != null) {
			out.close();
			out = null;
		}
		if (fileOut != null) {
			fileOut.close();
			fileOut = null;
		}		
	}
	
	/**
	 * Flush.
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void flush() throws IOException {		
		// The null checks let flush and close run after close or after a failed constructor.
		if (out != null) {
			out.flush();
		}
		if (fileOut != null) {
			fileOut.flush();
		}		
	}
	
	/**
	 * Compact multiple file.
	 * 
	 * @param files the files
	 * @param outputFile the output file
	 */
	public static void compactMultipleFile(List<File> files, String outputFile) {
		byte[] buf = new byte[1024];
		ZipOutputStream out = null;
		try {
		    out = new ZipOutputStream(new FileOutputStream(outputFile));
		    for (int i=0; i<files.size(); i++) {
		    	FileInputStream in = null;
		    	try {
			        in = new FileInputStream(files.get(i));		        
			        
		            // Entries are named by the bare file name. Two files with the same name make
		            // putNextEntry throw, and the second file is skipped by the catch below.
		            out.putNextEntry(new ZipEntry(files.get(i).getName()));
		            int len;
		            while ((len = in.read(buf)) > 0) {
		                out.write(buf, 0, len);
		            }
		            out.closeEntry();
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	} finally {
		    		try {
	                    if (in != null) {
	                    	in.close();
	                    	in = null;
	                    }
	                } catch (Exception ignore) {}
		    	}
		    }
		    out.close();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    } finally {
	    	try {
                // This runs again after the close above. A second close of a ZipOutputStream
                // has no effect.
                if (out != null) {
                	out.close();
                	out = null;
                }
            } catch (Exception ignore) {}
	    }
	}
	
	/**
	 * Main para exemplo.
	 * 
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		
		try {
			String pathFile = "D:/debug/sampleclient/catalog/dev0/LEGIS/ANAC/1212532376422.xml";
			
			File x = new File ("c:/tmp2/tmp3/1212100766561.xml");
			
			// This writes c:/tmp2/tmp3/1212100766561.xml.gz.
			PrinterZip p = new PrinterZip(x, PrinterZipType.GZIP);
			p.write(new FileInputStream(pathFile));
			p.close();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
