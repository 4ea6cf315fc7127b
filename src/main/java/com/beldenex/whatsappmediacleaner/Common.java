/*
 * Static helpers for turning a byte count into short text and for finding a file's MIME type, used
 * by the list screen and its row adapter. The enum names the kinds of row the icons tell apart.
 */
package com.beldenex.whatsappmediacleaner;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.text.DecimalFormat;

/**
 * Helpers shared by the screens and adapters.
 */
public class Common {

    // The kinds of file that the row icons tell apart.
    public enum FileType {
        DIRECTORY, AUDIO, IMAGE, VIDEO, DOCUMENT
    }

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * For example 1536 gives "1.5 KB".
     */
    public static String readableFileSize(double bytes) {
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit reaches GB, so larger sizes
        // stay in GB: 5000 × 1024³ bytes gives "5,000 GB".
        while (bytes >= 1024 && unit < UNITS.length - 1) {
            bytes /= 1024;
            unit++;
        }
        // The pattern keeps at most one decimal and groups thousands, so 1126 bytes (about 1.0996
        // KB) gives "1.1 KB", and 2048 gives "2 KB" with no decimal.
        return new DecimalFormat("#,##0.#").format(bytes) + " " + UNITS[unit];
    }

    /**
     * Gives null when the type is unknown.
     */
    public static String getMimeType(Uri uri, Context context) {
        // Content URIs ask the resolver; any other scheme falls through to a lookup by file
        // extension.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        // The extension is lower-cased so "/a/B.JPG" still maps to image/jpeg, and a name with no
        // extension gives null, as the tests expect.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }
}
