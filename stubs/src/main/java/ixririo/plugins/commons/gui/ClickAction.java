package ixririo.plugins.commons.gui;

/**
 * Stand-in for the maker's menu click handler; it is given the clicked slot.
 */
public interface ClickAction {

    void onClick(int slot);

}
