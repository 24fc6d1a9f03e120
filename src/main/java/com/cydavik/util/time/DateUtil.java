package com.cydavik.util.time;

import com.cydavik.util.languageTools.DateByLanguage;
import com.cydavik.util.string.StringUtil;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Static helpers for parsing, formatting, converting and doing arithmetic on Date, Calendar,
 * Timestamp and XMLGregorianCalendar values.
 */
public class DateUtil {
    /**
     * Tried in this order by parse; the instances are static and shared, so parse is synchronized.
     */
    private static DateFormat[] formatterDate = new DateFormat[] {
            new SimpleDateFormat("dd/MM/yy"),
            new SimpleDateFormat("dd.MM.yy"),
            new SimpleDateFormat("dd-MM-yy")
    };
    /**
     * Matches day, month and year separated by '.', '/' or '-', with a year of 2 or 4 digits; the
     * two separators may differ.
     */
    private static Pattern patternDate = Pattern.compile("\\d{1,2}(\\.|/|-)\\d{1,2}(\\.|/|-)(\\d{4}|\\d{2})");
    
    /**
     * Calculate the days between two dates. Day difference is calculated based on hours, minutes, secs and millisecs difference
     * when <em>ignoreHoursDifference</em> is true; when it is false, hours, minutes, secs and millisecs are discarded first.
     * @param one The first date.
     * @param two The second date.
     * @param ignoreHoursDifference when false, hours, minutes, secs and millisecs are discarded before calculating the day difference. 
     * @return the days between two dates.
     */
	public static long daysBetween(Date one, Date two, boolean ignoreHoursDifference) {
        long one_ = one.getTime();
        long two_ = two.getTime();
	    
	    if(!ignoreHoursDifference) {
	        one_ = discardHoursPrecision(one_).getTimeInMillis();
	        two_ = discardHoursPrecision(two_).getTimeInMillis();
	    }
	    
	    final long difference = one_ - two_;
	    // Rounds rather than truncates, so a 23- or 25-hour day across a DST change still counts
	    // as 1; the result is positive when one is after two.
	    final long diff = Math.round( (double) difference / convertDaysToMilisecs(1) );
	    return diff;
    }
	
	   /**
     * Calculate the hours between two dates. Hour difference is calculated based on minutes, secs and millisecs difference
     * when <em>ignoreMinutesDifference</em> is true; when it is false, minutes, secs and millisecs are discarded first.
     * @param one The first date.
     * @param two The second date.
     * @param ignoreMinutesDifference when false, minutes, secs and millisecs are discarded before calculating the hour difference. 
     * @return the hours between two dates.
     */
    public static long hoursBetween(Date one, Date two, boolean ignoreMinutesDifference) {
        long one_ = one.getTime();
        long two_ = two.getTime();
        
        if(!ignoreMinutesDifference) {
            one_ = discardMinutesPrecision(one_).getTimeInMillis();
            two_ = discardMinutesPrecision(two_).getTimeInMillis();
        }
        
        final long difference = one_ - two_;
        // Rounds to the nearest hour, e.g. 90 minutes gives 2 and 89 minutes gives 1.
        final long diff = Math.round( (double) difference / convertHoursToMilisecs(1) );
        return diff;
    }
	
	/**
	 * Discard hour, minutes, seconds and miliseconds precision and returns a calendar with a date with only year, month and day.
	 * @param time date in millisecs
	 * @return calendar with calendar expurged time information, leaving just year, month and day
	 */
	public static Calendar discardHoursPrecision(final long time) {
	    // Uses the default time zone, so "midnight" is local midnight.
	    final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        clearHoursPrecision(calendar);
        return calendar;
	}
	
    /**
     * Discard minutes, seconds and miliseconds precision and returns a calendar with a date with only year, month, day and hours.
     * @param time date in millisecs
     * @return calendar with calendar expurged time information, leaving just year, month, day and hours.
     */
    public static Calendar discardMinutesPrecision(final long time) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        clearMinutesPrecision(calendar);
        return calendar;
    }
	
	private static void clearHoursPrecision(Calendar calendar) {
	    // HOUR_OF_DAY is the 24-hour field, so this clears the hour for both AM and PM times.
	    calendar.set(Calendar.HOUR_OF_DAY, 0);
        clearMinutesPrecision(calendar);
	}
	
    private static void clearMinutesPrecision(Calendar calendar) {
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
    
    /**
     * Midnight at the start of today in the default time zone.
     */
    public static Calendar getActualTimeDiscardingHoursPrecision() {
        final Calendar calendar = Calendar.getInstance();
        clearHoursPrecision(calendar);
        return calendar;
    }
	
	/**
	 * Shift the time to the last milisecond of the day. 
	 * @param date the date to be shifted.
	 */
	public static void shiftToEndOfDay(Calendar date) {
	    date.set(Calendar.HOUR_OF_DAY, 23);
	    date.set(Calendar.MINUTE, 59);
	    date.set(Calendar.SECOND, 59);
	    date.set(Calendar.MILLISECOND, 999);
	}
	
	public static long getDiffTime(long time) {
        // Seconds elapsed since time, truncated; the result is negative when time is in the
        // future.
        long diffTime = ((System.currentTimeMillis() - time) / 1000);
        return diffTime;
    }
	
	/**
     * Create date from string
     *
     * @param param
     *            String data to transform
     * @param format
     *            dateformat
     * @throws RuntimeException
     *            if param cannot be parsed with the given format
     * @return the parsed date, or null if param is null or empty
     */
    public static Date parseToDate(String param, DateFormat format) {
        // Null or empty input gives null, not an exception.
        if (StringUtil.isNullOrEmpty(param))
            return null;
        try {
            return format.parse(param);
        } catch (Exception e) {
            // Turns any parse failure into an unchecked exception.
            throw new RuntimeException(e);
        }
    }
	
	    public static Date parseToDate(final String param, final String format) {
	        // A new formatter on each call, built with the default locale.
	        return parseToDate(param, new SimpleDateFormat(format));
	    }
	
	/**
	 * Finds the first date-shaped substring anywhere in str and tries each formatter in turn; no
	 * match, or a match no formatter accepts such as "31/12-09", gives null.
	 */
	public static synchronized Date parse(String str) {
	   final Matcher match = patternDate.matcher(str);
		if (match.find()) {
			final String strdate = match.group();
			
			for (int i = 0; i < formatterDate.length; i++) {
				try {
					// A "yy" field given 4 digits keeps them as they are, so "31/12/2009" parses
					// to the year 2009.
					Date d = formatterDate[i].parse(strdate);
					return d;
				} catch (ParseException e) {

				}
			}
		}
		return null;
	}
	
	   private static String format(final long date, final DateFormat format) {
	        return format.format(date);
	    }
    
    public static String format(final long date, final String format, final Locale locale) {
        return format(date, new SimpleDateFormat(format, locale));
    }
    
    public static String format(final long date, final String format) {
        // With no locale given, the Brazilian Portuguese locale is used.
        return format(date, format, new Locale("pt", "BR"));
    }
    
    private static String format(final Date date, final DateFormat format) {
        return format(date.getTime(), format);
    }
    
    public static String format(final Date date, final String format, final Locale locale) {
        return format(date, new SimpleDateFormat(format, locale));
    }
    
    public static String format(final Date date, final String format) {
        // With no locale given, the Brazilian Portuguese locale is used.
        return format(date, format, new Locale("pt", "BR"));
    }

	/**
	 * Each convert method maps null to null.
	 */
	public static Date convertToDate(final Timestamp date) {
		if (date == null) {
			return null;
		} 
		return new Date(date.getTime());
	}

	public static Date convertToDate(final Calendar calendar) {
		if (calendar == null) {
			return null;
		} 
		
		final Date date = new Date();
		date.setTime(calendar.getTimeInMillis());
		return date;
	}

	public static Date convertToDate(XMLGregorianCalendar xmlGregorianCalendar) {
		if (xmlGregorianCalendar == null) {
			return null;
		} 
		
	    final GregorianCalendar gregorianCalendar = xmlGregorianCalendar.toGregorianCalendar();
	    return gregorianCalendar.getTime();
	}

    public static Calendar convertToCalendar(final Date date) {
        if (date == null) {
            return null;
        } 

        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

	public static XMLGregorianCalendar convertToXmlCalendar(final long timeInMilisecs) {
        final GregorianCalendar c = new GregorianCalendar();
        c.setTimeInMillis(timeInMilisecs);
        
        try {
            // A DatatypeConfigurationException is rethrown unchecked.
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

	public static XMLGregorianCalendar convertToXmlCalendar(final Date date) {
		if (date == null) {
			return null;
		} 
		
        return convertToXmlCalendar(date.getTime());
	}
	
    public static XMLGregorianCalendar convertToXmlCalendar(final Calendar c) {
        if (c == null) {
            return null;
        } 
        
        return convertToXmlCalendar(c.getTimeInMillis());
    }

	/**
	 * Unlike convertToXmlCalendar, returns null when the factory fails, and assumes the default
	 * Calendar is a GregorianCalendar.
	 */
	@Deprecated
	public static XMLGregorianCalendar convert(Date date) {
		XMLGregorianCalendar xmlGregorianCalendar = null;

		try {
			GregorianCalendar gregorianCalendar = (GregorianCalendar) Calendar.getInstance();
			gregorianCalendar.setTime(date);
			xmlGregorianCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorianCalendar);
		} catch (DatatypeConfigurationException e) {
			e.printStackTrace();
		}
		return xmlGregorianCalendar;
	}
	
	public static java.sql.Date convertToSQLDate(final Date date) {
		if (date == null) {
			return null;
		} 
		
		return new java.sql.Date(date.getTime());
	}

	public static Timestamp convertToTimestamp(Date d) {
		if (d == null) {
			return null;
		} 
		
		return new Timestamp(d.getTime());
	}

    public static Timestamp convertToTimestamp(Calendar d) {
        if (d == null) {
            return null;
        } 

        return new Timestamp(d.getTimeInMillis());
    }

    public static Timestamp convertToTimestamp(XMLGregorianCalendar xmlGregorianCalendar) {
        if (xmlGregorianCalendar == null) {
            return null;
        } 

        final GregorianCalendar gregorianCalendar = xmlGregorianCalendar.toGregorianCalendar();
        return new Timestamp(gregorianCalendar.getTimeInMillis());
    }

    public static long convertSecondsToMilisecs(final long nSeconds) {
        return nSeconds * 1000;
    }
    
    public static long convertMinutesToSecs(final long nMinutes) {
        return nMinutes * 60;
    }
    
    public static long convertMinutesToMilisecs(final long nMinutes) {
        return convertSecondsToMilisecs(convertMinutesToSecs(nMinutes));
    }
    
    public static long convertHoursToSecs(final long nHours) {
        return nHours * convertMinutesToSecs(60);
    }
    
    public static long convertHoursToMilisecs(final long nHours) {
        return convertSecondsToMilisecs(convertHoursToSecs(nHours));
    }

    public static long convertDaysToSecs(final long nDays) {
        return nDays * convertHoursToSecs(24);
    }
    
    public static long convertDaysToMilisecs(final long nDays) {
        return convertSecondsToMilisecs(convertDaysToSecs(nDays));
    }

    public static Date addDays(final Date date, final int days) {
        return addDays(date.getTime(), days);
    }
    
    public static Date addDays(final long date, final int days) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        // Calendar rolls over month and year, e.g. Jan 31 plus 1 day is Feb 1.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }


    public static Date addMonths(final Date date, final int months) {
        return addMonths(date.getTime(), months);
    }
    
    public static Date addMonths(final long date, final int months) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        // The day is clamped to the target month, e.g. Jan 31 plus 1 month is Feb 28 or 29.
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }


    /**
     * <p>
     * Return the news date. Example:
     * University Undergraduates get Top Spots in Scientific Summer Camp - 31/12/2009
     * </p>
     * @param date the date to be formatted.
     * @param locale the locale to be used. 
     * @param timezone the timezone to be used.
     * @param pattern the pattern to use in SimpleDateFormat
     * @return String return as news format
     */
    public static String formatRecentData(final Date date, final Locale locale, final TimeZone timezone, final String pattern) {
        return formatRecentData(date, locale, timezone, pattern, false);
    }
    
    /**
     * <p>
     * Return the news date. Example:
     * 17:00
     * 17:30
     * Ontem - 17:13
     * 31/12/2009
     * </p>
     * @param date the date to be formatted.
     * @param locale the locale to be used. 
     * @param timezone the timezone to be used.
     * @param pattern the pattern to use in SimpleDateFormat
     * @param simplify define if the time format should be #AM or 5AM or "5:15 AM"
     * @return String return as news format
     */
    public static String formatRecentData(final Date date, final Locale locale, final TimeZone timezone, final String pattern, boolean simplify) {
        Calendar newsDate = Calendar.getInstance();
        newsDate.setTime(date);
        
        // Now minus 24 hours; anything older is shown with the full pattern.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        
        if(newsDate.before(cal)){
            SimpleDateFormat  formater = new SimpleDateFormat(pattern, locale);
            formater.setTimeZone(timezone);
            return formater.format(date);            
        }else{
            // Brings cal back to now before measuring the time elapsed; timezone is applied only to
            // the formatted branch.
            cal.add(Calendar.DATE, 1);
            // Whole minutes and hours elapsed, e.g. 16:50 to 17:10 gives 20 minutes and 0 hours.
            int diffMin = (int) ((cal.getTimeInMillis() - newsDate.getTimeInMillis()) / 60000);
            int diffHour = diffMin / 60;
            if( diffHour < 0 )
                diffHour = 24 + diffHour;
  
            if(diffHour == 0){
                return DateByLanguage.getNewsDateInLastMinutes(locale, diffMin, simplify);
            }
            return DateByLanguage.getNewsDateInLastHours(locale, diffHour, simplify);
        }
        
    }


}
