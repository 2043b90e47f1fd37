/*
 * Starts with one URI or many and lays out every document in a single list: for each URI a name
 * label, then one image per page, all rendered up front in onCreate. Files that cannot be opened
 * keep their label with a failure note.
 */
package com.lannotor.intelliparking.stopinvoice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows downloaded invoice PDFs: for each file its name and its pages, drawn by PdfRenderer.
 */
public class LookPDFActivity extends BaseActivity {
    private static final String URIS = "uris";

    public static void start(Context context, Uri uri) {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(uri);
        start(context, uris);
    }

    public static void start(Context context, ArrayList<Uri> uris) {
        Intent intent = new Intent(context, LookPDFActivity.class);
        // putParcelableArrayListExtra needs an ArrayList; the copy keeps later changes to the
        // caller's list out of the intent.
        intent.putParcelableArrayListExtra(URIS, new ArrayList<>(uris));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_pdf);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("查看发票");
        LinearLayout pages = (LinearLayout) findViewById(R.id.pdf_pages);
        ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra(URIS);
        if (uris == null) {
            return;
        }
        for (Uri uri : uris) {
            // uri.getPath() is used directly as a file path, so the URI must name a local file.
            File file = new File(uri.getPath());
            TextView name = new TextView(this);
            name.setText(file.getName());
            pages.addView(name);
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    // The bitmap matches the page size in points, e.g. an A4 page of 595 by 842
                    // gives 595x842 pixels, about 2 MB at 4 bytes each.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    // A new ARGB_8888 bitmap is transparent and render only draws the page
                    // content, so white is filled first.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // PdfRenderer allows only one open page at a time, so each page is closed
                    // before the next openPage.
                    page.close();
                    ImageView image = new ImageView(this);
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            } catch (IOException e) {
                // Only IOException is caught here; the label added earlier stays in place and gets
                // the failure suffix.
                name.setText(file.getName() + " 打开失败");
            }
        }
    }
}
