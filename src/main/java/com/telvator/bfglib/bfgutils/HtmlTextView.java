/*
 * Parses the HTML in legacy mode, replaces each link span with one that asks the callback first,
 * and installs LinkMovementMethod so taps on links reach those spans.
 */
package com.telvator.bfglib.bfgutils;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/** Shows HTML text in a text view with tappable links, each tap offered to a callback first. */
public class HtmlTextView {

    /** Hears a tapped link; returns true when it handled it, false to open the link as usual. */
    public interface Callback {
        boolean onClick(View view, String url);
    }

    public static void prepareTextView(TextView textView, final Callback callback, CharSequence html) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY));
        for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            // The old span is removed and the new one is set over the same start and end, so the
            // link keeps its exact text range.
            text.removeSpan(link);
            text.setSpan(new URLSpan(link.getURL()) {
                @Override
                public void onClick(View view) {
                    // With no callback, or one that returns false, the default URLSpan behaviour
                    // opens the link.
                    if (callback == null || !callback.onClick(view, getURL())) {
                        super.onClick(view);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
