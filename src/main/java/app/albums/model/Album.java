package app.albums.model;

import java.io.Serializable;

/**
 * One video folder (MediaStore bucket), or a header entry that stands for an ad placeholder row.
 * Passed to the gallery in the "album" argument.
 */
public class Album implements Serializable {
    public boolean header;
    public long bucketId;
    public String name;
    public int count;
    public String path;
    public String folder;
}
