/*
 * Runs as an AsyncTask: doInBackground fetches each entry on a worker thread and writes it to a
 * numbered file, then onPostExecute appends the collected paths to AdManager's shared list on the
 * main thread. The entries are copied at construction, so later changes to the caller's list do
 * not affect the run.
 */
package utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.live.photolive3deffect.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the local interstitial images (AdManager.baseUrl + each entry) into the app's own
 * storage off the main thread, then adds their paths to AdManager.localPaths, which
 * showLocalInterstitial reads. An entry that fails to download is left out.
 */
public class AdPreloadTask extends AsyncTask<Void, Void, List<String>> {
    /**
     * Only the files directory is kept; the task holds no reference to the activity.
     */
    private final File folder;
    private final List<String> entries;

    public AdPreloadTask(Activity activity, List<String> entries) {
        this.folder = activity.getFilesDir();
        this.entries = new ArrayList<String>(entries);
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        String baseUrl = AdManager.getInstance().baseUrl;
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < entries.size(); i++) {
            // Files are named by index, so the third entry goes to interstitial_2, and a later run
            // overwrites the same files.
            File file = new File(folder, "interstitial_" + i);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + entries.get(i)).openConnection();
                try {
                    // The whole body is read before the file is opened, so a failed read writes
                    // nothing and adds no path.
                    byte[] data = HttpHelper.readAll(connection.getInputStream());
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(data);
                    out.close();
                    // The path is added only after the write and close succeed, so paths keep
                    // entry order, minus failures.
                    paths.add(file.getAbsolutePath());
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // A failure on one entry is logged and the loop goes on with the next.
                e.printStackTrace();
            }
        }
        return paths;
    }

    @Override
    protected void onPostExecute(List<String> paths) {
        // addAll appends, so running the task twice adds each path again.
        AdManager.getInstance().localPaths.addAll(paths);
    }
}
