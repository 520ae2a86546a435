/*
 * Shows a reconstructed 3D model in a native-rendered GL view. initParameters must first store a
 * static result listener and event record. The launching intent carries taskId, resultUrl and an
 * optional htmlUrl, the URLs each being JSON objects with a "url" field. onCreate parses them and
 * downloads the optional html package, then the model, into the cache directory on one background
 * thread, with progress returned through NetWorkDealListener. The GL surface and native handle
 * exist only after progress reaches 95, so until then lifecycle calls pass a zero handle and the
 * touch and background code is inactive. Closing deletes the cache directory.
 */
package com.huawei.hms.objreconstructsdk.controller.cworld;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.objreconstruct.R;
import com.huawei.hms.objreconstructsdk.Modeling3dReconstructErrors;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructPreviewListener;
import com.huawei.hms.objreconstructsdk.common.ha.impl.PreviewTaskEvent;
import com.huawei.hms.objreconstructsdk.common.ha.info.PreviewTaskInfo;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructErrorsMessage;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;
import com.huawei.hms.objreconstructsdk.log.LogHelper;
import com.huawei.hms.objreconstructsdk.util.DownLoadUrlUtils;
import com.huawei.hms.objreconstructsdk.util.FileUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity used to preview the 3D model.
 */
public class PreviewModelActivity extends Activity {
    private static final String TAG = PreviewModelActivity.class.getSimpleName();
    /**
     * These fields are static, so every instance shares them, and they are set by initParameters
     * rather than by the intent. previewCallBackAndPostEvent dereferences mbaseInfo and the
     * failure callback dereferences mListener without a null check, so both must be set before the
     * activity starts.
     */
    private static Modeling3dReconstructPreviewListener mListener;
    private static PreviewTaskInfo mbaseInfo;
    private GLSurfaceView mSurfaceView;
    private long mNativeApplication;
    private DisplayRotationManager mDisplayRotationManager;
    private RelativeLayout rlContent;
    private ProgressBar progressBar;
    private ImageView ivClose;
    private TextView tvProgress;
    private ImageView ivImageChange;
    /**
     * While false, the next toggle switches the background to grey; while true, it switches back
     * to black.
     */
    boolean isChangeColor = false;
    private String resultUrl;
    private String htmlUrl;
    private String taskId;
    /**
     * Cache directory path with a trailing separator, so file names can be appended directly.
     * close deletes this whole directory.
     */
    public String rootPath;
    DownLoadUrlUtils downLoadUrlUtils;

    /**
     * Shared with the downloader and WorldRenderManager. onProgress posts its work to the UI
     * thread because it may be called from the download thread.
     */
    private final NetWorkDealListener listener = new NetWorkDealListener() {
        @Override
        public void onFailure(String message) {
            if (isActivityEnable()) {
                // The message argument is ignored: every failure is reported as a service
                // exception, and only while the activity is neither finishing nor destroyed.
                mListener.onError(taskId, Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION,
                        Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION));
            }
        }

        @Override
        public void onProgress(int length) {
            runOnUiThread(() -> {
                progressBar.setProgress(length);
                tvProgress.setText(LogHelper
                    .newBuilder("")
                    .append(length)
                    .append("%")
                    .toString());

                // These are exact matches. The surface and native renderer are built only when
                // exactly 95 is reported, and the progress views are hidden and the result reported,
                // once, only at 100.
                if (length == 95) {
                    if (isActivityEnable()) {
                        // Hands this same listener on to the renderer. The step is skipped when
                        // the activity is closing, so no surface is attached to a finishing
                        // window.
                        initUi(listener);
                    }
                } else if (length == 100) {
                    progressBar.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                    // SUCCESS is "0", so this reports result code 0, which reaches onResult.
                    previewCallBackAndPostEvent(mbaseInfo, Integer.parseInt(Modeling3dReconstructInnerConstants.SUCCESS));
                }
            });
        }

    };

    public interface NetWorkDealListener {
        void onFailure(String message);

        void onProgress(int progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_preview_layout);
        SafeIntent intent = new SafeIntent(getIntent());
        resultUrl = intent.getStringExtra("resultUrl");
        taskId = intent.getStringExtra("taskId");
        htmlUrl = intent.getStringExtra("htmlUrl");
        // Must run after the extras are read, because initParse inside it reads resultUrl and
        // htmlUrl.
        initBaseUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JniInterface.onResume(mNativeApplication, getApplicationContext());
        // Undoes onPause's unregistering; the first registration is made by initUi.
        if (mDisplayRotationManager != null) {
            mDisplayRotationManager.registerDisplayListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JniInterface.onPause(mNativeApplication);
        if (mDisplayRotationManager != null) {
            mDisplayRotationManager.unregisterDisplayListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handle is cleared right after release, under the activity's lock, so later reads in
        // this class see 0 instead of the released value.
        synchronized (this) {
            JniInterface.destroyNativeApplication(mNativeApplication);
            mNativeApplication = 0;
        }
    }

    private void onCloseClick(View view) {
        close();
    }

    /**
     * Does nothing until initUi has created the surface. Each tap alternates between mid grey
     * (0.502 per channel) and black, always fully opaque.
     */
    private void onBackgroundToggle(View view) {
        if (mSurfaceView != null) {
            if (!isChangeColor) {
                JniInterface.onSetBackgroundColor(mNativeApplication, 0.502f, 0.502f, 0.502f, 1.0f);
                isChangeColor = true;
            } else {
                JniInterface.onSetBackgroundColor(mNativeApplication, 0.0f, 0.0f, 0.0f, 1.0f);
                isChangeColor = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; close additionally deletes the
        // downloaded files.
        super.onBackPressed();
        close();
    }

    /**
     * Deletes the whole cache directory, including both downloaded archives. It finishes on both
     * the success and the failure path, so a failed delete never keeps the preview open.
     */
    private void close() {
        try {
            FileUtils.deleteDirectory(new File(rootPath));
            finish();
        } catch (IOException e) {
            SmartLog.e(TAG, "Delete resources failed.");
            finish();
        }
    }

    private void initBaseUi() {
        rlContent = findViewById(R.id.rl_content);
        progressBar = findViewById(R.id.pb_progress);
        ivClose = findViewById(R.id.image_close);
        ivImageChange = findViewById(R.id.image_change);
        tvProgress = findViewById(R.id.tv_progress);
        rootPath = getCacheDir().getPath() + File.separator;
        downLoadUrlUtils = new DownLoadUrlUtils();
        initParse();
        ivClose.setOnClickListener(view -> onCloseClick(view));
        ivImageChange.setOnClickListener(view -> onBackgroundToggle(view));
    }

    private void initUi(NetWorkDealListener listener) {
        mSurfaceView = new GLSurfaceView(this);
        rlContent.addView(mSurfaceView);
        ivImageChange.setVisibility(View.VISIBLE);
        mDisplayRotationManager = new DisplayRotationManager(this);
        WorldRenderManager renderer = new WorldRenderManager(this, listener);
        // Keeps the EGL context across a pause where the device allows it, so GL resources need
        // not be recreated on resume.
        mSurfaceView.setPreserveEGLContextOnPause(true);
        // GLSurfaceView requires the config chooser and client version to be set before
        // setRenderer starts the render thread; setting them afterwards throws
        // IllegalStateException.
        mSurfaceView.setEGLConfigChooser(new MyConfigChooser());
        mSurfaceView.setEGLContextClientVersion(2);
        mSurfaceView.setRenderer(renderer);
        // Only valid after setRenderer, since the mode is applied to the render thread that
        // setRenderer creates.
        mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        JniInterface.setAssetManager(getAssets());
        mNativeApplication = JniInterface.createNativeApplication();
        renderer.setDisplayRotationManage(mDisplayRotationManager);
        renderer.setNativeApplication(mNativeApplication);
        mDisplayRotationManager.registerDisplayListener();
        initGestureDetector();
    }

    private void initGestureDetector() {
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;
            private float last1X;
            private float last1Y;
            private boolean isScale;
            private boolean isRotate;

            {
                isScale = false;
                isRotate = true;
            }

            /**
             * Single point slide and double point zoom.
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        isRotate = true;
                        isScale = false;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        isRotate = false;
                        isScale = true;
                        // A third finger ends scaling, and the touch returns false. Moves then do
                        // nothing until the next first-finger down resets the mode.
                        if (event.getPointerCount() > 2) {
                            isScale = false;
                            return false;
                        }
                        // Pointer indexes 0 and 1 are the first two fingers, and their positions
                        // become the baseline for the first scale step.
                        int id0 = event.getPointerId(0);
                        int id1 = event.getPointerId(1);
                        lastX = event.getX(event.findPointerIndex(id0));
                        lastY = event.getY(event.findPointerIndex(id0));
                        last1X = event.getX(event.findPointerIndex(id1));
                        last1Y = event.getY(event.findPointerIndex(id1));
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting either of two fingers turns both modes off, so the remaining
                        // finger cannot rotate until all fingers lift and a new gesture begins.
                        isScale = false;
                        isRotate = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isRotate) {
                            if (event.getPointerCount() >= 2) {
                                return true;
                            }
                            float x = event.getX();
                            float y = event.getY();
                            float dx = x - lastX;
                            float dy = y - lastY;
                            // The squares pass through String and BigDecimal to become doubles,
                            // and k is the drag length. For example, dx = 3 and dy = 4 send
                            // rotation (3, 4, 5).
                            BigDecimal bd = new BigDecimal(String.valueOf(dx * dx));
                            double pDx = bd.doubleValue();
                            bd = new BigDecimal(String.valueOf(dy * dy));
                            double pDy = bd.doubleValue();
                            float k = (float) (Math.sqrt(pDx + pDy));
                            JniInterface.onSetRotation(mNativeApplication, dx, dy, k);
                            lastX = x;
                            lastY = y;
                        } else if (isScale) {
                            id0 = event.getPointerId(0);
                            id1 = event.getPointerId(1);
                            float x0 = event.getX(event.findPointerIndex(id0));
                            float y0 = event.getY(event.findPointerIndex(id0));
                            float x1 = event.getX(event.findPointerIndex(id1));
                            float y1 = event.getY(event.findPointerIndex(id1));
                            BigDecimal bigDecimalLastX = new BigDecimal(String.valueOf(lastX - last1X));
                            BigDecimal bigDecimalLastY = new BigDecimal(String.valueOf(lastY - last1Y));
                            float lastK = (float) Math.sqrt(Math.pow(bigDecimalLastX.doubleValue(), 2)
                                + Math.pow(bigDecimalLastY.doubleValue(), 2));
                            BigDecimal bigDecimalX = new BigDecimal(String.valueOf(x0 - x1));
                            BigDecimal bigDecimalY = new BigDecimal(String.valueOf(y0 - y1));
                            // k is the change in finger distance since the last move. Fingers 100
                            // px apart that move to 120 px apart give k = 20, and pinching back to
                            // 90 px gives k = -30.
                            float k = ((float) Math.sqrt(Math.pow(bigDecimalX.doubleValue(), 2)
                                + Math.pow(bigDecimalY.doubleValue(), 2))) - lastK;
                            JniInterface.onSetScale(mNativeApplication, k);
                            // Storing both points makes the next step measure from this move, not
                            // from the first touch.
                            lastX = x0;
                            lastY = y0;
                            last1X = x1;
                            last1Y = y1;
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Must be called before the activity is started, because the listener and event record are not
     * passed in the intent. A later call replaces them for any open instance.
     */
    public static void initParameters(Modeling3dReconstructPreviewListener listener, PreviewTaskInfo info) {
        mListener = listener;
        mbaseInfo = info;
    }

    /**
     * Reads the "url" field of each JSON extra. If resultUrl fails to parse, htmlUrl is not parsed
     * either; a bad htmlUrl on its own only drops the html download.
     */
    private void initParse() {
        String modelUrl = null;
        String htmlUrlTemp = null;
        try {
            modelUrl = new JSONObject(resultUrl).getString("url");
            if (htmlUrl != null) {
                htmlUrlTemp = new JSONObject(htmlUrl).getString("url");
            }

        } catch (JSONException e) {
            SmartLog.e(TAG, "Get the download url failed!");
        }
        if (modelUrl == null) {
            // Without a model URL the error is reported at once and no download starts, but the
            // activity stays open.
            previewCallBackAndPostEvent(mbaseInfo, Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION);
            return;
        }
        // When present, the html package is downloaded before the model on the same single thread.
        // shutdown lets that queued task finish and then frees the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        String finalHtmlUrl = htmlUrlTemp;
        String finalModelUrl = modelUrl;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (finalHtmlUrl != null) {
                    String htmlFilePath = rootPath + "html.zip";
                    downLoadUrlUtils.downloadNewFile(finalHtmlUrl, htmlFilePath, listener, 2);
                }
                String zipFilePath = rootPath + "model.zip";
                downLoadUrlUtils.downloadNewFile(finalModelUrl, zipFilePath, listener, 1);
            }
        });
        executor.shutdown();
    }

    private boolean isActivityEnable() {
        // True only while the activity is neither destroyed nor finishing. The failure callback
        // and the 95 step check it before calling the listener or building views.
        return !isDestroyed() && !isFinishing();
    }

    /**
     * A non-zero code goes to onError with the message from Modeling3dReconstructErrorsMessage,
     * which is null for codes the enum lacks; zero calls onResult with no payload.
     * ERR_FILE_NOT_FOUND is rewritten as ERR_SERVICE_EXCEPTION, and the event records the
     * rewritten code. The event is stamped and posted even when no listener is set.
     */
    private void previewCallBackAndPostEvent(PreviewTaskInfo baseInfo, int resultCode) {
        if (mListener != null) {
            if (resultCode != 0) {
                if (resultCode == Modeling3dReconstructErrors.ERR_FILE_NOT_FOUND) {
                    resultCode = Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION;
                    mListener.onError(taskId, resultCode, Modeling3dReconstructErrorsMessage.getMsg(resultCode));
                } else {
                    mListener.onError(taskId, resultCode, Modeling3dReconstructErrorsMessage.getMsg(resultCode));
                }
            } else {
                mListener.onResult(taskId, null);
            }
        }
        baseInfo.setEndTime(System.currentTimeMillis());
        baseInfo.setResultDetail(String.valueOf(resultCode));
        PreviewTaskEvent.postEvent(baseInfo);
    }

}
