package com.selsalor.signalguard;

import android.os.Handler;
import android.os.Message;

class ServerMessageHandler extends Handler {
	final RepairLooperThread owner;

	ServerMessageHandler(RepairLooperThread owner) {
		this.owner = owner;
	}

	/**
	 * obj must be a String of the form "COMMAND&value". Anything after a second '&' is ignored,
	 * unknown commands do nothing, and a null obj is skipped.
	 */
	public void handleMessage(Message inMessage) {
		String msg = (String) inMessage.obj;
		if (msg != null) {
			String[] msgs = msg.split("&");
			String isignalserver = null;
			String doworkserver = null;

			if (msgs.length >= 1) {
				isignalserver = msgs[0];
			}
			if (msgs.length >= 2) {
				doworkserver = msgs[1];
			}

			if (isignalserver.equals("ISIGNALSERVER")) {
				SSService.serviceStateCode = Integer.parseInt(doworkserver);
			} else if (isignalserver.equals("DOSENDEVENSERVERMSG")) {
				owner.startRepair();
			}

		}

	}

}
