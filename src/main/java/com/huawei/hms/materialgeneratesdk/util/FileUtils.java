/*
 * Static file helpers for the texture download and upload flow: base64 conversion of files, image
 * type and size checks, path-name parsing, recursive deletion, zipping a file or folder, and
 * writing a downloaded archive to disk and unzipping it. Deletion works top-down: forceDelete and
 * deleteDirectory call cleanDirectory, which lists a folder through verifiedListFiles and calls
 * forceDelete on each child, so a tree is emptied before each folder is removed. The two download
 * writers copy a stream in 1024-byte chunks, compare the bytes read with the declared length,
 * unzip with ZipUtil.unZipNew and delete the archive. saveFile2Disk reports through listeners and
 * a DownloadEvent, while writeFile2Disk returns a status code.
 */
package com.huawei.hms.materialgeneratesdk.util;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureDownloadListener;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureDownloadResult;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.DownloadEvent;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureErrorsMessage;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants.TaskStatus;
import com.huawei.hms.materialgeneratesdk.db.TaskInfoDbUtils;
import com.huawei.hms.materialgeneratesdk.logging.LogHelper;
import com.huawei.hms.materialgeneratesdk.works.TaskFileInfo;
import com.huawei.hms.materialgeneratesdk.works.WorkHandler;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.secure.android.common.util.SecurityCommonException;
import com.huawei.secure.android.common.util.ZipUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtils {
    /**
     * Chunk size for copying a file's bytes into a zip entry.
     */
    private static final int BUFFER_LEN = 8192;

    private static final char EXTENSION_SEPARATOR = '.';

    private static final int NOT_FOUND = -1;

    private static final String TAG = "FileUtils";

    /**
     * Only '/' is treated as a path separator, so a backslash in a name counts as part of the
     * name.
     */
    private static final char UNIX_SEPARATOR = '/';

    /**
     * Decodes NO_WRAP base64 and writes the bytes to path, replacing any existing file. Returns
     * false, after logging, if the text is not valid base64 or the file cannot be opened or
     * written.
     */
    public static boolean base64ToFile(String base64, String path) {
        byte[] data;
        try {
            data = Base64.decode(base64, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            SmartLog.e("", e.getMessage());
            return false;
        }
        for (int i = 0; i < data.length; i++) {
            // 调整异常数据
            if (data[i] < 0) {
                data[i] += 256;
            }
        }

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path);
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (IOException e) {
            SmartLog.e("", e.getMessage());
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    SmartLog.e("", e.getMessage());
                }
            }
        }
    }

    /**
     * Case-insensitive: "a/B.JPG" yields "jpg" and passes. A name with no dot after its last '/',
     * or a null path, gives an empty extension and fails.
     */
    public static boolean checkExtension(String filePath) {
        String extension = FileUtils.getExtension(filePath).toLowerCase(Locale.ROOT);
        return extension.equals("jpeg") || extension.equals("jpg") || extension.equals("bmp")
            || extension.equals("png");
    }

    /**
     * Reads only the bounds through getImageResolution, so no pixels are decoded. Height and width
     * must each lie within their inclusive minimum and maximum constants.
     */
    public static boolean checkImageResolution(String filePath) {
        int[] resolution = getImageResolution(filePath);
        int width = resolution[1];
        int height = resolution[0];
        if (height < Modeling3dTextureInnerConstants.IMAGE_HEIGHT_MIN
            || height > Modeling3dTextureInnerConstants.IMAGE_HEIGHT_MAX) {
            return false;
        }
        if (width < Modeling3dTextureInnerConstants.IMAGE_WIDTH_MIN
            || width > Modeling3dTextureInnerConstants.IMAGE_WIDTH_MAX) {
            return false;
        }
        return true;
    }

    /**
     * Accepts exactly 1024 by 1024 pixels. Both 1024x768 and 2048x2048 fail.
     */
    public static boolean checkImageResolutionSingle(String filePath) {
        int[] resolution = getImageResolution(filePath);
        int width = resolution[1];
        int height = resolution[0];
        if (height != 1024 || width != 1024) {
            return false;
        }
        return true;
    }

    /**
     * Deletes every child and recurses into subfolders through forceDelete, but keeps the
     * directory itself. It stops at the first failure and rethrows it, so children listed after
     * that one stay in place. A missing path or a non-directory gets IllegalArgumentException from
     * verifiedListFiles.
     */
    public static void cleanDirectory(File directory) throws IOException {
        File[] files = verifiedListFiles(directory);
        for (File file : files) {
            try {
                forceDelete(file);
            } catch (IOException e) {
                SmartLog.e(TAG, "Delete file error");
                throw e;
            }
        }
    }

    /**
     * True when the path is a directory once this returns. An existing directory counts and an
     * existing plain file does not; otherwise mkdirs creates the folder and any missing parents.
     * Null gives false.
     */
    public static boolean createOrExistsDir(File file) {
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * True only for a plain file at the path. An existing directory gives false, and a new file
     * first needs its parent folders, made through createOrExistsDir. A path with no parent
     * component, such as "a.txt", makes getParentFile null and so returns false. An IOException
     * from createNewFile is logged and gives false.
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            SmartLog.e(TAG, e.getMessage(), true);
        }
        return false;
    }

    /**
     * An absent directory is a no-op. Otherwise the folder is emptied first, because File.delete
     * fails on a non-empty folder, and an IOException is thrown if the folder itself cannot then
     * be removed.
     */
    public static void deleteDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            return;
        }
        cleanDirectory(directory);
        boolean isDelete = directory.delete();
        if (!isDelete) {
            SmartLog.e(TAG, "Unable to delete directory");
            throw new IOException();
        }
    }

    /**
     * Best-effort delete that never throws IOException. A failure while emptying a folder is only
     * logged, and the final delete then fails while any child remains. Returns whether the file
     * itself was removed; null or a SecurityException gives false.
     */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        try {
            if (file.isDirectory()) {
                cleanDirectory(file);
            }
        } catch (IOException e) {
            LogHelper.logIoException(e, LogHelper.newMessageBuilder("e:"), TAG, true);
        }
        try {
            return file.delete();
        } catch (SecurityException ignored) {
            return false;
        }
    }

    /**
     * Reports a download failure. The user listener gets onError with errorCode and its mapped
     * message, and the internal listener gets downloadFileFail. The task's download info then
     * records the code as text and the end time, and is posted as a DownloadEvent. Either listener
     * may be null, but currentTaskInfo and its download info must not be.
     */
    public static void downloadErrorCallBack(Modeling3dTextureDownloadListener listener,
        WorkHandler.DownloadFileListener downloadFileListener, TaskFileInfo currentTaskInfo, int errorCode) {
        if (null != listener) {
            listener.onError(currentTaskInfo.getTaskId(), errorCode, Modeling3dTextureErrorsMessage.getMsg(errorCode));
        }
        if (null != downloadFileListener) {
            downloadFileListener.downloadFileFail(currentTaskInfo.getTaskId());
        }
        currentTaskInfo.getDownloadInfo().setResultDetail(String.valueOf(errorCode));
        currentTaskInfo.getDownloadInfo().setEndTime(System.currentTimeMillis());
        // 埋点自定义事件
        DownloadEvent.postEvent(currentTaskInfo.getDownloadInfo());
    }

    /**
     * Folders go through deleteDirectory, which recurses back here for each child. A plain file
     * that File.delete cannot remove raises IOException, and so does a path that does not exist.
     */
    public static void forceDelete(File file) throws IOException {
        if (file.isDirectory()) {
            SmartLog.i(TAG, "file is directory.");
            deleteDirectory(file);
        } else if (!file.delete()) {
            SmartLog.e(TAG, "Delete File Failed.");
            throw new IOException();
        }
    }

    /**
     * Returns the text after the last '.' in the last name segment. "a/b.tar.gz" gives "gz",
     * "dir.v2/file" gives "" because the dot comes before the last '/', and null gives "". Case is
     * kept.
     */
    public static String getExtension(String filename) {
        if (filename == null) {
            return "";
        } else {
            int index = indexOfExtension(filename);
            if (index == -1) {
                return "";
            } else {
                return filename.substring(index + 1);
            }
        }
    }

    /**
     * Null or an all-whitespace path gives null, which the two-argument zipFile turns into a false
     * result.
     */
    public static File getFileByPath(String filePath) {
        return isSpace(filePath) ? null : new File(filePath);
    }

    /**
     * Strips the folder part up to the last '/' and then the last extension. "x/y/photo.tar.gz"
     * gives "photo.tar", "x/y/" gives "", and ".hidden" gives "" because its only dot is at index
     * 0.
     */
    public static String getNameWithoutExtension(String filename) {
        String normalizeFileName = filename;
        if (normalizeFileName == null) {
            return "";
        } else {
            int index = indexOfLastSeparator(normalizeFileName);
            if (index > -1) {
                if (index == normalizeFileName.length() - 1) {
                    return "";
                }
                normalizeFileName = normalizeFileName.substring(index + 1);
            }
            index = normalizeFileName.lastIndexOf(EXTENSION_SEPARATOR);
            return index < 0 ? normalizeFileName : normalizeFileName.substring(0, index);
        }
    }

    /**
     * Reads the file into one array sized by available() and returns it as NO_WRAP base64. An open
     * or read error is logged and gives null.
     */
    public static String imageToBase64(String path) {
        InputStream inputStream = null;
        String encodeString = null;
        try {
            inputStream = new FileInputStream(path);
            byte[] bytes = new byte[inputStream.available()];
            if (inputStream.read(bytes) != -1) {
                encodeString = Base64.encodeToString(bytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            SmartLog.e("", e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    SmartLog.e("", e.getMessage());
                }
            }
        }
        return encodeString;
    }

    /**
     * Index of the last '.' only if no '/' follows it, else -1. "a/b.c" gives 3, "a.b/c" gives -1,
     * and a name with neither character gives -1.
     */
    public static int indexOfExtension(String filename) {
        if (filename == null) {
            return -1;
        } else {
            int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
            int lastSeparator = indexOfLastSeparator(filename);
            return lastSeparator > extensionPos ? -1 : extensionPos;
        }
    }

    public static int indexOfLastSeparator(String filename) {
        if (filename == null) {
            return -1;
        } else {
            return filename.lastIndexOf(UNIX_SEPARATOR);
        }
    }

    /**
     * True for null, or for a path holding "../", "./", "%00" or ".\.\" anywhere. Because "./" is
     * matched on its own, a name such as "v1./x" is also rejected.
     */
    public static boolean isIllegalPath(String path) {
        if (path == null || path.contains("../") || path.contains("./") || path.contains("%00")
            || path.contains(".\\.\\")) {
            return true;
        }
        return false;
    }

    /**
     * True for null, for "" and for text made only of characters that Character.isWhitespace
     * accepts.
     */
    public static boolean isSpace(String text) {
        if (text == null) {
            return true;
        }
        int length = text.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops the last extension and keeps any folder part: "d/a.tar.gz" gives "d/a.tar", and
     * "d.x/a" comes back unchanged.
     */
    public static String removeExtension(String filename) {
        if (filename == null) {
            return "";
        } else {
            int index = indexOfExtension(filename);
            return index == -1 ? filename : filename.substring(0, index);
        }
    }

    /**
     * Streams the archive into file, reporting progress after each chunk, then unzips it into the
     * file's folder and reports success; failures are reported with code 1227 through
     * downloadErrorCallBack. total is the expected byte count. On the success path, listener and
     * successListener must be non-null. A stop request deletes the partial file and returns
     * without any callback.
     */
    public static void saveFile2Disk(TaskFileInfo currentTaskInfo, InputStream inputStream, long total, File file,
        Modeling3dTextureDownloadListener listener, WorkHandler.DownloadFileListener successListener) {
        String taskId = currentTaskInfo.getTaskId();
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] data = new byte[1024];
            int len = 0;
            long read = 0;
            while ((len = inputStream.read(data)) != -1) {
                // Checked after each read and before that chunk is written, so a stop takes effect
                // within one chunk.
                if (currentTaskInfo.isStop()) {
                    SmartLog.i(TAG, "DownloadTask has stop");
                    deleteQuietly(file);
                    return;
                }
                outputStream.write(data, 0, len);
                read += len;
                // 进度只保留两位小数
                double progress = (Math.floor((double)read * 10000 / total)) / 100;
                listener.onDownloadProgress(taskId, progress, null);
            }
            // The integer percent must be exactly 100. 2999 of 3000 bytes gives 99, and 3030 of
            // 3000 gives 101; both report error 1227 and delete the file. An unknown or zero length
            // is not checked.
            if (total > 0 && (int)((read * 100) / total) != 100) {
                downloadErrorCallBack(listener, successListener, currentTaskInfo, 1227);
                deleteQuietly(file);
                return;
            }
            String unZipFileLocalPath = file.getCanonicalPath();
            // Extracts beside the archive. An empty list of extracted entries is treated as
            // failure and reported with the same code.
            if (ZipUtil.unZipNew(unZipFileLocalPath, file.getParent(), 1024 * 1024 * 200L, 30, true).size() <= 0) {
                downloadErrorCallBack(listener, successListener, currentTaskInfo, 1227);
                deleteQuietly(file);
                return;
            }
            // zip文件解压成功后删除文件包
            deleteQuietly(file);
            // 无错误, 上报下载成功事件
            currentTaskInfo.getDownloadInfo().setDownloadSize(total);
            currentTaskInfo.getDownloadInfo().setResultDetail("0");
            currentTaskInfo.getDownloadInfo().setEndTime(System.currentTimeMillis());
            // 埋点自定义事件
            DownloadEvent.postEvent(currentTaskInfo.getDownloadInfo());
            // Both listeners hear of success only after the archive is extracted and removed and
            // the event is posted. The task is then marked FINISH.
            listener.onResult(taskId, new Modeling3dTextureDownloadResult(taskId, true), null);
            successListener.downloadFileSuccess(taskId);
            currentTaskInfo.setTaskStatus(TaskStatus.FINISH);
        } catch (IOException | SecurityCommonException e) {
            SmartLog.e(TAG, "write file into disk errors" + e.getMessage(), true);
            deleteQuietly(file);
            downloadErrorCallBack(listener, successListener, currentTaskInfo, 1227);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ioException) {
                    LogHelper.logIoException(ioException, LogHelper.newMessageBuilder("write file into disk errors"),
                        TAG, true);
                    downloadErrorCallBack(listener, successListener, currentTaskInfo, 1227);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    SmartLog.e(TAG, "write file into disk errors" + e.getMessage(), true);
                    listener.onError(taskId, 1227, e.getMessage());
                    downloadErrorCallBack(listener, successListener, currentTaskInfo, 1227);
                }
            }
            // Runs on every path, including success and a stop, so the archive is deleted again
            // and the task's database record is always removed. Deleting a file that is already
            // gone just returns false.
            deleteQuietly(file);
            // 删除下载任务数据库记录
            TaskInfoDbUtils.deleteByTaskId(currentTaskInfo.getTaskId());
        }
    }

    /**
     * Listing helper for cleanDirectory. It throws IllegalArgumentException when the path is
     * missing or not a folder, and IOException when listFiles returns null.
     */
    private static File[] verifiedListFiles(File directory) throws IOException {
        if (!directory.exists() || !directory.isDirectory()) {
            SmartLog.e(TAG, "directory does not exist or not a directory");
            throw new IllegalArgumentException();
        }
        File[] files = directory.listFiles();
        if (files == null) {
            SmartLog.e(TAG, "files is null");
            throw new IOException();
        }
        return files;
    }


    /**
     * Writes a resource archive from response into file and unzips it, returning a status instead
     * of calling listeners. It returns 1206 for a missing body, an unlistable parent folder, or an
     * IO or zip error. It returns 0 once unzipped when planMode is 1, and -1 in all other cases,
     * such as a byte count that disagrees with the content length or a successful unzip under
     * another planMode.
     */
    public static int writeFile2Disk(Response<ResponseBody> response, File file, int planMode) {
        ResponseBody responseBody = response.getBody();
        if (null == responseBody) {
            return 1206;
        }
        InputStream inputStream = responseBody.getInputStream();
        long total = responseBody.getContentLength();
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] data = new byte[1024];
            int len = 0;
            long size = 0;
            while ((len = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, len);
                size += len;

            }
            // 判断下载任务是否完成，完成后进行解压
            // An unknown or zero length counts as whole once the stream has ended.
            if (total <= 0 || (int)((size * 100) / total) == 100) {
                String unZipFileLocalPath = file.getParent();
                File[] files = new File(unZipFileLocalPath).listFiles();
                if(files ==null){

                    return 1206;
                }
                // If any entry in the archive's folder has "static" anywhere in its full path,
                // extraction goes to parent/static instead of the parent. The match uses the whole
                // path, so a parent whose own path contains "static" also matches.
                for (File siblingFile : files) {
                    if (siblingFile.getPath().contains("static")) {
                        unZipFileLocalPath = file.getParent() + "/static";
                        break;
                    }
                }
                String zipFileLocalPath = file.getCanonicalPath();
                // The list of extracted entries is not consulted here, unlike in saveFile2Disk.
                // The count argument is 100 here, where saveFile2Disk passes 30.
                ZipUtil.unZipNew(zipFileLocalPath, unZipFileLocalPath, 1024 * 1024 * 200L, 100, true);
                deleteQuietly(file);

                if (planMode == 1) {
                    return 0;
                }
            }
        } catch (IOException | SecurityCommonException e) {
            return 1206;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ioException) {
                    LogHelper.logIoException(ioException, LogHelper.newMessageBuilder("Download resources errors "),
                        TAG, true);
                }
            }
            try {
                inputStream.close();
            } catch (IOException ioException) {
                LogHelper.logIoException(ioException, LogHelper.newMessageBuilder("Download resources errors "), TAG,
                    true);
            }
        }
        return -1;
    }

    /**
     * Zips srcFilePath into zipFilePath with no entry comment. A blank path gives false before any
     * file is opened.
     */
    public static boolean zipFile(String srcFilePath, String zipFilePath) throws IOException {
        return zipFile(getFileByPath(srcFilePath), getFileByPath(zipFilePath), null);
    }

    /**
     * Decodes bounds only through inJustDecodeBounds, so no bitmap is allocated. Returns {height,
     * width} with height first, the order both resolution checks read.
     */
    public static int[] getImageResolution(String filePath) {
        int[] result = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        result[0] = options.outHeight;
        result[1] = options.outWidth;
        return result;
    }

    /**
     * Opens zipFile for writing, replacing any existing file. Try-with-resources closes the zip
     * stream, which finishes the archive even if the recursive writer throws.
     */
    public static boolean zipFile(File srcFile, File zipFile, String comment) throws IOException {
        if (srcFile == null || zipFile == null) {
            return false;
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            return zipFile(srcFile, zos, comment, null);
        }
    }


    /**
     * Entries are named by their path below the zipped folder, parentPath being that of srcFile's
     * folder (null for the file or folder zipped itself). An empty directory becomes a single
     * "name/" entry.
     */
    private static boolean zipFile(File srcFile, ZipOutputStream zos, String comment, String parentPath) throws IOException {
        String entryName = parentPath == null ? srcFile.getName() : parentPath + srcFile.getName();
        if (srcFile.isDirectory()) {
            File[] files = srcFile.listFiles();
            if (files == null || files.length <= 0) {
                ZipEntry entry = new ZipEntry(entryName + "/");
                entry.setComment(comment);
                zos.putNextEntry(entry);
                zos.closeEntry();
            } else {
                for (File file : files) {
                    // The top folder passes "" instead of its own name, so for folder "pics" the
                    // files "a.png" and "sub/b.png" are stored under those names. Only an empty
                    // top folder appears by name, as "pics/". A false result from any child stops
                    // the walk.
                    if (!zipFile(file, zos, comment, parentPath == null ? "" : entryName + "/")) {
                        return false;
                    }
                }
            }
        } else {
            // Each file's stream is closed after its entry, even when writing throws; the
            // IOException then propagates to the caller.
            try (InputStream is = new BufferedInputStream(new FileInputStream(srcFile))) {
                ZipEntry entry = new ZipEntry(entryName);
                entry.setComment(comment);
                zos.putNextEntry(entry);
                byte[] buffer = new byte[BUFFER_LEN];
                int len;
                while ((len = is.read(buffer, 0, BUFFER_LEN)) != -1) {
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
            }
        }

        return true;
    }

}
