/*
 * Shows the player's friends as heads, 45 per page, with next, previous and back buttons. Clicking
 * a head asks for confirmation through ChoiceGui. On confirm, the friend is removed from the
 * shared data, FRIEND_REMOVED is sent and the same page reopens. Every navigation or change opens
 * a new menu on the same GuiDataMessage. Incoming FRIEND_REMOVED or REQUEST_ACCEPTED messages
 * redraw only the heads.
 */
package ixririo.plugins.forine.friends.bukkit.gui;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.forine.friends.bukkit.MessageAcceptingGui;
import ixririo.plugins.forine.friends.bukkit.gui.dialogs.ChoiceGui;
import ixririo.plugins.forine.friends.messages.Message;
import ixririo.plugins.forine.friends.messages.MessageSubchannel;
import ixririo.plugins.forine.friends.messages.impl.GuiDataMessage;
import ixririo.plugins.forine.friends.messages.impl.PlayerHeader;
import ixririo.plugins.forine.friends.messages.impl.PlayerMessage;
import ixririo.plugins.forine.friends.utils.BukkitUtils;

public class FriendsRemoveGui extends MessageAcceptingGui {
    /**
     * Page after clamping. The arrow handlers read this field because the constructor parameter is
     * reassigned.
     */
    private int page;

    public FriendsRemoveGui(Player player, int page, GuiDataMessage data) {
        super(player, "Удаление друзей", 6, data);

        // For example, 50 friends give (50 - 1) / 45 + 1 = 2 pages, and none give one empty page.
        int pages = (data.getFriends().size() - 1) / 45 + 1;

        // A page past the end becomes the last page. For example, removing the only friend on page
        // 1 leaves 45 friends: (45 - 1) / 45 + 1 = 1 page, so page 0 is shown.
        if (page >= pages) {
            page = pages - 1;
        }

        this.page = page;

        drawFriends(page);

        // Each arrow appears only when there is a page to move to; with one page, neither arrow is
        // added.
        if (page < pages - 1) {
            add(ItemUtils.getItem(Material.ARROW, "§eСледующая страница"), Utils.toSlot(6, 5), e -> {
                new FriendsRemoveGui(player, this.page + 1, data);
            });
        }

        if (page > 0) {
            add(ItemUtils.getItem(Material.ARROW, "§eПредыдущая страница"), Utils.toSlot(2, 5), e -> {
                new FriendsRemoveGui(player, this.page - 1, data);
            });
        }

        // Back always opens the first page of the main menu.
        add(ItemUtils.getItem(Material.STAINED_CLAY, 8, "§eНазад"), Utils.toSlot(4, 5), e -> {
            new FriendsGui(player, 0, data);
        });

        player.updateInventory();
    }

    private void drawFriends(int page) {
        int startIndex = page * 45;

        // Slots 0 to 44 hold heads. Slots past the end of the list get air, so a redraw clears
        // stale heads.
        for (int slot = 0; slot < 45; slot++) {
            if (slot + startIndex >= data.getFriends().size()) {
                add(new ItemStack(Material.AIR), slot);
            } else {
                PlayerMessage friend = data.getFriends().get(startIndex + slot);
                PlayerHeader header = friend.getHeader();

                ItemStack head = ItemUtils.getItem(Material.SKULL_ITEM, "§e" + header.getName());

                add(BukkitUtils.assignOwner(head, header.getTexture()), slot, e -> {
                    new ChoiceGui(player, "Удалить друга " + header.getName() + "?", data, "§cОтмена", "§aУдалить",
                            event -> {
                                new FriendsRemoveGui(player, page, data);
                            },
                            event -> {
                                // The local list is edited before sending, so the reopened page
                                // already leaves this friend out.
                                data.getFriends().remove(friend);

                                PlayerHeader message = header.toSendable(MessageSubchannel.FRIEND_REMOVED);

                                sendMessage(message);

                                new FriendsRemoveGui(player, page, data);
                            });
                });
            }
        }
    }

    @Override
    public void acceptMessage(Message message) {
        super.acceptMessage(message);

        // Only the heads are redrawn; the page count and arrows keep the values set in the
        // constructor.
        switch (message.getSubchannel()) {
            case FRIEND_REMOVED:
            case REQUEST_ACCEPTED:
                drawFriends(page);

                break;
        }
    }
}
