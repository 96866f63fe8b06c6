package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Constructor;

/**
 * Wraps the entity metadata packet, built from an entity id and its data watcher.
 */
public class PacketPlayOutEntityMetadata extends PacketPlayOut
{
    private int entityId;
    private DataWatcher dataWatcher;
    private boolean all;

    /**
     * If this lookup fails, the field stays null, and toNMS prints the error and returns null.
     */
    private static Constructor<?> newPacketPlayOutEntityMetadata;

    static
    {
        try
        {
            newPacketPlayOutEntityMetadata = getNMSClass("PacketPlayOutEntityMetadata").getConstructor(int.class, getNMSClass("DataWatcher"), boolean.class);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * @param entityId Entity's Id
     * @param dataWatcher Data watcher
     * @param all whether every value is sent, not only the changed ones
     */
    public PacketPlayOutEntityMetadata(int entityId, DataWatcher dataWatcher, boolean all)
    {
        this.entityId = entityId;
        this.dataWatcher = dataWatcher;
        this.all = all;
    }

    public Object toNMS()
    {
        // The watcher is turned into the server's object only now. Any failure prints the error
        // and gives a null packet.
        try { return newPacketPlayOutEntityMetadata.newInstance(this.entityId, this.dataWatcher.toNMS(), this.all); }
        catch (Exception e) { e.printStackTrace(); }
        return null;
    }
}
