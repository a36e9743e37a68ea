/*
 * Holds one named data-stream reading as five text fields: an ID, the value, a unit ID, a unit
 * name and a stream name. Accessors only store and return their field, so the value keeps whatever
 * text form it arrived in, and pairing it with its unit is left to callers.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

public class DriverMileageValueDomain implements Serializable {
	
	private String DFDataStreamID;
	private String DFDataStreamValue;
	private String DFDataStreamUnitName;
	private String DFDataStreamUnitID;
	private String DFDataStreamName;

	public String getDFDataStreamID() {
		return DFDataStreamID;
	}
	public void setDFDataStreamID(String dFDataStreamID) {
		DFDataStreamID = dFDataStreamID;
	}
	public String getDFDataStreamValue() {
		return DFDataStreamValue;
	}
	public void setDFDataStreamValue(String dFDataStreamValue) {
		DFDataStreamValue = dFDataStreamValue;
	}
	public String getDFDataStreamUnitName() {
		return DFDataStreamUnitName;
	}
	public void setDFDataStreamUnitName(String dFDataStreamUnitName) {
		DFDataStreamUnitName = dFDataStreamUnitName;
	}
	public String getDFDataStreamUnitID() {
		return DFDataStreamUnitID;
	}
	public void setDFDataStreamUnitID(String dFDataStreamUnitID) {
		DFDataStreamUnitID = dFDataStreamUnitID;
	}
	public String getDFDataStreamName() {
		return DFDataStreamName;
	}
	public void setDFDataStreamName(String dFDataStreamName) {
		DFDataStreamName = dFDataStreamName;
	}
	
}
