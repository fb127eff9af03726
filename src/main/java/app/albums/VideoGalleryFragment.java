/*
 * Lists videos from the device media store, either one album's bucket or all of them, in a
 * ListView with ad placeholder rows mixed in, and lets a long-pressed row be renamed, deleted,
 * shared or inspected. onCreateView binds the views, starts an interstitial ad load and calls
 * loadVideos, which rebuilds the static videoItems list and sets a new GalleryAdapter over it. A
 * long press sets the static selectionMode flag, which stops row taps from starting playback until
 * endSelection or a confirmed delete clears it. Rename and delete start a media scan, and the
 * scan's completion reloads the list through reloadOnUiThread. The info dialog reads the selected*
 * fields, which the info button fills just before showing it.
 */
package app.albums;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.albums.model.Album;
import app.albums.model.VideoItem;
import app.albums.util.PermissionChecker;

import com.akdapps.maxvideoplayer.Last_VideoView;
import com.akdapps.maxvideoplayer.MainActivity;
import com.akdapps.maxvideoplayer.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoGalleryFragment extends Fragment implements AdapterView.OnItemLongClickListener {
    /**
     * Set from the "album" argument; while it is null, loadVideos queries every video without a
     * bucket filter.
     */
    public Album album = null;
    /**
     * Static, so every instance of this fragment shares it; while it is true, row taps in
     * GalleryAdapter do not start playback.
     */
    public static boolean selectionMode = false;
    public LinearLayout selectionBar;
    public List<String> pathList;
    public SwipeRefreshLayout refreshLayout;
    public GalleryAdapter adapter;
    public TextView noDataText;
    public RelativeLayout adContainer;
    public ImageView editButton;
    public ImageView deleteButton;
    public ImageView shareButton;
    public ImageView infoButton;
    /**
     * getView overwrites it for each video row it binds, so it holds the file of the last row
     * drawn.
     */
    public File currentFile;
    /**
     * Shared across getView calls and reassigned on each call to the holder of the row being
     * bound.
     */
    public ViewHolder holder;
    /**
     * Static and shared by all instances; loadVideos assigns a new list each run, while an adapter
     * built earlier keeps the list it was given.
     */
    public static ArrayList<VideoItem> videoItems = new ArrayList<>();
    public ArrayList<VideoItem> items = new ArrayList<>();
    public ListView videoList;
    /**
     * The info button fills these just before InfoDialog is shown, and the dialog reads them in
     * its onCreate.
     */
    public String selectedPath, selectedDuration, selectedTitle, selectedSize;
    /**
     * Row count of the last media query, which includes zero-size videos that are not listed.
     */
    public int videoCount;
    public boolean pendingRefresh = false;

    /**
     * Created and loaded in onCreateView; GalleryAdListener shows it once loading completes.
     */
    public InterstitialAd interstitialAd;


    // Builds the gallery view, loads the interstitial ad and the album's videos
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Not attached here (false), because the fragment host adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_video_gallary, container, false);

        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // Once loaded, the ad is shown at once over this screen.
        interstitialAd.setAdListener(new GalleryAdListener(this));

        // The bar title comes from the album argument when there is one; each cast expects the
        // host activity to be MainActivity.
        if (getArguments() != null) {
            album = (Album) getArguments().getSerializable("album");

            ((MainActivity) getActivity()).getSupportActionBar().setTitle(album.name);
        } else {
            ((MainActivity) getActivity()).getSupportActionBar().setTitle("Videos");
        }

        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adContainer = rootView.findViewById(R.id.adView);
        noDataText = rootView.findViewById(R.id.txtNoData);


        editButton = rootView.findViewById(R.id.imgedit);
        deleteButton = rootView.findViewById(R.id.imgdelete);
        shareButton = rootView.findViewById(R.id.imgshare);
        infoButton = rootView.findViewById(R.id.imginfo);

        videoList = rootView.findViewById(R.id.PhoneImageGrid);
        selectionBar = rootView.findViewById(R.id.lay);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        // Long press is switched on here; onItemLongClick removes it, and endSelection or a
        // confirmed delete puts it back.
        videoList.setOnItemLongClickListener(this);
        // This must run after the views above are bound, because loadVideos uses refreshLayout,
        // noDataText and videoList.
        loadVideos();
        // A swipe reruns the query, and loadVideos turns the spinner off when it finishes.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });


        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        return rootView;
    }


    /**
     * Enters selection mode for the row and turns off long presses until another action or a delete
     * finishes. The four buttons capture position, which indexes videoItems as it stood at the
     * press, placeholders included. Returning false leaves the press unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View row, final int position, long id) {

        // Removed so that a second long press cannot rebind the four buttons to another row while
        // this selection is open.
        videoList.setOnItemLongClickListener(null);
        selectionMode = true;
        // The highlight stays on this row view until endSelection clears its background.
        row.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.greySelect));
        selectionBar.setVisibility(View.VISIBLE);


        // Rename ends the selection at once, then asks for a new name in a dialog.
        editButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                endSelection(row);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final EditText text = new EditText(getActivity());

                builder.setMessage("Rename to");
                // The box starts with the media title. Whatever is typed becomes the whole new
                // file name in the same folder, with no extension added.
                text.setText(videoItems.get(position).title);
                text.setSelectAllOnFocus(true);
                builder.setView(text);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String newName = text.getText().toString();
                        boolean isRenamed = false;
                        String path = videoItems.get(position).path;

                        File from = new File(path);
                        // The folder is the path up to the last '/'. For /sdcard/Movies/a.mp4 it
                        // is /sdcard/Movies, and typing b.mp4 gives /sdcard/Movies/b.mp4.
                        String folder = path.substring(0, path.lastIndexOf('/'));
                        File to = new File(folder + "/" + newName);
                        Log.i("xxxxx", "onClick: " + path);
                        Log.i("xxxxx", "onClick: " + folder + "/" + newName);
                        Context context = getActivity().getApplicationContext();

                        // renameTo reports failure by returning false rather than throwing, and
                        // that leads to the toast below.
                        if (from.renameTo(to)) {

                            // The old path's media store row is removed, and a scan broadcast is
                            // sent for the new file so that it is indexed.
                            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{from.getAbsolutePath()});
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(to);

                            isRenamed = true;

                            mediaScanIntent.setData(contentUri);
                            context.sendBroadcast(mediaScanIntent);
                        }

                        // Both paths are broadcast for scanning whether or not the rename worked.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));

                        if (isRenamed) {
                            // The list reloads only after this scan of the new path reports
                            // completion, so the query can see the new name.
                            MediaScannerConnection.scanFile(getActivity(), new String[]{folder + "/" + newName}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    reloadOnUiThread();
                                }
                            });
                        } else {
                            Toast.makeText(getActivity(), "Try again..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });
        // Delete does not call endSelection; after the user confirms, it clears selection mode and
        // restores long press itself.
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("This video will be deleted..");
                builder.setTitle("DELETE");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The path is looked up when the user confirms, by using the captured
                        // position in the current videoItems.
                        String path = videoItems.get(position).path;
                        Log.i("vx", "onClick: " + path);
                        File file = new File(path);
                        // Removes the file at that path from disk; a directory would have its
                        // contents removed first.
                        deleteRecursive(file);

                        // videoItems has not been reloaded yet and still holds the deleted entry,
                        // so this rebuild shows the old rows; the scan callback below reloads
                        // them.
                        if (videoItems != null && videoItems.size() > 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                            adapter = new GalleryAdapter(videoItems);
                            videoList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            loadVideos();
                        }
                        selectionMode = false;
                        selectionBar.setVisibility(View.GONE);
                        videoList.setOnItemLongClickListener(VideoGalleryFragment.this);

                        if (videoItems != null && videoItems.size() > 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                            adapter = new GalleryAdapter(videoItems);
                            videoList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            loadVideos();
                        }

                        // The list reloads from the media store once this scan of the deleted path
                        // completes.
                        MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("xxxxx", "deleted ");
                                Log.i("xxxxx", "onScanCompleted:before " + videoItems.size());
                                Log.i("xxxxx", "onScanCompleted:after " + videoItems.size());
                                reloadOnUiThread();
                            }
                        });
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });

        // Share ends the selection, then hands the file to an app that the user picks from a
        // chooser.
        shareButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                endSelection(row);
                String path = videoItems.get(position).path;
                Log.i("lll", "onClick: " + path);

                final Intent videoIntent = new Intent(Intent.ACTION_SEND);
                // A FileProvider content URI is shared instead of a file URI, and the read grant
                // below lets the chosen app open it; getUriForFile throws IllegalArgumentException
                // for a path outside the provider's configured roots.
                Uri videoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(path));
                videoIntent.setType("video/*");
                videoIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(Intent.createChooser(videoIntent, "Share video using"));
            }
        });

        // Copies the row's fields into the selected* fields before it builds the dialog, because
        // InfoDialog.onCreate reads them when the dialog is shown.
        infoButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                endSelection(row);
                selectedPath = videoItems.get(position).path;
                selectedTitle = videoItems.get(position).title;
                selectedDuration = videoItems.get(position).duration;
                selectedSize = videoItems.get(position).size;

                Log.i("xxxxx", "onClick: " + selectedPath + "/ " + selectedDuration + "/" + selectedSize);
                final InfoDialog infoDialog = new InfoDialog(getActivity());
                infoDialog.show();
            }
        });

        return false;
    }

    /** Ends the selection that a long press began: the row and bar clear, and long press works again. */
    public void endSelection(View row) {
        row.setBackground(null);
        selectionMode = false;
        selectionBar.setVisibility(View.GONE);
        videoList.setOnItemLongClickListener(this);
    }

    // Handles the home and refresh menu items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // Pops only when the top back-stack entry carries the gallery title as its name.
                // The top entry is read at index count - 1, so at least one back-stack entry must
                // exist.
                if (getActivity().getSupportFragmentManager().getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName() != null && getActivity().getSupportFragmentManager().getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals(getResources().getString(R.string.title_fragment_gallary))) {

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    String fragname = getResources().getString(R.string.title_fragment_gallary);
                    // POP_BACK_STACK_INCLUSIVE removes the named entry itself as well as any
                    // entries above it.
                    fragmentManager.popBackStack(fragname, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }

                break;
            case R.id.refresh:
                Log.e("refresh", " ");
                loadVideos();
                break;
        }
        // Returning false leaves the item unconsumed for other handlers.
        return false;
    }

    // fetch videos from storage
    public final void loadVideos() {
        // A new list object is assigned, so an adapter built earlier keeps its old list until
        // setAdapter is called again below.
        videoItems = new ArrayList<>();
        ContentResolver cr = getActivity().getContentResolver();
        // Only rows from the album's bucket are queried; without an album, every video is.
        String[] selectionArgs = album == null ? null : new String[]{album.bucketId + ""};
        String selection = album == null ? null : MediaStore.Video.Media.BUCKET_ID + " = ?";

        // A null projection returns all columns; the query runs on the calling thread, and each
        // caller in this class is on the main thread.
        @SuppressLint("Recycle") Cursor videoCursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
        int idColumnIndex = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);
        int nameColumnIndex = videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
        Log.i("gallary", "doInBackground: " + nameColumnIndex);
        videoCount = videoCursor.getCount();


        // counter counts videos added since the last placeholder, and the check runs before each add.
        // With permission, 9 videos give ad, 4 videos, ad, 4 videos, ad, 1 video, which is 12
        // rows. No placeholder follows a full group at the end.
        int counter = 0;
        // The list starts with a placeholder row whenever storage permission is granted, even when
        // no video follows. In that case the empty-state branch below is skipped and only the
        // blank row shows.
        if (PermissionChecker.hasStoragePermission(getActivity())) {
            VideoItem videoItem = new VideoItem();
            videoItem.isAd = true;
            videoItems.add(videoItem);
        }

        while (videoCursor.moveToNext()) {

            // an ad placeholder after every four videos
            if (counter == 4) {
                if (PermissionChecker.hasStoragePermission(getActivity())) {
                    VideoItem videoItem = new VideoItem();
                    videoItem.isAd = true;
                    videoItems.add(videoItem);
                }
                // Reset whether or not a placeholder was added, so the groups of four stay the
                // same without permission.
                counter = 0;
            }

            int id = videoCursor.getInt(idColumnIndex);
            // Asks the media store for the mini thumbnail; the returned bitmap is discarded, and
            // the file path is read from the thumbnails table below.
            MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MINI_KIND, null);

            String thumbnailSelection = MediaStore.Video.Thumbnails.VIDEO_ID + " = ?";

            String thumbnailPath = "";
            Log.e("id", "" + id);
            // One extra query per video; a video with no thumbnail row keeps an empty thumbPath.
            Cursor thumbnailCursor = getActivity().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null, thumbnailSelection, new String[]{id + ""}, null);

            if (thumbnailCursor != null && thumbnailCursor.moveToNext()) {
                int thumbnailColumn = thumbnailCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
                thumbnailPath = thumbnailCursor.getString(thumbnailColumn);
            }

            if (thumbnailCursor != null) {
                thumbnailCursor.close();
            }
            VideoItem item = new VideoItem();
            item.title = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            item.path = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
            item.thumbPath = thumbnailPath;
            item.duration = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
            item.size = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE));

            // Zero-size entries are skipped and do not count toward a group of four; a null size
            // is not filtered by this check.
            if (!"0".equals(item.size)) {
                videoItems.add(item);
                counter++;
            }


        }
        videoCursor.close();
        // Ends the swipe spinner whether or not this run came from a swipe.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (videoItems != null && videoItems.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            videoList.setVerticalScrollBarEnabled(false);
            videoList.setHorizontalScrollBarEnabled(false);
            // A fresh adapter over the new list replaces the one built on the previous run.
            adapter = new GalleryAdapter(videoItems);
            videoList.setAdapter(adapter);
        } else {
            refreshLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Static entry point that reloads the given fragment; it must run on the main thread because
     * loadVideos changes views.
     */
    public static void refreshGallery(VideoGalleryFragment frag) {
        frag.loadVideos();
    }

    /**
     * Scan results arrive off the main thread, so the reload is handed to the UI thread. It is
     * dropped if the fragment was detached before the scan finished.
     */
    public void reloadOnUiThread() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshGallery(VideoGalleryFragment.this);
            }
        });
    }

    // Format file size in MB
    public String formatSizeMb(File currentFile) {
        // Converts bytes to MB rounded to two decimals. For example, 5,500,000 bytes is 5371.09
        // KB, then 5.2452 MB, then round(524.52) = 525, giving "5.25 MB"; a missing file has
        // length 0 and gives "0.0 MB".
        double filesizeinMB = currentFile.length() / 1024.0;
        filesizeinMB = filesizeinMB / 1024;
        filesizeinMB = Math.round(filesizeinMB * 100);
        filesizeinMB = filesizeinMB / 100;
        return filesizeinMB + " MB";
    }

    // Format a byte count with SI or binary unit prefixes
    public static String formatBytes(long bytes, boolean si) {
        // si selects powers of 1000 with k/M/G prefixes, otherwise powers of 1024 with Ki/Mi/Gi.
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // exp is the largest power of unit that is not above bytes. For 1,500,000 with si it is
        // floor(6.176 / 3) = 2, which picks 'M'; for 2048 binary it is 1, which picks "Ki".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        // Scales and prints one decimal in the default locale: 1,500,000 si gives "1.5 MB" and
        // 2048 binary gives "2.0 KiB"; values below unit returned earlier as "999 B" style.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_gallery, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    /**
     * Children are deleted first because File.delete fails on a directory that is not empty.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();

    }

    /**
     * Adapts a fixed list given at construction; getItem and getItemId both return the position
     * rather than the VideoItem.
     */
    public class GalleryAdapter extends BaseAdapter {
        public ArrayList<VideoItem> items;
        /**
         * Taken from getActivity() when the adapter is built, so the fragment must be attached at
         * that time.
         */
        public LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public GalleryAdapter(ArrayList<VideoItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A row is inflated only when no recycled view is offered; the holder is stored as the
            // row's tag, so recycled rows skip the findViewById calls.
            if (convertView == null) {

                // Writes the fragment's shared holder field rather than a local.
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.wtd_galleryitem, null);

                holder.thumbnail = convertView.findViewById(R.id.thumbImage);
                holder.itemLayout = convertView.findViewById(R.id.itemOfAlbum);
                holder.nameText = convertView.findViewById(R.id.filename);
                holder.sizeText = convertView.findViewById(R.id.filesize);
                holder.durationText = convertView.findViewById(R.id.fileduration);

                pathList = new ArrayList<>();
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Log.e("position", " " + position);

            // A placeholder row hides its whole item layout and leaves a blank row; a recycled
            // placeholder row is made visible again in the branch below.
            if (items.get(position).isAd) {
                holder.itemLayout.setVisibility(View.GONE);
                PermissionChecker.hasStoragePermission(getActivity());
            } else {
                holder.itemLayout.setVisibility(View.VISIBLE);
                VideoItem videoItem = items.get(position);
                Log.e("tag", videoItem.path);
                currentFile = new File(videoItem.path);
                // The size shown comes from the file's length on disk, not from the media store
                // size.
                String size = formatSizeMb(currentFile);
                // videoItem.size must parse as a long, or binding this row throws
                // NumberFormatException.
                long filesize = Long.parseLong(videoItem.size);
                formatBytes(filesize, true);

                Log.e("tag", "getView: " + videoItem.duration);
                String sduration = videoItem.duration;
                int duration = 0;
                String formattedDuration = "";
                // A null duration shows as empty text; otherwise it must parse as an int.
                if (sduration != null) {
                    duration = Integer.parseInt(sduration);
                    formattedDuration = Last_VideoView.formatDuration(duration);
                }

                holder.nameText.setText(currentFile.getName());
                holder.sizeText.setText(size);

                File imgFile = new File(videoItem.thumbPath);
                // decodeFile returns null for an empty or unreadable thumbPath, and passing null
                // clears the image.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                holder.thumbnail.setImageBitmap(myBitmap);
                Log.i("gallary1", "getView: " + imgFile);

                holder.durationText.setText(formattedDuration);

                holder.position = position;
                // The listener is set again on every bind and captures this position, so a
                // recycled row opens the item it currently shows.
                holder.itemLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while a long-press selection is open.
                        if (!selectionMode) {
                            try {
                                Log.i("vv", "onItemClick:innnnnn ");

                                Intent playIntent = new Intent(getActivity(), Last_VideoView.class);

                                // position indexes this adapter's list, placeholders included, so
                                // it is a row index and not a count of videos.
                                playIntent.putExtra("songpostion", position);
                                Last_VideoView.startPosition = 0;

                                Last_VideoView.paused = false;

                                playIntent.putExtra("videofilename", items.get(position).path);
                                startActivity(playIntent);
                            } catch (Exception e) {
                                Log.i("vv", "onItemClick:errorr " + e);
                            }
                        }

                    }
                });


                // Returns false so that this listener does not consume the long press itself.
                holder.itemLayout.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * Caches one row's views in the row's tag; position records the last list index bound to that
     * row.
     */
    public class ViewHolder {
        public ImageView thumbnail;
        public int position;
        public LinearLayout itemLayout;
        public TextView nameText, sizeText, durationText;

    }

    /**
     * Shows the video described by the fragment's selected* fields, so it must be created after
     * the info button has filled them.
     */
    public class InfoDialog extends Dialog implements View.OnClickListener {
        public TextView titleText, sizeText, locationText, confirmButton, durationText;
        public Activity owner;

        public InfoDialog(Activity owner) {
            super(owner);
            this.owner = owner;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must come before setContentView, or the platform throws once
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.info_dialog_new);

            locationText = findViewById(R.id.location);
            titleText = findViewById(R.id.title);
            sizeText = findViewById(R.id.size);
            durationText = findViewById(R.id.count);
            confirmButton = findViewById(R.id.btn_yes);

            Log.i("xxxxxt", "onClick: " + selectedPath + selectedDuration + selectedSize);

            confirmButton.setOnClickListener(this);
            // Size is read from the file on disk, not from selectedSize. selectedDuration must be
            // numeric or null (shown empty, as in the list), or parsing throws.
            String size = formatSizeMb(new File(selectedPath));
            // selectedSize must parse as a long, or NumberFormatException ends onCreate before any
            // text is set.
            long filesize = Long.parseLong(selectedSize);

            Log.e("tag", "getView: " + formatBytes(filesize, true));
            String formattedDuration = selectedDuration == null ? "" : Last_VideoView.formatDuration(Integer.parseInt(selectedDuration));

            locationText.setText(selectedPath);
            titleText.setText(selectedTitle);
            sizeText.setText(size);
            durationText.setText(formattedDuration);


        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_yes:
                    dismiss();
                    break;
            }
            // Any click routed to this listener closes the dialog, not only a click on btn_yes.
            dismiss();
        }


    }

}
