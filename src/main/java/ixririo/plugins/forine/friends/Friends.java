/*
 * Proxy-side half of a friends system: once the SQL connection is available it connects the
 * friends database, then registers the "ForineFriends" channel, this listener and the friends
 * command. Plugin messages on that channel addressed to a player are decoded into a Message and
 * dispatched by subchannel. Each request or friendship change is written to both players' stored
 * data, and the other player, if online, gets a chat notice plus a plugin message so their open
 * menu can update. A separate settings event updates the request flag off the event thread, and
 * the static instance is set before anything else in onEnable.
 */
package ixririo.plugins.forine.friends;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;

import ixririo.plugins.forine.friends.commands.FriendsCommand;
import ixririo.plugins.forine.friends.data.friends.FriendsDatabase;
import ixririo.plugins.forine.friends.data.friends.PlayerData;
import ixririo.plugins.forine.friends.messages.Message;
import ixririo.plugins.forine.friends.messages.MessageSubchannel;
import ixririo.plugins.forine.friends.messages.impl.PlayerHeader;
import ixririo.plugins.forine.friends.messages.impl.PlayerMessage;
import ixririo.plugins.forine.friends.messages.impl.SettingsMessage;
import ixririo.plugins.forine.friends.utils.Utils;
import ixririo.plugins.forine.games.api.ForineGamesAPI;
import ixririo.plugins.forine.settings.events.ForineFriendsRequestsStatusChangeEvent;
import ixririo.plugins.forine.sql.api.SQLConnectionAPI;

public class Friends extends Plugin implements Listener {

	/**
	 * Set in onEnable and returned by getInstance; null until the proxy enables the plugin.
	 */
	private static Friends instance;

	@Override
	public void onEnable() {
		instance = this;

		// Everything is registered inside the callback, so no message, event or command can reach
		// FriendsDatabase before connect has run.
		SQLConnectionAPI.waitForConnection(this, con -> {
			FriendsDatabase.connect(con);

			BungeeCord.getInstance().registerChannel("ForineFriends");
			BungeeCord.getInstance().getPluginManager().registerListener(this, this);
			BungeeCord.getInstance().getPluginManager().registerCommand(this, new FriendsCommand());
		});
	}

	@EventHandler
	public void onForineFrindsStatusChangeEvent(ForineFriendsRequestsStatusChangeEvent e) {
		// The database read and write run on the proxy's async scheduler, so database I/O does not
		// block the event thread.
		BungeeCord.getInstance().getScheduler().runAsync(this, () -> {
			PlayerData data = FriendsDatabase.getData(e.getPlayer());

			data.setReceiveRequests(e.isReceiveRequests());

			FriendsDatabase.saveData(data);
		});
	}

	@EventHandler
	public void onPluginMessage(PluginMessageEvent e) {
		// Only messages whose receiver is a player are handled; in BungeeCord these are messages a
		// backend server sent toward that player, so the player is treated as the one performing
		// the action.
		if (e.getTag().equals("ForineFriends") && e.getReceiver() instanceof ProxiedPlayer) {
			Message message;

			// A malformed payload is logged and dropped, and nothing is changed for the player.
			try {
				message = Message.readMessage(e.getData());
			} catch (Exception ex) {
				System.err.println("Can't read incoming message from player " + e.getReceiver());
				ex.printStackTrace();
				return;
			}

			ProxiedPlayer player = (ProxiedPlayer) e.getReceiver();

			// Subchannels not listed here, such as GUI_DATA or PLAYER_STATUS, pass through without
			// effect.
			switch (message.getSubchannel()) {
				// Removal is applied to both sides by UUID, so an entry that exists on only one
				// side is still cleared.
				case FRIEND_REMOVED: {
					PlayerHeader header = message.castBungee(PlayerHeader.class);

					// Удалить дружбу у нас
					Utils.modifyAndSave(player, data -> data.getFriends().removeIf(friend -> friend.getId().equals(header.getId())));
					// Удалить дружбу у второго игрока
					Utils.modifyAndSave(header.getId(), data -> data.getFriends().removeIf(friend -> friend.getId().equals(player.getUniqueId())));

					Utils.ifOnline(header.getId(), opposite -> {
						opposite.sendMessage("§eИгрок " + player.getName() + " удалил вас из друзей");

						// Обновить данные у клиента второго игрока
						Utils.sendHeader(opposite, player.getUniqueId(), player.getName(), MessageSubchannel.FRIEND_REMOVED);
					});

					break;
				}
				// Both sides append without checking for an existing request: the header from the
				// message goes to our outgoing list, while the other side gets a header built from
				// the live player's UUID and name.
				case REQUEST_CREATED: {
					PlayerHeader header = message.castBungee(PlayerHeader.class);

					// Добавить запрос в исходящие у нас
					Utils.modifyAndSave(player, data -> data.getOutcomingRequests().add(header));
					// Добавить запрос в входящие у второго игрока
					Utils.modifyAndSave(header.getId(), (data) -> data.getIncomingRequests().add(new PlayerHeader(player.getUniqueId(), player.getName())));

					Utils.ifOnline(header.getId(), opposite -> {
						opposite.sendMessage("§aИгрок " + player.getName() + " пригласил вас в друзья, введите friends, чтобы открыть меню");

						// Обновить данные у клиента второго игрока
						Utils.sendHeader(opposite, player.getUniqueId(), player.getName(), MessageSubchannel.REQUEST_CREATED);
					});

					break;
				}
				case REQUEST_CANCELLED: {
					PlayerHeader header = message.castBungee(PlayerHeader.class);

					// Удалить запрос из исходящих у нас
					Utils.modifyAndSave(player, data -> data.getOutcomingRequests().removeIf(request -> request.getId().equals(header.getId())));
					// Удалить запрос из входящих у второго игрока
					Utils.modifyAndSave(header.getId(), data -> data.getIncomingRequests().removeIf(request -> request.getId().equals(player.getUniqueId())));

					// Cancelling sends only the data update to the other player, with no chat
					// notice.
					Utils.ifOnline(header.getId(), opposite -> Utils.sendHeader(opposite, player.getUniqueId(), player.getName(), MessageSubchannel.REQUEST_CANCELLED));

					break;
				}
				case REQUEST_ACCEPTED: {
					PlayerHeader header = message.castBungee(PlayerHeader.class);

					// Accepting is the only action that checks stored state first: it proceeds
					// only if our incoming requests hold one from that UUID. A message for a
					// request that does not exist, or for a player with no stored data, changes
					// nothing.
					PlayerData own = FriendsDatabase.getData(player.getUniqueId());

					if (own == null || own.getIncomingRequests().stream().noneMatch(request -> request.getId().equals(header.getId()))) {
						break;
					}

					// Удалить запрос из исходящих и входящих и добавить в друзья у нас
					Utils.modifyAndSave(player, data -> {
						// Both lists are cleared in case the two players had sent requests to each
						// other.
						data.getOutcomingRequests().removeIf(request -> request.getId().equals(header.getId()));
						data.getIncomingRequests().removeIf(request -> request.getId().equals(header.getId()));
						data.getFriends().add(header);
					});

					// Отправить нашему игроку полный статус
					PlayerMessage status = Utils.getStatus(header.getId(), header.getName());
					// Our client receives the new friend's full status tagged PLAYER_STATUS, while
					// the other player receives ours tagged REQUEST_ACCEPTED below.
					status.setSubchannel(MessageSubchannel.PLAYER_STATUS);
					Utils.sendPluginMessage(player, status);

					// Удалить запрос из исходящих и входящих и добавить в друзья у второго игрока
					Utils.modifyAndSave(header.getId(), data -> {
						data.getIncomingRequests().removeIf(request -> request.getId().equals(player.getUniqueId()));
						data.getOutcomingRequests().removeIf(request -> request.getId().equals(player.getUniqueId()));
						data.getFriends().add(new PlayerHeader(player.getUniqueId(), player.getName()));
					});

					Utils.ifOnline(header.getId(), opposite -> {
						opposite.sendMessage("§aИгрок " + player.getName() + " принял вашу заявку в друзья");

						// Отправить второму игроку полный статус
						PlayerMessage acceptor = Utils.getStatus(player);
						acceptor.setSubchannel(MessageSubchannel.REQUEST_ACCEPTED);
						Utils.sendPluginMessage(opposite, acceptor);
					});

					break;
				}
				case REQUEST_DECLINED: {
					PlayerHeader header = message.castBungee(PlayerHeader.class);

					// Удалить запрос из входящих
					Utils.modifyAndSave(player, data -> data.getIncomingRequests().removeIf(request -> request.getId().equals(header.getId())));
					// Удалить из исходящих у отклоненного игрока
					Utils.modifyAndSave(header.getId(), data -> data.getOutcomingRequests().removeIf(request -> request.getId().equals(player.getUniqueId())));

					Utils.ifOnline(header.getId(), opposite -> {
						opposite.sendMessage("§eИгрок " + player.getName() + " отклонил ваше приглашение в друзья");

						Utils.sendHeader(opposite, player.getUniqueId(), player.getName(), MessageSubchannel.REQUEST_DECLINED);
					});

					break;
				}
				// The whole settings message is stored as the player's settings.
				case SETTINGS: {
					SettingsMessage settings = message.castBungee(SettingsMessage.class);

					Utils.modifyAndSave(player, data -> data.setSettings(settings));
					break;
				}
				case TELEPORT: {
					PlayerHeader header = message.castBungee(PlayerHeader.class);

					// Missing stored data does not block the teleport; only stored data that
					// forbids teleporting does. The return here ends the handler exactly as break
					// would.
					PlayerData opposite = FriendsDatabase.getData(header.getId());

					if (opposite != null && !opposite.isAllowTeleport()) {
						player.sendMessage("§cИгрок запретил телепортацию к нему");
						return;
					}

					// The target must be online on this proxy; otherwise the requester is told
					// they left.
					ProxiedPlayer target = BungeeCord.getInstance().getPlayer(header.getId());

					if (target != null) {
						Server server = target.getServer();
						ServerInfo targetInfo;

						// Short-circuit evaluation means targetInfo is assigned only when server
						// is non-null. A player with no current server, or on a server the games
						// API rejects, cannot be joined.
						if (server == null || !ForineGamesAPI.canConnect(targetInfo = server.getInfo())) {
							player.sendMessage("§cСейчас к игроку нельзя присоединиться");
						} else {
							// The target is notified only when the games API reports a successful
							// connect.
							if (ForineGamesAPI.connect(player, targetInfo)) {
								target.sendMessage("§aВаш друг " + player.getName() + " присоединился к вашей игре");
							} else {
								player.sendMessage("§cСейчас к игроку нельзя присоединиться §4(ошибка присоединения)");
							}
						}
					} else {
						player.sendMessage("§cИгрок вышел с сервера");
					}

					break;
				}
				// BukkitFriends.openGui sends this subchannel, and the proxy answers by opening
				// the menu through the command class.
				case OPEN_GUI: {
					FriendsCommand.openGui(player);

					break;
				}
			}
		}
	}

	public static Friends getInstance() {
		return instance;
	}

}
