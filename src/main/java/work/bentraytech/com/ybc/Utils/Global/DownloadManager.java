/*
 * Saves remote attachments as local files and opens them. getFile builds the path from the item
 * name and the URL's last segment, and fileExist checks that path. downloadFile fetches into a
 * ".part" file on a new thread, then renames it into place. Toasts and openFile are posted back
 * through mainHandler. openFile starts a view intent typed by the file's extension.
 */
package work.bentraytech.com.ybc.Utils.Global;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Keeps local copies of item attachments in the app's external files directory (its internal
 * files directory when there is no external storage). A file is named after the item and the last
 * part of its URL. downloadFile fetches it on a background thread, then shows the result and opens
 * the file on the main thread.
 */
public class DownloadManager {

    private final Context context;
    /**
     * Bound to the main looper, so toasts and the activity start run on the UI thread whichever
     * thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadManager(Context context) {
        this.context = context;
    }

    public boolean fileExist(String itemName, String url) {
        return getFile(itemName, url).exists();
    }

    public File getFile(String itemName, String url) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the path depends
        // on the storage state at call time.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, fileName(itemName, url));
    }

    /**
     * Opens the file in an app that shows its type; a toast says so when there is none.
     */
    public void openFile(File file) {
        // Lowercasing lets "PDF" map like "pdf"; an unknown type falls back to the wildcard type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType != null ? mimeType : "*/*");
        // Required when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GlobalClass.showInfoMessage(context, "No App Found To Open " + file.getName());
        }
    }

    public void downloadFile(final String itemName, final String url) {
        final File file = getFile(itemName, url);
        GlobalClass.showInfoMessage(context, "Downloading " + file.getName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Writing to a ".part" name first keeps a half-finished transfer off the final
                // path that fileExist checks.
                File part = new File(file.getPath() + ".part");
                try {
                    download(url, part);
                    // renameTo returns false instead of throwing; the IOException sends that case
                    // through the same cleanup and error toast.
                    if (!part.renameTo(file)) {
                        throw new IOException("Cannot save " + file.getName());
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            GlobalClass.showSuccessMessage(context, "Downloaded " + file.getName());
                            openFile(file);
                        }
                    });
                } catch (final IOException e) {
                    // Removes the partial file; the result is ignored because nothing may have
                    // been written.
                    part.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            GlobalClass.showErrorMessage(context, "Download Failed: " + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static void download(String url, File target) throws IOException {
        File dir = target.getParentFile();
        // Only a missing directory is created; a failed mkdirs becomes an IOException that
        // downloadFile reports.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response on every path, including the HTTP error throw;
        // each download makes its own OkHttpClient.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A 404 reply becomes "HTTP 404", shown as "Download Failed: HTTP 404".
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                // Copies in 8 KB chunks until read returns -1; out is closed before the rename.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }

    /** e.g. "Mop" and ".../uploads/files/spec%20sheet.pdf" give "Mop_spec sheet.pdf". */
    private static String fileName(String itemName, String url) {
        String last = Uri.parse(url).getLastPathSegment();
        // With no path segment, "attachment" is used, so "Mop" gives "Mop_attachment".
        if (last == null || last.isEmpty()) {
            last = "attachment";
        }
        // A null item name leaves a leading underscore, as in "_report.pdf".
        String name = (itemName == null ? "" : itemName) + "_" + last;
        // Each of \ / : * ? " < > | becomes an underscore, so "A/B" gives "A_B" and the name stays
        // a single path part.
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
