package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** Stand-in (stubs/) for DataFixerUpper's MapCodec: one field of a JSON object. */
public interface MapCodec<A> {

    A decode(JsonObject json);

    void encode(A value, JsonObject json);

    /** This field of a record, read from the record by {@code getter}. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
