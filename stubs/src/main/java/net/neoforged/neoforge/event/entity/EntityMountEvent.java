// Stand-in for NeoForge's EntityMountEvent: cancelled, the mount or dismount does not happen.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityMountEvent extends Event implements ICancellableEvent {
    private final Entity entityMounting;
    private final Level level;
    private final boolean mounting;

    /**
     * Drops entityBeingMounted, which NeoForge's event returns from getEntityBeingMounted.
     */
    public EntityMountEvent(Entity entityMounting, Entity entityBeingMounted, Level level, boolean mounting) {
        this.entityMounting = entityMounting;
        this.level = level;
        this.mounting = mounting;
    }

    public Entity getEntityMounting() {
        return entityMounting;
    }

    public Level getLevel() {
        return level;
    }

    public boolean isDismounting() {
        return !mounting;
    }
}
