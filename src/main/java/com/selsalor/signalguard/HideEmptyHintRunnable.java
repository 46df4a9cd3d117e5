package com.selsalor.signalguard;

import android.view.View;

/**
 * Hides the empty-data hint once data has been drawn; drawChart posts it to run after drawing.
 */
class HideEmptyHintRunnable implements Runnable {
            final SignalTrendFragment fragment2;

            HideEmptyHintRunnable(SignalTrendFragment fragment) {
                fragment2=fragment;
            }

            @Override
            public void run() {
                fragment2.emptyHintText.setVisibility(View.INVISIBLE);
            }
        }
