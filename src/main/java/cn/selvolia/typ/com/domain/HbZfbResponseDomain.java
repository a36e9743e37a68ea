/*
 * Same header-and-body shape as HbResponseDomain, but the body is an HbMessageShow, so one header
 * type serves both response kinds.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

public class HbZfbResponseDomain implements Serializable {
	
	private HbMessageShow body;
	private HbHeaderResponseDomain header;
	public HbMessageShow getBody() {
		return body;
	}
	public void setBody(HbMessageShow body) {
		this.body = body;
	}
	public HbHeaderResponseDomain getHeader() {
		return header;
	}
	public void setHeader(HbHeaderResponseDomain header) {
		this.header = header;
	}
	
}
