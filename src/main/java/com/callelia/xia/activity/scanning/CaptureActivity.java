/*
 * Shows a camera preview on svPreview and feeds every preview frame to a ZXing reader that is
 * configured once for QR codes only. The camera is opened in onResume and released in onPause, and
 * the preview display is attached when the surface is created. After the first decoded frame, the
 * done flag ignores all later frames while the screen closes.
 */
package com.callelia.xia.activity.scanning;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bradeno.utils.ToastShow;
import com.callelia.xia.R;
import com.callelia.xia.rpc.entity.BlueMacEvent;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code with the camera: each preview frame is decoded with ZXing; the first text found
 * is posted as a BlueMacEvent (the lock's MAC) and the scanner closes.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends LBaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * One reader serves every frame; decodeWithState keeps the hints set in onCreate, whereas the
     * plain decode would replace them.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    /**
     * Set on the first success, so frames already delivered before finish takes effect cannot post
     * a second event.
     */
    private boolean done;

    @Override
    public Integer setCustomerViewId() {
        return R.layout.activity_capture;
    }

    @Override
    public LToolBar setToolBar() {
        return new LToolBar(this, "返回", "扫一扫", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are looked for; TRY_HARDER spends more time per frame to find harder
        // codes.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        SurfaceView preview = findViewById(R.id.svPreview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() with no id opens the first back-facing camera. It throws a
            // RuntimeException when the camera is busy, missing or not permitted, and the screen
            // then closes.
            camera = Camera.open();
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            ToastShow.show("无法打开相机");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before stopping, so no frame reaches onPreviewFrame for a
            // released camera. Nulling the field makes surfaceCreated skip it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display is attached only if the camera is already open; an IOException shows a toast
        // but leaves the screen open.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                ToastShow.show("无法打开相机");
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** Decodes one NV21 frame of the preview. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (done || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is scanned, from offset 0,0 at full preview width and height, without
        // mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        try {
            // Any decoded text is accepted; it is not checked to be a MAC before posting.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            done = true;
            EventBus.getDefault().post(new BlueMacEvent(result.getText()));
            finish();
        } catch (NotFoundException e) {
            // no code in this frame; the next one is tried
        } finally {
            // Runs after every attempt, found or not, so no state carries over to the next frame.
            reader.reset();
        }
    }
}
