/*
 * One group of alarm switches as parsed from the "Set/GetCar" reply: the group's name and its
 * switches, each an Alarm1Domain.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A group of alarm switches (fault, anti-theft, driving, safety, daily).
 */
public class AlarmDomain implements Serializable {

	private String typeName;
	/**
	 * Null if the reply has no "carSetlist" for the group.
	 */
	private List<Alarm1Domain> carSetlist;

	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public List<Alarm1Domain> getCarSetlist() {
		return carSetlist;
	}
	public void setCarSetlist(List<Alarm1Domain> carSetlist) {
		this.carSetlist = carSetlist;
	}
}
