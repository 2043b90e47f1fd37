package com.lannotor.stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.lannotor.stubs.State.row;
import static com.lannotor.stubs.WashRoutes.reply;

/**
 * The club, on the wash service's "app/talkApi/..." paths; replies are
 * {success, data: {flag, msg, data}}. Tables: "talks" {talkId, memId, pId ("" for a post, else the
 * post replied to), detail, pics: stored file names, createdTime}, "talkSupports" {talkId, memId}
 * (one like per member), "talkReports" {talkId, memId, detail, createdTime}, "talkFiles" {name,
 * bytes} (the photos, served back under "talkFiles/NAME") and "nicknames" {memId, nickName,
 * avatar} (a member's name and head picture in the lists). Lists are newest first, by pages.
 */
public class ClubRoutes {

    static void register(StubServer s) {
        final State st = s.state;
        s.route("app/talkApi/findTalkAll", r -> reply(1, "成功",
                page(s, r, talks(st, "pId", ""), r.get("memId"))));
        s.route("app/talkApi/findTalkByMemId", r -> {
            List<Map<String, Object>> own = new ArrayList<>();
            for (Map<String, Object> t : talks(st, "memId", r.get("memId"))) {
                if ("".equals(t.get("pId"))) {
                    own.add(t);
                }
            }
            return reply(1, "成功", page(s, r, own, r.get("loginMemId")));
        });
        s.route("app/talkApi/findReplyByTalkId", r -> reply(1, "成功",
                page(s, r, talks(st, "pId", r.get("talkId")), r.get("memId"))));

        // A post (multipart memId, detail and photo files) or a reply (memId, pId, detail).
        s.route("app/talkApi/saveTalk", r -> {
            String memId = r.get("memId");
            String pId = r.get("pId");
            if (memId.isEmpty()) {
                return reply(0, "请先登录", null);
            }
            if (r.get("detail").isEmpty()) {
                return reply(0, "内容不能为空", null);
            }
            if (!pId.isEmpty() && st.first("talks", "talkId", pId) == null) {
                return reply(0, "该帖子已删除", null);
            }
            String talkId = st.nextId();
            List<String> pics = new ArrayList<>();
            for (byte[] file : r.files.values()) {
                String name = talkId + "_" + pics.size() + ".jpg";
                st.insert("talkFiles", "name", name, "bytes", file);
                pics.add(name);
            }
            String now = State.now();
            st.insert("talks", "talkId", talkId, "memId", memId, "pId", pId, "detail", r.get("detail"),
                    "pics", pics, "createdTime", now);
            return reply(1, pId.isEmpty() ? "发布成功" : "评论成功", row("talkId", talkId, "createdTime", now));
        });

        s.route("app/talkApi/delTalk", r -> {
            Map<String, Object> talk = st.first("talks", "talkId", r.get("talkId"));
            if (talk == null) {
                return reply(0, "该帖子已删除", null);
            }
            if (!r.get("memId").equals(talk.get("memId"))) {
                return reply(0, "只能删除自己的帖子", null);
            }
            synchronized (st) {
                String talkId = r.get("talkId");
                st.table("talks").removeIf(t -> talkId.equals(t.get("talkId")) || talkId.equals(t.get("pId")));
                st.table("talkSupports").removeIf(t -> talkId.equals(t.get("talkId")));
            }
            return reply(1, "删除成功", null);
        });

        // type 1 likes, type 2 takes the like back; a member likes a talk once.
        s.route("app/talkApi/doSupport", r -> {
            String memId = r.get("memId");
            String talkId = r.get("talkId");
            if (memId.isEmpty()) {
                return reply(0, "请先登录", null);
            }
            if (st.first("talks", "talkId", talkId) == null) {
                return reply(0, "该帖子已删除", null);
            }
            synchronized (st) {
                Map<String, Object> like = liked(st, talkId, memId);
                if (r.getInt("type", 0) == 1) {
                    if (like != null) {
                        return reply(0, "已经点过赞了", null);
                    }
                    st.insert("talkSupports", "talkId", talkId, "memId", memId);
                    return reply(1, "点赞成功", null);
                }
                if (like == null) {
                    return reply(0, "还没有点赞", null);
                }
                st.table("talkSupports").remove(like);
                return reply(1, "已取消点赞", null);
            }
        });

        s.route("app/talkApi/reportTalk", r -> {
            if (r.get("memId").isEmpty()) {
                return reply(0, "请先登录", null);
            }
            if (st.first("talks", "talkId", r.get("talkId")) == null) {
                return reply(0, "该帖子已删除", null);
            }
            if (r.get("detail").isEmpty()) {
                return reply(0, "请填写举报原因", null);
            }
            st.insert("talkReports", "talkId", r.get("talkId"), "memId", r.get("memId"), "detail", r.get("detail"),
                    "createdTime", State.now());
            return reply(1, "举报成功，我们会尽快处理", null);
        });

        s.route("talkFiles/*", r -> {
            Map<String, Object> file = st.first("talkFiles", "name", r.segment(1));
            return file == null ? null : file.get("bytes");
        });
    }

    /** The rows of "talks" whose column has the value, newest first. */
    private static List<Map<String, Object>> talks(State st, String column, String value) {
        List<Map<String, Object>> rows = st.where("talks", column, value);
        rows.sort((a, b) -> Long.compare(Long.parseLong(String.valueOf(b.get("talkId"))),
                Long.parseLong(String.valueOf(a.get("talkId")))));
        return rows;
    }

    private static Map<String, Object> liked(State st, String talkId, String memId) {
        for (Map<String, Object> like : st.where("talkSupports", "talkId", talkId)) {
            if (memId.equals(like.get("memId"))) {
                return like;
            }
        }
        return null;
    }

    /** Page pageNum (from 1) of pageSize rows, as the lists read them, seen by the member viewer. */
    private static List<Map<String, Object>> page(StubServer s, Request r, List<Map<String, Object>> rows, String viewer) {
        State st = s.state;
        int size = r.getInt("pageSize", 15);
        int from = (r.getInt("pageNum", 1) - 1) * size;
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
            Map<String, Object> t = rows.get(i);
            String talkId = String.valueOf(t.get("talkId"));
            Map<String, Object> who = st.first("nicknames", "memId", t.get("memId"));
            StringBuilder urls = new StringBuilder();
            for (Object pic : (List<?>) t.get("pics")) {
                urls.append(urls.length() == 0 ? "" : ";").append(s.baseUrl()).append("talkFiles/").append(pic);
            }
            out.add(row("talkId", talkId, "memId", t.get("memId"),
                    "memName", who == null ? "车友" + t.get("memId") : who.get("nickName"),
                    "avatar", who == null ? "" : who.get("avatar"), "detail", t.get("detail"),
                    "picUrls", urls.toString(), "createdTime", t.get("createdTime"),
                    "replyNum", st.where("talks", "pId", talkId).size(),
                    "supportNum", st.where("talkSupports", "talkId", talkId).size(),
                    "isSupport", liked(st, talkId, viewer) != null ? 1 : 2));
        }
        return out;
    }
}
