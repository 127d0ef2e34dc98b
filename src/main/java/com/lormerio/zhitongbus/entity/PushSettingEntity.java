/*
 * Plain holder of six int values, including the IsReceive, IsSound and IsShake settings. Those
 * settings are ints rather than booleans, so the setters accept any integer. Every field reads 0
 * until set.
 */
package com.lormerio.zhitongbus.entity;

public class PushSettingEntity {

	private int ProductID;
	private int DeviceType;
	private int IsReceive;
	private int IsSound;
	private int IsShake;
	private int UserID;

	public int getDeviceType() {
		return DeviceType;
	}

	public void setDeviceType(int deviceType) {
		DeviceType = deviceType;
	}

	public int getIsReceive() {
		return IsReceive;
	}

	public void setIsReceive(int isReceive) {
		IsReceive = isReceive;
	}

	public int getIsShake() {
		return IsShake;
	}

	public void setIsShake(int isShake) {
		IsShake = isShake;
	}

	public int getIsSound() {
		return IsSound;
	}

	public void setIsSound(int isSound) {
		IsSound = isSound;
	}

	public int getProductID() {
		return ProductID;
	}

	public void setProductID(int productID) {
		ProductID = productID;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

}
