package org.bukkit.inventory;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Stand-in for Bukkit's item: its type, data value and meta (a skull's meta is a SkullMeta).
 */
@Getter
public class ItemStack {

    private final Material type;
    private final short durability;
    @Setter
    private ItemMeta itemMeta;

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.durability = damage;
        this.itemMeta = type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
    }

}
