package net.minecraft.client.resources.language;

/** Stand-in (stubs/) for the game's LanguageManager: the selected locale. */
public class LanguageManager {
    private String selected = "en_us";

    /** getSelected */
    public String m_264236_() {
        return selected;
    }

    public void setSelected(String locale) {
        selected = locale;
    }
}
