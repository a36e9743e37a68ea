/*
 * Serializable bean for one examination result keyed by IDC, holding a date-time, a score, a
 * count, a lead percentage and a display text, all as strings. The accessors do no conversion, so
 * a score or percent arrives and leaves as the same text, and nothing checks that the score is
 * numeric or within a range.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

public class Examination implements Serializable {
	
	private String IDC;
	private String datetime; 
	private String examinationScore; 
	private String examinationCount;
	private String leadPercent;
	private String showinfoNew;
	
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
	public String getExaminationScore() {
		return examinationScore;
	}
	public void setExaminationScore(String examinationScore) {
		this.examinationScore = examinationScore;
	}
	public String getExaminationCount() {
		return examinationCount;
	}
	public void setExaminationCount(String examinationCount) {
		this.examinationCount = examinationCount;
	}
	public String getLeadPercent() {
		return leadPercent;
	}
	public void setLeadPercent(String leadPercent) {
		this.leadPercent = leadPercent;
	}
	public String getShowinfoNew() {
		return showinfoNew;
	}
	public void setShowinfoNew(String showinfoNew) {
		this.showinfoNew = showinfoNew;
	}
	
	
	
	

}
