/*
 * Holds one recording target: output file, an index and a bit rate.
 */
package com.belleria.heartbeatandroid.camera;

import java.io.File;

public final class RecordingParams {
    private final File file;
    private final int index;
    private final int bitRate;

    public RecordingParams(File file, int index, int bitRate) {
        this.file = file;
        this.index = index;
        this.bitRate = bitRate;
    }

    public final int getIndex() {
        return this.index;
    }

    public final File getFile() {
        return this.file;
    }

    public final int getBitRate() {
        return this.bitRate;
    }

    @Override
    public int hashCode() {
        // Calls file.hashCode, so file must be non-null before hashing. Equals is not overridden,
        // so two instances compare by identity even when the hashes match.
        return (this.file.hashCode() * 31 + this.index) * 31 + this.bitRate;
    }
}
