/*
 * Builds, copies into and deletes per-product book and cover files in the app's private storage.
 * Each file name is a prefix, the product id and a version, so every version of one product shares
 * a prefix that the delete methods match on. From API 21 the root is the no-backup files
 * directory, and below it the ordinary files directory. The open methods only build File objects
 * and create nothing on disk.
 */
package pl.zalnorel.callan.callandigitalbooks.db;

import android.content.Context;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FilesystemHelper {

    private final Context context;

    public FilesystemHelper(Context mContext) {
        context = mContext;
    }

    /**
     * The output is closed in finally so the file handle is released even when the copy throws. A
     * failure while closing is only printed, so the copy's own exception still propagates. The
     * input stream is left open for the caller.
     */
    public static void copy(InputStream in, File dst) throws IOException {
        BufferedInputStream inStream = new BufferedInputStream(in);
        BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(dst));
        try {
            copy(inStream, outStream);
        } finally {
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void copy(BufferedInputStream in, BufferedOutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        // read returns -1 at end of stream, and the loop also stops on 0. flush pushes the
        // buffered tail out before the caller closes the stream.
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    public File openMetricFile(long productId, long version) {
        File target = getFilesTargetRoot();
        // Example: product 7 and version 3 give "epub-7-v-3".
        return new File(target, "epub-" + productId + "-v-" + version);
    }

    private File getFilesTargetRoot() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return context.getFilesDir();
        } else {
            return context.getNoBackupFilesDir();
        }
    }

    public void deleteProductEpubs(long productId) {
        File target = getFilesTargetRoot();
        // The trailing dash keeps product 7 from matching product 70's files, because
        // "epub-70-v-1" does not start with "epub-7-".
        String filePrefix = "epub-" + productId + "-";

        File[] targetDirectoryFilesArray = target.listFiles();
        for (File file : targetDirectoryFilesArray) {
            if (file.getName().startsWith(filePrefix)) {
                file.delete();
            }
        }
    }

    public void deleteProductCovers(long productId) {
        File target = getFilesTargetRoot();
        String filePrefix = "cover-" + productId + "-";

        File[] targetDirectoryFilesArray = target.listFiles();
        for (File file : targetDirectoryFilesArray) {
            if (file.getName().startsWith(filePrefix)) {
                file.delete();
            }
        }
    }

    public File openCoverFile(long productId, long version) {
        File target = getFilesTargetRoot();
        // Same naming scheme as book files, so deleteProductCovers removes every version for the
        // product.
        return new File(target, "cover-" + productId + "-v-" + version);
    }
}
