/*
 * Downloads a zip archive from the bundle's URL into the bundle directory on a background thread,
 * then extracts its entries into that same directory. Each stage is reported to the Handler as a
 * Message.what code: 1 is progress with an integer percentage in obj, 2 is download finished, 3 is
 * extraction finished, 4 is cancelled and 5 is failure. The cancelled flag is set through
 * setCancelled and checked only inside the download loop, so extraction cannot be stopped once it
 * starts. The finally block releases all streams and the connection on every exit path.
 */
package com.norlatro.layout.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.norlatro.layout.bean.BundleInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BundleDownloadTask extends AsyncTask {


    private BundleInfo bundleInfo;

    private Handler handler;

    private boolean cancelled = false;

    public BundleDownloadTask(Context context, BundleInfo bundleInfo, Handler handler) {

        this.bundleInfo = bundleInfo;
        this.handler = handler;

    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        ZipInputStream zis = null;
        FileOutputStream fos2 = null;
        try {
            URL url = new URL(bundleInfo.getDownLoadUrl());
            urlConnection = (HttpURLConnection) url.openConnection();

            // 开启连接
            urlConnection.connect();
            // The content length from the response is the divisor for the percentage below.
            int fileLength = urlConnection.getContentLength();

            is = urlConnection.getInputStream();
            File file = new File(bundleInfo.getPath());
            if (!file.exists()) {
                file.mkdirs();
            }
            //最终存储的文件名
            String fullName = bundleInfo.getPath() + File.separator + "MixFixPackage.zip";
            // Any earlier archive with this fixed name is deleted, so the new download starts from
            // an empty file.
            File zipFile = new File(fullName);
            if (zipFile.exists()) {
                zipFile.delete();
            }
            zipFile.createNewFile();

            fos = new FileOutputStream(zipFile);
            //开启字节流
            int len = 0;
            int downPosition = 0;
            byte[] buf = new byte[1024];

            while (true) {
                len = is.read(buf);
                downPosition += len;
                // 1: 下载进度, 2: 下载完成
                Message progressMsg = handler.obtainMessage();
                // Percentage of bytes received so far; for example, 512 of 2048 bytes gives
                // (int)(0.25 * 100) = 25.
                progressMsg.obj = (int) (downPosition / (float) fileLength * 100);
                progressMsg.what = 1;
                handler.sendMessage(progressMsg);
                if (len > 0) {
                    fos.write(buf, 0, len);
                } else {
                    // A read that returns no bytes means end of stream, so completion is reported
                    // before the loop exits.
                    handler.sendEmptyMessage(2);
                    break;
                }
                //手动停止下载
                if (cancelled) {
                    break;
                }

            }
            // Both streams are closed here so the archive is complete on disk before it is
            // reopened for extraction.
            fos.close();
            is.close();

            //是否手动关闭
            if (cancelled) {
                handler.sendEmptyMessage(4);
                return null;
            }
            zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry = zis.getNextEntry();
            byte[] buffer = new byte[1024 * 1024];
            // The canonical base ends with a separator, so a sibling directory whose name only
            // begins with the bundle directory's name fails the prefix test.
            String targetDir = file.getCanonicalPath() + File.separator;
            while (zipEntry != null) {
                // 跳过会解压到目标目录之外的条目
                File target = new File(bundleInfo.getPath() + File.separator + zipEntry.getName());
                // An entry named ../x resolves one level above the bundle directory, so its
                // canonical path lacks the prefix and the entry is skipped.
                if (!target.getCanonicalPath().startsWith(targetDir)) {
                    zipEntry = zis.getNextEntry();
                    continue;
                }
                // if the entry is a file, extract it
                if (!zipEntry.isDirectory()) {
                    File newFile = new File(bundleInfo.getPath() + File.separator + zipEntry.getName());
                    newFile.createNewFile();
                    fos2 = new FileOutputStream(newFile);
                    while (true) {
                        // ZipInputStream.read stops at the end of the current entry, so this loop
                        // copies exactly one entry's data.
                        int len2 = zis.read(buffer);
                        if (len2 > 0) {
                            fos2.write(buffer, 0, len2);
                        } else {
                            break;
                        }
                    }
                    fos2.close();

                } else {
                    File dir = new File(bundleInfo.getPath() + File.separator + zipEntry.getName());
                    // mkdir creates only the last path element, so any parent directory must
                    // already exist, for example from an earlier directory entry.
                    dir.mkdir();
                }
                zipEntry = zis.getNextEntry();
            }
            zis.close();
            // 3: 解压完成, 5: 失败
            handler.sendEmptyMessage(3);

        } catch (NullPointerException e) {
            System.out.println("未找到相应的zip文件");
            // A null dereference anywhere in the steps above ends up here and is still reported as
            // failure code 5.
            handler.sendEmptyMessage(5);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(5);
        } finally {
            // 出错中断时关闭仍打开的流和连接
            close(fos2);
            close(zis);
            close(fos);
            close(is);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return null;
    }

    /**
     * Closes the stream only if it was opened, and prints an IOException instead of rethrowing it
     * so the remaining resources are still closed.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
