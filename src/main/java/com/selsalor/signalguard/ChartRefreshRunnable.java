package com.selsalor.signalguard;

/**
 * The first run refreshes at once, and later runs refresh every three seconds while the runnable
 * stays posted.
 */
class ChartRefreshRunnable implements Runnable {
            int tickCount;
            final SignalTrendFragment trendFragment;

            ChartRefreshRunnable(SignalTrendFragment fragment) {
                trendFragment=fragment;
                tickCount = 0;
            }

            // Runs every second; the views and the chart are refreshed on every third tick
            @Override
            public void run() {
                if (this.tickCount == 0) {
                    trendFragment.updateTrendViews();
                    trendFragment.drawChart(trendFragment.timeRange, trendFragment.networkGeneration);
                }
                this.tickCount = this.tickCount + 1;
                if (this.tickCount == 3) {
                    this.tickCount = 0;
                }
                // Reposts the fragment's refreshRunnable field, the same object onPause() removes, which
                // is what stops the loop.
                trendFragment.handler.postDelayed(trendFragment.refreshRunnable, 1000L);
            }
        }
