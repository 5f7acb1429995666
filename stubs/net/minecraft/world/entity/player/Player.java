// Stand-in for Minecraft 1.20.1: a player; its messages are printed by the host.
package net.minecraft.world.entity.player;

import host.Host;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.UUID;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;
    private final FoodData foodData = new FoodData();

    protected Player(Level level, String name, UUID uuid, Inventory inventory) {
        super(level, uuid);
        this.name = name;
        this.inventory = inventory;
    }

    public String getScoreboardName() {
        return name;
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        // Minecraft's base Player leaves this method empty, and its server and client subclasses
        // deliver the message.
        Host.print("[" + name + (actionBar ? " actionbar] " : " chat] ") + message.getString());
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getFoodData */
    public FoodData m_36324_() {
        return foodData;
    }

    @Override
    public ItemStack m_21205_() {
        return inventory.f_35974_.get(inventory.f_35977_);
    }

    @Override
    public ItemStack m_21206_() {
        return inventory.f_35976_.get(0);
    }
}
