package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

/** Stand-in (stubs/) for DataFixerUpper's RecordCodecBuilder: a record read from and written to a JSON object. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private F read(JsonObject json) {
        return field.decode(json);
    }

    private void write(O value, JsonObject json) {
        field.encode(getter.apply(value), json);
    }

    public static final class Instance<O> {
        /**
         * Only the four-field group exists here, while DataFixerUpper's builder also offers groups
         * of other sizes.
         */
        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(a, b, c, d);
        }
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
            RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {

        public Codec<O> apply(Instance<O> instance, Function4<A, B, C, D, O> constructor) {
            return new Codec<>() {
                @Override
                public O decode(JsonElement json) {
                    // Throws here, whereas DataFixerUpper's codecs report bad input as an error
                    // DataResult.
                    if (!json.isJsonObject()) throw new JsonParseException("Not a JSON object: " + json);
                    JsonObject object = json.getAsJsonObject();
                    return constructor.apply(a.read(object), b.read(object), c.read(object), d.read(object));
                }

                @Override
                public JsonElement encode(O value) {
                    JsonObject object = new JsonObject();
                    a.write(value, object);
                    b.write(value, object);
                    c.write(value, object);
                    d.write(value, object);
                    return object;
                }
            };
        }
    }
}
