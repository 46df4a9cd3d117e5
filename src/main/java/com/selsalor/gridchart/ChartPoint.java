/*
 * Immutable pair that LineChart uses twice: it plots value on the Y axis and turns time into an
 * HH:mm label under the X axis.
 */
package com.selsalor.gridchart;

/**
 * One chart value and its time stamp, an int of the form MMddHHmmss (leading zero dropped).
 */
public class ChartPoint {
	private float value;
	private int time;

	public ChartPoint(float value, int time) {
		this.value = value;
		this.time = time;
	}

	public float getValue() {
		return value;
	}

	public int getTime() {
		return time;
	}
}
