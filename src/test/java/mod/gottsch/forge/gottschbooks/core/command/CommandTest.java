/*
 * Checks the gottschbooks open command: its permission rule on a dispatcher built in the test, and
 * its OpenBookPayload, both as a buffer round trip and as one send to each online player through
 * the test host.
 */
package mod.gottsch.forge.gottschbooks.core.command;

import static mod.gottsch.forge.gottschbooks.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import mod.gottsch.forge.gottschbooks.TestHost;
import mod.gottsch.forge.gottschbooks.core.network.OpenBookPayload;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** The command's permission and its payload. */
class CommandTest {

    @Test
    void permission() throws CommandSyntaxException {
        run("join Perm", "give gottschbooks:book");
        ServerPlayer player = TestHost.host().player();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        GottschBooksCommand.register(dispatcher);
        CommandSourceStack source = new CommandSourceStack(player, List.of(player));
        // At permission level 1 the command can't be run, and the dispatcher throws
        // CommandSyntaxException.
        player.permissionLevel = 1;
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("gottschbooks open @s t:long", source));
        player.permissionLevel = 2;
        // At level 2 it runs, and execute returns 1 here.
        assertEquals(1, dispatcher.execute("gottschbooks open @s t:long", source));
    }

    @Test
    void payloadToEachPlayer() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // A slash in the book id and a non-ASCII character, '#' and spaces in the entry all
        // survive encoding and decoding.
        OpenBookPayload payload = new OpenBookPayload(new ResourceLocation("n:guide/a"), "entrée #a b");
        payload.encode(buf);
        assertEquals(payload, OpenBookPayload.decode(buf));
        // The spaces around "two" are trimmed, so the payload carries the entry two.
        String out = run("join Other", "join Sent", "op Sent", "/gottschbooks open @a t:man   two  ", "screen");
        assertTrue(out.contains("[gottschbooks:main to Other's client, 10 bytes] OpenBookPayload[book=t:man, entry=two]"), out);
        // one payload to each online player: the others' clients, and this one's, which opens it
        long others = out.lines().filter(line -> line.startsWith("[gottschbooks:main to ")).count();
        // The reported player count is the number of payloads sent to others plus this player,
        // whose screen shows the opened entry.
        assertTrue(out.contains("Opened t:man for " + (others + 1) + " player(s)") && out.contains("x1.50 #3b2a1a \"Two\""), out);
    }
}
