/*
 * Boots ExampleHost once per JVM on the test pack and captures what it prints and what the mod
 * logs. A static appender on the mod's logger copies each message into LOGGED. boot, host and run
 * all pass through boot, so whichever caller comes first pays for start-up. run and capture swap
 * System.out for a buffer and restore it even when the action throws.
 */
package mod.gottsch.forge.gottschbooks;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;

import gottschbooks.example.ExampleHost;

/** The mod booted once, as the example host boots it, on the test pack; host commands and what they print. */
public final class TestHost {
    /**
     * Relative path, resolved against the working directory in which the tests run.
     */
    public static final Path PACK = Path.of("src/test/resources/testpack");
    /** What the mod logged, warnings and errors. */
    public static final List<String> LOGGED = new CopyOnWriteArrayList<>();
    private static ExampleHost host;
    private static String boot;

    static {
        AbstractAppender appender = new AbstractAppender("test", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                // Keeps only the formatted message text, without level or logger.
                LOGGED.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        ((Logger) LogManager.getLogger(GottschBooks.MOD_ID)).addAppender(appender);
    }

    private TestHost() {}

    /** What booting printed. */
    public static synchronized String boot() {
        // synchronized, so concurrent first calls boot once. A failing constructor is wrapped in
        // IllegalStateException and leaves host null, so the next call tries again.
        if (host == null) boot = capture(() -> {
            try {
                host = new ExampleHost(PACK);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return boot;
    }

    public static ExampleHost host() {
        boot();
        return host;
    }

    /** Runs the commands; returns what they printed. */
    public static String run(String... commands) {
        boot();
        // Every command's output goes into one string, in order.
        return capture(() -> List.of(commands).forEach(host::run));
    }

    public static String capture(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, and the original stream is put back in finally.
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
