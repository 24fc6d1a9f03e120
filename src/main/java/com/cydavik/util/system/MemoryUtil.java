/*
 * Reports JVM heap usage as a framed text block and checks whether enough heap is free. Both
 * methods read fresh Runtime figures on each call.
 */
package com.cydavik.util.system;

import java.text.NumberFormat;
import java.util.Date;

public class MemoryUtil {

	public static String showMemoryInfo() {
		float free = Runtime.getRuntime().freeMemory();
		float total = Runtime.getRuntime().totalMemory();
		float using = total - free;

		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(3);
		format.setMinimumFractionDigits(3);

		StringBuilder sb = new StringBuilder();

		sb.append("* * * * * * * SYSTEM REPORT * * * * * * *").append('\n');
		sb.append("* ").append(new Date()).append("\t").append('*').append(
				'\n');

		sb.append("* * * * * * * * * * * * * * * * * * * * *").append('\n');

		// Values above 1 MiB print in MB and the others in KB, always with three decimals. For
		// example, 5,242,880 bytes in use prints as 5.000 MB, using the locale's decimal
		// separator.
		sb
				.append("* MEM USING: \t")
				.append(
						(using > 1024 * 1024) ? format
								.format(using / 1024 / 1024)
								+ " MB" : format.format(using / 1024)
								+ " KB").append(" \t\t*").append('\n');

		sb.append("* MEM FREE : \t").append(
				(free > 1024 * 1024) ? format.format(free / 1024 / 1024)
						+ " MB" : format.format(free / 1024) + " KB").append(
				" \t\t*").append('\n');

		sb.append("* MEM TOTAL: \t").append(
				(total > 1024 * 1024) ? format.format(total / 1024 / 1024)
						+ " MB" : format.format(total / 1024) + " KB").append(
				" \t\t*").append('\n');

		sb.append("* * * * * * * * * * * * * * * * * * * * *");

		return sb.toString();

	}

	/**
	 * freeMemory counts free space inside the heap allocated so far, not up to the maximum. It is
	 * divided by 1000 here, so the check fails below 250,000,000 free bytes.
	 */
	public static boolean hasFreeMemory() {
		long totalMemory = Runtime.getRuntime().totalMemory();
		long freeMemory = Runtime.getRuntime().freeMemory() / 1000;

		if (freeMemory < 250000) { // 250MB -> Disponiveis
			System.out.println("FreeMemory  -> " + freeMemory);
			System.out.println("totalMemory -> " + totalMemory);
			return false;
		}

		return true;
	}
}
