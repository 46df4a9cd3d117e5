/*
 * Shows a line chart of stored signal readings and three yesterday-versus-today figures, all read
 * from SQLite. onCreateView binds views and listeners. onResume loads the network generation,
 * shows the loading icon, starts the icon timer and posts refreshRunnable. On every third second,
 * refreshRunnable calls updateTrendViews and drawChart(timeRange, networkGeneration). drawChart
 * takes its points from queryRecords. updateTrendViews takes each figure pair from averageSignal,
 * countRecentLogs or countLogsByKeyword. Every query method locks the DatabaseHelper, wraps one
 * query in a transaction and closes the database at its end. onPause removes the runnable and
 * cancels the timer.
 */
package com.selsalor.signalguard;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalor.gridchart.ChartLine;
import com.selsalor.gridchart.ChartPoint;
import com.selsalor.gridchart.LineChart;
import com.selsalor.utils.config.DisplayUtils;
import com.selsalor.utils.config.SignalGuardUtils;
import com.selsalor.utils.db.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SignalTrendFragment extends Fragment {
	TextView yUnitText;
	SignalGuardUtils config;
	TextView emptyHintText;
	/**
	 * Null until onCreateView. drawChart and every query method read rootView or its context, so
	 * none of them may run before onCreateView returns.
	 */
	View rootView=null;
	
	private TextView currentValue1;
	private TextView previousValue1;
	
	private TextView currentValue2;
	private TextView previousValue2;
	
	private TextView currentValue3;
	private TextView previousValue3;
	
	private ImageView trendArrow1;
	private ImageView trendArrow2;
	private ImageView trendArrow3;
	ImageView loadingIcon;
	int loadingFrame = 0;
	private LineChart lineChart;
	private RelativeLayout chartContainer;
	/**
	 * Holds the row count of the last non-empty queryRecords result, or 0 after an empty one.
	 * drawChart hands it to setMaxPointNum.
	 */
	private int recordCount = 0;
	private Button button2g, button3g, button4g;
	private RadioGroup rangeGroup;
    private RadioButton halfHourRadio, hourRadio, threeHourRadio, todayRadio;
  	private TimerTask loadingIconTask = null;
  	/**
  	 * Replaced by a new Timer on each onResume and cancelled in onPause, which relies on onResume
  	 * having set it first.
  	 */
  	private Timer loadingIconTimer = null;
    private LinearLayout bannerContainer; 
    int chartMode = 0;
    
    // Reads the network generation digit from the saved signal message, 0 when nothing is saved
    private static int loadGeneration(Context context) {
        String phoneType = null;
        String[] words;
        int wordCount;
        String generationWord;
        int generation = 0;
        // The record must hold at least three "~" fields, and the third field's second
        // space-separated token must be at least two characters long with a digit second;
        // otherwise this throws. Example: a third field "LTE (4G)" gives the token "(4G)" and generation =
        // 4.
        final String record = SignalGuardUtils.loadVarRecord(context, "Signal_MsgData");
    	// An absent or empty record leaves generation at 0, which onResume() replaces with 2.
    	if(record!=null
        		&&!"".equals(record)
        		){
    	// String.split takes a regex, but "~" has no special meaning there, so this splits at each
    	// tilde. Trailing empty fields are dropped, so "a~b~" yields two fields and networkField
    	// stays null.
    	final String[] fields = record.split("~");
    	final int fieldCount = fields.length;
        if (fields.length >= 2) {
            phoneType = fields[1];
        }
        String networkField = null;
        if (fields.length >= 3) {
            networkField = fields[2];
        }
       words = networkField.split(" ");
       wordCount = words.length;
       generationWord = null;
       // The split is on single spaces, so a doubled space before the generation token leaves
       // words[1] empty, and the substring below then throws.
       if (words.length >= 2) {
           generationWord = words[1];
       }
        final String digit = generationWord.substring(1, 2);
        if (digit != null) {
            generation = Integer.parseInt(digit);
        }
    	} 
        return generation;
    }
	
   /**
    * The no-argument Handler binds to the looper of the thread that constructs the fragment.
    * refreshRunnable, and with it every refresh query, runs on that thread.
    */
   Handler handler = new Handler();
	/**
	 * The same object is kept across pause and resume, so its tickCount is not reset. If it was
	 * paused at 2, the first run after resume skips the refresh and wraps to 0. The refresh then
	 * comes one second later.
	 */
	Runnable refreshRunnable = new ChartRefreshRunnable(this);
	
	/**
	 * Range for queryRecords: 1 is the last hour, 2 the last three hours, 3 every row dated today.
	 * Any other value, including this initial 0, is the last 30 minutes.
	 */
	int timeRange = 0;
    /**
     * Draws the points for the given range and generation. An empty result shows the hint and
     * leaves the chart and loading icon as they are. Any exception is printed and swallowed.
     */
    void drawChart(final int range, int generation) {
        try {
            new LineChart(this.rootView.getContext());
            // Finds the same view that onCreateView stored in lineChart.
            final LineChart chart = (LineChart)this.rootView.findViewById(R.id.linechart);
            final List lines = new ArrayList();
                
            final ChartLine line = new ChartLine();
            line.setTitle("MA5");
            line.setLineColor(-1);
            new ArrayList();
            
            // Must come before setMaxPointNum below, because queryRecords also stores the row
            // count in recordCount.
            final List points = this.queryRecords(range,generation);
            // Here the loading icon that onResume made visible stays visible. A chart drawn
            // earlier also keeps its old line data, since setLineData is not called.
            if (points.size() == 0) {
	        	this.emptyHintText.setVisibility(View.VISIBLE);
	        	// The hint names networkGeneration, not generation; callers pass the same value.
	        	this.emptyHintText.setText(networkGeneration+"G Data is empty.");
            } else {
	        	rangeGroup.setEnabled(false);
	                line.setPoints(points);
	                lines.add(line);
	                final int fontSize = DisplayUtils.dpToPx(this.rootView.getContext(), 7.0f);
	                chart.setAxisXColor(-3355444);
	                chart.setAxisYColor(-3355444);
	                chart.setBorderColor(-3355444);
	                chart.setLongitudeFontSize(fontSize);
	                chart.setLongitudeFontColor(-1);
	                chart.setLatitudeColor(-7829368);
	                chart.setLongitudeColor(-7829368);
	                chart.setLatitudeFontColor(-1);
	                chart.setLatitudeFontSize(fontSize);
	                chart.setMaxValue(280.0);
	                chart.setMinValue(240.0);
	                chart.setMaxPointNum(this.recordCount);
	                chart.setDisplayLongitude(true);
	                chart.setDisplayLatitude(true);
	                chart.setDisplayAxisXTitle(true);
	                chart.setDisplayAxisYTitle(true);
	                chart.setLatitudeNum(5);
	                chart.setLongitudeNum(6);
	                chart.setChartPaddingTop(5.0f);
	                chart.setChartPaddingBottom(25.0f);
	                chart.setChartPaddingRight(5.0f);
	                chart.setChartPaddingLeft(5.0f);
	                // Margins scale with the label font. A fontSize of 14 gives a left margin of
	                // 28 and a bottom margin of 42.
	                chart.setAxisMarginLeft((float)(fontSize * 2));
	                chart.setAxisMarginBottom((float)(fontSize * 3));
	                chart.setLineWidth(1);
	                chart.setPointRadius(4);
	                chart.setLineData(lines);
	                chart.invalidate();
	                rangeGroup.setEnabled(true);
	                this.lineChart.setVisibility(View.VISIBLE);
	                this.loadingIcon.setVisibility(View.GONE);
	                // Posting runs the hide on a later pass of the view's message queue. A hint
	                // shown by an earlier empty result therefore disappears once data arrives.
	                this.emptyHintText.post(new HideEmptyHintRunnable(this));
            }
        }
        catch (Exception ex) {
            // A failure part-way leaves the chart with whatever settings were already applied. If
            // it comes after setEnabled(false), rangeGroup stays disabled.
            ex.printStackTrace();
        }
    }
	
	/**
	 * Generation for the chart and the hint. onResume() loads it from the saved record, replacing 0 with
	 * 2, and the 2G button sets it to 2.
	 */
	int networkGeneration = 0;
    
    /**
     * Averages the daily column averages (day 1 is yesterday, 2 today). Only values in
     * [-113, -1] count, or [-140, -1] for column 0 when both LTE and GSM are set. Example: -80 and
     * -101 give -181 / 2 = -90, because integer division truncates toward zero. With no valid
     * value the result is 0.
     */
    private int averageSignal(int day) {
        int average = 0;
    	int count = 0;
    	final int column1 = 1;
    	int total = 0;
    	int value0,value1,value2;
        // With LTE and GSM both set, columns 0 and 1 count. LTE alone uses columns 0, 1 and 2, GSM
        // alone uses column 0, and neither flag uses columns 1 and 2. Each column costs one
        // averageSignalValue query.
        if (Status_activity.isLte) {
        	if (Status_activity.isGsm) {
                value0 = this.averageSignalValue(day, 0);
                count=0;
                // An average of 0, which averageSignalValue also returns on failure, fails the < 0
                // test. It is then left out of both total and count.
                if (value0 < 0 && value0 >= -140) {
                	total+=value0;
                	count++;
                }
                value1 = this.averageSignalValue(day, column1);
                if (value1 < 0 && value1 >= -113) {
                	total+=value1;
                	count++;
                }
                // The divisor becomes 1 when nothing was counted, so total stays 0 instead of
                // dividing by zero.
                total/=count==0?1:count;
                average=total;
        	} else {
        		// Example: averages of -80, 0 and -95 give a total of -175 with a count of 2, so
        		// the result is -87.
        		value0 = this.averageSignalValue(day, 0);
                count=0;
                if (value0 < 0 && value0 >= -113) {
                	total+=value0;
                	count++;
                }
                value1 = this.averageSignalValue(day, column1);
                if (value1 < 0 && value1 >= -113) {
                	total+=value1;
                	count++;
                }
                value2 = this.averageSignalValue(day, 2);
                if (value2 < 0 && value2 >= -113) {
                	total+=value2;
                	count++;
                }
                total/=count==0?1:count;
                average=total;
        	}
        }
        else if (Status_activity.isGsm) {
            // With only one column, the result is that column's average, or 0 when it falls
            // outside [-113, -1].
            value0 = this.averageSignalValue(day, 0);
            count=0;
            if (value0 < 0 && value0 >= -113) {
            	total+=value0;
            	count++;
            }
            total/=count==0?1:count;
            average=total;
        }
        else {
            value1 = this.averageSignalValue(day, column1);
            count=0;
            if (value1 < 0 && value1 >= -113) {
            	total+=value1;
            	count++;
            }
            value2 = this.averageSignalValue(day, 2);
            if (value2 < 0 && value2 >= -113) {
            	total+=value2;
            	count++;
            }
            total/=count==0?1:count;
            average=total;
        }
        return average;
    }
   	
    /**
     * Returns chart points for the given range (see timeRange) and generation. For 2 and 3, SRADIO
     * is limited to the listed 2G or 3G labels; any other value keeps only LTE rows. The value
     * column depends on generation and IISGSM; a generation other than 2, 3 or 4 leaves every point at 0.
     */
    List queryRecords(final int range, int generation) {
        // Stays empty when the query matches nothing or fails before the first row is read.
        final List<ChartPoint> points = new ArrayList<ChartPoint>();
        final DatabaseHelper helper = DatabaseHelper.getInstance(this.rootView.getContext());
        final Date date = new Date();
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        Cursor rawQuery = null;
        String radioFilter;
        // The filter is pasted into the SQL text but is built only from these constant labels. The
        // time cutoff is passed separately as a ? argument.
        if(generation == 2){
        	radioFilter  =String.format(" and (SRADIO = '%s' or SRADIO = '%s' or SRADIO = '%s' or SRADIO = '%s' or SRADIO = '%s'or SRADIO = '%s')",
					"CDMA (2G)","EDGE (2.75G)","GPRS (2.5G)","1xRTT (2G)","iDen (2G)","Unknown (0G)");
        }else if(generation == 3){
        	radioFilter  =String.format(" and (SRADIO = '%s' or SRADIO = '%s' or SRADIO = '%s' or SRADIO = '%s' or SRADIO = '%s' or SRADIO = '%s' or SRADIO = '%s' or SRADIO = '%s' or SRADIO = '%s')",
					"UMTS (3G)","EVDO0 (3G)","EVDOA (3G)","EVDOB (3G)","HSDPA (3G)","HSUPA (3G)","HSPA (3G)","HSPA+ (3G)","EHRPD (3G)");
        }else{
        	radioFilter  =String.format(" and SRADIO = '%s'","LTE (4G)");
        }
        synchronized (helper) {
            // The database was fetched before the lock was taken, and each query method closes it
            // at its end. Another call may have closed it in between, so fetching again reopens
            // it.
            if (!writableDatabase.isOpen()) {
            	writableDatabase = helper.getWritableDatabase();
            }
            // setTransactionSuccessful follows the query. endTransaction runs only after the
            // cursor has been closed at the end.
            writableDatabase.beginTransaction();
            try {
            // The inner catch logs ordinary exceptions, and the outer one takes any Throwable.
            // Either way the cursor close, endTransaction and database close below still run.
            try {
            	int factor;
            	int hours;
                if (range == 1) {
                    factor = 1;
                    // Example: at 14:20:00 the cutoff is 13:20:00 on the same day, and only rows
                    // with a later SLDTIME match. SimpleDateFormat uses the default time zone, so
                    // SLDTIME must be stored in local time in a form datetime() parses.
                    final Date oneHourAgo = new Date(date.getTime() - (long)(factor * 60 * 60 * 1000));
                    final String oneHourCutoff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(oneHourAgo);
                    rawQuery = writableDatabase.rawQuery("select * from  signalrecord  where datetime(SLDTIME) > datetime(?)"+radioFilter, new String[] { oneHourCutoff });
                }
                else if (range == 2) {
                    hours = 3;
                    final Date threeHoursAgo = new Date(date.getTime() - (long)(hours * 60 * 60 * 1000));
                    final String threeHourCutoff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(threeHoursAgo);
                    rawQuery = writableDatabase.rawQuery("select * from  signalrecord  where datetime(SLDTIME) > datetime(?)"+radioFilter, new String[] { threeHourCutoff });
                }
                else if (range == 3) {
                    // A LIKE prefix match on "yyyy-MM-dd%" instead of a datetime comparison, so it
                    // takes every row stored with today's date.
                    final String today = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    rawQuery = writableDatabase.rawQuery("select * from  signalrecord  where SLDTIME like ?"+radioFilter, new String[] { String.valueOf(today) + "%" });
                }
                else {
                    factor = 1;
                    // 30 * 60 * 1000 = 1,800,000 ms, which fits in an int before the long cast.
                    final Date halfHourAgo = new Date(date.getTime() - (long)(factor * 30 * 60 * 1000));
                    final String halfHourCutoff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(halfHourAgo);
                    rawQuery = writableDatabase.rawQuery("select * from  signalrecord  where datetime(SLDTIME) > datetime(?)"+radioFilter, new String[] { halfHourCutoff });
                }
                writableDatabase.setTransactionSuccessful();
                if (rawQuery.getCount() != 0) {
                    // Counts every row the query returned, which can differ from the number of
                    // points added below.
                    this.recordCount = rawQuery.getCount();
                    while (rawQuery.moveToNext()) {
                    	float data = 0;
                    	// Generation 4 reads SSVALUE0. Generations 3 and 2 read SSVALUE0 when
                    	// IISGSM is 1, otherwise SSVALUE2 for 3 and SSVALUE1 for 2. Math.abs turns
                    	// a stored "-85" into 85.0.
                    	if (generation == 4) {
                    		// parseInt throws on a null or non-integer string. The exception ends
                    		// the loop, and the points collected before it are still returned.
                    		data = Math.abs(Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("SSVALUE0"))));
                    		
                    	} else if (generation == 3) {
                        	if (rawQuery.getInt(rawQuery.getColumnIndex("IISGSM")) == 1) {
                        		data = Math.abs(Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("SSVALUE0"))));
                        	} else {
                        		data = Math.abs(Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("SSVALUE2"))));
                        	}
                    	} else if (generation == 2) {
                    		if (rawQuery.getInt(rawQuery.getColumnIndex("IISGSM")) == 1) {
                    			data = Math.abs(Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("SSVALUE0"))));
                        	} else {
                        		data = Math.abs(Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("SSVALUE1"))));
                        	}
                    	} 
                    	if (!(data<-140)||data<=0
                        ) {
                            // x value of the point: MMddHHmm followed by the seconds of SLDTIME
                            final String sldTime = rawQuery.getString(rawQuery.getColumnIndex("SLDTIME"));
                            // For a yyyy-MM-dd HH:mm:ss value this builds ten digits, MMddHHmmss.
                            // The largest, 1231235959, fits in an int. A shorter SLDTIME makes
                            // substring throw. Text after the seconds is appended too, which makes
                            // Integer.valueOf throw.
                            final StringBuilder sb = new StringBuilder();
                            sb.append(sldTime.substring(5, 7));
                            sb.append(sldTime.substring(8, 10));
                            sb.append(sldTime.substring(11, 13));
                            sb.append(sldTime.substring(14, 16));
                            sb.append(sldTime.substring(17, sldTime.length()));
                            points.add(new ChartPoint(data, Integer.valueOf(sb.toString())));
                        }
                    }
                }
                else {
                    // The points list is also empty here, so drawChart takes its empty-hint
                    // branch.
                    this.recordCount = 0;
                }
            }
            catch (Exception e) {
                Log.e("SearchPhoto Exception", e.getMessage());
                e.printStackTrace();
            }
            }
            catch (Throwable e) {
                // any other failure is ignored; the cursor and transaction are still closed below
            }
            // The cursor is null when the failure came before rawQuery assigned it.
            if (rawQuery != null) {
                rawQuery.close();
            }
            writableDatabase.endTransaction();
            // Closing here means the next query method reopens the database through its isOpen
            // check.
            writableDatabase.close();
            return points;
        }
    }
    
    /**
     * Counts logrecord rows with mode 2 or 4 whose sdate contains the date: day 1 is yesterday, day 2
     * today.
     */
    private int countRecentLogs(int day) {
        final DatabaseHelper helper = DatabaseHelper.getInstance(this.rootView.getContext());
        final Date date = new Date();
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        Cursor rawQuery = null;
        int count=0;
        synchronized (helper) {
            if (!writableDatabase.isOpen()) {
                writableDatabase = helper.getWritableDatabase();
            }
            writableDatabase.beginTransaction();
            try {
            	int days;
            	String format = null;
                // A day other than 1 or 2 leaves format null, and the pattern then becomes
                // "%null%".
                if (day == 1) {
                    days = 1;
                    // 1 * 24 * 60 * 60 * 1000 = 86,400,000 still fits in an int, so the product
                    // does not overflow before the long cast.
                    final Date yesterday = new Date(date.getTime() - (long)(days * 24 * 60 * 60 * 1000));
                    format = new SimpleDateFormat("yyyy-MM-dd").format(yesterday);
                }
                else if (day == 2) {
                    format = new SimpleDateFormat("yyyy-MM-dd").format(date);
                }
                // Wrapping the date in % lets it match anywhere in sdate, unlike the prefix match
                // used on SLDTIME. Only mode 2 and mode 4 rows count.
                rawQuery = writableDatabase.rawQuery("select * from  logrecord  where (mode=2 or mode=4) and sdate like ?", new String[] { "%" + format + "%" });
                writableDatabase.setTransactionSuccessful();
                // Stays 0 when the query throws, since count is assigned only after it succeeds.
                count=rawQuery.getCount();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (Throwable e) {
                // any other failure is ignored; the cursor and transaction are still closed below
            }
            if (rawQuery != null) {
                rawQuery.close();
            }
            writableDatabase.endTransaction();
            writableDatabase.close();
            return count;
        }
    }
    
    /**
     * Returns the SQLite avg of SSVALUE0, 1 or 2 (column 0, 1 or 2) over rows whose SLDTIME starts
     * with yesterday's (day 1) or today's (day 2) date. Returns 0 on error.
     */
    private int averageSignalValue(int day, int column) {
        int result = 0;
        final DatabaseHelper helper = DatabaseHelper.getInstance(this.rootView.getContext());
        final Date date = new Date();
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        Cursor rawQuery = null;
        synchronized (helper) {
            if (!writableDatabase.isOpen()) {
                writableDatabase = helper.getWritableDatabase();
            }
            writableDatabase.beginTransaction();
            try {
            try {
                String format = null;
                if (day == 1) {
                    // 86,400,000 ms is one day, so the formatted date is the calendar date of this
                    // moment one day earlier, in the default time zone.
                    final Date yesterday = new Date(date.getTime() - 86400000L);
                    format = new SimpleDateFormat("yyyy-MM-dd").format(yesterday);
                }
                else if (day == 2) {
                    format = new SimpleDateFormat("yyyy-MM-dd").format(date);
                }
                String sql = null;
                // Only columns 0, 1 and 2 have a query. averageSignal, the only caller, passes
                // just those.
                if (column == 0) {
                    sql = "select avg(SSVALUE0) from  signalrecord  where SLDTIME like ?";
                }
                else if (column == 1) {
                    sql = "select avg(SSVALUE1) from  signalrecord  where SLDTIME like ?";
                }
                else if (column == 2) {
                    sql = "select avg(SSVALUE2) from  signalrecord  where SLDTIME like ?";
                }
                // String.valueOf turns a null format into "null", so a day other than 1 or 2 looks
                // for SLDTIME starting with "null".
                rawQuery = writableDatabase.rawQuery(sql, new String[] { String.valueOf(format) + "%" });
                writableDatabase.setTransactionSuccessful();
                if (rawQuery.getCount() != 0) {
                    rawQuery.moveToFirst();
                    // avg yields a real, and getInt keeps only its integer part, so -85.7 is read
                    // as -85.
                    result = rawQuery.getInt(0);
                }
                else {
                	SignalGuardUtils.writeLog(SignalTrendFragment.this.rootView.getContext(), "cursor = 0");
                }
            }
            catch (Exception e) {
                Log.e("SearchPhoto Exception", e.getMessage());
                e.printStackTrace();
            }
            }
            catch (Throwable e) {
                // any other failure is ignored; the cursor and transaction are still closed below
            }
            if (rawQuery != null) {
                rawQuery.close();
            }
            writableDatabase.endTransaction();
            writableDatabase.close();
            return result;
        }
    }

    /**
     * Counts mode 1 logrecord rows from yesterday (day 1) or today (day 2) whose slog contains a
     * string resource. getResources needs an attached fragment; if it is detached, the exception
     * is caught and the count stays 0.
     */
    private int countLogsByKeyword(int day) {
        final DatabaseHelper helper = DatabaseHelper.getInstance(this.rootView.getContext());
        final Date date = new Date();
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        Cursor rawQuery = null;
        int count = 0;
        synchronized (helper) {
            if (!writableDatabase.isOpen()) {
                writableDatabase = helper.getWritableDatabase();
            }
            writableDatabase.beginTransaction();
            try {
            	String format = null;
            	int days;
                if (day == 1) {
                    days = 1;
                    final Date yesterday = new Date(date.getTime() - (long)(days * 24 * 60 * 60 * 1000));
                    format = new SimpleDateFormat("yyyy-MM-dd").format(yesterday);
                }
                else if (day == 2) {
                    format = new SimpleDateFormat("yyyy-MM-dd").format(date);
                }
                // Here the transaction is marked successful before the query runs. The other query
                // methods mark it after.
                writableDatabase.setTransactionSuccessful();
                // Both patterns are bound arguments wrapped in %, so the date and the keyword may
                // sit anywhere in sdate and slog. A % or _ inside the keyword still acts as a LIKE
                // wildcard.
                rawQuery = writableDatabase.rawQuery("select * from  logrecord  where mode=1 and sdate like ? and slog like ?", new String[] { "%" + format + "%", "%" + getResources().getString(R.string.trend_keyword) + "%" });
                count=rawQuery.getCount();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (Throwable e) {
                // any other failure is ignored; the cursor and transaction are still closed below
            }
            if (rawQuery != null) {
                rawQuery.close();
            }
            writableDatabase.endTransaction();
            writableDatabase.close();
            return count;
        }
    }

    /**
     * The task first runs after 1 ms, then every 300 ms on the Timer's own thread. Each call makes
     * a new Timer, so a second call without onPause in between would leave the earlier one running
     * without a reference.
     */
    private void startLoadingIconTimer() {
        this.loadingIconTimer = new Timer();
        this.loadingIconTask = new SignalIconTimerTask(this);
        this.loadingIconTimer.schedule(this.loadingIconTask, 1L, 300L);
    }
 
    /**
     * Only binds views and listeners; data loading starts in onResume().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment manager adds the returned view to container
    	// itself.
    	rootView = inflater.inflate(R.layout.fragment_signal_trend, container, false);
    	this.currentValue1 = (TextView) rootView.findViewById(R.id.currentValue1);
    	this.previousValue1 = (TextView) rootView.findViewById(R.id.previousValue1);
    	this.currentValue2 = (TextView) rootView.findViewById(R.id.currentValue2);
    	this.previousValue2 = (TextView) rootView.findViewById(R.id.previousValue2);
    	this.currentValue3 = (TextView) rootView.findViewById(R.id.currentValue3);
    	this.previousValue3 = (TextView) rootView.findViewById(R.id.previousValue3);
    	this.emptyHintText = (TextView) rootView.findViewById(R.id.textView_list_empty);
    	this.yUnitText = (TextView) rootView.findViewById(R.id.textView_y_unit);
    	this.lineChart = (LineChart)rootView.findViewById(R.id.linechart);
    	this.chartContainer = (RelativeLayout)rootView.findViewById(R.id.RL_quxiangtu);
    	this.trendArrow1 = (ImageView) rootView.findViewById(R.id.image_arrow1);
    	this.trendArrow2 = (ImageView) rootView.findViewById(R.id.image_arrow2);
    	this.trendArrow3 = (ImageView) rootView.findViewById(R.id.image_arrow3);
    	this.loadingIcon = (ImageView)rootView.findViewById(R.id.loadingIcon);
    	this.rangeGroup = (RadioGroup)rootView.findViewById(R.id.rangeGroup);
    	this.halfHourRadio = (RadioButton)rootView.findViewById(R.id.radioRange1);
    	this.hourRadio = (RadioButton)rootView.findViewById(R.id.radioRange2);
    	this.threeHourRadio = (RadioButton)rootView.findViewById(R.id.radioRange3);
    	this.todayRadio = (RadioButton)rootView.findViewById(R.id.radioRange4);
    	this.button2g = (Button)rootView.findViewById(R.id.yValue1);
    	this.button3g = (Button)rootView.findViewById(R.id.yValue2);
    	this.button4g = (Button)rootView.findViewById(R.id.yValue3);
    	this.config = new SignalGuardUtils();
    	this.bannerContainer = (LinearLayout)rootView.findViewById(R.id.banner_container);
    	SignalGuardUtils.scaleTextSizes(this.rootView.getContext(), this.bannerContainer);
    	
    	// halfHourRadio selects time range 0. The other three range buttons only open the confirm
    	// dialog and leave timeRange unchanged.
    	this.halfHourRadio.setOnClickListener(new HalfHourRangeClickListener(this));
       	this.hourRadio.setOnClickListener(new HourRangeClickListener(this));
       	this.threeHourRadio.setOnClickListener(new ThreeHourRangeClickListener(this));
       	this.todayRadio.setOnClickListener(new TodayRangeClickListener(this));
    	this.button2g.setOnClickListener(new TwoGClickListener(this));
    	this.button3g.setOnClickListener(new ThreeGClickListener(this));
    	this.button4g.setOnClickListener(new FourGClickListener(this));
    	
    	return rootView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   }
    
    @Override
    public void onStart() {
        super.onStart();
   }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// loadGeneration throws on a malformed saved record. Nothing here catches it, so the
    	// exception leaves onResume.
    	networkGeneration = loadGeneration(rootView.getContext());
    	// A 0 means no saved record. 2 is used instead, so the label reads "2G(DBM)" and
    	// queryRecords filters on the 2G labels.
    	if (networkGeneration == 0) {
    		networkGeneration=2;
    	}
    	yUnitText.setText(networkGeneration+"G(DBM)");
    	
    	// Loading state: drawChart hides the icon and shows the chart only when a query returns
    	// points.
    	loadingIcon.setVisibility(View.VISIBLE);
    	lineChart.setVisibility(View.INVISIBLE);
    	emptyHintText.setVisibility(View.INVISIBLE);
    	
    	 startLoadingIconTimer();
    	 // setChecked does not fire the OnClickListener, so timeRange keeps its value from before
    	 // the pause even though the half-hour button shows as checked.
    	 halfHourRadio.setChecked(true);
     	 // Starts the refresh loop; onPause() ends it by removing this same runnable.
     	 handler.post(refreshRunnable);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	handler.removeCallbacks(refreshRunnable);
    	// onResume starts a new timer
    	loadingIconTimer.cancel();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    /**
     * Called from ChartRefreshRunnable on the handler's thread. Each call makes 6 to 10 database
     * queries: averageSignal needs one to three per day, and each count method needs two.
     */
    final void updateTrendViews() {
    	int previous;
    	// For all three figure pairs, day 1 is yesterday and day 2 is today.
    	previous = this.averageSignal(1);
    	int current = averageSignal(2);
    	this.currentValue1.setText(String.valueOf(current));
    	this.previousValue1.setText(String.valueOf(previous));
    	trendArrow1.setVisibility(View.VISIBLE);
		// Example: today -90 and yesterday -85 give -5, so round_arrow_up shows. Equal values hide
		// the arrow. The arrow is made visible first, so an earlier equal result does not keep it
		// hidden.
		if (current - previous < 0) {
			trendArrow1.setImageResource(R.drawable.round_arrow_up);
		} else if (current - previous > 0) {
			trendArrow1.setImageResource(R.drawable.round_arrow_down);
		} else if (current - previous == 0) {
			trendArrow1.setVisibility(View.INVISIBLE);
		}
		
		
		// Same rule with the images reversed. Fewer mode 2 or 4 rows today than yesterday shows
		// arrow_red_down, and more shows arrow_green_up.
		previous = this.countRecentLogs(1);
    	current = this.countRecentLogs(2);
        this.currentValue2.setText(String.valueOf(current));
    	this.previousValue2.setText(String.valueOf(previous));
    	trendArrow2.setVisibility(View.VISIBLE);
		if (current - previous < 0) {
			trendArrow2.setImageResource(R.drawable.arrow_red_down);
		} else if (current - previous > 0) {
			trendArrow2.setImageResource(R.drawable.arrow_green_up);
		} else if (current - previous == 0) {
			trendArrow2.setVisibility(View.INVISIBLE);
		}
		
		// Uses the first figure's images: a lower keyword count today shows round_arrow_up. If the
		// fragment is detached, both counts come back 0 and the arrow hides.
		previous = countLogsByKeyword(1);
    	current = countLogsByKeyword(2);
        this.currentValue3.setText(String.valueOf(current));
    	this.previousValue3.setText(String.valueOf(previous));
    	trendArrow3.setVisibility(View.VISIBLE);
		if (current - previous < 0) {
			trendArrow3.setImageResource(R.drawable.round_arrow_up);
		} else if (current - previous > 0) {
			trendArrow3.setImageResource(R.drawable.round_arrow_down);
		} else if (current - previous == 0) {
			trendArrow3.setVisibility(View.INVISIBLE);
		}
    }
    
}
