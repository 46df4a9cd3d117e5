/*
 * Hides the fragment's empty-data hint. drawChart posts this to that hint view after it has drawn
 * a chart from non-empty data.
 */
package com.selsalor.signalguard;

import android.view.View;

class HideEmptyHintRunnable implements Runnable {
            final SignalTrendFragment trendFragment;

            HideEmptyHintRunnable(SignalTrendFragment fragment) {
                trendFragment=fragment;
            }

            @Override
            public void run() {
                trendFragment.emptyHintText.setVisibility(View.INVISIBLE);
            }
        }
