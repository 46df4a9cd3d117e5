/*
 * Handles taps on rows of the Celltower_list_activity list by fetching the tapped row's data map
 * and then showing a short toast from the GPS_call_toast string resource.
 */
package com.selsalor.signalguard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.HashMap;

class CellTowerItemClickListener implements AdapterView.OnItemClickListener {
    final Celltower_list_activity activity;

    CellTowerItemClickListener(Celltower_list_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, Object> item = (HashMap) this.activity.cellListView.getItemAtPosition(position);
        // The row map must hold an Integer under iv_item_map, or the unboxing throws.
        int imgId = ((Integer) item.get("iv_item_map")).intValue();
        Toast.makeText(this.activity, this.activity.getString(R.string.GPS_call_toast), Toast.LENGTH_SHORT).show();
    }
}
