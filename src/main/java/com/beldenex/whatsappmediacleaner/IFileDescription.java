/*
 * Callback through which the background totals reach the adapter that shows the row at that index.
 */
package com.beldenex.whatsappmediacleaner;

import com.beldenex.whatsappmediacleaner.model.FileDetail;

/**
 * Receives the totals worked out for the row at position.
 */
public interface IFileDescription {
    void updateFileDetails(FileDetail fileDetail, int position);
}
