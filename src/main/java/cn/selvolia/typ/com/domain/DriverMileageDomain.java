/*
 * Carries one trip of the open API's trip record as a serializable bean: start and end time
 * strings, mileage and fuel as floats, a long time value, start and end addresses with their
 * coordinates, and a nested list of DriverMileageValueDomain entries. Each field is read and
 * written through a matching getter and setter with no checks, so unset floats and the long read
 * as 0 while unset strings and the list read as null.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One trip of the open API's trip record: times, places and their coordinates, mileage, fuel.
 */
public class DriverMileageDomain implements Serializable {

	private String tripStartTime;
	private String tripEndTime;
	/**
	 * Kept as a float, so only about seven significant digits survive, and an unset value reads 0,
	 * which looks the same as a trip of zero length.
	 */
	private float tripMileage;
	private float fuelConsumption;
	private long time;
	/**
	 * Null until its setter is called; the getter returns this very list, so changes made by a
	 * caller show in the trip.
	 */
	private List<DriverMileageValueDomain> driverMileageValueDomains;
	private String startAddress;
	private String endAddress;
	/**
	 * Coordinates are floats in separate start and end pairs; a trip filled with only its
	 * addresses keeps 0 in all four.
	 */
	private float latitude_start;
	private float longitude_start;
	private float latitude_end;
	private float longitude_end;

	public String getTripStartTime() {
		return tripStartTime;
	}
	public void setTripStartTime(String tripStartTime) {
		this.tripStartTime = tripStartTime;
	}
	public String getTripEndTime() {
		return tripEndTime;
	}
	public void setTripEndTime(String tripEndTime) {
		this.tripEndTime = tripEndTime;
	}
	public float getTripMileage() {
		return tripMileage;
	}
	public void setTripMileage(float tripMileage) {
		this.tripMileage = tripMileage;
	}
	public float getFuelConsumption() {
		return fuelConsumption;
	}
	public void setFuelConsumption(float fuelConsumption) {
		this.fuelConsumption = fuelConsumption;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public List<DriverMileageValueDomain> getDriverMileageValueDomains() {
		return driverMileageValueDomains;
	}
	public void setDriverMileageValueDomains(List<DriverMileageValueDomain> driverMileageValueDomains) {
		this.driverMileageValueDomains = driverMileageValueDomains;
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
	public float getLatitude_start() {
		return latitude_start;
	}
	public void setLatitude_start(float latitude_start) {
		this.latitude_start = latitude_start;
	}
	public float getLongitude_start() {
		return longitude_start;
	}
	public void setLongitude_start(float longitude_start) {
		this.longitude_start = longitude_start;
	}
	public float getLatitude_end() {
		return latitude_end;
	}
	public void setLatitude_end(float latitude_end) {
		this.latitude_end = latitude_end;
	}
	public float getLongitude_end() {
		return longitude_end;
	}
	public void setLongitude_end(float longitude_end) {
		this.longitude_end = longitude_end;
	}
}
