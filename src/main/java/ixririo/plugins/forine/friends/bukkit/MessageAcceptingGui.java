/*
 * Base for friends menus that keep a GuiDataMessage snapshot in step with updates from the proxy.
 * Creating one registers it in OPENED under its player, replacing any earlier menu, and closing
 * removes it, which lets BukkitFriends route messages to it. acceptMessage edits the snapshot's
 * lists according to the subchannel, and sendMessage sends a message back over the same channel.
 */
package ixririo.plugins.forine.friends.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

import ixririo.plugins.commons.gui.Gui;
import ixririo.plugins.forine.friends.messages.Message;
import ixririo.plugins.forine.friends.messages.impl.GuiDataMessage;
import ixririo.plugins.forine.friends.messages.impl.PlayerHeader;
import ixririo.plugins.forine.friends.messages.impl.PlayerMessage;

public abstract class MessageAcceptingGui extends Gui {

	/**
	 * Shared static map holding one entry per player; entries are removed only through onClose.
	 */
	public static final Map<Player, MessageAcceptingGui> OPENED = new HashMap<>();

	protected final GuiDataMessage data;

	public MessageAcceptingGui(Player player, String title, int rows, GuiDataMessage data) {
		super(player, title, rows);

		this.data = data;

		OPENED.put(player, this);
	}

	public void acceptMessage (Message message) { // Обработка пакетов для открытого интерфейса
		switch (message.getSubchannel()) {
			case FRIEND_REMOVED: {
				PlayerHeader header = message.castBukkit(PlayerHeader.class);

				// After removal the list is resorted. List.sort is stable, so online friends come
				// first while each group keeps its order: offline A, online B, offline C becomes
				// B, A, C.
				data.getFriends().removeIf(friend -> friend.getHeader().getId().equals(header.getId()));

				// Друзья онлайн первыми
				data.getFriends().sort((a, b) -> Boolean.compare(b.isOnline(), a.isOnline()));

				break;
			}
			case REQUEST_CREATED: {
				PlayerHeader header = message.castBukkit(PlayerHeader.class);

				data.getIncomingRequests().add(header);
				break;
			}
			case REQUEST_CANCELLED: {
				PlayerHeader header = message.castBukkit(PlayerHeader.class);

				data.getIncomingRequests().removeIf(request -> request.getId().equals(header.getId()));
				break;
			}
			case REQUEST_ACCEPTED: {
				PlayerMessage friend = message.castBukkit(PlayerMessage.class);
				data.getOutcomingRequests().removeIf(request -> request.getId().equals(friend.getHeader().getId()));

				data.getFriends().add(friend);

				// Друзья онлайн первыми
				data.getFriends().sort((a, b) -> Boolean.compare(b.isOnline(), a.isOnline()));
				break;
			}
			case REQUEST_DECLINED: {
				PlayerHeader header = message.castBukkit(PlayerHeader.class);

				data.getOutcomingRequests().removeIf(request -> request.getId().equals(header.getId()));
				break;
			}
			case PLAYER_STATUS: {
				PlayerMessage friend = message.castBukkit(PlayerMessage.class);

				List<PlayerMessage> friends = data.getFriends();

				// Only the first friend with the same UUID is replaced, so a status for someone
				// not in the list adds nothing. The list is then resorted because the online state
				// may have changed.
				for (int i = 0;i < friends.size();i ++) {
					if (friends.get(i).getHeader().getId().equals(friend.getHeader().getId())) {
						friends.set(i, friend);
						break;
					}
				}

				// Друзья онлайн первыми
				data.getFriends().sort((a, b) -> Boolean.compare(b.isOnline(), a.isOnline()));
				break;
			}
		}
	}

	// Отправить пакет на бунги
	protected final void sendMessage(Message message) {
		// A message without a subchannel is rejected before anything is sent.
		if (message.getSubchannel() == null) {
			throw new IllegalArgumentException("null subchannel");
		}

		player.sendPluginMessage(BukkitFriends.getInstance(), "ForineFriends", message.toByteArray());
	}

	@Override
	protected void onClose() {
		OPENED.remove(player);
	}

}
