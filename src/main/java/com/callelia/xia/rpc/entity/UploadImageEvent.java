/*
 * Carries the path of an uploaded image, set once when the event is created.
 */
package com.callelia.xia.rpc.entity;

//上传完成后的图片路径
public class UploadImageEvent {
    private String path;

    public String getPath() {
        return path;
    }

    public UploadImageEvent(String path) {
        this.path = path;
    }
}
