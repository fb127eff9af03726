/*
 * Lists the device's video folders ("albums") from MediaStore in a ListView, and a long press on a
 * row offers rename, delete, share and info actions for it. onCreateView wires the views, loads a
 * banner ad, and either loads the albums at once or asks for storage read permission; the
 * permission result and pull-to-refresh both call loadAlbums again. loadAlbums rebuilds the static
 * albums list, which the adapter, the long-press handlers and the info dialog all index by the
 * clicked position. Rename and delete start media scans, whose callbacks reload or trim the list
 * on the UI thread.
 */
package app.albums;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.albums.adapter.AlbumAdapter;
import app.albums.model.Album;
import app.albums.util.PermissionChecker;

import com.akdapps.maxvideoplayer.MainActivity;
import com.akdapps.maxvideoplayer.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class VideoAlbumFragment extends Fragment implements AdapterView.OnItemLongClickListener {
    /**
     * Static, so it outlives any single fragment instance. loadAlbums replaces it with a new list
     * rather than clearing it, and the positions reported by the list view index into whichever
     * list is current.
     */
    public static ArrayList<Album> albums = new ArrayList<>();

    public ListView listView;
    public AlbumAdapter adapter;

    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyText;
    public ImageView editButton, deleteButton, shareButton, infoButton;
    public LinearLayout actionLayout;
    public RelativeLayout adContainer;
    /**
     * Static flag shared by every instance of the fragment. A long press sets it true, and
     * endSelection or the delete OK handler sets it false.
     */
    public static boolean selectionMode = false;
    public ArrayList<Album> pendingAlbums = new ArrayList<>();
    public boolean isLoading = false;
    public AdView bannerAd;
    public AdRequest adRequest;
    /**
     * Filled by the info button just before VideoInfoDialog is shown, because the dialog's
     * onCreate reads them to fill its text views.
     */
    public String selectedPath, selectedName, selectedFolder;
    public int selectedCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View myFragmentView = inflater.inflate(R.layout.fragment_video_album_list, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Albums");
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        bannerAd = myFragmentView.findViewById(R.id.banner_ad);
        adRequest = new AdRequest.Builder().build();
        // The banner starts loading as soon as the view is created, independent of whether albums
        // load.
        bannerAd.loadAd(adRequest);
        listView = myFragmentView.findViewById(R.id.gcGridViewServices);
        adContainer = myFragmentView.findViewById(R.id.adView);
        emptyText = myFragmentView.findViewById(R.id.txtNoData);
        editButton = myFragmentView.findViewById(R.id.imgedit);
        deleteButton = myFragmentView.findViewById(R.id.imgdelete);
        shareButton = myFragmentView.findViewById(R.id.imgshare);
        infoButton = myFragmentView.findViewById(R.id.imginfo);
        actionLayout = myFragmentView.findViewById(R.id.lay);
        swipeRefresh = myFragmentView.findViewById(R.id.swipeRefreshLayout);

        // The fragment itself handles long presses. onItemLongClick removes this listener, and
        // endSelection or the delete flow puts it back, so only one row is selected at a time.
        listView.setOnItemLongClickListener(this);

        // Below API 23, permissions are granted at install time. The version test comes first, so
        // checkSelfPermission, which exists only from API 23, is never called on older systems.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadAlbums();
        } else if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 22 is matched in onRequestPermissionsResult. The list stays unfilled
            // until that result arrives.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 22);

        }
        // A pull-to-refresh rebuilds the whole list, and loadAlbums stops the spinner when it
        // finishes.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAlbums();

            }
        });

        // Lets the fragment take part in the options menu; onPrepareOptionsMenu below leaves the
        // menu as it is.
        setHasOptionsMenu(true);
        return myFragmentView;
    }

    /**
     * Static entry point, used from the rename scan callback to reload this fragment's list.
     */
    public static void reloadAlbums(VideoAlbumFragment videoAlbumFragment) {
        videoAlbumFragment.loadAlbums();
    }

    /**
     * Runs on the calling thread and issues three MediaStore queries, then one more per distinct
     * folder. One album is produced per run of rows with the same bucket ID. For example, videos
     * in buckets A, A, B, C, C, C give a header, then A with count 2, B with count 1 and C with
     * count 3.
     */
    public final void loadAlbums() {
        ArrayList<String> thumbnailList = new ArrayList<>();
        // A new list is built, so the adapter created by the previous load keeps its old list
        // until it is replaced at the end of this method.
        albums = new ArrayList<>();
        ContentResolver cr = getActivity().getContentResolver();
        // DATA gives each video's file path, from which the folder path is cut.
        // BUCKET_DISPLAY_NAME becomes the album name, and BUCKET_ID groups the rows.
        String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID};
        // Sorting by BUCKET_ID is what makes the grouping work. The loop compares each row only
        // with the previous row's bucket, so the rows of one folder must be adjacent to form a
        // single album.
        Cursor videoCursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.BUCKET_ID);
        int columnIndexFolderName = videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int columnIndexFolderPath = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
        int columnIndexBucketId = videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
        Log.e("countttt", "" + videoCursor.getCount());
        if (videoCursor.getCount() < 0) {
            swipeRefresh.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            Log.i("", "doInBackground: ");
        } else {
            // counter counts folder groups handled since the last header. Once it reaches 4, the
            // next row adds a header before anything else: groups 1 to 4, then a header, then
            // groups 5 to 8. Headers are added only when PermissionChecker.hasStoragePermission
            // returns true, but counter resets either way.
            int counter = 0;
            // a header entry goes first and after every four albums
            if (PermissionChecker.hasStoragePermission(getActivity())) {
                Album headerEntry = new Album();
                headerEntry.header = true;
                albums.add(headerEntry);
            }
            // Holds the previous row's bucket ID; 0 marks the state before any row has been read.
            long lastBucketId = 0L;
            while (videoCursor.moveToNext()) {
                if (counter == 4) {
                    if (PermissionChecker.hasStoragePermission(getActivity())) {
                        Album headerEntry = new Album();
                        headerEntry.header = true;
                        albums.add(headerEntry);
                    }
                    counter = 0;
                }
                // The ID is read with getInt and widened to long before it is compared and stored.
                final long bucketId = videoCursor.getInt(columnIndexBucketId);
                // Only the first row of each bucket creates an album. Later rows of the same
                // bucket fall through, and the loop moves on.
                if (lastBucketId != bucketId) {
                    final Album album = new Album();
                    album.bucketId = bucketId;
                    album.name = videoCursor.getString(columnIndexFolderName);
                    Log.i("", "doInBackground: counter" + album.count);
                    Context context = getActivity();
                    @SuppressLint("Recycle")
                    Cursor thumbnailCursor = null;
                    String selection = MediaStore.Video.Media.BUCKET_ID + " = ?";
                    String id = String.valueOf(album.bucketId);
                    Log.e("id", "" + id);
                    // Fetches every column for the rows of this bucket; only the first row is
                    // used, to find a video ID for the thumbnail lookup.
                    Cursor bucketCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{id}, null);
                    Log.e("id", "c count2 " + bucketCursor.getCount());
                    String imageId = "";
                    // For the first video in the bucket, the thumbnail file path is used if a
                    // thumbnail row exists, and otherwise the video's own path. If the bucket
                    // query returns no row, imageId stays empty.
                    if (bucketCursor.moveToNext()) {
                        imageId = bucketCursor.getString(bucketCursor.getColumnIndex(MediaStore.Video.Media._ID));
                        thumbnailCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Thumbnails.VIDEO_ID + " = ?", new String[]{imageId}, null);
                        if (thumbnailCursor != null && thumbnailCursor.moveToNext()) {
                            imageId = thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        } else {
                            imageId = bucketCursor.getString(bucketCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        }
                        thumbnailCursor.close();
                    } else {
                        Log.e("id", "from else");
                    }
                    bucketCursor.close();

                    Log.e("id", "" + album.bucketId);
                    @SuppressLint("Recycle")
                    Cursor countCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.BUCKET_ID + " = ?", new String[]{String.valueOf(album.bucketId)}, null);
                    Log.e("id", "c count2 " + countCursor.getCount());
                    album.count = countCursor.getCount();
                    countCursor.close();
                    String filePath = videoCursor.getString(columnIndexFolderPath);
                    // The folder is the file path cut at its last slash, so
                    // "/sdcard/Movies/Trip/a.mp4" gives "/sdcard/Movies/Trip".
                    album.path = filePath.substring(0, filePath.lastIndexOf('/'));
                    Log.i("", "path: " + album.path);
                    File file = new File(album.path);
                    // Folders that are no longer on disk are left out of the list, but counter and
                    // lastBucketId still advance for them. Header spacing therefore counts groups,
                    // not the albums that are shown.
                    if (file.exists()) {
                        albums.add(album);
                    }

                    thumbnailList.add(imageId);
                    counter++;
                    lastBucketId = bucketId;
                }
            }

            videoCursor.close();
        }
        // Stops the spinner whether this load came from a pull-to-refresh, a permission grant or a
        // reload.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        // Header entries count toward the size. With permission and no folders, the list is still
        // shown, holding a single header.
        if (albums != null && albums.size() > 0) {
            swipeRefresh.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            // A new adapter is needed each time, because albums now refers to a new list object.
            adapter = new AlbumAdapter(getActivity(), albums
            );

            listView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        } else {
            swipeRefresh.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        thumbnailList.clear();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                  int[] grantResults) {
        // 22 matches the request made in onCreateView. On a denial, the request is repeated for as
        // long as the permission is missing and the user may still be asked.
        if (requestCode == 22) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadAlbums();

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 22);
                }
            }
        }
    }

    /**
     * Depth-first: children are removed before their directory, because File.delete fails on a
     * directory that is not empty. When listFiles returns null, only the delete of the item itself
     * is tried, and every delete result is ignored.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory() && file.listFiles() != null)
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        file.delete();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Stops a second long press from starting another selection while this one is active.
        listView.setOnItemLongClickListener(null);
        // Grey highlight for the chosen row, cleared again by endSelection.
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.greySelect));
        selectionMode = true;
        actionLayout.setVisibility(View.VISIBLE);
        // Each button listener is set again on every long press and captures this row's view and
        // position, so the buttons always act on the latest selection.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection ends before the dialog opens, so pressing CANCEL leaves no row
                // selected.
                endSelection(view);
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                final EditText edittext = new EditText(getActivity());
                alert.setMessage("Rename to");
                // Pre-filled with the current name and fully selected on focus, so typing replaces
                // it.
                edittext.setText(albums.get(position).name);
                edittext.setSelectAllOnFocus(true);
                alert.setView(edittext);
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String newName = edittext.getText().toString();
                        boolean isRenamed = false;
                        String folderPath = albums.get(position).path;

                        File from = new File(folderPath);
                        // The new folder is a sibling of the old one in the same parent:
                        // "/sdcard/Movies/Trip" renamed to "Holiday" becomes
                        // "/sdcard/Movies/Holiday".
                        int endLocation = folderPath.lastIndexOf('/');
                        folderPath = folderPath.substring(0, endLocation);
                        File to = new File(folderPath + "/" + newName);


                        Log.i("xxxxx", "onClick: " + albums.get(position).path);
                        Log.i("xxxxx", "onClick: " + folderPath + "/" + newName);
                        Context context = getActivity().getApplicationContext();


                        // renameTo returns false on failure, which leads to the toast below. On
                        // success, the LIKE pattern is the old folder path plus "/%", which
                        // matches every MediaStore row filed under that folder.
                        if (from.renameTo(to)) {
                            // delete the media
                            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + " LIKE ?", new String[]{from.getAbsolutePath() + "/%"});
                            // tell media scanner about the new file
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(to);
                            mediaScanIntent.setData(contentUri);
                            context.sendBroadcast(mediaScanIntent);

                            isRenamed = true;
                        } else {
                            isRenamed = false;
                        }
                        // Both the old and the new paths are broadcast for scanning, whether or
                        // not the rename succeeded.
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));

                        if (isRenamed) {
                            // Scans the renamed folder, then reloads the list from MediaStore so
                            // the album shows under its new name.
                            MediaScannerConnection.scanFile(getActivity(), new String[]{folderPath + "/" + newName}, null, new MediaScannerConnection.OnScanCompletedListener() {

                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    // scan results arrive off the main thread
                                    Activity activity = getActivity();
                                    // The fragment may be detached by the time the scan finishes;
                                    // with no activity, the reload is skipped.
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            reloadAlbums(VideoAlbumFragment.this);
                                        }
                                    });
                                }
                            });


                        } else {
                            Toast.makeText(getActivity(), "Try again..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                alert.show();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, delete does not call endSelection here. The selection
                // is cleared only in the OK handler, so after CANCEL the row stays selected.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setMessage("All files under these folder will be deleted..");
                alert.setTitle("DELETE");
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Both values are captured at the moment OK is pressed, before the list
                        // can change.
                        final String folderPath = albums.get(position).path;
                        final Album deleted = albums.get(position);
                        Log.i("vx", "onClick: " + folderPath);
                        File from = new File(folderPath);
                        // Files and the folder are removed from disk before any change to the
                        // list.
                        deleteRecursively(from);

                        // Redraws from the current list, and calls loadAlbums only when that list
                        // is empty.
                        if (albums != null && albums.size() > 0) {
                            swipeRefresh.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);

                            adapter = new AlbumAdapter(getActivity(), albums);

                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {


                            loadAlbums();
                        }
                        selectionMode = false;
                        actionLayout.setVisibility(View.GONE);
                        // Long press becomes available again, as after the other actions.
                        listView.setOnItemLongClickListener(VideoAlbumFragment.this);


                        // Scanning the removed folder's path lets MediaStore update its rows for
                        // the deleted files.
                        MediaScannerConnection.scanFile(getActivity(), new String[]{folderPath}, null, new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                // scan results arrive off the main thread
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i("", "deleted ");
                                        Log.i("", "onScanCompleted:before " + albums.size());

                                        // The entry is removed only here, after the scan, by the
                                        // album captured at OK, not by position: a reload in between
                                        // replaces albums with a new list.
                                        albums.remove(deleted);

                                        if (albums != null && albums.size() > 0) {
                                            swipeRefresh.setVisibility(View.VISIBLE);
                                            emptyText.setVisibility(View.GONE);

                                            adapter = new AlbumAdapter(getActivity(), albums
                                            );

                                            listView.setAdapter(adapter);

                                            adapter.notifyDataSetChanged();
                                        } else {


                                            // When removing the album leaves the list empty, the
                                            // list is rebuilt from MediaStore.
                                            loadAlbums();
                                        }


                                        Log.i("xxxxx", "onScanCompleted:after " + albums.size());
                                    }
                                });
                            }
                        });
                    }
                });

                alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                alert.show();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endSelection(view);
                String filePath = albums.get(position).path;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri folderUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(filePath));
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, folderUri);
                // Grants the receiving app read access to the content URI for the duration of the
                // share.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share video using"));
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endSelection(view);
                // Copied into fields before show(), because the dialog's onCreate reads them when
                // it is first shown.
                selectedPath = albums.get(position).path;
                selectedCount = albums.get(position).count;
                selectedFolder = albums.get(position).folder;
                selectedName = albums.get(position).name;
                Log.i("xxxxx", "onClick: "+selectedPath+selectedCount+selectedFolder);
                // A new dialog is built for every info click, so it always shows the latest
                // selected* values.
                VideoInfoDialog infoDialog = new VideoInfoDialog(getActivity());
                infoDialog.show();


            }
        });
        // Returning false reports the long press as not handled, so the list view may still run
        // its own default handling.
        return false;
    }

    /** Ends the selection that a long press began: the row and bar clear, and long press works again. */
    public void endSelection(View row) {
        // Clears the grey background set in onItemLongClick.
        row.setBackground(null);
        selectionMode = false;
        actionLayout.setVisibility(View.GONE);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * An inner class rather than a static one, so it can read the fragment's selected* fields.
     */
    public class VideoInfoDialog extends Dialog implements
            View.OnClickListener {

        public Activity activity;
        public TextView okButton,titleText,locationText,sizeText,countText;

        public VideoInfoDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    dismiss();
                    break;
                default:
                    break;
            }
            dismiss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, since window features cannot be requested once
            // content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.info_dialog);
            titleText=findViewById(R.id.title);
            locationText=findViewById(R.id.location);
            sizeText=findViewById(R.id.size);
            countText=findViewById(R.id.count);
            okButton = findViewById(R.id.btn_yes);
            Log.i("xxxxx", "onClick: "+selectedPath+selectedCount+selectedFolder);
            okButton.setOnClickListener(this);
            locationText.setText(selectedPath);
            titleText.setText(selectedName);
            // Shown as, for example, "3 Video" for a folder holding three videos.
            countText.setText(selectedCount+" Video");
        }
    }


}
