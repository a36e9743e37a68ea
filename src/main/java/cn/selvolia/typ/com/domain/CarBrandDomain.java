/*
 * Plain bean for one entry of a car-type list. It holds the type, model and version names, the two
 * numeric ids, and the displacement, tank capacity and standard fuel use. Every field except the
 * two ids is kept as text. Getters and setters only copy values, with no conversion or checks.
 */
package cn.selvolia.typ.com.domain;

import java.io.Serializable;

/**
 * A brand, model or model year of the car-type host.
 */
public class CarBrandDomain implements Serializable {

	private String flag;
	private String carTypeName;
	private String carModelName;
	private String carVersionName;
	/**
	 * Int fields default to 0 when never set, so 0 cannot be told apart from a missing id.
	 */
	private int id;
	private int carVersionId;
	private String displacement;
	private String capacityOfOilTank;
	/**
	 * Kept as a string, so any units or formatting arrive unparsed and a caller must convert them
	 * before doing arithmetic.
	 */
	private String standardOilConsumption;

	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getCarTypeName() {
		return carTypeName;
	}
	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	public String getCarModelName() {
		return carModelName;
	}
	public void setCarModelName(String carModelName) {
		this.carModelName = carModelName;
	}
	public String getCarVersionName() {
		return carVersionName;
	}
	public void setCarVersionName(String carVersionName) {
		this.carVersionName = carVersionName;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCarVersionId() {
		return carVersionId;
	}
	public void setCarVersionId(int carVersionId) {
		this.carVersionId = carVersionId;
	}
	public String getDisplacement() {
		return displacement;
	}
	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}
	public String getCapacityOfOilTank() {
		return capacityOfOilTank;
	}
	public void setCapacityOfOilTank(String capacityOfOilTank) {
		this.capacityOfOilTank = capacityOfOilTank;
	}
	public String getStandardOilConsumption() {
		return standardOilConsumption;
	}
	public void setStandardOilConsumption(String standardOilConsumption) {
		this.standardOilConsumption = standardOilConsumption;
	}
}
