/*
 * Reads messages whose obj is a string "command&value": ISIGNALSERVER sets the service state code
 * to the integer value, DOSENDEVENSERVERMSG starts a repair on the owner, and any other command is
 * ignored.
 */
package com.selsalor.signalguard;

import android.os.Handler;
import android.os.Message;

class ServerMessageHandler extends Handler {
	final RepairLooperThread owner;

	ServerMessageHandler(RepairLooperThread owner) {
		this.owner = owner;
	}

	public void handleMessage(Message inMessage) {
		String msg = (String) inMessage.obj;
		if (msg != null) {
			// Only the first two parts are read, so any text after a second "&" is dropped.
			String[] parts = msg.split("&");
			String command = null;
			String value = null;

			if (parts.length >= 1) {
				command = parts[0];
			}
			if (parts.length >= 2) {
				value = parts[1];
			}

			if (command.equals("ISIGNALSERVER")) {
				SSService.serviceStateCode = Integer.parseInt(value);
			} else if (command.equals("DOSENDEVENSERVERMSG")) {
				owner.startRepair();
			}

		}

	}

}
