// Stand-in for a Minecraft server: loads the plugin, then plays the lines typed in.
package server;

import com.comphenix.protocol.*;
import com.comphenix.protocol.events.*;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.*;
import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ProtocolManager, CommandSender {
	record OnlinePlayer(String getName, List<String> permissions) implements Player {
		public void sendMessage(String message) { System.out.println("[" + getName + "] " + message); }
		public boolean hasPermission(String name) { return permissions.contains(name); }
	}
	record LoadedWorld(String getName, List<Player> getPlayers) implements World {}

	private final Map<String, Player> online = new LinkedHashMap<>();
	private final Map<String, World> worlds = new LinkedHashMap<>(Map.of("world", new LoadedWorld("world", new ArrayList<>())));
	private final List<Listener> listeners = new ArrayList<>();
	public final List<PacketListener> packetListeners = new ArrayList<>();
	private final Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
	private final JavaPlugin plugin;

	public StandInServer() throws Exception {
		Bukkit.setServer(this);
		ProtocolLibrary.setProtocolManager(this);
		JavaPlugin.nextDataFolder = new File("plugins", (String) description.get("name"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		new StandInServer().run(new Scanner(System.in));
	}

	public void run(Scanner in) throws Exception {
		while (in.hasNextLine()) {
			String[] w = in.nextLine().trim().split(" +");
			if (w[0].equals("join")) {
				Player player = new OnlinePlayer(w[1], List.of(Arrays.copyOfRange(w, 3, w.length)));
				online.put(w[1], player);
				worlds.computeIfAbsent(w[2], name -> new LoadedWorld(name, new ArrayList<>())).getPlayers().add(player);
				PlayerJoinEvent event = new PlayerJoinEvent(player);
				// Calls each @EventHandler method whose first parameter accepts the event, with
				// none of Bukkit's priorities or cancellation.
				for (Listener l : listeners)
					for (Method m : l.getClass().getMethods())
						if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(l, event);
			} else if (w[0].equals("ping")) {
				WrappedServerPing ping = new WrappedServerPing();
				ping.setVersionName("1.20.4");
				ping.setVersionProtocol(765);
				// Starts with no sample players, where a real server's ping lists some of those
				// online.
				ping.setPlayers(List.of());
				PacketEvent event = new PacketEvent(new PacketContainer(new StructureModifier<>(List.of(ping))));
				for (PacketListener l : packetListeners) l.onPacketSending(event);
				System.out.println("version: " + ping.getVersionName() + " (protocol " + ping.getVersionProtocol() + ")");
				for (WrappedGameProfile profile : ping.getPlayers()) System.out.println("hover: " + profile.getName());
			} else if (w.length > 1) {
				CommandSender sender = w[0].equals("console") ? this : online.get(w[0]);
				Map<String, Map<String, List<String>>> commands = (Map) description.get("commands");
				String command = commands.keySet().stream().filter(c -> c.equalsIgnoreCase(w[1]) || commands.get(c).get("aliases").stream().anyMatch(w[1]::equalsIgnoreCase)).findFirst().orElse(null);
				if (sender == null || command == null) System.out.println("Unknown command.");
				else plugin.onCommand(sender, new Command(command) {}, w[1], Arrays.copyOfRange(w, 2, w.length));
			}
		}
	}

	public PluginManager getPluginManager() { return this; }
	public Collection<? extends Player> getOnlinePlayers() { return online.values(); }
	/**
	 * Fixed at 20; Bukkit reads the configured limit.
	 */
	public int getMaxPlayers() { return 20; }
	public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
	/**
	 * Reports ProtocolLib, and nothing else, as enabled, whatever is actually loaded; Bukkit
	 * checks its loaded plugins.
	 */
	public boolean isPluginEnabled(String name) { return name.equals("ProtocolLib"); }
	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }
	public void addPacketListener(PacketListener listener) { packetListeners.add(listener); }
	public void removePacketListeners(Plugin plugin) { packetListeners.removeIf(l -> ((PacketAdapter) l).plugin == plugin); }
	public void sendMessage(String message) { System.out.println(message); }
	public String getName() { return "CONSOLE"; }
	public boolean hasPermission(String name) { return true; }
}
