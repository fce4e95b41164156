// Stand-in for NeoForge's LivingIncomingDamageEvent: cancelled, no damage is taken.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingIncomingDamageEvent extends Event implements ICancellableEvent {
    private final Entity entity;
    private final DamageSource source;
    /**
     * The amount is fixed in this stub; in NeoForge a listener can change it with setAmount before
     * the damage is applied.
     */
    private final float amount;

    public LivingIncomingDamageEvent(Entity entity, DamageSource source, float amount) {
        this.entity = entity;
        this.source = source;
        this.amount = amount;
    }

    public Entity getEntity() {
        return entity;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getAmount() {
        return amount;
    }
}
