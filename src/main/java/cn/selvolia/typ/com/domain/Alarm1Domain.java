package cn.selvolia.typ.com.domain;

import java.io.Serializable;

/**
 * One alarm switch of a group: its type id and name, and its status (1 on, 0 off).
 */
public class Alarm1Domain implements Serializable {

	private String settTypeid;
	private String typeName;
	/**
	 * 1 means on and 0 means off. Because this is an int, a missing key reads as 0, meaning off.
	 */
	private int status;

	public String getSettTypeid() {
		return settTypeid;
	}
	public void setSettTypeid(String settTypeid) {
		this.settTypeid = settTypeid;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
