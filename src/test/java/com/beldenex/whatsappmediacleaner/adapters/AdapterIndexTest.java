/*
 * Robolectric tests of AdapterIndex row views over files in a temporary folder, plus the Common
 * helpers. row() adds a MyFile to the shared list and asks the adapter for a fresh view of the
 * last position. icon() reads which drawable resource a row image was made from. The listener is
 * selected::add, so every fileOrDirectorySelected report is appended to selected in order.
 */
package com.beldenex.whatsappmediacleaner.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldenex.whatsappmediacleaner.Common;
import com.beldenex.whatsappmediacleaner.R;
import com.beldenex.whatsappmediacleaner.model.FileDetail;
import com.beldenex.whatsappmediacleaner.model.MyFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdapterIndexTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final ArrayList<MyFile> files = new ArrayList<>();
    private final ArrayList<Boolean> selected = new ArrayList<>();
    /**
     * The adapter holds this same files list, so rows added later are visible to it without a
     * refresh.
     */
    private final AdapterIndex adapter = new AdapterIndex(context, R.layout.row_index, files, selected::add);

    private View row(String name, boolean directory) throws IOException {
        File file = directory ? folder.newFolder(name) : folder.newFile(name);
        files.add(new MyFile(file.getPath()));
        // A null convertView makes the adapter inflate a new row rather than reuse one.
        return adapter.getView(files.size() - 1, null, null);
    }

    private static int icon(View row) {
        ImageView image = (ImageView) row.findViewById(R.id.imageViewFileOrDirectory);
        // The shadow reports which resource id the drawable was created from, so the check names
        // the icon and does not compare pixels.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void folderRowShowsIconByNameLabelWithoutPrefixAndTotals() throws IOException {
        // A folder with a known media name gets its own icon and a label without the "WhatsApp "
        // prefix. Any other folder, such as Backups, gets the plain folder icon.
        View voice = row("WhatsApp Voice Notes", true);
        assertEquals(R.drawable.img_dir_voice, icon(voice));
        assertEquals("Voice Notes", text(voice, R.id.textViewIndex));
        assertEquals(R.drawable.img_folder, icon(row("Backups", true)));

        // Totals for position 0 show up when the existing view is rebound: 1536 bytes reads "1.5
        // KB" and 3 files reads "3 files".
        adapter.updateFileDetails(new FileDetail(3, 1536), 0);
        View updated = adapter.getView(0, voice, null);
        assertEquals("Size: 1.5 KB", text(updated, R.id.textViewFileSize));
        assertEquals("3 files", text(updated, R.id.textViewFileCount));
    }

    @Test
    public void fileRowShowsIconByMimeTypeAndHidesLabelAndCount() throws IOException {
        // File rows hide both the label and the count.
        View audio = row("a.mp3", false);
        assertEquals(R.drawable.img_audio, icon(audio));
        assertEquals(View.GONE, audio.findViewById(R.id.textViewIndex).getVisibility());
        assertEquals(View.GONE, audio.findViewById(R.id.textViewFileCount).getVisibility());
        assertEquals(R.drawable.img_document, icon(row("b.docx", false)));
        // An extension with no known MIME type still gets the image icon.
        assertEquals(R.drawable.img_image, icon(row("c.unknown", false)));
        // a video's frame comes through the adapter's own Picasso instance
        row("d.mp4", false);
    }

    @Test
    public void tickIsWrittenToItsFileAndReported() throws IOException {
        row("a", true);
        View second = row("b", true);
        ((CheckBox) second.findViewById(R.id.checkBox)).performClick();
        assertFalse(files.get(0).isChecked());
        assertTrue(files.get(1).isChecked());
        assertEquals(Collections.singletonList(true), selected);
    }

    @Test
    public void readableFileSizeAndMimeType() {
        // 512 stays in bytes, 2 × 1024² divides twice to "2 MB", and 3 × 1024³ reaches GB.
        assertEquals("512 B", Common.readableFileSize(512));
        assertEquals("2 MB", Common.readableFileSize(2 * 1024 * 1024));
        assertEquals("3 GB", Common.readableFileSize(3.0 * 1024 * 1024 * 1024));
        // File URIs skip the resolver and go through the extension lookup, where the upper-case
        // JPG still maps to image/jpeg.
        assertEquals("image/jpeg", Common.getMimeType(Uri.fromFile(new File("/a/B.JPG")), context));
        assertNull(Common.getMimeType(Uri.fromFile(new File("/a/noextension")), context));
    }
}
