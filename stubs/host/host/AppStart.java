/*
 * The start: runs the app under Robolectric on a folder of videos that the user names, as a device
 * would with storage permission granted, and prints what the Albums screen shows.
 *   mvn test -Dtest=AppStart -Dvideos=FOLDER
 */
package host;

import android.Manifest;
import android.app.Application;
import android.media.MediaScannerConnection;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.akdapps.maxvideoplayer.MainActivity;
import com.akdapps.maxvideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        File folder = new File(System.getProperty("videos", "."));
        Application application = RuntimeEnvironment.getApplication();
        MediaScannerShadow.install(application);
        MediaScannerConnection.scanFile(application, new String[]{folder.getAbsolutePath()}, null, null);
        MediaScannerShadow.awaitScans();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder screen = new StringBuilder("== " + activity.getSupportActionBar().getTitle() + " ==\n");
        ListView list = activity.findViewById(R.id.gcGridViewServices);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            screen.append(row.findViewById(R.id.albumItem).getVisibility() != View.VISIBLE ? "[ad placeholder]"
                    : ((TextView) row.findViewById(R.id.albumName)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.albumCount)).getText()).append('\n');
        }
        TextView noData = activity.findViewById(R.id.txtNoData);
        if (noData.getVisibility() == View.VISIBLE) {
            screen.append(noData.getText()).append('\n');
        }
        System.out.print(screen);
    }
}
