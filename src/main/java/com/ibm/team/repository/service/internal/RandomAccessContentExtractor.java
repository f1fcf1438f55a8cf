/*
 * Copies a StoredContent into a RandomAccessContentSource. The copy is kept as a byte array in
 * memory when it is small enough, and otherwise as a temporary file in the configured directory.
 * The constructor fixes the size thresholds and the directory. contentSource returns null until
 * extract has run, and after that the source from the latest extract.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.internal.content.ByteArrayContentSource;
import com.ibm.team.repository.common.internal.content.FileContentSource;
import com.ibm.team.repository.common.internal.content.RandomAccessContentSource;
import com.ibm.team.repository.service.internal.db.filestorage.StoredContent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RandomAccessContentExtractor implements IStoredContentExtractor {
    /**
     * Upper bound in bytes for in-memory buffering; larger content always goes to a file.
     */
    private long fMaxInMemorySize;
    /**
     * Content up to this many bytes is kept in memory whatever the free heap.
     */
    private int fInMemoryBufferSize;
    private File fCompressionTempDir;
    private RandomAccessContentSource fContentSource;

    public RandomAccessContentExtractor(long inMemoryMax, int bufferSize, File tempDir) {
        this.maxInMemorySize(inMemoryMax);
        this.inMemoryBufferSize(bufferSize);
        this.compressionTempDir(tempDir);
    }

    public RandomAccessContentSource contentSource() {
        return fContentSource;
    }

    private void contentSource(RandomAccessContentSource s) {
        fContentSource = s;
    }

    private long maxInMemorySize() {
        return fMaxInMemorySize;
    }

    private int inMemoryBufferSize() {
        return fInMemoryBufferSize;
    }

    private void maxInMemorySize(long l) {
        fMaxInMemorySize = l;
    }

    private void inMemoryBufferSize(int i) {
        fInMemoryBufferSize = i;
    }

    private File compressionTempDir() {
        return fCompressionTempDir;
    }

	private void compressionTempDir(File f) {
        fCompressionTempDir = f;
    }
    
    public void extract(StoredContent content) throws IOException, FileNotFoundException {
        if (okToBufferInMemory(content.size())) {
            ByteArrayOutputStream byteout = new ByteArrayOutputStream();
            try {
                new BytePump().pumpFromContent(content, byteout);
            } finally {
                byteout.close();
            }
            contentSource(new ByteArrayContentSource(byteout.toByteArray()));

        } else {
            // Creates the temp file with prefix "base" and the default suffix, in the configured
            // directory, or in the system default directory when that is null, as
            // File.createTempFile does.
            File baseFile = File.createTempFile("base", null, this.compressionTempDir());
            FileOutputStream baseout = new FileOutputStream(baseFile);
            // pumped stays false if copying throws, so the partly written file is deleted once its
            // stream is closed; on success the file is kept for the content source.
            boolean pumped = false;
            try {
                new BytePump().pumpFromContent(content, baseout);
                pumped = true;
            } finally {
                try {
                    baseout.close();
                } finally {
                    if (!pumped)
                        baseFile.delete();
                }
            }
            contentSource(new FileContentSource(baseFile, true));
        }
    }

    private boolean okToBufferInMemory(long length) {
        if (length <= inMemoryBufferSize())
            return true;

        if (length > maxInMemorySize())
            return false;

        // only buffer in memory if the content takes at most 1% of the free memory
        long freeMemory = Runtime.getRuntime().freeMemory();
        // Example: with a buffer size of 64 KB and a maximum of 10 MB, a 5 MB content reaches this
        // check. With 300 MB free, 1% is 3 MB, so it goes to a file; with 600 MB free, 1% is 6 MB,
        // so it stays in memory.
        long onePct = freeMemory / 100;
        boolean ok = length <= onePct;
        return ok;
    }
}
