/*
 * Turns a Bukkit world environment into the server's dimension object by calling the static method
 * "a", which is resolved by reflection from the environment's numeric id.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Method;

import org.bukkit.World;

public class DimensionManager
{
    private static Class<?> DimensionManager;
    private static Method fromId;

    static
    {
        try
        {
            DimensionManager = NMSClass.get("DimensionManager");

            fromId = DimensionManager.getMethod("a", int.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static Object bukkitToNMS(World.Environment bukkit)
    {
        try
        {
            // If this call fails, for example because the static block left fromId null, the stack
            // trace is printed and null is returned.
            return fromId.invoke(null, bukkit.getId());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
