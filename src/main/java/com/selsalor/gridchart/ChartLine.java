/*
 * Holds one series for LineChart, which draws its title at the plot's top left, uses its colour
 * for both segments and dots, and places its points left to right by list index.
 */
package com.selsalor.gridchart;

import java.util.List;

/**
 * One line of a LineChart: its title, colour and points in drawing order.
 */
public class ChartLine {
	private String title;
	private int lineColor;
	private List<ChartPoint> points;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public List<ChartPoint> getPoints() {
		return points;
	}

	public void setPoints(List<ChartPoint> points) {
		this.points = points;
	}
}
