// Stand-in for versionchecklib v2's DownloadBuilder (com.allenliu.versionchecklib.v2.builder), which no
// registry serves: one update mission. executeMission() shows the app's custom version dialog; its
// commit view (id versionchecklib_version_dialog_commit) downloads the package from the UIData's URL
// into <external files>/AllenVersionPath/<package>.apk with a progress dialog (always afresh), then
// hands the file to the package installer (ACTION_VIEW). With a ForceUpdateListener the update is mandatory: declining the dialog,
// cancelling the download or giving up after a failure calls onShouldForceUpdate().
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadBuilder {

    private final UIData uiData;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ForceUpdateListener forceUpdateListener;
    private CustomVersionDialogListener customVersionDialogListener;
    private volatile boolean cancelled;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /**
     * The argument is ignored in this stub, so every download starts afresh; in the library, true
     * makes it fetch the package again instead of reusing one already downloaded.
     */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener customVersionDialogListener) {
        this.customVersionDialogListener = customVersionDialogListener;
        return this;
    }

    public void executeMission(Context context) {
        // This stub has no default dialog, so a custom dialog listener must be set before this
        // call; the library falls back to its own version dialog when none is set.
        Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        View commit = findView(context, dialog, "versionchecklib_version_dialog_commit");
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dialog.dismiss();
                download(context);
            });
        }
        dialog.setOnCancelListener(d -> declined());
        dialog.show();
    }

    private static View findView(Context context, Dialog dialog, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void declined() {
        if (forceUpdateListener != null) {
            forceUpdateListener.onShouldForceUpdate();
        }
    }

    private File apkFile(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "AllenVersionPath");
        dir.mkdirs();
        return new File(dir, context.getPackageName() + ".apk");
    }

    private void download(Context context) {
        File apk = apkFile(context);
        cancelled = false;
        ProgressDialog progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage("正在下载新版本");
        progress.setMax(100);
        progress.setCancelable(true);
        progress.setOnCancelListener(d -> {
            cancelled = true;
            declined();
        });
        progress.show();
        new Thread(() -> {
            File part = new File(apk.getPath() + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uiData.getDownloadUrl()).openConnection();
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            int percent = (int) (done * 100 / total);
                            mainHandler.post(() -> progress.setProgress(percent));
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                if (cancelled) {
                    part.delete();
                    return;
                }
                if (!part.renameTo(apk)) {
                    throw new IOException("cannot move " + part + " to " + apk);
                }
                mainHandler.post(() -> {
                    progress.dismiss();
                    install(context, apk);
                });
            } catch (IOException e) {
                part.delete();
                mainHandler.post(() -> {
                    progress.dismiss();
                    if (!cancelled) {
                        failed(context);
                    }
                });
            }
        }).start();
    }

    private void failed(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("下载失败，是否重试？")
                .setPositiveButton("重试", (d, which) -> download(context))
                .setNegativeButton("取消", (d, which) -> declined())
                .setOnCancelListener(d -> declined())
                .show();
    }

    /** Hands the package to the system installer (a file URI: the host declares no FileProvider for it). */
    private void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
