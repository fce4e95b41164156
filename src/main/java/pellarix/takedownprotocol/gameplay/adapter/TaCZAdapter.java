/*
 * Looks up a gun item class and its getGunId method by reflection once, when the class loads, so
 * the game runs whether or not that gun mod is present. isWeapon tests the stack's item against
 * that class, and canMeleeStrike builds on it by reading the gun id and checking it against the
 * server config's allowed list. If the lookup fails, isTaCZLoaded stays false and both checks
 * return false.
 */
package pellarix.takedownprotocol.gameplay.adapter;

import pellarix.takedownprotocol.config.ConfigManager;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

public class TaCZAdapter implements IWeaponAdapter {
    
    private static final Logger LOGGER = LogUtils.getLogger();
    
    private static boolean isTaCZLoaded = false;
    private static Class<?> gunItemClass;
    private static Method getGunIdMethod;

    static {
        try {
            gunItemClass = Class.forName("com.tacz.guns.item.GunItem");
            getGunIdMethod = gunItemClass.getMethod("getGunId", ItemStack.class);
            // The flag is set only after both lookups succeed, so a class found without its method
            // still counts as not loaded and the null method is never invoked.
            isTaCZLoaded = true;
            LOGGER.info("Takedown Protocol: Successfully integrated with Timeless and Classics Zero API.");
        } catch (Exception e) {
            LOGGER.warn("Takedown Protocol: Unofficial TaCZ is not present or API has changed. Melee rifle strikes disabled.");
        }
    }

    @Override
    public boolean isWeapon(ItemStack stack) {
        if (!isTaCZLoaded || stack == null || stack.isEmpty()) {
            return false;
        }
        try {
            return gunItemClass.isInstance(stack.getItem());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean canMeleeStrike(ItemStack stack) {
        // Going through isWeapon first means the reflective call below is made only on a non-empty
        // stack whose item is an instance of the gun class.
        if (!isWeapon(stack)) {
            return false;
        }
        
        try {
            Object result = getGunIdMethod.invoke(stack.getItem(), stack);
            
            // A null id gives false; otherwise the id's toString must exactly match an entry in
            // allowedTaCZGuns.
            return Optional.ofNullable(result)
                    .map(Object::toString)
                    .map(id -> ConfigManager.SERVER.allowedTaCZGuns.get().contains(id))
                    .orElse(false);
                    
        } catch (Exception e) {
            return false;
        }
    }
}
