/*
 * Lists incoming friend requests as heads, 45 per page, with arrows and a back button to the main
 * menu. Clicking a head opens a ChoiceCancelGui with three outcomes. Decline removes the request
 * and sends REQUEST_DECLINED. Accept moves the request into the friend list as a new PlayerMessage
 * and sends REQUEST_ACCEPTED. The third outcome only reopens this page. Each outcome opens a new
 * menu on the same GuiDataMessage, and REQUEST_CREATED or REQUEST_CANCELLED messages redraw the
 * heads.
 */
package ixririo.plugins.forine.friends.bukkit.gui;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.forine.friends.bukkit.MessageAcceptingGui;
import ixririo.plugins.forine.friends.bukkit.gui.dialogs.ChoiceCancelGui;
import ixririo.plugins.forine.friends.messages.Message;
import ixririo.plugins.forine.friends.messages.MessageSubchannel;
import ixririo.plugins.forine.friends.messages.impl.GuiDataMessage;
import ixririo.plugins.forine.friends.messages.impl.PlayerHeader;
import ixririo.plugins.forine.friends.messages.impl.PlayerMessage;
import ixririo.plugins.forine.friends.utils.BukkitUtils;

public class RequetsAcceptGui extends MessageAcceptingGui {
    /**
     * Page after clamping. The arrow handlers read this field because the constructor parameter is
     * reassigned.
     */
    private int page;

    public RequetsAcceptGui(Player player, int page, GuiDataMessage data) {
        super(player, "Заявки в друзья", 6, data);

        // For example, 46 requests give (46 - 1) / 45 + 1 = 2 pages, and none give one empty page.
        int pages = (data.getIncomingRequests().size() - 1) / 45 + 1;

        // A page past the end becomes the last page. For example, if page 1 held only the 46th
        // request and it is handled, 45 remain: (45 - 1) / 45 + 1 = 1 page, so page 0 is shown.
        if (page >= pages) {
            page = pages - 1;
        }

        this.page = page;

        drawRequests(page);

        // Each arrow appears only when there is a page to move to.
        if (page < pages - 1) {
            add(ItemUtils.getItem(Material.ARROW, "§eСледующая страница"), Utils.toSlot(6, 5), e -> {
                new RequetsAcceptGui(player, this.page + 1, data);
            });
        }

        if (page > 0) {
            add(ItemUtils.getItem(Material.ARROW, "§eПредыдущая страница"), Utils.toSlot(2, 5), e -> {
                new RequetsAcceptGui(player, this.page - 1, data);
            });
        }

        add(ItemUtils.getItem(Material.STAINED_CLAY, 8, "§eНазад"), Utils.toSlot(4, 5), e -> {
            new FriendsGui(player, 0, data);
        });

        player.updateInventory();
    }

    private void drawRequests(int page) {
        // For example, page 1 starts at request 45 in slot 0. Slots past the end of the list get
        // air, so redraws clear old heads.
        int startIndex = page * 45;

        for (int slot = 0; slot < 45; slot++) {
            if (slot + startIndex >= data.getIncomingRequests().size()) {
                add(new ItemStack(Material.AIR), slot);
            } else {
                PlayerHeader request = data.getIncomingRequests().get(startIndex + slot);

                ItemStack head = ItemUtils.getItem(Material.SKULL_ITEM, 3, "§7Заявка от §e" + request.getName(),
                        "§7Кликните, чтобы принять или отклонить");

                add(BukkitUtils.assignOwner(head, request.getTexture()), slot, e -> {
                    new ChoiceCancelGui(player, "Принять приглашение от " + request.getName() + "?", data,
                            "§cОтклонить", "§aПринять", event -> {
                        // Decline: the request is dropped locally before REQUEST_DECLINED is sent,
                        // so the reopened page no longer shows it.
                        data.getIncomingRequests().remove(request);
                        sendMessage(request.toSendable(MessageSubchannel.REQUEST_DECLINED));
                        new RequetsAcceptGui(player, page, data);
                    }, event -> {
                        // Accept: the request's header becomes the new friend entry, and it is the
                        // only field set on the new PlayerMessage.
                        PlayerMessage friend = new PlayerMessage();
                        friend.setHeader(request);

                        data.getIncomingRequests().remove(request);
                        data.getFriends().add(friend);

                        // The header, not the new PlayerMessage, is converted with the
                        // REQUEST_ACCEPTED subchannel and sent.
                        sendMessage(request.toSendable(MessageSubchannel.REQUEST_ACCEPTED));

                        new RequetsAcceptGui(player, page, data);
                    }, event -> {
                        // Third outcome: reopens the same page with no change to the data.
                        new RequetsAcceptGui(player, page, data);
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
            case REQUEST_CANCELLED:
            case REQUEST_CREATED:
                drawRequests(page);

                break;
        }
    }
}
