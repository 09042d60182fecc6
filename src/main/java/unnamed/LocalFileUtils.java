/*
 * File-system helpers for recursive deletion, for writing a byte array to a path whose parent
 * directories are created on demand, and for choosing between external and internal storage
 * directories. saveFile relies on ensureFile to create the parents and an empty file before it
 * writes. Most storage-path helpers branch on isExternalStorageAvailable and fall back to the
 * app's internal directories; getExternalStoragePath returns null instead.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalFileUtils {

    /**
     * Returns true whenever the path existed, even if some deletions failed; returns false only
     * for a missing path.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        boolean hasDeleted = false;
        if (file.exists()) {
            hasDeleted = true;
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                List<File> fileList = new ArrayList<File>(); // 待删除的目录集合
                fileList.add(file);
                int index = 0;// 起始目录
                // Walks directories breadth-first: files are deleted as they are found and
                // subdirectories are appended, so every child comes after its parent in fileList.
                do {
                    File[] files = fileList.get(index).listFiles(); // 获取当前目录下所有的文件
                    index++;
                    for (int i = 0; i < files.length; i++) { //遍历该目录下的文件对象
                        if (files[i].isFile()) { // 判断是否是文件
                            files[i].delete(); // 删除文件
                        } else if (files[i].isDirectory()) { // 判断是否是文件夹
                            fileList.add(files[i]); // 如果是文件夹放到集合中
                        }
                    }
                    // After the last listed directory is scanned, directories are deleted from the
                    // end of the list backwards, children before parents. For root/a/b the list
                    // grows from [root] to [root, a, b], then b, a and root are deleted in that
                    // order and the list empties.
                    if (index == fileList.size()) { // 如果目录到最底层
                        while (fileList.size() > 0) {
                            index--;
                            fileList.get(index).delete(); // 删除目录
                            fileList.remove(index); // 删除记录，以便循环退出
                        }
                    }
                } while (fileList.size() > 0); // 如果目录的深层还有文件则继续循环
            }
        }
        return hasDeleted;
    }

    /**
     * 保存文件
     *
     * @param bytes    文件内容字节
     * @param filePath 文件路径
     */
    public static final boolean saveFile(byte[] bytes, String filePath) {
        boolean flag = false;
        BufferedOutputStream bos = null;
        File file = ensureFile(filePath);
        if (file != null && bytes != null) {
            try {
                // FileOutputStream without append truncates the file, so existing content is
                // overwritten.
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(bytes);
                bos.flush();
                // flag becomes true only after both write and flush succeed.
                flag = true;
                Log.d("LocalFileOprate", "saveFile：保存成功-" + filePath);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LocalFileOprate", "saveFile：保存失败-" + filePath);
            } finally {
                if (bos != null)
                    try {
                        bos.close();
                    } catch (IOException e) {
                    }
            }
        }
        return flag;
    }

    /**
     * 检查文件路径是否存在，没有则创建
     */
    public static final File ensureFile(String filePath) {
        // For "data/a/b.txt" the loop creates "data" and then "data/a"; the last segment is the
        // file itself and is skipped.
        String[] path = filePath.split("/");
        String tempPath = "";
        File ensureFile = null;
        for (int i = 0; i < path.length - 1; i++) {
            tempPath += (i == 0 ? "" : "/") + path[i];
            ensureFile = new File(tempPath);
            if (!ensureFile.exists()) {
                ensureFile.mkdir();
            }
        }
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // null means the file could not be created; saveFile then writes nothing and
                // returns false.
                file = null;
            }
        }
        return file;
    }

    public static final boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Also true for non-removable primary storage even when it is not reported as mounted.
        return (state.equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable());
    }

    public static final String getExternalStoragePath() {
        return isExternalStorageAvailable() ? Environment.getExternalStorageDirectory().getPath() : null;
    }

    public static final String getExternalFilesDirPath(Context context, String path) {
        // The internal fallback ignores path and returns the files directory itself.
        return isExternalStorageAvailable() ? context.getExternalFilesDir(path).getPath() : context.getFilesDir().getPath();
    }

    public static final String getCachePath(Context context) {
        return isExternalStorageAvailable() ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
    }

    @SuppressLint("NewApi")
    public static final long getAvailableSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The byte count is divided by 1024 twice with integer division, giving whole megabytes:
        // 4096-byte blocks × 262144 free blocks gives 1024.
        return (statFs.getBlockSizeLong() * statFs.getFreeBlocksLong()) / 1024 / 1024;
    }

    @SuppressLint("NewApi")
    public static final long getTotalSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return (statFs.getBlockSizeLong() * statFs.getBlockCountLong()) / 1024 / 1024;
    }
}
