package skinsrestorer.shared.api;

/**
 * Stand-in for the skin plugin: it holds no custom skins, so each player wears their own.
 */
public final class SkinsRestorerAPI {

    private SkinsRestorerAPI() {}

    public static String getSkinName(String name) {
        return name;
    }

}
