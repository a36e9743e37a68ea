/*
 * Holds an idc and maxID pair, both as strings, and serves as the element type of value1 in
 * HitchJsonDomain.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

public class MaxTime implements Serializable {
	
	private String idc;
	private String maxID;
	public String getIdc() {
		return idc;
	}
	public void setIdc(String idc) {
		this.idc = idc;
	}
	public String getMaxID() {
		return maxID;
	}
	public void setMaxID(String maxID) {
		this.maxID = maxID;
	}



	
}
