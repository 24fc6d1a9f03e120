/*
 * Static helpers that subclasses use to convert between date types and to replace nulls with
 * defaults. Each date converter returns null for null input instead of calling the conversion.
 */
package com.cydavik.util.sql;

import com.cydavik.util.time.DateUtil;

import java.sql.Date;
import java.sql.Timestamp;

import javax.xml.datatype.XMLGregorianCalendar;

public class AbstractDB {
	
	/**
	 * The parameter and the return type are both java.sql.Date, so this only builds a new object
	 * with the same millisecond value.
	 */
	protected static Date getDate(java.sql.Date time){
		if(time!=null){
			return new Date(time.getTime());
		}else{
			return null;
		}
	}
	
	protected static java.sql.Date getSQLDate(java.util.Date time){
		if(time!=null){
			return new java.sql.Date(time.getTime());
		}else{
			return null;
		}
	}
	
	protected static Timestamp getCalendar(XMLGregorianCalendar data){
		if(data==null)
			return null;
		return DateUtil.convertToTimestamp(data);
	}
	
	protected static XMLGregorianCalendar getXMLCalendar(Timestamp timestamp){
		if(timestamp==null)
			return null;
		return DateUtil.convertToXmlCalendar(timestamp.getTime());
	}
	
	protected static String getStringNotNull(String param){
		if(param!=null)
			return param;
		return "";
	}
	protected static boolean getBooleanNotNull(Boolean param, boolean defaultValue) {
		if(param!=null)
			return param;
		return defaultValue;
	}
	
}
