/*
 * Uploads local pictures to the server. Each picture is re-encoded on a background thread through
 * PictureManageUtil and FileHelper, with the original file used if that step throws, and is sent
 * as a multipart "file" part. A successful response with non-empty data is posted on the default
 * EventBus as an UploadImageEvent. upload sends one path; uploadMore picks a path from one
 * LocalMedia and starts the next position only after the current one succeeds, so a list is sent
 * one item at a time. The activity's progress indicator is shown before the request and hidden on
 * response, on a failed finish, or when the file is missing.
 */
package com.callelia.xia.until;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.draleno.module.rpc.RPCApiFactory;
import com.draleno.module.rpc.callback.ActivityCallback;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.api.AppHTTPApi;
import com.callelia.xia.rpc.entity.UploadImageEvent;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.utils.FileHelper;
import com.bradeno.utils.ToastShow;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 上传图片
 * 
 */
public class PictureUploadApi {

    public static void upload(final BaseActivity activity, final String path) {

        // An empty path shows a toast and returns before any progress is shown, so there is
        // nothing to hide.
        if (TextUtils.isEmpty(path)) {
            ToastShow.show("没有获取图片的地址");
            return;
        }

        activity.showProgress("");

        // Every response hides the progress, but only a successful response with non-empty data
        // posts the returned string as an event; a failure just shows the server message.
        final ActivityCallback<AppApiResponseBase<String>> callback = new ActivityCallback<AppApiResponseBase<String>>(activity) {
            @Override
            public void onResponse(AppApiResponseBase<String> response) {
                super.onResponse(response);

                if (activity != null) {
                    activity.hideProgress();
                }

                if (!response.isSuccess()) {
                    ToastShow.show(response.getMessage());
                } else if (response.isSuccess() && !TextUtils.isEmpty(response.getData())) {
                    EventBus.getDefault().post(new UploadImageEvent(response.getData()));
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<String>> call, boolean failed) {
                super.onFinish(call, failed);

                // Hides the progress when the call finishes with failed set, so a failed request
                // does not leave the indicator on screen.
                if (activity != null && failed) {
                    activity.hideProgress();
                }
            }
        };
        // 压缩图片
        File originalFile = new File(path);
        // A missing file must hide the progress shown above; it returns with no toast and no
        // request.
        if(!originalFile.exists()){
            if (activity != null) {
                activity.hideProgress();
            }
            return;
        }
        // Decoding and saving the bitmap run off the calling thread; enqueue then hands the
        // request to the callback asynchronously.
        new Thread(){
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                File file = null;
                // Any exception leaves file null, so the untouched original file is uploaded
                // instead of the re-encoded copy.
                try {
                    int degree = PictureManageUtil.getCameraPhotoOrientation(path);
                    Bitmap bitmap = PictureManageUtil.getBitmapFromFile(path, 1000, degree);
                    file = FileHelper.saveBitmap(activity, bitmap, "unloadingPhotos");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 创建 RequestBody，用于封装构建RequestBody
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file != null ? file : originalFile);
                // The form part is named after the original file even when the re-encoded copy is
                // the body.
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", originalFile.getName(), requestFile);
                RPCApiFactory.create(AppHTTPApi.class).uploadUnloadImage(body).enqueue(callback);
            }
        }.start();
        
        


    }

    /**
     * 上传多张
     * @param activity
     * @param medias
     * @param position
     */
    public static void uploadMore(final BaseActivity activity, final List<LocalMedia> medias, final int position){
        // An empty or null list ends silently; position must be a valid index, or get throws.
        if(medias == null || medias.size() == 0){
            return;
        }
        final LocalMedia media = medias.get(position);
        String path = "";
        // 是否开启了裁剪
        boolean isCut = media.isCut() && !media.isCompressed();
        // 是否开启了压缩
        boolean isCompress = media.isCompressed() || (media.isCut() && media.isCompressed());
        // 裁剪过,取裁剪后地址
        if (isCut) {
            // The path is chosen in this order: media that is cropped but not compressed uses the
            // crop path, and compressed media uses the compress path whether or not it was
            // cropped. Anything else uses the original path, read through the Q-specific getter on
            // Android Q and above.
            path = media.getCutPath();
        } else if (isCompress) {
            // 压缩过,或者裁剪同时压缩过,取压缩后地址
            path = media.getCompressPath();
        } else {
            // 原图地址
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = media.getAndroidQToPath();
            } else {
                path = TextUtils.isEmpty("") ? media.getPath() : "";
            }
        }
        // 视频取原始地址
        if (media.getChooseModel() == PictureMimeType.ofVideo()) {
            // For a video the original location replaces whatever crop or compress path was picked
            // above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = media.getAndroidQToPath();
            } else {
                path = TextUtils.isEmpty(path) ? media.getPath() : path;
            }
        }

        // A path starting with "http" is treated as already uploaded: its event is posted and the
        // next item follows with no request or progress; with 3 items at position 2 the size check
        // stops the chain.
        if (path.startsWith("http") || path.startsWith("https")) {
            EventBus.getDefault().post(new UploadImageEvent(path));
            if (medias.size() != position + 1) {
                uploadMore(activity, medias, position + 1);
            }
            return;
        }
        // An empty path ends the chain here, so later items in the list are not sent.
        if (TextUtils.isEmpty(path)) {
            ToastShow.show("没有获取图片的地址");
            return;
        }
        final String finalPath = path;

        activity.showProgress("");

        final ActivityCallback<AppApiResponseBase<String>> callback = new ActivityCallback<AppApiResponseBase<String>>(activity) {
            @Override
            public void onResponse(AppApiResponseBase<String> response) {
                super.onResponse(response);

                if (activity != null) {
                    activity.hideProgress();
                }

                if (!response.isSuccess()) {
                    ToastShow.show(response.getMessage());
                } else if (response.isSuccess() && !TextUtils.isEmpty(response.getData())) {
                    EventBus.getDefault().post(new UploadImageEvent(response.getData()));
                    // The chain advances only from a successful response; with 3 items, position 2
                    // is the last and returns, while a failure at any position leaves the rest
                    // unsent.
                    if(medias.size() == position + 1){
                        return;
                    }
                    uploadMore(activity, medias, position + 1);
                }
            }

            @Override
            public void onFinish(Call<AppApiResponseBase<String>> call, boolean failed) {
                super.onFinish(call, failed);

                if (activity != null && failed) {
                    activity.hideProgress();
                }
            }
        };
        // 压缩图片
        File originalFile = new File(path);
        // A missing file hides the progress and silently ends the chain for all remaining items.
        if(!originalFile.exists()){
            if (activity != null) {
                activity.hideProgress();
            }
            return;
        }
        // Same re-encode-then-upload steps as upload, using finalPath because the anonymous class
        // needs an effectively final value.
        new Thread(){
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                File file = null;
                try {
                    int degree = PictureManageUtil.getCameraPhotoOrientation(finalPath);
                    Bitmap bitmap = PictureManageUtil.getBitmapFromFile(finalPath, 1000, degree);
                    file = FileHelper.saveBitmap(activity, bitmap, "unloadingPhotos");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 创建 RequestBody，用于封装构建RequestBody
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file != null ? file : originalFile);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", originalFile.getName(), requestFile);
                RPCApiFactory.create(AppHTTPApi.class).uploadUnloadImage(body).enqueue(callback);
            }
        }.start();




    }

}
