/*
 * Rewrites the server-list ping reply through a ProtocolLib packet listener and adds an in-game
 * command to manage it. Each outgoing status packet gets a hover player list built from the
 * configured lines, with per-world player counts filled in. When enabled in the config, it also
 * gets a custom version label in place of the player counter. The config and language files are
 * shared between the command handler, the reload path and the asynchronous listener. The listener,
 * the reload path and the rebuild of the hover lines all take the plugin's own lock, so the list
 * is never read while it is half rebuilt.
 */
package Main;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerOptions;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedServerPing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class PingNachricht extends JavaPlugin implements Listener {

	PluginFile cfg = new PluginFile(this, "config.yml", "config.yml");
	PluginFile lang = new PluginFile(this, "lang.yml", "lang.yml");
	String prefix = ChatColor.translateAlternateColorCodes('&', lang.getString("Language.Prefix"));
	public Plugin plugin = this;
	public String id = "PingNachricht_2.4";
	/**
	 * Hover lines for the ping reply, one profile per configured line. The list is cleared and
	 * refilled on every ping and on every reload, so it holds only the latest build.
	 */
	private List<WrappedGameProfile> message = new ArrayList<WrappedGameProfile>();
	
	/**
	 * Always returns true, so Bukkit never prints the command's usage text. An unknown subcommand
	 * sends nothing back.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player p = null;
		if(sender instanceof Player) {
			p = (Player) sender;
		}
		if(cmd.getName().equalsIgnoreCase("PingNachricht")) {
			if(p != null) {
				if(!p.hasPermission("pingnachricht.main")) {
					// A player without the permission gets only this error, and no subcommand
					// runs.
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', lang.getString("Language.Errors.NoPermission")));
					return true;
				}
				if(args.length == 0) {
					p.sendMessage(prefix);
					p.sendMessage("");
					p.sendMessage("§b/pingnachricht");
					p.sendMessage("§7Alias: §b/pn");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', lang.getString("Language.Help.MainCommand")));
					p.sendMessage("");
					p.sendMessage("§b/pingnachricht reload");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', lang.getString("Language.Help.ReloadCommand")));
					p.sendMessage("");
					p.sendMessage("§b/pingnachricht setcounter [args]");
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', lang.getString("Language.Help.ChangePCCommand")));
					p.sendMessage("");
				}else {
					if(args[0].equalsIgnoreCase("reload")) {
						// This notice is sent before reload(), so it uses the old language file,
						// while ReloadSuccessfully below uses the new one.
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', lang.getString("Language.Messages.ReloadConfig")));
						reload();
						// Other online players with the permission are told who reloaded; the
						// sender is skipped because they already got their own message.
						for(Player pl : Bukkit.getOnlinePlayers()) {
				    		if(pl != p) {
				    			if(pl.hasPermission("pingnachricht.main")) {
				    				String msg = lang.getString("Language.Messages.OtherReload");
				    				msg = msg.replace("{PLAYER}", p.getName());
				    				pl.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msg));
				    			}
				    		}
				    	}
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', lang.getString("Language.Messages.ReloadSuccessfully")));
						return true;
					}
					if(args[0].equalsIgnoreCase("setcounter")) {
						if(args.length >= 2) {
							// Every argument after the subcommand is appended with a leading
							// space, so the stored value starts with a space. For example,
							// "setcounter &a{ONLINE} online" stores " &a{ONLINE} online".
							String msg = "";
							for(int i = 1; i < args.length; i++) {
								msg = msg + " " + args[i];
							}
							// The raw text with its & codes is saved, because the ping listener
							// translates colors and fills in {ONLINE}/{MAXONLINE} on each ping.
							// Only the copy used in chat messages is colored here.
							cfg.set("PingNachricht.PlayerCounter", msg);
							cfg.save();
							msg = ChatColor.translateAlternateColorCodes('&', msg);
							String PlayerCounter = ChatColor.translateAlternateColorCodes('&', lang.getString("Language.Messages.PlayerCounterChanged"));
							PlayerCounter = PlayerCounter.replace("{PLAYERCOUNTER}", msg);
							p.sendMessage(prefix + PlayerCounter);
							String PlayerCounterOther = ChatColor.translateAlternateColorCodes('&', lang.getString("Language.Messages.OtherPCChanged"));
							PlayerCounterOther = PlayerCounterOther.replace("{PLAYERCOUNTER}", msg);
							PlayerCounterOther = PlayerCounterOther.replace("{PLAYER}", p.getName());
							for(Player pl : Bukkit.getOnlinePlayers()) {
					    		if(pl != p) {
					    			if(pl.hasPermission("pingnachricht.main")) {
					    				pl.sendMessage(prefix + PlayerCounterOther);
					    			}
					    		}
					    	}
							// The new value is still saved, but this warning notes that pings will
							// not show it while ChangePlayerCounter is off.
							if(!cfg.getBoolean("PingNachricht.ChangePlayerCounter")) {
								p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', lang.getString("Language.Errors.CPCFalse")));
							}
							return true;
						}else {
							p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', lang.getString("Language.Errors.CPCArgs")));
						}
					}
				}
			}else {
				// Console senders get nothing but this log line.
				this.getLogger().info(lang.getString("Language.Console.NoPlayer"));
			}
		}
		return true;
	}
	
	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		cfg.save();
		lang.save();
		getLogger().info(lang.getString("Language.Console.EnablePlugin"));
		getLogger().info(lang.getString("Language.Console.SearchForProtocolLib"));
		// The join listener is registered only when ProtocolLib is enabled.
		if(pm.isPluginEnabled("ProtocolLib")) {
			getLogger().info(lang.getString("Language.Console.Enabled"));
			pm.registerEvents(this, this);
		}

		// Builds the first hover list at startup; update() rebuilds it again on every ping.
		for(String str : cfg.getStringList("PingNachricht.PlayerCountMessage")) {
    		for(World w : Bukkit.getWorlds()) {
    			if(str.contains("{W_" + w.getName() + "}")) {
        			str = str.replace("{W_" + w.getName() + "}", w.getPlayers().size() + "");
        		}
    		}
    		message.add(new WrappedGameProfile(id, ChatColor.translateAlternateColorCodes('&', str)));
    	}
		
		// The listener is asynchronous, so pings are handled off the main thread; synchronizing on
		// the plugin shares the lock with reload().
		ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(this, ListenerPriority.NORMAL, Arrays.asList(PacketType.Status.Server.OUT_SERVER_INFO), ListenerOptions.ASYNC) {
			public void onPacketSending(PacketEvent event) {
				synchronized(PingNachricht.this) {
					update();
					// Replaces the whole player sample shown on hover with the configured lines.
					event.getPacket().getServerPings().read(0).setPlayers(message);
					if(cfg.getBoolean("PingNachricht.ChangePlayerCounter")) {
						String PlayerCounter = cfg.getString("PingNachricht.PlayerCounter");
						PlayerCounter = PlayerCounter.replace("{ONLINE}", Bukkit.getServer().getOnlinePlayers().size() + "");
						PlayerCounter = PlayerCounter.replace("{MAXONLINE}", getServer().getMaxPlayers() + "");
						event.getPacket().getServerPings().read(0).setVersionName(ChatColor.translateAlternateColorCodes('&', PlayerCounter));
						// A protocol number of -1 matches no client, so the client shows the
						// version name where the online/max count would be.
						event.getPacket().getServerPings().read(0).setVersionProtocol(-1);
					}
				}
			}
		});
	}
	/**
	 * Rereads both files and the prefix, rebuilds the hover lines and replaces the packet
	 * listener. Removing this plugin's listeners first keeps repeated reloads from stacking extra
	 * handlers.
	 */
	public synchronized void reload() {
		cfg.reload();
		lang.reload();
		prefix = ChatColor.translateAlternateColorCodes('&', lang.getString("Language.Prefix"));
		message.clear();
		
		for(String str : cfg.getStringList("PingNachricht.PlayerCountMessage")) {
    		for(World w : Bukkit.getWorlds()) {
    			if(str.contains("{W_" + w.getName() + "}")) {
        			str = str.replace("{W_" + w.getName() + "}", w.getPlayers().size() + "");
        		}
    		}
    		message.add(new WrappedGameProfile(id, ChatColor.translateAlternateColorCodes('&', str)));
    	}
		
		// Drops every ProtocolLib listener this plugin registered before adding the fresh one
		// below.
		ProtocolLibrary.getProtocolManager().removePacketListeners(this);
		ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(this, ListenerPriority.NORMAL, Arrays.asList(PacketType.Status.Server.OUT_SERVER_INFO), ListenerOptions.ASYNC) {
			public void onPacketSending(PacketEvent event) {
				synchronized(PingNachricht.this) {
					update();
					event.getPacket().getServerPings().read(0).setPlayers(message);
					if(cfg.getBoolean("PingNachricht.ChangePlayerCounter")) {
						String PlayerCounter = cfg.getString("PingNachricht.PlayerCounter");
						PlayerCounter = PlayerCounter.replace("{ONLINE}", Bukkit.getServer().getOnlinePlayers().size() + "");
						PlayerCounter = PlayerCounter.replace("{MAXONLINE}", getServer().getMaxPlayers() + "");
						event.getPacket().getServerPings().read(0).setVersionName(ChatColor.translateAlternateColorCodes('&', PlayerCounter));
						event.getPacket().getServerPings().read(0).setVersionProtocol(-1);
					}
				}
			}
		});
	}
	/**
	 * Rebuilds the hover lines from the config. A {W_name} placeholder is filled only for a loaded
	 * world of that exact name; others stay as literal text. For example, "{W_world} in world"
	 * with 3 players in world becomes "3 in world". It is not synchronized itself and relies on
	 * its callers holding the plugin lock.
	 */
	public void update() {
		message.clear();
		for(String str : cfg.getStringList("PingNachricht.PlayerCountMessage")) {
    		for(World w : Bukkit.getWorlds()) {
    			if(str.contains("{W_" + w.getName() + "}")) {
        			str = str.replace("{W_" + w.getName() + "}", w.getPlayers().size() + "");
        		}
    		}
    		// Each line becomes a profile with the same fixed id and the colored text as its name,
    		// which is what the client shows in the hover list.
    		message.add(new WrappedGameProfile(id, ChatColor.translateAlternateColorCodes('&', str)));
    	}
	}
	
	// Greets the plugin creator on join and informs staff about it
	@EventHandler
		public void onJoin(PlayerJoinEvent e) {
			Player p = e.getPlayer();
		  // Any other joining player returns immediately; only one fixed account name triggers the
		  // messages.
		  if(!(p.getName().equals("Example_Maker"))) {
			  return;
		  }else {
			  p.sendMessage(prefix + "§7Dieser Server nutzt PingNachricht als Plugin!");
			  for(Player pl : Bukkit.getOnlinePlayers()) {
		    		if(pl != p) {
		    			if(pl.hasPermission("pingnachricht.main")) {
		    				// Only other online players with the permission see the notice; the
		    				// joining player already got their own line.
		    				pl.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', lang.getString("Language.Messages.CreatorJoined")));
		    			}
		    		}
		    }
		    return;
		  }
	}
}
