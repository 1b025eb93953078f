/*
 * Plain holder for the columns of one media store audio row, filled once per cursor row by
 * MyAlbumActivity.onResume and then read by the list adapter. Its fields are public and mutable,
 * and nothing checks them. The constructor takes the values in a fixed order, and several of them
 * share a type, such as the three longs id, dateAdded and albumId.
 */
package app.audio.ui;

/**
 * One audio row of the media store, as My Album lists it. duration is in milliseconds.
 */
public class Song {
    public long id;
    public String title;
    public String artist;
    public String album;
    public long duration;
    public int year;
    public long dateAdded;
    public long albumId;
    public String path;
    public String displayName;
    public String mimeType;

    /**
     * Arguments map one to one onto the fields in declaration order, so a caller that swaps two
     * same-typed values gets no compile error.
     */
    public Song(long id, String title, String artist, String album, long duration, int year, long dateAdded,
                long albumId, String path, String displayName, String mimeType) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.year = year;
        this.dateAdded = dateAdded;
        this.albumId = albumId;
        this.path = path;
        this.displayName = displayName;
        this.mimeType = mimeType;
    }
}
