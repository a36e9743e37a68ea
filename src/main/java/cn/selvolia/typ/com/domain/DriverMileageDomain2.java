/*
 * Carries one device's trip and mileage figures between layers as a serializable bean. Text fields
 * hold the per-trip values, their Sum-prefixed totals, the GPS and trip times and the start and
 * end addresses, and float fields hold the start and end coordinates. Every accessor only reads or
 * writes its own field, with no parsing, checks or derived values, so numbers and times come back
 * in exactly the text form callers stored.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

public class DriverMileageDomain2 implements Serializable {
	
	private String DeviceSN;//设备SN
	/**
	 * The this-prefixed fields and their Sum-prefixed counterparts are independent: no code here
	 * adds one into the other, so any total must be filled in by the caller.
	 */
	private String thistime;
	private String thismileage;
	private String thisCons;
	private String Count;
	private String Sumthistime;
	private String Sumthismileage;
	private String SumthisCons;
	private String SumCount;
	private String GPSTimeInDefaultTimeZone;//接收到设备上报数据时间（北京时间）
	private String GPSTime;//设备GPS时间（北京时间）
	/**
	 * Times are kept as strings in whatever format the source supplies; nothing here parses or
	 * compares them, so TripStartTime falling before TripEndTime is not enforced.
	 */
	private String  TripEndTime;//行程结束时间
	private String  TripStartTime;//行程开始时间
	private String 	Mileages;//行程公里
	private String startAddress;
	private String endAddress;
	/**
	 * Coordinates are floats, which default to 0.0 when never set and hold about seven significant
	 * digits: near a longitude of 116 the step between representable values is 2^-17, about
	 * 0.0000076 degrees.
	 */
	private float  longitude_start;
	private float  longitude_end;//终点经度
	private float  latitude_start;
	private float  latitude_end;//终点纬度
	private String thisspeed;
	
	
	public String getDeviceSN() {
		return DeviceSN;
	}
	/**
	 * Several field names start with a capital letter, so their setters assign without this; the
	 * lower-case parameter name does not shadow the field.
	 */
	public void setDeviceSN(String deviceSN) {
		DeviceSN = deviceSN;
	}
	public String getThistime() {
		return thistime;
	}
	public void setThistime(String thistime) {
		this.thistime = thistime;
	}
	public String getThismileage() {
		return thismileage;
	}
	public void setThismileage(String thismileage) {
		this.thismileage = thismileage;
	}
	public String getThisCons() {
		return thisCons;
	}
	public void setThisCons(String thisCons) {
		this.thisCons = thisCons;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public String getSumthistime() {
		return Sumthistime;
	}
	public void setSumthistime(String sumthistime) {
		Sumthistime = sumthistime;
	}
	public String getSumthismileage() {
		return Sumthismileage;
	}
	public void setSumthismileage(String sumthismileage) {
		Sumthismileage = sumthismileage;
	}
	public String getSumthisCons() {
		return SumthisCons;
	}
	public void setSumthisCons(String sumthisCons) {
		SumthisCons = sumthisCons;
	}
	public String getSumCount() {
		return SumCount;
	}
	public void setSumCount(String sumCount) {
		SumCount = sumCount;
	}
	public String getGPSTimeInDefaultTimeZone() {
		return GPSTimeInDefaultTimeZone;
	}
	public void setGPSTimeInDefaultTimeZone(String gPSTimeInDefaultTimeZone) {
		GPSTimeInDefaultTimeZone = gPSTimeInDefaultTimeZone;
	}
	public String getGPSTime() {
		return GPSTime;
	}
	public void setGPSTime(String gPSTime) {
		GPSTime = gPSTime;
	}
	public String getTripEndTime() {
		return TripEndTime;
	}
	public void setTripEndTime(String tripEndTime) {
		TripEndTime = tripEndTime;
	}
	public String getTripStartTime() {
		return TripStartTime;
	}
	public void setTripStartTime(String tripStartTime) {
		TripStartTime = tripStartTime;
	}
	public String getMileages() {
		return Mileages;
	}
	public void setMileages(String mileages) {
		Mileages = mileages;
	}
	public String getStartAddress() {
		return startAddress;
	}
	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}
	public String getEndAddress() {
		return endAddress;
	}
	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}
	public float getLongitude_start() {
		return longitude_start;
	}
	public void setLongitude_start(float longitude_start) {
		this.longitude_start = longitude_start;
	}
	public float getLongitude_end() {
		return longitude_end;
	}
	public void setLongitude_end(float longitude_end) {
		this.longitude_end = longitude_end;
	}
	public float getLatitude_start() {
		return latitude_start;
	}
	public void setLatitude_start(float latitude_start) {
		this.latitude_start = latitude_start;
	}
	public float getLatitude_end() {
		return latitude_end;
	}
	public void setLatitude_end(float latitude_end) {
		this.latitude_end = latitude_end;
	}
	public String getThisspeed() {
		return thisspeed;
	}
	public void setThisspeed(String thisspeed) {
		this.thisspeed = thisspeed;
	}
	
	
	
}
