package com.belleria.heartbeatandroid.wrapper;

import java.nio.ByteBuffer;

public class MobileEngineWrapper {
  /**
   * The eleven arguments go straight to native code in this exact order. Nothing is checked or
   * converted here.
   */
  public static int ImageUtils_convertYUV420spToRGB(ByteBuffer firstBuffer, ByteBuffer secondBuffer, ByteBuffer thirdBuffer, ByteBuffer fourthBuffer, ByteBuffer fifthBuffer, ByteBuffer sixthBuffer, int firstValue, int secondValue, int thirdValue, int fourthValue, int fifthValue) {
    return MobileEngineWrapperJNI.ImageUtils_convertYUV420spToRGB(firstBuffer, secondBuffer, thirdBuffer, fourthBuffer, fifthBuffer, sixthBuffer, firstValue, secondValue, thirdValue, fourthValue, fifthValue);
  }

}
