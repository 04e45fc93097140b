/*
 * Drives the whole friends feature through console lines on the started network: players join, run
 * /f, click menu slots and type chat, and each test checks the printed lines and the stored row.
 * Menu lines read "slot item:data name | lore". befriend goes through a real request and its
 * acceptance, so every test here also relies on that flow.
 */
package ixririo.plugins.forine.friends;

import static ixririo.plugins.forine.friends.Net.befriend;
import static ixririo.plugins.forine.friends.Net.name;
import static ixririo.plugins.forine.friends.Net.play;
import static ixririo.plugins.forine.friends.Net.says;
import static ixririo.plugins.forine.friends.Net.stored;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import ixririo.plugins.forine.settings.data.SettingsDatabase;
import net.md_5.bungee.BungeeCord;
import org.junit.jupiter.api.Test;

import standin.Network;

class FriendsIT {

    private final String alice = name("Alice");
    private final String bob = name("Bob");

    @Test
    void chatReachesAFriend() {
        play("join " + alice, "join " + bob);
        befriend(alice, bob);

        // Each command except the quit prints exactly one line, so the five commands give four
        // lines, indexed 0 to 3 below.
        List<String> out = play(alice + " /f chat " + bob + " hello there", alice + " /f chat " + bob, alice + " /f chat Nobody hi",
                "quit " + bob, alice + " /f chat " + bob + " hi");

        assertEquals(says(bob, "[Друзья] " + alice + " > hello there "), out.get(0));
        assertEquals(says(alice, "Напишите сообщение"), out.get(1));
        assertEquals(says(alice, "Игрок Nobody - не ваш друг"), out.get(2));
        assertEquals(says(alice, "Этот игрок оффлайн"), out.get(3));
    }

    @Test
    void removingAFriendDropsBothSides() throws Exception {
        play("join " + alice, "join " + bob);
        befriend(alice, bob);

        // Alice opens the removal menu at slot 2, picks her only friend at slot 0 and then clicks
        // 15, with Bob's menu open so he hears of it.
        List<String> out = play(bob + " /f", alice + " /f", alice + " click 2", alice + " click 0", alice + " click 15", bob + " menu");

        assertTrue(out.contains(says(bob, "Игрок " + alice + " удалил вас из друзей")));
        // Slot 18 holds the first friend in the friends menu, so no line starting with it means
        // Bob's list is empty.
        assertFalse(out.stream().anyMatch(line -> line.startsWith("18 ")));
        assertEquals("", stored(alice, "friends"));
        assertEquals("", stored(bob, "friends"));
    }

    @Test
    void removalMenuHas45FriendsAPage() throws Exception {
        play("join " + alice);
        // There are 46 friends, one more than the 45 skull slots 0 to 44 of a page, so the last
        // one goes to a second page.
        Net.storeFriends(alice, IntStream.range(0, 46).mapToObj(i -> UUID.randomUUID() + "/Friend" + i).collect(Collectors.joining(" ")));

        List<String> first = play(alice + " /f", alice + " click 2", alice + " menu");
        // Clicking the arrow at 51 prints nothing, so the second list is the title, the 46th
        // friend at slot 0, then the previous-page arrow at 47.
        List<String> second = play(alice + " click 51", alice + " menu");

        assertTrue(first.contains("51 ARROW:0 Следующая страница"));
        assertTrue(first.stream().anyMatch(line -> line.startsWith("44 SKULL_ITEM")));
        assertEquals("Удаление друзей", second.get(0));
        assertTrue(second.get(1).startsWith("0 SKULL_ITEM"));
        assertEquals("47 ARROW:0 Предыдущая страница", second.get(2));
    }

    @Test
    void friendsMenuShowsStatusAndFollowsTheSettings() {
        String carol = name("Carol");
        // The word after a joining name is the server it joins, so Carol is on a server named
        // closed.
        play("join " + alice, "join " + bob, "join " + carol + " closed");
        befriend(alice, carol);
        befriend(alice, bob);
        play("quit " + bob);

        // Lines: 0 loading, 1 title, 2 to 5 buttons, 6 Carol at 18, 7 Bob at 19. Clicking Carol,
        // who can't be joined, adds none, so there are eight in all.
        List<String> shown = play(alice + " /f", alice + " menu", alice + " click 18");
        // Slot 8 opens the settings, and slot 6 there toggles showing offline friends, which hides
        // Bob.
        List<String> hidden = play(alice + " click 8", alice + " click 6", alice + " /f", alice + " menu");

        assertEquals("18 SKULL_ITEM:3 " + carol + " | Статус: Онлайн | Сервер: closed | Можно присоединиться: Нет | owner " + carol, shown.get(6));
        assertEquals("19 SKULL_ITEM:3 " + bob + " | Статус: Оффлайн | owner " + bob, shown.get(7));
        assertEquals(8, shown.size());
        assertFalse(hidden.stream().anyMatch(line -> line.startsWith("19 ")));
    }

    @Test
    void teleportMovesToTheFriend() {
        play("join " + alice, "join " + bob + " game");
        befriend(alice, bob);

        List<String> out = play(alice + " /f", alice + " click 18");

        assertEquals(says(alice, "-> game"), out.get(1));
        assertEquals(says(bob, "Ваш друг " + alice + " присоединился к вашей игре"), out.get(2));
    }

    @Test
    void teleportIsRefusedWhenTheFriendForbidsItOrHasLeft() {
        play("join " + alice, "join " + bob + " game");
        befriend(alice, bob);

        List<String> forbidden = play(bob + " /f", bob + " click 8", bob + " click 0", alice + " /f", alice + " click 18");
        // Bob turns teleporting back on and quits. Alice's menu still shows him, and her click
        // prints only the notice that he left.
        List<String> left = play(bob + " click 0", "quit " + bob, alice + " click 18");

        assertEquals(says(alice, "Игрок запретил телепортацию к нему"), forbidden.get(forbidden.size() - 1));
        assertEquals(Collections.singletonList(says(alice, "Игрок вышел с сервера")), left);
    }

    @Test
    void settingsAreStored() throws Exception {
        // Opening the settings first makes the next clicks land on the five setting buttons: 0, 2,
        // 4, 6 and 8.
        play("join " + alice, alice + " /f", alice + " click 8");

        List<String> out = play(alice + " click 0", alice + " click 2", alice + " click 4", alice + " click 6", alice + " click 8", alice + " menu");

        // Each status dye sits nine slots below its button. After one toggle each, only invisible
        // status, at 11, reads as enabled.
        assertEquals(IntStream.of(9, 11, 13, 15, 17).mapToObj(slot -> slot + (slot == 11 ? " INK_SACK:10 Включено" : " INK_SACK:8 Отключено"))
                .collect(Collectors.toList()), out.subList(6, 11));
        assertEquals("0", stored(alice, "allowTeleport"));
        assertEquals("1", stored(alice, "invisibleStatus"));
        assertEquals("0", stored(alice, "showOnline"));
        assertEquals("0", stored(alice, "showOffline"));
        assertEquals("0", stored(alice, "receiveRequests"));

        // The settings plugin's friends flag reaches the proxy on its own.
        SettingsDatabase.modifySettings(BungeeCord.getInstance().players.get(alice).bukkit, settings -> {
            settings.setFriends(true);
            return true;
        });
        Network.finish();
        assertEquals("1", stored(alice, "receiveRequests"));
    }

}
