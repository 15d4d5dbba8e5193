// ProtocolLib stand-in.
package com.comphenix.protocol.events;

import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedServerPing;

public class PacketContainer {
	private final StructureModifier<WrappedServerPing> serverPings;

	/**
	 * Takes a modifier directly, whereas ProtocolLib builds containers from a packet type.
	 */
	public PacketContainer(StructureModifier<WrappedServerPing> serverPings) { this.serverPings = serverPings; }
	public StructureModifier<WrappedServerPing> getServerPings() { return serverPings; }
}
