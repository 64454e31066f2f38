/*
 * Holds one user id string with a plain getter and setter.
 */
package com.soltalin.trust.db;

/**
 * 登录返回的用户信息
 */
public class UserBean {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
