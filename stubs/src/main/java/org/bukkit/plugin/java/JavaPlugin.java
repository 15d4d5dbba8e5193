// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.logging.Logger;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	public static File nextDataFolder;
	/**
	 * Set from nextDataFolder at construction; Bukkit's loader supplies it.
	 */
	private final File dataFolder = nextDataFolder;
	private final Logger logger = Logger.getLogger(dataFolder.getName());

	public Server getServer() { return Bukkit.getServer(); }
	public Logger getLogger() { return logger; }
	public File getDataFolder() { return dataFolder; }
	public InputStream getResource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }
	public void onEnable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
