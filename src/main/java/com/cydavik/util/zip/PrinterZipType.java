package com.cydavik.util.zip;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <b>Description:</b><br> 
 * 
 * Zip encoder. Include GZIP, ZLIB, ZIP, NONE.
 * 
 *
 */
public enum PrinterZipType {
	
	/** The GZIP. */
	GZIP(".gz"), 
	/** The ZLIB. */
	ZLIB(".zlib"), 
	/** The ZIP. */
	ZIP(".zip"), 
	/** The NONE. */
	NONE("");
	
	
	/** The map. */
	private static Map<String, PrinterZipType> map = new LinkedHashMap<String, PrinterZipType>();
	
	static {
		// Keys are the constant names, kept in declaration order.
		for (PrinterZipType est: PrinterZipType.values()) {
			map.put(est.name(), est);
		}
	}
	
	/** The extension. */
	private String extension;
	
	/**
	 * Instantiates a new printer zip type.
	 * 
	 * @param extension the extension
	 */
	private PrinterZipType(String extension) {
		// The extension includes the leading dot. NONE has an empty one, so appending it changes
		// nothing.
		this.extension = extension;
	}
	
	/**
	 * Gets the extension.
	 * 
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}
}
