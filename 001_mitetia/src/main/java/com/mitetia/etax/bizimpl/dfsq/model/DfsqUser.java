/*
 * Plain mutable bean of ten String properties. Each is a private field whose getter and setter
 * store and return the value unchanged; nothing is validated or defaulted, so every property reads
 * null until set.
 */
package com.mitetia.etax.bizimpl.dfsq.model;

/**
 * 推送到社区系统的用户
 */
public class DfsqUser {

	private String clientLogin;

	private String userName;

	private String userType;

	private String cardType;

	private String cardID;

	/**
	 * Kept as whatever string the setter receives; the bean applies no hashing or encoding of its
	 * own.
	 */
	private String userPass;

	private String email;

	private String mobile;

	private String address;

	/**
	 * Held as a String, so leading zeros or non-numeric ids pass through untouched.
	 */
	private String companyID;

	public String getClientLogin() {
		return clientLogin;
	}

	public void setClientLogin(String clientLogin) {
		this.clientLogin = clientLogin;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public String getUserPass() {
		return userPass;
	}

	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}
}
