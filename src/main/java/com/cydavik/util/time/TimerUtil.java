/*
 * Static helpers for time elapsed since a millisecond timestamp: seconds come first, then minutes
 * and hours, each derived by dividing the previous unit by 60; showTimeProcess prints the seconds
 * after a caller label.
 */
package com.cydavik.util.time;

public class TimerUtil {
	public static double getDiffTime(final double firstTime){
		double diffTime = ((System.currentTimeMillis() - firstTime) / 1000);
		return diffTime;
	}
	
	public static double getDiffTimeInHour(final double firstTime){
		double diffTime = getDiffTimeInMinute(firstTime);
		diffTime = diffTime / 60;
		return diffTime;
	}
	
	public static double getDiffTimeInMinute(final double firstTime){
		double diffTime = getDiffTime(firstTime);
		diffTime = diffTime / 60;
		return diffTime;
	}
	
	public static void showTimeProcess(String textInit, final long timeStart){
		System.out.println(textInit+"  "+getDiffTime(timeStart)+" sec");	
	}
}
