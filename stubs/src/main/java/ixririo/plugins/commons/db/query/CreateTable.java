package ixririo.plugins.commons.db.query;

import java.util.StringJoiner;

/**
 * Stand-in for the maker's query builder: CREATE TABLE IF NOT EXISTS with the named columns.
 */
public class CreateTable {

    private final String table;
    private final StringJoiner columns = new StringJoiner(", ", " (", ")");

    public CreateTable(String table) {
        this.table = table;
    }

    public CreateTable column(String name, String sqlType) {
        columns.add("`" + name + "` " + sqlType);
        return this;
    }

    public String build() {
        return "CREATE TABLE IF NOT EXISTS `" + table + "`" + columns;
    }

}
