// Stand-in for AudioRecordView (com.github.Armen101:AudioRecordView, not served): keeps the amplitudes it is given
// and draws them as vertical bars from the right edge, the newest rightmost.
package com.visualizer.amplitude;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class AudioRecordView extends View {
    private static final int MAX_AMPLITUDE = 32767;
    private final List<Integer> amplitudes = new ArrayList<>();
    private final Paint paint = new Paint();
    private final float barWidth;

    public AudioRecordView(Context context) {
        this(context, null);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bar width and colour are fixed here at 3 dp and dark grey and attrs is ignored, unlike
        // the library, which takes its chunk width and colour from XML attributes.
        barWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.DKGRAY);
    }

    public void update(int amplitude) {
        synchronized (amplitudes) {
            amplitudes.add(amplitude);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getHeight() / 2f;
        float x = getWidth();
        synchronized (amplitudes) {
            for (int i = amplitudes.size() - 1; i >= 0 && x > 0; i--) {
                float half = Math.min(1f, amplitudes.get(i) / (float) MAX_AMPLITUDE) * centre;
                canvas.drawRect(x - barWidth, centre - half, x, centre + half, paint);
                x -= 2 * barWidth;
            }
        }
    }
}
