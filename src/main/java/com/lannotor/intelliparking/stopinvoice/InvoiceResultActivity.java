/*
 * Shows the result of an invoicing request, passed as JSON in the launching Intent's "string"
 * extra, and downloads the resulting PDFs for viewing. onCreate builds the views, then initData
 * turns the JSON into parkName rows for InvoiceResultAdapter and collects the non-empty success
 * PDF URLs into pdfs. A row's download click and the bulk download button both go through
 * downFile. downFile queues a Downloader and then a waiting task on the single-thread pool, so
 * files finish in request order. Each finished file's Uri is added to uris, and LookPDFActivity is
 * opened with that list; onDestroy shuts the pool down.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.stopinvoice.activity.LookPDFActivity;
import com.lannotor.intelliparking.utils.DialogTools;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceResultActivity extends BaseActivity implements View.OnClickListener {

    private ListView invoice_result;
    private TextView invoice_result_download, invoice_result_ok;
    private List<InvoiceResultInfo.Success> successList = new ArrayList<>();
    private List<InvoiceResultInfo.Error> errorList = new ArrayList<>();
    /**
     * Rows handed to the adapter, one map per entry with parkName, pdfUrl and flag, where flag is
     * "1" for successes (listed first) or "2" for errors.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    private InvoiceResultAdapter invoiceResultAdapter;
    private Dialog dialog;
    /**
     * Files downloaded so far, in completion order; nothing here clears it, so each viewer launch
     * gets every file downloaded since the activity was created.
     */
    private ArrayList<Uri> uris = new ArrayList<>();
    /**
     * Non-empty pdfUrl values of successList in JSON order; index i is the position passed by the
     * bulk download, which lets downFile tell when the last file is done.
     */
    private List<String> pdfs = new ArrayList<>();
    /** Runs the downloads one after another, in the order they were asked for. */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_result1);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("开票结果");

        initView();
        // initView must run first, because initData enables or disables the download button that
        // initView looks up.
        initData(getIntent().getStringExtra("string"));

    }

    private void initView() {

        invoice_result = (ListView) findViewById(R.id.invoice_result);
        invoice_result_download = (TextView) findViewById(R.id.invoice_result_download);
        invoice_result_ok = (TextView) findViewById(R.id.invoice_result_ok);
        invoice_result_download.setOnClickListener(this);
        invoice_result_ok.setOnClickListener(this);

    }

    private void initData(String s) {
        Log.i("LHT", "发票result " + s);
        dialog = DialogTools.createLoaDialog(this);
        try {
            JSONObject jsonObject = new JSONObject(s);
            jsonObject.optString("msg");
            // flag 1 enables the bulk download button; any other value disables it, and 0 also
            // sets the icon_invoice_un_bg background.
            int flag = jsonObject.optInt("flag");
            if (flag == 1) {
                invoice_result_download.setEnabled(true);
            } else {
                invoice_result_download.setEnabled(false);
                if (flag == 0) {
                    invoice_result_download.setBackgroundResource(R.drawable.icon_invoice_un_bg);
                }
            }
            // getJSONObject, getJSONArray and getString throw when data, successList, errorList or
            // an item's parkName or pdfUrl is missing; the catch only logs, so the list then gets
            // no adapter.
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            JSONArray jsonArray1 = jsonObject1.getJSONArray("successList");
            Log.i("LHT", "jsonArray1 " + jsonArray1.toString());
            if (jsonArray1.length() > 0 && jsonArray1 != null) {
                for (int i = 0; i < jsonArray1.length(); i++) {
                    InvoiceResultInfo.Success info = new InvoiceResultInfo.Success();
                    info.parkName = jsonArray1.getJSONObject(i).getString("parkName");
                    info.pdfUrl = jsonArray1.getJSONObject(i).getString("pdfUrl");
                    successList.add(info);
                    // Only non-empty URLs go to pdfs, so the bulk download skips a success without
                    // a file while its row still appears.
                    if (!TextUtils.isEmpty(jsonArray1.getJSONObject(i).getString("pdfUrl"))) {
                        pdfs.add(jsonArray1.getJSONObject(i).getString("pdfUrl"));
                    }
                }
            }

            JSONArray jsonArray2 = jsonObject1.getJSONArray("errorList");
            if (jsonArray2.length() > 0 && jsonArray2 != null) {
                for (int i = 0; i < jsonArray2.length(); i++) {
                    InvoiceResultInfo.Error info = new InvoiceResultInfo.Error();
                    info.parkName = jsonArray2.getJSONObject(i).getString("parkName");
                    info.pdfUrl = jsonArray2.getJSONObject(i).getString("pdfUrl");
                    errorList.add(info);
                }
            }

            for (int i = 0; i < successList.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("parkName", successList.get(i).getParkName());
                map.put("pdfUrl", successList.get(i).getPdfUrl());
                map.put("flag", "1");
                list.add(map);
            }
            for (int i = 0; i < errorList.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("parkName", errorList.get(i).getParkName());
                map.put("pdfUrl", errorList.get(i).getPdfUrl());
                map.put("flag", "2");
                list.add(map);
            }

            invoiceResultAdapter = new InvoiceResultAdapter(this, list);
            invoiceResultAdapter.setOnClickPdfListener(new InvoiceResultAdapter.OnClickPDfListener() {
                @Override
                public void onDownPdfClick(String pdfUrl) {
                    // -1 marks a single-row download, which opens the viewer as soon as that file
                    // arrives.
                    downFile(pdfUrl, -1);
                }
            });
            invoice_result.setAdapter(invoiceResultAdapter);
            invoiceResultAdapter.notifyDataSetChanged();
            dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_result_download:
                Log.i("LHT", "datas " + list.size());
                // Each URL is passed with its index so downFile can tell when index pdfs.size() -
                // 1 completes; with pdfs empty the button does nothing.
                for (int i = 0; i < pdfs.size(); i++) {

                    downFile(pdfs.get(i), i);
                }

                break;
            case R.id.invoice_result_ok:
                Intent intent = new Intent(InvoiceResultActivity.this, OpenInvoiceActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // shutdown still lets already queued downloads and their waiting tasks run; it only
        // refuses new submissions.
        pool.shutdown();
        super.onDestroy();
    }

    private void downFile(String fileUrl, final int position) {
        // An empty URL shows the invoicing-failed toast instead of downloading.
        if (!TextUtils.isEmpty(fileUrl)) {
            Log.i("LHT", "down " + fileUrl);
            // The field holds only the latest spinner, so any earlier one is dismissed before a
            // new one replaces it.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = DialogTools.createLoaDialog(InvoiceResultActivity.this);
            dialog.show();

            final Dialog loading = dialog;
            try {
                URL url = new URL(fileUrl);
                String root = Environment.getExternalStorageDirectory() + "/Download/";
                // The file name is the last path segment cut at the first match of the regex
                // ".pdf" (the dot matches any character) plus ".pdf"; for example, a URL ending in
                // /inv123.pdf?x=1 gives inv123.pdf in the external Download folder.
                String s1 = fileUrl.split("/")[fileUrl.split("/").length - 1];
                String fileName = s1.split(".pdf")[0] + ".pdf";
                File file = new File(root + fileName);
                //使用线程池
                Downloader downloader = new Downloader();
                downloader.setUrlAndFile(url, file);
                // With one pool thread, the waiting task queued next runs only after this
                // Downloader, and a bulk run queues download 0, wait 0, download 1, wait 1, and so
                // on, so uris fills in request order.
                final Future<File> file1 = pool.submit(downloader);
                // The pool's thread waits with get() until the Downloader finishes, then the File it
                // returns, not the one built above, is shown on the main thread (null if it failed).
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        File done = null;
                        try {
                            done = file1.get();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("LHT", "error " + e.toString());
                        }
                        final File shown = done;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This call's spinner. In a bulk download each call replaced the
                                // one before, so only the last file's closes a visible spinner.
                                loading.dismiss();
                                if (shown != null) {
                                    uris.add(Uri.fromFile(shown));
                                    // Position -1 (single row) or the last bulk index opens the
                                    // viewer; earlier bulk files only accumulate in uris.
                                    if (position == pdfs.size() - 1 || position == -1) {
                                        LookPDFActivity.start(InvoiceResultActivity.this, uris);
                                    }
                                } else if (!uris.isEmpty()) {
                                    LookPDFActivity.start(InvoiceResultActivity.this, uris);
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("LHT", "error " + e.toString());
                dialog.dismiss();
                if (!uris.isEmpty()) {
                    LookPDFActivity.start(InvoiceResultActivity.this, uris);
                }
            }
        } else {
            Toast.makeText(InvoiceResultActivity.this, "开票失败!", Toast.LENGTH_SHORT).show();
        }
    }


}
