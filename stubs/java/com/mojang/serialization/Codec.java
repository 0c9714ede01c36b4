package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.util.Objects;
import java.util.Optional;

/**
 * Stand-in (stubs/) for DataFixerUpper's Codec, which no registry we reach serves: reads a value
 * from JSON and writes it back; a wrong type is an error naming what was found.
 */
public interface Codec<A> {

    A decode(JsonElement json);

    JsonElement encode(A value);

    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public Boolean decode(JsonElement json) {
            if (!json.isJsonPrimitive() || !json.getAsJsonPrimitive().isBoolean()) {
                throw new JsonParseException("Not a boolean: " + json);
            }
            return json.getAsBoolean();
        }

        @Override
        public JsonElement encode(Boolean value) {
            return new JsonPrimitive(value);
        }
    };

    /** A field that may be absent, then read as {@code fallback}; written only when it differs. */
    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                return json.has(name) ? codec.decode(json.get(name)) : fallback;
            }

            @Override
            public void encode(A value, JsonObject json) {
                if (!Objects.equals(value, fallback)) json.add(name, codec.encode(value));
            }
        };
    }

    /** A field that may be absent, then read as empty. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public Optional<A> decode(JsonObject json) {
                return json.has(name) ? Optional.of(codec.decode(json.get(name))) : Optional.empty();
            }

            @Override
            public void encode(Optional<A> value, JsonObject json) {
                value.ifPresent(present -> json.add(name, codec.encode(present)));
            }
        };
    }
}
