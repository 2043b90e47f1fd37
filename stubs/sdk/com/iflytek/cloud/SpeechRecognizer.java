package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech recognizer. Dictation needs a microphone and the vendor's
 * service, so what is "heard" is the text that the system property {@code lannotor.speech} gives;
 * without it nothing is heard and the listener gets error 10118. The text comes back as the SDK's
 * JSON segments {sn, ls, ws:[{cw:[{w}]}]}: the text, then, with punctuation on (asr_ptt, "1"
 * unless set to "0"), a last segment holding the full stop. Answers come on the main thread.
 */
public class SpeechRecognizer {
    public static final String SETTING = "lannotor.speech";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return new SpeechRecognizer();
    }

    /** Sets one parameter; {@link SpeechConstant#PARAMS} with null clears them all. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listening || listener == null) {
                    return;
                }
                listening = false;
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                String[] segments = segments(params.get(SpeechConstant.ASR_PTT));
                if (segments == null) {
                    listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
                    return;
                }
                for (int i = 0; i < segments.length; i++) {
                    listener.onResult(new RecognizerResult(segments[i]), i == segments.length - 1);
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void cancel() {
        listening = false;
    }

    public void destroy() {
        listening = false;
    }

    /** The JSON segments of what was heard, or null when nothing was. */
    public static String[] segments(String punctuation) {
        String text = System.getProperty(SETTING);
        if (text == null || text.isEmpty()) {
            return null;
        }
        if ("0".equals(punctuation)) {
            return new String[]{segment(1, text, true)};
        }
        return new String[]{segment(1, text, false), segment(2, "。", true)};
    }

    private static String segment(int sn, String word, boolean last) {
        try {
            JSONObject w = new JSONObject().put("w", word).put("sc", 0);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(w));
            return new JSONObject().put("sn", sn).put("ls", last).put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
