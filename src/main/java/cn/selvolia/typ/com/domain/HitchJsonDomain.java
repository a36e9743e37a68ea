/*
 * Collects the parts of one result message: a message and result text pair, a current-time string
 * and seven lists. Each list has a different element type: Hitch, MaxTime, WarmthMsg, Dashboard,
 * ValueFourDomain, Examination and Maintenance. Fields are plain references with straight getters
 * and setters, so any list not supplied stays null rather than empty.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;
import java.util.List;

public class HitchJsonDomain implements Serializable {
	
	/**
	 * The unnumbered value list carries Hitch entries, while value1 to value6 below each carry a
	 * different type, so callers must pick a list by its element type, not by its number.
	 */
	private List<Hitch> value ;
	private String message;
	private String result;
	private String currTime;
	
	
	private List<MaxTime> value1;                                                         
	private List<WarmthMsg> value2 ;  
	private List<Dashboard> value3; 
	private List<ValueFourDomain> value4; 
	 
	private List<Examination> value5; 
	private List<Maintenance> value6; 
	

	public String getCurrTime() {
		return currTime;
	}
	public void setCurrTime(String currTime) {
		this.currTime = currTime;
	}
	
	public List<Maintenance> getValue6() {
		return value6;
	}
	public void setValue6(List<Maintenance> value6) {
		this.value6 = value6;
	}
	public List<Examination> getValue5() {
		return value5;
	}
	public void setValue5(List<Examination> value5) {
		this.value5 = value5;
	}
	
	public List<ValueFourDomain> getValue4() {
		return value4;
	}
	public void setValue4(List<ValueFourDomain> value4) {
		this.value4 = value4;
	}
	public List<Dashboard> getValue3() {
		return value3;
	}
	public void setValue3(List<Dashboard> value3) {
		this.value3 = value3;
	}
	public List<WarmthMsg> getValue2() {
		return value2;
	}
	public void setValue2(List<WarmthMsg> value2) {
		this.value2 = value2;
	}
	public List<MaxTime> getValue1() {
		return value1;
	}
	public void setValue1(List<MaxTime> value1) {
		this.value1 = value1;
	}
	public List<Hitch> getValue() {
		return value;
	}
	public void setValue(List<Hitch> value) {
		this.value = value;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	
	
	
}
