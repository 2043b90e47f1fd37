/*
 * Search screen for places. Typed text drives suggestion autocomplete, the search button and item
 * clicks feed the POI search, and a geocoder resolves addresses. A speech recognizer and its
 * dialog add voice input. Most fields are package-visible so that the listener classes, each
 * constructed with this activity, can read and update shared state such as the input box, result
 * lists and search flags. In initialize, the search objects are created and views bound before
 * bindListeners attaches to them. onDestroyExtra releases each search object and the recognizer.
 */
package com.lannotor.carstop.activity.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.navisdk.BNaviPoint;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.utils.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MapSouSuoActivity extends BaseActivity {
	static String TAG=MapSouSuoActivity.class.getSimpleName();
	private ImageButton backButton5;
	Button searchButton;
	List suggestions;
	AutoCompleteTextView keywordInput;
	ListView suggestionList;
	MapSearchAdapter helper;
	SuggestionSearch suggestionSearch;
	GeoCoder geoCoder;
	private OnGetGeoCoderResultListener geoListener;
	List results;
	Context context;
	BNaviPoint startPoint;
	BNaviPoint endPoint;
	LatLng userLocation;
	PoiSearch poiSearch = null;
	boolean searching=false;
	int pageIndex;
	int retryCount=0;
	SharedPreferences preferences;
	List recentResults;
	SpeechRecognizer speechRecognizer;
	RecognizerDialog recognizerDialog;
	/**
	 * LinkedHashMap keeps the recognised segments in arrival order. Putting a segment again under
	 * an existing sn replaces its text while keeping its position.
	 */
	HashMap resultMap = new LinkedHashMap();
	private String engineType = SpeechConstant.TYPE_CLOUD;
	
	private InitListener initListener = new SpeechInitListener(this);

	RecognizerListener recognizerListener = new SpeechRecognizerListener(this);
	
	RecognizerDialogListener dialogListener = new SpeechDialogListener(this);
	private ImageButton voiceButton;
	private ImageButton clearButton;
	int statusCode = 0;
	
	/**
	 * Each recognition callback adds its segment under its "sn" value and rebuilds the whole input
	 * text from all segments. If the JSON cannot be parsed, sn stays null and the text is stored
	 * under the null key.
	 */
	void handleResult(RecognizerResult results) {
		final String text = JsonParser.parseRecognizerResult((results.getResultString()));
		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		resultMap.put(sn, text);
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : (Set<String>)resultMap.keySet()) {
			resultBuffer.append((String) resultMap.get(key));
		}
		String temp=resultBuffer.toString();
		keywordInput.requestFocus();
		// The last character of the joined text is dropped. For example, the segments "park" and
		// "ing." become "parking". Empty text is set unchanged, which avoids substring(0, -1).
		keywordInput.setText(temp.isEmpty() ? temp : temp.substring(0,temp.length()-1));
	}
	
	private void bindViews() {
		backButton5 = (ImageButton) findViewById(R.id.backbutton_map_search);
		searchButton = (Button) findViewById(R.id.search_button_map_search);
		keywordInput = (AutoCompleteTextView) findViewById(R.id.keywordInput_map_serch);
		suggestionList = (ListView) findViewById(R.id.map_list_list);
		voiceButton = (ImageButton) findViewById(R.id.voice_map_search);
		clearButton = (ImageButton) findViewById(R.id.clear_map_serch);
		// Both the recognizer and its dialog report initialisation to the same initListener.
		speechRecognizer = SpeechRecognizer.createRecognizer(this, initListener);
		recognizerDialog = new RecognizerDialog(this, initListener);
	}
	
	/**
	 * Reads this.preferences, so it must run after initialize has stored them. Each preference key
	 * falls back to the literal default shown when it is absent.
	 */
	final void configureRecognizer() {
	    
		// 清空参数
        speechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置识别引擎
        speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
		// 设置返回结果格式
		speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
		// 设置语言
		speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		// 设置语言区域
		speechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
		// 设置语音前端点
		speechRecognizer.setParameter(SpeechConstant.VAD_BOS,preferences.getString("iat_vadbos_preference", "4000"));
		// 设置语音后端点
		speechRecognizer.setParameter(SpeechConstant.VAD_EOS,preferences.getString("iat_vadeos_preference", "1000"));
		// 设置标点符号
		speechRecognizer.setParameter(SpeechConstant.ASR_PTT,preferences.getString("iat_punc_preference", "1"));
		// 设置音频保存路径
		speechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH,Environment.getExternalStorageDirectory()+ "/iflytek/wavaudio.pcm");
		// 设置听写结果是否动态修正
		speechRecognizer.setParameter(SpeechConstant.ASR_DWA, preferences.getString("iat_dwa_preference", "0"));
	}

	private void bindListeners() {
		backButton5.setOnClickListener(new SearchBackListener(this));
		// With a threshold of 1, autocomplete suggestions appear after the first typed character.
		keywordInput.setThreshold(1);
		keywordInput.addTextChangedListener(new KeywordTextWatcher(this));
		keywordInput.setOnItemClickListener(new KeywordItemClickListener(this));
		searchButton.setOnClickListener(new SearchButtonListener(this));
		poiSearch.setOnGetPoiSearchResultListener(new SearchPoiResultListener(this));
		voiceButton.setOnClickListener(new VoiceButtonListener(this));
		clearButton.setOnClickListener(new ClearButtonListener(this));
		
	}
	

	@SuppressWarnings("unchecked")
	@Override
	protected void initialize(SharedPreferences preferences, android.support.v4.app.FragmentManager manager, Bundle savedInstanceState) {
		setContentView(R.layout.activity_list_mapsearch);
		// preferences is stored before any recognizer configuration can read it. poiSearch is
		// created before bindListeners attaches its result listener.
		context = this;
		this.preferences = preferences;
		recentResults=new ArrayList();
		userLocation= SmallparkApplication.getInstance().user_ll;
		poiSearch = PoiSearch.newInstance();
		suggestions=new ArrayList();
		suggestionSearch = SuggestionSearch.newInstance();
		bindViews();
		bindListeners();
		SuggestionResultListener listener=new SuggestionResultListener(this);
		suggestionSearch.setOnGetSuggestionResultListener(listener);
		geoCoder = GeoCoder.newInstance();
		geoListener = new GeoCodeResultListener(this);
		geoCoder.setOnGetGeoCodeResultListener(geoListener);
	}

	
	
	@Override
	protected void onDestroyExtra() {
		suggestionSearch.destroy();
		geoCoder.destroy();
		poiSearch.destroy();
		speechRecognizer.cancel();
		speechRecognizer.destroy();
		super.onDestroyExtra();
	}
    
}
