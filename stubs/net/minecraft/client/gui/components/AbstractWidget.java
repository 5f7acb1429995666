// Stand-in for Minecraft 1.20.1: a widget with bounds and a message.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Final here, so the message never changes, unlike Minecraft's widget, which has setMessage.
     */
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    /** setX */
    public void m_252865_(int x) {
        this.x = x;
    }

    /** setY */
    public void m_253211_(int y) {
        this.y = y;
    }

    /** setWidth */
    public void m_93674_(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
