/*
 * Opens a pager over the pictures the list screen sends under EXTRA_IMAGES and turns to the page
 * given by EXTRA_POSITION. FullScreenAdapter builds each page from that list.
 */
package com.beldenex.whatsappmediacleaner;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.beldenex.whatsappmediacleaner.adapters.FullScreenAdapter;
import com.beldenex.whatsappmediacleaner.model.MyFile;

import java.util.ArrayList;

/**
 * Shows the pictures handed in, one a page, starting at the given one.
 */
public class FullScreenActivity extends Activity {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_POSITION = "position";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        // The list comes in as a serialized extra, so the cast is unchecked and relies on the
        // sender putting an ArrayList of MyFile.
        ArrayList<MyFile> images = (ArrayList<MyFile>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FullScreenAdapter(this, images));
        // The position counts only the pictures sent, not the rows of the list screen, and it
        // defaults to the first page.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }
}
