/*
 * Draws a larger widget variant. It shows mobile signal, counts of logrecord rows split by mode, a
 * cell count, and the connected Wi‑Fi SSID, RSSI and link speed with a level icon. UPDATE_ALL
 * broadcasts reach onReceive, which stores the extras and has updateWidgets redraw every id in the
 * static set through updateWidget. Taps return through buildActionIntent's broadcasts and open
 * screens or the uninstall flow. The id set is static, while the message strings and their
 * last-drawn copies are instance fields, so the change test only compares against what this
 * receiver instance last drew.
 */
package com.selsalor.signalguard;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.selsalor.utils.db.DatabaseHelper;
import com.selsalor.utils.config.SignalGuardUtils;

public class duoGuardAppWidgetProvider extends AppWidgetProvider {
	private final String updateAction = "com.selsalor.signalguard.UPDATE_ALL";
	private static Set<Integer> widgetIds = new HashSet<Integer>();
	/**
	 * Instance fields: a new instance starts with signalMsg null and lastSignalMsg "", so its
	 * first pass always enters the cellular block.
	 */
	private String signalMsg = null;
	private String lastSignalMsg = "";
	private String netData = null;
	private String lastNetData = null;
	SignalGuardUtils config = new SignalGuardUtils();
	// 0: open, 1: WEP, 2: PSK, 3: EAP
	private static int getSecurityType(ScanResult result) {
		// WEP is tested before PSK and EAP, so a string naming several returns the first match.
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
	 * The view id travels in the 'custom:' data, which also keeps the three request-code-0
	 * PendingIntents distinct, since Intent equality includes data.
	 */
	private PendingIntent buildActionIntent(Context context, int viewId) {
		Intent intent = new Intent();
		intent.setClass(context, duoGuardAppWidgetProvider.class);
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		intent.setData(Uri.parse("custom:" + viewId));
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}
	
	private void reset() {
	}

	// widget 显示信息
	private void updateWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId) {
		
		
		// Rebuilt from the layout on every call and sent whole by updateAppWidget at the end.
		final RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.signalappwidget_layout);

		// redraw the signal part only when new data has arrived
		if (lastSignalMsg != signalMsg || lastNetData != netData) {
			// Null or empty strings lead to the no_signal text in the five cellular views, and the
			// row and cell counts are skipped.
			if (signalMsg != null && !"".equals(signalMsg) && netData != null && !"".equals(netData)) {
				String operatorName = null;
				String phoneTypeName = null;
				String networkTypeName = null;
				String serviceStateText = null;
				String isENB = "false";
				// The "~" fields are operatorName, phoneTypeName, networkTypeName and serviceStateText;
				// absent ones stay null.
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
				// At least four '&' fields are required, and all three dBm fields must parse as
				// integers, or the reads and parseInt calls below throw.
				String[] signalArray = signalMsg.split("&");
				String isGsmText = "";
				String signalDbm = "currentDbm";
				String neighboringOneDbm = "";
				String neighboringTwoDbm = "";

				// Only the exact type text 'LTE (4G)' chooses the LTE branch.
				if ("LTE (4G)".equals(networkTypeName)) {
					isENB = "true";
				}

				isGsmText = signalArray[0];
				signalDbm = signalArray[1];
				neighboringOneDbm = signalArray[2];
				neighboringTwoDbm = signalArray[3];

				boolean isGsm = Boolean.valueOf(isGsmText);
				int dbm = Integer.parseInt(signalDbm);
				int neighboringOneInt;
				int neighboringTwoInt;
				neighboringOneInt = Integer.parseInt(neighboringOneDbm);
				neighboringTwoInt = Integer.parseInt(neighboringTwoDbm);

				// LTE: serving cell on the LTE icon scale, first neighbour on the other scale in
				// the second slot. Example: '-110' becomes 110, in the 106–112 band, giving the
				// medium icon.
				if ("true".equals(isENB)) {

					views.setInt(R.id.signal_neighbor2_0, "setVisibility", 0);
					views.setInt(R.id.widget21_neighbor2_0, "setVisibility", 0);

					setSignalIcon(context, views, true, Math.abs(dbm),
							R.id.signal_icon_0);
					setSignalIcon(context, views, false,
							Math.abs(neighboringOneInt),
							R.id.signal_neighbor2_0);

					views.setTextViewText(R.id.widget21_dbm_0, signalDbm
							+ "dbm"
							+ config.signalLevelText(context, true, Math.abs(dbm)));

					views.setTextViewText(R.id.widget21_neighbor2_0,
							neighboringOneDbm + "dbm"
									+ config.signalLevelText(context, true,
											Math.abs(neighboringOneInt)));

				} else if (isGsm) {
					// GSM: neighbour views are made INVISIBLE, keeping their space, and only the
					// serving cell is drawn.
					views.setInt(R.id.signal_neighbor2_0, "setVisibility", 4);// android:visibility="invisible"
					views.setInt(R.id.widget21_neighbor2_0, "setVisibility", 4);// android:visibility="invisible"

					setSignalIcon(context, views, false, Math.abs(dbm),
							R.id.signal_icon_0);

					views.setTextViewText(R.id.widget21_dbm_0,
							signalDbm + "dbm"
									+ config.signalLevelText(context, false, Math.abs(dbm)));
				} else {
					// Other networks: the two neighbour values take both slots and the serving dBm
					// is not shown.
					views.setInt(R.id.signal_neighbor2_0, "setVisibility", 0);
					views.setInt(R.id.widget21_neighbor2_0, "setVisibility", 0);

					setSignalIcon(context, views, false,
							Math.abs(neighboringOneInt), R.id.signal_icon_0);
					setSignalIcon(context, views, false,
							Math.abs(neighboringTwoInt),
							R.id.signal_neighbor2_0);

					views.setTextViewText(R.id.widget21_dbm_0, neighboringOneDbm
							+ "dbm"
							+ config.signalLevelText(context, false, Math.abs(neighboringOneInt)));
					views.setTextViewText(R.id.widget21_neighbor2_0,
							neighboringTwoDbm + "dbm"
									+ config.signalLevelText(context, false, Math.abs(neighboringTwoInt)));
				}

				// Fields that netData lacked stay null and show as empty text.
				views.setTextViewText(R.id.widget21_mnc_0, operatorName);
				views.setTextViewText(R.id.widget21_mcc_0, phoneTypeName);
				views.setTextViewText(R.id.widget21_neight_0, networkTypeName);

				// Row counts are read only on this valid-data path.
				Cursor cursor = null;
				DatabaseHelper databaseHelper = DatabaseHelper
						.getInstance(context);
				SQLiteDatabase db = databaseHelper.getWritableDatabase();
				// The helper is the lock. db is closed in the finally block, so the isOpen check
				// inside the lock asks the helper again if the handle comes back closed.
				synchronized (databaseHelper) {
					if (!db.isOpen()) {
						db = databaseHelper.getWritableDatabase();
					}
					// The transaction is marked successful only after both counts are set. On an
					// exception the trace is printed, and any count not yet set keeps what the
					// layout gives.
					db.beginTransaction();
					
					try {
						// In SQL, rows whose mode is NULL match neither this query nor the next.
						// Example: three rows with mode '2' and one with mode '1' show 3 and 1.
						cursor = db.rawQuery(
								"select * from logrecord where mode!='1'", null);
						int count = cursor.getCount();
						views.setTextViewText(R.id.non_abnormal_icon_number_0,
								String.valueOf(count));
						// Closed here because the variable is reused; the finally block closes
						// only the second cursor.
						cursor.close();
						cursor = db.rawQuery(
								"select * from logrecord where mode='1'", null);
						count = cursor.getCount();
						views.setTextViewText(R.id.abnormal_icon_number_0,
								String.valueOf(count));
						db.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null) {
							cursor.close();
						}
						db.endTransaction();
						db.close();
					}
				}

				// Cell count from getCellCount, shown as decimal text.
				views.setTextViewText(R.id.signal_event_icon_number_0,
						String.valueOf(config.getCellCount(context)));
			} else {
				String noSignalText = context.getResources()
						.getString(R.string.no_signal);

				views.setTextViewText(R.id.widget21_mnc_0, noSignalText);
				views.setTextViewText(R.id.widget21_mcc_0, noSignalText);
				views.setTextViewText(R.id.widget21_neight_0,
						noSignalText);

				views.setTextViewText(R.id.widget21_dbm_0, noSignalText);
				views.setTextViewText(R.id.widget21_neighbor2_0,
						noSignalText);
			}
		}

		// 获取wifi 信号和连接状态
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		boolean wifiEnabled = wifiManager.isWifiEnabled();
		if (wifiEnabled) {
			// getSSID wraps a UTF-8 name in double quotes, and the quotes are shown as returned.
			String ssid = wifiManager.getConnectionInfo().getSSID();
			views.setTextViewText(R.id.ssid_0, String.valueOf(ssid));
			views.setTextViewText(R.id.signal_strength_0,
					String.valueOf(wifiManager.getConnectionInfo().getRssi()));
			// Link speed in Mbps followed by the unit text, e.g. 72 shows as '72 Mbps'.
			views.setTextViewText(R.id.speed_0,
					String.valueOf(wifiManager.getConnectionInfo().getLinkSpeed()) + " " + WifiInfo.LINK_SPEED_UNITS);

			// 显示信号强度
			wifiManager.startScan();
			// startScan only asks for a scan; these are the results already held, so the count may
			// come from an earlier scan.
			List<ScanResult> scanResult = wifiManager.getScanResults();
			views.setTextViewText(R.id.wifi_scanresult_number_0,
					String.valueOf(scanResult.size()));
			boolean encrypted = false;
			// 获取加密方式
			final String bssid = wifiManager.getConnectionInfo().getBSSID();
			// With no connection the BSSID is null and nothing matches, so the unlocked icon is
			// used.
			for (ScanResult result : scanResult) {
				if (result.BSSID.equals(bssid)) {
					final int securityType = getSecurityType(result);
					encrypted = (securityType != 0);
				}
			}
			// Levels 0 to 4 pick a plain or lock icon; any other level sets none.
			switch (config.computeSignalLevel(wifiManager.getConnectionInfo().getRssi(), 4)) {
			case 0:
				if (encrypted) {
					views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.widget_strength_icon_1_para);
				} else {
					views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.widget_strength_icon_2_para);
				}
				break;
			case 1:
				if (encrypted) {
					views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.widget_strength_icon_3_para);
				} else {
					views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.widget_strength_icon_4_para);
				}
				break;
			case 2:
				if (encrypted) {
					views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.widget_strength_icon_5_para);
				} else {
					views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.widget_strength_icon_6_para);
				}
				break;
			case 3:
				if (encrypted) {
					views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.widget_strength_icon_7_para);
				} else {
					views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.widget_strength_icon_8_para);
				}
				break;
			case 4:
				if (encrypted) {
					views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.widget_strength_icon_9_para);
				} else {
					views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.widget_strength_icon_10_para);
				}
				break;
			default:
				break;
			}
		} else {
			// Wi‑Fi off: empty texts, count 0 and the unlocked top-level icon.
			views.setTextViewText(R.id.ssid_0, "");
			views.setTextViewText(R.id.signal_strength_0, "");
			views.setTextViewText(R.id.speed_0, "");
			views.setTextViewText(R.id.wifi_scanresult_number_0, String.valueOf(0));
			views.setImageViewResource(R.id.wifi_signal_icon_0, R.drawable.widget_strength_icon_10_para);
		}

		// Set on each call because each new RemoteViews starts without click intents.
		views.setOnClickPendingIntent(R.id.signal_strength_icon_0, buildActionIntent(context, R.id.signal_strength_icon_0));
		views.setOnClickPendingIntent(R.id.uninstall_icon_0, buildActionIntent(context, R.id.uninstall_icon_0));
		views.setOnClickPendingIntent(R.id.wifi_explore_icon_0, buildActionIntent(context, R.id.wifi_explore_icon_0));
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Redraws every id in the set and then stores the drawn strings, so the next pass only redraws
	 * the cellular part for newer data.
	 */
	private void updateWidgets(Context context,
			AppWidgetManager appWidgetManager, Set<Integer> widgetIds) {
		// Refilled from AppWidgetManager when it lacks ids, as after a process restart.
		if (widgetIds.size() < appWidgetManager.getAppWidgetIds(new ComponentName(context,
				duoGuardAppWidgetProvider.class)).length) {
			final AppWidgetManager manager = AppWidgetManager.getInstance(context);
			int[] ids = manager.getAppWidgetIds(new ComponentName(context,
					duoGuardAppWidgetProvider.class));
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
	 * Absolute-dBm icon bands. LTE: above 120 no signal, 113–120 weak, 106–112 medium, 97–105
	 * smooth, 89–96 smooth1, 88 or below smooth2. Otherwise: 120, 1 and 104–113 no signal, 94–103
	 * weak, 84–93 medium, 74–83 smooth, 64–73 smooth1, 63 or below smooth2; 114–119 and above 120
	 * set no image.
	 */
	private void setSignalIcon(Context context, RemoteViews views,
			boolean isENB, int dbm, int signalId) {
		if (isENB) {
			if (dbm > 120) {
				views.setImageViewResource(signalId,
						R.drawable.sg_4g_no_signal_icon);
			} else if (dbm <= 120 && dbm > 112) {
				views.setImageViewResource(signalId,
						R.drawable.sg_4g_weak_signal_icon);
			} else if (dbm <= 112 && dbm > 105) {
				views.setImageViewResource(signalId,
						R.drawable.sg_4g_midium_signal_icon);
			} else if (dbm <= 105 && dbm > 96) {
				views.setImageViewResource(signalId,
						R.drawable.sg_4g_smooth_signal_icon);
			} else if (dbm <= 96 && dbm > 88) {
				views.setImageViewResource(signalId,
						R.drawable.sg_4g_smooth1_signal_icon);
			} else if (dbm <= 88) {
				views.setImageViewResource(signalId,
						R.drawable.sg_4g_smooth2_signal_icon);
			}
		} else {
			if ((dbm == 120) || (dbm == 1)) {
				views.setImageViewResource(signalId,
						R.drawable.sg_4g_no_signal_icon);
			} else if (dbm <= 113 && dbm > 103) {
				views.setImageViewResource(signalId,
						R.drawable.sg_4g_no_signal_icon);
			} else if (dbm <= 103 && dbm > 93) {
				views.setImageViewResource(signalId,
						R.drawable.sg_4g_weak_signal_icon);
			} else if (dbm <= 93 && dbm > 83) {
				views.setImageViewResource(signalId,
						R.drawable.sg_4g_midium_signal_icon);
			} else if (dbm <= 83 && dbm > 73) {
				views.setImageViewResource(signalId,
						R.drawable.sg_4g_smooth_signal_icon);
			} else if (dbm <= 73 && dbm > 63) {
				views.setImageViewResource(signalId,
						R.drawable.sg_4g_smooth1_signal_icon);
			} else if (dbm <= 63) {
				views.setImageViewResource(signalId,
						R.drawable.sg_4g_smooth2_signal_icon);
			}
		}
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId, Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Missing extras are null, and updateWidget treats them as no signal.
		if (updateAction.equals(intent.getAction())) {
			signalMsg = intent.getStringExtra("SsignalMsg");
			netData = intent.getStringExtra("sMsgNetData");
			final AppWidgetManager manager = AppWidgetManager.getInstance(context);
			updateWidgets(context, manager, widgetIds);
		} else {
			// Tap broadcasts carry this category; the 'custom:' data is parsed back to the view
			// id, and an unknown id does nothing.
			if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
				String s = intent.getData().getSchemeSpecificPart();
				int id = Integer.parseInt(s);
				if (id == R.id.signal_strength_icon_0) {
					Intent  intent1 = new Intent();
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    intent1.setClass(context,MainActivity.class);
				    context.startActivity(intent1);
				} else if (id == R.id.uninstall_icon_0) {
					// BaseS_activity opens while isOtherFcReached is false; otherwise
					// startUninstall runs.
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
					intent1.setClass(context,
							wifi_list_activity.class);
					context.startActivity(intent1);
				}
			}
		}
		// The base class routes the standard widget broadcasts to the lifecycle methods below.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Only stores the ids; drawing waits for the next UPDATE_ALL broadcast.
		for (int i : appWidgetIds) {
			widgetIds.add(i);
		}
		reset();
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int i : appWidgetIds) {
			widgetIds.remove(i);
		}
		reset();
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		// Starts SSService unless isServiceRunning reports it by name.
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
