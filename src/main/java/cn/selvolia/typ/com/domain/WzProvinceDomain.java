/*
 * Serializable holder with one CityName field for each of twenty region codes, each reached
 * through its own getter and setter. Nothing iterates the fields or looks one up by a code string.
 * Reaching a region therefore means calling its named accessor, and a region never set stays null.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

public class WzProvinceDomain implements Serializable {
	
	/**
	 * Field names are short upper-case codes used as they stand; the setters assign without this
	 * because each lower-case parameter name differs from its field.
	 */
	private CityName ZJ;
	private CityName HB;
	private CityName JL;
	private CityName AH;
	private CityName NMG;
	private CityName LN;
	private CityName SD;
	private CityName HN;
	private CityName JS;
	private CityName SX;
	private CityName QH;
	private CityName GD;
	private CityName FB;
	private CityName YN;
	private CityName HAN;
	private CityName NX;
	private CityName CQ;
	private CityName BJ;
	private CityName SC;
	private CityName SH;
	/**
	 * Accessors follow the field order. Adding a region means adding a field plus its getter and
	 * setter, since no shared map or list stands behind them.
	 */
	public CityName getZJ() {
		return ZJ;
	}
	public void setZJ(CityName zJ) {
		ZJ = zJ;
	}
	public CityName getHB() {
		return HB;
	}
	public void setHB(CityName hB) {
		HB = hB;
	}
	public CityName getJL() {
		return JL;
	}
	public void setJL(CityName jL) {
		JL = jL;
	}
	public CityName getAH() {
		return AH;
	}
	public void setAH(CityName aH) {
		AH = aH;
	}
	public CityName getNMG() {
		return NMG;
	}
	public void setNMG(CityName nMG) {
		NMG = nMG;
	}
	public CityName getLN() {
		return LN;
	}
	public void setLN(CityName lN) {
		LN = lN;
	}
	public CityName getSD() {
		return SD;
	}
	public void setSD(CityName sD) {
		SD = sD;
	}
	public CityName getHN() {
		return HN;
	}
	public void setHN(CityName hN) {
		HN = hN;
	}
	public CityName getJS() {
		return JS;
	}
	public void setJS(CityName jS) {
		JS = jS;
	}
	public CityName getSX() {
		return SX;
	}
	public void setSX(CityName sX) {
		SX = sX;
	}
	public CityName getQH() {
		return QH;
	}
	public void setQH(CityName qH) {
		QH = qH;
	}
	public CityName getGD() {
		return GD;
	}
	public void setGD(CityName gD) {
		GD = gD;
	}
	public CityName getFB() {
		return FB;
	}
	public void setFB(CityName fB) {
		FB = fB;
	}
	public CityName getYN() {
		return YN;
	}
	public void setYN(CityName yN) {
		YN = yN;
	}
	public CityName getHAN() {
		return HAN;
	}
	public void setHAN(CityName hAN) {
		HAN = hAN;
	}
	public CityName getNX() {
		return NX;
	}
	public void setNX(CityName nX) {
		NX = nX;
	}
	public CityName getCQ() {
		return CQ;
	}
	public void setCQ(CityName cQ) {
		CQ = cQ;
	}
	public CityName getBJ() {
		return BJ;
	}
	public void setBJ(CityName bJ) {
		BJ = bJ;
	}
	public CityName getSC() {
		return SC;
	}
	public void setSC(CityName sC) {
		SC = sC;
	}
	public CityName getSH() {
		return SH;
	}
	public void setSH(CityName sH) {
		SH = sH;
	}
	

	
}
