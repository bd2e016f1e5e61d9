// Stand-in for the device's media store: MediaStore.Images.Media.getBitmap decodes the picked
// picture as a phone does, where Robolectric's own answer is a blank 100 x 100 bitmap. Not part
// of the app.
package com.cybelio.gamemakerx.launcher;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowMediaImages {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // A file is read directly: the resolver's descriptor stream needs JDK internals on close.
        try (InputStream input = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
