// ProtocolLib stand-in.
package com.comphenix.protocol.wrappers;

public class WrappedGameProfile {
	private final String name;

	/**
	 * The id is ignored; ProtocolLib keeps it.
	 */
	public WrappedGameProfile(String id, String name) { this.name = name; }
	public String getName() { return name; }
}
