package net.minecraft.locale;

import java.util.Map;

/** Stand-in (stubs/) for the game's Language: the translations loaded for the selected locale. */
public class Language {
    private static Language instance = new Language(Map.of());

    private final Map<String, String> translations;

    public Language(Map<String, String> translations) {
        this.translations = translations;
    }

    /** getInstance */
    public static Language m_128107_() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    /** has: the key is defined */
    public boolean m_6722_(String key) {
        return translations.containsKey(key);
    }

    /** The translation, or the key itself when undefined. */
    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }
}
