package com.vellalor.knight.tools;

import android.graphics.Bitmap;
import android.os.Environment;

import com.vellalor.knight.BuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Goods photos, kept as PNG files in a folder on external storage named after BuildConfig.SP_NAME.
 */
public class PhotoUtils {

    private static File getDir(int type) {
        if (type == 0) {
            return new File(Environment.getExternalStorageDirectory(), BuildConfig.SP_NAME);
        }
        return null;
    }

    /**
     * Saves the bitmap as PNG under the file name; the absolute path, or null when it could not be
     * written.
     */
    public static String savePhoto(Bitmap bitmap, String fileName) {
        File dir = getDir(0);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the file from the folder of that type (0 = the photo folder).
     */
    public static boolean deleteFile(String fileName, int type) {
        File dir = getDir(type);
        if (dir == null) {
            return false;
        }
        File file = new File(dir, fileName);
        return file.exists() && file.delete();
    }
}
