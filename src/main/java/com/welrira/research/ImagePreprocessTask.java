/*
 * Turns a bitmap into a 192 by 192 float tensor: the image is scaled with filtering, its packed
 * ARGB pixels are read row by row, and three color bytes per pixel are written as floats into a
 * direct buffer in native byte order, returned as TensorOutput.
 */
package com.welrira.research;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ImagePreprocessTask extends BaseTask<BitmapInput, TensorOutput> {
    public ImagePreprocessTask(
            Callback<TensorOutput> callback,
            BitmapInput input,
            FrameData frame
    ) {
        super(callback, input, frame);
    }

    @Override
    public TensorOutput execute() throws ScanException {
        ByteBuffer buffer;
        try {
            // 192 x 192 pixels, 3 float channels of 4 bytes each
            buffer = ByteBuffer.allocateDirect(
                    192 *
                            192 *
                            3 *
                            4
            );
            // Native order lets native code read the floats without byte swapping.
            buffer.order(ByteOrder.nativeOrder());
        } catch (IllegalArgumentException e) {
            throw new ScanException(e);
        }

        ((Buffer) buffer).rewind();
        // One packed ARGB int per pixel, row-major, at index row times 192 plus column.
        int[] pixels = new int[192 *
                192];
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                this.input.bitmap,
                192,
                192,
                true
        );
        try {
            // Stride equals the scaled width, so rows pack tightly into the 36,864-element array.
            resizedBitmap.getPixels(
                    pixels,
                    0,
                    resizedBitmap.getWidth(),
                    0, 0,
                    resizedBitmap.getWidth(),
                    resizedBitmap.getHeight()
            );
        } catch (IllegalArgumentException e) {
            throw new ScanException(e);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ScanException(e);
        } catch (IllegalStateException e) {
            throw new ScanException(e);
        }

        for (int i = 0; i < 192; ++i) {
            for (int j = 0; j < 192; ++j) {
                final int pixelValue = pixels[i *
                        192 + j];

                // Channels go out blue, green, red from the low byte up, as raw 0 to 255 values;
                // 0xFF102030 writes 48.0, 32.0, 16.0.
                buffer.putFloat((pixelValue & 0xFF));
                buffer.putFloat(((pixelValue >> 8) & 0xFF));
                buffer.putFloat(((pixelValue >> 16) & 0xFF));
            }
        }
        return new TensorOutput(buffer);
    }
}
