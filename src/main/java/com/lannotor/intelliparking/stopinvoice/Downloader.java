/*
 * Callable that streams one URL into one file. setUrlAndFile must be called first; call() then
 * creates any missing parent folders, copies the response in 8 KB chunks and returns the same
 * File. Any failure is thrown to whoever runs it.
 */
package com.lannotor.intelliparking.stopinvoice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Downloads one file (an invoice PDF) from its URL to the given file, on the executor that runs
 * it, and returns the file.
 */
public class Downloader implements Callable<File> {
    private URL url;
    private File file;

    public void setUrlAndFile(URL url, File file) {
        this.url = url;
        this.file = file;
    }

    @Override
    public File call() throws Exception {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // The input stream opens first, so an HTTP error status makes getInputStream throw before
        // the file is created. Both streams close before the finally block disconnects.
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }
}
