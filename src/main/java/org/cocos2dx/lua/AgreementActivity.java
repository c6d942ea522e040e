/*
 * Shows a consent screen before the game until the user has agreed once. The agreed flag is kept
 * in the "AgreementActivity" shared preferences, and when it is already true onCreate goes
 * straight to AppActivity. Otherwise the text view shows a styled message whose two bracketed
 * titles are clickable spans that open the agreement and privacy pages through a VIEW intent.
 * Agreeing stores the flag and starts the game; refusing only finishes this activity.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldalia.hmdzy2.R;

public class AgreementActivity extends Activity
{
	/**
	 * Assigned only when the consent layout is shown.
	 */
	private TextView agreementText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The flag defaults to false, so a first install, or an install with cleared app data,
		// shows the agreement.
		SharedPreferences sharedPreferences = this.getSharedPreferences("AgreementActivity", Context.MODE_PRIVATE);
		boolean is_show_agreement_activity = sharedPreferences.getBoolean("is_show_agreement_activity", false);
		
		if (!is_show_agreement_activity)
		{
			setContentView(R.layout.logo_agreement);
			agreementText = findViewById(R.id.textView3);
			
			String AgreementStartStr = "感谢您选择本游戏，我们非常重视您的个人信息和隐私保护。"
					+ "为了更好的保障您的个人权益，请在享受我们的服务前，仔细阅读";
			// Each link range runs between two of these chained strings, so editing one piece
			// moves the spans with it. For example, the first link runs from
			// AgreementStartStr.length() to AgreementEndStr.length(), covering the 6 characters of
			// 《用户协议》.
			String AgreementEndStr = AgreementStartStr
					+ "《用户协议》";
			String PrivacyStartStr = AgreementEndStr
					+ "含儿童游戏服务协议，";
			String PrivacyEndStr = PrivacyStartStr
					+ "《隐私政策》";
			String FullStr = PrivacyEndStr
					+ "含儿童隐私保护政策的各项条款，如您已详细阅读并同意全部条款后请点击“同意”开始我们的服务。";
			
			SpannableStringBuilder style = new SpannableStringBuilder(FullStr);
			style.setSpan(new UserAgreementSpan(), AgreementStartStr.length(), AgreementEndStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置部分文字点击事件
			style.setSpan(new StyleSpan(Typeface.NORMAL), AgreementStartStr.length(), AgreementEndStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			style.setSpan(new UnderlineSpan(), AgreementStartStr.length(), AgreementEndStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//给部分文字添加下划线
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), AgreementStartStr.length(), AgreementEndStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //给部分文字添加前景色  
			style.setSpan(new PrivacyPolicySpan(), PrivacyStartStr.length(), PrivacyEndStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置部分文字点击事件
			style.setSpan(new StyleSpan(Typeface.NORMAL), PrivacyStartStr.length(), PrivacyEndStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			style.setSpan(new UnderlineSpan(), PrivacyStartStr.length(), PrivacyEndStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//给部分文字添加下划线
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), PrivacyStartStr.length(), PrivacyEndStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //给部分文字添加前景色  
			
			agreementText.setText(style);
			// Without LinkMovementMethod the text view would not pass taps on to the clickable
			// spans.
			agreementText.setMovementMethod(LinkMovementMethod.getInstance());
			
			Button agreeButton = findViewById(R.id.agreeButton);
			agreeButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// commit writes synchronously before the game starts, so the flag is stored
					// even if the process ends right after.
					SharedPreferences sharedPreferences = AgreementActivity.this.getSharedPreferences("AgreementActivity", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("is_show_agreement_activity", true);
					editor.commit();
					
					GoToGameActivity();
				}
			});
			
			Button refuseButton = findViewById(R.id.refuseButton);
			refuseButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Nothing is saved here, so the agreement shows again on the next launch.
					finish();
				}
			});
		}
		else
		{
			GoToGameActivity();
		}
	}
	
    /**
     * Finishing removes this screen from the back stack, so Back from the game does not return to
     * it.
     */
    private void GoToGameActivity()
    {
    	Intent intentMain = new Intent(this, AppActivity.class);
        startActivity(intentMain);
        finish();
    }
    
    /**
     * Paints its range green with no underline; a tap sends a VIEW intent for the user agreement
     * page to any app that handles that URI.
     */
    class UserAgreementSpan extends ClickableSpan
    {
    	@Override
    	public void updateDrawState(TextPaint ds)  
    	{
    		ds.setColor(getResources().getColor(R.color.green));
    		ds.setUnderlineText(false);
    	}
    	
    	@Override
    	public void onClick(View widget)
    	{
    		Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri.parse("http://agreements.example/privacy?name=user-agreement");
			intent.setData(uri);
			AgreementActivity.this.startActivity(intent);
    	}
    }
    
    /**
     * Same drawing as UserAgreementSpan, but a tap opens the privacy policy page.
     */
    class PrivacyPolicySpan extends ClickableSpan
    {
    	@Override
    	public void updateDrawState(TextPaint ds)  
    	{
    		ds.setColor(getResources().getColor(R.color.green));
    		ds.setUnderlineText(false);
    	}
    	
    	@Override
    	public void onClick(View widget)
    	{
    		Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri.parse("http://agreements.example/privacy?name=privacy-policy");
			intent.setData(uri);
			AgreementActivity.this.startActivity(intent);
    	}
    }
}
