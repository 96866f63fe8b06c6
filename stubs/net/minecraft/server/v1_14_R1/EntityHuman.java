package net.minecraft.server.v1_14_R1;

import com.mojang.authlib.GameProfile;

/**
 * Stand-in for the Minecraft server's EntityHuman: an entity with a game profile.
 */
public class EntityHuman extends EntityLiving {

	private final GameProfile profile;

	public EntityHuman(GameProfile profile) {
		this.profile = profile;
	}

	public GameProfile getProfile() {
		return profile;
	}

	@Override
	public String toString() {
		return profile.toString();
	}
}
