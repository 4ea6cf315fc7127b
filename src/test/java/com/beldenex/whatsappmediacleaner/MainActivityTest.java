/*
 * Robolectric tests that drive MainActivity over real files written under the emulated external
 * storage's WhatsApp/Media folder. Each test writes files with file(), opens the screen with
 * open(), and reads rows back through the ListView's child views and items. Totals arrive from a
 * background thread and need the main looper idled, so waits go through waitFor. Ticks are made by
 * clicking the row checkboxes, which sends them through the adapter as a tap would.
 */
package com.beldenex.whatsappmediacleaner;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldenex.whatsappmediacleaner.model.MyFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final File media = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media");
    private MainActivity activity;
    private ListView list;

    /**
     * The file is filled with zero bytes of the given length, so only its size matters to the
     * checks on totals.
     */
    private File file(String path, int bytes) throws IOException {
        File file = new File(media, path);
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), new byte[bytes]).toFile();
    }

    // lets the totals' thread and Picasso's delayed deliveries reach the main thread
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 100 rounds of 20 ms real sleep plus 100 ms of looper time, about two seconds
        // in all. The final assert makes a timeout fail the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private void open(Intent intent, int rows) throws InterruptedException {
        // setup() takes the activity through creation to visible, so load() has run and the list
        // can lay out its rows.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == rows);
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private MyFile item(int row) {
        return (MyFile) list.getItemAtPosition(row);
    }

    private void tick(int row) {
        list.getChildAt(row).findViewById(R.id.checkBox).performClick();
    }

    @Test
    public void listsMediaFoldersWithTheirTotals() throws Exception {
        // The Audio folder holds 1024 + 2048 bytes in two files, one nested, so its row should
        // read "Size: 3 KB" and "2 files".
        file("WhatsApp Audio/a.opus", 1024);
        file("WhatsApp Audio/old/b.opus", 2048);
        file("WhatsApp Video/c.mp4", 10);
        open(null, 2);
        // The Video row is the last to get its totals, so once it shows "1 files" the Audio row's
        // totals are in as well.
        waitFor(() -> text(1, R.id.textViewFileCount).equals("1 files"));
        // The row label drops the "WhatsApp " prefix of the folder name.
        assertEquals("Audio", text(0, R.id.textViewIndex));
        assertEquals("Size: 3 KB", text(0, R.id.textViewFileSize));
        assertEquals("2 files", text(0, R.id.textViewFileCount));
        assertEquals("Size: 10 B", text(1, R.id.textViewFileSize));
    }

    @Test
    public void tappingAFolderListsItsFiles() throws Exception {
        // The files are written out of order to show that the listing sorts by name.
        file("WhatsApp Audio/b.opus", 1);
        file("WhatsApp Audio/a.opus", 1);
        open(null, 1);
        shadowOf(list).performItemClick(0);
        // The started intent carries the folder's path, and it opens a second screen that must
        // show two rows.
        open(shadowOf(activity).getNextStartedActivity(), 2);
        assertEquals("a.opus", item(0).getName());
        assertEquals("b.opus", item(1).getName());
    }

    @Test
    public void selectAllTicksEveryRowAndClearingOneRowUnticksSelectAllOnly() throws Exception {
        file("A/a", 1);
        file("B/b", 1);
        file("C/c", 1);
        open(null, 3);
        CheckBox selectAll = (CheckBox) activity.findViewById(R.id.checkBoxSelectAll);
        View delete = activity.findViewById(R.id.buttonDelete);
        // Ticking and clearing a single row switches Delete on and then off again.
        tick(0);
        assertTrue(delete.isEnabled());
        tick(0);
        assertFalse(delete.isEnabled());

        selectAll.performClick();
        // Rows are rebound after notifyDataSetChanged, so the test waits until the last row's box
        // shows the tick.
        waitFor(() -> ((CheckBox) list.getChildAt(2).findViewById(R.id.checkBox)).isChecked());
        // Clearing one row by hand unticks Select all and leaves rows 0 and 2 ticked.
        tick(1);
        assertFalse(selectAll.isChecked());
        assertTrue(item(0).isChecked() && !item(1).isChecked() && item(2).isChecked());

        // Ticking Select all sets the flag again, so the next untick clears every row and disables
        // Delete.
        selectAll.performClick();
        selectAll.performClick();
        assertFalse(item(0).isChecked() || item(2).isChecked());
        assertFalse(delete.isEnabled());
    }

    @Test
    public void deleteRemovesTheTickedFilesAndListsWhatIsLeft() throws Exception {
        File inFolder = file("WhatsApp Images/old/a.jpg", 5);
        File kept = file("WhatsApp Video/v.mp4", 7);
        file("x.txt", 3);
        // Sorted rows are "WhatsApp Images", "WhatsApp Video", "x.txt". Ticking rows 0 and 2
        // deletes a.jpg and x.txt.
        open(null, 3);
        tick(0);
        tick(2);
        activity.findViewById(R.id.buttonDelete).performClick();
        // After reload only two rows remain, and the Images folder still lists with 0 files.
        waitFor(() -> list.getChildCount() == 2 && text(0, R.id.textViewFileCount).equals("0 files"));
        assertFalse(inFolder.exists());
        assertTrue(inFolder.getParentFile().exists());
        assertTrue(kept.exists());
        assertEquals("Size: 7 B", text(1, R.id.textViewFileSize));
    }

    @Test
    public void tappingAPictureShowsTheFolderPicturesFullScreen() throws Exception {
        file("Pictures/a.jpg", 100);
        file("Pictures/b.jpg", 100);
        file("Pictures/c.txt", 1);
        // The Pictures folder is opened directly through the extra, giving rows a.jpg, b.jpg,
        // c.txt.
        open(new Intent().putExtra(MainActivity.EXTRA_FOLDER, media + "/Pictures"), 3);
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ViewPager pager = (ViewPager) Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get()
                .findViewById(R.id.viewPager);
        // c.txt is not a picture, so the pager gets two pages and starts on b.jpg at index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ImageView page = (ImageView) pager.getChildAt(0);
        // The wait lasts until Picasso's drawable replaces whatever the page showed first.
        waitFor(() -> page.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        // the whole picture, fitted to the page, and not a thumbnail
        assertEquals(page.getWidth(), ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
    }
}
