/*
 * Stand-in for the device's media decoder behind MediaPlayer. Robolectric's ShadowMediaPlayer plays
 * only media the run registers and reports no tracks; this shadow also answers, for the data
 * source, a video track and then the audio tracks registered with their languages, and records
 * the track that selectTrack picks.
 */
package host;

import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

@Implements(MediaPlayer.class)
public class MediaPlayerShadow extends ShadowMediaPlayer {
    private static final Map<DataSource, String[]> audioLanguages = new HashMap<>();
    public int selectedTrack = -1;

    /** Registers a video file as a device would decode it: its duration and its audio languages. */
    public static void addVideo(String path, int durationMs, String... languages) {
        addMediaInfo(DataSource.toDataSource(path), new MediaInfo(durationMs, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        audioLanguages.put(DataSource.toDataSource(path), languages);
    }

    @Implementation
    protected MediaPlayer.TrackInfo[] getTrackInfo() {
        String[] languages = audioLanguages.getOrDefault(getDataSource(), new String[0]);
        MediaPlayer.TrackInfo[] tracks = new MediaPlayer.TrackInfo[languages.length + 1];
        tracks[0] = track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, MediaFormat.createVideoFormat("video/avc", 640, 360));
        for (int i = 0; i < languages.length; i++) {
            MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
            format.setString(MediaFormat.KEY_LANGUAGE, languages[i]);
            tracks[i + 1] = track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, format);
        }
        return tracks;
    }

    private static MediaPlayer.TrackInfo track(int type, MediaFormat format) {
        return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, format));
    }

    @Implementation
    protected void selectTrack(int index) {
        selectedTrack = index;
    }
}
