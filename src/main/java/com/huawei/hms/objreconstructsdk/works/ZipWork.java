/*
 * Checks a directory of images and zips it into a new directory under the app cache directory, as
 * the first step of an upload chain. Through the shared taskFileInfo it records the temp directory
 * and zip path for later steps and for cleanup, and it fills the upload analytics info. Checks run
 * in order: directory exists, 20 to 200 entries, same supported extension, same supported
 * resolution, total size, then the zip's own size. Any failure reports a specific error through
 * the inherited workCallBackFailMessage and returns -1; success returns 0.
 */
package com.huawei.hms.objreconstructsdk.works;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.hms.objreconstructsdk.Modeling3dReconstructErrors;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants.TaskInfoStatus;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;
import com.huawei.hms.objreconstructsdk.util.EncryptUtils;
import com.huawei.hms.objreconstructsdk.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class ZipWork extends BaseWork {
    private static final String TAG = "ZipWork";

    private int zipFile(String fileSource) {
        // The directory is named by EncryptUtils.generateStr(6) so each run writes into its own
        // folder under the cache directory.
        String key = EncryptUtils.generateStr(6);
        String tmpDir = context.getCacheDir().getPath() + "/" + key;
        String fileTarget;
        File dirFile = new File(tmpDir);
        // Recorded before the directory exists so WorkHandler deletes it even when any later check
        // fails.
        taskFileInfo.setTempDir(tmpDir);
        // 1. create cachedir if not exist
        boolean flag = FileUtils.createOrExistsDir(dirFile);
        if (!flag) {
            workCallBackFailMessage(taskFileInfo.getTaskId(), Modeling3dReconstructErrors.ERR_INTERNAL);
            return -1;
        }
        fileTarget = tmpDir + "/temp.zip";
        taskFileInfo.setZipFilePath(fileTarget);
        File file = new File(fileSource);
        // 2、 input check
        SmartLog.i(TAG, "Input check start!");

        if (!file.exists()) {
            workCallBackFailMessage(taskFileInfo.getTaskId(), Modeling3dReconstructErrors.ERR_FILE_NOT_FOUND);
            return -1;
        }
        File[] files = file.listFiles();
        // listFiles() returns null when the path is not a directory or cannot be read. The count
        // must be in 20..200 inclusive: 19 or 201 entries fail, and the count is still recorded
        // for analytics when the listing worked.
        if (files == null || files.length < 20
                || files.length > 200) {
            if (!(files == null)) {
                taskFileInfo.getUploadFileInfo().setImageNum(files.length);
            }
            workCallBackFailMessage(taskFileInfo.getTaskId(), Modeling3dReconstructErrors.ERR_FILE_NUMBER_NOT_SUPPORT);
            return -1;
        }
        taskFileInfo.getUploadFileInfo().setImageNum(files.length);

        String imageType = "";
        int imageHeight = 0, imageWidth = 0;
        try {
            for (File subFile : files) {
                if (!FileUtils.checkExtensionSingle(subFile.getName())) {
                    SmartLog.e(TAG, " files extension not support ");
                    workCallBackFailMessage(taskFileInfo.getTaskId(),
                            Modeling3dReconstructErrors.ERR_IMAGE_FILE_NOTSUPPORTED);
                    return -1;
                } else {
                    // The first file fixes the expected type in lower case; every later file is
                    // compared against it, so mixing two supported types fails with
                    // ERR_IMAGE_TYPE_INCONSISTENT.
                    if (TextUtils.isEmpty(imageType)) {
                        imageType = FileUtils.getExtension(subFile.getName()).toLowerCase(Locale.ROOT);
                        taskFileInfo.getUploadFileInfo().setImageType(imageType);
                    } else {
                        if (!FileUtils.checkExtension(subFile.getName(), imageType)) {
                            SmartLog.e(TAG, " image type not consistent.");
                            workCallBackFailMessage(taskFileInfo.getTaskId(),
                                    Modeling3dReconstructErrors.ERR_IMAGE_TYPE_INCONSISTENT);
                            return -1;
                        }
                    }
                }

                if (!FileUtils.checkImageResolution(subFile.getCanonicalPath())) {
                    SmartLog.e(TAG, " image resolution not supported. ");
                    workCallBackFailMessage(taskFileInfo.getTaskId(),
                            Modeling3dReconstructErrors.ERR_IMAGE_RESOLUTION_NOTSUPPORTED);
                    return -1;
                } else {
                    // The first image's size sets the reference. inJustDecodeBounds reads only the
                    // header, so no pixels are allocated. The size is stored height first, e.g. a
                    // 4000 wide, 3000 high image gives "3000*4000".
                    if (imageHeight == 0 && imageWidth == 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(subFile.getCanonicalPath(), options);
                        imageHeight = options.outHeight;
                        imageWidth = options.outWidth;
                        taskFileInfo.getUploadFileInfo().setResolution(imageHeight + "*" + imageWidth);
                    } else {
                        if (!FileUtils.checkImageResolutionSingle(subFile.getCanonicalPath(), imageHeight, imageWidth)) {
                            SmartLog.e(TAG, " image resolution not consistent.");
                            workCallBackFailMessage(taskFileInfo.getTaskId(),
                                    Modeling3dReconstructErrors.ERR_IMAGE_RESOLUTION_INCONSISTENT);
                            return -1;
                        }
                    }
                }
            }
            // The source directory's length is checked before zipping so an oversized input fails
            // without writing the archive.
            final long maxFileSize = FileUtils.calculateLength(file);
            if (maxFileSize > Modeling3dReconstructInnerConstants.UPLOAD_SIZE_LIMIT_MAX) {
                workCallBackFailMessage(taskFileInfo.getTaskId(), Modeling3dReconstructErrors.ERR_FILE_SIZE_OVERFLOW);
                return -1;
            }

            // 3、compression
            boolean ret = FileUtils.zipFile(fileSource, fileTarget);
            if (!ret) {
                workCallBackFailMessage(taskFileInfo.getTaskId(), Modeling3dReconstructErrors.ERR_INTERNAL);
                return -1;
            }
        } catch (IOException e) {
            SmartLog.e(TAG, "Zip file has failed");
            workCallBackFailMessage(taskFileInfo.getTaskId(), Modeling3dReconstructErrors.ERR_INTERNAL);
            return -1;
        }
        // The zip size is stored for analytics even when it then fails the same size limit.
        File zipFile = new File(fileTarget);
        taskFileInfo.getUploadFileInfo().setFileSize(zipFile.length());
        if (zipFile.length() > Modeling3dReconstructInnerConstants.UPLOAD_SIZE_LIMIT_MAX) {
            workCallBackFailMessage(taskFileInfo.getTaskId(), Modeling3dReconstructErrors.ERR_FILE_SIZE_OVERFLOW);
            return -1;
        }
        return 0;

    }

    @Override
    protected int work() {
        SmartLog.i(TAG, "ZipWork: Start");
        // A stopped task returns 0 without zipping; WorkHandler's own stop check then ends the
        // chain with no failure callback.
        if (taskFileInfo.isStop()) {
            return 0;
        }
        updateTaskStatus(TaskInfoStatus.ZIP);
        String fileSource = taskFileInfo.getFilePath();
        taskFileInfo.getUploadFileInfo().setUploadStatus(1);
        return zipFile(fileSource);
    }
}
