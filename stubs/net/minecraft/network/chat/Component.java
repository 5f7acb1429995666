// Stand-in for Minecraft 1.20.1: chat text.
package net.minecraft.network.chat;

public interface Component {
    /** literal(String) */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    String getString();
}
