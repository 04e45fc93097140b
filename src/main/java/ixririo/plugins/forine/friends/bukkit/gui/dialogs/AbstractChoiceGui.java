/*
 * Base for two-option dialogs in a three-row menu: a red clay item runs the red action and a green
 * one runs the green action, with subclasses choosing their x positions.
 */
package ixririo.plugins.forine.friends.bukkit.gui.dialogs;

import org.bukkit.Material;
import org.bukkit.entity.Player;

import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.gui.ClickAction;
import ixririo.plugins.forine.friends.bukkit.MessageAcceptingGui;
import ixririo.plugins.forine.friends.messages.Message;
import ixririo.plugins.forine.friends.messages.impl.GuiDataMessage;

public abstract class AbstractChoiceGui extends MessageAcceptingGui {

	public AbstractChoiceGui(Player player, String title, GuiDataMessage data, String redTitle, String greenTitle, ClickAction redAction, ClickAction greenAction) {
		super(player, title, 3, data);

		// These abstract getters run from this constructor before any subclass fields are set, so
		// overrides must not depend on subclass state.
		add(ItemUtils.getItem(Material.STAINED_CLAY, 14, redTitle), Utils.toSlot(getNoSlot(), 1), redAction);
		add(ItemUtils.getItem(Material.STAINED_CLAY, 5, greenTitle), Utils.toSlot(getYesSlot(), 1), greenAction);
	}

	protected abstract int getNoSlot();

	protected abstract int getYesSlot();

	@Override
	public final void acceptMessage(Message message) {
		super.acceptMessage(message);
	}

}
