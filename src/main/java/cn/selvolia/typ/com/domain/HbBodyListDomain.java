/*
 * Holds one row of the red-packet servlet's reply body, used both for an account's totals and for
 * a withdrawal record. All eight fields, amounts, times and status included, are Strings kept
 * exactly as the reply gives them; nothing is parsed or checked here, so callers convert amounts
 * or times themselves.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

/**
 * A red-packet account row or withdrawal of the servlet's reply.
 */
public class HbBodyListDomain implements Serializable {

	/**
	 * Totals are text, so summing or comparing them needs a numeric parse first.
	 */
	private String accountTotal;
	private String extractTotal;
	private String id;
	private String relationAccount;
	private String isDelete;
	private String updateTime;
	private String amount;
	private String examineStatus;

	public String getAccountTotal() {
		return accountTotal;
	}
	public void setAccountTotal(String accountTotal) {
		this.accountTotal = accountTotal;
	}
	public String getExtractTotal() {
		return extractTotal;
	}
	public void setExtractTotal(String extractTotal) {
		this.extractTotal = extractTotal;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRelationAccount() {
		return relationAccount;
	}
	public void setRelationAccount(String relationAccount) {
		this.relationAccount = relationAccount;
	}
	public String getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getExamineStatus() {
		return examineStatus;
	}
	public void setExamineStatus(String examineStatus) {
		this.examineStatus = examineStatus;
	}
}
