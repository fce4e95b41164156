// Stand-in for NeoForge's DeferredRegister: entries bound into their registry when RegisterEvent fires on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final List<Runnable> bindings = new ArrayList<>();

    private DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(Registry.byKey(key), namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        DeferredHolder<T, I> holder = new DeferredHolder<>(id);
        bindings.add(() -> holder.value = registry.register(id, supplier.get()));
        return holder;
    }

    public void register(IEventBus bus) {
        // Every RegisterEvent runs all bindings in this stub, whatever registry it is for;
        // NeoForge fires the event once per registry and registers only the entries that belong to
        // it.
        bus.addListener(RegisterEvent.class, event -> bindings.forEach(Runnable::run));
    }
}
