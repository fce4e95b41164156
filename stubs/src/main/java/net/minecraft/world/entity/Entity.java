// Stand-in for Minecraft's Entity: position, rotation, pose and its box, riding, and data attachments.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityMountEvent;

public class Entity {
    /** The data attachments, by type; the host saves and loads the serializable ones. */
    public final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final UUID uuid;
    protected final Level level;
    private double x, y, z;
    private float yRot, xRot;
    public float yRotO, xRotO, yHeadRot, yHeadRotO;
    public float fallDistance;
    public boolean hurtMarked;
    private Vec3 deltaMovement = Vec3.ZERO;
    private Pose pose = Pose.STANDING;
    private boolean shiftKeyDown;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public Component getName() {
        // Gives the UUID as text; Minecraft's gives the custom name or the entity type's name.
        return Component.literal(uuid.toString());
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void absMoveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        setYRot(yRot);
        setXRot(xRot);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    /** The box follows the pose, so there is nothing to recompute here. */
    public void refreshDimensions() {
    }

    public AABB getBoundingBox() {
        // Every entity is 0.6 wide here; Minecraft sizes the box by entity type.
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + pose.height, z + 0.3);
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + pose.eyeHeight, z);
    }

    public Vec3 getViewVector(float partialTick) {
        // partialTick is ignored; Minecraft interpolates from the previous tick's rotation.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getLookAngle() {
        return getViewVector(1.0F);
    }

    public double distanceToSqr(double x, double y, double z) {
        return position().distanceToSqr(new Vec3(x, y, z));
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isAlive() {
        // Always true here; Minecraft's is false once the entity is removed.
        return true;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean startRiding(Entity vehicle, boolean force) {
        // Refuses while already riding; Minecraft dismounts first and mounts the new vehicle.
        if (this.vehicle != null || vehicle == this) return false;
        if (NeoForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, true)).isCanceled()) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle == null || NeoForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, false)).isCanceled()) return;
        absMoveTo(vehicle.x, vehicle.y, vehicle.z, yRot, xRot);
        unRide();
    }

    /** Leaves the vehicle and drops the passengers without asking anyone, as when removed from the world. */
    public void unRide() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
        passengers.forEach(passenger -> passenger.vehicle = null);
        passengers.clear();
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), AttachmentType::createDefault);
    }

    public <T> void setData(Supplier<AttachmentType<T>> type, T value) {
        attachments.put(type.get(), value);
    }
}
