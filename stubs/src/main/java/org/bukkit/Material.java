package org.bukkit;

/**
 * Stand-in for Bukkit's item types: the ones the menus use.
 */
public enum Material {
    AIR, ARROW, BLAZE_POWDER, CARROT_ITEM, COOKIE, ENDER_PEARL, EYE_OF_ENDER, GOLDEN_CARROT, INK_SACK, SKULL_ITEM, STAINED_CLAY
}
