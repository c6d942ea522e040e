package org.cocos2dx.base;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * A web page laid over the game at a set size, with a back button that closes it when asked for.
 * Closing removes both from the screen and runs the close callback.
 */
public class GameWebView extends WebView
{
	private int viewWidth;
	private int viewHeight;
	private Button backBtn = null;
	private ICloseWebViewCallback closeCallback = null;
	private ValueCallback<Uri> mUploadMessage = null;
	
	public GameWebView(Context context)
	{
		super(context);
		getSettings().setJavaScriptEnabled(true);
		// Links open inside this view, so back can step through its history.
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new GameWebChromeClient(this));
	}
	
	public void setViewParams(int width, int height)
	{
		viewWidth = width;
		viewHeight = height;
	}
	
	public void setCloseCallback(ICloseWebViewCallback callback)
	{
		closeCallback = callback;
	}
	
	public ValueCallback<Uri> getmUploadMessage()
	{
		return mUploadMessage;
	}
	
	public void setmUploadMessage(ValueCallback<Uri> uploadMessage)
	{
		mUploadMessage = uploadMessage;
	}
	
	/**
	 * Adds this view, centred, to parent unless it is already there, and the back button when it
	 * is needed and not yet shown.
	 */
	public void open(FrameLayout parent, boolean needBackBtn)
	{
		if (getParent() == null)
		{
			parent.addView(this, new FrameLayout.LayoutParams(viewWidth, viewHeight, Gravity.CENTER));
		}
		
		if (needBackBtn && backBtn == null)
		{
			backBtn = new Button(getContext());
			backBtn.setText("返回");
			backBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					close();
				}
			});
			parent.addView(backBtn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	
	public void close()
	{
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null)
		{
			parent.removeView(backBtn);
			parent.removeView(this);
		}
		destroy();
		
		if (closeCallback != null)
		{
			closeCallback.onClose();
		}
	}
}
