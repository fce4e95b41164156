// Stand-in for FML's loader: the physical side, the game folder, and mixin injectors called at the head of their targets.
package net.neoforged.fml.loading;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.neoforged.api.distmarker.Dist;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class FMLLoader {
    /** Where config/ and world/ live. */
    public static Path gameDir = Path.of(".");
    public static final List<Class<?>> MIXINS = new ArrayList<>();

    public static Dist getDist() {
        return Dist.CLIENT;
    }

    /**
     * Calls each mixin method whose parameters are the target's followed by CallbackInfo. True when
     * one cancelled, so the target skips its own body.
     */
    public static boolean callInjectors(Class<?> owner, String method, Object... args) {
        Class<?>[] target = Arrays.stream(owner.getDeclaredMethods()).filter(m -> m.getName().equals(method) && m.getParameterCount() == args.length)
                .findFirst().orElseThrow().getParameterTypes();
        Class<?>[] wanted = Arrays.copyOf(target, target.length + 1);
        wanted[target.length] = CallbackInfo.class;
        CallbackInfo callback = new CallbackInfo(method, true);
        Object[] callArgs = Arrays.copyOf(args, args.length + 1);
        callArgs[args.length] = callback;
        for (Class<?> mixin : MIXINS) {
            for (Method injector : mixin.getDeclaredMethods()) {
                if (!Arrays.equals(injector.getParameterTypes(), wanted)) continue;
                try {
                    injector.setAccessible(true);
                    injector.invoke(null, callArgs);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("Mixin " + injector + " failed", e);
                }
            }
        }
        return callback.isCancelled();
    }
}
