package net.minecraft.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/** Stand-in (stubs/) for the game's GsonHelper. */
public final class GsonHelper {

    private GsonHelper() {}

    /** getAsString: throws when the member is missing or not a string. */
    public static String m_13906_(JsonObject json, String member) {
        if (!json.has(member)) {
            throw new JsonSyntaxException("Missing " + member + ", expected to find a string");
        }
        if (!json.get(member).isJsonPrimitive() || !json.getAsJsonPrimitive(member).isString()) {
            throw new JsonSyntaxException("Expected " + member + " to be a string, was " + json.get(member));
        }
        return json.get(member).getAsString();
    }
}
