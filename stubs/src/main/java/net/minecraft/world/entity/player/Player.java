// Stand-in for Minecraft's Player (with what it takes from LivingEntity): health, effects, arm swing, damage, attack and interaction.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class Player extends Entity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Map<MobEffects, MobEffectInstance> effects = new EnumMap<>(MobEffects.class);
    private float health = 20.0f;
    public boolean swinging;
    public int swingTime;
    public AbstractContainerMenu containerMenu;

    public Player(Level level, String name) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : inventory.getItem(40);
    }

    /** Where the item is worn; what isn't worn goes in the main hand. */
    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        return stack.getItem().getEquipmentSlot();
    }

    public InteractionHand getUsedItemHand() {
        // Always the main hand here; Minecraft's gives the hand of the item in use.
        return InteractionHand.MAIN_HAND;
    }

    public boolean isCreative() {
        // Always false here; Minecraft's is true in creative mode.
        return false;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        // Max health is fixed at 20 here; Minecraft clamps to the max health attribute.
        this.health = Math.max(0.0f, Math.min(health, 20.0f));
    }

    public boolean isDeadOrDying() {
        return health <= 0.0f;
    }

    @Override
    public boolean isAlive() {
        return !isDeadOrDying();
    }

    public void addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
    }

    public void removeEffect(MobEffects effect) {
        effects.remove(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public void sendSystemMessage(Component message) {
        // Prints to standard output instead of sending a chat message to the client.
        System.out.println("[chat " + name + "] " + message.getString());
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    /** Starts a swing unless one is in its first half; swingTime reads 0 in the tick it starts. */
    public void swing(InteractionHand hand) {
        if (!swinging || swingTime >= 3 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
        }
    }

    /** One game tick: the pose is recomputed, the swing advances, effects count down. */
    public void tick() {
        setPose(isShiftKeyDown() ? Pose.CROUCHING : Pose.STANDING);
        if (swinging && ++swingTime >= 6) swinging = false;
        if (!swinging) swingTime = 0;
        effects.values().removeIf(effect -> !effect.tick());
    }

    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying()) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        setHealth(health - NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, incoming.getAmount())).getNewDamage());
        if (isDeadOrDying()) NeoForge.EVENT_BUS.post(new LivingDeathEvent(this));
        return true;
    }

    public void attack(Entity target) {
        attack(target, getMainHandItem().getItem().getAttackDamage());
    }

    public void attack(Entity target, float damage) {
        // Only players are hurt here; Minecraft's attack hits any entity, with criticals and
        // knockback.
        if (target instanceof Player player) player.hurt(damageSources().playerAttack(this), damage);
    }

    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        // Only the event can act; Minecraft then lets the entity and held item respond.
        return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
    }
}
