/*
 * Radio handler that sets Export_activity to index 0, the counterpart of ExportXlsRadioListener's
 * index 1.
 */
package com.selsalor.signalguard;

import android.view.View;

class ExportTxtRadioListener implements View.OnClickListener {
    final Export_activity activity;

    ExportTxtRadioListener(Export_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Always applies source selection 0.
        this.activity.applySourceSelection(0);
        // updateFileName gets the same index right after, so the file name follows the selection.
        this.activity.updateFileName(0);
    }
}
