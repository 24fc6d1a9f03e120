/*
 * Builds relative "ago" labels for news dates, in Portuguese when the locale's language is "pt"
 * and in Spanish for every other locale; simplify picks the abbreviated unit.
 */
package com.cydavik.util.languageTools;

import java.util.Locale;

public class DateByLanguage {

	public static String getNewsDateInLastMinutes(Locale locale, int diffMin, boolean simplify){
		if(locale.getLanguage().equals("pt")){
			// Counts of 1 or less, 0 included, give the singular form; e.g. 5 simplified gives "5
			// min atrás" or "hace 5 min".
			return diffMin > 1 ? (diffMin + (simplify ? " min" : " minutos") + " atrás") : ("1 " + (simplify ? "min" : "minuto") + " atrás");
		}
		return diffMin > 1 ? ("hace " + diffMin + (simplify ? " min" : " minutos")) : ("hace 1 " + (simplify ? "min" : "minuto"));
	}
	
	public static String getNewsDateInLastHours(Locale locale, int diffHour, boolean simplify){
		if(locale.getLanguage().equals("pt")){
			return diffHour > 1 ? (diffHour + (simplify ? " h" : " horas") + " atrás") : ("1 " + (simplify ? "h" : "hora") + " atrás");
		}
		return diffHour > 1 ? ("hace " + diffHour + (simplify ? " h" : " horas")) : ("hace 1 " + (simplify ? "h" : "hora"));
	}
}
