/*
 * Runs a screen that either logs in or registers an account against a web service, depending on
 * whether the registration section is showing. OnLoginOrReg checks the form, builds URL-encoded
 * form pairs and starts a LoginTask or RegisterTask, passing this activity, the URL and the pairs.
 * doLoginRequest and doRegRequest post such pairs and parse the JSON reply. On a successful reply
 * they store the first session cookie, and also the typed email and password when remembering is
 * on, through CalendarUtil. onCreate binds the views and pre-fills remembered credentials.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class LoginActivity extends Activity
{
	CheckBox saveCheckBox;
	TextView statusText;
	TextView userText;
	TextView qqText;
	TextView passText;
	TextView confirmPassText;
	TextView emailText;
	TextView phoneText;
	TextView regText;
	TextView regTitleText;
	LinearLayout regLayout;
	Button loginButton;
	/**
	 * Set to this in onCreate.
	 */
	LoginActivity loginActivity;
	/**
	 * Read when the activity object is built, so Ms.resources must already be set by then.
	 */
	Resources resources = Ms.resources;
	/**
	 * email and password keep the last values submitted; registration updates only email.
	 */
	String email= "";
	String password = "";
	/**
	 * Built with this activity when the object is constructed.
	 */
	Handler handler = new LoginHandler(this);
	
	public void OnExit(View view)
	{
		exit();
	}
	
	/**
	 * Which branch runs depends on regLayout alone: GONE means login mode, any other visibility
	 * means registration mode.
	 */
	public void OnLoginOrReg(View view)
	{
	    Button btnLogin = (Button)findViewById(R.id.yunLogin);
	    // The button is disabled here and enabled again at the end of this method, whichever
	    // branch ran.
	    btnLogin.setEnabled(false);
	    
	    if (regLayout.getVisibility() == View.GONE)
	    {
		    email = emailText.getText().toString().toLowerCase().trim();
		    password = passText.getText().toString();
		    if (email.isEmpty() || password.isEmpty())
		    {
	            statusText.setText(resources.getString(R.string.yun_emailpass_notnull));
		    }
		    else
		    {
			    statusText.setText(resources.getString(R.string.yun_login_wait));
			    String url = CalendarUtil.regFormDate + "Account/AppLogin";
			    // Gives a string of the form model,SDK,release, for example "X1,19,4.4".
			    String dev = Build.MODEL + "," + Build.VERSION.SDK + ","  + Build.VERSION.RELEASE;
			    List<NameValuePair> pairList = new ArrayList<NameValuePair>();
			    pairList.add(new BasicNameValuePair("device", "android"));
	            // Login sends hardInfo as it is, while registration passes it through
	            // CalendarUtil.encode first.
	            pairList.add(new BasicNameValuePair("hardInfo", Ms.hardInfo));
	            pairList.add(new BasicNameValuePair("sysver", dev));
	            pairList.add(new BasicNameValuePair("soft", CalendarUtil.xkTag));
	            pairList.add(new BasicNameValuePair("ver", String.valueOf(CalendarUtil.regSettings)));
	            pairList.add(new BasicNameValuePair("user", email));
	            // Only the password is encoded here; the email goes as typed after trimming.
	            pairList.add(new BasicNameValuePair("pass", CalendarUtil.encode(password)));
	            new LoginTask(this, url, pairList).start();
		    }
	    }
	    else
	    {
	        String regEmail = emailText.getText().toString().toLowerCase().trim();
	        String regPass = passText.getText().toString();
	        String confirmPass= confirmPassText.getText().toString();
	        
	        String qq = qqText.getText().toString();
	        String user = userText.getText().toString();
	        String phone= phoneText.getText().toString();
	        
	        // Checks run in order and only the first failure is shown: empty fields, then
	        // mismatched passwords, then qq and phone both empty. At least one of qq or phone is
	        // required.
	        if (regEmail.isEmpty() || regPass.isEmpty() || confirmPass.isEmpty())
	        {
	            statusText.setText(resources.getString(R.string.yun_userconfpass_notnull));
	        }
	        else if (!regPass.equals(confirmPass))
	        {
	            statusText.setText(resources.getString(R.string.yun_confpass_error));
	        }
	        else if (qq.isEmpty() && phone.isEmpty())
	        {
	            statusText.setText(resources.getString(R.string.yun_have_qqphone));
	        }
	        else
		    {
		    	// email is updated only after every check has passed.
		    	email = regEmail;
		    	statusText.setText(resources.getString(R.string.yun_reging_wait));
			    String url = CalendarUtil.regFormDate + "Account/AppReg";
			    List<NameValuePair> pairList = new ArrayList<NameValuePair>();
			    pairList.add(new BasicNameValuePair("device", "android"));
		        pairList.add(new BasicNameValuePair("hardInfo", CalendarUtil.encode(Ms.hardInfo)));
		        pairList.add(new BasicNameValuePair("soft", CalendarUtil.xkTag));
		        pairList.add(new BasicNameValuePair("ver", String.valueOf(CalendarUtil.regSettings)));
		        pairList.add(new BasicNameValuePair("username", regEmail));
		        pairList.add(new BasicNameValuePair("pass", CalendarUtil.encode(regPass)));
		        pairList.add(new BasicNameValuePair("fullname", user));
		        pairList.add(new BasicNameValuePair("qq", CalendarUtil.encode(qq)));
		        pairList.add(new BasicNameValuePair("phone", CalendarUtil.encode(phone)));
		        new RegisterTask(this, url, pairList).start();
		    }
	    }
	    btnLogin.setEnabled(true);
	}
	
	/**
	 * Returns null if the status is not 200, or if an exception is thrown before the reply has
	 * been parsed. Every exception is caught and logged. If "login" is missing, getBoolean throws
	 * after jsObj is already set, so the parsed reply is returned unchanged. A false "login" is
	 * also returned as the server sent it.
	 */
	public final JSONObject doLoginRequest(String url, List<NameValuePair> pairList)
	{
		JSONObject jsObj = null;
		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost postMethod = new HttpPost(url);
			postMethod.setEntity(new UrlEncodedFormEntity(pairList, HTTP.UTF_8));
			// Only the connect timeout is set, to 30 000 ms.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Integer.valueOf(30 * 1000));
			HttpResponse response = httpClient.execute(postMethod);
			if (response.getStatusLine().getStatusCode() == 200)
			{
				byte[] bytes = CalendarUtil.readStream(response.getEntity().getContent());
				// The bytes are decoded with the platform default charset.
				jsObj = new JSONObject(new String(bytes));
				if (jsObj.getBoolean("login"))
				{
					List<Cookie> cookies = httpClient.getCookieStore().getCookies();
	                // A successful reply without any cookie is turned into a failure object with
	                // login false and the user/password error message.
	                if (cookies.size() > 0)
	                {
	                    // Only the first cookie is kept, stored as "name=value".
	                    CalendarUtil.saveCookie(cookies.get(0).getName() + "=" + cookies.get(0).getValue());
	                    // 用户，密码,验证成功了才保存
	                    if (CalendarUtil.rememberLogin)
	                    {
	                        // The credentials are read from the text fields at the moment the
	                        // reply arrives, not from pairList.
	                        CalendarUtil.saveLogin(emailText.getText().toString().toLowerCase().trim(), passText.getText().toString());
	                    }
	                }
	                else
	                {
	                    jsObj = new JSONObject();
	                    jsObj.put("login", false);
	                    jsObj.put("msg", resources.getString(R.string.yun_userpass_error));
	                }
				}
			}
		}
		catch (Exception ex)
		{
			CalendarUtil.logError();
		}
		return jsObj;
	}

	/**
	 * Works like doLoginRequest but keys on "reg". When there is no cookie, it returns reg false
	 * with the message telling the user to log in after registering.
	 */
	public final JSONObject doRegRequest(String url, List<NameValuePair> pairList)
	{
		JSONObject jsObj = null;
		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost postMethod = new HttpPost(url);
			postMethod.setEntity(new UrlEncodedFormEntity(pairList, HTTP.UTF_8));
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Integer.valueOf(30 * 1000));
			HttpResponse response = httpClient.execute(postMethod);
			if (response.getStatusLine().getStatusCode() == 200)
			{
				byte[] bytes = CalendarUtil.readStream(response.getEntity().getContent());
				jsObj = new JSONObject(new String(bytes));
				if (jsObj.getBoolean("reg"))
				{
					List<Cookie> cookies = httpClient.getCookieStore().getCookies();
	                if (cookies.size() > 0)
	                {
	                    CalendarUtil.saveCookie(cookies.get(0).getName() + "=" + cookies.get(0).getValue());
	                    // 用户，密码,验证成功了才保存
	                    if (CalendarUtil.rememberLogin)
	                    {
	                        CalendarUtil.saveLogin(emailText.getText().toString().toLowerCase().trim(), passText.getText().toString());
	                    }
	                }
	                else
	                {
	                    jsObj = new JSONObject();
	                    jsObj.put("reg", false);
	                    jsObj.put("msg", resources.getString(R.string.yun_regok_retlogin));
	                }
				}
			}
		}
		catch (Exception ex)
		{
			CalendarUtil.logError();
		}
		return jsObj;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the title bar to be removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		loginActivity = this;
		
		setContentView(R.layout.activity_login);
		regLayout = (LinearLayout)findViewById(R.id.reg_layout);
		statusText = (TextView)findViewById(R.id.yunStatus);
		userText = (TextView)findViewById(R.id.yun_user);
		passText = (TextView)findViewById(R.id.yun_pass);
		confirmPassText = (TextView)findViewById(R.id.yun_confi_pass);
		qqText = (TextView)findViewById(R.id.tvqq);
		emailText = (TextView)findViewById(R.id.yun_email);
		phoneText = (TextView)findViewById(R.id.yun_phone);
		regText = (TextView)findViewById(R.id.yun_reg);
		regTitleText = (TextView)findViewById(R.id.yun_reg_title);
		
		loginButton = (Button)findViewById(R.id.yunLogin);
		
		saveCheckBox = (CheckBox)findViewById(R.id.chkSave);
		saveCheckBox.setOnCheckedChangeListener(new SaveCheckListener(this));
		
		regText.setOnClickListener(new RegisterClickListener(this));
		regText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The checkbox mirrors CalendarUtil.rememberLogin. When it is set, the email field is
		// filled from CalendarUtil.basePath and the password field from
		// CalendarUtil.loginPassword.
		saveCheckBox.setChecked(CalendarUtil.rememberLogin);
		if (CalendarUtil.rememberLogin)
		{
		    emailText.setText(CalendarUtil.basePath);
		    passText.setText(CalendarUtil.loginPassword);
		}
	}
	
	public final void exit()
	{
		finish();
	}
}
