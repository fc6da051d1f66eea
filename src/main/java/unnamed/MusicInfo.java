/*
 * Parcelable carrying a player's report between components. writeToParcel writes the six fields in
 * a fixed order. CREATOR reads them back in that same order through the constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a music player sends: its package, the song, whether it plays (null when it does not say)
 * and its audio session id, 0 being the global mix.
 */
public class MusicInfo implements Parcelable {
    public String packageName;
    public String name;
    public String artist;
    public String album;
    public Boolean playing;
    public int playState;

    public MusicInfo(String packageName, String name, String artist, String album, Boolean playing, int playState) {
        this.packageName = packageName;
        this.name = name;
        this.artist = artist;
        this.album = album;
        this.playing = playing;
        this.playState = playState;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public Boolean getPlaying() {
        return playing;
    }

    public int getPlayState() {
        return playState;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(name);
        dest.writeString(artist);
        dest.writeString(album);
        // writeValue stores a type tag before the value, so null, true and false all survive.
        // readValue must read it back at this same position.
        dest.writeValue(playing);
        dest.writeInt(playState);
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right. The reads therefore follow the write order:
            // package, name, artist, album, playing, playState. Reordering either side would shift
            // the values into the wrong fields.
            return new MusicInfo(in.readString(), in.readString(), in.readString(), in.readString(),
                    (Boolean) in.readValue(Boolean.class.getClassLoader()), in.readInt());
        }

        @Override
        public MusicInfo[] newArray(int size) {
            // Returns an array filled with nulls, of the requested size.
            return new MusicInfo[size];
        }
    };
}
