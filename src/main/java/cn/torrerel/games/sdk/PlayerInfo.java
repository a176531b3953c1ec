/*
 * Lazily created singleton holding the player's ids, name and grade. LoginUtils.setPlayerInfo
 * fills it, and SDKImpl reads it when building exit and payment requests.
 */
package cn.torrerel.games.sdk;

public final class PlayerInfo {
	private static PlayerInfo _instance = null;
	
	String playerId_;
	int playerGrade_;
	/**
	 * The name starts as an empty string, while both ids start null and grade starts at 0.
	 */
	String playerName_ = "";
	String userId_;
	
	public static PlayerInfo getInstance() {
		if (_instance == null) {
			_instance = new PlayerInfo();
		}
		return _instance;
	}
	
	private PlayerInfo() {
	}
	
	public String getPlayerId() {
		return playerId_;
	}
	public void setPlayerId(String pid) {
		this.playerId_ = pid;
	}
	public int getPlayerGrade() {
		return playerGrade_;
	}
	public void setPlayerGrade(int pgrade) {
		this.playerGrade_ = pgrade;
	}
	public String getPlayerName() {
		return playerName_;
	}
	public void setPlayerName(String pname) {
		this.playerName_ = pname;
	}

	public String getUserId() {
		return userId_;
	}

	public void setUserId(String user_id) {
		this.userId_ = user_id;
	}
}
