/*
 * Stand-in for the channel's sign-in and payment SDK (net.sifuba.sdk.api), which can't be had
 * here: a signed-in account.
 */
package net.sifuba.sdk.api;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String userId;
	private final String userName;
	private final String token;

	public UserInfo(String userId, String userName, String token) {
		this.userId = userId;
		this.userName = userName;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getToken() {
		return token;
	}
}
