package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

/**
 * The server's version and its classes, as PacketPlayOut finds them, for the other wrappers.
 */
public class NMSClass
{
    /**
     * Taken from PacketPlayOut when this class is initialised.
     */
    public static final String version = PacketPlayOut.version;
    public static final int versionNumber = PacketPlayOut.versionNumber;

    public static Class<?> get(String name) throws Exception
    {
        return PacketPlayOut.getNMSClass(name);
    }

    /**
     * A class nested in parent; null when there is none.
     */
    public static Class<?> get(Class<?> parent, String child)
    {
        return PacketPlayOut.getNMSClass(parent, child);
    }

    /**
     * Looks up a class of the Bukkit side rather than the server side.
     */
    public static Class<?> getBukkit(String name) throws Exception
    {
        return PacketPlayOut.getBukkitClass(name);
    }
}
