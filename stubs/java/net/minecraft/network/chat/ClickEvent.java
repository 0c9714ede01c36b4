package net.minecraft.network.chat;

/** Stand-in (stubs/) for the game's ClickEvent: what clicking a piece of text does. */
public record ClickEvent(Action action, String value) {

    public enum Action { OPEN_URL, CHANGE_PAGE }

    /** getAction */
    public Action m_130622_() {
        return action;
    }

    /** getValue */
    public String m_130623_() {
        return value;
    }
}
