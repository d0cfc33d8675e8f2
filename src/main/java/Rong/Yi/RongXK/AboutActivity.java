package Rong.Yi.RongXK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AboutActivity extends Activity {
	/**
	 * Holds the dialog built by startReplaceQuery; each call replaces it with a new one.
	 */
	AlertDialog dialog=null;
	ExportDialog exportDialog;
	Resources resources;
	Handler handler = new AboutHandler(this);
	ScrollView mainScrollView ;
	Button netRegButton ;
	Button netReplaceRegButton;
	final Context context = this;
	
	private final int defaultMode     = -1;
	private final int zeroValue       =  0;
	
	/**
	 * Set from the "TestRun" extra in onCreate; when true, leaving this screen ends the whole app.
	 */
	boolean testRun = false;
	
	
	public void OnClickReturn(View v) /*
	                                 * Method to close the current
	                                 * Activity
	                                 */
	{
	   // In a test run, finishing this one activity is not enough, so every registered activity is
	   // closed through SysApp.
	   if(testRun==false) finish(); // Closes the current activity
	    else SysApp.getInstance().exitApp();
	}
	
	public void OnSaveScreen(View v){
		try{
			 // Any failure while building or sharing the image is only logged, so the button then
			 // does nothing visible.
			 AppHelper.shareImage(this, mainScrollView,  resources, "aboutsn_img.png");
		}catch(Exception e){
			CalendarUtil. logError();
		}
	}
	
	public final void startReplaceQuery(){
		String url = CalendarUtil.regFormDate + "RongYi/ReplaceDevice";
		// Joins model, SDK string and release with commas, e.g. model "X1", SDK "19" and release
		// "4.4" give "X1,19,4.4".
		String sys = String.valueOf(Build.MODEL)+","+Build.VERSION.SDK+","+Build.VERSION.RELEASE;
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("device",   "android"));
        nameValuePairs.add(new BasicNameValuePair("sysver",     sys));
        nameValuePairs.add(new BasicNameValuePair("hardinfo",   Ms.hardInfo));
        nameValuePairs.add(new BasicNameValuePair("soft",       CalendarUtil.xkTag));
        nameValuePairs.add(new BasicNameValuePair("ver",        CalendarUtil.regSettings  + ""));
        nameValuePairs.add(new BasicNameValuePair("user",  CalendarUtil.basePath));        
        
        // The request runs on its own thread and the dialog is shown right after start, so the
        // reply may arrive before or after the dialog is up.
        new AboutRequestThread(this,url,nameValuePairs).start();	
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(resources.getString(R.string.replace_querying));
		  
		// A null listener means the button only dismisses the dialog.
		builder.setPositiveButton(resources.getString(R.string.btnclose), null);
  
		dialog = builder.create(); 
		
		dialog.show();
		

	}
   
/** Called when the activity is first created. */
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);        
    
    requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.about);
    mainScrollView = (ScrollView)findViewById(R.id.mainScrollView);
    // Registering with SysApp lets exitApp close this screen together with the app's other
    // activities.
    SysApp.getInstance().addActivity(this);
    resources = Ms.resources;
    netRegButton = (Button)findViewById(R.id.btnNetReg); 
    netReplaceRegButton =  (Button)findViewById(R.id.btnNetReplaceReg);
    exportDialog = new ExportDialog(this, resources);
    
    CalendarUtil.applyStyle(netRegButton ) ;
    TextView tvSerial = (TextView)findViewById(R.id.aboutSerial);
    Intent intent = this.getIntent(); //获取已有的intent对象     
    Bundle bundle = intent.getExtras();    //获取intent里面的bundle对象     

    // Extras are read without a null check, so the activity expects to be started with TestRun,
    // XKKey and RegInfo set.
    testRun   = bundle.getBoolean("TestRun",false);
    
    
    tvSerial.setText(bundle.getString("XKKey") );
 
    TextView tvRegInfo = (TextView)findViewById(R.id.regInfo);
    tvRegInfo.setTextColor(Color.RED);
    
    tvRegInfo.setText(intent.getStringExtra("RegInfo")  ) ;
       
    CalendarUtil.applyStyle((TextView)findViewById(R.id.regSelect));
    
    // Only a registration whose record has regType 0 disables the network registration button.
    if( CalendarUtil.isRegistered()  && CalendarUtil.getRegRecord().regType == 0)
         netRegButton .setEnabled(false); 
     
    netRegButton.setOnClickListener(new NetRegClickListener(this));
    
    netReplaceRegButton.setOnClickListener(new ReplaceRegClickListener(this));
       
    String strVersion="";
    PackageManager pm;
	// If the version lookup fails, the error is logged and the version line ends with an empty
	// string.
	try {
		pm = this.getPackageManager();
		PackageInfo pi;
	     pi = pm.getPackageInfo(this.getPackageName(), 0);
	    strVersion = pi.versionName; 
	} catch (Exception e) {
		CalendarUtil. logError();
		strVersion="";
	}
   	
    
    
    TextView tvVersion  = (TextView)findViewById( R.id.qmversion);
    tvVersion.setText(R.string.myxkandroid );
    
    tvVersion  = (TextView)findViewById( R.id.qmversionbuild);
    tvVersion.setText(resources.getString(R.string.versionstr)+strVersion);
    
    
    tvVersion  = (TextView)findViewById( R.id.copyright);
    DateTime now = new DateTime();
    tvVersion.setText(resources.getString(R.string.copyright)+now.getYear());
    
    
    tvVersion  = (TextView)findViewById( R.id.deviceTime);
    tvVersion.setText(resources.getString(R.string.systime)+now.format() );
    

    
    
    tvVersion  = (TextView)findViewById( R.id.copyrightcn);
    tvVersion.setText(resources.getString(R.string.copyrightcn) );
    
    tvVersion  = (TextView)findViewById( R.id.tvSiteName);
    tvVersion.setText(Ms.siteInfo .getText("" ));
    
    tvVersion  = (TextView)findViewById( R.id.tvAddress);
    tvVersion.setText(Ms.siteInfo .getText("" ));
    
    tvVersion  = (TextView)findViewById( R.id.tvPhone);
    tvVersion.setText(Ms.siteInfo .getText("" ));
    
    tvVersion  = (TextView)findViewById( R.id.tvQQ);
    tvVersion.setText(Ms.siteInfo .getText("" ));
    
    tvVersion  = (TextView)findViewById( R.id.tvWX);
    tvVersion.setText(Ms.siteInfo .getText("" ));
    
    tvVersion  = (TextView)findViewById( R.id.tvEmail);
    tvVersion.setText(Ms.siteInfo .getText("" ));
    
 
    
} 

// 当失去焦点时
@Override
public void onPause() {
	// A test run ends the app as soon as this screen loses focus; otherwise the normal pause runs.
	if(testRun==true) SysApp.getInstance().exitApp();
	else              super.onPause();
}

}// End of class
