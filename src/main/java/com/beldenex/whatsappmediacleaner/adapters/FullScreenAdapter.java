/*
 * Pager adapter that shows one MyFile image per page. Each page is inflated fresh, filled by
 * Picasso, added to the container in instantiateItem and removed in destroyItem. The returned page
 * view also serves as the page key, which isViewFromObject compares. The page count follows the
 * list's size.
 */
package com.beldenex.whatsappmediacleaner.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldenex.whatsappmediacleaner.R;
import com.beldenex.whatsappmediacleaner.model.MyFile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FullScreenAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<MyFile> images;
    private LayoutInflater inflater;


    public FullScreenAdapter(Context context, ArrayList<MyFile> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.row_full_screen, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);

        // Every page is scaled to fit the pager, so the whole picture shows.
        Picasso.with(context).load(images.get(position)).placeholder(R.drawable.img_image)
                .error(R.drawable.img_image)
                .fit()
                .centerInside()
                .tag(context)
                .into(imageView);

        // The same view is returned as the page key, so isViewFromObject can match it later.
        container.addView(itemView, 0);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is matched by its view, since the key object is the view itself.
        return view.equals(object);
    }
}
