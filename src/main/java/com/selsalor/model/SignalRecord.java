/*
 * Plain holder for one signal reading together with where and when it was taken. Every setter
 * stores its argument unchanged, so all format and range rules live in the callers.
 */
package com.selsalor.model;

/**
 * One row of signalrecord. SSService fills it through the setters and
 * SignalGuardUtils.saveSignalRecord reads it through the getters; each setter and the getter
 * beside it are one field, whose column is named beside it.
 */
public class SignalRecord {

	/**
	 * Fields start at Java defaults, 0 for numbers and null for strings, so the getter of a field
	 * never set returns that default.
	 */
	private String networkType;		// SRADIO: network type name, e.g. "LTE (4G)"
	private int radioType;			// ISSTATUS: radio type
	private int secondarySim;		// IISGSM: 1 on the secondary SIM
	/**
	 * The three signal readings are kept as text, and nothing here parses or checks them.
	 */
	private String gsmSignal;		// SSVALUE0: GSM dBm
	private String cdmaSignal;		// SSVALUE1: CDMA dBm
	private String evdoSignal;		// SSVALUE2: EVDO dBm
	/**
	 * Both times are plain strings, so nothing here checks the stated format or that the end
	 * follows the start.
	 */
	private String startTime;		// SLDTIME: start time, "yyyy-MM-dd HH:mm:ss"
	private String endTime;			// SRDTIME: end time
	private int uploadState;		// ILRETCODE: upload state
	/**
	 * Latitude, longitude and accuracy have no "no fix" marker; a position never set reads as 0.
	 */
	private double latitude;		// DLLATITUDE
	private double longitude;		// DLLONTITUDE
	private float accuracy;			// FLRADIUS: location accuracy
	private int locationType;		// IGPSNUMBER: location type
	private String address;			// SREMAIN: address
	private int abnormal;			// ISREPORT: 1 when the signal was abnormal

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setRadioType(int radioType) {
		this.radioType = radioType;
	}

	public int getRadioType() {
		return radioType;
	}

	/**
	 * Any int is accepted here, and only 1 has a stated meaning.
	 */
	public void setSecondarySim(int secondarySim) {
		this.secondarySim = secondarySim;
	}

	public int getSecondarySim() {
		return secondarySim;
	}

	public void setGsmSignal(String gsmSignal) {
		this.gsmSignal = gsmSignal;
	}

	public String getGsmSignal() {
		return gsmSignal;
	}

	public void setCdmaSignal(String cdmaSignal) {
		this.cdmaSignal = cdmaSignal;
	}

	public String getCdmaSignal() {
		return cdmaSignal;
	}

	public void setEvdoSignal(String evdoSignal) {
		this.evdoSignal = evdoSignal;
	}

	public String getEvdoSignal() {
		return evdoSignal;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	public int getUploadState() {
		return uploadState;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public int getLocationType() {
		return locationType;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setAbnormal(int abnormal) {
		this.abnormal = abnormal;
	}

	public int getAbnormal() {
		return abnormal;
	}
}
