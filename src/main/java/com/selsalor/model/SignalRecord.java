package com.selsalor.model;

/**
 * One row of signalrecord. SSService fills it through the setters and
 * SignalGuardUtils.saveSignalRecord reads it through the getters, which are named after the
 * columns; each setter and the getter beside it are one field.
 */
public class SignalRecord {

	private String radio;		// SRADIO: network type name, e.g. "LTE (4G)"
	private int status;			// ISSTATUS: radio type
	private int isGsm;			// IISGSM: 1 on the secondary SIM
	private String value0;		// SSVALUE0: GSM dBm
	private String value1;		// SSVALUE1: CDMA dBm
	private String value2;		// SSVALUE2: EVDO dBm
	private String ldTime;		// SLDTIME: start time, "yyyy-MM-dd HH:mm:ss"
	private String rdTime;		// SRDTIME: end time
	private int retCode;		// ILRETCODE: upload state
	private double latitude;	// DLLATITUDE
	private double longitude;	// DLLONTITUDE
	private float radius;		// FLRADIUS: location accuracy
	private int gpsNumber;		// IGPSNUMBER: location type
	private String remain;		// SREMAIN: address
	private int isReport;		// ISREPORT: 1 when the signal was abnormal

	public void setNetworkType(String networkType) {
		radio = networkType;
	}

	public String getRadio() {
		return radio;
	}

	public void setRadioType(int radioType) {
		status = radioType;
	}

	public int getStatus() {
		return status;
	}

	public void setSecondarySim(int secondarySim) {
		isGsm = secondarySim;
	}

	public int getIsGsm() {
		return isGsm;
	}

	public void setGsmSignal(String gsmSignal) {
		value0 = gsmSignal;
	}

	public String getValue0() {
		return value0;
	}

	public void setCdmaSignal(String cdmaSignal) {
		value1 = cdmaSignal;
	}

	public String getValue1() {
		return value1;
	}

	public void setEvdoSignal(String evdoSignal) {
		value2 = evdoSignal;
	}

	public String getValue2() {
		return value2;
	}

	public void setStartTime(String startTime) {
		ldTime = startTime;
	}

	public String getLdTime() {
		return ldTime;
	}

	public void setEndTime(String endTime) {
		rdTime = endTime;
	}

	public String getRdTime() {
		return rdTime;
	}

	public void setUploadState(int uploadState) {
		retCode = uploadState;
	}

	public int getRetCode() {
		return retCode;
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
		radius = accuracy;
	}

	public float getRadius() {
		return radius;
	}

	public void setLocationType(int locationType) {
		gpsNumber = locationType;
	}

	public int getGpsNumber() {
		return gpsNumber;
	}

	public void setAddress(String address) {
		remain = address;
	}

	public String getRemain() {
		return remain;
	}

	public void setAbnormal(int abnormal) {
		isReport = abnormal;
	}

	public int getIsReport() {
		return isReport;
	}
}
