/*
 * Checks the ways the friends menu opens: /f from a player, /f with an unknown word, which also
 * prints the usage, and the server plugin's openGui call. /f from the console is refused. BUTTONS
 * is the printed menu: its title, then one "slot item:data name" line per button.
 */
package ixririo.plugins.forine.friends;

import static ixririo.plugins.forine.friends.Net.name;
import static ixririo.plugins.forine.friends.Net.play;
import static ixririo.plugins.forine.friends.Net.says;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.BungeeCord;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.Network;

class MenuIT {

    private static final List<String> BUTTONS = Arrays.asList("Друзья",
            "0 INK_SACK:10 Добавить друга",
            "2 INK_SACK:1 Удаление друзей",
            "4 INK_SACK:11 Ваши приглашения (0)",
            "8 INK_SACK:14 Настройки");

    @Test
    void friendsCommandOpensTheMenu() {
        String alice = name("Alice");

        List<String> out = play("join " + alice, alice + " /f", alice + " menu", "/f");

        assertEquals(says(alice, "Загрузка данных..."), out.get(1));
        assertEquals(BUTTONS, out.subList(2, 7));
        assertEquals(says("CONSOLE", "Вы не игрок"), out.get(7));
    }

    @Test
    void anotherWordGivesTheUsageAndTheMenu() {
        String alice = name("Alice");
        play("join " + alice);

        List<String> out = play(alice + " /f x y", alice + " menu");

        assertEquals(says(alice, "/f chat <ник> <сообщение>"), out.get(0));
        assertEquals(BUTTONS, out.subList(2, 7));
    }

    @Test
    void serverPluginsOpenTheMenuThroughTheProxy() throws Exception {
        String alice = name("Alice");
        play("join " + alice);
        Player player = BungeeCord.getInstance().players.get(alice).bukkit;

        Class<?> main = Network.getServerPlugin().getClass();
        // getInstance and openGui are called by reflection, so the test needs no compile-time link
        // to the plugin class.
        main.getMethod("openGui", Player.class).invoke(main.getMethod("getInstance").invoke(null), player);
        Network.finish();

        assertTrue(play(alice + " menu").containsAll(BUTTONS));
    }

}
