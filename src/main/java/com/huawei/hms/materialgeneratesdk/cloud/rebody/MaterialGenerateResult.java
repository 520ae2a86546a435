/*
 * Holds the images returned by material generation. Both get and set copy the array, a null set is
 * ignored, and an unset array reads as {""}.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 2D物品材质化结果反馈信息<br/>
 * <br/>
 */
public class MaterialGenerateResult {

    /**
     * 返回图片
     */
    private String[] images;

    public String[] getImages() {
        if (images != null) {
            return images.clone();
        }
        return new String[] {""};
    }

    public void setImages(String[] images) {
        if (images != null) {
            this.images = images.clone();
        }
    }
}
