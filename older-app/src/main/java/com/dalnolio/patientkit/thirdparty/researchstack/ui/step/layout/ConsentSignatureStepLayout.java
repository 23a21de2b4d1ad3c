/*
 * Collects a finger-drawn signature and hands it to the task as a step result. initialize builds a
 * vertical column of optional title and text, a white drawing box, a clear button and a done
 * button. The nested view gathers every touch stroke into one Path and tracks whether any line has
 * been drawn. On done, that path is drawn again onto a white bitmap, encoded as PNG and then
 * Base64, stored with the formatted date, and sent to the callbacks with ACTION_NEXT, so
 * setCallbacks must run before the user can press done. decodeImageToFile turns the stored string
 * back into a PNG file.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.ConsentSignatureStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The signature step: the patient signs with a finger in a box; the signature is recorded as a Base64 PNG
 * ("ConsentSignatureStep.Signature") with the date of signing ("ConsentSignatureStep.Date").
 */
public class ConsentSignatureStepLayout extends LinearLayout implements StepLayout {
    public static final String KEY_SIGNATURE = "ConsentSignatureStep.Signature";
    public static final String KEY_SIGNATURE_DATE = "ConsentSignatureStep.Date";
    private static final int SIGNATURE_HEIGHT_DP = 200;

    private StepCallbacks callbacks;
    private ConsentSignatureStep step;
    private SignatureView signatureView;

    public ConsentSignatureStepLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 16dp converted to pixels: at density 2.0 this is 32 px on every side.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    /** Writes the Base64 PNG of a signature to a file in the cache folder (null when it cannot). */
    public static File decodeImageToFile(Context context, String base64Image) {
        // The name comes from the current millisecond, so two calls in the same millisecond write
        // to the same file.
        File file = new File(context.getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Base64.decode throws IllegalArgumentException on malformed input, and that is caught
            // with write errors below, so bad input returns null instead of throwing.
            out.write(Base64.decode(base64Image, Base64.DEFAULT));
            return file;
        } catch (IOException | IllegalArgumentException e) {
            Log.w("app_consent_", "signature file", e);
            return null;
        }
    }

    @Override
    public void initialize(Step step, StepResult result) {
        // Throws ClassCastException for any other step type; the typed field is kept for onDone.
        this.step = (ConsentSignatureStep) step;
        // addText skips a null or empty title or text, so missing fields add no blank views.
        addText(step.getTitle(), true);
        addText(step.getText(), false);
        signatureView = new SignatureView(getContext());
        signatureView.setBackgroundColor(Color.WHITE);
        // The box fills the width and is 200dp high, for example 400 px at density 2.0.
        addView(signatureView, new LayoutParams(LayoutParams.MATCH_PARENT,
                Math.round(SIGNATURE_HEIGHT_DP * getResources().getDisplayMetrics().density)));
        Button clear = new Button(getContext());
        clear.setText(R.string.mpk_consent_signature_clear);
        // Clearing only resets the drawing; done then refuses until new strokes are drawn.
        clear.setOnClickListener(v -> signatureView.clear());
        addView(clear);
        Button done = new Button(getContext());
        // A positive button text of 0 means no resource was set, so the default done string is
        // used.
        done.setText(this.step.getPositiveButtonText() != 0 ? this.step.getPositiveButtonText() : R.string.mpk_rsb_done);
        done.setOnClickListener(v -> onDone());
        addView(done);
    }

    private void addText(String text, boolean title) {
        if (text != null && !text.isEmpty()) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            if (title) {
                textView.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
            }
            addView(textView);
        }
    }

    @SuppressWarnings("unchecked")
    private void onDone() {
        // empty becomes false only on a move event, so a bare tap with no movement still counts as
        // no signature.
        if (signatureView.isEmpty()) {
            Toast.makeText(getContext(), R.string.mpk_consent_signature_needed, Toast.LENGTH_SHORT).show();
            return;
        }
        StepResult<String> result = new StepResult<>(step.getIdentifier());
        // The PNG is rendered at the box's current pixel size.
        result.setResultForIdentifier(KEY_SIGNATURE, signatureView.toBase64Png());
        // Locale.US keeps digits and month names the same whatever the device language; for
        // example, the default pattern gives 2024-03-05 style text.
        String dateFormat = step.getSignatureDateFormat() != null ? step.getSignatureDateFormat() : "yyyy-MM-dd";
        result.setResultForIdentifier(KEY_SIGNATURE_DATE, new SimpleDateFormat(dateFormat, Locale.US).format(new Date()));
        callbacks.onSaveStep(StepCallbacks.ACTION_NEXT, step, result);
    }

    @Override
    public View getLayout() {
        return this;
    }

    @Override
    public void setCallbacks(StepCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** A box that draws the finger's strokes. */
    static class SignatureView extends View {
        /**
         * Holds every stroke since the last clear; each new touch starts a separate subpath
         * through moveTo.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean empty = true;

        SignatureView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            // 4dp in pixels, so the line is 8 px wide at density 2.0.
            paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    // Returning true claims the gesture, so the move events that follow are
                    // delivered here.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    empty = false;
                    // Schedules onDraw so the new segment appears while the finger moves.
                    invalidate();
                    return true;
                // Up, cancel and any other action fall through to the default handling and add
                // nothing to the path.
                default:
                    return super.onTouchEvent(event);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        String toBase64Png() {
            // Math.max keeps both sizes at least 1, because createBitmap throws on a zero width or
            // height, for example before layout.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Fills the bitmap white first; otherwise the pixels outside the strokes would be
            // transparent in the PNG.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // NO_WRAP keeps the encoded string on one line with no inserted newlines.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }
}
