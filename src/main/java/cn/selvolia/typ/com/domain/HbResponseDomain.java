/*
 * Pairs an HbBodyResponseDomain body with an HbHeaderResponseDomain header as one response object;
 * either part stays null until its setter runs.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

public class HbResponseDomain implements Serializable {
	
	private HbBodyResponseDomain body;
	private HbHeaderResponseDomain header;
	public HbBodyResponseDomain getBody() {
		return body;
	}
	public void setBody(HbBodyResponseDomain body) {
		this.body = body;
	}
	public HbHeaderResponseDomain getHeader() {
		return header;
	}
	public void setHeader(HbHeaderResponseDomain header) {
		this.header = header;
	}
	
}
