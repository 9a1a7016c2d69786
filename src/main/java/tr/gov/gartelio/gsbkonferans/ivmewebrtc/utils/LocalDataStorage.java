/*
 * Writes a token as the whole content of a file named "token" in the given directory, replacing
 * earlier content. An I/O failure is only logged, so callers are never told.
 */
package tr.gov.gartelio.gsbkonferans.ivmewebrtc.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalDataStorage {
    private File directory;

    public LocalDataStorage(File directory) {
        this.directory = directory;
    }

    public void save(String token) {
        try (FileOutputStream out = new FileOutputStream(new File(directory, "token"))) {
            out.write(token.getBytes());
        } catch (IOException e) {
            Log.e(LocalDataStorage.class.getSimpleName(), "token not saved", e);
        }
    }
}
