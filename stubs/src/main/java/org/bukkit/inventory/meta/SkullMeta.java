package org.bukkit.inventory.meta;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for Bukkit's skull meta: the name of the skin's owner.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SkullMeta extends ItemMeta {

    private String owner;

}
