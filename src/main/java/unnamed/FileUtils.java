/*
 * Holds the file helpers of the splash cache: making folders, listing plain file names, hashing a
 * URI into a file name, writing bytes and deleting single files or whole trees. The md5Base64 name
 * links them. The downloader saves each image under the hash of its URI, and the presenter
 * compares listed names with the same hashes to find stale files.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class FileUtils {
    /**
     * 创建新目录
     *
     * @param path
     */
    public static String createDir(String path) throws IOException {
        // mkdirs also returns false for a folder that already exists; createNewFile is then tried,
        // and either way the absolute path is returned.
        File folder = new File(path);
        if (!folder.mkdirs()) {
            folder.createNewFile();
        }
        return folder.getAbsolutePath();
    }

    /**
     * 获取传入文件夹内的所有文件
     *
     * @param path 文件夹路径
     * @return 文件名列表
     */
    public static Vector<String> listFileNames(String path) {
        Vector<String> names = new Vector<>();
        File folder = new File(path);
        // listFiles returns null for a missing folder, a plain file or an unreadable folder; each
        // gives an empty list.
        File[] files = folder.listFiles();
        if (files == null) {//保险处理
            return names;
        }
        for (int i = 0; i < files.length; i++) {//将文件夹内的文件名转存到List中
            // Subfolders are skipped, so only plain file names are returned.
            if (!files[i].isDirectory()) {
                String name = files[i].getName();
                L.d("Splash-FileUtils", "file name ： " + name);
                names.add(name);
            }
        }
        return names;
    }

    @NonNull
    public static String md5Base64(String uriPath){
        // The same URI always yields the same name, which is what lets cached files be matched to
        // ads.
        return MD5Util.md5AsBase64For16(uriPath);
    }


    /**
     * 删除单个文件
     * @param filePath 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                L.i("Splash-FileUtils","Copy_Delete.deleteSingleFile: delete file : " + filePath + " success！");
                return true;
            } else {
                L.i("Splash-FileUtils","Copy_Delete.deleteSingleFile: delete file : " + filePath + " failure！");
                return false;
            }
        } else {
            L.i("Splash-FileUtils","Copy_Delete.deleteSingleFile: delete file : " + filePath + " failure！");
            return false;
        }
    }

    /** Writes bytes to a path, making its folder first. */
    public static boolean writeBytes(byte[] bytes, String path) {
        File file = new File(path);
        // An existing folder is fine here, since mkdirs just returns false; an IOException while
        // opening or writing returns false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /** Deletes a folder with all it holds. */
    public static void deleteRecursively(File file) {
        // Children are removed first because a folder can only be deleted once it is empty;
        // listFiles is null for a plain file, which is then just deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
