/*
 * Base for outgoing packet wrappers: a subclass builds the server packet in toNMS, and send
 * delivers it to a player. Delivery goes from CraftPlayer.getHandle to the server player's
 * playerConnection field and then to sendPacket, all resolved by reflection. The static block
 * reads the server version from the package name and resolves these handles only for versions in
 * the supported list. It also gives subclasses helpers for finding server classes, nested classes
 * and constructors.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class PacketPlayOut
{
    private static Class<?> PlayerConnection;
    private static Method PlayerConnection_sendPacket;
    
    private static Class<?> CraftPlayer;
    private static Method CraftPlayer_getHandle;
    
    private static Class<?> EntityPlayer;
    private static Field EntityPlayer_PlayerConnection;    

    /**
     * If this stays false, the send handles stay null, and every send fails inside the caught
     * invoke chain.
     */
    private static boolean versionSupported = false;

    /**
     * These are shared with subclasses, which use them to choose version-specific reflection.
     */
    protected static int versionNumber;
    protected static String version;

    static
    {
        try
        {
            // The fourth package segment is the version: for org.bukkit.craftbukkit.v1_12_R1 it is
            // "v1_12_R1", and splitting on "_" gives versionNumber 12.
            version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
            versionNumber = Integer.parseInt(version.split("_")[1]);

            if (version.equals("v1_8_R1"))
                versionSupported = true;
            if (version.equals("v1_8_R2"))
                versionSupported = true;

            if (version.equals("v1_8_R3"))
                versionSupported = true;

            if (version.equals("v1_9_R1"))
                versionSupported = true;
            if (version.equals("v1_9_R2"))
                versionSupported = true;

            if (version.equals("v1_10_R1"))
                versionSupported = true;

            if (version.equals("v1_11_R1"))
                versionSupported = true;

            if (version.equals("v1_12_R1"))
                versionSupported = true;

            if (version.equals("v1_13_R1"))
                versionSupported = true;
            if (version.equals("v1_13_R2"))
                versionSupported = true;

            if (version.equals("v1_14_R1"))
                versionSupported = true;

            // Only the exact strings above pass, from v1_8_R1 through v1_14_R1.
            if (versionSupported)
            {
                PlayerConnection = getNMSClass("PlayerConnection");
                CraftPlayer = getBukkitClass("entity.CraftPlayer");
                CraftPlayer_getHandle = CraftPlayer.getMethod("getHandle");
                EntityPlayer = getNMSClass("EntityPlayer");
                EntityPlayer_PlayerConnection = EntityPlayer.getDeclaredField("playerConnection");
                PlayerConnection_sendPacket = PlayerConnection.getMethod("sendPacket", getNMSClass("Packet"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the server packet object, or null, which send reports instead of sending.
     */
    public abstract Object toNMS();

    public void send(Player p)
    {
        Object nmsPacket = this.toNMS();

        // A null packet is logged with this wrapper's toString and not sent.
        if (nmsPacket != null)
            send(p, nmsPacket);
        else
            System.out.println("[PacketAPI] Attempted to send null packet (original packet: " + this.toString() + ")");
    }

    protected static Class<?> getNMSClass(String name) throws Exception
    {
        return Class.forName("net.minecraft.server." + version + "." + name);
    }

    /**
     * Searches the declared nested classes by simple name and returns null if none matches, where
     * the String overload throws instead.
     */
    protected static Class<?> getNMSClass(Class<?> parent, String child)
    {
        for (Class<?> clazz : parent.getDeclaredClasses())
        {
            if (clazz.getSimpleName().equals(child))
            {
                return clazz;
            }
        }
        return null;
    }

    protected static Class<?> getBukkitClass(String name) throws Exception
    {
        return Class.forName("org.bukkit.craftbukkit." + version + "." + name);
    }

    /**
     * The first declared constructor with the given number of parameters is returned. Java does
     * not order getDeclaredConstructors, so this is only fixed when the count is unique; if none
     * matches, the result is null.
     */
    protected static Constructor<?> getConstructor(Class<?> clazz, int parameterCount)
    {
        for (Constructor<?> c : clazz.getDeclaredConstructors())
        {
            if (c.getParameterCount() == parameterCount)
                return c;
        }
        return null;
    }
    
    protected static void send(Player bukkitPlayer, Object nmsPacket)
    {
        try
        {
            // The chain is server player, then its connection, then sendPacket; an exception at
            // any step is printed and the packet is dropped.
            PlayerConnection_sendPacket.invoke(EntityPlayer_PlayerConnection.get(CraftPlayer_getHandle.invoke(bukkitPlayer)), nmsPacket);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
