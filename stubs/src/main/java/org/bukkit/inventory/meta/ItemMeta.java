package org.bukkit.inventory.meta;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for Bukkit's item meta: display name and lore.
 */
@Data
public class ItemMeta {

    private String displayName;
    private List<String> lore;

}
