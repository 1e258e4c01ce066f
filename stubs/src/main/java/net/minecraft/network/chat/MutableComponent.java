// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** Literal text or a translation key, with a style and appended siblings. */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

    public MutableComponent m_130940_(ChatFormatting format) {
        style.add(format);
        return this;
    }

    public List<ChatFormatting> getStyle() { return style; }

    public List<Component> getSiblings() { return siblings; }

    public String getKey() { return key; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (key == null) {
            sb.append(text);
        } else {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
            String pattern = Language.getOrDefault(key);
            // Filled by String.format here, unlike Minecraft, which reads only %s, %n$s and %%
            // itself; with no arguments this leaves %% unchanged.
            sb.append(shown.length == 0 ? pattern : String.format(pattern, shown));
        }
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override
    public String toString() { return getString(); }
}
