package com.belleria.heartbeatandroid.camera;

import java.io.File;

public final class RecordingParams {
    public final int getIndex() {
        throw null;
    }

    public final File getFile() {
        throw null;
    }

    @Override
    public int hashCode() {
        throw null;
    }
}
