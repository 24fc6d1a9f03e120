/*
 * Loads database connection settings from a named properties source through PropertiesFileLoader
 * into public fields. Equality and hashing use only DB_URL, so configs for the same URL count as
 * one key.
 */
package com.cydavik.util.sql;

import com.cydavik.util.PropertiesFileLoader;
import com.cydavik.util.hash.HashUtil;

import java.util.Objects;

public class DBConfig {
	public String DB_DRIVER;
	public int DB_CON_MIN;
	public int DB_CON_MAX;
	public String DB_URL;
	public String DB_USER;
	public String DB_PASS;
	public String DB_LOG_PATH;
	public int DB_DEBUG;

	public DBConfig(String properties){
		PropertiesFileLoader loader = new PropertiesFileLoader(properties);
		DB_DRIVER  = loader.getString("DB_DRIVER");
		DB_URL     = loader.getString("DB_URL");
		DB_USER    = loader.getString("DB_USER");
		DB_PASS    = loader.getString("DB_PASS");
		DB_LOG_PATH= loader.getString("DB_LOG_PATH");
		// Adds a trailing slash when it is missing, so callers can append a file name directly.
		DB_LOG_PATH = DB_LOG_PATH.endsWith("/")?DB_LOG_PATH:(DB_LOG_PATH+"/");		
		DB_CON_MIN = loader.getInt("DB_CON_MIN");
		DB_CON_MAX = loader.getInt("DB_CON_MAX");
		DB_DEBUG   = loader.getInt("DB_DEBUG");
	}
	
	/**
	 * A null or non-DBConfig argument makes the cast or the field access throw, which is caught
	 * here and gives false.
	 */
	public boolean equals(Object obj){
		try{
			DBConfig dbConfig = (DBConfig)obj;
			return Objects.equals(dbConfig.DB_URL, this.DB_URL);
		}catch(Exception e){
			return false;
		}
	}
	
	public final int hashCode(){
		return (int)HashUtil.hash(DB_URL);
	}

}
