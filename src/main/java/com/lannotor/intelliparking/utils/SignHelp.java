/*
 * Builds the string to be signed from a parameter map. Entries are sorted by key, joined as
 * key=value with '&', and an accessKeyValue parameter is appended. getSign and getSignGuapi differ
 * only in the access key value they append.
 */
package com.lannotor.intelliparking.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 对传入数据进行签名
 */
public class SignHelp
{
	/**
	 * 获取签名方法
	 *
	 * @param map_Data 带签名数据
	 * @return 签名数据
	 */
	public static String getSign(LinkedHashMap<String, Object> map_Data)
	{
		String sign = null;
		// Copies the entries into a list so sorting does not reorder the caller's map.
		List<Map.Entry<String, Object>> Llist_Data = new ArrayList<Map.Entry<String, Object>>(map_Data.entrySet());

		// Orders keys ascending by String.compareTo; for example, {b=2, a=1} becomes a=1&b=2
		// before the access key is added.
		Collections.sort(Llist_Data, new Comparator<Map.Entry<String, Object>>()
		{
			public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2)
			{
				if ((o1.getKey()) != null && (o2.getKey()) != null && (o1.getKey().compareTo(o2.getKey())) > 0)
				{
					return 1;
				}
				else
				{
					return -1;
				}
			}
		});
		System.out.println(Llist_Data);

		//把Llist_Data变成一个字符串
		for (int i = 0; Llist_Data.size() > i; i++)
		{
			if (i == 0)
			{
				sign = Llist_Data.get(i).toString();
				System.out.println(sign);
			}
			else
			{
				sign = sign + "&" + Llist_Data.get(i).toString();
				System.out.println(sign);
			}
		}
		// The access key always comes last, after the sorted parameters, and the result is
		// returned as plain text, not hashed.
		sign = sign +"&accessKeyValue=YOUR_ACCESS_KEY";
		return sign;
	}

	public static String getSignGuapi(LinkedHashMap<String, Object> map_Data)
	{
		String sign = null;
		List<Map.Entry<String, Object>> Llist_Data = new ArrayList<Map.Entry<String, Object>>(map_Data.entrySet());

		Collections.sort(Llist_Data, new Comparator<Map.Entry<String, Object>>()
		{
			public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2)
			{
				if ((o1.getKey()) != null && (o2.getKey()) != null && (o1.getKey().compareTo(o2.getKey())) > 0)
				{
					return 1;
				}
				else
				{
					return -1;
				}
			}
		});
		System.out.println(Llist_Data);

		//把Llist_Data变成一个字符串
		for (int i = 0; Llist_Data.size() > i; i++)
		{
			if (i == 0)
			{
				sign = Llist_Data.get(i).toString();
				System.out.println(sign);
			}
			else
			{
				sign = sign + "&" + Llist_Data.get(i).toString();
				System.out.println(sign);
			}
		}
		// Same steps as getSign; only this appended value differs.
		sign = sign +"&accessKeyValue=YOUR_GUAPI_ACCESS_KEY";
		return sign;
	}
}
