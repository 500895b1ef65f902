/*
 * Downloads a list of image URLs into local files, adds each file to the device gallery and hands
 * the files back through UploadCallback. uploadImages wraps the private uploadFiles with a
 * listener that drives a progress dialog and error alerts. uploadFiles starts one asynchronous GET
 * per URL on a shared client. All run state is static and shared: the uploading flag allows one
 * batch at a time, doneCount and totalCount track progress, and uploadedFiles collects finished
 * files until the last one arrives.
 */
package com.renveto;

import android.app.ProgressDialog;
import android.content.Context;

import app.util.DialogUtil;
import app.util.FileUtil;
import app.image.ImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import cz.msebera.android.httpclient.Header;

public class ImageUploader {
    public interface UploadCallback {
        void onUploaded(ArrayList<File> uploadedFiles);
    }

    /**
     * One client serves every batch; the static block below lets it run up to nine requests at
     * once.
     */
    private static com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

    private static int totalCount, doneCount;

    private static ProgressDialog progressDialog;

    static {
        client.setMaxConnections(9);
    }


    /**
     * This same list is passed to onSuccess, so the next batch's clear empties the list a caller
     * received earlier.
     */
    private static ArrayList<File> uploadedFiles = new ArrayList<>();
    private static boolean uploading = false;

    public static void uploadImages(Context context, ArrayList<String> urls, UploadCallback callback) {
        uploadFiles(urls, new UploadListener() {
            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgress(context, "正在上传图片...");
            }

            @Override
            public void onProgress(int done, int total) {
                progressDialog.setMessage("正在上传图片 " + done + "/" + total);
            }

            @Override
            public void onError(String msg) {
                DialogUtil.dismissProgress();
                DialogUtil.showAlert(context, msg);
            }

            @Override
            public void onSuccess(ArrayList<File> files) {
                for (int i = 0; i < files.size(); i++) {
                    String path = files.get(i).getAbsolutePath();
                    // The gallery entry is named after the part of the path after the last slash,
                    // e.g. a path ending in /50002.jpg gives 50002.jpg.
                    ImageHelper.insertImageToGallery(context, path, path.substring(path.lastIndexOf("/") + 1, path.length()));
                }
                DialogUtil.dismissProgress();
                callback.onUploaded(files);
            }
        });
    }

    private static void uploadFiles(ArrayList<String> urls, final UploadListener listener) {
        if (uploading) {
            listener.onError("有其他下载任务");
            return;
        }
        // With no image no download would ever finish, so the dialog would stay and the flag stay set.
        if (urls.isEmpty()) {
            listener.onError("没有可分享的图片");
            return;
        }
        uploading = true;
        doneCount = 0;
        totalCount = urls.size();
        uploadedFiles.clear();
        final ArrayList<File> files = new ArrayList<>();
        long timestamp = System.currentTimeMillis();
        for (int i = 0; i < urls.size(); i++) {
            // Names are the batch timestamp followed by the index, so with timestamp 5000 the
            // third file is 50002.jpg; one shared timestamp keeps a batch's names apart.
            File file = FileUtil.getFile("Download", timestamp + "" + i + ".jpg");
            files.add(file);
        }
        listener.onStart();
        for (int i = 0; i < urls.size(); i++) {
            client.get(urls.get(i), new com.loopj.android.http.FileAsyncHttpResponseHandler(files.get(i)) {
                @Override
                public void onSuccess(int i, Header[] headers, File file) {
                    uploadedFiles.add(file);
                    doneCount++;
                    listener.onProgress(doneCount, totalCount);
                    if (doneCount >= totalCount) {
                        // Downloads finish in any order, so files are sorted by path; with fewer
                        // than ten URLs the single-digit suffixes make this the URL order.
                        Collections.sort(uploadedFiles, (o1, o2) -> o1.getAbsolutePath().compareTo(o2.getAbsolutePath()));
                        listener.onSuccess(uploadedFiles);
                        uploading = false;
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                    // Removes the files that had already finished, then clears the flag so a new
                    // batch can start.
                    for (int k = 0; k < uploadedFiles.size(); k++) {
                        FileUtil.deleteFile(uploadedFiles.get(k));
                    }
                    listener.onError("下载失败，请稍后重试");
                    uploading = false;
                }
            });
        }
    }

    private interface UploadListener {
        void onStart();

        void onProgress(int finished, int total);

        void onError(String msg);

        void onSuccess(ArrayList<File> uploadedFiles);
    }
}
