/*
 * Serializable record used as the element type of the unnumbered value list in HitchJsonDomain. It
 * holds identifiers, a code, two descriptions, two date-times, four numbered VALUE fields and
 * three Level fields. Every field is a string and every accessor only copies it in or out, so no
 * code here ties a level to a code or parses the date-times.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

public class Hitch implements Serializable {
	
	private String ID;
	private String SRCID;
	private String KEY;
	private String IDC;
	private String CODE;
	private String DESC;
	private String DESC1;
	/**
	 * DATETIME and DATETIME1 are separate strings; nothing here orders or compares them.
	 */
	private String DATETIME;
	private String DATETIME1;
	/**
	 * Only VALUE2, VALUE4, VALUE5 and VALUE10 exist; there are no fields for the numbers in
	 * between.
	 */
	private String VALUE2;
	private String VALUE4;
	private String VALUE5;
	private String VALUE10;
	
	/**
	 * The three Level fields are set independently of CODE, so any link between a code and its
	 * level name, detail and color must come from the caller.
	 */
	private String LevelName;
	private String LevelDetail;
	private String LevelColor;
	
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getSRCID() {
		return SRCID;
	}
	public void setSRCID(String sRCID) {
		SRCID = sRCID;
	}
	public String getKEY() {
		return KEY;
	}
	public void setKEY(String kEY) {
		KEY = kEY;
	}
	public String getIDC() {
		return IDC;
	}
	public void setIDC(String iDC) {
		IDC = iDC;
	}
	public String getCODE() {
		return CODE;
	}
	public void setCODE(String cODE) {
		CODE = cODE;
	}
	public String getDESC() {
		return DESC;
	}
	public void setDESC(String dESC) {
		DESC = dESC;
	}
	public String getDESC1() {
		return DESC1;
	}
	public void setDESC1(String dESC1) {
		DESC1 = dESC1;
	}
	public String getDATETIME() {
		return DATETIME;
	}
	public void setDATETIME(String dATETIME) {
		DATETIME = dATETIME;
	}
	public String getDATETIME1() {
		return DATETIME1;
	}
	public void setDATETIME1(String dATETIME1) {
		DATETIME1 = dATETIME1;
	}
	public String getVALUE2() {
		return VALUE2;
	}
	public void setVALUE2(String vALUE2) {
		VALUE2 = vALUE2;
	}
	public String getVALUE4() {
		return VALUE4;
	}
	public void setVALUE4(String vALUE4) {
		VALUE4 = vALUE4;
	}
	public String getVALUE5() {
		return VALUE5;
	}
	public void setVALUE5(String vALUE5) {
		VALUE5 = vALUE5;
	}
	public String getVALUE10() {
		return VALUE10;
	}
	public void setVALUE10(String vALUE10) {
		VALUE10 = vALUE10;
	}
	public String getLevelName() {
		return LevelName;
	}
	public void setLevelName(String levelName) {
		LevelName = levelName;
	}
	public String getLevelDetail() {
		return LevelDetail;
	}
	public void setLevelDetail(String levelDetail) {
		LevelDetail = levelDetail;
	}
	public String getLevelColor() {
		return LevelColor;
	}
	public void setLevelColor(String levelColor) {
		LevelColor = levelColor;
	}
	
	
}
