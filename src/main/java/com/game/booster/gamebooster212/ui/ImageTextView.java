/*
 * TextView that turns inline tags of the form [img src=name/] into drawable images. Each setText
 * call wraps the text in a Spannable and scans it with IMAGE_TAG_REGEX. For each tag whose name
 * resolves to a drawable in the app's package, it lays an ImageSpan over the tag, sized from the
 * current line height. Tags with unknown names remain visible as plain text.
 */
package com.game.booster.gamebooster212.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageTextView extends AppCompatTextView {
    /**
     * \Q and \E quote the literal brackets. Group 1 captures a name of letters, digits and
     * underscores, so "[img src=ic_star/]" yields ic_star, while a name containing a space or
     * hyphen does not match.
     */
    public static final String IMAGE_TAG_REGEX = "\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E";
    private static final String DRAWABLE_TYPE = "drawable";

    public ImageTextView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextView(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The requested buffer type is replaced by SPANNABLE so the image spans are kept. Line
        // height and text colour are read at the moment of the call.
        super.setText(buildSpannable(getContext(), text,
                getLineHeight(), getCurrentTextColor()),
                BufferType.SPANNABLE);
    }

    private static Spannable buildSpannable(Context context,
                                            CharSequence text, int size, int color) {
        // Wraps the text in a Spannable so image spans can be attached to it.
        Spannable sText = Spannable.Factory.getInstance().newSpannable(text);
        replaceImageTags(context, sText, size, color);
        return (sText);
    }

    // Replaces every [img src=name/] tag with an ImageSpan of the matching drawable
    private static boolean replaceImageTags(Context context, Spannable text,
                                            int size, int color) {
        boolean foundTags = false;
        Matcher m = Pattern.compile(IMAGE_TAG_REGEX).matcher(text);

        while (m.find()) {
            // Before adding a span, ImageSpans lying wholly inside this match are removed so
            // repeated scans do not stack images. If a span reaches outside the match, found
            // becomes false and the tag is left without a new image. Any spans removed before that
            // point stay removed.
            ImageSpan[] old = text.getSpans(m.start(), m.end(),
                    ImageSpan.class);
            boolean found = true;

            for (ImageSpan is : old) {
                if ((text.getSpanStart(is) < m.start())
                        || (text.getSpanEnd(is) > m.end())) {
                    found = false;
                    break;
                }
                text.removeSpan(is);
            }

            String tag = text.subSequence(m.start(1), m.end(1))
                    .toString().trim();

            // getIdentifier returns 0 when no drawable has this name, which the check below treats
            // as "leave the tag as text".
            int drawableId = context.getResources().getIdentifier(tag,
                    DRAWABLE_TYPE, context.getPackageName());

            if (found && drawableId != 0) {
                foundTags = true;
                text.setSpan(
                        createImageSpan(context, drawableId, size,
                                color), m.start(), m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return (foundTags);
    }

    private static ImageSpan createImageSpan(Context context, int tag, int size,
                                             int color) {

        Drawable drawable = context.getResources().getDrawable(tag);


        // mutate gives this drawable its own state, so changes to it do not spread to other
        // drawables loaded from the same resource.
        drawable.mutate();
        // With a line height of 40, the bounds run from (-5,-5) to (40,40), a 45-pixel square
        // shifted up and to the left.
        drawable.setBounds(-5, -5, size, size);
        return (new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM));

    }

}
