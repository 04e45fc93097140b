/*
 * Server-side half of the friends system: after the SQL connection is ready it connects the
 * database and registers the "ForineFriends" channel in both directions. Each incoming payload
 * names a Message class, then a subchannel, then the message body. GUI_DATA opens a fresh menu,
 * and anything else is handed to the menu currently open for that player. openGui asks the proxy
 * for that data by sending an OPEN_GUI header.
 */
package ixririo.plugins.forine.friends.bukkit;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ixririo.plugins.forine.friends.bukkit.gui.FriendsGui;
import ixririo.plugins.forine.friends.data.friends.FriendsDatabase;
import ixririo.plugins.forine.friends.messages.Message;
import ixririo.plugins.forine.friends.messages.MessageSubchannel;
import ixririo.plugins.forine.friends.messages.impl.GuiDataMessage;
import ixririo.plugins.forine.friends.messages.impl.PlayerHeader;
import ixririo.plugins.forine.sql.api.SQLConnectionAPI;

public class BukkitFriends extends JavaPlugin {

	private static BukkitFriends instance;

	@Override
	public void onEnable() {
		instance = this;

		SQLConnectionAPI.waitForConnection(this, con -> {
			FriendsDatabase.connect(con);

			Bukkit.getMessenger().registerIncomingPluginChannel(this, "ForineFriends", (channel, player, bytes) -> {
				try {
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));

					// Wire order is the class name (UTF), the subchannel enum name (UTF), then the
					// fields read by the message itself. An unknown subchannel name makes valueOf
					// throw, which the outer catch logs.
					String className = in.readUTF();

					Class<? extends Message> cls;

					try {
						// asSubclass rejects any class that is not a Message, while an unknown
						// class name throws from forName. Like every failure here, both are logged
						// by the outer catch.
						cls = Class.forName(className).asSubclass(Message.class);
					} catch (ClassCastException e) { // Класс не является сообщением
						throw new IOException("Message class " + className + " is invalid");
					}

					// The message class needs a public no-argument constructor.
					Message message = cls.getConstructor().newInstance();

					message.setSubchannel(MessageSubchannel.valueOf(in.readUTF()));
					message.read(in);

					switch (message.getSubchannel()) {
						case GUI_DATA: { // Пакет с GUI данными, открыть интерфейс
							new FriendsGui(player, 0, (GuiDataMessage) message);

							break;
						}
						default: { // Передать пакет открытому интерфейсу
							// Updates arriving while no menu is open for the player are dropped.
							if (MessageAcceptingGui.OPENED.containsKey(player)) { // Если интерфейс был открыт
								MessageAcceptingGui.OPENED.get(player).acceptMessage(message);
							}

							break;
						}
					}
				} catch (Exception e) {
					System.err.println("Can't read incoming message for player " + player);
					e.printStackTrace();
				}
			});

			Bukkit.getMessenger().registerOutgoingPluginChannel(this, "ForineFriends");
		});
	}

	public void openGui(Player player) {
		player.sendPluginMessage(getInstance(), "ForineFriends", new PlayerHeader(player.getUniqueId(), player.getName()).toSendable(MessageSubchannel.OPEN_GUI).toByteArray());
	}

	public static BukkitFriends getInstance() {
		return instance;
	}

}
