/*
 * Callback from the row checkboxes to the screen, which keeps Select all and Delete in step with
 * the ticks.
 */
package com.beldenex.whatsappmediacleaner;

/**
 * Told by the list adapter each time a row's checkbox is ticked or cleared.
 */
public interface IUpdate {
    void fileOrDirectorySelected(boolean isSelected);
}
