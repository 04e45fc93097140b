package ixririo.plugins.commons;

/**
 * Stand-in for the maker's menu helper.
 */
public final class Utils {

    private Utils() {}

    /**
     * The chest slot of column x in row y.
     */
    public static int toSlot(int x, int y) {
        return y * 9 + x;
    }

}
