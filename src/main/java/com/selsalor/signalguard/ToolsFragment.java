/*
 * Shows the tools menu as a list of six icon rows and handles each tap by its position.
 * onActivityCreated adds the rows in a fixed order, and onListItemClick relies on that same order:
 * power saving, WiFi list, help page, usage dialog, market page, thanks list. Reordering the
 * adapter entries without changing the switch would send taps to the wrong action.
 */
package com.selsalor.signalguard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;
import com.selsalor.utils.config.SignalGuardUtils;

public class ToolsFragment extends ListFragment {
	/**
	 * Opens the WiFi list activity in a new task.
	 */
	public void launchWifiList() {
		Intent wifiListIntent = new Intent();
		wifiListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		wifiListIntent.setClass(getActivity(),
				wifi_list_activity.class);
		startActivity(wifiListIntent);
	}
	

	/**
	 * Opens the store details page for the Pro package with a VIEW intent on a market: URI.
	 */
	public void openMarketPage() {
		Uri uri = Uri.parse("market://details?id=com.selsalor.signalguardpro");// 购买Pro版
		Intent intent = new Intent("android.intent.action.VIEW",uri);
		startActivity(intent);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates signal_tools_item with no parent; ListFragment needs a custom layout like this
		// one to hold a ListView with the standard list id.
		return inflater.inflate(R.layout.signal_tools_item, null);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		switch (position) {
		case 0:
			SignalGuardUtils.startSavePowerActivity(getActivity());
			break;

		case 1:
			// WiFi设置
			WifiManager wifiManager = (WifiManager) getActivity()
					.getSystemService(Context.WIFI_SERVICE);
			// 扫描WiFi，以刷新列表
			wifiManager.startScan();
			// The scan starts before this check even when WiFi is off; with WiFi disabled the tap
			// only shows a short toast and the list is not opened.
			if (!wifiManager.isWifiEnabled()) {
				String message = getResources().getString(R.string.wifi_warn);
				Toast.makeText(getActivity()
						.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			} else {
				launchWifiList();
			}
			break;
		case 2:
			// 程序问答
			{
				// The help page address is the help menu string with "~index_help.html" appended.
				String helpUrl = getString(R.string.help_menu)+"~index_help.html";
				SignalGuardUtils.startHelpActivity(getActivity(), helpUrl);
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
			Intent thanksIntent = new Intent();
			thanksIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			thanksIntent.setClass(getActivity(),Tks_list_activity.class);
			startActivity(thanksIntent);
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Icons are looked up by name with getIdentifier in the com.selsalor.signalguard package;
		// a name that is not found gives 0, and the row then shows no image.
		IconItemAdapter adapter = new IconItemAdapter(this, getActivity());

		adapter.add(new IconItem(this, 
				getResources().getString(R.string.save_power),
				getResources().getIdentifier("signal_save64", "drawable",
						"com.selsalor.signalguard")));

		adapter.add(new IconItem(this, 
				getResources().getString(R.string.wifi_set),
				getResources().getIdentifier("wifi_save164", "drawable",
						"com.selsalor.signalguard")));

		adapter.add(new IconItem(this, 
				getResources().getString(R.string.help_menu),
				getResources().getIdentifier("soft_help64", "drawable",
						"com.selsalor.signalguard")));

		adapter.add(new IconItem(this, 
				getResources().getString(R.string.usage_help_menu),
				getResources().getIdentifier("help_soft64", "drawable",
						"com.selsalor.signalguard")));

		adapter.add(new IconItem(this, 
				getResources().getString(R.string.active),
				getResources().getIdentifier("active_soft64", "drawable",
						"com.selsalor.signalguard")));

		adapter.add(new IconItem(this, 
				getResources().getString(R.string.tks),
				getResources().getIdentifier("tks64", "drawable",
						"com.selsalor.signalguard")));

		setListAdapter(adapter);
	}

	/**
	 * Builds a usage-help alert whose only button closes it through DismissClickListener.
	 */
	public void showInfoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.usage_help);
		builder.setTitle(R.string.usage_help_title);
		builder.setNegativeButton(R.string.perference_btn_dismiss,
				new DismissClickListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
