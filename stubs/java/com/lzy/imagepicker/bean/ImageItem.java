// Stand-in for ImagePicker's com.lzy.imagepicker.bean.ImageItem (Uri-based fork; not served by any registry): one
// picked image. It travels in the result intent as a Serializable, its Uri written as text.
package com.lzy.imagepicker.bean;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    public transient Uri uri;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(uri == null ? null : uri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String text = (String) in.readObject();
        uri = text == null ? null : Uri.parse(text);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            return uri != null ? uri.equals(item.uri) : path != null && path.equals(item.path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return uri != null ? uri.hashCode() : (path != null ? path.hashCode() : 0);
    }
}
