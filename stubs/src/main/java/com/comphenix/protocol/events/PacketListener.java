// ProtocolLib stand-in.
package com.comphenix.protocol.events;

/**
 * Lacks onPacketReceiving.
 */
public interface PacketListener {
	void onPacketSending(PacketEvent event);
}
