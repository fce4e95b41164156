// Stand-in for Minecraft's ProjectileUtil: the nearest entity whose box a segment enters.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB searchBox, Predicate<Entity> filter, double maxDistanceSqr) {
        EntityHitResult best = null;
        double bestDistance = maxDistanceSqr;
        // Only players are searched here; Minecraft checks every entity in the box.
        for (Entity entity : shooter.level().players()) {
            if (entity == shooter || !filter.test(entity) || !entity.getBoundingBox().intersects(searchBox)) continue;
            AABB box = entity.getBoundingBox();
            Optional<Vec3> hit = box.clip(from, to);
            if (box.contains(from)) {
                hit = Optional.of(from);
            }
            if (hit.isPresent() && from.distanceToSqr(hit.get()) < bestDistance) {
                bestDistance = from.distanceToSqr(hit.get());
                best = new EntityHitResult(entity, hit.get());
            }
        }
        return best;
    }
}
