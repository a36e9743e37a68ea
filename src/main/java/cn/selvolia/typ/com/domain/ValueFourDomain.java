/*
 * Holds one IDC and MSG text pair and serves as the element type of value4 in HitchJsonDomain.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

public class ValueFourDomain implements Serializable {
	 
	private String IDC;
	private String MSG;
	
	
	public String getIDC() {
		return IDC;
	}
	public void setIDC(String iDC) {
		IDC = iDC;
	}
	public String getMSG() {
		return MSG;
	}
	public void setMSG(String mSG) {
		MSG = mSG;
	}
	
}
