package com.lannotor.intelliparking.utils.jpinyin;

/**
 * 
 * ClassName: PinyinFormat.<br>
 * Description: 汉字转拼音时的样式<br>
 */
public enum PinyinFormat {

	/**
	 * Chooses how tones appear in pinyin output: as marks, left out, or as numbers.
	 */
	WITH_TONE_MARK,  WITHOUT_TONE,  WITH_TONE_NUMBER
}
