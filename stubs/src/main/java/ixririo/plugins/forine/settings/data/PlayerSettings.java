package ixririo.plugins.forine.settings.data;

import lombok.Data;

/**
 * Stand-in for the maker's settings plugin: a player's settings, of which the friends flag is
 * whether they take friend requests.
 */
@Data
public class PlayerSettings {

    private boolean friends = true;

}
