/*
 * Static helpers for local files used by the reconstruction download and upload flows: measuring
 * and deleting directory trees, creating paths, parsing extensions, checking image bounds,
 * streaming a download to disk and unpacking it, and zipping a file tree. Deletion is mutually
 * recursive: cleanDirectory lists children through verifiedListFiles and calls forceDelete on
 * each, which hands subfolders to deleteDirectory, which cleans them again before removing the
 * folder itself. The extension helpers all rely on indexOfExtension, which treats only '/' as a
 * path separator. The two download writers read a stream to its end and unzip the archive beside
 * itself only when the full length arrived. They then delete the archive and report progress and
 * outcome through listener callbacks. saveFile2Disk also keeps the task's status, statistics event
 * and database record in step.
 */
package com.huawei.hms.objreconstructsdk.util;

import android.graphics.BitmapFactory;

import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.objreconstructsdk.Modeling3dReconstructErrors;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadResult;
import com.huawei.hms.objreconstructsdk.common.ha.impl.DownloadEvent;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructErrorsMessage;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants.TaskInfoStatus;
import com.huawei.hms.objreconstructsdk.controller.cworld.PreviewModelActivity;
import com.huawei.hms.objreconstructsdk.db.TaskInfoDbUtils;
import com.huawei.hms.objreconstructsdk.log.LogHelper;
import com.huawei.hms.objreconstructsdk.works.TaskFileInfo;
import com.huawei.hms.objreconstructsdk.works.WorkHandler;
import com.huawei.secure.android.common.util.SecurityCommonException;
import com.huawei.secure.android.common.util.ZipUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * file utils
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Sentinel the index helpers return when nothing is found; it equals what String.lastIndexOf
     * returns for a missing character.
     */
    private static final int NOT_FOUND = -1;

    private static final char EXTENSION_SEPARATOR = '.';

    private static final char UNIX_SEPARATOR = '/';

    /**
     * Chunk size, 8 KiB, for copying a file's bytes into a zip entry.
     */
    private static final int BUFFER_LEN = 8 * 1024;

    /**
     * calculate total length of the files in a directory
     *
     * @param directory directory
     * @return length
     */
    public static long calculateLength(File directory) {
        long length = 0;
        File[] files = directory.listFiles();

        // listFiles gives null when the path is not a directory or cannot be read, so a plain file
        // or a missing path counts as 0 rather than failing.
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isFile()) {
                length += file.length();
            } else {
                // Anything that is not a plain file is descended into, so a folder holding a
                // 10-byte file and a subfolder with a 5-byte file totals 15.
                length += calculateLength(file);
            }
        }
        return length;
    }

    /**
     * 校验文件后缀
     *
     * @param fileName fileName
     * @param extensionName extensionName
     * @return true or false
     */
    public static boolean checkExtension(String fileName, String extensionName) {
        // Only the file's extension is lowercased, so extensionName must be given in lower case:
        // "A.OBJ" matches "obj" but never "OBJ".
        String fileExtensionName = getExtension(fileName).toLowerCase(Locale.ROOT);
        return fileExtensionName.equals(extensionName);
    }

    /**
     * 校验图片格式
     *
     * @param fileName fileName
     * @return boolean
     */
    public static boolean checkExtensionSingle(String fileName) {
        // Accepts only JPEG names, in any case, judged by extension alone; the file content is not
        // inspected.
        String fileExtensionName = getExtension(fileName).toLowerCase(Locale.ROOT);
        return fileExtensionName.equals("jpeg") || fileExtensionName.equals("jpg");
    }

    /**
     * 校验图片分辨率
     *
     * @param fileName fileName
     * @return boolean
     */
    public static boolean checkImageResolution(String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels, so large
        // photos can be checked cheaply.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);

        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        // The shorter side is tested against the height limits and the longer side against the
        // width limits, so a 3000x4000 portrait and a 4000x3000 landscape get the same verdict.
        outHeight = Math.min(outHeight, outWidth);
        outWidth = Math.max(options.outHeight, options.outWidth);

        if (outWidth < Modeling3dReconstructInnerConstants.IMAGE_WIDTH_MIN
                || outWidth > Modeling3dReconstructInnerConstants.IMAGE_WIDTH_MAX
                || outHeight < Modeling3dReconstructInnerConstants.IMAGE_HEIGHT_MIN
                || outHeight > Modeling3dReconstructInnerConstants.IMAGE_HEIGHT_MAX) {
            return false;
        }

        return true;
    }

    /**
     * singleImageResolution
     *
     * @param fileName fileName
     * @param height height
     * @param width width
     * @return boolean
     */
    public static boolean checkImageResolutionSingle(String fileName, int height, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // Unlike checkImageResolution, orientation matters here: a 4000-wide, 3000-high image
        // fails a request for height 4000 and width 3000.
        if (imageWidth == width && imageHeight == height) {
            return true;
        }
        return false;
    }

    /**
     * clean directory
     *
     * @param directory directory
     * @throws IOException IOException
     */
    public static void cleanDirectory(File directory) throws IOException {
        // verifiedListFiles throws IllegalArgumentException for a missing or non-directory path
        // and IOException if listing fails; the first child that cannot be deleted aborts with
        // IOException, leaving later children in place.
        File[] files = verifiedListFiles(directory);
        for (File file : files) {
            forceDelete(file);
        }
    }

    /**
     * create or exists dir
     *
     * @param file file
     * @return {@code true}: exists or creation successful<br>{@code false}: file does
     *     not exist and creation failed
     */
    public static boolean createOrExistsDir(final File file) {
        // An existing path counts only if it is a directory; otherwise mkdirs creates it along
        // with any missing parents. A null file gives false.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * create or exists file
     *
     * @param file file
     * @return {@code true}: exists or creation successful<br>{@code false}: file does
     *     not exist and creation failed
     */
    public static boolean createOrExistsFile(final File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        // Parent folders are made first because createNewFile does not create them; a path with no
        // parent component makes getParentFile return null, and so this returns false.
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared in the meantime.
            return file.createNewFile();
        } catch (IOException e) {
            SmartLog.e(TAG, e.getMessage(), true);
            return false;
        }
    }

    /**
     * delete directory
     *
     * @param directory directory
     * @throws IOException IOException
     */
    public static void deleteDirectory(File directory) throws IOException {
        // A missing directory is a no-op; the contents are removed first because File.delete
        // cannot remove a non-empty directory.
        if (!directory.exists()) {
            return;
        }
        cleanDirectory(directory);
        if (!directory.delete()) {
            SmartLog.e(TAG, "Unable to delete directory");
            throw new IOException();
        }
    }

    /**
     * delete quiet
     *
     * @param file file
     * @return boolean
     */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        // Cleaning errors are only logged so the delete is still tried; if a directory could not
        // be emptied, File.delete then fails and false is returned.
        try {
            if (file.isDirectory()) {
                cleanDirectory(file);
            }
        } catch (Exception e) {
            SmartLog.e(TAG, LogHelper.newBuilder("e:").append(e.getMessage()).toString(), true);
        }

        try {
            return file.delete();
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * force delete
     *
     * @param file file
     * @throws IOException IOException
     */
    public static void forceDelete(File file) throws IOException {
        // Folders go through deleteDirectory, which empties them recursively; files are deleted
        // directly, and a failure in either case raises IOException.
        if (file.isDirectory()) {
            SmartLog.i(TAG, "file is directory.");
            deleteDirectory(file);
        } else {
            if (!file.delete()) {
                SmartLog.e(TAG, "Delete File Failed.");
                throw new IOException();
            }
        }
    }

    /**
     * get extension name
     *
     * @param filename filename
     * @return extension name, empty if there is none, null if filename is null
     */
    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        // Examples: "a/b.tar.gz" gives "gz", "name." gives an empty string, and "dir.v1/name"
        // gives an empty string because its dot sits before the last separator.
        int index = indexOfExtension(filename);
        if (index == -1) {
            return "";
        } else {
            return filename.substring(index + 1);
        }
    }

    /**
     * getFileByPath
     *
     * @param filePath filePath
     * @return getFileByPath
     */
    public static File getFileByPath(String filePath) {
        // Null, empty or whitespace-only paths give null, which makes the path-based zipFile
        // overload return false.
        return isSpace(filePath) ? null : new File(filePath);
    }

    /**
     * index of extension
     *
     * @param filename filename
     * @return index of extension
     */
    public static int indexOfExtension(String filename) {
        if (filename == null) {
            return -1;
        }
        // Only a dot after the last '/' counts: for "a/b.c/d" the dot is at 3 and the separator at
        // 5, so -1; backslashes are not treated as separators.
        int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
        int lastSeparator = indexOfLastSeparator(filename);
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    /**
     * index of last separator
     *
     * @param filename filename
     * @return index of last separator
     */
    public static int indexOfLastSeparator(String filename) {
        if (filename == null) {
            return NOT_FOUND;
        }
        return filename.lastIndexOf(UNIX_SEPARATOR);
    }

    /**
     * isSpace
     *
     * @param s s
     * @return is space
     */
    public static boolean isSpace(String s) {
        // Null, the empty string and any string of only whitespace characters all count as blank.
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * is taskId legal
     *
     * @param string string
     * @return taskId boolean
     */
    public static Boolean isTaskIdLegal(String string) {
        // Digits only; since '*' allows zero repetitions, an empty string also passes.
        Pattern p = Pattern.compile("^[0-9]*$");
        Matcher m = p.matcher(string);
        return m.matches();
    }

    /**
     * remove extension
     *
     * @param filename filename
     * @return remove extension
     */
    public static String removeExtension(String filename) {
        if (filename == null) {
            return null;
        }
        // Cuts at the same position getExtension uses: "a.tar.gz" becomes "a.tar", and a name with
        // no extension is returned as it is.
        int index = indexOfExtension(filename);
        if (index == NOT_FOUND) {
            return filename;
        } else {
            return filename.substring(0, index);
        }
    }

    /**
     * verified list files
     *
     * @param directory directory
     * @return list files
     * @throws IOException IOException
     */
    private static File[] verifiedListFiles(File directory) throws IOException {
        if (!directory.exists() || !directory.isDirectory()) {
            SmartLog.e(TAG, "directory does not exist or not a directory");
            throw new IllegalArgumentException();
        }
        // listFiles can still return null on an I/O error; that case becomes an IOException so
        // callers never iterate a null array.
        File[] files = directory.listFiles();
        if (files == null) {
            SmartLog.e(TAG, "files is null");
            throw new IOException();
        }
        return files;
    }

    /**
     * write file into disk
     *
     * @param taskFileInfo taskFileInfo
     * @param input input
     * @param fileSize fileSize
     * @param destFile destFile
     * @param listener listener
     * @param downloadFileListener downloadFileListener
     */
    public static void saveFile2Disk(TaskFileInfo taskFileInfo, InputStream input, long fileSize, File destFile,
                                     Modeling3dReconstructDownloadListener listener,
                                     WorkHandler.DownloadFileListener downloadFileListener) {
        // Copies the stream into destFile in 4 KiB chunks and reports progress after each one. At
        // end of stream it either unpacks the archive and reports success or reports failure.
        // Whatever the outcome, the finally block closes both streams, deletes destFile and
        // removes the task's database record.
        String taskId = taskFileInfo.getTaskId();
        // English symbols force '.' as the decimal separator, so Double.parseDouble can read the
        // formatted progress back under any device locale.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        OutputStream output = null;
        try {
            output = new FileOutputStream(destFile);
            byte[] buffer = new byte[4 * 1024];
            long downloadedSize = 0;
            while (true) {
                int readSize = input.read(buffer);
                if (readSize == -1) {
                    SmartLog.i(TAG, "DownloadTask has success!!!");
                    taskFileInfo.setTaskStatus(TaskInfoStatus.UNZIP);
                    // An unknown or zero length counts as whole once the stream has ended.
                    int mod = fileSize <= 0 ? 100 : (int) (downloadedSize * 100L / fileSize);
                    // Success needs the byte count to reach exactly 100 percent under integer
                    // division: 995 of 1000 bytes gives 99 and 1020 of 1000 gives 102, and both
                    // take the failure branch. A stop request seen at this point also takes the
                    // failure branch.
                    if (mod == 100 && !taskFileInfo.isStop()) {
                        // The archive is unpacked into its own folder before it is deleted; the
                        // numeric bounds go straight to the library.
                        ZipUtil.unZipNew(destFile.getCanonicalPath(), destFile.getParent(), 200 * 1024 * 1024L, 30,
                                true);
                        deleteQuietly(destFile);
                        TaskInfoDbUtils.deleteByTaskId(taskFileInfo.getTaskId());

                        // 更新任务状态为下载完成
                        taskFileInfo.setTaskStatus(TaskInfoStatus.FINISH);
                        // Statistics are filled in before the event is posted, and the agent
                        // listener is told before the app listener.
                        taskFileInfo.getDownloadInfo().setModelSize(fileSize);
                        taskFileInfo.getDownloadInfo().setResultDetail("0");
                        taskFileInfo.getDownloadInfo().setEndTime(System.currentTimeMillis());
                        DownloadEvent.postEvent(taskFileInfo.getDownloadInfo());
                        // 通知应用下载任务成功
                        downloadFileListener.downloadFileSuccess(taskId);
                        Modeling3dReconstructDownloadResult result = new Modeling3dReconstructDownloadResult(taskId,
                                true);
                        listener.onResult(taskId, result, null);
                    } else {
                        deleteQuietly(destFile);
                        downloadErrorCallBack(listener, downloadFileListener, taskFileInfo,
                                Modeling3dReconstructErrors.ERR_DOWNLOAD_FAILED);
                    }
                    break;
                }
                // A stop request during the download deletes the partial file and exits with no
                // callback to either listener.
                if (taskFileInfo.isStop()) {
                    SmartLog.i(TAG, "DownloadTask has stop!!!");
                    deleteQuietly(destFile);
                    break;
                }
                output.write(buffer, 0, readSize);
                downloadedSize += readSize;

                // scale the download percentage into the progress range left after the earlier stages
                double compareSize = Math.floor(downloadedSize * 10000.0 / fileSize) / 100.0;
                // compareSize is the percentage floored to two decimals, e.g. 1234 of 10000 bytes
                // gives 12.34. With no earlier stage, 0..100 maps onto 1..100: 0.99 * 12.34 + 1 =
                // 13.2166, floored to 13.21.
                if (taskFileInfo.getProgressTime() == 0) {
                    double progress =
                        Double.parseDouble(decimalFormat.format(new BigDecimal(0.99 * compareSize + 1.0)
                            .setScale(2, BigDecimal.ROUND_FLOOR).doubleValue()));
                    listener.onDownloadProgress(taskId, progress, null);
                } else {
                    // With p = getProgressTime(), the range p+1..100 is used: for p = 20 and
                    // compareSize 50, 0.79 * 50 + 21 = 60.5, and 100 percent gives exactly 100.
                    // For p = 0 this matches the first branch.
                    double doubleProgress =
                        (1 - (taskFileInfo.getProgressTime() + 1D) / 100D) * compareSize + 1 + taskFileInfo
                            .getProgressTime();
                    doubleProgress = Double.parseDouble(decimalFormat.format(new BigDecimal(doubleProgress)
                        .setScale(2, BigDecimal.ROUND_FLOOR).doubleValue()));
                    listener.onDownloadProgress(taskId, doubleProgress, null);
                }
            }
        } catch (RuntimeException ex) {
            // Runtime exceptions propagate without an error callback, though the finally block
            // still cleans up.
            throw ex;
        } catch (Exception ex) {
            // Other exceptions, from reading, writing or unpacking, report ERR_DOWNLOAD_FAILED and
            // drop the partial file.
            SmartLog.e(TAG, "write file into disk errors" + ex.getMessage(), true);
            downloadErrorCallBack(listener, downloadFileListener, taskFileInfo,
                    Modeling3dReconstructErrors.ERR_DOWNLOAD_FAILED);
            deleteQuietly(destFile);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    LogHelper.logException(e, LogHelper.newBuilder("write file into disk errors"), TAG, true);
                    downloadErrorCallBack(listener, downloadFileListener, taskFileInfo,
                            Modeling3dReconstructErrors.ERR_DOWNLOAD_FAILED);
                }
            }

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogHelper.logException(e, LogHelper.newBuilder("write file into disk errors"), TAG, true);
                    downloadErrorCallBack(listener, downloadFileListener, taskFileInfo,
                            Modeling3dReconstructErrors.ERR_DOWNLOAD_FAILED);
                }
            }
            // Runs on every path, so the task's database record is removed even after a failure or
            // a stop.
            deleteQuietly(destFile);
            TaskInfoDbUtils.deleteByTaskId(taskFileInfo.getTaskId());
        }
    }

    /**
     * 下载错误回调
     *
     * @param listener 自研接口回调
     * @param downloadFileListener 下载接口回调，提供给agent
     * @param taskFileInfo 任务信息
     * @param errorCode 错误码
     */
    public static void downloadErrorCallBack(Modeling3dReconstructDownloadListener listener,
                                             WorkHandler.DownloadFileListener downloadFileListener,
                                             TaskFileInfo taskFileInfo, int errorCode) {
        // Each listener is optional. The failure is always recorded in the download statistics,
        // with the error code as the result detail, and then posted as an event.
        if (listener != null) {
            String errorMsg = Modeling3dReconstructErrorsMessage.getMsg(errorCode);
            listener.onError(taskFileInfo.getTaskId(), errorCode, errorMsg);
        }
        if (downloadFileListener != null) {
            downloadFileListener.downloadFileFail(taskFileInfo.getTaskId());
        }
        taskFileInfo.getDownloadInfo().setResultDetail(String.valueOf(errorCode));
        taskFileInfo.getDownloadInfo().setEndTime(System.currentTimeMillis());
        DownloadEvent.postEvent(taskFileInfo.getDownloadInfo());
    }

    /**
     * write file into disk
     * @param response response
     * @param destFile destFile
     * @param listener listener
     * @param type 1 reports scaled download progress, otherwise a fixed progress of 1
     */
    public static void writeFile2NewDisk(Response<ResponseBody> response, File destFile,
                                         PreviewModelActivity.NetWorkDealListener listener, int type) {
        // Streams the response body to destFile in 1 KiB chunks, unpacks it when complete and
        // deletes the archive. Unlike saveFile2Disk it keeps no task state and reports only
        // through NetWorkDealListener. A missing body fails at once.
        if (response.getBody() == null) {
            listener.onFailure("error");
            return;
        }
        InputStream input = response.getBody().getInputStream();
        long fileSize = response.getBody().getContentLength();
        OutputStream output = null;
        try {
            output = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            long downloadedSize = 0;
            while (true) {
                int readSize = input.read(buffer);
                if (readSize == -1) {
                    break;
                }
                output.write(buffer, 0, readSize);
                downloadedSize += readSize;
                // An unknown or zero length gives no percentage.
                if (type == 1 && fileSize > 0) {
                    // Download progress fills 1..94: 50 percent gives (int)(50 * 0.93) + 1 = 47
                    // and 100 percent gives 94, leaving 95 for after the unpack.
                    listener.onProgress((int) (((int) (100 * downloadedSize / fileSize)) * 0.93) + 1);
                } else {
                    listener.onProgress(1);
                }
            }
            // An unknown or zero length counts as whole once the stream has ended.
            int mod = fileSize <= 0 ? 100 : (int) (downloadedSize * 100L / fileSize);
            // Only a download of exactly the announced length is unpacked; otherwise nothing more
            // is reported.
            if (mod == 100) {
                ZipUtil.unZipNew(destFile.getCanonicalPath(), destFile.getParent(), 200 * 1024 * 1024L, 30,
                    true);
                deleteQuietly(destFile);
                if (type == 1) {
                    listener.onProgress(95);
                } else {
                    listener.onProgress(1);
                }
            }
        } catch (IOException | SecurityCommonException e) {
            // Read, write and unpack failures all report the same generic message.
            listener.onFailure("error");
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    LogHelper.logException(e, LogHelper.newBuilder("Download resources errors "), TAG, true);
                }
            }
            try {
                input.close();
            } catch (IOException e) {
                LogHelper.logException(e, LogHelper.newBuilder("Download resources errors "), TAG, true);
            }
        }
    }

    /**
     * 批量压缩文件夹，默认压缩等级
     *
     * @param sourceFilePath 待压缩的文件路径
     * @param zipFilePath 压缩后存放路径
     * @return 是否成功
     * @throws IOException 异常
     */
    public static boolean zipFile(String sourceFilePath, String zipFilePath) throws IOException {
        // Blank paths become null and yield false; the archive entries get no comment.
        return zipFile(getFileByPath(sourceFilePath), getFileByPath(zipFilePath), null);
    }

    /**
     * 批量压缩文件
     *
     * @param resFile   待压缩的文件路径
     * @param zipFile   压缩后存放的文件路径
     * @param comment   压缩文件的备注
     * @return 是否成功
     * @throws IOException 异常
     */
    public static boolean zipFile(File resFile, File zipFile, String comment) throws IOException {
        // try-with-resources closes the ZipOutputStream, which writes the archive's central
        // directory. false comes only from a null argument; other failures surface as IOException.
        if (resFile != null && zipFile != null) {
            try (ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFile))) {
                return zipFile(resFile, zipOut, comment, null);
            }
        } else {
            return false;
        }
    }

    /**
     * 执行压缩的逻辑
     *
     * @param resFile   待压缩的文件路径
     * @param zipOut    压缩文件流
     * @param comment   压缩文件的备注
     * @param parentPath the path of resFile's folder inside the archive, null for the file or folder zipped
     * @return  是否成功
     * @throws IOException 异常
     */
    private static boolean zipFile(File resFile, ZipOutputStream zipOut, String comment, String parentPath) throws IOException {
        // The top-level folder's own name is left out of entry names, so zipping folder model
        // holding a.obj and tex/b.png gives entries "a.obj" and "tex/b.png". A single file keeps
        // its own name.
        String entryName = parentPath == null ? resFile.getName() : parentPath + resFile.getName();
        if (resFile.isDirectory()) {
            File[] fileList = resFile.listFiles();
            if (fileList != null && fileList.length > 0) {

                for (File file : fileList) {
                    if (!zipFile(file, zipOut, comment, parentPath == null ? "" : entryName + "/")) {
                        return false;
                    }
                }
            } else {
                // Empty folders get an explicit entry ending in '/' so they survive extraction; an
                // empty top-level folder model yields "model/".
                ZipEntry entry = new ZipEntry(entryName + "/");
                entry.setComment(comment);
                zipOut.putNextEntry(entry);
                zipOut.closeEntry();
            }
        } else {
            try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(resFile))) {
                ZipEntry entry = new ZipEntry(entryName);
                // The comment is set on every entry, not on the archive as a whole.
                entry.setComment(comment);
                zipOut.putNextEntry(entry);
                byte[] buffer = new byte[BUFFER_LEN];

                int len;
                while ((len = bis.read(buffer, 0, BUFFER_LEN)) != -1) {
                    zipOut.write(buffer, 0, len);
                }

                zipOut.closeEntry();
            }
        }

        return true;
    }
}
