/*
 * Two groups of static helpers. One saves a Bitmap as a PNG into LoginUserStore.imageDir and asks
 * the media scanner to index it, with the WRITE_EXTERNAL_STORAGE request going through
 * PermissionsUtil. The other keeps one downloaded patch file, patch_dex.jar, and stores its
 * version numbers through LoginUserStore. getPatchDexFile resolves the patch location that
 * savePatchDex, deleteOldPatchDex and patchDexExists all use, and getPatchDexPath makes the same
 * choice as a string.
 */
package com.EldaLio.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.EldaLio.common.LApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class PatchUtil {
    /**
     * Nothing in this class sets this to true, so both patch helpers resolve to the app cache
     * directory.
     */
    private static boolean useExternalStorage = false;
    /**
     * Keys under which savePatchDex records the patch version and the SDK version that stored it.
     */
    public static final String DEX_VERSION_KEY = "PATCH_DEX_VERSION";
    public static final String SDK_VERSION_KEY = "PATCH_SDK_VERSION";

    public static void requestStoragePermission(Activity activity) {
        if (activity != null) {
            // The tip text is what PermissionsUtil shows if the user declines;
            // StoragePermissionCallback receives the final result.
            PermissionsUtil.requestPermissionWithCallback(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "拒绝权限，您将不能保存注册截图，无法看到注册的账号密码", new StoragePermissionCallback(activity));
        }
    }

    /**
     * 保存图片到 LoginUserStore.imageDir ，然后扫描刷新到相册显示
     */
    public static void saveScreenshot(Activity activity, Bitmap bitmap) {
        if (activity == null || bitmap == null) {
            return;
        }
        // Creates the whole directory chain first; imageDir is joined directly to the file name,
        // so it has to end with a path separator.
        File parentFile = new File(LoginUserStore.imageDir);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // The file is named by the current time in milliseconds, so two saves within the same
        // millisecond target the same file.
        String filename = LoginUserStore.imageDir + System.currentTimeMillis() + ".png";
        File file = new File(filename);
        try {
            // A failure here is only printed, and the FileOutputStream below still tries to create
            // the file.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        if (fos != null) {
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The scan broadcast and the toast run only if close succeeds; an IOException from close
        // skips both.
        try {
            if (fos != null) {
                fos.close();
            }
            // 通知相册发生变化
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index this one file so that
            // it shows up in the gallery.
            activity.sendBroadcast(intent);
            Toast.makeText(activity, "注册界面已截屏，图片保存到手机相册里", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently on a null activity or bitmap; otherwise SaveScreenshotCallback receives the
     * permission result together with the bitmap and message.
     */
    public static void saveScreenshotWithPermission(Activity activity, Bitmap bitmap, String message) {
        if (activity == null || bitmap == null) {
            return;
        }
        PermissionsUtil.requestPermissionWithCallback(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "拒绝权限，您将不能保存注册截图，无法看到注册的账号密码",
                new SaveScreenshotCallback(activity, bitmap, message));
    }

    /**
     * Unlike saveScreenshot, this does not create imageDir, and it sends the scan broadcast and
     * toast even when flush or close failed. Only a failure to open the stream stops it. A null or
     * empty message falls back to a default toast text.
     */
    static void saveBitmapAndNotify(Activity activity, Bitmap bitmap, String message) {
        String filename = LoginUserStore.imageDir + System.currentTimeMillis() + ".png";
        File file = new File(filename);
        try {
            file.createNewFile();
        } catch (IOException e) {
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 通知相册发生变化
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        activity.sendBroadcast(intent);

        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "图片已保存到相册中", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same location as getPatchDexFile, returned as a string.
     */
    public static String getPatchDexPath(Context context) {
        StringBuilder sb = new StringBuilder();
        if (useExternalStorage) {
            sb.append(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "patch_dex.jar");
        } else {
            sb.append(context.getCacheDir().getAbsolutePath() + File.separator + "patch_dex.jar");
        }
        return sb.toString();
    }

    public static File getPatchDexFile(Context context) {
        File file;
        if (useExternalStorage) {
             file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "patch_dex.jar");
        } else {
            file = new File(context.getCacheDir().getAbsolutePath() + File.separator + "patch_dex.jar");
        }
        return file;
    }

    /**
     * Replaces patch_dex.jar with the response body, copying it in 4 KB reads until read returns
     * -1. It then stores newVersion under DEX_VERSION_KEY, and under SDK_VERSION_KEY the
     * okSdkVersion manifest metadata, or a fixed default when that is empty. Returns false on an
     * IOException while copying. It also returns false when closing a stream fails, and in that
     * case the version keys are already written.
     */
    public static boolean savePatchDex(Context context, ResponseBody body, int newVersion) {
        InputStream is = null;
        OutputStream os = null;

        try {
            // The old file is removed before the new one is opened, so a failed download leaves
            // either no patch file or a partial one.
            if (patchDexExists(context)) { /* 存在， 先删除 */
                deleteOldPatchDex(context);
            }

            /* 保存 服务端下载的最新补丁文件 */
            File newPatchDex = getPatchDexFile(context);
            byte[] buffer = new byte[4096];
            is = body.byteStream(); // 获取主体字节流
            os = new FileOutputStream(newPatchDex);
            int readLen;
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }
            os.flush();

            // 保存最新版本号
            LoginUserStore.putInt(context, DEX_VERSION_KEY, newVersion);
            String metaData = CommonUtils.getMetaData(LApplication.getAppContext(), "okSdkVersion");
            if (!TextUtils.isEmpty(metaData)) {
                LoginUserStore.putString(context, SDK_VERSION_KEY, metaData);
            } else {
                LoginUserStore.putString(context, SDK_VERSION_KEY, "5.7");
            }

            LLogger.info("=====  已经保存 补丁文件 patch_dex.jar 文件到本地 ！  =====");

        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing when no patch file exists; the delete result is not checked and any exception
     * is swallowed.
     */
    public static void deleteOldPatchDex(Context context) {
        if (!patchDexExists(context)) {
            return;
        }
        try {
            File file = getPatchDexFile(context);
            if (file != null) {
                file.delete();
                LLogger.info("删除了旧补丁文件");
            }
        } catch (Exception e) {
        }
    }

    public static boolean patchDexExists(Context context) {
        return getPatchDexFile(context).exists();
    }

}
