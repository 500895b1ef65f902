/*
 * Builds one tall image from several picture files and shows it. launch passes the paths as the
 * "filePaths" extra, and onCreate copies them and starts an AsyncTask. Off the main thread, the
 * task decodes each file, shrinks it with compressAndDecode and stacks it under the previous
 * result with joinBitmaps at screen width. A progress dialog is shown before the task runs and
 * dismissed when the bitmap reaches the ImageView.
 */
package com.renveto.ui.find.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;

import app.util.DialogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareLongImageActivity extends BaseActivity {

    /**
     * Cleared before being refilled in onCreate, so it holds only this launch's paths.
     */
    private  List<String> filePaths = new ArrayList<String>();

    private ImageView longImageView;

    // Stacks the two bitmaps vertically, both scaled to reqWidth.
    public static Bitmap joinBitmaps(int reqWidth, Bitmap newBitmap, Bitmap inputBitmap) {

        if (reqWidth <= 0) {
            return null;
        }

        int newRealHeight = newBitmap.getHeight();
        int inputRealHeight = inputBitmap.getHeight();

        int newRealWidth = newBitmap.getWidth();
        int inputRealWidth = inputBitmap.getWidth();

        // Each height keeps its bitmap's aspect ratio at the new width, multiplying before
        // dividing. For example, a 480x800 bitmap at reqWidth 1080 gives 800 * 1080 / 480 = 1800.
        int newHeight = newRealHeight * reqWidth / newRealWidth;
        int inputHeight = inputRealHeight * reqWidth / inputRealWidth;

        // The canvas is as tall as both scaled heights. newBitmap is drawn at the top, and
        // inputBitmap starts right below it at y = newHeight.
        Bitmap mBitmap = Bitmap.createBitmap(reqWidth, newHeight + inputHeight,
                Bitmap.Config.ARGB_8888);

        Bitmap newScaledBitmap = scaleBitmap(newBitmap, reqWidth, newHeight);
        Bitmap inputScaledBitmap = scaleBitmap(inputBitmap, reqWidth, inputHeight);

        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.drawBitmap(newScaledBitmap, 0, 0, null);

        mCanvas.drawBitmap(inputScaledBitmap, 0, newHeight, null);

        return mBitmap;
    }

    /**
     * Re-encodes a bitmap as JPEG and decodes it with a sample size chosen from its bounds, then
     * passes the result to compressToLimit.
     */
    public static Bitmap compressAndDecode(Bitmap src){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, out);

        // Size is counted in whole KB. Above 1024 KB, the data is re-encoded at quality 50 before
        // decoding.
        int length = out.toByteArray().length / 1024;
        if (length  > 1024) {
            out.reset();
            src.compress(Bitmap.CompressFormat.JPEG, 50, out);
        }

        InputStream sbs = new  ByteArrayInputStream(out.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(sbs, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        // Downsample so the image roughly fits 480x800
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Landscape images wider than 480 and portrait images taller than 800 get a truncated
        // ratio as sample size. For example, 1920x1080 gives 1920 / 480 = 4 and 1080x2400 gives
        // 2400 / 800 = 3. Square images keep 1.
        if (newOpts.outWidth > newOpts.outHeight && newOpts.outWidth > ww) {
            be = (int) (newOpts.outWidth / ww);
        }else if (newOpts.outWidth < newOpts.outHeight && newOpts.outHeight > hh) {
            be = (int) (newOpts.outHeight / hh);
        }

        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        // The first stream was used up by the bounds decode, so a new one is opened over the same
        // bytes.
        sbs = new ByteArrayInputStream(out.toByteArray());
        return compressToLimit(BitmapFactory.decodeStream(sbs, null, newOpts));
    }

    // Lowers the JPEG quality until the data is at most 100 KB.
    public static Bitmap compressToLimit(Bitmap src){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // option starts at 100 and drops by 10 after each pass, so the loop passes use quality
        // 100, 90, 80 and so on until the size is at most 100 KB.
        int option = 100;
        src.compress(Bitmap.CompressFormat.JPEG, 100, out);
        int length = out.toByteArray().length / 1024;
        while (length > 100){
            out.reset();
            src.compress(Bitmap.CompressFormat.JPEG, option,out);
            option -= 10;
            length = out.toByteArray().length / 1024;
        }

        // Decoding the final JPEG bytes yields a bitmap that carries that quality's compression
        // loss.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, null);
    }


    /**
     * Scales with a matrix built from the width and height ratios; filtering is on so the
     * resampled image is smoother.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }


    /**
     * The extra key must match the one read in onCreate.
     */
    public static void launch(Context context, ArrayList<String> files){
        Intent intent = new Intent(context, ShareLongImageActivity.class);
        intent.putExtra("filePaths", files);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_long_image);

        filePaths.clear();
        // getStringArrayListExtra returns null when the extra is absent, so this activity must be
        // started with the list set, as launch does.
        filePaths.addAll(getIntent().getStringArrayListExtra("filePaths"));
        initView();
        mergeLongImage();
    }

    private void mergeLongImage(){
        // Read on the main thread before the task starts, and captured as the target width for
        // every join.
        int width = getResources().getDisplayMetrics().widthPixels;
        new AsyncTask<List<String>, Void, Bitmap>(){

            @Override
            protected Bitmap doInBackground(List<String>... params) {
                List<String> list = params[0];
                Bitmap bitmap = null;
                // The first decodable path is decoded on its own, and each later one is joined
                // below the running result. Paths that do not decode are skipped. An empty list
                // leaves bitmap null, and null is what the view receives.
                for (int i = 0; i < list.size(); i++) {
                    Bitmap decoded = BitmapFactory.decodeFile(list.get(i));
                    if (decoded == null) {
                        continue;
                    }
                    if (bitmap == null) {
                        bitmap = compressAndDecode(decoded);
                    } else {
                        // The running result is passed first, so earlier files stay above later
                        // ones.
                        bitmap = joinBitmaps(width, bitmap,
                                compressAndDecode(decoded));
                    }
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Runs on the main thread; a null bitmap leaves the image view empty.
                DialogUtil.dismissProgress();
                longImageView.setImageBitmap(bitmap);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                DialogUtil.showProgress(context, "处理中...");
            }
        }.execute(filePaths);
    }

    private void initView(){
        setTitleWithAction("返回", "拼接长图");
        longImageView = (ImageView) findViewById(R.id.iv_long);
    }

}
