/*
 * Shares content to the Yixin app through its SDK. Construction creates and registers an IYXAPI
 * for the appId set by the superclass. resolve offers a share target only when the app is
 * installed, and that target's share() builds a YXMessage from the current ShareContent and sends
 * it for the scene in mShareScene. A successful send records this provider in ShareHelper; a
 * failed one reports status 2 at once. The app's later reply reaches callbackHandler through
 * prepareIntent. Subclasses supply mShareScene, mIcon and mName.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import im.yixin.sdk.api.BaseReq;
import im.yixin.sdk.api.BaseResp;
import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.IYXAPICallbackEventHandler;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXTextMessageData;
import im.yixin.sdk.api.YXWebPageMessageData;

public class YixinBaseProvider extends ShareProvider {
	protected static final String PACKAGE_NAME = "im.yixin";
	protected IYXAPI mApi;
	protected int mShareScene;
	protected Drawable mIcon;
	protected String mName;

	public YixinBaseProvider(Context context) {
		this(context, Utils.getYiXinAppId(context));
	}

	public YixinBaseProvider(Context context, String appKey) {
		super(context, appKey);
		// Uses appId, which super(...) sets, so this must stay after the super call.
		mApi = YXAPIFactory.createYXAPI(context, appId);
		mApi.registerApp();
	}

	public static class YXMessageBuilder {
		private YXMessage msg;

		public YXMessageBuilder() {
			msg = new YXMessage();
		}

		/**
		 * Message data is set by content type, and any other type leaves messageData unset.
		 * setTitleAndMsg throws if the title or description is null, while a null thumbnail is
		 * skipped.
		 */
		public YXMessageBuilder(ShareContent shareContent) {
			msg = new YXMessage();
			// content types: 1 web page, 0 text, 4 image
			if (shareContent.contentType == 1) {
				setWebUrl(shareContent.targetUrl);
			} else if (shareContent.contentType == 0) {
				setText(shareContent.text);
			} else if (shareContent.contentType == 4) {
				setImage(shareContent.image);
			}
			setTitleAndMsg(shareContent.title, shareContent.description);
			setThumb(shareContent.thumbnail);
		}

		public YXMessageBuilder setThumb(Bitmap thumb) {
			if (thumb == null) {
				return this;
			}

			// The thumbnail is always forced to 150x150, ignoring the source aspect ratio.
			Bitmap scaledThumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
			// If scaling yields null, thumbData stays unset and the message goes without a
			// thumbnail.
			if (scaledThumb != null) {
				msg.thumbData = Utils.bmp2bytes(scaledThumb, 32768); // 32K
			}

			return this;
		}

		public YXMessageBuilder setTitleAndMsg(String title, String msg) {
			if (title == null || msg == null) {
				throw new RuntimeException("title and msg are required");
			}
			this.msg.title = title;
			this.msg.description = msg;
			return this;
		}

		public YXMessageBuilder setImage(Bitmap image) {
			YXImageMessageData data = new YXImageMessageData(image);
			msg.messageData = data;
			return this;
		}

		public YXMessageBuilder setWebUrl(String webUrl) {
			msg.messageData = new YXWebPageMessageData(webUrl);
			return this;
		}

		public YXMessageBuilder setText(String text) {
			msg.messageData = new YXTextMessageData(text);
			return this;
		}

		public YXMessage build() {
			return msg;
		}
	}

	/**
	 * Tags a request with the type and the send time, e.g. "1" gives "1:" followed by the current
	 * millis, and null gives ":" followed by the millis.
	 */
	private String buildTransaction(String type) {
		type = type == null ? ":" : type + ":";
		return type + System.currentTimeMillis();
	}

	@Override
	public void prepareIntent(Activity activity, Intent intent) {
		super.prepareIntent(activity, intent);
		// Lets the SDK inspect the incoming intent and, when it carries a response, call
		// callbackHandler.onResp.
		mApi.handleIntent(intent, callbackHandler);
	}

	@Override
	protected ShareTarget initShareTarget() {
		return new ShareTarget(this) {
			@Override
			public void share() {
				SendMessageToYX.Req req = new SendMessageToYX.Req();
				// The content type, turned into a string, prefixes the transaction tag.
				req.transaction = buildTransaction(mShareContent.contentType + "");
				req.message = new YXMessageBuilder(mShareContent).build();
				req.scene = mShareScene;

				// sendRequest returning false means the request was not handed to the app, so
				// failure status 2 is reported right away.
				if (mApi.sendRequest(req)) {
					ShareHelper.get().setShareProvider(YixinBaseProvider.this);
				} else {
					ShareHelper.get().notifyShareResult(YixinBaseProvider.this, 2);
				}
			}

			@Override
			public String getName() {
				return mName;
			}

			@Override
			public Drawable getIcon() {
				return mIcon;
			}

			@Override
			public String getIdentifier() {
				// Scene 1 gives "im.yixin:1", so the friend and timeline targets get distinct
				// identifiers.
				return PACKAGE_NAME + ":" + mShareScene;
			}
		};
	}

	@Override
	public ShareTarget resolve(ShareContent shareContent, ResolveInfo info) {
		// No target is offered when the app is missing, so callers must handle null.
		if (!mApi.isYXAppInstalled()) {
			return null;
		}
		return getShareTarget().setShareContent(shareContent).setResolveInfo(info);
	}

	@Override
	public boolean matches(ResolveInfo resolve) {
		// Only an exact package-name match counts; other packages return false.
		String packageName = resolve.activityInfo.applicationInfo.packageName;
		if (packageName.equals(PACKAGE_NAME)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Maps SDK error codes to share statuses: 0 to 0, -2 to 1, -4 to 2, and any other code to 4.
	 * Incoming requests in onReq are ignored.
	 */
	private IYXAPICallbackEventHandler callbackHandler = new IYXAPICallbackEventHandler() {
		@Override
		public void onResp(BaseResp resp) {
			int code = resp.errCode;
			int status;

			switch (code) {
			case 0:
				status = 0;
				break;
			case -2:
				status = 1;
				break;
			case -4:
				status = 2;
				break;
			default:
				status = 4;
			}
			ShareHelper.get().notifyShareResult(YixinBaseProvider.this, status);
		}

		@Override
		public void onReq(BaseReq req) {
		}
	};
}
