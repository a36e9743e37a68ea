/*
 * Holds one province of the violation city list: its name and code plus its cities, each a
 * CitysDomains, in a plain serializable bean filled and read through its setters and getters.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the violation city list with its cities.
 */
public class CityName implements Serializable {

	private String province;
	private String province_code;
	/**
	 * Null until setCitys is called; the getter returns this same list, so a caller that changes
	 * it changes the province.
	 */
	private List<CitysDomains> citys;

	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getProvince_code() {
		return province_code;
	}
	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}
	public List<CitysDomains> getCitys() {
		return citys;
	}
	public void setCitys(List<CitysDomains> citys) {
		this.citys = citys;
	}
}
