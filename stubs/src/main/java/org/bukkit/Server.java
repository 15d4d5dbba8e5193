// Bukkit API stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Declares only a few of Bukkit's methods.
 */
public interface Server {
	PluginManager getPluginManager();
	Collection<? extends Player> getOnlinePlayers();
	int getMaxPlayers();
	List<World> getWorlds();
}
