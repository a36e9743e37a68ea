/*
 * Wraps a list of HbBodyListDomain entries as a response body; the setter and getter keep and hand
 * back the caller's own list reference.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;
import java.util.List;

public class HbBodyResponseDomain implements Serializable {
	
	private List<HbBodyListDomain> list;

	public List<HbBodyListDomain> getList() {
		return list;
	}

	public void setList(List<HbBodyListDomain> list) {
		this.list = list;
	}
	
}
