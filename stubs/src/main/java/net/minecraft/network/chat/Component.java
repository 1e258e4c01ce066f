// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.mojang.brigadier.Message;

import java.io.IOException;
import java.io.StringReader;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public interface Component extends Message {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent m_237119_() { return m_237113_(""); }

    class Serializer {
        private Serializer() {}

        /** Parses a JSON text component: a string, an object with text/translate, color and extra, or an array. */
        @Nullable
        public static MutableComponent m_130701_(String json) {
            JsonElement element;
            try {
                // Read strictly, as the game does: plain text is no JSON and throws.
                element = new Gson().getAdapter(JsonElement.class).read(new JsonReader(new StringReader(json)));
            } catch (IOException e) {
                throw new JsonParseException(e);
            }
            return element.isJsonNull() ? null : parse(element);
        }

        /**
         * Reads only text, translate, color and extra here; Minecraft also reads translate
         * arguments, bold and other styles, and throws JsonParseException for an empty array or an
         * object without content, where this gives an IndexOutOfBoundsException or empty text.
         */
        private static MutableComponent parse(JsonElement element) {
            if (element.isJsonPrimitive()) return m_237113_(element.getAsString());
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                MutableComponent first = parse(array.get(0));
                for (int i = 1; i < array.size(); i++) first.m_7220_(parse(array.get(i)));
                return first;
            }
            JsonObject o = element.getAsJsonObject();
            MutableComponent c = o.has("translate") ? m_237115_(o.get("translate").getAsString())
                    : m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            if (o.has("color")) {
                ChatFormatting color = ChatFormatting.m_126657_(o.get("color").getAsString());
                if (color != null) c.m_130940_(color);
            }
            if (o.has("extra")) for (JsonElement extra : o.getAsJsonArray("extra")) c.m_7220_(parse(extra));
            return c;
        }
    }
}
