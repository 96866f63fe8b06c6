package net.minecraft.server.v1_14_R1;

/**
 * Stand-in for the Minecraft server's EntityLiving.
 */
public class EntityLiving extends Entity {
}
