package ixririo.plugins.forine.friends;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import ixririo.plugins.forine.sql.api.SQLConnectionAPI;
import net.md_5.bungee.api.ProxyServer;

import standin.Network;

/**
 * The network with the packaged plugin jar, started once for all network tests. Each call of
 * {@link #name} gives a player that no earlier run has used.
 */
final class Net {

    private static final List<String> OUT = new ArrayList<>();
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000000L, 36);
    private static int players;

    static {
        Network.out = line -> {
            OUT.add(line);
            System.out.println(line);
        };
        try {
            Network.start(new File(System.getProperty("plugin.jar")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Net() {}

    static String name(String base) {
        return base + players++ + "_" + RUN;
    }

    /**
     * Plays the lines on the network console and returns what it printed.
     */
    static List<String> play(String... lines) {
        OUT.clear();
        Arrays.stream(lines).forEach(Network::run);
        return new ArrayList<>(OUT);
    }

    static String says(String player, String text) {
        return "[" + player + "] " + text;
    }

    private static UUID id(String player) {
        return ProxyServer.getInstance().getPlayer(player).getUniqueId();
    }

    static String token(String player) {
        return id(player) + "/" + player;
    }

    /**
     * A column of the player's stored row.
     */
    static String stored(String player, String column) throws SQLException {
        try (Connection connection = SQLConnectionAPI.connect().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM friends WHERE uuid = ?")) {
            statement.setString(1, id(player).toString());
            try (ResultSet row = statement.executeQuery()) {
                return row.next() ? row.getString(column) : null;
            }
        }
    }

    /**
     * Stores a row for a player who has none, with the given friends.
     */
    static void storeFriends(String player, String friends) throws SQLException {
        try (Connection connection = SQLConnectionAPI.connect().getConnection();
             PreparedStatement statement = connection.prepareStatement("INSERT INTO friends VALUES (?, NULL, ?, '', '', TRUE, FALSE, TRUE, TRUE, TRUE)")) {
            statement.setString(1, id(player).toString());
            statement.setString(2, friends);
            statement.executeUpdate();
        }
    }

    /**
     * Makes the two online players friends, as they would: a request, then its acceptance.
     */
    static void befriend(String player, String friend) {
        play(player + " /f", player + " click 0", player + " chat " + friend, friend + " /f", friend + " click 4", friend + " click 0", friend + " click 13");
    }

}
