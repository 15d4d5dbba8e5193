// ProtocolLib stand-in.
package com.comphenix.protocol.wrappers;

/**
 * Plain fields rather than a wrapped server ping; players and versionName read null until set.
 */
public class WrappedServerPing {
	private Iterable<? extends WrappedGameProfile> players;
	private String versionName;
	private int versionProtocol;

	public Iterable<? extends WrappedGameProfile> getPlayers() { return players; }
	public void setPlayers(Iterable<? extends WrappedGameProfile> players) { this.players = players; }
	public String getVersionName() { return versionName; }
	public void setVersionName(String name) { versionName = name; }
	public int getVersionProtocol() { return versionProtocol; }
	public void setVersionProtocol(int protocol) { versionProtocol = protocol; }
}
