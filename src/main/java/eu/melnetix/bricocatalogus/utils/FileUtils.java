/*
 * Thin wrappers over java.io.File and Guava's Files for making directories, building paths,
 * reading the first line, writing bytes, touching files and checking whether a directory can be
 * written to.
 */
package eu.melnetix.bricocatalogus.utils;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * File operations.
 */
@Singleton
public class FileUtils {

    @Inject
    public FileUtils() {
    }

    public void ensureDirExists(File dir) throws IOException {
        // mkdirs is tried only when the path is not yet a directory. It fails, and becomes an
        // IOException, when it cannot create the directory, including when a plain file already
        // holds the path.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create directory " + dir);
        }
    }

    public File createFile(File dir, String name) {
        return new File(dir, name);
    }

    /** @return the first line, or null for an empty file */
    public String readFirstLine(File file, Charset charset) throws IOException {
        return Files.readFirstLine(file, charset);
    }

    public void write(byte[] data, File file) throws IOException {
        Files.write(data, file);
    }

    public void touch(File file) throws IOException {
        Files.touch(file);
    }

    /** @return false for null or a missing directory */
    public boolean canWriteCompat(File dir) {
        return dir != null && dir.isDirectory() && dir.canWrite();
    }
}
