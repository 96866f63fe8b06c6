package net.minecraft.server.v1_14_R1;

import java.util.ArrayList;
import java.util.List;

import standin.Console;

/**
 * Stand-in for the Minecraft server's PlayerConnection: records and prints the packets its player
 * gets.
 */
public class PlayerConnection {

	private final EntityPlayer player;
	public final List<Packet> sent = new ArrayList<>();

	public PlayerConnection(EntityPlayer player) {
		this.player = player;
	}

	public void sendPacket(Packet packet) {
		sent.add(packet);
		Console.print("[" + player.getProfile().getName() + "] <- " + packet);
	}
}
