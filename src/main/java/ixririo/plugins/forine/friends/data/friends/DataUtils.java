/*
 * Converts a player set to and from the single space-separated text stored in one database column.
 * Each entry is written as the id, a slash and the name.
 */
package ixririo.plugins.forine.friends.data.friends;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import ixririo.plugins.forine.friends.messages.impl.PlayerHeader;

public class DataUtils {

    static Set<PlayerHeader> playerSetFromString(String s) {
        Set<PlayerHeader> result = new HashSet<>();

        // Null or empty column text gives an empty, mutable set rather than null.
        if (s == null || s.isEmpty()) {
            return result;
        }

        // Text without a space holds one entry and is wrapped whole. Otherwise each
        // space-separated token becomes one header, and duplicates collapse in the set.
        if (s.indexOf(' ') != -1) {
            result.addAll(Arrays.asList(s.split(" "))
                    .stream()
                    .map(PlayerHeader::new)
                    .collect(Collectors.toList()));
        } else {
            result.add(new PlayerHeader(s));
        }

        return result;
    }

    static String playerSetToString(Set<PlayerHeader> set) {
        StringBuilder builder = new StringBuilder();

        for (PlayerHeader header : set) {
            builder.append(header.getId()).append('/').append(header.getName()).append(' ');
        }

        // Drops the trailing space after the last entry. An empty set yields an empty string.
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }

        return builder.toString();
    }

}
