package ixririo.plugins.forine.friends.utils;

import java.util.UUID;
import java.util.function.Consumer;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;

import ixririo.plugins.forine.friends.data.friends.FriendsDatabase;
import ixririo.plugins.forine.friends.data.friends.PlayerData;
import ixririo.plugins.forine.friends.messages.Message;
import ixririo.plugins.forine.friends.messages.MessageSubchannel;
import ixririo.plugins.forine.friends.messages.impl.PlayerHeader;
import ixririo.plugins.forine.friends.messages.impl.PlayerMessage;
import ixririo.plugins.forine.games.api.ForineGamesAPI;

import skinsrestorer.shared.api.SkinsRestorerAPI;

/**
 * Contains utility methods.
 */
public final class Utils {

	private Utils() {}

	/**
	 * If a player with given UUID is not present on this BungeeCord, does nothing.
	 * Otherwise, calls {@code action} with the instance of that player.
	 *
	 * @param uuid Player's unique id
	 * @param action What to do with the player
	 */
	public static void ifOnline(UUID uuid, Consumer<ProxiedPlayer> action) {
		ProxiedPlayer player = BungeeCord.getInstance().getPlayer(uuid);

		// For an offline player the action never runs and no error is raised.
		if (player != null) action.accept(player);
	}

	/**
	 * Sends a message to player's server
	 *
	 * @param player Player to send message through
	 * @param message Message to send
	 */
	public static void sendPluginMessage(ProxiedPlayer player, Message message) {
		// Checked before the server lookup, so a missing subchannel throws even when the message
		// would have been dropped anyway.
		if (message.getSubchannel() == null) throw new IllegalArgumentException("null subchannel");

		Server server = player.getServer();

		// With no backend connection the message is silently dropped; nothing is queued or
		// retried.
		if (server != null) {
			server.sendData("ForineFriends", message.toByteArray());
		}
	}

	/**
	 * Sends a header with given unique id and name to player's server
	 *
	 * @param player Player to send header through
	 * @param uuid Unique id to put in the header
	 * @param name Name to put in the header
	 * @param subchannel Subchannel to write message in
	 */
	public static void sendHeader(ProxiedPlayer player, UUID uuid, String name, MessageSubchannel subchannel) {
		PlayerHeader oppositeMessage = new PlayerHeader(uuid, name);
		oppositeMessage.setSubchannel(subchannel);

		sendPluginMessage(player, oppositeMessage);
	}

	/**
	 * Modifies and saves a {@linkplain PlayerData PlayerData object}
	 *
	 * @param uuid Player's unique id
	 * @param action Modification to apply to the object
	 */
	public static void modifyAndSave(UUID uuid, Consumer<PlayerData> action) {
		PlayerData data = FriendsDatabase.getData(uuid);
		// The action mutates the loaded object in place. The save always follows, even if nothing
		// changed. If the action throws, nothing is saved.
		action.accept(data);
		FriendsDatabase.saveData(data);
	}

	/**
	 * Modifies and saves a {@linkplain PlayerData PlayerData object}
	 *
	 * @param player Player to modify and save data of
	 * @param action Modification to apply to the object
	 */
	public static void modifyAndSave(ProxiedPlayer player, Consumer<PlayerData> action) {
		modifyAndSave(player.getUniqueId(), action);
	}

	/**
	 * Gets player's status
	 *
	 * @param uuid Unique id of player to get status of
	 * @param name Name of player to get status of
	 * @return Player's status
	 */
	public static PlayerMessage getStatus(UUID uuid, String name) {
		PlayerMessage status = new PlayerMessage();

		status.setHeader(new PlayerHeader(uuid, name));

		// The skin is looked up by name, not by unique id.
		status.getHeader().setTexture(SkinsRestorerAPI.getSkinName(name));

		PlayerData data = FriendsDatabase.getData(uuid);
		ProxiedPlayer player = BungeeCord.getInstance().getPlayer(uuid);

		// Invisible players are reported exactly like offline ones: empty server name, online flag
		// left unset. A player with no stored data counts as visible.
		if ((data != null && data.isInvisibleStatus()) || player == null) {
			status.setServer("");
		} else {
			status.setOnline(true);

			Server server = player.getServer();

			if (server != null) {
				ServerInfo info = server.getInfo();

				status.setCanJoin(ForineGamesAPI.canConnect(info));
				status.setServer(ForineGamesAPI.getServerName(info));
			} else {
				// The player is online but has no current server connection, so a fixed
				// placeholder name is sent and canJoin is left unset.
				status.setServer("<переключается>");
			}
		}

		return status;
	}

	/**
	 * Gets player's status
	 *
	 * @param player Player to get status of
	 * @return Player's status
	 */
	public static PlayerMessage getStatus(ProxiedPlayer player) {
		return getStatus(player.getUniqueId(), player.getName());
	}

}
