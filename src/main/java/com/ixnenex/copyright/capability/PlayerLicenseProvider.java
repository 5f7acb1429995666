/*
 * Per-player store of licensed enchantment keys that acts as both the capability data and its own
 * provider. It answers queries for ModCapabilities.LICENSE with itself and saves as a compound of
 * boolean flags.
 */
package com.ixnenex.copyright.capability;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerLicenseProvider implements ICapabilitySerializable<CompoundTag> {

    /**
     * grantLicense only ever stores true, and keys never granted read as false; no method here
     * sets a key back to false.
     */
    private final HashMap<String, Boolean> licenseMap = new HashMap<>();
    /**
     * A single LazyOptional is created once and handed out for every matching query, cast to the
     * requested type.
     */
    private final LazyOptional<PlayerLicenseProvider> optional = LazyOptional.of(() -> this);

    public boolean hasLicense(String enchantKey) {
        return licenseMap.getOrDefault(enchantKey, false);
    }

    public void grantLicense(String enchantKey) {
        licenseMap.put(enchantKey, true);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Any other capability gets an empty optional.
        return cap == ModCapabilities.LICENSE ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, Boolean> entry : licenseMap.entrySet()) {
            tag.m_128379_(entry.getKey(), entry.getValue());
        }
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Clearing first makes a load replace the current licenses; a key stored as false loads as
        // false, so hasLicense stays false for it.
        licenseMap.clear();
        for (String key : nbt.m_128431_()) {
            licenseMap.put(key, nbt.m_128471_(key));
        }
    }
}
