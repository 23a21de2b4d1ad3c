/*
 * Forwards one static call to native code with three YUV plane buffers and their row strides, the
 * frame size and three RGB channel buffers, returning its int result.
 */
package com.belleria.heartbeatandroid.wrapper;

import java.nio.ByteBuffer;

public class MobileEngineWrapper {
  public static int ImageUtils_convertYUV420spToRGB(ByteBuffer red, ByteBuffer green, ByteBuffer blue, ByteBuffer y, ByteBuffer cb, ByteBuffer cr, int yRowStride, int cbRowStride, int crRowStride, int width, int height) {
    return MobileEngineWrapperJNI.ImageUtils_convertYUV420spToRGB(red, green, blue, y, cb, cr, yRowStride, cbRowStride, crRowStride, width, height);
  }

}
