package com.gartenix.quicka.activity.hwh;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.quicka.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.BaseDialogActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ReceiptDismissClickListener;
import unnamed.ReceiptFinishClickListener;
import unnamed.ReceiptSaveLongClickListener;
import unnamed.ToastUtil;

public class ReceiptActivity extends BaseDialogActivity {

    private ImageView imageView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        bindViews();
        loadReceipt();
        setListeners();
    }

    @Override
    public void back(View view)
    {
        showExitDialog();
    }
    private void bindViews()
    {
        imageView = (ImageView) findViewById(R.id.imageview_receipt);
        titleView = (TextView) findViewById(R.id.textview_title);
        titleView.setText("回执");
    }

    private void loadReceipt()
    {
        ToastUtil.showToast(this, "刷卡成功");
        String url = getIntent().getStringExtra("receiptUrl");
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(url, imageView);
    }

    private void setListeners()
    {
        imageView.setOnLongClickListener(new ReceiptSaveLongClickListener(this));
    }

    public static ImageView getReceiptImage(ReceiptActivity context) {
        return context.imageView;
    }

    public static String saveReceipt(ReceiptActivity context, Bitmap bitmap) {
        return context.saveReceiptBitmap(bitmap);
    }

    // 返回
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ReceiptActivity.this);
        builder.setTitle("返回");
        builder.setMessage("是否已截图或保存小票");
        builder.setPositiveButton("是", new ReceiptFinishClickListener(ReceiptActivity.this));
        builder.setNegativeButton("否", new ReceiptDismissClickListener(ReceiptActivity.this));
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        return false;
    }

    public static Bitmap captureView(View _view) {
        // The cache stays enabled on the view after this returns, and the returned bitmap is the
        // view's own cached image, not a separate copy.
        _view.setDrawingCacheEnabled(true); //启用绘图缓存

        //这句代码的含义: 创建_view的可视图象的位图
        return _view.getDrawingCache();
    }

    private String saveReceiptBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        String path = null;
        try{
            // The file goes in the root of external storage and is named by the current
            // millisecond count plus .jpg. The path is assigned first, so it is returned even when
            // compressing or writing later fails with an IOException.
            path = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg";
            baos = new ByteArrayOutputStream();
            // Quality 100 is the top of the 0–100 JPEG scale, and the whole image is encoded in
            // memory before any file is opened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bitmapByte = baos.toByteArray();
            if(bitmapByte != null)
            {
                FileOutputStream fos = new FileOutputStream(new File(path));
                try {
                    fos.write(bitmapByte);
                } finally {
                    fos.close();
                }
            }
        }catch (IOException e)
        {
            e.printStackTrace();
        }
        finally {
            // The in-memory stream is closed whatever the outcome; a failure to close is only
            // printed.
            if(baos != null)
            {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

}
