package com.selsalor.signalguard;

/**
 * The first run refreshes at once, and later runs refresh every three seconds while the runnable
 * stays posted.
 */
class ChartRefreshRunnable implements Runnable {
            int tickCount;
            final SignalTrendFragment fragment2;

            ChartRefreshRunnable(SignalTrendFragment fragment) {
                fragment2=fragment;
                tickCount = 0;
            }

            // Runs every second; the views and the chart are refreshed on every third tick
            @Override
            public void run() {
                if (this.tickCount == 0) {
                    fragment2.updateTrendViews();
                    fragment2.drawChart(fragment2.timeRange, fragment2.networkGeneration);
                }
                this.tickCount = this.tickCount + 1;
                if (this.tickCount == 3) {
                    this.tickCount = 0;
                }
                // Reposts the fragment's refreshRunnable field, the same object j() removes, which
                // is what stops the loop.
                fragment2.handler.postDelayed(fragment2.refreshRunnable, 1000L);
            }
        }
