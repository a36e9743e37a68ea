/*
 * Serializable record of one listed Bluetooth device, holding a name, an address and two integer
 * states that DeviceListAdapter turns into display text.
 */
package com.renvenix.golo.bluetooth.activity;

import java.io.Serializable;

/**
 * 设备实体
 *
 */
public class DeviceEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private String name;
	private String address;
	/**
	 * Values 0 to 3 map to connect-failed, none, connecting and connected text in
	 * DeviceListAdapter; any other value shows as none.
	 */
	private int connectState;
	/**
	 * Compared with the BluetoothDevice BOND_ constants; only BOND_BONDED shows as paired.
	 */
	private int bondState;
	public DeviceEntity(String name, String addreass, int connectState,
			int bondState) {
		super();
		this.name = name;
		this.address = addreass;
		this.connectState = connectState;
		this.bondState = bondState;
	}
	public DeviceEntity(){
		
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * The getter and setter named Addreass read and write the address field.
	 */
	public String getAddreass() {
		return address;
	}
	public void setAddreass(String addreass) {
		this.address = addreass;
	}
	public int getConnectState() {
		return connectState;
	}
	public void setConnectState(int connectState) {
		this.connectState = connectState;
	}
	public int getBondState() {
		return bondState;
	}
	public void setBondState(int bondState) {
		this.bondState = bondState;
	}
	@Override
	public String toString() {
		return "DeviceEntity [name=" + name + ", addreass=" + address
				+ ", connectState=" + connectState + ", bondState=" + bondState
				+ "]";
	}
	
	
	
}
