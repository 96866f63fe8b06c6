/*
 * Wraps the server's named-entity spawn packet in a plain Java object that can be built from a
 * Player, from a Location or through setters. toNMS turns it into the server packet, and fromNMS
 * reads one back. The static block looks up the server class and its private fields once, by
 * declared name, and both conversion methods reuse them. The field layout depends on
 * NMSClass.versionNumber: from 9 on, coordinates are doubles and the item-in-hand field is not
 * looked up. Below 9, coordinates are fixed-point ints and an item id field sits before the data
 * watcher fields.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import com.google.common.collect.Lists;

import eu.velvenor.myskin.bukkit.skinhandler.reflpacket.DataWatcher.Item;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PacketPlayOutNamedEntitySpawn extends PacketPlayOut {

    private int entityId;
    private UUID uuid;
    private double X;
    private double Y;
    private double Z;
    private float yaw;
    private float pitch;
    /**
     * Numeric item id, where 0 means none; it is written to the server packet only when
     * versionNumber is below 9.
     */
    private int itemInHand;
    private DataWatcher dataWatcher;
    /**
     * Extra data watcher entries; this may stay null, and toNMS then writes an empty list.
     */
    private List<Item> dataWatcherItems;

    /**
     * These handles are set once in the static block. If a lookup throws, the trace is printed and
     * the handles not yet set stay null, so later conversions fail inside their own try blocks and
     * return null.
     */
    private static Class<?> PacketPlayOutNamedEntitySpawn;
    private static Constructor<?> newPacketPlayOutNamedEntitySpawn;
    private static Field PacketPlayOutNamedEntitySpawn_ENTITYID;
    private static Field PacketPlayOutNamedEntitySpawn_UUID;
    private static Field PacketPlayOutNamedEntitySpawn_X;
    private static Field PacketPlayOutNamedEntitySpawn_Y;
    private static Field PacketPlayOutNamedEntitySpawn_Z;
    private static Field PacketPlayOutNamedEntitySpawn_YAW;
    private static Field PacketPlayOutNamedEntitySpawn_PITCH;
    private static Field PacketPlayOutNamedEntitySpawn_ITEMINHAND;
    private static Field PacketPlayOutNamedEntitySpawn_DATAWATCHER;
    private static Field PacketPlayOutNamedEntitySpawn_DATAWATCHERITEMS;

    static {
        try {
            PacketPlayOutNamedEntitySpawn = NMSClass.get("PacketPlayOutNamedEntitySpawn");

            // Takes the public no-argument constructor so that toNMS can fill every field
            // reflectively afterwards.
            newPacketPlayOutNamedEntitySpawn = PacketPlayOutNamedEntitySpawn.getConstructor();

            PacketPlayOutNamedEntitySpawn_ENTITYID = PacketPlayOutNamedEntitySpawn.getDeclaredField("a");
            PacketPlayOutNamedEntitySpawn_ENTITYID.setAccessible(true);
            PacketPlayOutNamedEntitySpawn_UUID = PacketPlayOutNamedEntitySpawn.getDeclaredField("b");
            PacketPlayOutNamedEntitySpawn_UUID.setAccessible(true);
            PacketPlayOutNamedEntitySpawn_X = PacketPlayOutNamedEntitySpawn.getDeclaredField("c");
            PacketPlayOutNamedEntitySpawn_X.setAccessible(true);
            PacketPlayOutNamedEntitySpawn_Y = PacketPlayOutNamedEntitySpawn.getDeclaredField("d");
            PacketPlayOutNamedEntitySpawn_Y.setAccessible(true);
            PacketPlayOutNamedEntitySpawn_Z = PacketPlayOutNamedEntitySpawn.getDeclaredField("e");
            PacketPlayOutNamedEntitySpawn_Z.setAccessible(true);
            PacketPlayOutNamedEntitySpawn_YAW = PacketPlayOutNamedEntitySpawn.getDeclaredField("f");
            PacketPlayOutNamedEntitySpawn_YAW.setAccessible(true);
            PacketPlayOutNamedEntitySpawn_PITCH = PacketPlayOutNamedEntitySpawn.getDeclaredField("g");
            PacketPlayOutNamedEntitySpawn_PITCH.setAccessible(true);

            // From version 9, field h holds the data watcher and i its items; below 9, h holds the
            // item id and the watcher fields move to i and j.
            if (NMSClass.versionNumber >= 9) {
                PacketPlayOutNamedEntitySpawn_DATAWATCHER = PacketPlayOutNamedEntitySpawn.getDeclaredField("h");
                PacketPlayOutNamedEntitySpawn_DATAWATCHER.setAccessible(true);
                PacketPlayOutNamedEntitySpawn_DATAWATCHERITEMS = PacketPlayOutNamedEntitySpawn.getDeclaredField("i");
                PacketPlayOutNamedEntitySpawn_DATAWATCHERITEMS.setAccessible(true);
            } else {
                PacketPlayOutNamedEntitySpawn_ITEMINHAND = PacketPlayOutNamedEntitySpawn.getDeclaredField("h");
                PacketPlayOutNamedEntitySpawn_ITEMINHAND.setAccessible(true);
                PacketPlayOutNamedEntitySpawn_DATAWATCHER = PacketPlayOutNamedEntitySpawn.getDeclaredField("i");
                PacketPlayOutNamedEntitySpawn_DATAWATCHER.setAccessible(true);
                PacketPlayOutNamedEntitySpawn_DATAWATCHERITEMS = PacketPlayOutNamedEntitySpawn.getDeclaredField("j");
                PacketPlayOutNamedEntitySpawn_DATAWATCHERITEMS.setAccessible(true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PacketPlayOutNamedEntitySpawn() {
    }

    /**
     * Reads the player's entity id, UUID, location angles and data watcher at construction, so
     * later changes to the player do not reach this object. The held item is read only below
     * version 9, the only case where its field is looked up.
     */
    public PacketPlayOutNamedEntitySpawn(Player player) {
        entityId = player.getEntityId();
        uuid = player.getUniqueId();
        X = player.getLocation().getX();
        Y = player.getLocation().getY();
        Z = player.getLocation().getZ();
        yaw = player.getLocation().getYaw();
        pitch = player.getLocation().getPitch();
        if (NMSClass.versionNumber < 9) {
            org.bukkit.inventory.ItemStack is = player.getInventory().getItemInHand();
            // A null stack becomes item id 0, the same value toNMS leaves unwritten.
            itemInHand = (is==null) ? 0 : ItemStack.getItemId(ItemStack.toNMS(is));
        }
        dataWatcher = DataWatcher.fromNMS(PacketAPI.getDataWatcher(player));
    }

    /**
     * Uses a DataWatcher built with a null argument instead of reading one from an entity;
     * setDataWatcher can replace it before toNMS.
     */
    public PacketPlayOutNamedEntitySpawn(int entityId, UUID uuid, Location loc) {
        this.entityId = entityId;
        this.uuid = uuid;
        this.X = loc.getX();
        this.Y = loc.getY();
        this.Z = loc.getZ();
        this.yaw = loc.getYaw();
        this.pitch = loc.getPitch();
        dataWatcher = new DataWatcher(null);
    }

    public PacketPlayOutNamedEntitySpawn setEntityId(int entityId) {
        this.entityId = entityId;
        return this;
    }

    public PacketPlayOutNamedEntitySpawn setUUID(UUID uuid) {
        this.uuid = uuid;
        return this;
    }

    public PacketPlayOutNamedEntitySpawn setX(double X) {
        this.X = X;
        return this;
    }

    public PacketPlayOutNamedEntitySpawn setY(double Y) {
        this.Y = Y;
        return this;
    }

    public PacketPlayOutNamedEntitySpawn setZ(double Z) {
        this.Z = Z;
        return this;
    }

    public PacketPlayOutNamedEntitySpawn setYaw(float yaw) {
        this.yaw = yaw;
        return this;
    }

    public PacketPlayOutNamedEntitySpawn setPitch(float pitch) {
        this.pitch = pitch;
        return this;
    }

    /**
     * Affects the server packet only below version 9; from version 9 on, toNMS ignores itemInHand.
     */
    @Deprecated
    public PacketPlayOutNamedEntitySpawn setItemInHand(org.bukkit.inventory.ItemStack item) {
        itemInHand = (item==null) ? 0 : ItemStack.getItemId(ItemStack.toNMS(item));
        return this;
    }

    @Deprecated
    public PacketPlayOutNamedEntitySpawn setItemInHand(int itemId) {
        this.itemInHand = itemId;
        return this;
    }

    public PacketPlayOutNamedEntitySpawn setDataWatcher(DataWatcher dataWatcher) {
        this.dataWatcher = dataWatcher;
        return this;
    }

    public PacketPlayOutNamedEntitySpawn setDataWatcherItems(List<Item> dataWatcherItems) {
        this.dataWatcherItems = dataWatcherItems;
        return this;
    }

    public int getEntityId() {
        return entityId;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return X;
    }

    public double getY() {
        return Y;
    }

    public double getZ() {
        return Z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    @Deprecated
    public int getItemInHand() {
        return itemInHand;
    }

    public DataWatcher getDataWatcher() {
        return dataWatcher;
    }

    public List<Item> getDataWatcherItems() {
        return dataWatcherItems;
    }

    /**
     * Creates a blank server packet and writes each wrapper value into its private fields.
     * dataWatcher must be non-null by now: the no-argument constructor leaves it null, so
     * dataWatcher.toNMS() would throw, the trace would be printed and null returned.
     */
    @Override
    public Object toNMS() {
        try {
            Object packet = newPacketPlayOutNamedEntitySpawn.newInstance();

            PacketPlayOutNamedEntitySpawn_ENTITYID.set(packet, entityId);
            PacketPlayOutNamedEntitySpawn_UUID.set(packet, uuid);

            // Angles are sent as a byte in steps of 360/256 degrees. Yaw 90 gives 90*256/360 = 64,
            // while yaw 270 gives 192, which the byte cast wraps to -64. A zero angle is skipped
            // and the field keeps whatever the fresh packet holds.
            if (yaw!=0f)
                PacketPlayOutNamedEntitySpawn_YAW.set(packet, (byte) ((yaw * 256.0f) / 360.0f));
            if (pitch!=0f)
                PacketPlayOutNamedEntitySpawn_PITCH.set(packet, (byte) ((pitch * 256.0f) / 360.0f));

            PacketPlayOutNamedEntitySpawn_DATAWATCHER.set(packet, dataWatcher.toNMS());
            // Writes an empty list rather than null when no items were set, so the server packet
            // always receives a list object.
            List<Object> list = Lists.newArrayList();
            if (dataWatcherItems!=null) {
                for (Item item : dataWatcherItems) {
                    list.add(item.toNMS());
                }
            }
            PacketPlayOutNamedEntitySpawn_DATAWATCHERITEMS.set(packet, list);

            if (NMSClass.versionNumber >= 9) {
                PacketPlayOutNamedEntitySpawn_X.set(packet, X);
                PacketPlayOutNamedEntitySpawn_Y.set(packet, Y);
                PacketPlayOutNamedEntitySpawn_Z.set(packet, Z);
            } else {
                // older versions store positions as fixed-point ints scaled by 32
                PacketPlayOutNamedEntitySpawn_X.set(packet, floor(X * 32.0D));
                PacketPlayOutNamedEntitySpawn_Y.set(packet, floor(Y * 32.0D));
                PacketPlayOutNamedEntitySpawn_Z.set(packet, floor(Z * 32.0D));
                // Item id 0 is not written, matching the value used for a null stack.
                if (itemInHand!=0)
                    PacketPlayOutNamedEntitySpawn_ITEMINHAND.set(packet, itemInHand);
            }

            return packet;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for any object that is not an instance of the resolved server class, and on any
     * reflective failure. Angles come back from byte steps, so a stored -64 gives 360*-64/256 =
     * -90 rather than 270, and detail finer than 360/256 degrees is lost in the round trip.
     */
    public static PacketPlayOutNamedEntitySpawn fromNMS(Object nmsPacket) {
        try {
            if (!PacketPlayOutNamedEntitySpawn.isInstance(nmsPacket)) {
                return null;
            }
            PacketPlayOutNamedEntitySpawn packet = new PacketPlayOutNamedEntitySpawn();
            packet.setEntityId(PacketPlayOutNamedEntitySpawn_ENTITYID.getInt(nmsPacket));
            packet.setUUID((UUID) PacketPlayOutNamedEntitySpawn_UUID.get(nmsPacket));
            packet.setYaw(360f * PacketPlayOutNamedEntitySpawn_YAW.getByte(nmsPacket) / 256.0f);
            packet.setPitch(360f * PacketPlayOutNamedEntitySpawn_PITCH.getByte(nmsPacket) / 256.0f);
            packet.setDataWatcher(DataWatcher.fromNMS(PacketPlayOutNamedEntitySpawn_DATAWATCHER.get(nmsPacket)));
            List<Item> list = Lists.newArrayList();
            // A null list on the server packet becomes an empty wrapper list, so packets built
            // here always have a non-null item list.
            List<Object> items = (List<Object>) PacketPlayOutNamedEntitySpawn_DATAWATCHERITEMS.get(nmsPacket);
            if (items!=null) {
                for (Object item : items) {
                    list.add(Item.fromNMS(item));
                }
            }
            packet.setDataWatcherItems(list);

            double x, y, z;
            if (NMSClass.versionNumber >= 9) {
                x = PacketPlayOutNamedEntitySpawn_X.getDouble(nmsPacket);
                y = PacketPlayOutNamedEntitySpawn_Y.getDouble(nmsPacket);
                z = PacketPlayOutNamedEntitySpawn_Z.getDouble(nmsPacket);
            } else {
                // Converts fixed-point back to blocks: a stored 329 gives 10.28125, not the
                // original 10.3, because toNMS floored the scaled value.
                x = PacketPlayOutNamedEntitySpawn_X.getInt(nmsPacket) / 32.0D;
                y = PacketPlayOutNamedEntitySpawn_Y.getInt(nmsPacket) / 32.0D;
                z = PacketPlayOutNamedEntitySpawn_Z.getInt(nmsPacket) / 32.0D;

                // Uses the int overload, so the raw id is kept as read, including 0.
                packet.setItemInHand(PacketPlayOutNamedEntitySpawn_ITEMINHAND.getInt(nmsPacket));
            }
            packet.setX(x);
            packet.setY(y);
            packet.setZ(z);

            return packet;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rounds toward negative infinity, whereas the int cast rounds toward zero. For -1.5 the cast
     * gives -1, which is above -1.5, so -2 is returned; for 1.5 the cast gives 1, which is
     * returned as is.
     */
    private int floor(double value) {
        int i = (int)value;
        return (value < i) ? (i - 1) : i;
    }

}
