/*
 * Turns a string into pinyin through JPinyin's PinyinHelper, joining the syllables with an empty
 * separator; one shared, stateless instance serves all callers.
 */
package com.lannotor.intelliparking.weixinlianxiren;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 汉字转拼音：把名称里的汉字换成不带声调的小写拼音（连写），其它字符不变。
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String chs) {
        try {
            return PinyinHelper.convertToPinyinString(chs, "", PinyinFormat.WITHOUT_TONE);
        } catch (PinyinException e) {
            return chs;
        }
    }
}
