/*
 * Builds a three-row menu of five on/off settings taken from the GUI data message. Each setting
 * gets an icon and a state marker; clicking either one flips the value through its getter and
 * setter pair, sends the settings object over the settings subchannel, and redraws both items.
 */
package ixririo.plugins.forine.friends.bukkit.gui;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.gui.ClickAction;
import ixririo.plugins.forine.friends.bukkit.MessageAcceptingGui;
import ixririo.plugins.forine.friends.messages.MessageSubchannel;
import ixririo.plugins.forine.friends.messages.impl.GuiDataMessage;
import ixririo.plugins.forine.settings.data.SettingsDatabase;

public class SettingsGui extends MessageAcceptingGui {

	public SettingsGui(Player player, GuiDataMessage data) {
		super(player, "Настройки", 3, data);

		// The five settings use x values 0, 2, 4, 6 and 8, and each getter and setter is bound to
		// the settings object returned here at construction.
		addSetting(ItemUtils.getItem(Material.EYE_OF_ENDER, "§eРазрешить телепортацию", "§7При отключении к вам не смогут", "§7телепортироваться ваши друзья"), 0, data.getSettings()::isAllowTeleport, data.getSettings()::setAllowTeleport);
		addSetting(ItemUtils.getItem(Material.BLAZE_POWDER, "§eРежим невидимки", "§7При включении вы не будете", "§7отображаться в статусе онлайн игрока"), 2, data.getSettings()::isInvisibleStatus, data.getSettings()::setInvisibleStatus);
		addSetting(ItemUtils.getItem(Material.GOLDEN_CARROT, "§eОтображать онлайн друзей", "§7При отключении вы не будете", "§7видеть список друзей онлайн"), 4, data.getSettings()::isShowOnline, data.getSettings()::setShowOnline);
		addSetting(ItemUtils.getItem(Material.CARROT_ITEM, "§eОтображать оффлайн друзей",
			"§7При отключении вы не будете видеть список друзей оффлайн.",
			"§7Также не будут показываться отправленые приглашения"), 6, data.getSettings()::isShowOffline, data.getSettings()::setShowOffline);
		addSetting(ItemUtils.getItem(Material.COOKIE, "§eПринимать приглашения",
			"§7При отключении запросы на добавление",
			"§7вас в друзья будут сразу отклоняться"), 8, data.getSettings()::isReceiveRequests, receiveRequests -> {
				// Besides updating the message's settings like the other toggles, this one also
				// stores the value as the friends flag through SettingsDatabase.
				data.getSettings().setReceiveRequests(receiveRequests);
				SettingsDatabase.modifySettings(player, settings -> {
					settings.setFriends(receiveRequests);
					return true;
				});
		});

		// Pushes the inventory to the client once every setting has been placed.
		player.updateInventory();
	}

	private void addSetting(ItemStack icon, int x, Supplier<Boolean> getter, Consumer<Boolean> setter) {
		// Toggles the setting, sends the updated settings and redraws the icon and its state
		ClickAction action = e -> {
			setter.accept(!getter.get());
			data.getSettings().setSubchannel(MessageSubchannel.SETTINGS);
			sendMessage(data.getSettings());
			// Re-adding both items redraws the marker. With the value now true, the dye uses data
			// 10 and the enabled label; otherwise it uses data 8 and the disabled label.
			addSetting(icon, x, getter, setter);
		};

		add(icon, Utils.toSlot(x, 0), action);
		add(ItemUtils.getItem(Material.INK_SACK, getter.get() ? 10 : 8, getter.get() ? "§aВключено" : "§7Отключено"), Utils.toSlot(x, 1), action);
	}

}
