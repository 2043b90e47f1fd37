package com.lannotor.intelliparking.common.okhttp;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie storage keyed by request URL. The boolean results of the removal methods let callers tell
 * "nothing matched" apart from a successful removal.
 */
public interface CookieStore {
    /**
     * 保存url对应所有cookie
     *
     * @param httpUrl 请求连接
     * @param cookie  待保存的cookie
     */
    void saveCookies(HttpUrl httpUrl, List<Cookie> cookie);

    /**
     * 获取url对应所有cookie
     *
     * @param httpUrl
     * @return 加载到的cookie
     */
    List<Cookie> loadCookies(HttpUrl httpUrl);

    /**
     * 获取当前所有保存的cookie
     *
     * @return
     */
    List<Cookie> getAllCookie();

    /**
     * 根据url和cookie移除对应的cookie
     *
     * @param httpUrl
     * @param cookie
     * @return true cookie存在并移除成功,否则移除失败
     */
    boolean removeCookie(HttpUrl httpUrl, Cookie cookie);

    /**
     * 根据url移除所有的cookie
     *
     * @param httpUrl
     * @return true url对应cookie存在并移除成功, 否则移除失败
     */
    boolean removeCookies(HttpUrl httpUrl);


    /**
     * 移除所有cookie
     *
     * @return true 当且仅当cookie全部被移除后返回true,否则false
     */
    boolean removeAllCookie();

}
