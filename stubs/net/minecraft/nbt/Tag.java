// Stand-in for Minecraft 1.20.1: an NBT value that can hold others (compound or list).
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
