/*
 * Plain bean for one trip, with every field held as a string and no unit handling. The counts Jia,
 * Jian, JiZhuan and Pilao are strings too. Mileage and fuel keep their unit suffix, so a caller
 * summing trips must strip it and tell "km" from "m" first; for example, "12.5km" plus "850m" is
 * 13.35 km.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

/**
 * One trip of a day: start and end time and place, mileage ("12.5km" or "850m"), fuel ("3.2L") and the harsh-driving counts.
 */
public class CarTripsDomain implements Serializable {

	private String StartTime;
	private String EndTime;
	private String StartPosition;
	private String EndPosition;
	/**
	 * The unit is part of the text, so "850m" must be read as 0.85 km, not 850 km.
	 */
	private String Mileage;
	private String Fuel;
	private String Jia;
	private String Jian;
	private String JiZhuan;
	private String Pilao;

	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String StartTime) {
		this.StartTime = StartTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String EndTime) {
		this.EndTime = EndTime;
	}
	public String getStartPosition() {
		return StartPosition;
	}
	public void setStartPosition(String StartPosition) {
		this.StartPosition = StartPosition;
	}
	public String getEndPosition() {
		return EndPosition;
	}
	public void setEndPosition(String EndPosition) {
		this.EndPosition = EndPosition;
	}
	public String getMileage() {
		return Mileage;
	}
	public void setMileage(String Mileage) {
		this.Mileage = Mileage;
	}
	public String getFuel() {
		return Fuel;
	}
	public void setFuel(String Fuel) {
		this.Fuel = Fuel;
	}
	public String getJia() {
		return Jia;
	}
	public void setJia(String Jia) {
		this.Jia = Jia;
	}
	public String getJian() {
		return Jian;
	}
	public void setJian(String Jian) {
		this.Jian = Jian;
	}
	public String getJiZhuan() {
		return JiZhuan;
	}
	public void setJiZhuan(String JiZhuan) {
		this.JiZhuan = JiZhuan;
	}
	public String getPilao() {
		return Pilao;
	}
	public void setPilao(String Pilao) {
		this.Pilao = Pilao;
	}
}
