/*
 * Holds one mutable Calendar, started at the current time or at a date parsed from a short string,
 * and lets callers read its fields, step it by days, months or years, and compare or subtract two
 * instances. The String constructor tries the shared static pattern table row by row and remembers
 * the long pattern of the row that matched, which getExpande later uses to spell the date out.
 * Static helpers pad numbers to two digits and build or split yyyyMMddHHmmss numeric timestamps.
 */
package com.cydavik.util.time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataUtil {
	/**
	 * Row i pairs a short parse pattern at [i][0] with the long pattern at [i][1] that getExpande
	 * reapplies; rows are tried in index order, so full dates come before month-year and year
	 * alone.
	 */
	private static final DateFormat dfs[][];
	/**
	 * Both the row count and the constructor's loop bound, so it must match the number of rows
	 * filled below.
	 */
	private static int numElem = 14;
	/**
	 * Set only by the String constructor, to the long pattern of the row that parsed; it stays
	 * null for the other constructors.
	 */
	private DateFormat patternDateExpande = null;

	static {
		dfs = new DateFormat[numElem][2];

		dfs[0][0] = new SimpleDateFormat("dd/MM/yy");
		dfs[0][1] = new SimpleDateFormat("dd MMMMM yyyy");

		dfs[1][0] = new SimpleDateFormat("dd-MM-yy");
		dfs[1][1] = new SimpleDateFormat("dd MMMMM yyyy");

		dfs[2][0] = new SimpleDateFormat("dd.MM.yy");
		dfs[2][1] = new SimpleDateFormat("dd MMMMM yyyy");

		dfs[3][0] = new SimpleDateFormat("dd MM yy");
		dfs[3][1] = new SimpleDateFormat("dd MMMMM yyyy");

		dfs[4][0] = new SimpleDateFormat("dd MMM yy");
		dfs[4][1] = new SimpleDateFormat("dd MMMMM yyyy");

		dfs[5][0] = new SimpleDateFormat("MM/yy");
		dfs[5][1] = new SimpleDateFormat("MMMMM yyyy");

		dfs[6][0] = new SimpleDateFormat("MMM/yy");
		dfs[6][1] = new SimpleDateFormat("MMMMM yyyy");

		dfs[7][0] = new SimpleDateFormat("MM-yy");
		dfs[7][1] = new SimpleDateFormat("MMMMM yyyy");

		dfs[8][0] = new SimpleDateFormat("MMM-yy");
		dfs[8][1] = new SimpleDateFormat("MMMMM yyyy");

		dfs[9][0] = new SimpleDateFormat("MM.yy");
		dfs[9][1] = new SimpleDateFormat("MMMMM yyyy");

		dfs[10][0] = new SimpleDateFormat("MMM.yy");
		dfs[10][1] = new SimpleDateFormat("MMMMM yyyy");

		dfs[11][0] = new SimpleDateFormat("MM yy");
		dfs[11][1] = new SimpleDateFormat("MMMMM yyyy");

		dfs[12][0] = new SimpleDateFormat("MMM yy");
		dfs[12][1] = new SimpleDateFormat("MMMMM yyyy");

		dfs[13][0] = new SimpleDateFormat("yy");
		dfs[13][1] = new SimpleDateFormat("yyyy");
	}

	private Calendar calDate;

	public DataUtil() {
		this.calDate = Calendar.getInstance();
		this.calDate.setTime(new Date());
	}

	public DataUtil(Locale locale) {
		this.calDate = Calendar.getInstance(locale);
		this.calDate.setTime(new Date());
	}

	public DataUtil(String dateStr) throws ParseException {
		Date date = null;
		for (int i = 0; i < numElem; i++) {
			try {
				// The formatters are static and shared by all instances and threads, so each parse
				// locks the formatter it uses.
				synchronized (dfs[i][0]) {
					date = dfs[i][0].parse(dateStr);
				}
				// The first pattern that parses wins, e.g. "05-10-21" fails row 0 at the dash and
				// matches row 1, keeping "dd MMMMM yyyy".
				patternDateExpande = dfs[i][1];
				break;
			} catch (Exception e) {
			}
		}
		// Every pattern threw, so no row matched; the reported error offset is always 0.
		if (date == null) {
			throw new ParseException("Unparseable date: " + dateStr, 0);
		}
		this.calDate = Calendar.getInstance();
		this.calDate.setTime(date);
	}

	public void setDiaMaioroMes() {
		// Moves to the last day of the current month, e.g. any day of February 2024 becomes the
		// 29th.
		calDate.set(Calendar.DAY_OF_MONTH, getUltimoDiaDoMes());
	}

	public Calendar getCalDate() {
		return calDate;
	}

	public void remMes() {
		calDate.add(Calendar.MONTH, -1);
	}

	public int getDia() {
		return calDate.get(Calendar.DAY_OF_MONTH);
	}

	public int getMes() {
		// Calendar months count from 0, so January is returned as 1.
		return calDate.get(Calendar.MONTH) + 1;
	}

	public int getAno() {
		return calDate.get(Calendar.YEAR);
	}

	public void addDia() {
		calDate.add(Calendar.DAY_OF_MONTH, 1);
	}

	public void remDia() {
		calDate.add(Calendar.DAY_OF_MONTH, -1);
	}

	public int getUltimoDiaDoMes() {
		return calDate.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public void addMes() {
		calDate.add(Calendar.MONTH, 1);
	}

	public void addYear() {
		calDate.add(Calendar.YEAR, 1);
	}

	public boolean isWeekend() {
		int val = calDate.get(Calendar.DAY_OF_WEEK);
		if (val == Calendar.SATURDAY || val == Calendar.SUNDAY) {
			return true;
		}
		return false;
	}

	public boolean isAfter(DataUtil data) {
		return this.getCalDate().after(data.getCalDate());
	}

	public static String completaData(int val) {
		// Pads only one-character results: 5 gives "05", while 2024 and -5 pass unchanged.
		String valStr = String.valueOf(val);
		if (valStr.length() == 1) {
			valStr = "0" + valStr;
		}
		return valStr;
	}

	public String getExpande() {
		return getExpande(new Locale("pt", "BR"));
	}

	public String getExpande(Locale locale) {
		// Needs a pattern set by the String constructor; it is applied in the given locale.
		String pattern = ((SimpleDateFormat) patternDateExpande).toPattern();
		return new SimpleDateFormat(pattern, locale).format(calDate.getTime());
	}

	public long getLongDate(boolean initHours) {
		// Builds yyyyMMddHHmmss digits, e.g. 5 March 2021 at 14:07:09 gives 20210305140709.
		String data = completaData(getAno());
		data = data + completaData(getMes());
		data = data + completaData(getDia());
		if (initHours) {
			// hora atual
			Date dateNow = new Date();
			Calendar c = Calendar.getInstance();
			c.setTime(dateNow);
			data = data + completaData(c.get(Calendar.HOUR_OF_DAY));
			data = data + completaData(c.get(Calendar.MINUTE));
			data = data + completaData(c.get(Calendar.SECOND));
		} else {
			// hora setada
			data = data + completaData(calDate.get(Calendar.HOUR_OF_DAY));
			data = data + completaData(calDate.get(Calendar.MINUTE));
			data = data + completaData(calDate.get(Calendar.SECOND));
		}
		// validar algumas inconsistências
		try {
			// A year under 1000 yields fewer than 14 digits; such values, and any that Long cannot
			// parse, fall back to the current time.
			if (data.length() < 14) {
				data = getDateNow();
			}
			Long.valueOf(data);
		} catch (Exception e) {
			data = getDateNow();
		}
		return Long.valueOf(data);
	}

	public static String longToDate(long lngDate) {
		// Reads the first eight digits as yyyyMMdd and returns MM/dd/yyyy, e.g. 20210305140709
		// gives "03/05/2021"; fewer than eight digits throw.
		String date = String.valueOf(lngDate);
		String ano = date.substring(0, 4);
		String mes = date.substring(4, 6);
		String dia = date.substring(6, 8);
		date = mes + "/" + dia + "/" + ano;
		return date;
	}

	public static String dateToExtenso(Date data, Locale locale) {
		if (locale == null) {
			locale = new Locale("pt", "BR");
		}
		SimpleDateFormat formatador = new SimpleDateFormat("dd 'de' MMMMM 'de' yyyy", locale);
		// DateFormat.format accepts a Number as epoch milliseconds, so the boxed long formats the
		// same instant as the Date.
		String date = formatador.format(Long.valueOf(data.getTime()));
		return date;
	}

	public static String getDateNow() {
		String data = "";

		Date dateNow = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(dateNow);

		data = completaData(c.get(Calendar.YEAR));
		data = data + completaData(c.get(Calendar.MONTH) + 1);
		data = data + completaData(c.get(Calendar.DAY_OF_MONTH));
		// hora atual
		data = data + completaData(c.get(Calendar.HOUR_OF_DAY));
		data = data + completaData(c.get(Calendar.MINUTE));
		data = data + completaData(c.get(Calendar.SECOND));
		return data;
	}

	public static int diffInDays(DataUtil date1, DataUtil date2) {
		long dif = date1.calDate.getTimeInMillis() - date2.calDate.getTimeInMillis();
		// Measured on the wall clock, so an hour won or lost to daylight saving does not count.
		dif += date1.calDate.get(Calendar.DST_OFFSET) - date2.calDate.get(Calendar.DST_OFFSET);
		// Positive when date1 is later; integer division truncates toward zero, so 36 hours gives
		// 1 and -36 hours gives -1.
		int daysDif = (int) (dif / (24 * 3600 * 1000));
		return daysDif;
	}

	@Override
	public String toString() {
		// Day and month are padded to two digits and the year is left as is, giving dd/MM/yyyy.
		return (completaData(getDia()) + "/" + completaData(getMes()) + "/" + getAno());
	}

	public static void main(String[] args) throws ParseException {
		DataUtil d2 = new DataUtil("dez/09");
		System.out.println(d2.getExpande());
	}
}
