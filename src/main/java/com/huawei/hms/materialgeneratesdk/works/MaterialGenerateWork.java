/*
 * Runs one synchronous material-generation request. work checks that the source image exists, is a
 * regular file and has a supported extension, size and resolution, and that the output directory
 * check passes. It then Base64-encodes the image and hands the request to getTexture. getTexture
 * calls the remote service and writes each returned Base64 image as a .jpg texture map under the
 * save path. Both methods return 0 on success or an int error code. taskFileInfo, inherited from
 * BaseWork, supplies the paths and the setting, and collects the image type, size and resolution
 * in its sync-generate info along the way.
 */
package com.huawei.hms.materialgeneratesdk.works;

import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureSetting;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.MaterialGenerateRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.MaterialGenerateResponse;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants;
import com.huawei.hms.materialgeneratesdk.logging.LogHelper;
import com.huawei.hms.materialgeneratesdk.net.RemoteClient;
import com.huawei.hms.materialgeneratesdk.util.FileUtils;
import com.huawei.hms.materialgeneratesdk.util.ResponseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MaterialGenerateWork extends BaseWork {
    private static final String TAG = "MaterialGenerateWork";

    /**
     * Output names by position: the i-th image in the response is written under the i-th name
     * here, so this order decides which name each returned map gets.
     */
    private static final List<String> FILE_NAME = new ArrayList<>(Arrays.asList(
        "diffuse",
        "normal",
        "roughness",
        "specular",
        "height"));

    /**
     * Sends the request synchronously and, only when the return code equals the success constant,
     * writes every returned image. filePath is read only for its first entry, the source path,
     * which is logged when a write fails.
     */
    private int getTexture(MaterialGenerateRequest materialGenerateRequest, ArrayList<String> filePath) {

        MaterialGenerateResponse materialGenerateResponse =
            RemoteClient.getInstance().syncGenerateTexture(materialGenerateRequest);

        String retCode = materialGenerateResponse.getRetCode();
        if (Modeling3dTextureInnerConstants.SUCCESS.equals(retCode)) {
            // decode each returned image and write it into the save path
            String[] base64Str = materialGenerateResponse.getData().getImages();
            String savePath = taskFileInfo.getFileSavePath();
            for (int i = 0; i < base64Str.length; i++) {
                // The path is savePath followed directly by the name and .jpg, with no separator
                // added, so for savePath /out/ and i = 1 the file is /out/normal.jpg. The first
                // failed write ends the loop with 1227 and leaves the maps written before it on
                // disk.
                if (!FileUtils.base64ToFile(base64Str[i], LogHelper.newMessageBuilder(savePath).
                    append(FILE_NAME.get(i)).append(".jpg").toString())) {
                    SmartLog.e(TAG, LogHelper.newMessageBuilder("MaterialGenerate base64ToFile error ").
                        append(filePath.get(0)).toString());
                    return 1227;
                }
            }
            return 0;
        } else {
            SmartLog.i(TAG, "Get materialGenerateResponse error");
            // Any other return code is translated to the SDK's error code by ResponseUtils.
            return ResponseUtils.retCodeToErrorCode(retCode);
        }
    }

    @Override
    public int work() {
        SmartLog.i(TAG, "MaterialGenerateWork Start");
        String srcFilePath = taskFileInfo.getFilePath();
        String dstPath = taskFileInfo.getFileSavePath();
        SmartLog.i(TAG, "MaterialGenerate filePath  " + srcFilePath + "  fileSavePath  " + dstPath);
        File srcFile = new File(srcFilePath);

        if (!srcFile.exists()) {
            SmartLog.e(TAG, "MaterialGenerate filePath not exist");
            return 1213;
        }
        if (!srcFile.isFile()) {
            SmartLog.e(TAG, "Not a file");
            return 1200;
        }
        // A failed output-directory check returns 1200, the same code as a source path that is not
        // a regular file.
        if (!FileUtils.createOrExistsDir(new File(dstPath))) {
            SmartLog.e(TAG, "File is not exist");
            return 1200;
        }
        // The image type, size and resolution are each stored in the sync-generate info before the
        // matching check, so that info holds the values even when the check rejects the file.
        // getSyncGenerateInfo must not return null.
        taskFileInfo.getSyncGenerateInfo().
            setImageType(FileUtils.getExtension(srcFilePath).toLowerCase(Locale.ROOT));
        if (!FileUtils.checkExtension(srcFilePath)) {
            SmartLog.e(TAG, "File not support");
            return 1210;
        }
        taskFileInfo.getSyncGenerateInfo().setFileSize(srcFile.length());
        if (srcFile.length() > Modeling3dTextureInnerConstants.UPLOAD_SINGLE_SIZE_LIMIT_MAX) {
            SmartLog.e(TAG, "File size overflow");
            return 1212;
        }
        int[] widthAndHeight = FileUtils.getImageResolution(srcFilePath);
        taskFileInfo.getSyncGenerateInfo().setResolution(widthAndHeight[0] + "*" + widthAndHeight[1]);
        if (!FileUtils.checkImageResolutionSingle(srcFilePath)) {
            SmartLog.e(TAG, "Image resolution not support");
            return 1214;
        }

        // The request carries exactly one image: the array is sized from the one-element list and
        // filled with the Base64 text of the source.
        ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.add(srcFilePath);
        String[] filesStr = new String[imagePaths.size()];
        filesStr[0] = FileUtils.imageToBase64(srcFilePath);
        // A null or empty encoding returns 1224 without contacting the service.
        if (filesStr[0] == null || filesStr[0].equals("")) {
            SmartLog.e(TAG, "Image To Base64 Failed");
            return 1224;
        }
        Modeling3dTextureSetting setting = taskFileInfo.getSetting();
        MaterialGenerateRequest materialGenerateRequest = new MaterialGenerateRequest();
        materialGenerateRequest.setImages(filesStr);
        materialGenerateRequest.setMode(setting.getTextureMode());
        materialGenerateRequest.setImageUrl("");
        return getTexture(materialGenerateRequest, imagePaths);
    }
}
