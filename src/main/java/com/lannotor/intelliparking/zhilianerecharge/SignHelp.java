/*
 * Builds the plain string that is MD5-hashed into a request signature. It sorts the map's entries
 * by key, joins them as key=value pairs with "&", and appends an accessKeyValue pair last. The two
 * methods differ only in the map's value type.
 */
package com.lannotor.intelliparking.zhilianerecharge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SignHelp {

	//生成签名（按键名排序拼接参数，末尾追加accessKeyValue）
	public static String getSign(HashMap<String, String> map_Data)
	{
		String sign = null;
		List<Entry<String, String>> Llist_Data = new ArrayList<Map.Entry<String,String>>(map_Data.entrySet());
		// Returns 1 when the first key is greater and -1 otherwise. For the distinct keys of a map
		// this gives ascending, case-sensitive order; for example, accessKeyId sorts before
		// accessType because 'K' precedes 'T'.
		Collections.sort(Llist_Data, new Comparator<Entry<String, String>>() {
			 // 重写排列的方法
			@Override
			public int compare(Entry<String, String> o2, Entry<String, String> o1) {
				if (o2.getKey() != null && o1.getKey() != null) {
					if (o2.getKey().compareTo(o1.getKey()) > 0) {
						return 1;
					}
				}
				return -1;
			}
		});
		System.out.println(Llist_Data);
		// A map entry's toString yields key=value, so {b=2, a=1} becomes "a=1&b=2" before the
		// suffix. An empty map leaves sign null, which concatenates as the text "null".
		for (int i = 0; Llist_Data.size() > i; i++) {
			if(i == 0)
			{
				sign = Llist_Data.get(i).toString();
				System.out.println(sign);
			}else
			{
				sign = sign  + "&" +Llist_Data.get(i).toString();
				System.out.println(sign);
			}
		}
		sign = sign + "&accessKeyValue=YOUR_ACCESS_KEY_VALUE";
		return sign;
	}

	public static String getSignObject(HashMap<String, Object> map_Data){
		String sign = null;
		List<Entry<String, Object>> Llist_Data = new ArrayList<Map.Entry<String,Object>>(map_Data.entrySet());
		Collections.sort(Llist_Data, new Comparator<Entry<String, Object>>() {
			// 重写排列的方法
			@Override
			public int compare(Entry<String, Object> o2, Entry<String, Object> o1) {
				if (o2.getKey() != null && o1.getKey() != null) {
					if (o2.getKey().compareTo(o1.getKey()) > 0) {
						return 1;
					}
				}
				return -1;
			}
		});
		System.out.println(Llist_Data);
		for (int i = 0; Llist_Data.size() > i; i++) {
			if(i == 0)
			{
				sign = Llist_Data.get(i).toString();
				System.out.println(sign);
			}else
			{
				sign = sign  + "&" +Llist_Data.get(i).toString();
				System.out.println(sign);
			}
		}
		sign = sign + "&accessKeyValue=YOUR_ACCESS_KEY_VALUE";
		return sign;
	}
}
