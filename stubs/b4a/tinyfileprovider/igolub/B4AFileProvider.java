package b4a.tinyfileprovider.igolub;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the B4A tiny file-provider library (not served by any package registry): it only
 * turns a file into a content Uri, content://<authority>/root/<absolute path>.
 */
public final class B4AFileProvider {
    public static Uri b(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority)
                .path("/root" + file.getAbsolutePath()).build();
    }
}
