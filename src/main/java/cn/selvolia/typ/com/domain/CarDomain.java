/*
 * Plain bean for one car of the account: its numeric id, device identifiers, plate and frame
 * numbers, type, year, gearbox and displacement, plus the derail flag and the urgent contact
 * fields. Accessors only copy values in and out. The screens in this document read carId for the
 * alarm request and carNumber for the profile, both from the first car in the account's list.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

/**
 * A car of the account: its ids, the device bound to it, and its crash-alert settings.
 */
public class CarDomain implements Serializable {

	/**
	 * The alarm screen sends this as text by appending "" to it; the value is 0 when never set.
	 */
	private int carId;
	private String deviceUID;
	private String serialNumber;
	private String IMEI;
	private String carNumber;
	private String frameNumber;
	private String carTypeid;
	private String year;
	private String gearboxid;
	private String displacement;
	/**
	 * An int, so an unset value reads as 0.
	 */
	private int derail;
	private String urgent;
	private String urgentPhone;

	public int getCarId() {
		return carId;
	}
	public void setCarId(int carId) {
		this.carId = carId;
	}
	public String getDeviceUID() {
		return deviceUID;
	}
	public void setDeviceUID(String deviceUID) {
		this.deviceUID = deviceUID;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getIMEI() {
		return IMEI;
	}
	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}
	public String getCarNumber() {
		return carNumber;
	}
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
	public String getFrameNumber() {
		return frameNumber;
	}
	public void setFrameNumber(String frameNumber) {
		this.frameNumber = frameNumber;
	}
	public String getCarTypeid() {
		return carTypeid;
	}
	public void setCarTypeid(String carTypeid) {
		this.carTypeid = carTypeid;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getGearboxid() {
		return gearboxid;
	}
	public void setGearboxid(String gearboxid) {
		this.gearboxid = gearboxid;
	}
	public String getDisplacement() {
		return displacement;
	}
	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}
	public int getDerail() {
		return derail;
	}
	public void setDerail(int derail) {
		this.derail = derail;
	}
	public String getUrgent() {
		return urgent;
	}
	public void setUrgent(String urgent) {
		this.urgent = urgent;
	}
	public String getUrgentPhone() {
		return urgentPhone;
	}
	public void setUrgentPhone(String urgentPhone) {
		this.urgentPhone = urgentPhone;
	}
}
