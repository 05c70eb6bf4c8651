/*
 * Base activity that builds the content view in onCreate, optionally wrapping the subclass layout
 * in a shared LinearLayout inside a CoordinatorLayout. It also creates a non-cancelable loading
 * dialog and registers itself for keyboard visibility callbacks, which it turns into the
 * overridable up() and down() hooks. The keyboard is hidden on pause and on touches that reach the
 * activity while a view has focus. Static helpers adjust the status and navigation bars, and
 * simple translationY animations move views. The needAuto, needOccupy and needFitWindow flags are
 * read during onCreate, so subclasses must set them before super.onCreate runs, for example in
 * field initializers.
 */
package com.callelia.xia.activity.scanning;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bradeno.BaseApplication;
import com.bradeno.checkPermission.PermissionReq;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.utils.ScreenUtils;

/**
 * description:基类
 */
public abstract class LBaseActivity extends BaseActivity implements KeyboardStateObserverUtil.OnKeyboardVisibilityListener {
	public LinearLayout vLayout;//主要公用容器
	public View viewLayout;//本地布局子view
	public DialogUtil loadDialog;
	/**
	 * Set by onKeyboardShow, so down() runs only for a hide that follows a show, not for a hide
	 * reported first.
	 */
	private boolean isShowKeyboard = false;
	public boolean needAuto = true;//是否用公用容器包裹子布局
	/**
	 * Passed to getCustomerView as oc, which that method does not read.
	 */
	public boolean needOccupy = false;
	/**
	 * Applies only when vLayout is first created; changing it later has no effect on an existing
	 * container.
	 */
	public boolean needFitWindow = false; // 是否填充状态栏
	/**
	 * Returning null makes getCustomerView set no content view at all.
	 */
	public abstract Integer setCustomerViewId();//设置子布局view

	public abstract LToolBar setToolBar();//设置titleBar

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status flag is applied before the content view is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//设置透明状态栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		getCustomerView();
		// canBack false means the user cannot cancel the loading dialog, so code that shows it
		// must also call stopDialog.
		loadDialog = new DialogUtil(this, false);
		KeyboardStateObserverUtil.getKeyboardStateObserver(this).setKeyboardVisibilityListener(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Passing null hides the keyboard using the decor view's window token.
		hideSoft(null);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void hideSoft(View v) {
		InputMethodManager inp = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inp != null) {
			if (null != v) {
				inp.showSoftInput(v, InputMethodManager.HIDE_NOT_ALWAYS);
				inp.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			} else { // 隐藏键盘
				inp.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}

		}
	}

	/**
	 * 当点击空白处，收回软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCurrentFocus() != null) {
			// Consumes the event whenever a view has focus, returning whether the keyboard was
			// actually hidden, so the default handling is skipped in that case.
			return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置子View
	 *
	 * @param sc 是否用公用容器包裹子布局 true：包裹
	 *           false：直接设置子布局
	 * @param oc 未使用
	 */
	public void getCustomerView(boolean sc, boolean oc) {
		Integer layoutId = setCustomerViewId();
		if (layoutId != null) {
			if (sc) {
				// On later calls the container is vLayout's parent, which is the CoordinatorLayout
				// created on the first call.
				CoordinatorLayout cl = vLayout == null ? new CoordinatorLayout(this) : (CoordinatorLayout) vLayout.getParent();
				// vLayout is created only on the first call. Later calls reuse it and its container,
				// and only replace its child.
				if (vLayout == null) {
					vLayout = new LinearLayout(getBaseContext());
					cl.addView(vLayout);
					vLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));
					vLayout.setOrientation(LinearLayout.VERTICAL);
					vLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));
					if (needFitWindow) {
						vLayout.setFitsSystemWindows(true);
						vLayout.setClipToPadding(true);
					}
				}
				vLayout.removeAllViews();
				// Inflating against vLayout with attachToRoot false gives the child LinearLayout
				// layout params from its XML, and the explicit addView attaches it once.
				viewLayout = getLayoutInflater().inflate(layoutId, vLayout, false);
				vLayout.addView(viewLayout);
				// The container is set as the content view again on every call.
				setContentView(cl);
			} else {
				setContentView(layoutId);
			}
		}
	}

	/**
	 * 设置子View
	 */
	public void getCustomerView() {
		getCustomerView(needAuto, needOccupy);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * 获取标题栏
	 */
	public LToolBar getToolBar() {
		// Toolbar with fixed back and next labels, titled with the activity's local class name.
		return new LToolBar(this, "返回", "" + getLocalClassName(), "下一步");
	}

	public String getStringById(int rid) {
		// Reads from the application's resources rather than this activity's.
		return BaseApplication.getInstance().getResources().getString(rid);
	}

	/**
	 * 禁用button一秒钟 防止重复点击
	 */
	public void lockViewOneSecond(final View view) {
		lockView(view, 1);
	}

	/**
	 * 禁用button  根据参数自定义
	 */
	public void lockView(final View view, long second) {
		view.setEnabled(false);
		// The Handler binds to the calling thread's looper, so this must be called on a thread
		// with one (normally the main thread); second 1 re-enables after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, second * 1000);
	}

	/** visibility 为 GONE 时隐藏导航栏 */
	public static void setNavigationBar(Activity activity, int visibility) {
		View decorView = activity.getWindow().getDecorView();
		// Other values leave the system UI flags unchanged.
		if (View.GONE == visibility) {
			// Replaces all current system UI flags with hide-navigation alone.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	public static void statusBarTintColor(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 5.0以上
			activity.getWindow().setStatusBarColor(color);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// On KitKat there is no status bar colour API, so the bar is made translucent and a
			// coloured view of status-bar height is inserted into the content.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			ViewGroup mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
			View mChildView = mContentView.getChildAt(0);
			if (mChildView != null) {
				// fitsSystemWindows pads the existing layout so it does not sit under the
				// translucent status bar.
				mChildView.setFitsSystemWindows(true);
			}
			View statusBarView = createStatusBarView(activity);
			// Inserted at index 0, before the existing content child.
			mContentView.addView(statusBarView, 0);
			statusBarView.setBackgroundColor(color);

		}
	}

	private static View createStatusBarView(Activity activity) {
		// 绘制一个和状态栏一样高的矩形
		View statusBarView = new View(activity);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
		statusBarView.setLayoutParams(params);
		return statusBarView;
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Platform dimen lookup; if it is missing the height is 0, giving a zero-height status bar
		// view.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static void statusBarHide(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Layout-fullscreen lets content draw behind the now transparent status bar.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
			if (activity.getActionBar() != null) {
				activity.getActionBar().hide();
			}

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	public static void NavigationBarStatusBar(Activity activity, boolean statusBar) {
		if (statusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Sticky immersive mode hides both bars until the user swipes; when statusBar is false
			// nothing changes.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_FULLSCREEN |
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	/**
	 * ---------------------------------------------------键盘动画效果
	 */
	public void moveDown(View mView, float height, int time) {
		// Slides from -height to rest, for example height 100 and time 300 move the view 100 px
		// down over 300 ms; moveUp runs the reverse.
		ObjectAnimator moveIn = ObjectAnimator.ofFloat(mView, "translationY", -height, 0f);
		moveIn.setDuration(time);
		moveIn.start();
	}

	public void moveUp(View mView, float height, int time) {
		ObjectAnimator moveIn = ObjectAnimator.ofFloat(mView, "translationY", 0f, -height);
		moveIn.setDuration(time);
		moveIn.start();
	}

	public void moveDown(View mView) {
		// Fixed variant: 100 dp converted to pixels, animated over 400 ms.
		ObjectAnimator moveIn = ObjectAnimator.ofFloat(mView, "translationY", -ScreenUtils.dip2px(this, 100f), 0f);
		moveIn.setDuration(400);
		moveIn.start();
	}

	public void moveUp(View mView) {
		ObjectAnimator moveIn = ObjectAnimator.ofFloat(mView, "translationY", 0f, -ScreenUtils.dip2px(this, 100f));
		moveIn.setDuration(400);
		moveIn.start();
	}

	@Override
	public void onKeyboardShow() {
		// up() runs before the flag is set, so an override sees the state from before this show.
		up();
		isShowKeyboard = true;
	}

	// 如若手动更改屏幕移动位置可重写本方法 重写adjust Pan的弹出软键盘不顶上去情况
	public void up() {

	}

	@Override
	public void onKeyboardHide() {
		// Skips down() when no show was seen since the last hide.
		if (isShowKeyboard)
			down();
		isShowKeyboard = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// 手动修改后移动到指定位置 若未修改 不便输入框被遮挡
	public void down() {
	}

	public void Close() {
	}

}
