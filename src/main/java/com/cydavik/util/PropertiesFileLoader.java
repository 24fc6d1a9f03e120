package com.cydavik.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * <p>The Class PropertiesFileLoader.</p>
 */
public final class PropertiesFileLoader {
	
	/** The Constant RESOURCE_BUNDLE. */
	private final ResourceBundle RESOURCE_BUNDLE;
	
	/**
	 * Instantiates a new properties file loader.
	 *
	 * @param properties the properties
	 */
	public PropertiesFileLoader(String properties) {  
		// The base name is looked up on the classpath. A missing bundle throws
		// MissingResourceException.
		RESOURCE_BUNDLE = ResourceBundle.getBundle(properties);
	}
	
	/**
	 * Instantiates a new properties file loader.
	 *
	 * @param file the file
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public PropertiesFileLoader(File file) throws IOException {
		try (FileInputStream in = new FileInputStream(file)) {
			RESOURCE_BUNDLE = new PropertyResourceBundle(in);
		}
	}

	/**
	 * Gets the keys.
	 *
	 * @return the keys
	 */
	public final List<String> getKeys() {
		List<String> keys = new ArrayList<String>();
		Enumeration<String> en = RESOURCE_BUNDLE.getKeys();
		while(en.hasMoreElements())
			keys.add(en.nextElement());
		return keys;
	}
	
	/**
	 * Gets the string.
	 *
	 * @param key the key
	 * @return the string
	 */
	public final String getString(String key) {
		try {
			// Any lookup failure, including a missing key, returns null.
			return RESOURCE_BUNDLE.getString(key);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Gets the boolean.
	 *
	 * @param key the key
	 * @return the boolean
	 */
	public final boolean getBoolean(String key) {
		// A missing key gives false.
		return Boolean.parseBoolean(getString(key));
	}
	
	/**
	 * Gets the int.
	 *
	 * @param key the key
	 * @return the int
	 */
	public final int getInt(String key) {
		// A missing key throws NumberFormatException, because parseInt receives null.
		return Integer.parseInt(getString(key)); 
	}
	
	/**
	 * Gets the long.
	 *
	 * @param key the key
	 * @return the long
	 */
	public final long getLong(String key) {
		// A missing key throws NumberFormatException, because parseLong receives null.
		return Long.parseLong(getString(key)); 
	}
	
	/**
	 * Gets the float.
	 *
	 * @param key the key
	 * @return the float
	 */
	public final float getFloat(String key) {
		// A missing key throws NullPointerException from parseFloat.
		return Float.parseFloat(getString(key)); 
	}
	
	/**
	 * Gets the double.
	 *
	 * @param key the key
	 * @return the double
	 */
	public final double getDouble(String key) {
		// A missing key throws NullPointerException from parseDouble.
		return Double.parseDouble(getString(key)); 
	}
	
	/**
	 * Gets the string array.
	 *
	 * @param key the key
	 * @param token the token
	 * @return the string array
	 */
	public final String[] getStringArray(String key, String token) {
		String str = getString(key);
		// token is a regular expression, so characters such as "|" or "." must be escaped.
		return str != null ? str.split(token) : null;
	}
	
	/**
	 * Gets the string array as list.
	 *
	 * @param key the key
	 * @param token the token
	 * @return the string array as list
	 */
	public final List<String> getStringArrayAsList(String key, String token) {
		List<String> list = new ArrayList<String>();
		// The key must exist. A missing one makes getStringArray return null, and the loop throws
		// NullPointerException.
		for(String el : getStringArray(key, token)) {
			list.add(el);
		}
		return list;
	}
}
