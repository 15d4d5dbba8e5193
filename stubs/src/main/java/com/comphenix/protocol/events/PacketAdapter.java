// ProtocolLib stand-in.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {
	public final Plugin plugin;

	/**
	 * Ignores priority, types and options, which ProtocolLib uses.
	 */
	public PacketAdapter(Plugin plugin, ListenerPriority priority, Iterable<? extends PacketType> types, ListenerOptions... options) { this.plugin = plugin; }
}
