/*
 * Plain bean for one check report: theme, time, score and plate number, each a string with no
 * conversion, so the score must be parsed before it can be compared or sorted.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

/**
 * A car check report: its theme, time, score and plate number.
 */
public class CheckReportDomain implements Serializable {

	/**
	 * The field is spelled threme, and its accessors getThreme and setThreme follow that spelling.
	 */
	private String threme;
	private String time;
	private String score;
	private String carNum;

	public String getThreme() {
		return threme;
	}
	public void setThreme(String threme) {
		this.threme = threme;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
}
