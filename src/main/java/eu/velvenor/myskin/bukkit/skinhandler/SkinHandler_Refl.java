/*
 * Reads and writes a player's skin texture on their game profile, and pushes a changed skin out to
 * clients by resending packets. getSkinProperty and setSkinProperty work directly on the authlib
 * PropertyMap reached through PacketAPI.getProfile. update builds most packets first on the
 * calling thread, then sends them from one task on the server's main thread. Each viewer who can
 * see the player gets the player-info and equipment packets, and viewers other than the player
 * also get a despawn and respawn of the entity. The player then gets a respawn sequence of their
 * own.
 */
package eu.velvenor.myskin.bukkit.skinhandler;

import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import eu.velvenor.myskin.bukkit.MySkin;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.DataWatcher;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.EnumItemSlot;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.NMSClass;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.PacketAPI;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.PacketPlayOutAbilities;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.PacketPlayOutEntityDestroy;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.PacketPlayOutEntityEquipment;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.PacketPlayOutEntityHeadRotation;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.PacketPlayOutEntityMetadata;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.PacketPlayOutHeldItemSlot;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.PacketPlayOutNamedEntitySpawn;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.PacketPlayOutPlayerInfo;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.PacketPlayOutPosition;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.PacketPlayOutRespawn;
import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.PacketPlayOutUpdateHealth;
import eu.velvenor.myskin.shared.SkinHandler;
import eu.velvenor.myskin.shared.SkinProperty;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SkinHandler_Refl implements SkinHandler
{
    /**
     * The plugin instance, used only as the owner of the task that update schedules.
     */
    private MySkin myskin;

    public SkinHandler_Refl(MySkin myskin)
    {
        this.myskin = myskin;
    }

    @Override
    public SkinProperty getSkinProperty(Object player)
    {
        try
        {
            PropertyMap props = PacketAPI.getProfile((Player) player).getProperties();
            // PropertyMap is a multimap, so one name can hold several properties; only the first
            // "textures" entry is read, and an empty collection gives null.
            Iterator<Property> propit = props.get("textures").iterator();
            if (!propit.hasNext())
            {
                return null;
            }
            Property prop = propit.next();
            return new SkinProperty(prop.getName(), prop.getValue(), prop.getSignature());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure ends here and is reported as "no skin", including a null profile from
            // PacketAPI.getProfile, which throws a NullPointerException on the next call.
            return null;
        }
    }

    @Override
    public void setSkinProperty(Object player, SkinProperty property)
    {
        try
        {
            PropertyMap props = PacketAPI.getProfile((Player) player).getProperties();
            // Clearing first leaves exactly one property under the name once the put is done;
            // without it the old texture would stay in the multimap beside the new one.
            props.get(property.name).clear();
            props.put(property.name, new Property(property.name, property.value, property.signature));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void update(final Object player)
    {
    	final Player p = (Player) player;
    	// These packets are built now, on the calling thread, so position, yaw, held slot and
    	// metadata reflect the state when update is called; equipment items are read later, inside
    	// the task.
    	final PacketPlayOutEntityDestroy destroyEntity = new PacketPlayOutEntityDestroy(p.getEntityId());
    	final PacketPlayOutPlayerInfo removePlayer = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER, p);
    	final PacketPlayOutPlayerInfo addPlayer = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, p);
    	final PacketPlayOutNamedEntitySpawn spawnEntity = new PacketPlayOutNamedEntitySpawn(p);
    	final PacketPlayOutHeldItemSlot helditem = new PacketPlayOutHeldItemSlot(p.getInventory().getHeldItemSlot());
    	final PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(p.getEntityId(), DataWatcher.fromNMS(PacketAPI.getDataWatcher(p)), true);
    	final PacketPlayOutRespawn respawn = new PacketPlayOutRespawn(p);
    	final PacketPlayOutPosition position = new PacketPlayOutPosition(p.getLocation());
    	final PacketPlayOutEntityHeadRotation headrotation = new PacketPlayOutEntityHeadRotation(p.getEntityId(), p.getLocation().getYaw());
    	
    	// All sending is deferred to a single task on the server's main thread, so every packet
    	// goes out in the order written below.
    	Bukkit.getScheduler().runTask(this.myskin, () -> {
            for (Player viewer : Bukkit.getOnlinePlayers())
            {
                // Viewers that cannot see the player get none of the per-viewer packets.
                if (viewer.canSee(p))
                {
                    // Removing and then re-adding the player-info entry makes the viewer receive
                    // the profile again, including the texture property.
                    removePlayer.send(viewer);
                    addPlayer.send(viewer);
                    
                    // The player's own client skips the destroy and spawn and is refreshed by the
                    // packets after the loop instead; every other viewer gets the entity removed,
                    // spawned again and its head turned to the captured yaw.
                    if (viewer.getEntityId() != p.getEntityId())
                    {
                    	destroyEntity.send(viewer);
                        spawnEntity.send(viewer); // named entity spawn
                        headrotation.send(viewer); // Entity Head Rotation
                    }
                    // Entity Equipment
                    if (NMSClass.versionNumber >= 9)
                    {
                        // From version 9 there are separate main-hand and off-hand slots; older
                        // versions have one hand, which is read with getItemInHand.
                        new PacketPlayOutEntityEquipment(p.getEntityId(), EnumItemSlot.MAINHAND, p.getInventory().getItemInMainHand()).send(viewer);
                        new PacketPlayOutEntityEquipment(p.getEntityId(), EnumItemSlot.OFFHAND, p.getInventory().getItemInOffHand()).send(viewer);
                    }
                    else
                    {
                        new PacketPlayOutEntityEquipment(p.getEntityId(), EnumItemSlot.MAINHAND, p.getInventory().getItemInHand()).send(viewer);
                    }
                    new PacketPlayOutEntityEquipment(p.getEntityId(), EnumItemSlot.FEET, p.getInventory().getBoots()).send(viewer);
                    new PacketPlayOutEntityEquipment(p.getEntityId(), EnumItemSlot.LEGS, p.getInventory().getLeggings()).send(viewer);
                    new PacketPlayOutEntityEquipment(p.getEntityId(), EnumItemSlot.CHEST, p.getInventory().getChestplate()).send(viewer);
                    new PacketPlayOutEntityEquipment(p.getEntityId(), EnumItemSlot.HEAD, p.getInventory().getHelmet()).send(viewer);
                }
            }
            // Respawn Packet
            respawn.send(p);
            // Position Packet
            position.send(p);
            // Held Item Slot
            helditem.send(p);
            // Entity Metadata
            metadata.send(p);
            // Send Abilities
            new PacketPlayOutAbilities(p).send(p);
            // And update them with their health
            new PacketPlayOutUpdateHealth(p).send(p);
            // The packets before this go to the player alone, respawn first, so that position,
            // held slot, metadata, abilities and health are sent after it; updateInventory then
            // has the inventory sent again.
            p.updateInventory();
        });
    }
}
