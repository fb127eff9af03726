package app.albums.model;

/**
 * One video of an album as MediaStore lists it, or an ad placeholder when isAd is set. duration
 * (milliseconds) and size (bytes) keep MediaStore's text.
 */
public class VideoItem {
    public boolean isAd;
    public String title;
    public String path;
    public String thumbPath;
    public String duration;
    public String size;
}
