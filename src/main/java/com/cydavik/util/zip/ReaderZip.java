package com.cydavik.util.zip;

import com.jcraft.jzlib.ZInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * <b>Description:</b><br> 
 * Extrai conteudo compactado usando zip, gzip e zlib do jzlib e outras
 * bibliotecas.
 * 
 *
 */
public class ReaderZip {
	
	/** The file in. */
	private FileInputStream fileIn;
	
	/** The zin. */
	private InputStream zin;
	
	/** The entry. */
	private ZipEntry entry;
	
	/**
	 * Creates the instance.
	 * 
	 * @param folder the folder
	 * @param fileName the file name
	 * @param encoder the encoder
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public ReaderZip(String folder, String fileName, PrinterZipType encoder) throws IOException	{
		// The folder is concatenated as is, so it must end with a separator: "c:\\" + "a" gives
		// "c:\\a".
		this (folder + fileName, encoder);
	}
	
	/**
	 * Creates the instance.
	 * 
	 * @param file the file
	 * @param encoder the encoder
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public ReaderZip(File file, PrinterZipType encoder) throws IOException {
		this (file.getPath(), encoder);
	}
	
	/**
	 * Creates the instance.
	 * 
	 * @param file the file
	 * @param encoder the encoder
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public ReaderZip(String file, PrinterZipType encoder) throws IOException {
		if (encoder == PrinterZipType.ZLIB) {
			// The suffix is added only when missing, so "a" and "a.zlib" both open "a.zlib". This
			// matches the names PrinterZip writes.
			if (!file.endsWith(encoder.getExtension())) {
				file = file + encoder.getExtension();
			}
			fileIn = new FileInputStream(file);
			zin = new ZInputStream(new BufferedInputStream(fileIn));
		} else if (encoder == PrinterZipType.GZIP) {
			if (!file.endsWith(encoder.getExtension())) {
				file = file + encoder.getExtension();
			}
			fileIn = new FileInputStream(file);
			zin = new GZIPInputStream(new BufferedInputStream(fileIn));
		} else if (encoder == PrinterZipType.ZIP){
			if (!file.endsWith(encoder.getExtension())) {
				file = file + encoder.getExtension();
			}
			fileIn = new FileInputStream(file);
			zin = new ZipInputStream(new BufferedInputStream(fileIn));			
			// Only the first entry is positioned. Reads return its bytes and end at its end, and
			// entry is null for an empty archive.
			entry = ((ZipInputStream) zin).getNextEntry();
		} else if (encoder == PrinterZipType.NONE){
			// NONE adds no suffix and leaves fileIn null.
			zin = new FileInputStream(file);
		}
	}
	
	/**
	 * Reads a byte of data from this input stream. This method blocks
	 * if no input is yet available.
	 *
	 * @return     the next byte of data, or <code>-1</code> if the end of the
	 *             stream is reached.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public int read() throws IOException {
		return zin.read();
	}
	
	/**
	 * Reads data into an array of bytes.  This method blocks until some input
	 * is available.
	 *
	 * @param      buffer   the buffer into which the data is read.
	 * @param      offset   the start offset of the data.
	 * @param      length   the maximum number of bytes read.
	 * @return     the actual number of bytes read, or -1 if the end of the
	 *             stream is reached.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public int read(byte[] buffer, int offset, int length) throws IOException {
		return zin.read(buffer, offset, length);
	}
	
	/**
	 * Gets the input stream.
	 * 
	 * @return the input stream
	 */
	public InputStream getInputStream() {
		return zin;
	}
	
	/**
	 * Gets the file encoder name.
	 * 
	 * @return the file encoder name
	 */
	public String getFileEncoderName() {
		// Returns an empty string unless a ZIP entry was found.
		String fileEncoderName = "";
		if (entry != null) {
			fileEncoderName = entry.getName();
		}
		return fileEncoderName;
	}
	
	/**
	 * Closes this input stream and releases any system resources associated
	 * with the stream.
	 *
	 * @exception  IOException  if an I/O error occurs.
	 */
	public void close() throws IOException {
		// zin's close also closes the wrapped stream. The nulls make repeated close calls
		// harmless.
		if (fileIn != null) {
			fileIn.close();
			fileIn = null;
		}
		if (zin != null) {
			zin.close();
			zin = null;
		}		
	}
	
	/**
	 * Unzip multiple files.
	 * 
	 * @param file the file
	 * @param folderToUnzip the folder to unzip
	 * 
	 * @return the list< file>
	 */
	public static List<File> unzipMultipleFiles(File file, String folderToUnzip) throws IOException {		
		ZipInputStream in = null;
		List<File> unzipedFiles = new ArrayList<File>();
		try {
			File folder = new File(folderToUnzip);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			
			// directory that receives the entries, used to reject entries escaping it
			String baseDir = new File(folderToUnzip + "x").getCanonicalFile().getParent();
			// The trailing separator stops a sibling such as "/data/outside" from matching the
			// prefix "/data/out".
			if (!baseDir.endsWith(File.separator)) {
				baseDir = baseDir + File.separator;
			}
			
			in = new ZipInputStream(new FileInputStream(file));
			while (true) {
				ZipEntry entry = in.getNextEntry();
				if (entry == null) {
					break;
				}
				
				String outFilename = entry.getName();
				File f = new File(folderToUnzip + outFilename);
				// Entries that resolve outside the base directory are skipped and not listed.
				if (!f.getCanonicalPath().startsWith(baseDir)) {
					continue;
				}
				// A folder entry is made and not listed; a file gets its parent folders. The file is
				// listed before it is opened, and any error is passed to the caller.
				if (entry.isDirectory()) {
					f.mkdirs();
					continue;
				}
				f.getParentFile().mkdirs();
				unzipedFiles.add(f);
				
				OutputStream out = new FileOutputStream(f);
				try {
					byte[] buf = new byte[1024];
					int len;
					// read returns -1 at the end of the current entry, not of the archive.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					try {
	                    if (out != null) {
	                    	out.close();
	                    	out = null;
	                    }
	                } catch (Exception ignore) {}
				}
			}
        } finally {
			try {
                if (in != null) {
                	in.close();
                	in = null;
                }
            } catch (Exception ignore) {}
        }
		return unzipedFiles;
	}
	
	/**
	 * Main para exemplos.
	 * 
	 * @param args the arguments
	 */
	public static void main(String[] args)
	{
		try {
			// ZLIB appends ".zlib", so this reads c:\1006#do#73_1295.zlib.
			ReaderZip readerzip = new ReaderZip("c:\\", "1006#do#73_1295", PrinterZipType.ZLIB);
			FileOutputStream out = new FileOutputStream("c:\\noneServer.htm");
			int count;
			while ((count = readerzip.read()) != -1) 
				out.write(count);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		System.out.println("fim...");
	}
}
