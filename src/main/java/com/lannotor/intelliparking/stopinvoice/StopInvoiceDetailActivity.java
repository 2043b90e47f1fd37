/*
 * Shows one invoice's details, fetched using the "Id" extra, and lets the user open the orders it
 * includes or download and view its PDF. onCreate shows a loading dialog and calls
 * getInvoiceDetail; on success its callback stores the returned data object and setText stores
 * pdfUrl. The order-list tap and downFile both depend on those fields, so they only work once the
 * details have loaded. downFile saves the PDF to the external Download folder on a background
 * thread and opens it with LookPDFActivity on the main thread.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.stopinvoice.activity.LookPDFActivity;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StopInvoiceDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView search_image_tv, invoice_mail_tv, invoice_head_type_tv, invoice_detail_download,
            invoice_head_tv, invoice_number_tv, invoice_content_tv, invoice_money_tv,
            invoice_appeal_time_tv, invoice_detail_text;
    /**
     * One field serves both the initial loading dialog and each download's dialog; downFile
     * overwrites it, so later dismiss calls act on the newest dialog.
     */
    private Dialog dialog;
    private LinearLayout invoice_number_ll, invoice_detail_ll;
    /**
     * The "data" object from the last response with flag 1; it stays null until such a response
     * arrives.
     */
    private JSONObject object;
    /**
     * PDF address from the detail response; setText reads it first, so it is still set if a later
     * key is missing.
     */
    private String pdfUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_invoice_detail);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("发票详情");
        initView();
        // The loading dialog stays up until the detail request gets a response or fails.
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        getInvoiceDetail();
    }

    private void initView() {
        search_image_tv = (TextView) findViewById(R.id.search_image_tv);
        invoice_mail_tv = (TextView) findViewById(R.id.invoice_mail_tv);
        invoice_head_type_tv = (TextView) findViewById(R.id.invoice_head_type_tv);
        invoice_head_tv = (TextView) findViewById(R.id.invoice_head_tv);
        invoice_number_tv = (TextView) findViewById(R.id.invoice_number_tv);
        invoice_number_ll = (LinearLayout) findViewById(R.id.invoice_number_ll);
        invoice_content_tv = (TextView) findViewById(R.id.invoice_content_tv);
        invoice_money_tv = (TextView) findViewById(R.id.invoice_money_tv);
        invoice_appeal_time_tv = (TextView) findViewById(R.id.invoice_appeal_time_tv);
        invoice_detail_text = (TextView) findViewById(R.id.invoice_detail_text);
        invoice_detail_ll = (LinearLayout) findViewById(R.id.invoice_detail_ll);
        invoice_detail_ll.setOnClickListener(this);
        invoice_detail_download = (TextView) findViewById(R.id.invoice_detail_download);
        invoice_detail_download.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.invoice_detail_ll:
                /**跳转到发票包含的订单信息*/
                // object is set only after the detail request returns flag 1; before that, or if
                // it never does, the tap does nothing.
                if (object == null) {
                    break;
                }
                Intent intent = new Intent(StopInvoiceDetailActivity.this, InvoiceOrderInfoActivity.class);
                try {
                    // If either key is missing, the exception is printed and the activity still
                    // starts with whatever extras were set.
                    intent.putExtra("outOrderId", object.getString("outOrderId"));
                    intent.putExtra("timeTable", object.getString("timeTable"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                break;
            case R.id.invoice_detail_download:
                /**下载发票*/
                downFile();
                break;
        }
    }

    /**
     * 获取发票详情
     */
    private void getInvoiceDetail() {
        HashMap<String, String> params = new HashMap<>();
        // The request sends the "Id" intent extra under the key "id".
        params.put("id", getIntent().getStringExtra("Id"));
        RequestBody body = RetrofitUtils.getRequestBody(params);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        GetInvoiceDetailInterface invoiceDetailInterface = retrofit.create(GetInvoiceDetailInterface.class);
        Call<ResponseBody> call = invoiceDetailInterface.getInvoiceDetail(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The loading dialog is dismissed before anything else, so it closes whatever the
                // response contains.
                dialog.dismiss();
                if (response.body() != null){
                    try {
                        String copuUseResult = response.body().string();
                        Log.e("initData", copuUseResult + "");
                        JSONObject jsonObject = new JSONObject(copuUseResult);
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1){
                            // Only flag 1 stores the data object; any other flag leaves object
                            // null, so tapping the order list does nothing.
                            object = jsonObject.getJSONObject("data");
                            setText(object);
                        }else {
                            Toast.makeText(StopInvoiceDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(StopInvoiceDetailActivity.this, getString(R.string.network_notify), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the detail views from the data object. A missing key throws JSONException, which skips
     * the fields after it but keeps the values already set.
     */
    private void setText(JSONObject object) {
        try {
            pdfUrl = object.getString("pdfUrl");
            search_image_tv.setText(object.getString("billingTime"));
            invoice_mail_tv.setText(object.getString("email"));
            int titleType = object.getInt("titleType");
            // titleType 1 is a personal title, which hides the tax-number row; any other value
            // shows the enterprise label and leaves the row visible.
            if (titleType == 1){
                invoice_head_type_tv.setText("个人");
                invoice_number_ll.setVisibility(View.GONE);
            }else {
                invoice_head_type_tv.setText("企业");
            }
            invoice_head_tv.setText(object.getString("title"));
            invoice_number_tv.setText(object.getString("taxCode"));
            invoice_content_tv.setText("停车服务");
            invoice_money_tv.setText("¥" + object.getString("fee"));
            invoice_appeal_time_tv.setText(object.getString("billingTime"));
            // Example: an orderNum of 3 is shown as 本发票包含3个订单.
            invoice_detail_text.setText("本发票包含" + object.getString("orderNum") + "个订单");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 下载文件
     */
    private void downFile() {
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();

        try {
            URL invoicePdfUrl = new URL(pdfUrl);
            // The file is saved to the Download folder of external storage, under a name taken
            // from the URL.
            String decStr = Environment.getExternalStorageDirectory() + "/Download/";
            // Example: .../files/abc.pdf?x=1 splits on "/" to abc.pdf?x=1, and splitting that on
            // ".pdf" leaves abc, so the file is saved as abc.pdf. String.split treats its argument
            // as a regular expression.
            String[] sils = pdfUrl.split("/");
            String pdfname = sils[sils.length - 1];
            String[] ns = pdfname.split(".pdf");

            pdfname = ns[0] + ".pdf";
            File downFile = new File(decStr + pdfname);

            // A single-thread executor runs the Downloader, then a task that waits for it with
            // get() and hands the saved file to the main thread.
            ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
            Downloader downloader = new Downloader();
            downloader.setUrlAndFile(invoicePdfUrl, downFile);
            // submit returns a Future that the second task blocks on; since the executor has one
            // thread, that task starts only after the download task has finished.
            final Future<File> submit = singleThreadExecutor.submit(downloader);
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File file = submit.get();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Opens the File returned by the Downloader through
                                // LookPDFActivity.start, then closes the loading dialog.
                                Uri uri = Uri.fromFile(file);
                                LookPDFActivity.start(StopInvoiceDetailActivity.this, uri);
                                try {
                                    dialog.dismiss();
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(StopInvoiceDetailActivity.this, "打开失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(StopInvoiceDetailActivity.this, "打开失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
            // shutdown accepts no new tasks but lets both queued tasks run, so the thread ends
            // once the PDF has been handed off.
            singleThreadExecutor.shutdown();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
        }

    }

}
