package net.md_5.bungee.connection;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.connection.PendingConnection;

/**
 * Stand-in for BungeeCord's InitialHandler: a player's connection, in online mode, holding its
 * login profile in a private field.
 */
public class InitialHandler implements PendingConnection {

	private final String name;
	private UUID uniqueId;
	private boolean onlineMode = true;
	private LoginResult loginProfile;

	public InitialHandler(String name, UUID uniqueId) {
		this.name = name;
		this.uniqueId = uniqueId;
	}

	public LoginResult getLoginProfile() {
		return loginProfile;
	}

	public String getName() {
		return name;
	}

	public int getVersion() {
		return 477;
	}

	public InetSocketAddress getVirtualHost() {
		return null;
	}

	public ListenerInfo getListener() {
		return null;
	}

	public String getUUID() {
		return uniqueId.toString().replace("-", "");
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(UUID uniqueId) {
		this.uniqueId = uniqueId;
	}

	public boolean isOnlineMode() {
		return onlineMode;
	}

	public void setOnlineMode(boolean onlineMode) {
		this.onlineMode = onlineMode;
	}

	public boolean isLegacy() {
		return false;
	}

	public InetSocketAddress getAddress() {
		return null;
	}

	public SocketAddress getSocketAddress() {
		return null;
	}

	/**
	 * Does nothing here; BungeeCord closes the connection with the reason.
	 */
	public void disconnect(String reason) {
	}

	public void disconnect(BaseComponent... reason) {
	}

	public void disconnect(BaseComponent reason) {
	}

	/**
	 * Always true here; BungeeCord reports whether the channel is still open.
	 */
	public boolean isConnected() {
		return true;
	}

	public Unsafe unsafe() {
		return null;
	}
}
