/*
 * Computes a file's SHA-256 fingerprint by passing it to FileSHA256 from the secure common
 * library, returning that string unchanged.
 */
package com.huawei.hms.objreconstructsdk.util;

import com.huawei.secure.android.common.encrypt.hash.FileSHA256;

import java.io.File;

/**
 * 签名工具类
 */
public class SignatureUtils {

    /**
     * 获取文件的sha256指纹
     *
     * @param file 文件
     * @return sha256指纹
     */
    public static String getFileSHA256Signature(File file) {
        return FileSHA256.fileSHA256Encrypt(file);
    }

}
