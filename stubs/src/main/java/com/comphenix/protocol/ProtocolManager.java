// ProtocolLib stand-in.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketListener;
import org.bukkit.plugin.Plugin;

/**
 * Declares only two of ProtocolLib's many methods.
 */
public interface ProtocolManager {
	void addPacketListener(PacketListener listener);
	void removePacketListeners(Plugin plugin);
}
