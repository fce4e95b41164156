// Stand-in for Minecraft's DamageSource: a damage type and the entity that dealt it.
package net.minecraft.world.damagesource;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity) {
        this.type = type;
        this.directEntity = directEntity;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    /**
     * Key only; the game's holder also binds the DamageType value.
     */
    public Holder<DamageType> typeHolder() {
        return () -> Optional.of(type);
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type.equals(key);
    }
}
