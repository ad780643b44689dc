package com.briladex.play.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class HighlightUtils {

    /**
     * Always matches every occurrence and is case-sensitive.
     */
    public static CharSequence highlightKeywords(CharSequence content, int mainColor, int secondColor, String... keywords) {
        return highlightKeywordsFull(content.toString(), mainColor, secondColor, true, false, keywords);
    }

    /**
     * @param content     内容
     * @param mainColor   正常的文字颜色
     * @param secondColor 高亮文字颜色
     * @param matchAll    是否匹配所有的关键字
     * @param ignoreCase  是否不区分大小写
     * @param keywords    关键字
     * @return
     */
    public static CharSequence highlightKeywordsFull(String content, int mainColor, int secondColor, boolean matchAll, boolean ignoreCase, String... keywords) {
        if (content == null || content.length() <= 0 || keywords == null || keywords.length <= 0) {
            return content;
        }

        // A highlight colour of 0 disables highlighting, and the plain string is returned without
        // any span.
        if (secondColor == 0 || !ArrayUtils.hasElements(keywords)) return content;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(content);
        // The whole text gets the main colour first; keyword spans added later sit on top of it.
        spannableString.setSpan(new ForegroundColorSpan(mainColor), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
        String prevtoken = "";
        String lowerCaseContent = content.toLowerCase();
        for (String token : keywords) {
            // Empty tokens are skipped, and so is a token equal to the one just before it;
            // non-adjacent repeats are searched again.
            if (!TextUtils.isEmpty(token) && !TextUtils.equals(prevtoken, token)) {
                // Case-insensitive search runs on the lower-cased copy, so its indexes only line
                // up with the original when lower-casing keeps the length unchanged.
                int start = ignoreCase ? lowerCaseContent.indexOf(token.toLowerCase()) : content.indexOf(token); // 从0开始检索
                while (start != -1) {
                    int end = start + token.length(); //要高亮的文字的结束位置
                    spannableString.setSpan(new ForegroundColorSpan(secondColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
                    // Searching resumes at the end of the last match, so overlapping matches are
                    // not found: "aa" in "aaa" marks only index 0.
                    start = ignoreCase ? lowerCaseContent.indexOf(token.toLowerCase(), end) : content.indexOf(token, end); //更新搜索位置,查找下一个需要标记的位置
                    if (!matchAll) {
                        start = -1;
                    }
                }
                prevtoken = token;
            }
        }
        builder.append(spannableString);
        return builder;
    }
}
