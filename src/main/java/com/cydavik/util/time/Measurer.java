/*
 * Stopwatch kept in two millisecond fields: doBeginMeasurer and then doEndMeasurer stamp the
 * clock, and getDelay and the print methods report the difference. A field that was never stamped
 * stays 0, so the delay then equals a raw timestamp or its negative.
 */
package com.cydavik.util.time;

public class Measurer {

	private long timeBegin = 0;
	private long timeEnd = 0;

	public void doBeginMeasurer() {
		timeBegin = System.currentTimeMillis();
	}

	public void doEndMeasurer() {
		timeEnd = System.currentTimeMillis();
	}

	public long getTimeBegin() {
		return this.timeBegin;
	}

	public long getTimeEnd() {
		return this.timeEnd;
	}

	public long getDelay() {
		return this.timeEnd - this.timeBegin;
	}

	public void doMessageMeasurer() {
		System.out.println(this.toString());
	}

	public void doMessageMeasurer(String message) {
		StringBuilder sb = new StringBuilder();
		sb.append(">>>>>>>> " + message + "\n");

		double timeIni = this.timeBegin;
		double timeFim = this.timeEnd;
		// Converted to double before the division so fractions survive, e.g. 1500 ms prints 1.5.
		double delay = (timeFim - timeIni) / 1000;
		sb.append(">>>>>>>> Time Delay (s): " + delay + "\n");

		System.out.println(sb.toString());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(">>>>>>>> Time Begin: " + this.timeBegin + "\n");
		sb.append(">>>>>>>> Time End: " + this.timeEnd + "\n");
		sb.append(">>>>>>>> Time Delay (ms): " + (this.timeEnd - this.timeBegin) + "\n");

		double timeIni = this.timeBegin;
		double timeFim = this.timeEnd;		
		double delay = (timeFim - timeIni) / 1000;
		sb.append(">>>>>>>> Time Delay (s): " + delay + "\n");

		return sb.toString();
	}
}
