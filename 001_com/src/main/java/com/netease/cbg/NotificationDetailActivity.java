/*
 * Loads the web page named by the intent extra "url" with JavaScript enabled and drives a progress
 * bar from the page's load progress. Closing this screen also starts LoadingActivity as a
 * launcher-style task with a slide animation.
 */
package com.netease.cbg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.netease.cbg.activities.LoadingActivity;
import com.netease.cbg.base.BaseActivity;

public class NotificationDetailActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_detail);
		setTitleText("消息详情");
		
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Multiplication runs before the division, so small progress values still count,
				// e.g. max 1000 and progress 4 gives 4000 / 100 = 40.
				int value = (int) (progressBar.getMax() * progress / 100);
				progressBar.setProgress(value);
				// The bar stays visible until the page reports 100 and then collapses.
				if (progress < 100) {
					progressBar.setVisibility(View.VISIBLE);
				} else {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
	
	@Override
	protected void applyTitleBarColor() {
		// The title bar's parent view is coloured, not the title bar itself.
		View titleBar = findViewById(R.id.title_bar);
		((View) titleBar.getParent()).setBackgroundColor(Color.parseColor("#0000ff"));
	}
	
	@Override
	public void finish() {
		// After this screen finishes, LoadingActivity is started in a new or reset task. Leaving
		// the detail page therefore lands on the app's entry screen.
		super.finish();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(this, LoadingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(intent);
		// This must follow startActivity so the slide animations apply to that switch.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
