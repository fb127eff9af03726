package app.albums.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.albums.VideoAlbumFragment;
import app.albums.VideoGalleryFragment;
import app.albums.model.Album;

import com.akdapps.maxvideoplayer.R;

import java.util.ArrayList;

/**
 * Rows of the album list: a header entry is an ad placeholder that shows no album. Taps come
 * through the list's item click, so the rows leave its item long press working.
 */
public class AlbumAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public final Context context;
    public final ArrayList<Album> albums;

    public AlbumAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ((AdapterView<?>) parent).setOnItemClickListener(this);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.album_item, parent, false);
        }
        Album album = albums.get(position);
        convertView.findViewById(R.id.albumItem).setVisibility(album.header ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.albumName)).setText(album.name);
        ((TextView) convertView.findViewById(R.id.albumCount)).setText(album.count + " Videos");
        return convertView;
    }

    /**
     * Opens the album's gallery in place of the list, on the back stack under the name that the
     * gallery's up arrow pops.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Album album = albums.get(position);
        if (VideoAlbumFragment.selectionMode || album.header) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putSerializable("album", album);
        VideoGalleryFragment gallery = new VideoGalleryFragment();
        gallery.setArguments(arguments);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, gallery)
                .addToBackStack(context.getString(R.string.title_fragment_gallary))
                .commit();
    }
}
