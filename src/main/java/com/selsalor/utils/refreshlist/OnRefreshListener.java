/*
 * Called by RefreshTask on its background thread to start a refresh.
 */
package com.selsalor.utils.refreshlist;

public interface OnRefreshListener {
    void onRefresh();
}
