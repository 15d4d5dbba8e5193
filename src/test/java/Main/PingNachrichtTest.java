/*
 * Runs the plugin inside StandInServer by feeding it scripted lines and comparing the captured
 * standard output with the expected chat and ping text. Before each test the generated config.yml
 * and lang.yml are deleted, a fresh server enables the plugin, and three players join: Admin and
 * Mod with pingnachricht.main, Guest without it. The output of that setup is thrown away. The
 * helper to builds one prefixed chat line, so an expectation is a concatenation of lines in the
 * order they are sent.
 */
package Main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.*;
import org.junit.jupiter.api.*;
import server.StandInServer;

class PingNachrichtTest {
	final Path config = Path.of("plugins/PingNachricht/config.yml");
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		// Deleted before the server is built, because the server's constructor enables the plugin,
		// which then starts from the defaults.
		Files.deleteIfExists(config);
		Files.deleteIfExists(config.resolveSibling("lang.yml"));
		server = new StandInServer();
		send("join Admin world pingnachricht.main", "join Mod nether pingnachricht.main", "join Guest world");
	}

	String send(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Player chat and console messages are both printed to System.out, so this buffer catches
		// every message sent while the lines run.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		server.run(new Scanner(String.join("\n", lines)));
		System.setOut(out);
		return buffer.toString("UTF-8");
	}

	static String to(String player, String message) {
		// OnlinePlayer's "[name] " print followed by the plugin's message prefix.
		return "[" + player + "] §8[§bPingNachricht§8] " + message + "\n";
	}

	@Test
	void enableAndPing() throws Exception {
		assertTrue(Files.readString(config).contains("ChangePlayerCounter: true"));
		// Admin and Guest joined world, hence its count of 2; the 3 is the online count against
		// StandInServer's fixed maximum of 20.
		assertEquals("version: §a3§7/§a20 (protocol -1)\nhover: §6§lWillkommen!\nhover: §7Spieler in world: §a2\n", send("ping"));
	}

	@Test
	void setcounter() throws Exception {
		assertEquals(to("Admin", "§7Zähler jetzt: §c{ONLINE} da") + to("Mod", "§bAdmin §7setzt den Zähler: §c{ONLINE} da") + "version:  §c3 da (protocol -1)\n",
				send("Admin pn setcounter &c{ONLINE} da", "ping").replaceAll("hover.*\n", ""));
		assertEquals(to("Admin", "§cNutze: /pn setcounter <Text>"), send("Admin pn setcounter"));
		assertTrue(Files.readString(config).contains("PlayerCounter: ' &c{ONLINE} da'"));
	}

	@Test
	void reloadWithCounterOff() throws Exception {
		// Turns the counter off and supplies a one-entry hover list before the reload.
		Files.writeString(config, "PingNachricht:\n  ChangePlayerCounter: false\n  PlayerCountMessage: [Neu]\n");
		// With the counter off, the ping keeps the server's own 1.20.4 and 765, and the hover
		// shows only the list from the file.
		assertEquals(to("Admin", "§7Lade neu...") + to("Mod", "§bAdmin §7lädt neu.") + to("Admin", "§aNeu geladen!") + "version: 1.20.4 (protocol 765)\nhover: Neu\n",
				send("Admin pn reload", "ping"));
		assertTrue(send("Admin pn setcounter x").endsWith(to("Admin", "§eChangePlayerCounter ist false.")));
		assertEquals(1, server.packetListeners.size());
	}

	@Test
	void helpPermissionAndConsole() throws Exception {
		List<String> log = new ArrayList<>();
		// The filter records each message of the logger named after the data folder; since add
		// returns true, the records are still logged.
		Logger.getLogger("PingNachricht").setFilter(record -> log.add(record.getMessage()));
		// Only the tail is compared: Admin's help ends with its last line and an empty one, Guest
		// gets the permission error, and the console reload prints no chat line.
		assertTrue(send("Admin pn", "Guest pn", "console pn reload").endsWith("[Admin] §7Ändert den Zähler.\n[Admin] \n" + to("Guest", "§cKeine Rechte!")));
		assertEquals(List.of("Nur für Spieler."), log);
	}

	@Test
	void creatorJoin() throws Exception {
		String joined = "§7Der Ersteller ist online!";
		// assertEquals covers the whole output, so Guest receives nothing and Other's join prints
		// nothing.
		assertEquals(to("Example_Maker", "§7Dieser Server nutzt PingNachricht als Plugin!") + to("Admin", joined) + to("Mod", joined),
				send("join Example_Maker world", "join Other world"));
	}
}
