/*
 * Plain data holder with public mutable fields, filled one by one in CellInfoReader.toCell. Unset
 * fields keep Java's defaults.
 */
package com.selsalor.utils.config;

/**
 * One cell read by CellInfoReader. For CDMA, cid holds the BID, mnc the SID and lac the NID.
 */
public class CellInfo {

	// "gsm" for GSM, WCDMA and LTE cells, "cdma" for CDMA cells
	public String radioType;

	public int lac;

	public int cid;

	public String mnc;

	// dBm
	public int signalStrength;
}
