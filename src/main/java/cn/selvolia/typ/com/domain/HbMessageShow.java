package cn.selvolia.typ.com.domain;

import java.io.Serializable;

/**
 * Body of the withdrawal reply: its message.
 */
public class HbMessageShow implements Serializable {

	/**
	 * The reply's message text as received, null until set.
	 */
	private String message;

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
