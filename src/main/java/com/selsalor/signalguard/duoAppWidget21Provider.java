/*
 * Draws a home-screen widget that shows mobile signal (serving and neighbouring cells, operator,
 * phone and network type) and Wi‑Fi state, and turns taps on its icons into app screens. New data
 * arrives in UPDATE_ALL broadcasts. onReceive stores the two extras in static fields, and
 * updateWidgets redraws every known widget id through updateWidget. It then records the strings
 * just drawn, so later passes can skip the cellular part when nothing new came. The widget id set
 * and all message strings are static, so every receiver instance in the process shares them. Taps
 * come back as broadcasts built by buildActionIntent and are decoded in onReceive, and onEnabled
 * starts SSService when it is not already running.
 */
package com.selsalor.signalguard;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.selsalor.utils.config.SignalGuardUtils;

public class duoAppWidget21Provider extends AppWidgetProvider {
	/**
	 * Action of the broadcast that carries new signal and network strings; broadcasts with any
	 * other action go to tap handling and then to the base class.
	 */
	private final String updateAction = "com.selsalor.signalguard.UPDATE_ALL";
	/**
	 * Static so every receiver instance shares the known widget ids. onUpdate adds ids, onDeleted
	 * removes them, and updateWidgets refills the set from AppWidgetManager when it lacks some.
	 */
	private static Set<Integer> widgetIds = new HashSet<Integer>();
	/**
	 * Latest '&'-separated signal string from the SsignalMsg extra: GSM flag, serving dBm, then
	 * two neighbour dBm values; it stays null until the first UPDATE_ALL.
	 */
	private static String signalMsg = null;
    /**
     * Strings last drawn; the "" start differs from the null signalMsg, so the first pass always
     * enters the cellular block and shows the no-signal texts.
     */
    private static String lastSignalMsg = "";
    /**
     * Latest '~'-separated network string from the sMsgNetData extra, split field by field in
     * updateWidget.
     */
    private static String netData = null;
    private static String lastNetData = null;
    SignalGuardUtils config = new SignalGuardUtils();
    // 0: open, 1: WEP, 2: PSK, 3: EAP
    private static int getSecurityType(ScanResult result) {
    	// The checks run in this order, so a capabilities string naming both WEP and PSK yields 1.
    	if (result.capabilities.contains("WEP")) {
    	return 1;
    	} else if (result.capabilities.contains("PSK")) {
    	return 2;
    	} else if (result.capabilities.contains("EAP")) {
    	return 3;
    	}
    	return 0;
    	}
    
	/**
	 * Intent equality includes the data URI, so the 'custom:<viewId>' data keeps the three
	 * PendingIntents apart even though all use request code 0. onReceive parses the id back from
	 * the scheme-specific part, and the ALTERNATIVE category is the marker it tests.
	 */
	private PendingIntent buildActionIntent(Context context, int viewId) {
		Intent intent = new Intent();
		intent.setClass(context, duoAppWidget21Provider.class);
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		intent.setData(Uri.parse("custom:" + viewId));
		return PendingIntent.getBroadcast(context, 0, intent, 0 );
	}
	
    private void reset() {
    }
    
    // widget 显示信息
    private void updateWidget(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId) {
            // A fresh RemoteViews built from the layout on every call; updateAppWidget at the end
            // hands the whole set to the widget.
            final RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.signalappwidget21_layout);
            
            // redraw the signal part only when new data has arrived
            if (lastSignalMsg != signalMsg || lastNetData != netData) {
            	// Both strings must be non-null and non-empty; otherwise the five text views get
            	// the no_signal string.
            	if (signalMsg != null && !"" .equals(signalMsg) && netData != null && !"" .equals(netData)) {
                 	String operatorName = null;
            		String phoneTypeName = null;
            		String networkTypeName = null;
            		String serviceStateText = null;
            		String isENB = "false";
            		// netData fields, split on "~", are operatorName, phoneTypeName, networkTypeName and
            		// serviceStateText in that order. Missing trailing fields stay null.
            		String[] netArray = netData.split("~");
            		if (netArray.length >= 1) {
            			operatorName = netArray[0];
            		}
            		if (netArray.length >= 2) {
            			phoneTypeName = netArray[1];
            		}
            		if (netArray.length >= 3) {
            			networkTypeName = netArray[2];
            		}
            		if (netArray.length >= 4) {
            			serviceStateText = netArray[3];
            		}
            		// signalMsg needs at least four '&' fields: fewer throw
            		// ArrayIndexOutOfBoundsException at the reads below, and a non-integer dBm
            		// field throws NumberFormatException from parseInt.
            		String[] signalArray = signalMsg.split("&");
            		String isGsmText = "";
            		String signalDbm = "currentDbm";
            		String neighboringOneDbm = "";
            		String neighboringTwoDbm = "";
                    
                    // Only the exact text 'LTE (4G)' selects the LTE branch; any other network
                    // type falls back to the GSM flag.
                    if ("LTE (4G)".equals(networkTypeName)) {
                    	isENB = "true";
                    }
                 	
        			isGsmText = signalArray[0];
        			signalDbm = signalArray[1];
        			neighboringOneDbm = signalArray[2];
        			neighboringTwoDbm = signalArray[3];
         
        		// Boolean.valueOf is true only for 'true' in any letter case; anything else,
        		// including an empty field, is false.
        		boolean isGsm = Boolean.valueOf(isGsmText);
        		int dbm = Integer.parseInt(signalDbm);
        		int neighboringOneInt;
        		int neighboringTwoInt;
        		neighboringOneInt = Integer.parseInt(neighboringOneDbm);
        		neighboringTwoInt = Integer.parseInt(neighboringTwoDbm);
 
        		// LTE: the serving cell is drawn on the LTE icon scale and the first neighbour on
        		// the other scale in the second slot, while both texts ask for the LTE level text.
        		// Example: '-100' becomes 100, which falls in the 97–105 band and gives the smooth
        		// icon.
        		if ("true" .equals(isENB)) {
        			
        			views.setInt(R.id.signal_neighbor2_0, "setVisibility", 0);
        			views.setInt(R.id.widget21_neighbor2_0, "setVisibility", 0);
        			
        			setSignalIcon(context, views, true, Math.abs(dbm), R.id.signal_icon_0);
        			setSignalIcon(context, views, false, Math.abs(neighboringOneInt), R.id.signal_neighbor2_0);
        			
                    views.setTextViewText(R.id.widget21_dbm_0, signalDbm+"dbm"+
                    config.signalLevelText(context, true, Math.abs(dbm)));
        			views.setTextViewText(R.id.widget21_neighbor2_0, neighboringOneDbm+"dbm"+
        			config.signalLevelText(context, true, Math.abs(neighboringOneInt)));
        		} else if (isGsm){
        			// GSM: only the serving cell is drawn; INVISIBLE hides the neighbour icon and
        			// text but keeps their space in the layout.
        			views.setInt(R.id.signal_neighbor2_0, "setVisibility", 4);//android:visibility="invisible"
        			views.setInt(R.id.widget21_neighbor2_0, "setVisibility", 4);//android:visibility="invisible"
        			
        			setSignalIcon(context, views, false, Math.abs(dbm), R.id.signal_icon_0);
        			
                    views.setTextViewText(R.id.widget21_dbm_0, signalDbm+"dbm"+
                    		config.signalLevelText(context, false, Math.abs(dbm)));
        		} else {
        			// Neither LTE nor GSM: the serving dBm is not shown, and the two neighbour
        			// values fill the main and second slots instead.
        			views.setInt(R.id.signal_neighbor2_0, "setVisibility", 0);
        			views.setInt(R.id.widget21_neighbor2_0, "setVisibility", 0);
        			
        			setSignalIcon(context, views, false, Math.abs(neighboringOneInt), R.id.signal_icon_0);
        			setSignalIcon(context, views, false, Math.abs(neighboringTwoInt), R.id.signal_neighbor2_0);
                    
        			views.setTextViewText(R.id.widget21_dbm_0, neighboringOneDbm+"dbm"+
                    		config.signalLevelText(context, false,Math.abs(neighboringOneInt)));
        			views.setTextViewText(R.id.widget21_neighbor2_0, neighboringTwoDbm+"dbm"+
        					config.signalLevelText(context, false,Math.abs(neighboringTwoInt)));
        		}

                // Fields that netData lacked are null here, and setTextViewText shows them as
                // empty text.
                views.setTextViewText(R.id.widget21_mnc_0, operatorName);
                views.setTextViewText(R.id.widget21_mcc_0, phoneTypeName);
                views.setTextViewText(R.id.widget21_neight_0,networkTypeName);
            	} else {
        			String noSignalText = context.getResources().getString(R.string.no_signal);

                    views.setTextViewText(R.id.widget21_mnc_0, noSignalText);
                    views.setTextViewText(R.id.widget21_mcc_0, noSignalText);
                    views.setTextViewText(R.id.widget21_neight_0, noSignalText);
        			
        			views.setTextViewText(R.id.widget21_dbm_0, noSignalText);
        			views.setTextViewText(R.id.widget21_neighbor2_0, noSignalText);
            	}
            }

    		// The Wi‑Fi part runs on every call, whether or not the cellular block was redrawn.
    		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    		boolean wifiEnabled = wifiManager.isWifiEnabled();
    		
            if (wifiEnabled) {
            		// startScan only requests a scan; getScanResults returns the results the
            		// system already holds, so the count may come from an earlier scan.
            		wifiManager.startScan();
            		List<ScanResult> scanResult = wifiManager.getScanResults();
            		views.setTextViewText(R.id.wifi_scanresult_number_0, String.valueOf(scanResult.size()));
            		boolean encrypted = false;
            		
            		// When not connected the BSSID is null, no result matches, and the plain icon
            		// is kept; on a match, encrypted is true for WEP, PSK or EAP.
            		final String bssid = wifiManager.getConnectionInfo().getBSSID();
            		for (ScanResult result : scanResult) {
            		   if (result.BSSID.equals(bssid)) {
            		    final int securityType = getSecurityType(result);
            		     encrypted = (securityType != 0);
            		   }
            		 }
            		// Cases 0 to 4 each pick the plain or the lock icon for that level; any other
            		// level sets no icon.
            		switch (config.computeSignalLevel(wifiManager.getConnectionInfo().getRssi(), 4)) {
					case 0:
						if (encrypted) {
							views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.wifi_signal_0_lock_bf);
						} else {
							views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.wifi_signal_0_bf);
						}
						break;
					case 1:
						if (encrypted) {
							views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.wifi_signal_1_lock_bf);
						} else {
							views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.wifi_signal_1_bf);
						}
						break;
					case 2:
						if (encrypted) {
							views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.wifi_signal_2_lock_bf);
						} else {
							views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.wifi_signal_2_bf);
						}
						break;
					case 3:
						if (encrypted) {
							views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.wifi_signal_3_lock_bf);
						} else {
							views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.wifi_signal_3_bf);
						}
						break;
					case 4:
						if (encrypted) {
							views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.wifi_signal_4_lock_bf);
						} else {
							views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.wifi_signal_4_bf);
						}
						break;
					default:
						break;
					}
            } else {
            	// Wi‑Fi off: count 0 and the plain level-4 icon.
            	views.setTextViewText(R.id.wifi_scanresult_number_0, String.valueOf(0));
            	 views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.wifi_signal_4_bf);
            }
        
            // Click intents are set again on each update because the new RemoteViews carries none
            // of its own.
            views.setOnClickPendingIntent(R.id.signal_strength_icon_0, buildActionIntent(context, R.id.signal_strength_icon_0));
            views.setOnClickPendingIntent(R.id.uninstall_icon_0, buildActionIntent(context, R.id.uninstall_icon_0));
            views.setOnClickPendingIntent(R.id.wifi_explore_icon_0, buildActionIntent(context, R.id.wifi_explore_icon_0));
            appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Draws every id in the set, then stores the current strings as last drawn, so updateWidget's
     * change test only sees data that arrives after this pass.
     */
    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, Set<Integer> widgetIds) {
            // A set missing ids, as after a process restart, is refilled from the ids the system holds
            // for this provider.
            if (widgetIds.size() < appWidgetManager.getAppWidgetIds(new ComponentName(context, duoAppWidget21Provider.class)).length) {
                    final AppWidgetManager manager = AppWidgetManager.getInstance(context);
                    int[] ids = manager.getAppWidgetIds(new ComponentName(context, duoAppWidget21Provider.class));
                    for (int id : ids) {
                            widgetIds.add(id);
                    }
            }
            for (Integer widgetId : widgetIds) {
                    updateWidget(context, appWidgetManager, widgetId);
            }
            // Stored once every widget has drawn the data
            lastSignalMsg = signalMsg;
            lastNetData = netData;
    }
    
    /**
     * Chooses an icon from the absolute dBm. LTE scale: above 120 gives no signal, 113–120 weak,
     * 106–112 medium, 97–105 smooth, 89–96 smooth1, and 88 or below smooth2. Other scale: 120, 1
     * and 104–113 give no signal, 94–103 weak, 84–93 medium, 74–83 smooth, 64–73 smooth1, and 63
     * or below smooth2. Values 114–119 and those above 120 set no image. Example: '-85' on the
     * other scale gives 85, which is medium.
     */
    private void setSignalIcon(Context context, RemoteViews views, boolean isENB, int dbm, int signalId) {
    	if(isENB) {
			 if(dbm > 120) {
				 views.setImageViewResource(signalId, R.drawable.sg_4g_no_signal_icon);
			} else if (dbm <= 120 && dbm > 112) {
				 views.setImageViewResource(signalId, R.drawable.sg_4g_weak_signal_icon);
			} else if (dbm <= 112 && dbm > 105) {
				 views.setImageViewResource(signalId,  R.drawable.sg_4g_midium_signal_icon);
			} else if (dbm <= 105 && dbm > 96) {
				 views.setImageViewResource(signalId, R.drawable.sg_4g_smooth_signal_icon);
			} else if (dbm <= 96 && dbm > 88) {
				 views.setImageViewResource(signalId, R.drawable.sg_4g_smooth1_signal_icon);
			 } else if (dbm <= 88) {
				 views.setImageViewResource(signalId, R.drawable.sg_4g_smooth2_signal_icon);
			 } 
		} else {
			if ((dbm == 120) || (dbm == 1)) {
				views.setImageViewResource(signalId, R.drawable.sg_4g_no_signal_icon);
			} else if (dbm <= 113 && dbm > 103) {
				views.setImageViewResource(signalId, R.drawable.sg_4g_no_signal_icon);
			} else if (dbm <= 103 && dbm > 93){
				views.setImageViewResource(signalId,  R.drawable.sg_4g_weak_signal_icon);
			} else if (dbm <= 93 && dbm > 83){
				views.setImageViewResource(signalId,  R.drawable.sg_4g_midium_signal_icon);
			} else if (dbm <= 83 && dbm > 73){
				views.setImageViewResource(signalId,  R.drawable.sg_4g_smooth_signal_icon);
			} else if (dbm <= 73 && dbm > 63){
				views.setImageViewResource(signalId, R.drawable.sg_4g_smooth1_signal_icon);
			} else if (dbm <= 63){
				views.setImageViewResource(signalId, R.drawable.sg_4g_smooth2_signal_icon);
			}
		}
    }
    
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
                    Bundle newOptions) {
            super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
            // Missing extras come back as null, which updateWidget handles as no signal when it
            // redraws.
            if (updateAction.equals(intent.getAction())) {
            	signalMsg=intent.getStringExtra("SsignalMsg");
            	netData=intent.getStringExtra("sMsgNetData");
                    final AppWidgetManager manager = AppWidgetManager.getInstance(context);
                    updateWidgets(context, manager, widgetIds);
            } else {
                    // Tap broadcasts from buildActionIntent carry this category. An id that
                    // matches none of the three icons does nothing.
                    if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
                            String s = intent.getData().getSchemeSpecificPart();
            				int id = Integer.parseInt(s);
                            if (id == R.id.signal_strength_icon_0) {
                            		Intent  intent1 = new Intent();
                            		// NEW_TASK is needed to start an activity from a receiver's
                            		// context, which is not an activity.
                            		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    		    	intent1.setClass(context,MainActivity.class);
                    		    	context.startActivity(intent1);
                            } else if (id == R.id.uninstall_icon_0) {
                        		// Until the trial limit is reached the re-lock screen opens, after it
                        		// the uninstall screen.
                        		if(!config.isOtherFcReached(context)) {
                            		Intent intent1 = new Intent();
    								intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        			intent1.setClass(context, BaseS_activity.class);
                        			context.startActivity(intent1);
                        		} else {
                        			
                        			config.startUninstall(context);
                        		}
                            } else if (id == R.id.wifi_explore_icon_0) {
                            		Intent intent1 = new Intent();
    								intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    		    	intent1.setClass(context,wifi_list_activity.class);
                    		    	context.startActivity(intent1);
                            }
                    }
            }
            // The base class dispatches the standard widget broadcasts to onUpdate, onDeleted,
            // onEnabled and onDisabled, and does nothing with UPDATE_ALL or tap broadcasts.
            super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                    int[] appWidgetIds) {
            // Only records the ids; the widgets get no content until the next UPDATE_ALL
            // broadcast.
            for (int i : appWidgetIds) {
                    widgetIds.add(i);
            }
            reset();
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
            for (int i : appWidgetIds) {
                    // Keeps deleted ids out of later redraw passes.
                    widgetIds.remove(i);
            }
            reset();
            super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
    	// Starts SSService only when isServiceRunning, given its class name string, reports it as
    	// not running.
    	if(!SignalGuardUtils.isServiceRunning(context, "com.selsalor.signalguard.SSService")) {
    		context.startService(new Intent(context,SSService.class));  
    	}
            super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
            super.onDisabled(context);
    }

}
