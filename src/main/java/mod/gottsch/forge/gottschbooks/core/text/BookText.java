package mod.gottsch.forge.gottschbooks.core.text;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/** A parsed book: its front matter fields and the blocks that follow them. */
public record BookText(Map<String, String> front, List<Block> blocks) {
    /** The value of a front matter field, if it was present and nonempty. */
    public Optional<String> get(final String key) {
        // An empty value counts as absent, so "title:" with nothing after it gives empty.
        return Optional.ofNullable(front.get(key)).filter(value -> !value.isEmpty());
    }
}
