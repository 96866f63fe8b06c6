/*
 * Converts between Bukkit and server item stacks through CraftItemStack's copy methods, and reads
 * a server stack's numeric item id; all of these are resolved by reflection once, in the static
 * block. Every conversion makes a copy, as the method names state, and failures print a trace and
 * return null. getItemId instead returns -1 without printing anything.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Method;

public class ItemStack
{
    private static Class<?> ItemStack;
    private static Class<?> Item;
    /**
     * This is the server's shared empty stack, read from static field "a" only from version 11;
     * below that it stays null.
     */
    public static Object empty;
    
    private static Method asBukkitCopy;
    private static Method asNMSCopy;
    private static Method Item_getId;
    private static Method ItemStack_getItem;

    static
    {
        try
        {
            ItemStack = NMSClass.get("ItemStack");
            Item = NMSClass.get("Item");
            
            if (NMSClass.versionNumber >= 11)
            	empty = ItemStack.getDeclaredField("a").get(null);
            
            // CraftItemStack provides the static bridge methods between the two item
            // representations.
            Class<?> CraftItemStack = NMSClass.getBukkit("inventory.CraftItemStack");

            asBukkitCopy = CraftItemStack.getMethod("asBukkitCopy", ItemStack);
            asNMSCopy = CraftItemStack.getMethod("asNMSCopy", org.bukkit.inventory.ItemStack.class);
            // getId is resolved as a method taking an Item and is invoked statically below, with
            // the Item as its argument.
            Item_getId = Item.getMethod("getId", Item);
            ItemStack_getItem = ItemStack.getMethod("getItem");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static org.bukkit.inventory.ItemStack fromNMS(Object nmsStack)
    {
        try
        {
            // This returns a new Bukkit stack copied from the server stack.
            return (org.bukkit.inventory.ItemStack) asBukkitCopy.invoke(null, nmsStack);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static Object toNMS(org.bukkit.inventory.ItemStack bukkitStack)
    {
        try
        {
            return asNMSCopy.invoke(null, bukkitStack);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static int getItemId(Object nmsStack)
    {
        try
        {
            Object item = ItemStack_getItem.invoke(nmsStack);
            return (int) Item_getId.invoke(null, item);
        }
        catch (Exception e)
        {
            // Any failure, including a null stack or unloaded handles, gives -1 with no stack
            // trace.
            return -1;
        }
    }
}
