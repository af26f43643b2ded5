/*
 * Shows web video full screen. onShowCustomView toggles: if a custom view is already shown it
 * exits, otherwise it enters full screen. Entering puts the video view in a black container that
 * swallows touches, adds that container to the window's decor view, sets the window full-screen
 * flag and saves and replaces the system UI flags. Exiting undoes these steps in reverse, notifies
 * the callback stored on entry and makes the web view visible. customView being non-null marks the
 * full-screen state.
 */
package app.webview3;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.webview2.WebChromeClientHelper.CustomViewHiddenCallback;

public class FullscreenVideoHandler extends DefaultWebHandler {
	/**
	 * System UI flags read just before immersive mode, restored when full screen ends.
	 */
	private int savedSystemUiVisibility = 0;

	protected static final FrameLayout.LayoutParams fullscreenLayoutParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	private FrameLayout fullscreenContainer;
	private View customView;
	private CustomViewHiddenCallback customViewCallback;

	private void enterFullscreen(View view, CustomViewHiddenCallback callback) {
		// Lets the user's rotation setting apply while the video plays.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		FrameLayout decor = (FrameLayout) (this.activity.getWindow().getDecorView());
		this.fullscreenContainer = new FullscreenContainer(activity);
		this.fullscreenContainer.addView(view, fullscreenLayoutParams);
		decor.addView(this.fullscreenContainer, fullscreenLayoutParams);//注意：这里直接添加decor界面，而不包含原始contentView
		this.customView = view;
		// Passing false sets the window's full-screen flag; passing true clears it.
		this.setFullscreenFlag(false);
		this.enterImmersiveMode();
		this.customViewCallback = callback;
	}

	/**
	 * Requires an earlier enterFullscreen, because the stored callback is called without a null
	 * check.
	 */
	private void exitFullscreen() {
		//退出全屏，返回竖屏
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setFullscreenFlag(true);
		this.restoreSystemUi();
		FrameLayout decor = (FrameLayout) (this.activity.getWindow().getDecorView());
		decor.removeView(this.fullscreenContainer);
		this.fullscreenContainer = null;
		this.customView = null;
		this.customViewCallback.onCustomViewHidden();
		// Runs after restoreSystemUi, so the flags saved on entry replace the plain visible state.
		this.activity.getWindow().getDecorView().setSystemUiVisibility(this.savedSystemUiVisibility);
		webView.setVisibility(View.VISIBLE);
	}

	private void exitFullscreenIfShowing() {
		if (this.customView == null) {
			return;
		}
		exitFullscreen();
	}

	/**
	 * A second show request while one is displayed exits instead of replacing the view, and its
	 * arguments are ignored.
	 */
	private void toggleFullscreen(View view, CustomViewHiddenCallback callback) {
		if (this.customView != null) {
			this.exitFullscreen();
			return;
		}
		this.enterFullscreen(view, callback);
	}

	@Override
	public void onShowCustomView(View view, CustomViewHiddenCallback callback) {
		this.toggleFullscreen(view, callback);
	}

	@Override
	public void onHideCustomView() {
		this.exitFullscreenIfShowing();
	}

	protected void restoreSystemUi() {
		this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}

	/**
	 * Only the full-screen bit is touched because the mask names just that flag.
	 */
	private void setFullscreenFlag(boolean enabled) {
		int flag = (enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN);
		int mask = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		this.activity.getWindow().setFlags(flag, mask);
	}

	/**
	 * 进入沉浸模式（隐藏导航栏、全屏模式下）
	 */
	protected void enterImmersiveMode() {
		View decor = this.activity.getWindow().getDecorView();
		this.savedSystemUiVisibility = decor.getSystemUiVisibility();
		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Override
	public View createContainerView() {
		FrameLayout webContainer = new FrameLayout(activity);
		webContainer.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return webContainer;
	}

	/**
	 * Consuming every touch stops taps from reaching the page underneath while the video is shown.
	 */
	static class FullscreenContainer extends FrameLayout {
		public FullscreenContainer(Context context) {
			super(context);
			setBackgroundColor(context.getResources().getColor(android.R.color.black));
		}

		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			return true;
		}
	}
}
