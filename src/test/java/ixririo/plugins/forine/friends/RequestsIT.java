/*
 * Tests the friend request flow: sending, refused sends, accepting, declining and cancelling. Each
 * is checked by printed menu lines and the stored friends and request columns. Stored lists hold
 * "id/name" tokens as Net.token builds them; one entry is a single token, and an empty list is an
 * empty string.
 */
package ixririo.plugins.forine.friends;

import static ixririo.plugins.forine.friends.Net.name;
import static ixririo.plugins.forine.friends.Net.play;
import static ixririo.plugins.forine.friends.Net.says;
import static ixririo.plugins.forine.friends.Net.stored;
import static ixririo.plugins.forine.friends.Net.token;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RequestsIT {

    private String alice;
    private String bob;

    /**
     * Alice has sent Bob a request; both have their friends menu open.
     */
    @BeforeEach
    void request() {
        // Fresh names for each test keep rows from earlier tests and runs apart.
        alice = name("Alice");
        bob = name("Bob");
        // Alice's slot 0 asks for a name, which her next chat line supplies.
        play("join " + alice, "join " + bob, alice + " /f", bob + " /f", alice + " click 0", alice + " chat " + bob);
    }

    @Test
    void addingSendsTheRequest() throws Exception {
        // Bob's invites button counts one, Alice's slot 18 shows her pending request, and a name
        // containing @ is rejected as invalid.
        List<String> out = play(bob + " menu", alice + " menu", alice + " click 0", alice + " chat b@d");

        assertTrue(out.contains("4 INK_SACK:11 Ваши приглашения (1)"));
        assertTrue(out.contains("18 ENDER_PEARL:0 Предложение дружить " + bob
                + " | Этот игрок пока не добавил вас в друзья | Нажмите, чтобы отменить приглашение"));
        assertTrue(out.contains(says(alice, "Вы ввели неверный ник")));
        assertEquals(token(bob), stored(alice, "outcomingRequests"));
        assertEquals(token(alice), stored(bob, "incomingRequests"));
    }

    @Test
    void addingIsRefused() {
        String carol = name("Carol");
        // Carol's first click on 8 opens her settings, and the second turns off receiving
        // requests.
        play("join " + carol, carol + " /f", carol + " click 8", carol + " click 8");

        // Three more tries: a name that never joined, Bob again, and Carol.
        List<String> out = play(alice + " click 0", alice + " chat " + name("Nobody"), alice + " click 0", alice + " chat " + bob,
                alice + " click 0", alice + " chat " + carol);

        assertTrue(out.contains(says(alice, "Этот игрок никогда не играл на сервере")));
        assertTrue(out.contains(says(alice, "Вы уже отправили запрос этому игроку")));
        assertTrue(out.contains(says(alice, "Этот игрок не разрешает добавлять его в друзья")));
        assertFalse(out.contains(says(carol, "Игрок " + alice + " пригласил вас в друзья, введите friends, чтобы открыть меню")));
    }

    @Test
    void acceptingMakesFriends() throws Exception {
        List<String> out = play(bob + " click 4", bob + " click 0", bob + " click 13", alice + " menu", bob + " click 49", bob + " menu");

        assertTrue(out.contains(says(alice, "Игрок " + bob + " принял вашу заявку в друзья")));
        String online = " | Статус: Онлайн | Сервер: lobby | Можно присоединиться: Да | owner ";
        assertEquals("18 SKULL_ITEM:3 " + bob + online + bob, out.get(6));
        assertEquals("18 SKULL_ITEM:3 " + alice + online + alice, out.get(12));
        assertEquals(token(bob), stored(alice, "friends"));
        assertEquals(token(alice), stored(bob, "friends"));
        assertEquals("", stored(alice, "outcomingRequests"));
        assertEquals("", stored(bob, "incomingRequests"));
    }

    @Test
    void decliningDropsTheRequest() throws Exception {
        // Slot 11 is the decline choice for the picked request.
        List<String> out = play(bob + " click 4", bob + " click 0", bob + " click 11", alice + " menu");

        assertTrue(out.contains(says(alice, "Игрок " + bob + " отклонил ваше приглашение в друзья")));
        assertFalse(out.stream().anyMatch(line -> line.startsWith("18 ")));
        assertEquals("", stored(alice, "outcomingRequests"));
        assertEquals("", stored(bob, "incomingRequests"));
        assertEquals("", stored(alice, "friends"));
    }

    @Test
    void cancellingDropsTheRequest() throws Exception {
        // Alice clicks her pending request at 18 and then 15, and the request vanishes from both
        // rows.
        List<String> out = play(alice + " click 18", alice + " click 15", bob + " menu");

        assertTrue(out.contains("4 INK_SACK:11 Ваши приглашения (0)"));
        assertEquals("", stored(alice, "outcomingRequests"));
        assertEquals("", stored(bob, "incomingRequests"));
    }

}
