/*
 * Collects multipart fields for NetworkClient.post; LinkedHashMaps keep insertion order, and
 * putting a key again replaces its earlier value.
 */
package com.lannotor.carstop.net;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** multipart 表单的文本项和文件项。 */
public class RequestParams {
	final Map<String, String> texts = new LinkedHashMap<String, String>();
	final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		texts.put(key, value);
	}

	public void put(String key, File file) {
		files.put(key, file);
	}
}
