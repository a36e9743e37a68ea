package cn.selvolia.typ.com.domain;

import java.io.Serializable;

/**
 * Header of the red-packet servlet's reply; errorcode "1000" is success.
 */
public class HbHeaderResponseDomain implements Serializable {

	/**
	 * A string, so success means the text "1000". It is null until set.
	 */
	private String errorcode;

	public String getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
}
