/*
 * Finds emoticon tags in text and covers each known one with an ImageSpan of its scaled icon,
 * leaving the characters in place. Every public entry point goes through setEmoticonSpans. That
 * method matches TAG_PATTERN over a range and asks getEmotDrawable for an icon for each match.
 * Unknown tags and icons that fail to load stay as plain text.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.common.model.EmojiModel;
import com.briladex.play.common.util.EmojiManager;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoticon tags in text ("[name]" as known to EmojiManager) into image spans. Tags that
 * are not known, or whose icon can't be loaded, stay as text.
 */
public class MoonUtil {

    /**
     * Icons are drawn at this share of their intrinsic size, so a 100 by 80 px icon becomes 60 by
     * 48.
     */
    private static final float DEF_SCALE = 0.6f;
    /**
     * A tag has one to eight characters, none of them brackets, between "[" and "]". "[smile]"
     * matches, and in "[a[b]" only "[b]" does.
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        identifyFaceExpressionAndTags(context, textView, value, align, DEF_SCALE);
    }

    public static void identifyRecentVHFaceExpressionAndTags(Context context, View textView, String value, int align, float scale) {
        identifyFaceExpressionAndTags(context, textView, value, align, scale);
    }

    private static void identifyFaceExpressionAndTags(Context context, View textView, String value, int align, float scale) {
        // Views that are not TextViews are left untouched.
        if (textView instanceof TextView) {
            ((TextView) textView).setText(makeSpannableStringTags(context, value, scale, align, false));
        }
    }

    public static SpannableString makeSpannableStringTags(Context context, String value, float scale, int align, boolean bTagClickable) {
        // Null text becomes empty text, which gives an empty result with no spans.
        SpannableString spannable = new SpannableString(value == null ? "" : value);
        setEmoticonSpans(context, spannable, 0, spannable.length(), scale, align);
        return spannable;
    }

    public static SpannableStringBuilder makeSpannableStringTags1(Context context, String value, float scale, int align, boolean bTagClickable) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(value == null ? "" : value);
        setEmoticonSpans(context, spannable, 0, spannable.length(), scale, align);
        return spannable;
    }

    /**
     * Marks the emoticon tags inside the changed range of an edit box, [start, start + count).
     */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        // Nothing is done for an empty change or for one that reaches past the end of the text.
        if (count <= 0 || editable.length() < start + count) {
            return;
        }
        setEmoticonSpans(context, editable, start, start + count, DEF_SCALE, ImageSpan.ALIGN_BOTTOM);
    }

    private static void setEmoticonSpans(Context context, Spannable spannable, int start, int end, float scale, int align) {
        // Matching runs on the sub-range, so match offsets are shifted by start before the span is
        // set. For start 10 and a match at 2 to 8, the span covers 12 to 18.
        Matcher matcher = TAG_PATTERN.matcher(spannable.subSequence(start, end));
        while (matcher.find()) {
            Drawable drawable = getEmotDrawable(context, matcher.group(), scale);
            if (drawable != null) {
                // Only ALIGN_BASELINE is kept; any other align value becomes ALIGN_BOTTOM.
                ImageSpan span = new ImageSpan(drawable, align == ImageSpan.ALIGN_BASELINE ? ImageSpan.ALIGN_BASELINE : ImageSpan.ALIGN_BOTTOM);
                spannable.setSpan(span, start + matcher.start(), start + matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static Drawable getEmotDrawable(Context context, String tag, float scale) {
        // The lookup uses the whole match, brackets included.
        EmojiModel model = EmojiManager.getInstance().getEmojiByName(tag);
        if (model == null) {
            return null;
        }
        Drawable drawable = null;
        try {
            // A resource id is preferred; otherwise emoji_icon is opened as a path in the app's
            // assets.
            if (model.emoji_resid != 0) {
                drawable = context.getResources().getDrawable(model.emoji_resid);
            } else if (model.emoji_icon != null) {
                InputStream in = context.getAssets().open(model.emoji_icon);
                drawable = Drawable.createFromStream(in, model.emoji_icon);
                in.close();
            }
        } catch (Exception e) {
            // Any load error gives null, so the tag stays text.
            return null;
        }
        if (drawable != null) {
            // ImageSpan sizes itself from the drawable's bounds, so they are set here to the
            // scaled size.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));
        }
        return drawable;
    }
}
