package net.minecraft.server.v1_14_R1;

import com.mojang.authlib.GameProfile;

/**
 * Stand-in for the Minecraft server's EntityPlayer: a player entity with its connection.
 */
public class EntityPlayer extends EntityHuman {

	public int ping;
	public PlayerConnection playerConnection = new PlayerConnection(this);

	public EntityPlayer(GameProfile profile) {
		super(profile);
	}
}
