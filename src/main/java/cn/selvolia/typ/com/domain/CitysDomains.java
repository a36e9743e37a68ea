/*
 * Holds one city of the violation city list, its name, its code and an abbreviation, all kept as
 * Strings with plain accessors; CityName keeps a list of these per province.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

/**
 * A city of the violation city list.
 */
public class CitysDomains implements Serializable {

	private String city_name;
	private String city_code;
	private String abbr;

	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getCity_code() {
		return city_code;
	}
	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}
	public String getAbbr() {
		return abbr;
	}
	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}
}
