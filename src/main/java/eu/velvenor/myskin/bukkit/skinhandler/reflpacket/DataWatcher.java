package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Constructor;

/**
 * Wraps the server's entity data watcher: either one read from the server, or a new one built for
 * an entity in toNMS.
 */
public class DataWatcher
{
    private Object entity;
    private Object nmsWatcher;

    /**
     * If this lookup fails, the field stays null, and toNMS then prints the error and returns
     * null.
     */
    private static Constructor<?> newDataWatcher;

    static
    {
        try
        {
            newDataWatcher = NMSClass.get("DataWatcher").getConstructor(NMSClass.get("Entity"));
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * @param entity the server entity, or null
     */
    public DataWatcher(Object entity)
    {
        this.entity = entity;
    }

    public static DataWatcher fromNMS(Object nmsWatcher)
    {
        DataWatcher watcher = new DataWatcher(null);
        watcher.nmsWatcher = nmsWatcher;
        return watcher;
    }

    public Object toNMS()
    {
        // A watcher read from the server is passed back unchanged. Otherwise a new one is built
        // for the entity on every call.
        if (nmsWatcher != null) return nmsWatcher;
        try { return newDataWatcher.newInstance(entity); }
        catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Wraps one of the watcher's items, passed on as it was read.
     */
    public static class Item
    {
        private Object nmsItem;

        public static Item fromNMS(Object nmsItem)
        {
            Item item = new Item();
            item.nmsItem = nmsItem;
            return item;
        }

        public Object toNMS()
        {
            return nmsItem;
        }
    }
}
