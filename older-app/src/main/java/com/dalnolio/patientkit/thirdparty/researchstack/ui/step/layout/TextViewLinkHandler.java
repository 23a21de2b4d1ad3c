/*
 * Routes a finger release on a TextView to the subclass's onLinkClick with the URL of the link
 * under the touch, instead of the default link handling. Other touch actions go to the base
 * LinkMovementMethod.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public abstract class TextViewLinkHandler extends LinkMovementMethod
{
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP)
        {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates into text layout coordinates. Padding is removed, then
            // scroll is added, so text scrolled out of view still maps to the right line and
            // offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if (link.length != 0)
            {
                onLinkClick(link[0].getURL());
            }

            // The release is consumed even when no link is under it, so the base class never acts
            // on a release.
            return true;

        }
        else
        {
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    public abstract void onLinkClick(String link);
}
