package com.selsalor.signalguard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.y;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;
import com.selsalor.utils.config.SignalGuardUtils;

/**
 * The click positions 0-5 in the list handler must match the order in which adapter items are
 * added.
 */
public class ToolsFragment extends y {
	public void launchWifiList() {
		Intent openWifiListIntent = new Intent();
		openWifiListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		openWifiListIntent.setClass(b(),
				wifi_list_activity.class);
		a(openWifiListIntent);
	}
	

	public void openMarketPage() {
		Uri localUri = Uri.parse("market://details?id=com.selsalor.signalguardpro");// 购买Pro版
		Intent localIntent = new Intent("android.intent.action.VIEW",localUri);
		a(localIntent);
	}
	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.signal_tools_item, null);
	}

	/**
	 * Positions follow the add order: save_power, wifi_set, help_menu, usage_help_menu, active,
	 * tks.
	 */
	@Override
	public void a(ListView l, View v, int position, long id) {
		switch (position) {
		case 0:
			SignalGuardUtils.startSavePowerActivity(b());
			break;

		case 1:
			// WiFi设置
			WifiManager wifi = (WifiManager) b()
					.getSystemService(Context.WIFI_SERVICE);
			// 扫描WiFi，以刷新列表
			wifi.startScan();
			// The list screen opens only when WiFi is on. Otherwise a short toast shows wifi_warn
			// instead.
			if (!wifi.isWifiEnabled()) {
				String info = c().getString(R.string.wifi_warn);
				Toast.makeText(b()
						.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
			} else {
				launchWifiList();
			}
			break;
		case 2:
			// 程序问答
			{
				String helpUrl = a(R.string.help_menu)+"~index_help.html";
				SignalGuardUtils.startHelpActivity(b(), helpUrl);
			}
			break;
		case 3:
			// 使用帮助
			showInfoDialog();
			break;
		case 4:
			// 购买链接
			openMarketPage();
			break;
		case 5:
			// 特别鸣谢
			Intent SystemSettingIntent = new Intent();
			SystemSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SystemSettingIntent.setClass(b(),Tks_list_activity.class);
			a(SystemSettingIntent);
			break;
		}
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);

		// The add order below fixes the list positions used by the click handler, so change both
		// together.
		IconItemAdapter adapter = new IconItemAdapter(this, b());

		adapter.add(new IconItem(this, 
				c().getString(R.string.save_power),
				c().getIdentifier("signal_save64", "drawable",
						"com.selsalor.signalguard")));

		adapter.add(new IconItem(this, 
				c().getString(R.string.wifi_set),
				c().getIdentifier("wifi_save164", "drawable",
						"com.selsalor.signalguard")));

		adapter.add(new IconItem(this, 
				c().getString(R.string.help_menu),
				c().getIdentifier("soft_help64", "drawable",
						"com.selsalor.signalguard")));

		adapter.add(new IconItem(this, 
				c().getString(R.string.usage_help_menu),
				c().getIdentifier("help_soft64", "drawable",
						"com.selsalor.signalguard")));

		adapter.add(new IconItem(this, 
				c().getString(R.string.active),
				c().getIdentifier("active_soft64", "drawable",
						"com.selsalor.signalguard")));

		adapter.add(new IconItem(this, 
				c().getString(R.string.tks),
				c().getIdentifier("tks64", "drawable",
						"com.selsalor.signalguard")));

		a(adapter);
	}

	/**
	 * Usage help dialog with a single dismiss button and no other action.
	 */
	public void showInfoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(b());
		builder.setMessage(R.string.usage_help);
		builder.setTitle(R.string.usage_help_title);
		builder.setNegativeButton(R.string.perference_btn_dismiss,
				new DismissClickListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
