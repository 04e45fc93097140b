package ixririo.plugins.commons.db.query;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

/**
 * Stand-in for the maker's query builder: an INSERT that updates every column not excluded when
 * the key is taken. Its callers run the text as it is, so values are written into it, quoted and
 * escaped.
 */
public class InsertOrUpdate {

    private final String table;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Set<String> excluded = new HashSet<>();

    public InsertOrUpdate(String table) {
        this.table = table;
    }

    public InsertOrUpdate column(String name, Object value) {
        values.put(name, value);
        return this;
    }

    public InsertOrUpdate exclude(String name) {
        excluded.add(name);
        return this;
    }

    public String build() {
        StringJoiner names = new StringJoiner(", ", " (", ")");
        StringJoiner literals = new StringJoiner(", ", " VALUES (", ")");
        StringJoiner updates = new StringJoiner(", ", " ON DUPLICATE KEY UPDATE ", "");
        values.forEach((name, value) -> {
            names.add("`" + name + "`");
            literals.add(literal(value));
            if (!excluded.contains(name)) {
                updates.add("`" + name + "` = VALUES(`" + name + "`)");
            }
        });
        return "INSERT INTO `" + table + "`" + names + literals + updates;
    }

    private static String literal(Object value) {
        if (value == null || value instanceof Boolean) {
            return String.valueOf(value).toUpperCase();
        }
        return "'" + value.toString().replace("\\", "\\\\").replace("'", "''") + "'";
    }

}
