/*
 * Reports whether the app holds READ_EXTERNAL_STORAGE by comparing the context's permission check
 * with PERMISSION_GRANTED; any other result counts as not granted.
 */
package app.albums.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {
    /**
     * True when READ_EXTERNAL_STORAGE is granted.
     */
    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
