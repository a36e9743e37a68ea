/*
 * Plain bean for one car record: creation time, latitude, longitude and address, all stored as
 * strings with no parsing, so callers must convert the coordinates before using them as numbers.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

/**
 * A picture or video record of the car: when and where it was taken.
 */
public class CarRecordDomain implements Serializable {

	private String createTime;
	/**
	 * Latitude and longitude are text; a null or malformed value only surfaces where a caller
	 * parses it.
	 */
	private String latitude;
	private String longitude;
	private String address;

	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
