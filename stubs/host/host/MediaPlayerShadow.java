/*
 * Stand-in for the device's media decoder behind MediaPlayer. Robolectric's ShadowMediaPlayer plays
 * only media the run registers and reports no tracks; this shadow answers by file, as a decoder
 * reads the content: what a run registers for a file (its duration and audio languages) follows it
 * when it is renamed or moved on the same disk. For the data source it answers a video track and
 * then the registered audio tracks, and records the track that selectTrack picks; a file with
 * nothing registered fails in setDataSource with an IOException, as an unreadable file does on a
 * device. Retriever answers the same duration to the media scanner's MediaMetadataRetriever.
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

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.Map;

@Implements(MediaPlayer.class)
public class MediaPlayerShadow extends ShadowMediaPlayer {
    private record Video(int durationMs, String[] languages) { }

    /** The registered videos by the file's identity, which a rename or a move on the same disk keeps. */
    private static final Map<Object, Video> videos = new HashMap<>();
    private String[] languages = new String[0];
    public int selectedTrack = -1;

    /** Registers an existing video file as a device would decode it: its duration and its audio languages. */
    public static void addVideo(String path, int durationMs, String... languages) throws IOException {
        videos.put(fileKey(path), new Video(durationMs, languages));
    }

    private static Object fileKey(String path) throws IOException {
        return Files.readAttributes(Paths.get(path), BasicFileAttributes.class).fileKey();
    }

    @Implementation
    protected void setDataSource(String path) throws IOException {
        Video video = videos.get(fileKey(path));
        if (video == null) {
            throw new IOException("The decoder can't read " + path);
        }
        DataSource source = DataSource.toDataSource(path);
        addMediaInfo(source, new MediaInfo(video.durationMs, 0));
        languages = video.languages;
        setDataSource(source);
    }

    @Implementation
    protected MediaPlayer.TrackInfo[] getTrackInfo() {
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

    /** The decoder behind MediaMetadataRetriever: the duration registered for the file, if any. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        @Implementation
        protected void setDataSource(String path) {
            try {
                Video video = videos.get(fileKey(path));
                if (video != null) {
                    addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(video.durationMs));
                }
            } catch (IOException unreadable) {
                // nothing to decode: no metadata, as for a file with nothing registered
            }
            setDataSource(DataSource.toDataSource(path));
        }
    }
}
