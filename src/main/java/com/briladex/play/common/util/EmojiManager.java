/*
 * Holds a fixed, in-memory table of chat emoji models keyed by their name in square brackets, such
 * as [吃瓜], built once and shared through a lazily created instance. getInstance creates the
 * instance and fills the table on first use. getEmojiByName then looks up one model by its
 * bracketed key. getEmojiList copies every model into a new list, with five interactive entries
 * moved to the front. Nothing is read from disk or network here: every model's paths, icons and
 * play_num values are hard-coded in initEmojis.
 */
package com.briladex.play.common.util;

import android.support.v4.util.ArrayMap;

import com.briladex.play.common.R;
import com.briladex.play.common.model.EmojiModel;

import java.util.ArrayList;

public class EmojiManager {

    /**
     * Created and filled on the first getInstance call, then returned to every later caller.
     */
    private static EmojiManager instance;
    /**
     * Maps bracketed name to model. It stays null until initEmojis runs, and no shown code clears
     * or replaces it afterwards.
     */
    private ArrayMap<String, EmojiModel> emojis;

    /**
     * Expects the bracketed form: "[吃瓜]" finds a model, while "吃瓜" without brackets returns null.
     * Null is also returned for any name not in the table or for a call made before the table
     * exists.
     */
    public EmojiModel getEmojiByName(String name) {
        if (null != emojis) {
            return emojis.get(name);
        }
        return null;
    }

    public ArrayList<EmojiModel> getEmojiList() {
        // Builds the table if it is still null. Callers that came through getInstance already have
        // it filled, so this branch does not run for them.
        if (emojis == null){
            instance.initEmojis();
        }
        // Sized to the table so the loop never grows the backing array. The list is new on each
        // call, but the models in it are the same objects held by the map.
        ArrayList<EmojiModel> rs = new ArrayList<>(emojis.size());
        // ArrayMap iterates keys in its own hash-sorted order, not the order initEmojis put them
        // in. The non-interactive entries come out in that order.
        for (String key : emojis.keySet()) {
            // interactive emojis go to the front of the list
            if("[剪刀石头布]".equals(key) || "[丢骰子]".equals(key) || "[抽签]".equals(key) || "[爆灯]".equals(key) || "[碰杯]".equals(key)){
                // Inserting at index 0 shifts the rest right, so the interactive entries end up
                // first but in reverse of the order they are met. If the loop meets [抽签] and then
                // [碰杯], the list begins [碰杯], [抽签].
                rs.add(0,emojis.get(key));
            }else{
                rs.add(emojis.get(key));
            }
        }
        return rs;
    }

    public static EmojiManager getInstance() {
        if (null == instance) {
            instance = new EmojiManager();
            instance.initEmojis();
        }
        return instance;
    }

    /**
     * Does nothing once emojis is non-null, so a second call cannot duplicate or reset entries.
     * Each model is stored under wrapInBrackets of its emoji_name, so every key is its name with
     * brackets added.
     */
    private void initEmojis() {
        if (null == emojis) {
            emojis = new ArrayMap<>();
            EmojiModel model;

            // The first three entries carry a drawable resource id, a directory path with
            // emoji_suffix webp, and play_num 1, unlike the later entries, whose paths name a
            // complete file.
            model = new EmojiModel();
            model.emoji_name = "剪刀石头布";
            model.emoji_resid = R.mipmap.ic_chatroom_more_rock_paper_scissors;
            model.emoji_path = "emoji/shitoujiandaobu";
            model.emoji_suffix = "webp";
            model.play_num = 1;
            emojis.put(wrapInBrackets(model.emoji_name), model);

            model = new EmojiModel();
            model.emoji_name = "丢骰子";
            model.emoji_resid = R.mipmap.ic_chatroom_more_dice;
            model.emoji_path = "emoji/shaizi";
            model.emoji_suffix = "webp";
            model.play_num = 1;
            emojis.put(wrapInBrackets(model.emoji_name), model);

            model = new EmojiModel();
            model.emoji_name = "抽签";
            model.emoji_resid = R.mipmap.ic_chatroom_more_draw;
            model.emoji_path = "emoji/chouqian";
            model.emoji_suffix = "webp";
            model.play_num = 1;
            emojis.put(wrapInBrackets(model.emoji_name), model);

            model = new EmojiModel();
            model.emoji_name = "爆灯";
            model.emoji_resid = R.mipmap.ic_chatroom_more_light;
            // The concatenation yields emoji/baodeng/1.webp, a full file path. This entry sets
            // neither emoji_suffix nor play_num, so both keep whatever EmojiModel initialises them
            // to.
            model.emoji_path = "emoji/baodeng/" + 1 + ".webp";
            emojis.put(wrapInBrackets(model.emoji_name), model);

            // From here on, each entry has an icon at its folder's 0.png and its main asset at the
            // folder's 1 plus an extension. Here the asset is emoji/pengbei/1.svga rather than a
            // .webp file, and play_num is 2.
            EmojiModel model5 = new EmojiModel();
            model5.emoji_name = "碰杯";
            model5.emoji_icon = "emoji/pengbei/" + 0 + ".png";
            model5.emoji_path = "emoji/pengbei/" + 1 + ".svga";
            model5.play_num = 2;
            emojis.put(wrapInBrackets(model5.emoji_name), model5);

            // This entry and those after it follow the same icon and .webp asset pattern and leave
            // play_num unset, except the 开炮 entry, which sets play_num to 7.
            EmojiModel model6 = new EmojiModel();
            model6.emoji_name = "爆发";
            model6.emoji_icon = "emoji/baofa/" + 0 + ".png";
            model6.emoji_path = "emoji/baofa/" + 1 + ".webp";
            emojis.put(wrapInBrackets(model6.emoji_name), model6);

            EmojiModel model7 = new EmojiModel();
            model7.emoji_name = "鼻屎";
            model7.emoji_icon = "emoji/bishi/" + 0 + ".png";
            model7.emoji_path = "emoji/bishi/" + 1 + ".webp";
            emojis.put(wrapInBrackets(model7.emoji_name), model7);

            EmojiModel emojiModel8 = new EmojiModel();
            emojiModel8.emoji_name = "超无聊";
            emojiModel8.emoji_icon = "emoji/chaowuliao/" + 0 + ".png";
            emojiModel8.emoji_path = "emoji/chaowuliao/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel8.emoji_name), emojiModel8);

            EmojiModel emojiModel9 = new EmojiModel();
            emojiModel9.emoji_name = "吃点啥";
            emojiModel9.emoji_icon = "emoji/chidiansha/" + 0 + ".png";
            emojiModel9.emoji_path = "emoji/chidiansha/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel9.emoji_name), emojiModel9);

            EmojiModel emojiModel10 = new EmojiModel();
            emojiModel10.emoji_name = "吃瓜";
            emojiModel10.emoji_icon = "emoji/chigua/" + 0 + ".png";
            emojiModel10.emoji_path = "emoji/chigua/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel10.emoji_name), emojiModel10);

            EmojiModel emojiModel11 = new EmojiModel();
            emojiModel11.emoji_name = "吹个泡";
            emojiModel11.emoji_icon = "emoji/chuigepao/" + 0 + ".png";
            emojiModel11.emoji_path = "emoji/chuigepao/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel11.emoji_name), emojiModel11);

            EmojiModel emojiModel12 = new EmojiModel();
            emojiModel12.emoji_name = "哒哒哒";
            emojiModel12.emoji_icon = "emoji/dadada/" + 0 + ".png";
            emojiModel12.emoji_path = "emoji/dadada/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel12.emoji_name), emojiModel12);

            EmojiModel emojiModel13 = new EmojiModel();
            emojiModel13.emoji_name = "打人";
            emojiModel13.emoji_icon = "emoji/daren/" + 0 + ".png";
            emojiModel13.emoji_path = "emoji/daren/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel13.emoji_name), emojiModel13);

            EmojiModel emojiModel14 = new EmojiModel();
            emojiModel14.emoji_name = "恶搞";
            emojiModel14.emoji_icon = "emoji/egao/" + 0 + ".png";
            emojiModel14.emoji_path = "emoji/egao/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel14.emoji_name), emojiModel14);

            EmojiModel emojiModel15 = new EmojiModel();
            emojiModel15.emoji_name = "好的";
            emojiModel15.emoji_icon = "emoji/haode/" + 0 + ".png";
            emojiModel15.emoji_path = "emoji/haode/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel15.emoji_name), emojiModel15);

            EmojiModel emojiModel16 = new EmojiModel();
            emojiModel16.emoji_name = "寂寞";
            emojiModel16.emoji_icon = "emoji/jimo/" + 0 + ".png";
            emojiModel16.emoji_path = "emoji/jimo/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel16.emoji_name), emojiModel16);

            EmojiModel emojiModel17 = new EmojiModel();
            emojiModel17.emoji_name = "加油";
            emojiModel17.emoji_icon = "emoji/jiayou/" + 0 + ".png";
            emojiModel17.emoji_path = "emoji/jiayou/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel17.emoji_name), emojiModel17);

            EmojiModel emojiModel18 = new EmojiModel();
            emojiModel18.emoji_name = "僵尸";
            emojiModel18.emoji_icon = "emoji/jiangshi/" + 0 + ".png";
            emojiModel18.emoji_path = "emoji/jiangshi/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel18.emoji_name), emojiModel18);

            EmojiModel emojiModel19 = new EmojiModel();
            emojiModel19.emoji_name = "拒绝";
            emojiModel19.emoji_icon = "emoji/jujue/" + 0 + ".png";
            emojiModel19.emoji_path = "emoji/jujue/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel19.emoji_name), emojiModel19);

            EmojiModel kaipaoEmoji = new EmojiModel();
            kaipaoEmoji.emoji_name = "开炮";
            kaipaoEmoji.emoji_icon = "emoji/kaipao/" + 0 + ".png";
            kaipaoEmoji.emoji_path = "emoji/kaipao/" + 1 + ".webp";
            kaipaoEmoji.play_num = 7;
            emojis.put(wrapInBrackets(kaipaoEmoji.emoji_name), kaipaoEmoji);

            EmojiModel emojiModel21 = new EmojiModel();
            emojiModel21.emoji_name = "清醒一点";
            emojiModel21.emoji_icon = "emoji/qingxingyidian/" + 0 + ".png";
            emojiModel21.emoji_path = "emoji/qingxingyidian/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel21.emoji_name), emojiModel21);

            EmojiModel emojiModel22 = new EmojiModel();
            emojiModel22.emoji_name = "撒红包";
            emojiModel22.emoji_icon = "emoji/sahongbao/" + 0 + ".png";
            emojiModel22.emoji_path = "emoji/sahongbao/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel22.emoji_name), emojiModel22);

            EmojiModel emojiModel23 = new EmojiModel();
            emojiModel23.emoji_name = "瑟瑟发抖";
            emojiModel23.emoji_icon = "emoji/sesefadou/" + 0 + ".png";
            emojiModel23.emoji_path = "emoji/sesefadou/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel23.emoji_name), emojiModel23);

            EmojiModel emojiModel24 = new EmojiModel();
            emojiModel24.emoji_name = "晚安";
            emojiModel24.emoji_icon = "emoji/wanan/" + 0 + ".png";
            emojiModel24.emoji_path = "emoji/wanan/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel24.emoji_name), emojiModel24);

            EmojiModel emojiModel25 = new EmojiModel();
            emojiModel25.emoji_name = "我最拽";
            emojiModel25.emoji_icon = "emoji/wozuizhuai/" + 0 + ".png";
            emojiModel25.emoji_path = "emoji/wozuizhuai/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel25.emoji_name), emojiModel25);

            EmojiModel emojiModel26 = new EmojiModel();
            emojiModel26.emoji_name = "有趣";
            emojiModel26.emoji_icon = "emoji/youqu/" + 0 + ".png";
            emojiModel26.emoji_path = "emoji/youqu/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel26.emoji_name), emojiModel26);

            EmojiModel emojiModel27 = new EmojiModel();
            emojiModel27.emoji_name = "震惊";
            emojiModel27.emoji_icon = "emoji/zhenjing/" + 0 + ".png";
            emojiModel27.emoji_path = "emoji/zhenjing/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel27.emoji_name), emojiModel27);

            EmojiModel emojiModel28 = new EmojiModel();
            emojiModel28.emoji_name = "中箭";
            emojiModel28.emoji_icon = "emoji/zhongjian/" + 0 + ".png";
            emojiModel28.emoji_path = "emoji/zhongjian/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel28.emoji_name), emojiModel28);

            EmojiModel emojiModel29 = new EmojiModel();
            emojiModel29.emoji_name = "biu";
            emojiModel29.emoji_icon = "emoji/biu/" + 0 + ".png";
            emojiModel29.emoji_path = "emoji/biu/" + 1 + ".webp";
            emojis.put(wrapInBrackets(emojiModel29.emoji_name), emojiModel29);
        }
    }

    /**
     * Builds the map key from a name, so 吃瓜 becomes [吃瓜]. getEmojiByName and the literal keys
     * checked in getEmojiList depend on this exact form.
     */
    private String wrapInBrackets(String name) {
        return "[" + name + "]";
    }
}
