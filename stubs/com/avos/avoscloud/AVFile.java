// Stand-in for LeanCloud's com.avos.avoscloud.AVFile: bytes stored by LocalServer as a file under
// the app's files dir; its URL is that file's local file: URL.
package com.avos.avoscloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AVFile implements Parcelable {
    final String name;
    String url, objectId;
    byte[] data;

    public AVFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    AVFile(String name, String url, String objectId) {
        this.name = name;
        this.url = url;
        this.objectId = objectId;
    }

    public static AVFile withFile(String name, File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return new AVFile(name, readAll(in));
        }
    }

    public static void withObjectIdInBackground(final String objectId, final GetFileCallback<AVFile> callback) {
        LocalServer.inBackground(callback, () -> LocalServer.file(objectId), (r, e) -> callback.done(r, e));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public String getUrl() {
        return url;
    }

    public String getObjectId() {
        return objectId;
    }

    void save() throws AVException {
        LocalServer.saveFile(this);
    }

    public void saveInBackground(final SaveCallback callback) {
        LocalServer.inBackground(callback, () -> {
            save();
            return null;
        }, (r, e) -> callback.done(e));
    }

    public void getDataInBackground(final GetDataCallback callback) {
        LocalServer.inBackground(callback, () -> {
            if (data == null) {
                // Unlike LeanCloud, which downloads over HTTP, this reads the local file: URL set
                // on save, and keeps the bytes in the object for later calls.
                try (InputStream in = new URL(url).openStream()) {
                    data = readAll(in);
                } catch (IOException e) {
                    throw new AVException(1, e.getMessage());
                }
            }
            return data;
        }, (r, e) -> callback.done(r, e));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(url);
        out.writeString(objectId);
        out.writeByteArray(data);
    }

    public static final Creator<AVFile> CREATOR = new Creator<AVFile>() {
        @Override
        public AVFile createFromParcel(Parcel in) {
            AVFile f = new AVFile(in.readString(), in.readString(), in.readString());
            f.data = in.createByteArray();
            return f;
        }

        @Override
        public AVFile[] newArray(int size) {
            return new AVFile[size];
        }
    };
}
