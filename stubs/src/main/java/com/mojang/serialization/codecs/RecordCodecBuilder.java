// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec as a JSON object of its fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private F read(JsonElement json) {
        // An absent field reaches the field codec as null here, where DataFixerUpper reports a
        // DataResult error.
        return field.codec().decode(json.getAsJsonObject().get(field.name()));
    }

    public interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }

    public static class Instance<O> {
        /**
         * Only a six-field group exists here; DataFixerUpper has group overloads for one to
         * sixteen fields.
         */
        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
                RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
            return new P6<>(f1, f2, f3, f4, f5, f6);
        }
    }

    public record P6<O, T1, T2, T3, T4, T5, T6>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
            RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
        public Codec<O> apply(Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> constructor) {
            return Codec.of(value -> {
                JsonObject json = new JsonObject();
                for (RecordCodecBuilder<O, ?> f : List.of(f1, f2, f3, f4, f5, f6)) json.add(f.field().name(), f.write(value));
                return json;
            }, json -> constructor.apply(f1.read(json), f2.read(json), f3.read(json), f4.read(json), f5.read(json), f6.read(json)));
        }
    }

    private JsonElement write(O value) {
        return field.codec().encode(getter.apply(value));
    }
}
