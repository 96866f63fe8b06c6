package org.bukkit.entity;

/**
 * Stand-in for the Bukkit API's HumanEntity.
 */
public interface HumanEntity {
}
