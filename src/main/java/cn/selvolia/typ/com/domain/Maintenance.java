/*
 * Serializable bean for one maintenance status keyed by IDC. It holds a date-time, last and next
 * maintenance mileage and time, current mileage, a remind rank, success and error information, a
 * status and a display text, all as strings. Accessors only store and return values, so nothing
 * derives the next mileage from the last one or checks that current mileage falls between them.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

public class Maintenance implements Serializable {
	
	private String IDC;
	private String datetime;
	/**
	 * boolMileage is typed String, so no boolean conversion happens here.
	 */
	private String boolMileage;
	private String lastMaintenanceTime;
	private String lastMaintenanceMileage;
	private String currentMileage;
	private String remindRank;
	/**
	 * nextMaintenanceMileage and NextCareMileage are two separate fields; setting one leaves the
	 * other unchanged.
	 */
	private String nextMaintenanceMileage;
	private String NextCareTime;
	private String NextCareMileage;
	/**
	 * IsSuccess and ErrorInfo are stored independently, so an error text can sit beside any
	 * success value, and nothing here keeps the two consistent.
	 */
	private String IsSuccess;
	private String ErrorInfo;
	private String MaintainStatus;
	private String ShowInfo;
	
	public String getIDC() {
		return IDC;
	}
	public void setIDC(String iDC) {
		IDC = iDC;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getBoolMileage() {
		return boolMileage;
	}
	public void setBoolMileage(String boolMileage) {
		this.boolMileage = boolMileage;
	}
	public String getLastMaintenanceTime() {
		return lastMaintenanceTime;
	}
	public void setLastMaintenanceTime(String lastMaintenanceTime) {
		this.lastMaintenanceTime = lastMaintenanceTime;
	}
	public String getLastMaintenanceMileage() {
		return lastMaintenanceMileage;
	}
	public void setLastMaintenanceMileage(String lastMaintenanceMileage) {
		this.lastMaintenanceMileage = lastMaintenanceMileage;
	}
	public String getCurrentMileage() {
		return currentMileage;
	}
	public void setCurrentMileage(String currentMileage) {
		this.currentMileage = currentMileage;
	}
	public String getRemindRank() {
		return remindRank;
	}
	public void setRemindRank(String remindRank) {
		this.remindRank = remindRank;
	}
	public String getNextMaintenanceMileage() {
		return nextMaintenanceMileage;
	}
	public void setNextMaintenanceMileage(String nextMaintenanceMileage) {
		this.nextMaintenanceMileage = nextMaintenanceMileage;
	}
	public String getNextCareTime() {
		return NextCareTime;
	}
	public void setNextCareTime(String nextCareTime) {
		NextCareTime = nextCareTime;
	}
	public String getNextCareMileage() {
		return NextCareMileage;
	}
	public void setNextCareMileage(String nextCareMileage) {
		NextCareMileage = nextCareMileage;
	}
	public String getIsSuccess() {
		return IsSuccess;
	}
	public void setIsSuccess(String isSuccess) {
		IsSuccess = isSuccess;
	}
	public String getErrorInfo() {
		return ErrorInfo;
	}
	public void setErrorInfo(String errorInfo) {
		ErrorInfo = errorInfo;
	}
	public String getMaintainStatus() {
		return MaintainStatus;
	}
	public void setMaintainStatus(String maintainStatus) {
		MaintainStatus = maintainStatus;
	}
	public String getShowInfo() {
		return ShowInfo;
	}
	public void setShowInfo(String showInfo) {
		ShowInfo = showInfo;
	}
	

	
	
	
}
