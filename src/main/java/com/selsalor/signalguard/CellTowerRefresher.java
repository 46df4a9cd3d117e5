package com.selsalor.signalguard;

import android.os.Message;

import com.selsalor.utils.refreshlist.OnRefreshListener;

class CellTowerRefresher implements OnRefreshListener {
    final Celltower_list_activity activity;

    CellTowerRefresher(Celltower_list_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Blocks the calling thread for about one second around the refresh message.
        // finishRefresh still runs if the sleep is interrupted.
        try {
            Thread.sleep(500);
            this.activity.handler.sendMessage(new Message());
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.activity.refreshLayout.finishRefresh();
    }
}
