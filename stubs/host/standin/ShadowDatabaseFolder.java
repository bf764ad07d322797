// The Android host's database folder (registered in robolectric.properties): as on the device, an app's
// databases lie in /data/data/<package>/databases, a plain folder of this machine, where the code's fixed paths look.
package standin;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.TempDirectory;

import java.io.File;

/**
 * Robolectric's ContextImpl with the app's database folder at Android's path instead of one of
 * Robolectric's own. Each run begins with it empty, as it began with Robolectric's.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowDatabaseFolder extends ShadowContextImpl {

    private static TempDirectory emptied; // the run that emptied the folder

    @RealObject
    private Context context;

    @Implementation
    public File getDatabasePath(String name) {
        File folder = new File("/data/data/" + context.getPackageName() + "/databases");
        // Emptied once per Robolectric temp directory; File.delete leaves any non-empty subfolder
        // in place.
        if (emptied != RuntimeEnvironment.getTempDirectory()) {
            emptied = RuntimeEnvironment.getTempDirectory();
            File[] files = folder.listFiles();
            if (files != null) for (File file : files) file.delete();
        }
        folder.mkdirs();
        return new File(folder, name);
    }
}
