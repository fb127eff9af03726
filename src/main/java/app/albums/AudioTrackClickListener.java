/*
 * Shows a single-choice dialog of the video activity's audio tracks when a view is clicked, with
 * each entry labelled by its "language" value. Picking the last entry mutes the music stream.
 * Picking any other entry restores the saved volume and selects that entry's track on the media
 * player. The chosen index is stored on the activity, so the next dialog opens with it checked.
 */
package app.albums;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;

import com.akdapps.maxvideoplayer.Last_VideoView;

public class AudioTrackClickListener implements View.OnClickListener {
    public final Last_VideoView videoView;
    public AudioTrackClickListener(Last_VideoView controller) {
        videoView = controller;
    }
    @Override
    public void onClick(View v) {
        // There is one label for each audioTracks entry, in list order, so a dialog position maps
        // straight back to the same list index.
        CharSequence[] items = new CharSequence[videoView.audioTracks.size()];
        for (int i = 0; i < videoView.audioTracks.size(); i++) {
            items[i] = videoView.audioTracks.get(i).get("language");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(videoView);
        builder.setTitle("Select audio track");
        Log.e("items", " "+ videoView.audioTracks.size());
        Log.e("items", " "+ items.length);
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                videoView.selectedAudioTrack = position;
                // The last entry mutes the audio instead of selecting a track.
                if (position == videoView.audioTracks.size() - 1) {
                    Log.e("disable", " hu");
                   videoView.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                } else {
                    // currentVolume is the value the scroll gestures last read, so this undoes an
                    // earlier mute.
                    videoView.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, videoView.currentVolume, 0);
                    // A dialog position is not the player's track index; each entry carries that
                    // index as a string under "trackPosition", which is parsed here.
                    videoView.mediaPlayer.selectTrack(Integer.parseInt(videoView.audioTracks.get(position).get("trackPosition")));
                    Log.e("bnbn", "onClick: "+ position);
                }
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // This overrides the checked item 0 given to setSingleChoiceItems, so the stored selection
        // is what appears checked.
        dialog.getListView().setItemChecked(videoView.selectedAudioTrack, true);
    }
}
