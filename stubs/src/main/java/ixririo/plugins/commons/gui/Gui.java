package ixririo.plugins.commons.gui;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Stand-in for the maker's chest menu: rows x 9 slots, opened for the player at once, closing the
 * menu open before. Clicks run the slot's action and never move items.
 */
public abstract class Gui {

    private static final Map<Player, Gui> OPEN = new HashMap<>();

    protected final Player player;
    private final String title;
    private final ItemStack[] items;
    private final ClickAction[] actions;

    public Gui(Player player, String title, int rows) {
        this.player = player;
        this.title = title;
        this.items = new ItemStack[rows * 9];
        this.actions = new ClickAction[rows * 9];

        close(player);
        OPEN.put(player, this);
    }

    public void add(ItemStack item, int slot) {
        add(item, slot, null);
    }

    /**
     * Puts an item and its action in a slot; air clears the slot.
     */
    public void add(ItemStack item, int slot, ClickAction action) {
        boolean air = item.getType() == Material.AIR;
        items[slot] = air ? null : item;
        actions[slot] = air ? null : action;
    }

    protected void onClose() {
    }

    public static void close(Player player) {
        Gui gui = OPEN.remove(player);
        if (gui != null) {
            gui.onClose();
        }
    }

    public static void click(Player player, int slot) {
        Gui gui = OPEN.get(player);
        if (gui != null && slot >= 0 && slot < gui.actions.length && gui.actions[slot] != null) {
            gui.actions[slot].onClick(slot);
        }
    }

    /**
     * The open menu as text: its title, then a line for each filled slot.
     */
    public static String describe(Player player) {
        Gui gui = OPEN.get(player);
        if (gui == null) {
            return "no menu open";
        }
        StringBuilder text = new StringBuilder(gui.title);
        for (int slot = 0; slot < gui.items.length; slot++) {
            ItemStack item = gui.items[slot];
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                text.append('\n').append(slot).append(' ').append(item.getType()).append(':').append(item.getDurability())
                        .append(' ').append(meta.getDisplayName());
                if (meta.getLore() != null) {
                    meta.getLore().forEach(line -> text.append(" | ").append(line));
                }
                if (meta instanceof SkullMeta) {
                    text.append(" | owner ").append(((SkullMeta) meta).getOwner());
                }
            }
        }
        return text.toString();
    }

}
