/*
 * Request body for material generation: an image URL, an input mode and an array of images.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 2D物品材质化请求<br/>
 * <br/>
 */
public class MaterialGenerateRequest {

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 输入模式
     */
    private Integer mode;

    /**
     * 图片数组
     */
    private String[] images;

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns a copy, so callers cannot change the stored array. When no array has been set, it
     * returns a one-element array holding an empty string instead of null.
     */
    public String[] getImages() {
        if (images != null) {
            return images.clone();
        }
        return new String[] {""};
    }

    public Integer getMode() {
        return mode;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Stores a copy of the given array. A null argument is ignored and leaves any earlier array in
     * place.
     */
    public void setImages(String[] images) {
        if (images != null) {
            this.images = images.clone();
        }
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }
}
