/*
 * A two-option dialog with a third, grey cancel item. The red, green and grey items use x values
 * 2, 4 and 6 with the same row value.
 */
package ixririo.plugins.forine.friends.bukkit.gui.dialogs;

import org.bukkit.Material;
import org.bukkit.entity.Player;

import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.gui.ClickAction;
import ixririo.plugins.forine.friends.messages.impl.GuiDataMessage;

public class ChoiceCancelGui extends AbstractChoiceGui {

	public ChoiceCancelGui(Player player, String title, GuiDataMessage data, String redTitle, String greenTitle,
						   ClickAction redAction, ClickAction greenAction, ClickAction cancelAction) {
		super(player, title, data, redTitle, greenTitle, redAction, greenAction);

		add(ItemUtils.getItem(Material.STAINED_CLAY, 8, "§7Отмена"), Utils.toSlot(6, 1), cancelAction);

		// The inventory is refreshed only after the cancel item is added, so the client sees all
		// three options.
		player.updateInventory();
	}

	@Override
	protected int getNoSlot() {
		return 2;
	}

	@Override
	protected int getYesSlot() {
		return 4;
	}
}
