package com.selsalor.gridchart;

/**
 * One chart value and its time stamp x, an int of the form MMddHHmmss (leading zero dropped).
 */
public class ChartPoint {
	private float value;
	private int x;

	public ChartPoint(float value, int x) {
		this.value = value;
		this.x = x;
	}

	public float getValue() {
		return value;
	}

	public int getX() {
		return x;
	}
}
