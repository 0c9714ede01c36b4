package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

/**
 * Stand-in (stubs/) for the game's ResourceLocation: a {@code namespace:path} id, checked as
 * the game checks it. The host cannot be had here.
 */
public class ResourceLocation {
    /** Reads and writes the id as a JSON string. */
    public static final Codec<ResourceLocation> f_135803_ = new Codec<>() {
        @Override
        public ResourceLocation decode(JsonElement json) {
            ResourceLocation id = json.isJsonPrimitive() ? m_135820_(json.getAsString()) : null;
            if (id == null) {
                throw new JsonParseException("Not a valid resource location: " + json);
            }
            return id;
        }

        @Override
        public JsonElement encode(ResourceLocation value) {
            return new JsonPrimitive(value.toString());
        }
    };

    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** {@code ns:path}; without a ':' the namespace is {@code minecraft}. */
    public ResourceLocation(String id) {
        this(id.indexOf(':') < 1 ? "minecraft" : id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1));
    }

    /** tryParse: null when the id is not valid. */
    public static ResourceLocation m_135820_(String id) {
        try {
            return new ResourceLocation(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String m_135827_() {
        return namespace;
    }

    public String m_135815_() {
        return path;
    }

    /** withSuffix */
    public ResourceLocation m_266382_(String suffix) {
        return new ResourceLocation(namespace, path + suffix);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
