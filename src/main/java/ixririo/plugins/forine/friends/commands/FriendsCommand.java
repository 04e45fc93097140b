/*
 * Proxy command registered as friends, with aliases friend and f. When a player passes at least
 * two arguments starting with chat, it relays text to a named friend who is online. Every other
 * call from a player opens the friends menu. openGui builds that menu asynchronously from the
 * database and sends it as a GUI data message on the ForineFriends channel to the player's current
 * backend server.
 */
package ixririo.plugins.forine.friends.commands;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

import ixririo.plugins.forine.friends.Friends;
import ixririo.plugins.forine.friends.data.friends.FriendsDatabase;
import ixririo.plugins.forine.friends.data.friends.PlayerData;
import ixririo.plugins.forine.friends.messages.MessageSubchannel;
import ixririo.plugins.forine.friends.messages.impl.GuiDataMessage;
import ixririo.plugins.forine.friends.messages.impl.PlayerHeader;
import ixririo.plugins.forine.friends.messages.impl.PlayerMessage;
import ixririo.plugins.forine.friends.messages.impl.SettingsMessage;
import ixririo.plugins.forine.friends.utils.Utils;

import skinsrestorer.shared.api.SkinsRestorerAPI;

public class FriendsCommand extends Command {

	public FriendsCommand() {
		super("friends", null, "friend", "f");
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		if (!(sender instanceof ProxiedPlayer)) {
			sender.sendMessage("§cВы не игрок");
			return;
		}
		ProxiedPlayer player = (ProxiedPlayer) sender;

		if (args.length >= 2) {
			if (args[0].equals("chat")) {
				String name = args[1];
				StringBuilder message = new StringBuilder();
				// Joins the words from index 2 onward, each followed by a space. For example, /f
				// chat Bob hi there gives the name Bob and the text "hi there " with a trailing
				// space. With exactly two arguments the text stays empty.
				for (int i = 2; i < args.length; i++)
					message.append(args[i]).append(' ');
				if (message.length() == 0)
					player.sendMessage("§cНапишите сообщение");
				else {
					PlayerData data = FriendsDatabase.getData(player);
					for (PlayerHeader header : data.getFriends())
						if (header.getName().equals(name)) {
							ProxiedPlayer acceptor = BungeeCord.getInstance().getPlayer(name);
							if (acceptor != null)
								acceptor.sendMessage("§9[Друзья] §f" + player.getName() + " §7> §3" + message);
							else
								player.sendMessage("§cЭтот игрок оффлайн");
							return;
						}

					player.sendMessage("§cИгрок " + name + " - не ваш друг");
				}
				return;
			} else
				sender.sendMessage("§c/f chat <ник> <сообщение>");
		}

		openGui(player);
	}

	public static void openGui(ProxiedPlayer player) {
		player.sendMessage("§aЗагрузка данных...");
		// The database and skin lookups run off the calling thread, on the proxy scheduler.
		BungeeCord.getInstance().getScheduler().runAsync(Friends.getInstance(), () -> {
			PlayerData data = FriendsDatabase.getData(player);

			GuiDataMessage message = new GuiDataMessage();
			message.setSubchannel(MessageSubchannel.GUI_DATA);

			List<PlayerMessage> friends = new ArrayList<>();
			for (PlayerHeader header : data.getFriends())
				friends.add(Utils.getStatus(header.getId(), header.getName()));
			message.setFriends(friends);

			message.setOutcomingRequests(new ArrayList<>(data.getOutcomingRequests()));

			List<PlayerHeader> incomingRequests = new ArrayList<>();
			for (PlayerHeader header : data.getIncomingRequests()) {
				// Sets the skin name on the header objects taken from the player data, so those
				// objects are changed in place.
				header.setTexture(SkinsRestorerAPI.getSkinName(header.getName()));
				incomingRequests.add(header);
			}
			message.setIncomingRequests(incomingRequests);

			SettingsMessage settings = new SettingsMessage();
			settings.fill(data);
			message.setSettings(settings);

			if (player.getServer() != null) {
				player.getServer().sendData("ForineFriends", message.toByteArray());
				// The message is recorded as the last one only when it was actually sent.
				data.setLastMessage(message);
			} else
				player.sendMessage("§cМеню не может быть показано, сначала подключитесь к серверу");
		});
	}

}
