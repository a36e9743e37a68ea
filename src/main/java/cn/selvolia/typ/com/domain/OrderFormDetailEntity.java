/*
 * Order-detail bean whose order type, rescue type and rescue property setters translate incoming
 * code strings into fixed Chinese labels, while every other field is stored as given. The getters
 * for those three return the label, not the code. Coordinates for the order and for the
 * investigator are kept as strings, so no numeric parsing happens here.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

public class OrderFormDetailEntity implements Serializable{
	private String id;
	private String dateTime;
	private String OrderNo;
	private String Address;
	private String InvestigatorName;
	private String RescueType;
	private String RescueProperty;
	private String OrderType;
	private String OrderState;
	private String InvestigatorMobile;
	
	private String Longitude;
	private String Latitude;
	private String InvestigatorLatitude;
	private String InvestigatorLongitude;
	
	
	public String getInvestigatorLongitude() {
		return InvestigatorLongitude;
	}
	public void setInvestigatorLongitude(String investigatorLongitude) {
		InvestigatorLongitude = investigatorLongitude;
	}
	public String getInvestigatorLatitude() {
		return InvestigatorLatitude;
	}
	public void setInvestigatorLatitude(String investigatorLatitude) {
		InvestigatorLatitude = investigatorLatitude;
	}
	public String getLongitude() {
		return Longitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	public String getLatitude() {
		return Latitude;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getInvestigatorMobile() {
		return InvestigatorMobile;
	}
	public void setInvestigatorMobile(String investigatorMobile) {
		InvestigatorMobile = investigatorMobile;
	}
	public String getInvestigatorName() {
		return InvestigatorName;
	}
	public void setInvestigatorName(String investigatorName) {
		InvestigatorName = investigatorName;
	}
	public String getOrderState() {
		return OrderState;
	}
	public void setOrderState(String orderState) {
		OrderState = orderState;
	}
	public String getOrderType() {
		return OrderType;
	}
	/**
	 * Only "1" yields 救援服务 (rescue service), and every other value yields 其它服务 (other service). A
	 * null argument throws NullPointerException because equals is called on it. Passing the
	 * getter's result back in gives 其它服务, since a label never equals "1".
	 */
	public void setOrderType(String orderType) {
		if(orderType.equals("1")){
			this.OrderType = "救援服务";
		}else{
			this.OrderType="其它服务";
		}
		
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getRescueType() {
		return RescueType;
	}
	/**
	 * "0" maps to 追尾事故 (rear-end accident), "1" to 剐蹭事故 (scrape accident) and anything else to
	 * 其它事故 (other accident). A null argument throws NullPointerException; for example, "2" fails
	 * both checks and lands in the else branch.
	 */
	public void setRescueType(String rescueType) {
		if(rescueType.equals("0")){
			this.RescueType="追尾事故";
		}else if(rescueType.equals("1")){
			this.RescueType="剐蹭事故";
		}else{
			this.RescueType="其它事故";
		}
		
	}
	public String getRescueProperty() {
		return RescueProperty;
	}
	/**
	 * Same three-way mapping: "0" gives 单方事故 (single-party), "1" gives 双方事故 (two-party) and
	 * anything else gives 多方事故 (multi-party). A null argument throws NullPointerException.
	 */
	public void setRescueProperty(String rescueProperty) {
		if(rescueProperty.equals("0")){
			this.RescueProperty="单方事故";
		}else if(rescueProperty.equals("1")){
			this.RescueProperty="双方事故";
		}else{
			this.RescueProperty="多方事故";
		}
		
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	
	

}
