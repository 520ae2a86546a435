/*
 * Checks an upload input folder of images, records the image count, type, resolution and zipped
 * size on the task's UploadFileInfo, and zips the folder into a new working directory. work is the
 * step WorkHandler calls, and it hands off to zipFile. zipFile reports each failure through
 * workCallBackFailMessage with its code and returns -1, or returns 0. The working directory and
 * zip path are stored on the shared taskFileInfo, where WorkHandler finds them for cleanup.
 */
package com.huawei.hms.materialgeneratesdk.works;

import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants.TaskStatus;
import com.huawei.hms.materialgeneratesdk.util.EncryptUtils;
import com.huawei.hms.materialgeneratesdk.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public class ZipWork extends BaseWork {
    private static final String TAG = "ZipWork";

    private int zipFile(String sourceFilePath) throws IOException {
        // Creates a new directory under the app's external files dir, named by a six-character
        // string from EncryptUtils; if it cannot be created, 1298 is reported.
        String tempdir = context.getExternalFilesDir("") + "/" + EncryptUtils.generateStr(6);
        boolean tempDirExists = FileUtils.createOrExistsDir(new File(tempdir));
        if (!tempDirExists) {
            workCallBackFailMessage(taskFileInfo.getTaskId(), 1298);
            return -1;
        }
        // Recorded before the input checks, so when any later check fails, WorkHandler's cleanup
        // still finds and deletes this directory.
        taskFileInfo.setTempDir(tempdir);

        String zipFilePath = tempdir + "/temp.zip";
        taskFileInfo.setZipFilePath(zipFilePath);

        File sourceFile = new File(sourceFilePath);
        SmartLog.i(TAG, "Input check start");
        if (!sourceFile.exists()) {
            workCallBackFailMessage(taskFileInfo.getTaskId(), 1213);
            return -1;
        }
        // listFiles returns null for a path that is not a directory, so a plain file fails here
        // with 1213, as does an empty folder. The count must then lie between 1 and FILE_NUM_MAX.
        File[] fileList = sourceFile.listFiles();
        if (fileList == null || fileList.length < 1) {
            SmartLog.e(TAG, "Image file does not exist");
            workCallBackFailMessage(taskFileInfo.getTaskId(), 1213);
            return -1;
        }
        taskFileInfo.getUploadFileInfo().setImageNum(fileList.length);

        if (fileList.length > Modeling3dTextureInnerConstants.FILE_NUM_MAX) {
            SmartLog.e(TAG, "Image file number exceeds");
            workCallBackFailMessage(taskFileInfo.getTaskId(), 1211);
            return -1;
        }

        // Type and resolution are written for each file before it is checked, so after a failing
        // check they describe the rejected file. The resolution is stored as width*height, for
        // example 4000*3000.
        for (File file : fileList) {
            String filePath = file.getCanonicalPath();
            String extension = FileUtils.getExtension(file.getName()).toLowerCase(Locale.ROOT);
            taskFileInfo.getUploadFileInfo().setImageType(extension);
            int[] resolution = FileUtils.getImageResolution(filePath);
            taskFileInfo.getUploadFileInfo().setResolution(resolution[0] + "*" + resolution[1]);
            if (!FileUtils.checkExtension(file.getName())) {
                SmartLog.e(TAG, "Files not support");
                workCallBackFailMessage(taskFileInfo.getTaskId(), 1210);
                return -1;
            }
            if (!FileUtils.checkImageResolution(filePath)) {
                SmartLog.e(TAG, "Image resolution not support");
                workCallBackFailMessage(taskFileInfo.getTaskId(), 1214);
                return -1;
            }
        }

        // Once every file passes, the list is sorted by path, and the first file's type and
        // resolution replace the values left by the loop.
        Arrays.sort(fileList);
        String extension = FileUtils.getExtension(fileList[0].getName()).toLowerCase(Locale.ROOT);
        taskFileInfo.getUploadFileInfo().setImageType(extension);
        int[] resolution = FileUtils.getImageResolution(fileList[0].getCanonicalPath());
        taskFileInfo.getUploadFileInfo().setResolution(resolution[0] + "*" + resolution[1]);

        boolean ret = false;
        try {
            ret = FileUtils.zipFile(sourceFilePath, zipFilePath);
        } catch (IOException e) {
            // A zip IOException is only logged, so ret stays false and the code below reports
            // 1298.
            SmartLog.e(TAG, new StringBuilder("Zip file has failed  ").append(e.getMessage()).toString());
        }
        if (!ret) {
            workCallBackFailMessage(taskFileInfo.getTaskId(), 1298);
            return -1;
        }
        File zipFile = new File(zipFilePath);
        // The size is recorded before the limit check, so a rejected archive still reports its
        // size; exceeding the limit gives 1212.
        taskFileInfo.getUploadFileInfo().setFileSize(zipFile.length());
        // after zip action has file size bigger than 200MB
        if (zipFile.length() > Modeling3dTextureInnerConstants.UPLOAD_SIZE_LIMIT_MAX) {
            workCallBackFailMessage(taskFileInfo.getTaskId(), 1212);
            return -1;
        }

        return 0;

    }

    /**
     * this is zip work
     *
     * @return return code: success-0
     */
    @Override
    protected int work() {
        SmartLog.i(TAG, "ZipWork Start");
        // the task has been canceled, so nothing is done
        if (taskFileInfo.isStop()) {
            // Returns 0 while stopped; WorkHandler checks isStop after the call and ends the chain
            // anyway.
            return 0;
        }

        String filePath = taskFileInfo.getFilePath();
        taskFileInfo.getUploadFileInfo().setUploadStatus(TaskStatus.ZIP);
        int retCode = -1;
        try {
            retCode = zipFile(filePath);
        } catch (IOException e) {
            // An IOException escaping zipFile leaves retCode at -1 and reports 1298.
            SmartLog.e(TAG, "Get canonical pathname error");
            workCallBackFailMessage(taskFileInfo.getTaskId(), 1298);
        }
        return retCode;
    }

}
