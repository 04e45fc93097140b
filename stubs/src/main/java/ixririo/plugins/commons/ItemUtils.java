package ixririo.plugins.commons;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for the maker's item helper: an item with a data value, a name and lore.
 */
public final class ItemUtils {

    private ItemUtils() {}

    public static ItemStack getItem(Material type, String name, String... lore) {
        return getItem(type, 0, name, lore);
    }

    public static ItemStack getItem(Material type, int data, String name, String... lore) {
        ItemStack item = new ItemStack(type, 1, (short) data);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

}
