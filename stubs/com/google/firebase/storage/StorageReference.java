// Stand-in for Firebase Storage: a path whose upload is a copy in the app's files dir; its URL is a file:// Uri.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String childPath) {
        StringBuilder joined = new StringBuilder(path);
        for (String part : childPath.split("/")) {
            if (!part.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(part);
            }
        }
        return new StorageReference(joined.toString());
    }

    /**
     * The copy runs on the calling thread and the task yields the file's Uri, unlike Firebase,
     * which uploads in the background through an UploadTask whose result is a TaskSnapshot.
     */
    public Task<Uri> putFile(Uri uri) {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        Exception error = null;
        File target = file();
        try (InputStream in = context().getContentResolver().openInputStream(uri)) {
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException | RuntimeException e) {
            error = e;
        }
        finish(source, error, Uri.fromFile(target));
        return source.getTask();
    }

    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        File target = file();
        Exception error = target.isFile() ? null : new FileNotFoundException("No object at " + path);
        finish(source, error, Uri.fromFile(target));
        return source.getTask();
    }

    private File file() {
        return new File(new File(context().getFilesDir(), "storage"), path);
    }

    private static void finish(TaskCompletionSource<Uri> source, Exception error, Uri result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                source.setException(error);
            } else {
                source.setResult(result);
            }
        });
    }

    // The real library finds the app through its own initialisation; here it is the process's Application.
    private static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
