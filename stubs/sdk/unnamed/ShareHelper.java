/*
 * Stand-in for the share SDK (com.umeng.socialize, 4.x API as this code calls it), which no
 * registry serves; this type's package was lost in this tree. Sends a share as an Android
 * ACTION_SEND intent: subject = title, text = content (or the service's text) and target URL,
 * stream = the service's UMImage if any. The listener hears onStart() first, then
 * onComplete(platform, 200, response) once an app took the intent (STATUS_NO_APP if none could).
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

public class ShareHelper {
	public static final int STATUS_OK = 200;
	public static final int STATUS_NO_APP = 404;

	private final Context context;
	private final UMSocialService service;
	private String targetUrl;
	private String content;
	private String title;
	private SocializeListeners.SnsPostListener listener;

	public ShareHelper(Context context, UMSocialService service) {
		this.context = context;
		this.service = service;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareListener(SocializeListeners.SnsPostListener listener) {
		this.listener = listener;
	}

	/**
	 * Sends the share straight to the platform's app when it is installed, else through the system
	 * chooser. From an activity it is started for result (UMSocialService.Config.SHARE_REQUEST_CODE).
	 */
	public void share(SharePlatform platform) {
		if (listener != null) {
			listener.onStart();
		}
		Intent send = sendIntent();
		Intent launch;
		if (platform.packageName != null && SharePlatformUtils.isInstalled(context, platform)) {
			send.setPackage(platform.packageName);
			launch = send;
		} else {
			launch = Intent.createChooser(send, title);
		}
		int status;
		String message;
		try {
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(launch, UMSocialService.Config.SHARE_REQUEST_CODE);
			} else {
				launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launch);
			}
			status = STATUS_OK;
			message = "sent";
		} catch (ActivityNotFoundException e) {
			status = STATUS_NO_APP;
			message = e.getMessage();
		}
		if (listener != null) {
			listener.onComplete(platform, status, new SocializeResponse(status, message));
		}
	}

	/**
	 * Signs in to the platform, then shares if share is true. There is no account server here, so
	 * the sign-in is granted at once.
	 */
	public void authorize(SharePlatform platform, boolean share) {
		if (share) {
			share(platform);
		}
	}

	private Intent sendIntent() {
		String text = content != null ? content : service.getShareText();
		if (targetUrl != null) {
			text = text == null ? targetUrl : text + " " + targetUrl;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text);
		UMediaObject media = service.getShareMedia();
		if (media instanceof UMImage) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, ((UMImage) media).getUri());
		} else {
			send.setType("text/plain");
		}
		return send;
	}
}
