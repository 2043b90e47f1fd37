/*
 * Sorts SortEntity rows for the grouped list by letter, then by the pinyin of the name, converting
 * both names on every comparison.
 */
package com.lannotor.intelliparking.weixinlianxiren;

import java.util.Comparator;

/**
 * 按首字母 A-Z 排序，"#" 排在最后；同一字母内按名称的拼音排序。
 */
public class PinyinComparator implements Comparator<SortEntity> {
    private final CharacterParser parser = CharacterParser.getInstance();

    @Override
    public int compare(SortEntity o1, SortEntity o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 != other2) {
            // Only one side is "#", and that side sorts after: "#" against "B" gives 1.
            return other1 ? 1 : -1;
        }
        int byLetter = o1.getSortLetters().compareTo(o2.getSortLetters());
        if (byLetter != 0) {
            return byLetter;
        }
        return parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
    }
}
