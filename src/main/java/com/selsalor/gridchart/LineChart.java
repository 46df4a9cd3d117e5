/*
 * Draws the whole chart in one onDraw pass from the fields the setters fill. The pass works out
 * the plot rectangle from the paddings and margins, widens the value range to the data, then
 * paints the border, grid, axes, Y labels, X time labels and finally each line with its title.
 * latitudeY, longitudeX and valueY map grid indexes and values to pixels in that one rectangle, so
 * grid, labels and points line up. One Paint is reconfigured before each part, so each part sets
 * every attribute it relies on. Only setLineData asks for a redraw, so the other setters take
 * effect at the next draw.
 */
package com.selsalor.gridchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.Locale;

/**
 * Line chart on a grid. Latitude lines run across at even value steps from minValue to maxValue,
 * a range that widens to take in any point outside it; longitude lines run down at even steps of
 * the X axis. Points sit at even X steps, maxPointNum of them across the width, in list order.
 * Sizes are in pixels.
 */
public class LineChart extends View {
	private int axisXColor;
	private int axisYColor;
	private int borderColor;
	private int latitudeColor;
	private int longitudeColor;
	private int latitudeFontColor;
	private int latitudeFontSize;
	private int longitudeFontColor;
	private int longitudeFontSize;
	/**
	 * maxValue and minValue are only the starting range, and onDraw widens it to take in any
	 * point: minValue 0, maxValue 100 and a point at 120 give labels from 0 to 120.
	 */
	private double maxValue;
	private double minValue;
	/**
	 * Fixes the X spacing rather than the data length: with left 50, right 690 and 65 points the
	 * step is 640/64 = 10 px, so point index 64 lands on the right edge; 1 or less gives step 0
	 * and stacks every point on the Y axis.
	 */
	private int maxPointNum;
	private boolean displayLatitude;
	private boolean displayLongitude;
	private boolean displayAxisXTitle;
	private boolean displayAxisYTitle;
	private int latitudeNum;
	private int longitudeNum;
	private float chartPaddingTop;
	private float chartPaddingBottom;
	private float chartPaddingLeft;
	private float chartPaddingRight;
	/**
	 * These two inset the plot from the border box on the label sides only, so the plot's top and
	 * right edges touch the box.
	 */
	private float axisMarginLeft;
	private float axisMarginBottom;
	private int lineWidth;
	private int pointRadius;
	/**
	 * Drawn in list order, so later lines paint over earlier ones; the first line also supplies
	 * the X time labels.
	 */
	private List<ChartLine> lineData;

	/**
	 * Created once and reconfigured in place by every drawing step rather than allocated per draw.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context) {
		super(context);
	}

	// Used when the chart is inflated from a layout
	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Outer box inside the paddings; the plot leaves the axis margins for the labels
		float boxRight = getWidth() - chartPaddingRight;
		float boxBottom = getHeight() - chartPaddingBottom;
		// Example: a 700x400 view with all paddings 10, axisMarginLeft 40 and axisMarginBottom 30
		// gives a plot spanning x 50 to 690 and y 10 to 360.
		float left = chartPaddingLeft + axisMarginLeft;
		float top = chartPaddingTop;
		float right = boxRight;
		float bottom = boxBottom - axisMarginBottom;

		// low and high start at the configured range and can only grow, so the range always covers
		// every point as well as minValue to maxValue.
		double low = minValue;
		double high = maxValue;
		if (lineData != null) {
			for (ChartLine line : lineData) {
				for (ChartPoint point : line.getPoints()) {
					low = Math.min(low, point.getValue());
					high = Math.max(high, point.getValue());
				}
			}
		}

		// Stroke style at width 1 serves the border, grid and axes; the width is raised to
		// lineWidth only in the final loop.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(borderColor);
		canvas.drawRect(chartPaddingLeft, chartPaddingTop, boxRight, boxBottom, paint);

		if (displayLatitude) {
			paint.setColor(latitudeColor);
			for (int i = 1; i <= latitudeNum; i++) {
				float y = latitudeY(i, top, bottom);
				canvas.drawLine(left, y, right, y, paint);
			}
		}
		if (displayLongitude) {
			paint.setColor(longitudeColor);
			for (int i = 1; i <= longitudeNum; i++) {
				float x = longitudeX(i, left, right);
				canvas.drawLine(x, top, x, bottom, paint);
			}
		}

		// The axes are drawn after the grid so they paint over the grid ends they meet.
		paint.setColor(axisXColor);
		canvas.drawLine(left, bottom, right, bottom, paint);
		paint.setColor(axisYColor);
		canvas.drawLine(left, top, left, bottom, paint);

		// FILL from here on makes the point circles solid dots, while drawLine still strokes the
		// segments.
		paint.setStyle(Paint.Style.FILL);
		if (displayAxisYTitle) {
			// Values from low at the X axis up to high at the top latitude line
			paint.setColor(latitudeFontColor);
			paint.setTextSize(latitudeFontSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			// Starts at 0 so the X axis gets its own label: low 0, high 120 and 4 lines give 0,
			// 30, 60, 90 and 120.
			for (int i = 0; i <= latitudeNum; i++) {
				double value = low + (high - low) * i / latitudeNum;
				// Right-aligned at left - 2 so each label ends just left of the Y axis. Adding
				// half the font size lowers the baseline so the text sits about centred on its
				// line. Math.round gives whole numbers, so 22.5 shows as 23.
				canvas.drawText(String.valueOf(Math.round(value)), left - 2,
						latitudeY(i, top, bottom) + latitudeFontSize / 2f, paint);
			}
		}
		// With no data only the box, grid, axes and Y labels appear, because this check comes
		// after the parts that need no data.
		if (lineData == null) {
			return;
		}

		if (displayAxisXTitle && !lineData.isEmpty()) {
			// Each longitude line is labelled with the time of the first line's point nearest it
			List<ChartPoint> points = lineData.get(0).getPoints();
			paint.setColor(longitudeFontColor);
			paint.setTextSize(longitudeFontSize);
			for (int i = 0; i <= longitudeNum; i++) {
				// Maps grid line i to a point index: with maxPointNum 61 and longitudeNum 4, i = 1
				// gives round(60 * 1 / 4) = 15 and i = 4 gives 60.
				int index = Math.round((maxPointNum - 1) * i / (float) longitudeNum);
				// Indexes past the end of the first line's points are skipped, so a short list
				// leaves the right-hand labels blank.
				if (index < 0 || index >= points.size()) {
					continue;
				}
				// The end labels align inward so they stay within the plot's width.
				paint.setTextAlign(i == 0 ? Paint.Align.LEFT
						: i == longitudeNum ? Paint.Align.RIGHT : Paint.Align.CENTER);
				// The baseline sits one font height plus 2 px below the X axis, putting the label
				// just under it.
				canvas.drawText(timeLabel(points.get(index).getTime()), longitudeX(i, left, right),
						bottom + longitudeFontSize + 2, paint);
			}
		}

		// Each line: title at the top left, points joined in order and marked with a dot
		float step = maxPointNum > 1 ? (right - left) / (maxPointNum - 1) : 0;
		// Reset because the X labels may have left the alignment at RIGHT or CENTER.
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(latitudeFontSize);
		for (int n = 0; n < lineData.size(); n++) {
			ChartLine line = lineData.get(n);
			paint.setColor(line.getLineColor());
			paint.setStrokeWidth(lineWidth);
			if (line.getTitle() != null) {
				canvas.drawText(line.getTitle(), left + 4, top + latitudeFontSize * (n + 1) + 2, paint);
			}
			List<ChartPoint> points = line.getPoints();
			// lastX and lastY carry the previous point. A segment is drawn only from the second
			// point on, so a one-point line is just a dot.
			float lastX = 0;
			float lastY = 0;
			for (int i = 0; i < points.size(); i++) {
				float x = left + step * i;
				float y = valueY(points.get(i).getValue(), low, high, top, bottom);
				if (i > 0) {
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				// The dot is drawn after the segment that ends at it, so it sits on top.
				canvas.drawCircle(x, y, pointRadius, paint);
				lastX = x;
				lastY = y;
			}
		}
	}

	// Y of latitude line i, counted up from the X axis (0)
	private float latitudeY(int i, float top, float bottom) {
		return bottom - (bottom - top) * i / latitudeNum;
	}

	// X of longitude line i, counted right from the Y axis (0)
	private float longitudeX(int i, float left, float right) {
		return left + (right - left) * i / longitudeNum;
	}

	private float valueY(float value, double low, double high, float top, float bottom) {
		return (float) (bottom - (bottom - top) * (value - low) / (high - low));
	}

	// MMddHHmmss as an int, e.g. 307090530, gives "09:05"
	private static String timeLabel(int time) {
		// Zero-pads to ten digits to restore the dropped leading zero. Characters 4 and 5 are then
		// the hour and 6 and 7 the minute, while date and seconds are left out.
		String s = String.format(Locale.US, "%010d", time);
		return s.substring(4, 6) + ":" + s.substring(6, 8);
	}

	public void setLineData(List<ChartLine> lineData) {
		// The list is kept by reference, and invalidate schedules the redraw that reads it.
		this.lineData = lineData;
		invalidate();
	}

	/**
	 * Like every setter below, this only stores the value; it shows after the next redraw, such as
	 * one triggered by setLineData.
	 */
	public void setAxisXColor(int axisXColor) {
		this.axisXColor = axisXColor;
	}

	public void setAxisYColor(int axisYColor) {
		this.axisYColor = axisYColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setLatitudeColor(int latitudeColor) {
		this.latitudeColor = latitudeColor;
	}

	public void setLongitudeColor(int longitudeColor) {
		this.longitudeColor = longitudeColor;
	}

	public void setLatitudeFontColor(int latitudeFontColor) {
		this.latitudeFontColor = latitudeFontColor;
	}

	public void setLatitudeFontSize(int latitudeFontSize) {
		this.latitudeFontSize = latitudeFontSize;
	}

	public void setLongitudeFontColor(int longitudeFontColor) {
		this.longitudeFontColor = longitudeFontColor;
	}

	public void setLongitudeFontSize(int longitudeFontSize) {
		this.longitudeFontSize = longitudeFontSize;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public void setMaxPointNum(int maxPointNum) {
		this.maxPointNum = maxPointNum;
	}

	public void setDisplayLatitude(boolean displayLatitude) {
		this.displayLatitude = displayLatitude;
	}

	public void setDisplayLongitude(boolean displayLongitude) {
		this.displayLongitude = displayLongitude;
	}

	public void setDisplayAxisXTitle(boolean displayAxisXTitle) {
		this.displayAxisXTitle = displayAxisXTitle;
	}

	public void setDisplayAxisYTitle(boolean displayAxisYTitle) {
		this.displayAxisYTitle = displayAxisYTitle;
	}

	public void setLatitudeNum(int latitudeNum) {
		this.latitudeNum = latitudeNum;
	}

	public void setLongitudeNum(int longitudeNum) {
		this.longitudeNum = longitudeNum;
	}

	public void setChartPaddingTop(float chartPaddingTop) {
		this.chartPaddingTop = chartPaddingTop;
	}

	public void setChartPaddingBottom(float chartPaddingBottom) {
		this.chartPaddingBottom = chartPaddingBottom;
	}

	public void setChartPaddingLeft(float chartPaddingLeft) {
		this.chartPaddingLeft = chartPaddingLeft;
	}

	public void setChartPaddingRight(float chartPaddingRight) {
		this.chartPaddingRight = chartPaddingRight;
	}

	public void setAxisMarginLeft(float axisMarginLeft) {
		this.axisMarginLeft = axisMarginLeft;
	}

	public void setAxisMarginBottom(float axisMarginBottom) {
		this.axisMarginBottom = axisMarginBottom;
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setPointRadius(int pointRadius) {
		this.pointRadius = pointRadius;
	}
}
