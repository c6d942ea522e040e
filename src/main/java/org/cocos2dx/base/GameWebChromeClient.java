package org.cocos2dx.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Lets a page in a GameWebView pick a file. The chooser's callback is kept on the view, and
 * GameActivity.onActivityResult answers it for FILECHOOSER_RESULTCODE.
 */
public class GameWebChromeClient extends WebChromeClient
{
	public static final int FILECHOOSER_RESULTCODE = 1;
	
	private final GameWebView webView;
	
	public GameWebChromeClient(GameWebView webView)
	{
		this.webView = webView;
	}
	
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
	{
		webView.setmUploadMessage(uploadMsg);
		
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
		((Activity) webView.getContext()).startActivityForResult(Intent.createChooser(intent, null), FILECHOOSER_RESULTCODE);
	}
}
