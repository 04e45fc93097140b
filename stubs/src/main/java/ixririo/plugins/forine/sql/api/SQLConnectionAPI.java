package ixririo.plugins.forine.sql.api;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.function.Consumer;

import ixririo.plugins.commons.db.SQLConnection;
import net.md_5.bungee.api.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the maker's SQL plugin: opens a JDBC connection from the settings FRIENDS_DB_URL,
 * FRIENDS_DB_USER and FRIENDS_DB_PASSWORD (system properties, else environment), by default
 * MariaDB on localhost:3306, database test, user root, no password.
 */
public final class SQLConnectionAPI {

    private SQLConnectionAPI() {}

    public static void waitForConnection(Plugin plugin, Consumer<SQLConnection> callback) {
        callback.accept(connect());
    }

    public static void waitForConnection(JavaPlugin plugin, Consumer<SQLConnection> callback) {
        callback.accept(connect());
    }

    public static SQLConnection connect() {
        try {
            return new SQLConnection(DriverManager.getConnection(setting("FRIENDS_DB_URL", "jdbc:mariadb://localhost:3306/test"),
                    setting("FRIENDS_DB_USER", "root"), setting("FRIENDS_DB_PASSWORD", "")));
        } catch (SQLException e) {
            throw new IllegalStateException("Can't connect to the database", e);
        }
    }

    private static String setting(String name, String otherwise) {
        String value = System.getProperty(name, System.getenv(name));
        return value == null ? otherwise : value;
    }

}
