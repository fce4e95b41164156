// Stand-in for Minecraft's Holder: a registry value's key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Optional;

public interface Holder<T> {
    Optional<ResourceKey<T>> unwrapKey();
}
