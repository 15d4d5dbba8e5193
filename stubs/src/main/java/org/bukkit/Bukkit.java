// Bukkit API stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }
	/**
	 * Overwrites freely; Bukkit refuses a second server.
	 */
	public static void setServer(Server server) { Bukkit.server = server; }
	public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static List<World> getWorlds() { return server.getWorlds(); }
}
