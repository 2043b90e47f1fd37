/*
 * Adapts the activity's row maps to item_invoice_result views, each showing its parkName and
 * either a download button (flag "1") or an error label (any other flag). Download clicks go up
 * through the OnClickPDfListener given to setOnClickPdfListener, carrying that row's pdfUrl, and
 * the activity answers by downloading the file. The list is held by reference, so the caller's
 * changes appear after notifyDataSetChanged.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.utils.DialogTools;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class InvoiceResultAdapter extends BaseAdapter {
	
	private Context context;
	private List<Map<String, String>> list;
	private Dialog dialog;

	public InvoiceResultAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view reuses the holder stored in its tag, so findViewById runs only when a
		// row view is first inflated.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_invoice_result, null);
			holder.item_result_name = (TextView) convertView.findViewById(R.id.item_result_name);
			holder.item_result_down = (TextView) convertView.findViewById(R.id.item_result_down);
			holder.item_result_error= (TextView) convertView.findViewById(R.id.item_result_error);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		holder.item_result_name.setText(list.get(position).get("parkName"));
		// Only "1" counts as success; every other flag value hides the download button and shows
		// the error label.
		holder.item_result_down.setVisibility(list.get(position).get("flag").equals("1")?View.VISIBLE:View.GONE);
		holder.item_result_error.setVisibility(list.get(position).get("flag").equals("1")?View.GONE:View.VISIBLE);


		// The listener is replaced on every bind so a recycled view reports the position it now
		// shows; with no listener set, clicks do nothing.
		holder.item_result_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener!=null){
					listener.onDownPdfClick(list.get(position).get("pdfUrl"));
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView item_result_name;//停车场
		TextView item_result_down;//下载
		TextView item_result_error;//错误
	}

	private void downFile(String fileUrl) {
		dialog = DialogTools.createLoaDialog(context);
		dialog.show();
		try {
			URL url = new URL(fileUrl);
			String root = Environment.getExternalStorageDirectory() + "/Download/";
			String s1 = fileUrl.split("/")[fileUrl.split("/").length - 1];
			String fileName = s1.split(".pdf")[0] + ".pdf";
			File file = new File(root + fileName);
			//使用线程池
			final ExecutorService pool = Executors.newSingleThreadExecutor();
			Future<File> file1 = null;
			Downloader downloader = new Downloader();
			downloader.setUrlAndFile(url, file);
			file1 = pool.submit(downloader);
			file = file1.get();
			Uri uri = Uri.fromFile(file);
			try {
				dialog.dismiss();
			} catch (ActivityNotFoundException  e) {
				Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This field is public and is also set through setOnClickPdfListener; while it is null, row
	 * download clicks are ignored.
	 */
	public OnClickPDfListener listener;

	public interface OnClickPDfListener{ //点击下载PDF监听
		void onDownPdfClick(String pdfUrl);
	}
	public void setOnClickPdfListener(OnClickPDfListener l){
		this.listener=l;
	}
}
