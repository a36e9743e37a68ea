package cn.selvolia.typ.com.domain;

import java.io.Serializable;

/**
 * An alarm prompt of the car: plate number, hint and time ("yyyy-MM-dd HH:mm:ss").
 */
public class AlarmPromptDomain implements Serializable {

	private String carnum;
	private String hint;
	/**
	 * Kept as text in the form "yyyy-MM-dd HH:mm:ss" and not parsed here.
	 */
	private String time;

	public String getCarnum() {
		return carnum;
	}
	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}
	public String getHint() {
		return hint;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
