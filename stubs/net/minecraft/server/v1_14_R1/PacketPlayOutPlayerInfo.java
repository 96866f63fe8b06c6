package net.minecraft.server.v1_14_R1;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Minecraft server's player info (tab list) packet, holding the players' profiles.
 */
public class PacketPlayOutPlayerInfo extends Packet {

	private EnumPlayerInfoAction a;
	private List<GameProfile> b = new ArrayList<>();

	public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
		a = action;
		for(EntityPlayer player : players) b.add(player.getProfile());
	}

	public enum EnumPlayerInfoAction {
		ADD_PLAYER, UPDATE_GAME_MODE, UPDATE_LATENCY, UPDATE_DISPLAY_NAME, REMOVE_PLAYER
	}
}
