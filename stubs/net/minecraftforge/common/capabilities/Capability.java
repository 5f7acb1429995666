// Stand-in for Forge: a kind of capability, one per type.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }
}
