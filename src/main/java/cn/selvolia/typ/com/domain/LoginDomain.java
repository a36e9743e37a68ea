package cn.selvolia.typ.com.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in account: its id, phone, the IDC of its bound device (the serial number that the
 * activation sets on its first car; empty when none), its WeChat open id and relation account, and its cars.
 */
public class LoginDomain implements Serializable {

	private String id;
	private String phone;
	private String opendId;
	private String relationAccount;
	/**
	 * The first car is the one the IDC and the fragments use, so the order of this list matters.
	 */
	private List<CarDomain> carlist;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * There is no IDC field. It comes from the first car's serial number and is null when the car
	 * list is null or empty.
	 */
	public String getIDC() {
		return carlist == null || carlist.isEmpty() ? null : carlist.get(0).getSerialNumber();
	}
	public String getOpendId() {
		return opendId;
	}
	public void setOpendId(String opendId) {
		this.opendId = opendId;
	}
	public String getRelationAccount() {
		return relationAccount;
	}
	public void setRelationAccount(String relationAccount) {
		this.relationAccount = relationAccount;
	}
	public List<CarDomain> getCarlist() {
		return carlist;
	}
	public void setCarlist(List<CarDomain> carlist) {
		this.carlist = carlist;
	}
}
