// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.standin.DataFiles;

/** en_us translations from every assets/<namespace>/lang/en_us.json on the class path. */
public final class Language {
    private static Map<String, String> table;

    private Language() {}

    /**
     * Static here and loaded once on first call, unlike Minecraft, where it is an instance method
     * reached through Language.getInstance().
     */
    public static synchronized String getOrDefault(String key) {
        if (table == null) {
            table = new HashMap<>();
            for (Map.Entry<String, List<String>> file : DataFiles.read("assets").entrySet()) {
                if (!file.getKey().endsWith("/lang/en_us.json")) continue;
                for (String text : file.getValue()) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                        table.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        }
        return table.getOrDefault(key, key);
    }
}
