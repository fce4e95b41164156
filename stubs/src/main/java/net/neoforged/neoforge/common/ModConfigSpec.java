// Stand-in for NeoForge's ModConfigSpec: typed values under a path, read from a TOML file; a wrong or out-of-range value keeps the default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public void load(Path file) {
        try {
            // Only reads, never creating or correcting the file, whereas NeoForge writes a missing
            // file and replaces invalid values with defaults on disk.
            Config config = Files.exists(file) ? new TomlParser().parse(Files.readString(file)) : null;
            for (ConfigValue<?> value : values) value.load(config == null ? null : config.get(value.getPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Drops the comment, whereas NeoForge writes it above the entry in the TOML file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return full;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(path(name), defaultValue, raw -> defaultValue.getClass().isInstance(raw) ? (T) raw : null));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(path(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, range(Number::intValue, min, max)));
        }

        public LongValue defineInRange(String name, long defaultValue, long min, long max) {
            return add(new LongValue(path(name), defaultValue, range(Number::longValue, min, max)));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, range(Number::doubleValue, min, max)));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue, Supplier<T> newElement, Predicate<Object> elementValidator) {
            // The newElement supplier is ignored; NeoForge uses it to fill entries added in its
            // config screen.
            return defineListAllowEmpty(name, defaultValue, elementValidator);
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(name), defaultValue, raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator) ? (List<? extends T>) list : null));
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T config = consumer.apply(this);
            return Pair.of(config, new ModConfigSpec(values));
        }

        private static <N extends Comparable<N>> Function<Object, N> range(Function<Number, N> convert, N min, N max) {
            return raw -> {
                if (!(raw instanceof Number number)) return null;
                N value = convert.apply(number);
                return value.compareTo(min) >= 0 && value.compareTo(max) <= 0 ? value : null;
            };
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Function<Object, T> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.reader = reader;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public T get() {
            // Gives the default before any load, whereas NeoForge throws when a value is read
            // before its config is loaded.
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        void load(Object raw) {
            T read = raw == null ? null : reader.apply(raw);
            value = read != null ? read : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, Function<Object, Integer> reader) {
            super(path, defaultValue, reader);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, long defaultValue, Function<Object, Long> reader) {
            super(path, defaultValue, reader);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, Function<Object, Double> reader) {
            super(path, defaultValue, reader);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue) {
            super(path, defaultValue, raw -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .filter(constant -> constant.name().equalsIgnoreCase(String.valueOf(raw))).findFirst().orElse(null));
        }
    }
}
