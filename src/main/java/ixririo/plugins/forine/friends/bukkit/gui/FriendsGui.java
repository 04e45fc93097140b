/*
 * Builds the main friends menu for one player from a GuiDataMessage snapshot. It puts action
 * buttons in slots 0, 2, 4 and 8, then up to 27 friend heads and outgoing-request pearls starting
 * at slot 18. Each click that changes data edits the shared data lists, sends a message through
 * sendMessage and opens a new menu on the same data object, so every menu opened from here reads
 * and changes one GuiDataMessage. Adding a friend closes the inventory and reads the player's next
 * chat line, which is checked on the main thread. The target's settings are then looked up off the
 * main thread before the menu reopens. Incoming messages redraw either the friend area or the
 * invitations button.
 */
package ixririo.plugins.forine.friends.bukkit.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;

import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Sched;
import ixririo.plugins.forine.friends.bukkit.BukkitFriends;
import ixririo.plugins.forine.friends.bukkit.MessageAcceptingGui;
import ixririo.plugins.forine.friends.bukkit.gui.dialogs.ChoiceGui;
import ixririo.plugins.forine.friends.data.friends.FriendsDatabase;
import ixririo.plugins.forine.friends.data.friends.PlayerData;
import ixririo.plugins.forine.friends.messages.Message;
import ixririo.plugins.forine.friends.messages.MessageSubchannel;
import ixririo.plugins.forine.friends.messages.impl.GuiDataMessage;
import ixririo.plugins.forine.friends.messages.impl.PlayerHeader;
import ixririo.plugins.forine.friends.messages.impl.PlayerMessage;
import ixririo.plugins.forine.friends.utils.BukkitUtils;
import ixririo.plugins.forine.id.data.IdDatabase;

public class FriendsGui extends MessageAcceptingGui {
    /**
     * Page actually shown after clamping. The click handlers read this field because the
     * constructor parameter is reassigned, so the lambdas cannot capture it.
     */
    private int page;
    /**
     * Cleared by the add-friend button so that closing the inventory to type in chat does not run
     * the base class onClose; see onClose.
     */
    private boolean removeOnClose = true;

    public FriendsGui(Player player, int page, GuiDataMessage data) {
        super(player, "Друзья", 6, data);

        // Counts friends plus outgoing requests before the visibility filters in drawFriends, 27
        // per page. For example, 26 entries give 1 page and 27 give 27 / 27 + 1 = 2.
        int pages = (data.getOutcomingRequests().size() + data.getFriends().size()) / 27 + 1;

        // A page past the end becomes the last page. For example, page 5 with 2 pages becomes page
        // 1.
        if (page >= pages) {
            page = pages - 1;
        }

        this.page = page;

        add(ItemUtils.getItem(Material.INK_SACK, 10, "§eДобавить друга"), 0, e -> {
            removeOnClose = false;

            // The next chat message of this player is taken as the friend's name
            Bukkit.getPluginManager().registerEvents(new Listener() {
                @EventHandler
                public void onAsyncPlayerChat(AsyncPlayerChatEvent e) {
                    // Chat events arrive for every player, so others are skipped by comparing the
                    // Player reference. The listener stays registered until this player chats.
                    if (e.getPlayer() != player) return;

                    // Cancelling keeps the typed name out of public chat.
                    e.setCancelled(true);

                    // AsyncPlayerChatEvent runs off the main thread, so the checks, player
                    // messages and inventory work are moved to the main thread through Sched.sync.
                    Sched.sync(() -> {
                        String name = e.getMessage();

                        // Accepts only letters, digits and underscores, with at least one
                        // character. Anything else skips every lookup and reports a wrong
                        // nickname.
                        if (name.matches("[a-zA-Z0-9_]+")) {
                            UUID id = IdDatabase.getId(name);

                            if (id != null) {
                                // The self check and the outgoing-request check both run and can
                                // each send a message. The existing-friend check runs only if both
                                // passed.
                                boolean add = true;

                                if (id.equals(player.getUniqueId())) {
                                    player.sendMessage("§cНельзя добавить в друзья самого себя");
                                    add = false;
                                }

                                for (PlayerHeader header : data.getOutcomingRequests()) {
                                    if (header.getId().equals(id)) {
                                        player.sendMessage("§cВы уже отправили запрос этому игроку");
                                        add = false;
                                    }
                                }

                                if (add) {
                                    for (PlayerMessage msg : data.getFriends()) {
                                        if (msg.getHeader().getId().equals(id)) {
                                            player.sendMessage("§cЭтот игрок уже у вас в друзьях");
                                            add = false;
                                        }
                                    }
                                }

                                if (add) {
                                    // The target's settings are read off the main thread and the
                                    // result is handled back on it. A missing record is treated
                                    // the same as refusing requests.
                                    Sched.async(() -> {
                                       PlayerData otherData = FriendsDatabase.getData(id);

                                       Sched.sync(() -> {
                                            if (otherData == null || !otherData.isReceiveRequests()) {
                                                player.sendMessage("§cЭтот игрок не разрешает добавлять его в друзья");
                                            } else {
                                                PlayerHeader request = new PlayerHeader();

                                                request.setId(id);
                                                request.setName(name);

                                                request.setSubchannel(MessageSubchannel.REQUEST_CREATED);

                                                // The request is added to the local list first, so
                                                // the reopened menu shows the pending pearl right
                                                // away.
                                                data.getOutcomingRequests().add(request);
                                                // The proxy stores the request on both sides.
                                                sendMessage(request);
                                                // This second reopen is needed because the menu
                                                // opened at the end of the chat handler was built
                                                // before this request existed.
                                                new FriendsGui(player, FriendsGui.this.page, data);
                                            }
                                       });
                                    });
                                }
                            } else {
                                player.sendMessage("§cЭтот игрок никогда не играл на сервере");
                            }
                        } else
                            player.sendMessage("§cВы ввели неверный ник");

                        // Here this is the anonymous Listener, not the GUI, because lambdas do not
                        // rebind this. The listener is removed after the first chat line whatever
                        // the outcome, and the menu reopens at once.
                        HandlerList.unregisterAll(this);
                        new FriendsGui(player, FriendsGui.this.page, data);
                    });
                }
            }, BukkitFriends.getInstance());

            player.sendMessage("§aВведите имя друга");
            // Closing triggers onClose, which skips the base class cleanup because removeOnClose
            // was cleared above.
            player.closeInventory();
        });

        add(ItemUtils.getItem(Material.INK_SACK, 1, "§eУдаление друзей"), 2, e -> {
            new FriendsRemoveGui(player, 0, data);
        });

        add(ItemUtils.getItem(Material.INK_SACK, 14, "§eНастройки"), 8, e -> {
            new SettingsGui(player, data);
        });

        addIncomingRequestsButton();

        drawFriends();

        player.updateInventory();
    }

    private void addIncomingRequestsButton() {
        int incomingCount = data.getIncomingRequests().size();

        // The count is grey when zero and green otherwise. acceptMessage calls this method again
        // to refresh it.
        add(ItemUtils.getItem(Material.INK_SACK, 11, "§eВаши приглашения §7(" + (incomingCount == 0 ? "§7" : "§a" ) + incomingCount + "§7)"), 4, e -> {
            new RequetsAcceptGui(player, 0, data);
        });
    }

    private void drawFriends() {
        // Friends that match the visibility settings come first, online before offline, followed
        // by every outgoing request. The list mixes PlayerMessage and PlayerHeader, which the loop
        // below tells apart with instanceof.
        List<Message> toDraw = new ArrayList<>();

        toDraw.addAll(data.getFriends());
        toDraw.removeIf(f -> !data.getSettings().isShowOffline() && !((PlayerMessage) f).isOnline());
        toDraw.removeIf(f -> !data.getSettings().isShowOnline() && ((PlayerMessage) f).isOnline());
        // Boolean.compare(b, a) puts online friends first. List.sort is stable, so friends keep
        // their stored order within each group.
        toDraw.sort((a, b) -> Boolean.compare(((PlayerMessage) b).isOnline(), ((PlayerMessage) a).isOnline()));
        toDraw.addAll(data.getOutcomingRequests());

        // For example, page 1 starts at entry 27, which lands in slot 18. The 27 entries fill
        // slots 18 to 44.
        int startIndex = page * 27;

        for (int i = 0; i < 27; i++) {
            if (i + startIndex >= toDraw.size()) {
                // Empty slots get air so that a redraw from acceptMessage clears heads left over
                // from a longer list.
                add(new ItemStack(Material.AIR), 18 + i);
            } else {
                Message message = toDraw.get(startIndex + i);

                if (message instanceof PlayerMessage) {
                    PlayerMessage friend = (PlayerMessage) message;

                    PlayerHeader header = friend.getHeader();
                    String status = "§7Статус: " + (friend.isOnline() ? "§aОнлайн" : "§cОффлайн");

                    ItemStack head;

                    if (friend.isOnline()) {
                        String server = "§7Сервер: §e" + friend.getServer();
                        String canJoin = "§7Можно присоединиться: " + (friend.isCanJoin() ? "§aДа" : "§cНет");

                        head = ItemUtils.getItem(Material.SKULL_ITEM, 3, "§e" + header.getName(),
                                status, server, canJoin);
                    } else {
                        head = ItemUtils.getItem(Material.SKULL_ITEM, 3, "§e" + header.getName(), status);
                    }

                    add(BukkitUtils.assignOwner(head, header.getTexture()), 18 + i, e -> {
                        // Only friends marked as joinable send a TELEPORT message; clicks on other
                        // heads do nothing.
                        if (friend.isCanJoin()) {
                            sendMessage(header.toSendable(MessageSubchannel.TELEPORT));
                        }
                    });
                } else {
                    PlayerHeader request = (PlayerHeader) message;

                    add(ItemUtils.getItem(Material.ENDER_PEARL,
                            "§eПредложение дружить " + request.getName(),
                            "§7Этот игрок пока не добавил вас в друзья",
                            "§7Нажмите, чтобы отменить приглашение"), 18 + i, e -> {
                        // Cancel reopens the menu unchanged. Confirm drops the request from the
                        // shared list, sends REQUEST_CANCELLED and reopens at the same page, which
                        // the constructor clamps if it is now past the end.
                        new ChoiceGui(player, "Отменить заявку в друзья к " + request.getName() + "?", data,
                                "§cОтмена", "§aУдалить",
                                event -> new FriendsGui(player, page, data),
                                event -> {
                                    data.getOutcomingRequests().remove(request);
                                    sendMessage(request.toSendable(MessageSubchannel.REQUEST_CANCELLED));
                                    new FriendsGui(player, page, data);
                                });
                    });
                }
            }
        }
    }

    @Override
    public void acceptMessage(Message message) {
        // The base class runs first, and only then is the affected part redrawn.
        super.acceptMessage(message);

        switch (message.getSubchannel()) {
            // Changes to the friend list or to a friend's status redraw the 27-slot area. The page
            // field and page count are not recomputed.
            case FRIEND_REMOVED:
            case REQUEST_ACCEPTED:
            case REQUEST_DECLINED:
            case PLAYER_STATUS:
                drawFriends();
                break;
            // New or cancelled requests only refresh the invitations counter.
            case REQUEST_CREATED:
            case REQUEST_CANCELLED:
                addIncomingRequestsButton();
                break;
        }
    }

    @Override
    protected void onClose() {
        // While the player is typing a name, this keeps the base class cleanup from running.
        if (removeOnClose) {
            super.onClose();
        }
    }
}
