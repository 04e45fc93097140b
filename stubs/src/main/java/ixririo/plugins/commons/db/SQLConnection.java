package ixririo.plugins.commons.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Stand-in for the maker's database connection: a JDBC connection that runs SQL text.
 */
@RequiredArgsConstructor
public class SQLConnection {

    @Getter
    private final Connection connection;

    public void execute(String sql) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
    }

}
