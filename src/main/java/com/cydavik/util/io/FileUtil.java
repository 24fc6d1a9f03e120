/*
 * Static helpers for reading and writing whole files as text, bytes, serialized objects or lists
 * of lines. Methods without a charset argument use one shared default, UTF-8 unless `setCharset`
 * changes it. The write and copy helpers create missing parent folders first, and every opened
 * stream is closed in a `finally` block.
 */
package com.cydavik.util.io;

import com.cydavik.util.string.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;

public class FileUtil {
	/**
	 * Static and shared by every caller in the JVM, so `setCharset` changes the default for all of
	 * them.
	 */
	private static String charset = "UTF-8";

	public static void setCharset(String charset){
		FileUtil.charset = charset;
	}
	
	public static String getCharset(){
		return FileUtil.charset;
	}
	
	
	@SuppressWarnings("unchecked")
	public static <T> void writeObj(T obj, File file) throws IOException{
		FileOutputStream fos = null;
		ObjectOutputStream writer = null;
		try{
			createParentFolders(file);
			fos = new FileOutputStream(file);
			writer = new ObjectOutputStream(fos);
			writer.writeObject(obj);
		} finally {
			if(writer != null){
				writer.close();
			}
			if(fos != null){
				fos.close();
			}
			fos = null;
			writer = null;
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T readObj(File file) throws IOException, ClassNotFoundException{
		FileInputStream fis = null;
		ObjectInputStream isr = null;
		try{
			fis = new FileInputStream(file);
			isr = new ObjectInputStream(fis);
			return (T) isr.readObject();
			
		} finally {
			if(isr != null){
				isr.close();
			}
			if(fis != null){
				fis.close();
			}
			fis = null;
			isr = null;
		}
	}
	
	public static void write(String str, File file) throws IOException{
		write(str, file, FileUtil.charset);
	}
	
	/**
	 * Replaces any existing content of the file.
	 */
	public static void write(String str, File file, String charset) throws IOException{
		FileOutputStream fos = null;
		Writer writer = null;
		try{
			createParentFolders(file);
			fos = new FileOutputStream(file);
			writer = new OutputStreamWriter(fos, charset);
			writer.write(str);
		} finally {
			if(writer != null){
				writer.close();
			}
			if(fos != null){
				fos.close();
			}
			fos = null;
			writer = null;
		}
	}
	
	public static String read(File file) throws IOException{
		return read(file, FileUtil.charset);
	}

	/**
	 * Builds the text one character at a time for as long as the reader reports `ready()`.
	 */
	public static String read(File file, String charset) throws IOException{
		StringBuilder buffer = null;
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader in = null;
		try{
			buffer = new StringBuilder();
			fis = new FileInputStream(file);
			isr = new InputStreamReader(fis, charset);
			in = new BufferedReader(isr);
			
			while (in.ready())
	        {
	            buffer.append((char)in.read());
	        }
			
			return buffer.toString();
	    	
		} finally {
			if(in != null){
				in.close();
			}
			if(isr != null){
				isr.close();
			}
			if(fis != null){
				fis.close();
			}
			fis = null;
			isr = null;
			in = null;
			buffer.setLength(0);
			buffer = null;
		}
	}
	
	/**
	 * Loads the whole file into memory with no size limit, through `BufferUtil.makeBuffer`.
	 */
	public static byte[] readBytes(File file) throws IOException{
		FileInputStream fis = null;
		byte[] buff;
		try{
			fis = new FileInputStream(file);
			buff = BufferUtil.makeBuffer(fis);
		} finally {
			if(fis != null){
				fis.close();
			}
			fis = null;
		}
		
		return buff; 
	}
	
	/**
	 * A missing source, or a destination that cannot be opened, throws FileNotFoundException. Any
	 * other failure, including the RuntimeException that `doPassBuffer` wraps around an
	 * IOException, is printed and returns false.
	 */
	public static boolean copy(File source, File dest) throws IOException {
		FileInputStream inSource = null;
		FileOutputStream outDest = null;
		
		createParentFolders(dest);
		
		try {
			inSource = new FileInputStream(source);
			outDest = new FileOutputStream(dest);
			
			BufferUtil.doPassBuffer(inSource, outDest);
			
			return true;
		} catch (FileNotFoundException e){
			throw e;
		} catch (Exception e) {
			System.err.println(e.toString());
			return false;
		} finally {
			if(inSource != null) inSource.close();
			if(outDest != null) outDest.close();
		}
	}
	
	public static List<String> getLines(File filename, boolean ignoreCommentary) throws IOException {
		return getLines(filename, charset, ignoreCommentary);
	}

	/**
	 * The two special characters are replaced with a plain double quote before the comment test.
	 * With `ignoreCommentary` set, blank lines after `StringUtil.trim` are dropped, and so are
	 * lines whose very first character is '#'; an indented "  #x" is kept.
	 */
	public static List<String> getLines(File filename, String charset, boolean ignoreCommentary) throws IOException {
		ArrayList<String> words = new ArrayList<String>();
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader in = null;
		
		try {
			fis = new FileInputStream(filename);
			isr = new InputStreamReader(fis, charset);
			in = new BufferedReader(isr);
			String line;
			while (in.ready()) {
				line = in.readLine();
				line = line.replace('\u0093', '"');
				line = line.replace('\u0094', '"');
				if (ignoreCommentary && (StringUtil.trim(line).isEmpty() || line.startsWith("#")))
					continue;
				words.add(line);
			}
		} finally {
			if(in != null){
				in.close();
			}
			if(isr != null){
				isr.close();
			}
			if(fis != null){
				fis.close();
			}
			fis = null;
			isr = null;
			in = null;
		}
		return words;
	}

	/**
	 * Keeps the first occurrence of each non-empty line, in file order. A negative limit means no
	 * limit, and duplicates do not count toward it: with lines a, a, b, c and a limit of 2, the
	 * result is {a, b}. Whitespace-only lines count as non-empty.
	 */
	public static LinkedHashSet<String> getDistinctNoBlankLines(String file, int limit) throws FileNotFoundException {
		Scanner scanner = new Scanner(new File(file));
		LinkedHashSet<String> words = new LinkedHashSet<String>();
		String line = null;
		while (scanner.hasNextLine() && (limit < 0 || words.size() < limit)) {
            line = scanner.nextLine();
            if (!line.isEmpty()) {
            	words.add(line);
        	}
		}
		return words;
	}

	public static LinkedHashSet<String> getDistinctNoBlankLines(String file) throws FileNotFoundException {
		return getDistinctNoBlankLines(file, -1);
	}

	/**
	 * Text after '#' on each line is dropped, and the remaining whitespace-separated tokens are
	 * parsed as ints. A token that is not an integer throws NumberFormatException. With `order`
	 * set, the list is sorted ascending, so "3 1 # x" followed by "2" gives [1, 2, 3].
	 */
	public static ArrayList<Integer> intReader(File wordsFile, boolean order) throws FileNotFoundException {
        Scanner scanner = new Scanner(wordsFile);
        ArrayList<Integer> words = new ArrayList<Integer>();
        String s;
        StringTokenizer tk;
        while (scanner.hasNextLine()) {
                s = scanner.nextLine().trim();
                if (s.contains("#"))
                        s = s.substring(0, s.indexOf("#")).trim();
                if (!s.isEmpty()) {
                        tk = new StringTokenizer(s);
                        while (tk.hasMoreTokens()) {
                                words.add(Integer.parseInt(tk.nextToken()));
                        }
                }
        }
        if (order) Collections.sort(words);
        return words;
    }
	
	public static void appendLine(File file, String content) throws IOException {
		appendLine(file, charset, content);
	}
	/**
	 * A newline is written before the content only when the file already holds bytes, so the file
	 * never ends with a newline. Opening in append mode creates a missing file, which then has
	 * length 0.
	 */
	public static void appendLine(File file, String charset, String content) throws IOException {
		FileOutputStream fos = null;
		Writer writer = null;
		try{
			fos = new FileOutputStream(file, true);
			writer = new OutputStreamWriter(fos, charset);
			if(file.length()>0){
				writer.write('\n');
			}
			writer.write(content);
		} finally {
			if(writer != null){
				writer.close();
			}
			if(fos != null){
				fos.close();
			}
			fos = null;
			writer = null;
		}
	}

	/**
	 * Returns the result of `mkdirs`, so the result is also false when the parent already exists.
	 */
	public static boolean createParentFolders(final File file) {
		File parent = file.getParentFile();
		
		if(parent != null){
			return parent.mkdirs();
		}
		
		return false;
	}
	
	/**
	 * With `alsoDeleteSubFolders` false, subfolders are kept, and the final `delete` of `folder`
	 * fails because the folder is not empty.
	 */
	public static void deleteFolder(File folder, boolean alsoDeleteSubFolders) {
	    if (folder == null || !folder.isDirectory()) return;
	    File[] children = folder.listFiles();
	    for (int i=0; i<children.length; i++) {
	        if (children[i].isFile()) {
	        	children[i].delete();
	        } else if (children[i].isDirectory() && alsoDeleteSubFolders) {
	           deleteFolder(children[i], alsoDeleteSubFolders);
	        }
	    }
	   folder.delete();
	}
	
	public static void main(String[] args) throws IOException {
		copy(new File("c:/a.txt"), new File("c:/teste/aaa.txt"));
	}
	
}
