/*
 * Runs the game's main screen on top of Cocos2dxActivity. It sets up a full-screen window with the
 * navigation bar hidden, passes each lifecycle callback on to AppInterface, and starts crash
 * reporting once. onCreate reads manifest metadata and may replace two report URLs with values
 * from the first line of a JSON config file in the app's external files directory. Hiding the
 * navigation bar is repeated on start, resume and game entry. An optional GameWebView is opened
 * over the game's frame layout on the UI thread. While it exists it takes over key presses and
 * receives file-chooser results through onActivityResult.
 */
package org.cocos2dx.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.tencent.bugly.crashreport.CrashReport;
import com.veldalia.hmdzy2.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Cocos2dxActivity
{
	/**
	 * Starts true and is cleared in onCreate on API level 22 (LOLLIPOP_MR1) and lower.
	 */
	public Boolean 	is_open_jpush 	= true;
	/**
	 * Guards initBugly so crash reporting is set up once per activity instance; it is set before
	 * the setup call runs.
	 */
	public Boolean  is_init_bugly 	= false;
	/**
	 * Filled in onCreate from the platform string resource; onStart picks the crash-report package
	 * name from its first letter.
	 */
	public String 	bugly_channel 	= "";
	
	/**
	 * Non-null only while a page is shown; the close callback and closeWebView both reset it, and
	 * onKeyDown and onActivityResult check it to decide who handles the event.
	 */
	private GameWebView webView = null;

	protected AppInterface appInterface;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// Runs before super.onCreate so the no-title feature is requested before any content view
    	// is set, which Android requires for requestWindowFeature.
    	Init();
    	
        super.onCreate(savedInstanceState);
        
		appInterface = AppInterface.onCreate(this);

        Log.e("game-activity", "onCreate " + android.os.Process.myTid());

		// Keeps the screen on for as long as this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AppConfig.init(this);
        
        // Any failure in the lookups below, including a missing metaData bundle, is printed and
        // ends onCreate here, so the API level check at the end is skipped.
        try
        {
        	PackageManager pm = this.getPackageManager();
        	String sPackage		= this.getPackageName();
        	
        	PackageInfo pinfo 		= pm.getPackageInfo(sPackage, 0);
            int versionCode 		= pinfo.versionCode;
            
            ApplicationInfo appInfo = pm.getApplicationInfo(sPackage, PackageManager.GET_META_DATA);

            // Read before the metadata, so bugly_channel is already set even if a metadata read
            // below fails.
            bugly_channel = getString(R.string.platform);
            
            // The manifest values are defaults; a non-empty value for the same key in the config
            // file replaces each one.
            String countly_report_url 	= appInfo.metaData.getString("config.countly_report_url");
            String countly_upload_url 	= appInfo.metaData.getString("config.countly_upload_url");
            String log_tag 				= "game-activity";
            
            try
            {
            	// getExternalFilesDir can return null when storage is unavailable. That exception,
            	// like a missing file or bad JSON, falls to the inner catch, which keeps the
            	// manifest values and still runs the API level check.
            	String config_path = this.getExternalFilesDir(null).getPath() + "/config.txt";
            	
            	FileReader file_reader = new FileReader(config_path);
            	BufferedReader buffered_reader = new BufferedReader(file_reader);
            	// only the first line of the config file is used
            	String conf = buffered_reader.readLine();
            	
            	buffered_reader.close();
            	
            	// An empty or missing first line skips parsing; a line such as
            	// {"countly_report_url":""} parses but keeps the manifest URL because of the
            	// length check below.
            	if (conf != null && conf.length() > 0)
            	{
	            	JSONObject jsonCont = new JSONObject(conf);
	            	
	            	if (jsonCont.has("countly_report_url"))
	            	{
	            		String url = jsonCont.getString("countly_report_url");
	            		
	            		Log.d(log_tag, "countly_report_url = " + url);
	            		
	            		if (url != null && url.length() > 0)
	            		{
	            			countly_report_url = url;
	            		}
	            	}
	            	
	            	if (jsonCont.has("countly_upload_url"))
	            	{
	            		String url = jsonCont.getString("countly_upload_url");
	            		
	            		Log.d(log_tag, "countly_upload_url = " + url);
	            		
	            		if (url != null && url.length() > 0)
	            		{
	            			countly_upload_url = url;
	            		}
	            	}
	            	
	            	if (jsonCont.has("switch_list"))
	            	{
	            		JSONObject switchs = jsonCont.getJSONObject("switch_list");
	            		if (switchs != null)
	            		{
		            		if (switchs.has("countly_report"))
		            		{
		            			boolean enable = switchs.getBoolean("countly_report");
		            			Log.d(log_tag, "local_report_enable = " + enable);
		            		}
	            		}
	            	}
            	}
            }
            catch (Exception e)
            {
            	
            }
            
            // LOLLIPOP_MR1 is API level 22, so push stays enabled only on API 23 and later.
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            {
            	is_open_jpush = false;
            }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void Init()
	{
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Also hides the navigation bar at creation, before the first onStart repeats it.
		HideBottomUIMenu();
	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
    /**
     * Starts from the framework resource config_showNavigationBar, then lets the qemu.hw.mainkeys
     * property override it: "1" forces false, "0" forces true, and anything else or null keeps the
     * resource value. Without that resource, a bar is assumed whenever the device has no permanent
     * menu key.
     */
    public boolean HasNavBar (Context context)
    {
		Resources resources = context.getResources();
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id != 0)
		{
			boolean result = resources.getBoolean(id);

			String navBarOverride = GetNavBarOverride();
			if (!"1".equals(navBarOverride))
			{
				if ("0".equals(navBarOverride))
				{
					result = true;
				}
			}
			else
			{
				result = false;
			}

			return result;
		}
		else
		{
			return !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
    }
    
	/**
	 * Reads the system property through reflection because SystemProperties is not public API.
	 * Returns null below API 19 or when the lookup throws, and HasNavBar treats null as no
	 * override.
	 */
	@SuppressWarnings("rawtypes")
	private static String GetNavBarOverride()
	{
		String result = null;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{
			try
			{
				Class c = Class.forName("android.os.SystemProperties");
				Method m = c.getDeclaredMethod("get", new Class[]
				{
					String.class
				});

				m.setAccessible(true);
				result = (String) m.invoke(null, new Object[]
				{
					"qemu.hw.mainkeys"
				});
				
			}
			catch (Throwable ex)
			{
				
			}
		}

		return result;
	}
	
	/**
	 * Does nothing when HasNavBar reports no bar. API 12 through 18 only get the hide-navigation
	 * flag. API 19 and later get immersive full screen with stable layout and a translucent
	 * navigation bar. API 11 and lower fall through both branches.
	 */
	protected void HideBottomUIMenu() 
	{
		if (HasNavBar(this.getApplicationContext()))
		{
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) 
			{
				//低版本sdk hid 虚拟按键
				View v = this.getWindow().getDecorView();
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
			{
				//for new api versions.
				View decorView = getWindow().getDecorView();
				// Plain SYSTEM_UI_FLAG_IMMERSIVE is cleared once the user swipes the bars back in,
				// so the callers set these flags again on resume, start and game entry.
				int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE;
				decorView.setSystemUiVisibility(uiOptions);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
		}
	}
	
	/**
	 * The flag is set before any setup, so a second call only logs. The version reported is the
	 * fixed string below, not the package version.
	 */
	public void initBugly(String app_package, String app_channel)
	{
		if (is_init_bugly)
		{
			Log.e("game-activity", "bugly init repeat");
		}
		else
		{
			is_init_bugly = true;
			
			CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
			strategy.setAppPackageName(app_package);
			strategy.setAppChannel(app_channel);
			strategy.setAppVersion("3.3.3");
			
			// The third argument turns off the library's debug mode.
			CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
			Log.e("game-activity", "bugly init");
		}
	}

	public void onEnterGame()
	{
		Log.e("game-activity", "onEnterGame..");
		this.HideBottomUIMenu();
	}
	
    protected void onStart()
    {
    	if (!is_init_bugly)
    	{
    		// Only a channel whose first character is "y" maps to "android_ying_yong_bao": "yx"
    		// does, but "xy" and an empty channel give "android_common".
    		initBugly(bugly_channel.indexOf("y") == 0 ? "android_ying_yong_bao" : "android_common", bugly_channel);// 应用宝 平台
    	}
        super.onStart();
        AppInterface.onStart();
        this.HideBottomUIMenu();
    }

    protected void onPause()
    {
        Log.i("game-activity", "onPause ");
        super.onPause();
        AppInterface.onPause();
    }
    
    protected void onResume()
    {
        Log.i("game-activity", "onResume ");
        super.onResume();
        AppInterface.onResume();
		
		this.HideBottomUIMenu();
    }

    protected void onRestart()
    {
        Log.i("game-activity", "onRestart ");
        super.onRestart();
        AppInterface.onRestart();
    }

    protected void onStop()
    {
        super.onStop();
        AppInterface.onStop();
        Log.i("game-activity", "onStop ");
    }
    
    native private static String getBuglyVersion();

    @Override
    protected void onDestroy()
    {
    	Log.i("game-activity", "onDestroy " + android.os.Process.myTid());
        super.onDestroy();
        AppInterface.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
    	Log.i("game-activity", "onNewIntent");
        super.onNewIntent(intent);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// A file-chooser result goes to the web view's pending callback, and a cancelled result or
		// missing intent delivers null. If the web view has no pending callback, the method
		// returns before AppInterface sees the result.
		if (webView != null && GameWebChromeClient.FILECHOOSER_RESULTCODE == requestCode)
		{
			ValueCallback<Uri> uploadMessage = webView.getmUploadMessage();
			if (uploadMessage == null)
			{
				return;
			}
			
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			uploadMessage.onReceiveValue(result);
		}
		
		AppInterface.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * While a web view is open, every key press is consumed: Back steps back through its history
	 * when it can, and any other key, or Back on the first page, closes it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (webView == null)
		{
			return super.onKeyDown(keyCode, event);
		}
		
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)
		{
			webView.goBack();//返回上一页
		}
		else
		{
			closeWebView();
		}
		return true;
	}
	
	public void onGLKeyDown(final int keyCode, KeyEvent event)
	{
		
	}
	
	/**
	 * Posts the work to the UI thread, so it can be called from any thread. Missing or non-integer
	 * fields in json_obj fall back to no back button and 1280 by 720.
	 */
	public void openWebView(final String url, final JSONObject json_obj)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				boolean is_need_back_btn = false;
				
				try
				{
					int isNeedBack = json_obj.getInt("is_need_back_btn");
					is_need_back_btn = isNeedBack == 1;
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				int screen_width = 1280;
				try
				{
					screen_width = json_obj.getInt("screen_width");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			
				int screen_height = 720;
				
				try
				{
					screen_height = json_obj.getInt("screen_height");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				// An existing web view is reused, so the size and close callback from the first
				// call stay in effect and later calls only reopen it and load the new URL.
				if (webView == null)
				{
					webView = new GameWebView(AppInterface.getActivity());
					webView.setViewParams(screen_width, screen_height);
					webView.setCloseCallback(new ICloseWebViewCallback()
					{
						@Override
						public void onClose()
						{
							try
							{
								appInterface.onCloseWebview("");
							}
							catch (Exception se)
							{
								se.printStackTrace();
							}
						
							// Clearing the field lets the next openWebView build a fresh view.
							webView = null;
						}
					});
				}
			
				webView.open(mFrameLayout, is_need_back_btn);
				webView.loadUrl(url);
			}
		});
	}
	
	/**
	 * Clears the field after closing, so a call with no open view does nothing.
	 */
	public void closeWebView()
	{
		if (webView != null)
		{
			webView.close();
			webView = null;
		}
	}
}
