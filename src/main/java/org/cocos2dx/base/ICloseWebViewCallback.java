package org.cocos2dx.base;

/**
 * Runs each time a GameWebView closes.
 */
public interface ICloseWebViewCallback
{
	void onClose();
}
