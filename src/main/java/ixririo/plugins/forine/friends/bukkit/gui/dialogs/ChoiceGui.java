/*
 * A two-option dialog that puts the red item at x value 2 and the green one at 6, then refreshes
 * the client's inventory.
 */
package ixririo.plugins.forine.friends.bukkit.gui.dialogs;

import org.bukkit.entity.Player;

import ixririo.plugins.commons.gui.ClickAction;
import ixririo.plugins.forine.friends.messages.impl.GuiDataMessage;

public class ChoiceGui extends AbstractChoiceGui {

	public ChoiceGui(Player player, String title, GuiDataMessage data, String redTitle, String greenTitle, ClickAction redAction, ClickAction greenAction) {
		super(player, title, data, redTitle, greenTitle, redAction, greenAction);

		player.updateInventory();
	}

	@Override
	protected int getNoSlot() {
		return 2;
	}

	@Override
	protected int getYesSlot() {
		return 6;
	}
}
