/*
 * Loads message text from localize.yml in the given data folder into this class's public String
 * fields. A key found in the file replaces the field's built-in text, and a missing key is added
 * with that text, so the saved file lists the messages this class provides.
 */
package eu.velvenor.myskin.shared;

import eu.velvenor.myskin.shared.util.Reflect;

import java.io.File;
import java.lang.reflect.Field;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Localize {
    public static String SETSKIN_USAGE="Usage: /setskin [name]";

    public Localize(File dataFolder) {
        File localizeFile = new File(dataFolder.getAbsolutePath()
                + File.separatorChar + "localize.yml");
        try {
            if (!localizeFile.exists()) {
                if (!localizeFile.createNewFile()) {
                    Bukkit.getLogger().severe("[MySkin] Could not create new localize file!");
                }
            }
            FileConfiguration conf = YamlConfiguration.loadConfiguration(localizeFile);
            // getFields returns only public fields, static ones like SETSKIN_USAGE included, and
            // reading or writing a static field ignores the instance passed.
            for (Field f : getClass().getFields()) {
                if (f.getType() == String.class) {
                    Reflect.setFieldAccessible(f);
                    String newval = conf.getString(f.getName());
                    // A missing key keeps the field's default and writes it under the field's own
                    // name, for example SETSKIN_USAGE.
                    if (newval == null) {
                        conf.set(f.getName(), f.get(this));
                    } else {
                        f.set(this, newval);
                    }
                }
            }
            // Saving after the loop persists the defaults added above.
            conf.save(localizeFile);
        } catch (Exception e) {
            // Any failure is only printed, so fields not yet overwritten keep their built-in text.
            e.printStackTrace();
        }
    }
}
