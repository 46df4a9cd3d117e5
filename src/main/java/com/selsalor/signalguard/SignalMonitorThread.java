/*
 * Checks signal and network state for the service once a second until isStarted turns false. While
 * fix data is on, mobile data is enabled, no message is pending, the state code is 0 and no call
 * is active, it counts readings to decide the signal is lost and calls tryFixSignal. It also
 * counts ticks with state code 3, as busy while a message is pending and idle otherwise, and when
 * a refresh is due it calls applyFixMode with false and clears those counters.
 */
package com.selsalor.signalguard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.selsalor.utils.config.SignalGuardUtils;

class SignalMonitorThread extends Thread {
	final SSService service;
	/**
	 * Consecutive ticks with a pending message and state code 3; a pending tick with any other
	 * code resets it.
	 */
	private int busyCount = 0;
	/**
	 * Consecutive ticks with no pending message and state code 3; six of them can trigger a
	 * refresh.
	 */
	private int idleCount = 0; // 防止误判SSService.serviceStateCode!=3
	private int connectionType = 0;

	/**
	 * Readings with connectionType 1, capped at 10; three are needed before any other reading
	 * counts as bad.
	 */
	private int goodSignalCount = 0;
	private int badSignalCount = 0;
	private boolean needsRefresh = false;
	private boolean mobileDataEnabled = false;
	/**
	 * Epoch seconds for now and for lastLogTime, kept in fields between ticks, so a failed parse
	 * leaves the previous value.
	 */
	private long nowSeconds = 0;
	private long lastTimeSeconds = 0;
	private String message = null;
	SignalMonitorThread(SSService service) {
		this.service = service;
	}

	/**
	 * Polls every 1000 ms until the service stops. While fixSignalMode is 2 or savePowerMode is 1,
	 * it only resets counters.
	 */
	public void run() {

		while (true) {
			service.sleepQuietly(1000);
			if (!service.isStarted) {
				break;
			}
			if ((SSService.fixSignalMode == 2) || (SSService.savePowerMode == 1)) {
				busyCount = 0;
				idleCount = 0;
				this.goodSignalCount = 0;
				this.badSignalCount = 0;
				this.needsRefresh = false;
				continue;
			}

			connectionType = SignalGuardUtils.getNetworkType(service);
			mobileDataEnabled = SignalGuardUtils.isMobileDataEnabled(service);
			// 切换到2G和3G
			if ((SSService.fixDataEnabled == 1) && (!service.isMessagePending) && mobileDataEnabled
					&& (SSService.serviceStateCode == 0)
					&& (SSService.inCall == 0)) {
				if (connectionType == 1) {
					this.goodSignalCount += 1;
					if (this.goodSignalCount >= 10) {
						this.goodSignalCount = 10;
					}
				}
				// A reading counts as bad only after at least 3 readings with connectionType 1. Any
				// level from 1 to 5 resets the bad streak.
				if ((this.goodSignalCount >= 3) && (connectionType != 1)
						&& (connectionType != 2) && (connectionType != 3)
						&& (connectionType != 4) && (connectionType != 5)) {
					this.badSignalCount += 1;
				} else {
					this.badSignalCount = 0;
				}

				// Eight bad readings in a row trigger a fix. serviceStateCode is set to 2 before
				// tryFixSignal, and continue skips the refresh checks for this tick.
				if (this.badSignalCount >= 8) {
					this.badSignalCount = 0;
					this.goodSignalCount = 0;
					service.isSignalLost = true;
					service.postStatusCode(2);
					message = service.getResources().getString(
							R.string.signal_fix_start_place);
					service.writeLog(message + "[" + service.signalDbmText + "]",
							5);
	
					SSService.serviceStateCode = 2;
					service.tryFixSignal();

					continue;
				}
			} else {
				// Leaving the watch conditions clears both streaks, so a later detection starts
				// from zero.
				this.goodSignalCount = 0;
				this.badSignalCount = 0;
			}

			if ((service.isMessagePending)
					&& (SSService.serviceStateCode == 3)) {
				this.busyCount += 1;
			}

			if ((service.isMessagePending)
					&& (SSService.serviceStateCode != 3)) {
				this.busyCount = 0;
			}

			if ((!service.isMessagePending)
					&& (SSService.serviceStateCode == 3)) {
				this.idleCount += 1;
			}

			if ((!service.isMessagePending)
					&& (SSService.serviceStateCode != 3)) {
				this.idleCount = 0;
			}

			// Example: six idle ticks, state 3 and a log written 300 s ago set needsRefresh, while
			// a log 700 s old does not; both times use the same pattern, so the gap is in whole
			// seconds.
			if ((this.idleCount >= 6
					&& (SSService.serviceStateCode == 3)
					&& (SSService.lastLogTime != null && !""
							.equals(SSService.lastLogTime)))) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss:SSS");
				Date now = new Date();
				String nowTime = sdf.format(now);
				Date nowDate;
				try {
					nowDate = sdf.parse(nowTime);
					nowSeconds = nowDate.getTime() / 1000;
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Date lastTimeDate;
				try {
					lastTimeDate = sdf.parse(SSService.lastLogTime);
					lastTimeSeconds = lastTimeDate.getTime() / 1000;
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (nowSeconds - lastTimeSeconds <= 600) {
					// 避免异常停止
					// 刷新
					this.needsRefresh = true;
				}
			}

			if (this.busyCount >= 1) {
				this.needsRefresh = true;
			}

			// From nine repair rounds on, a busy tick alone no longer forces a refresh, though the
			// checks below can still set it, such as once the pending message ends with busyCount
			// still nonzero.
			if (this.busyCount >= 1
					&& service.repairRoundCount >= 9) {
				this.needsRefresh = false;
			}

			if (service.isRestarting
					&& SSService.serviceStateCode == 3) {

				this.needsRefresh = true;
			}

			if (!service.isMessagePending
					&& this.busyCount != 0) {
				this.needsRefresh = true;
			}

			// The 500 ms pause comes before the fix mode is turned off; clearing both counters
			// means the next refresh needs new qualifying ticks.
			if (this.needsRefresh) {
				service.sleepQuietly(500);
				service.applyFixMode(SSService.fixMode, false);
				// 清空标志
				this.busyCount = 0;
				this.idleCount = 0;
				this.needsRefresh = false;
			}
		}
	}
}
