/*
 * Renders each MyFile of a shared list as a list row. Folder rows show a shortened name, total
 * size and file count; file rows show only the size, with an icon or thumbnail picked by MIME
 * type. Image thumbnails load through the default Picasso, while videos go as "video:" strings to
 * a private Picasso instance whose handler builds frame thumbnails. Checkbox changes write the
 * checked flag back into the list and notify the IUpdate callback. updateFileDetails fills in
 * folder totals later and redraws the rows.
 */
package com.beldenex.whatsappmediacleaner.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldenex.whatsappmediacleaner.Common;
import com.beldenex.whatsappmediacleaner.IFileDescription;
import com.beldenex.whatsappmediacleaner.IUpdate;
import com.beldenex.whatsappmediacleaner.R;
import com.beldenex.whatsappmediacleaner.model.FileDetail;
import com.beldenex.whatsappmediacleaner.model.MyFile;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This class is responsible for rendering files and folder.
 *
 */

// Extending built in Array Adapter.
public class AdapterIndex extends ArrayAdapter<MyFile> implements IFileDescription {
    /**
     * The same ArrayList handed to the ArrayAdapter superclass, so a position indexes both and
     * changes here show in the rows.
     */
    private ArrayList<MyFile> list;
    private IUpdate iUpdate;
    /**
     * Only stored and read back through its setter and getter in this class.
     */
    private boolean checkBoxSelectAllTapped;


    /**
     * Used only for video thumbnails; image thumbnails go through Picasso.with(context).
     */
    Picasso picassoInstance;
    VideoRequestHandler videoRequestHandler;

    Context context;


    public AdapterIndex(Context context, int resourceId, ArrayList<MyFile> listWhatsAppFiles, IUpdate iUpdate) {
        super(context, resourceId, listWhatsAppFiles);
        this.list = listWhatsAppFiles;
        this.iUpdate = iUpdate;
        this.context = context;
        videoRequestHandler = new VideoRequestHandler();
        // The handler is registered when the instance is built, so any "video:" load on
        // picassoInstance reaches VideoRequestHandler.
        picassoInstance = new Picasso.Builder(context).addRequestHandler(videoRequestHandler).build();
    }

    @Override
    // this method invoke every time the row is converted ie File to Row
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is nothing to recycle; the holder it gets is
        // attached by setTag at the end of this method.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_index, null);
        } else {
            // Recycled rows carry the holder stored by an earlier call's setTag.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MyFile file = list.get(position);
        // Each view is looked up again on every call, recycled or not, so the holder only carries
        // the views between calls.
        viewHolder.imageViewFileOrDirectory = (ImageView) view.findViewById(R.id.imageViewFileOrDirectory);

        if (file.isDirectory()) {
            displayRelatedFileIconOfFolderNames(file, viewHolder);

        } else {
            displayRelatedFileIcon(file, viewHolder);
        }


        viewHolder.textViewIndex = (TextView) view.findViewById(R.id.textViewIndex);
        viewHolder.textViewFileSize = (TextView) view.findViewById(R.id.textViewFileSize);
        viewHolder.textViewFileCount = (TextView) view.findViewById(R.id.textViewFileCount);
        String fileName = file.getName();

        // For example "WhatsApp Images" becomes "Images"; the match is case-sensitive, so
        // "whatsapp images" is left as is.
        if (fileName.contains("WhatsApp")) {
            fileName = fileName.replace("WhatsApp", "").trim();
        }

        viewHolder.textViewIndex.setText(fileName);
        viewHolder.textViewFileSize.setText("Size: "
                + Common.readableFileSize(file.getTotalFileSize()));
        viewHolder.textViewFileCount.setText(file.getTotalFilesCount()
                + " files");

        // File rows hide the name and the count and keep only the size text; the folder name stays
        // in full for the icon match below.
        if (!file.isDirectory()) {
            viewHolder.textViewFileCount.setVisibility(View.GONE);
            viewHolder.textViewIndex.setVisibility(View.GONE);
        } else {
            // a recycled row may have been hidden for a file before
            viewHolder.textViewFileCount.setVisibility(View.VISIBLE);
            viewHolder.textViewIndex.setVisibility(View.VISIBLE);
        }
        viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        // The listener reads this tag to find which list item to update, so it must be reset for
        // every recycled row.
        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setOnCheckedChangeListener(checkChangeListener);
        viewHolder.checkBox.setChecked(file.isChecked());

        view.setTag(viewHolder);
        return view;

    }


    private void displayRelatedFileIcon(MyFile file, ViewHolder viewHolder) {
        String fileType = "";

        try {
            String path = file.getAbsolutePath();
            // throws when the path has no extension, leaving the type empty
            path.substring(path.lastIndexOf("."), path.length());
            fileType = Common.getMimeType(Uri.fromFile(file), this.context);

        } catch (IndexOutOfBoundsException e) {

        }
        // getMimeType may give null; an empty string lets every contains check below fail and fall
        // through to the default icon.
        if (fileType == null) {
            fileType = "";
        }
        // The first matching check wins, so "text/html" gets the document icon through the "html"
        // branch.
        if (fileType.contains("audio")) {
            viewHolder.imageViewFileOrDirectory.setImageResource(R.drawable.img_audio);
        } else if (fileType.contains("image")) {
            // Placeholder and error use the same drawable, so the generic image icon shows while
            // loading or on failure; tag(context) groups these requests under the context.
            Picasso.with(context).load(file).placeholder(R.drawable.img_image)
                    .error(R.drawable.img_image)
                    .resizeDimen(R.dimen.list_detail_image_size, R.dimen.list_detail_image_size)
                    .centerCrop()
                    .tag(context)
                    .into(viewHolder.imageViewFileOrDirectory);
        } else if (fileType.contains("video")) {
            // The "video" scheme sends this request to VideoRequestHandler instead of Picasso's
            // built-in handlers.
            picassoInstance.load("video:" + file.getAbsolutePath()).into(viewHolder.imageViewFileOrDirectory);
        } else if (fileType.contains("document")) {
            viewHolder.imageViewFileOrDirectory.setImageResource(R.drawable.img_document);
        } else if (fileType.contains("apk")) {
            viewHolder.imageViewFileOrDirectory.setImageResource(R.drawable.img_document);
        } else if (fileType.contains("html")) {
            viewHolder.imageViewFileOrDirectory.setImageResource(R.drawable.img_document);
        } else if (fileType.equalsIgnoreCase("text/plain")) {
            viewHolder.imageViewFileOrDirectory.setImageResource(R.drawable.img_document);
        } else {
            viewHolder.imageViewFileOrDirectory.setImageResource(R.drawable.img_image);
        }
    }


    private void displayRelatedFileIconOfFolderNames(MyFile file, ViewHolder viewHolder) {
        String fileName = file.getName();
        // Folders are matched by their full name, ignoring case; "wallpaper" has no "whatsapp"
        // prefix, and any other name gets the plain folder icon.
        if (fileName.equalsIgnoreCase("whatsapp voice notes")) {
            viewHolder.imageViewFileOrDirectory
                    .setImageResource(R.drawable.img_dir_voice);
        } else if (fileName.equalsIgnoreCase("whatsapp images")) {
            // Loads the folder's own path, with the folder image icon as placeholder and error
            // image.
            Picasso.with(context).load(file).placeholder(R.drawable.img_dir_image)
                    .error(R.drawable.img_dir_image)
                    .resizeDimen(R.dimen.list_detail_image_size, R.dimen.list_detail_image_size)
                    .centerCrop()
                    .tag(context)
                    .into(viewHolder.imageViewFileOrDirectory);
        } else if (fileName.equalsIgnoreCase("whatsapp video")) {
            viewHolder.imageViewFileOrDirectory
                    .setImageResource(R.drawable.img_dir_video);
        } else if (fileName.equalsIgnoreCase("whatsapp audio")) {
            viewHolder.imageViewFileOrDirectory
                    .setImageResource(R.drawable.img_dir_audio);
        } else if (fileName.equalsIgnoreCase("whatsapp profile photos")) {
            viewHolder.imageViewFileOrDirectory
                    .setImageResource(R.drawable.img_dir_image);
        } else if (fileName.equalsIgnoreCase("whatsapp animated gifs")) {
            viewHolder.imageViewFileOrDirectory
                    .setImageResource(R.drawable.img_dir_giff);
        } else if (fileName.equalsIgnoreCase("wallpaper")) {
            viewHolder.imageViewFileOrDirectory
                    .setImageResource(R.drawable.img_dir_wallpaper);
        } else if (fileName.equalsIgnoreCase("whatsapp documents")) {
            viewHolder.imageViewFileOrDirectory
                    .setImageResource(R.drawable.img_dir_document);
        } else if (fileName.equalsIgnoreCase("whatsapp stickers")) {
            viewHolder.imageViewFileOrDirectory
                    .setImageResource(R.drawable.img_dir_sticker);
        } else {
            viewHolder.imageViewFileOrDirectory
                    .setImageResource(R.drawable.img_folder);
        }
    }

    // view holder for increasing speed of list view rendering.
    static class ViewHolder {
        TextView textViewIndex;
        TextView textViewFileSize;
        TextView textViewFileCount;
        ImageView imageViewFileOrDirectory;
        CheckBox checkBox;
    }

    /**
     * One listener is shared by every row; it finds its item from the position stored in the
     * checkbox tag.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // getView stores the tag as an int, which autoboxes to Integer, so this cast matches.
            int position = (Integer) buttonView.getTag();
            list.get(position).setChecked(isChecked);

            // The caller is told of every change, on or off, after the flag is stored.
            iUpdate.fileOrDirectorySelected(isChecked);
        }
    };


    /**
     * Called with the totals for the item at position; notifyDataSetChanged makes getView redraw
     * with the new size and count.
     */
    @Override
    public void updateFileDetails(FileDetail fileDetail, int position) {
        list.get(position).setTotalFilesCount(fileDetail.getTotalCount());
        list.get(position).setTotalFileSize(fileDetail.getTotalFileSize());
        notifyDataSetChanged();
    }

    public void setCheckBoxSelectAllTapped(boolean checkBoxSelectAllTapped) {
        this.checkBoxSelectAllTapped = checkBoxSelectAllTapped;

    }

    public boolean isCheckBoxSelectAllTapped() {
        return this.checkBoxSelectAllTapped;
    }


    public class VideoRequestHandler extends RequestHandler {

        public String SCHEME_VIDEO = "video";

        @Override
        public boolean canHandleRequest(Request request) {

            String scheme = request.uri.getScheme();
            // Only "video" URIs are taken, so plain file and image loads stay with Picasso's own
            // handlers.
            return (SCHEME_VIDEO.equals(scheme));
        }

        @Override
        public Result load(Request request, int networkPolicy) throws IOException {

            // For a "video:/path" string the URI path is the file path; the thumbnail is returned
            // as a disk load.
            Bitmap bm = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
            return new Result(bm, Picasso.LoadedFrom.DISK);
        }

    }

}
