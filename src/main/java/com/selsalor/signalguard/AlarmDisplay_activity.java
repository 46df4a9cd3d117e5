/*
 * Shows an alarm screen that listens for signal-strength and service-state changes for as long as
 * it exists. onCreate configures file logging, registers an AlarmSignalListener built with this
 * activity, and wires the close button. onDestroy unregisters that same listener so the telephony
 * service stops calling it.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.appender.FileAppender;
import com.google.code.microlog4android.config.PropertyConfigurator;

public class AlarmDisplay_activity extends Activity {
	// 日志
	private final static Logger logger = LoggerFactory
			.getLogger(AlarmDisplay_activity.class);

	int signalBand = 0;
	Button closeButton;
	
	AlarmSignalListener signalListener;
	TelephonyManager tm;
	int serviceState;
	String valuesText=null;
	String dbmText=null;
	String bandText=null;
	String statusText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmdisplay);		
		 //Log
        PropertyConfigurator.getConfigurator(this).configure(); 
		// Takes the logger's appender at index 1 and casts it to FileAppender, so the
		// configuration loaded just above must place a file appender at that position.
		// setAppend(true) keeps the earlier contents of the log file instead of overwriting them.
		FileAppender fileAppender = (FileAppender)logger.getAppender(1);
		fileAppender.setAppend(true);
		
		//注册电话状态监听器
		signalListener=new AlarmSignalListener(this);
    	tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); // 获取电话通讯服务
        // 设置监听被侦听事件的状态
        tm.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
		
        closeButton=(Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new AlarmDisplayCloseOnClick(this));		
	}
	@Override
	protected void onDestroy(){
		// Must pass the same listener instance that onCreate registered for LISTEN_NONE to remove
		// it.
		tm.listen(signalListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
	@Override
    public void onPause()
	{
		super.onPause();
    }
	@Override
    public void onResume()
	{
		super.onResume();
		
	}
}
