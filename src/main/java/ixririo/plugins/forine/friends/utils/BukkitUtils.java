package ixririo.plugins.forine.friends.utils;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Contains utility methods for the server plugin.
 */
public final class BukkitUtils {

	private BukkitUtils() {}

	/**
	 * Makes a skull show the given skin
	 *
	 * @param head Skull to change
	 * @param texture Name of the skin's owner
	 * @return The same skull
	 */
	public static ItemStack assignOwner(ItemStack head, String texture) {
		SkullMeta meta = (SkullMeta) head.getItemMeta();
		meta.setOwner(texture);
		head.setItemMeta(meta);

		return head;
	}

}
