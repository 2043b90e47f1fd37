/*
 * Posts a form request for one page of consumption records off the main thread, then on the main
 * thread merges the parsed records into the fragment's first record group and refreshes the list.
 * A pageCount argument of "0" replaces the group; any other value appends to it.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.lannotor.carstop.entity.ConsumeRecord;
import com.lannotor.carstop.http.HttpClient;
import com.lannotor.carstop.utils.DialogUtils;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 取一页消费记录 {flag, data:[ConsumeRecord]}：第 0 页替换列表，后面的页接在后面。
 */
public class ConsumeTask extends AsyncTask<String, Void, String> {
	private final SearchFragment fragment;
	private final Map args;

	public ConsumeTask(SearchFragment fragment, Map args) {
		this.fragment = fragment;
		this.args = args;
	}

	@Override
	protected String doInBackground(String... urls) {
		return HttpClient.postForm(urls[0], args);
	}

	@Override
	protected void onPostExecute(String s) {
		// The fragment may have been detached while the request ran, and then there is no activity
		// to update.
		if (fragment.getActivity() == null) {
			return;
		}
		// Both list spinners stop before any result check, so a failed load does not leave them
		// running.
		fragment.consumeList.stopRefresh();
		fragment.consumeList.stopLoadMore();
		if (s == null) {
			DialogUtils.showNetworkError(fragment.getActivity());
			return;
		}
		List group = (List) fragment.consumeGroups.get(0);
		if ("0".equals(args.get("pageCount"))) {
			group.clear();
		}
		try {
			JSONObject json = new JSONObject(s);
			if (json.optInt("flag") == 1) {
				group.addAll(Arrays.asList(new Gson().fromJson(json.getJSONArray("data").toString(), ConsumeRecord[].class)));
			}
		} catch (Exception e) {
			// A parse failure shows the error dialog but still falls through to refresh the
			// adapter.
			DialogUtils.showNetworkError(fragment.getActivity());
		}
		SearchFragment$ConsumerAdapter adapter = (SearchFragment$ConsumerAdapter) fragment.consumeAdapters.get(0);
		// The adapter is attached for a first page or when the list has none yet; later pages only
		// notify.
		if ("0".equals(args.get("pageCount")) || fragment.consumeList.getAdapter() == null) {
			fragment.consumeList.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}
}
