// ProtocolLib stand-in.
package com.comphenix.protocol;

public class ProtocolLibrary {
	private static ProtocolManager manager;

	/**
	 * Returns null until setProtocolManager runs, whereas ProtocolLib creates its own.
	 */
	public static ProtocolManager getProtocolManager() { return manager; }
	public static void setProtocolManager(ProtocolManager manager) { ProtocolLibrary.manager = manager; }
}
