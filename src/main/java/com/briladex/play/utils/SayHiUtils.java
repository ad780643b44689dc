/*
 * fetchSayHiText asks UserPresenter for the greeting list and replaces the shared texts only when
 * the reply parses to at least one non-blank text. A failed, null or empty reply keeps whatever
 * was stored before. getSayHiText reads the same list under the same lock, so a refresh never
 * lands in the middle of a pick.
 */
package com.briladex.play.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.SayHiRespBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Greeting texts for "say hi" messages: fetched once from the server, then one is picked at
 * random per greeting. A built-in greeting is used until the list arrives.
 */
public class SayHiUtils {

    private static final String DEFAULT_TEXT = "你好呀，可以认识一下吗？";
    /**
     * Guarded by its own monitor; both the refresh in onSuccess and getSayHiText synchronize on
     * it.
     */
    private static final List<String> texts = new ArrayList<>();
    private static final Random random = new Random();

    public static void fetchSayHiText() {
        new UserPresenter(MXApplication.get()).sayHiText(new HttpCallback<SayHiRespBean>() {
            @Override
            public void onSuccess(SayHiRespBean respBean) {
                if (respBean == null || respBean.getData() == null) {
                    return;
                }
                List<String> list = parse(respBean.getData());
                // An empty parse result is ignored, so a bad reply cannot wipe out a list fetched
                // earlier.
                if (!list.isEmpty()) {
                    synchronized (texts) {
                        texts.clear();
                        texts.addAll(list);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    /**
     * The data is a list of texts (plain strings or objects with a "text"/"content" field) or a
     * single text.
     */
    private static List<String> parse(Object data) {
        List<String> list = new ArrayList<>();
        if (data instanceof CharSequence) {
            String s = data.toString().trim();
            // A string that looks like a JSON array is parsed and handled by the list branch
            // below; any other non-empty string is the only text; an empty string falls through
            // and yields an empty list.
            if (s.startsWith("[")) {
                data = JSON.parseArray(s);
            } else if (s.length() > 0) {
                list.add(s);
                return list;
            }
        }
        if (data instanceof List) {
            // A list that is not already a JSONArray is converted with JSON.toJSON, so every item
            // is read the same way.
            JSONArray array = data instanceof JSONArray ? (JSONArray) data : (JSONArray) JSON.toJSON(data);
            for (int i = 0; i < array.size(); i++) {
                Object item = array.get(i);
                String text = null;
                if (item instanceof CharSequence) {
                    text = item.toString();
                } else if (item instanceof com.alibaba.fastjson.JSONObject) {
                    com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) item;
                    // The text key wins whenever it is present, even with a null value:
                    // {"text":null,"content":"hi"} yields nothing. Items that are neither strings
                    // nor objects are skipped.
                    text = object.containsKey("text") ? object.getString("text") : object.getString("content");
                }
                // Blank entries are dropped, but kept entries are stored untrimmed.
                if (text != null && text.trim().length() > 0) {
                    list.add(text);
                }
            }
        }
        return list;
    }

    public static String getSayHiText() {
        synchronized (texts) {
            if (texts.isEmpty()) {
                return DEFAULT_TEXT;
            }
            // Uniform pick over the current list: with 3 texts, nextInt(3) returns 0, 1 or 2.
            return texts.get(random.nextInt(texts.size()));
        }
    }
}
