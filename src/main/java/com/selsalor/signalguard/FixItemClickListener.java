/*
 * Reads the tapped row's map from fixListView and branches first on its item_image icon, then on
 * position. Toggle rows save through saveConfigInt and broadcast through configStore. Then the
 * flipped icon goes back to fixItems and fixAdapter is refreshed. Unlike in the boot list, the
 * position actions share one if-else chain with the icon checks.
 */
package com.selsalor.signalguard;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Handles taps on the fix list. Rows 1, 4 and 5 toggle according to their icon. Rows 0, 2 and 3
 * act only when their icon is neither toggle state.
 */
class FixItemClickListener implements AdapterView.OnItemClickListener {
    final Setting_activity activity;

    FixItemClickListener(Setting_activity activity_in) {
        this.activity = activity_in;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row map is edited in place and set back at the same index.
        HashMap<String, Object> map = (HashMap) activity.fixListView.getItemAtPosition(position);
        int resId = (Integer) map.get("item_image");

        // Turning a row off stores 2 and broadcasts it through configStore with the view's
        // context. The icon then flips for any toggle row.
        if (resId == R.drawable.button_function_switch_on) {
            // Example: row 5 with the open icon saves IsEnableFixData 2, broadcasts
            // FromSettingDataFix 2 and switches to the closed icon.
            if (position == 1) {
                activity.saveConfigInt("IsNeedMute", 2);
                activity.configStore.broadcastIntValue(activity.rootView.getContext(), "FromSettingNeedMute", 2);
            } else if (position == 4) {
                activity.saveConfigInt("IsEnableAirplane", 2);
                activity.configStore.broadcastIntValue(activity.rootView.getContext(), "FromSettingAirplane", 2);
            } else if (position == 5) {
                activity.saveConfigInt("IsEnableFixData", 2);
                activity.configStore.broadcastIntValue(activity.rootView.getContext(), "FromSettingDataFix", 2);
            }
            map.put("item_image", Integer.valueOf(R.drawable.button_function_switch_off));
            activity.fixItems.set(position, map);
            activity.fixAdapter.notifyDataSetChanged();
        } else if (resId == R.drawable.button_function_switch_off) {
            // Turning row 1 on saves nothing here. It only shows the confirmation dialog and
            // leaves the icon closed.
            if (position == 1) {
                // Since the icon stays closed, every tap on the closed row 1 shows the dialog
                // again.
                activity.configStore.showConfirmDialog(activity.rootView.getContext());
            } else if (position == 4) {
                // Rows 4 and 5 set and refresh their icon inside their own branches, so on this
                // side only they flip.
                activity.saveConfigInt("IsEnableAirplane", 1);
                activity.configStore.broadcastIntValue(activity.rootView.getContext(), "FromSettingAirplane", 1);
                map.put("item_image", Integer.valueOf(R.drawable.button_function_switch_on));
                activity.fixItems.set(position, map);
                activity.fixAdapter.notifyDataSetChanged();
            } else if (position == 5) {
                activity.saveConfigInt("IsEnableFixData", 1);
                activity.configStore.broadcastIntValue(activity.rootView.getContext(), "FromSettingDataFix", 1);
                map.put("item_image", Integer.valueOf(R.drawable.button_function_switch_on));
                activity.fixItems.set(position, map);
                activity.fixAdapter.notifyDataSetChanged();
            }
        } else if (position == 0) {
            activity.showNoRingPolicyDialog();
        } else if (position == 2) {
            // Row 2 opens the same configStore confirmation dialog as turning row 1 on.
            activity.configStore.showConfirmDialog(activity.rootView.getContext());
        } else if (position == 3) {
            activity.showFixModeDialog();
        }
    }
}
