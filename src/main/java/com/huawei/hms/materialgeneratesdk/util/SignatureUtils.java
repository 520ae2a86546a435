/*
 * Computes a file's SHA-256 digest string through the secure library's FileSHA256 helper.
 */
package com.huawei.hms.materialgeneratesdk.util;

import com.huawei.secure.android.common.encrypt.hash.FileSHA256;

import java.io.File;

/**
 * 签名工具类
 */
public class SignatureUtils {
    /**
     * 生成SHA256签名
     */
    public static String getFileSHA256Signature(File file) {
        return FileSHA256.fileSHA256Encrypt(file);
    }
}
