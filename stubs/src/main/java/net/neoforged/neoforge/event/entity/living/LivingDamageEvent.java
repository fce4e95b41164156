// Stand-in for NeoForge's LivingDamageEvent: Pre's new damage is what is taken.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public abstract class LivingDamageEvent extends Event {
    private final Entity entity;
    private final DamageSource source;

    protected LivingDamageEvent(Entity entity, DamageSource source) {
        this.entity = entity;
        this.source = source;
    }

    public Entity getEntity() {
        return entity;
    }

    public DamageSource getSource() {
        return source;
    }

    public static class Pre extends LivingDamageEvent {
        private float newDamage;

        public Pre(Entity entity, DamageSource source, float damage) {
            super(entity, source);
            // Keeps no original damage, unlike NeoForge's Pre, which also reports
            // getOriginalDamage from its damage container.
            this.newDamage = damage;
        }

        public float getNewDamage() {
            return newDamage;
        }

        public void setNewDamage(float newDamage) {
            this.newDamage = newDamage;
        }
    }
}
