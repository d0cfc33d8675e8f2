/*
 * System settings window. onCreate loads Ms.sysSettings and Ms.reminderSettings into check boxes,
 * edits and the language list; OK writes them back, and Cancel closes without writing. Its buttons
 * hand the work to listener objects built with this activity. The backup query and delete run only
 * when CalendarUtil.isRegistered is true; otherwise they show a long toast. When started with the
 * extra autoQueryBak set to true, the window queries the backup list as soon as it is built.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class SysSetup extends Activity {
	/**
	 * 系统设置窗口.
	 */
	
	public void OnClickCancel(View v) {
		finish();
	}
	
	Context context;
	
	public void OnClickOk(View v) {
		// All fields are stored in a single try block. A value that does not parse in
		// jianxiangEdit stops at that line, so keXing keeps its old value while the check boxes
		// and path above are already stored. A toast then says so; the window closes either way.
		try {
			Ms.sysSettings.autoCheck = autoCheck.isChecked();
			Ms.sysSettings.autoBak = autoBakCheck.isChecked();
			Ms.sysSettings.suspendLp = suspendLpCheck.isChecked();
			Ms.sysSettings.lpImagePath = lpPathEdit.getText().toString();
			Ms.reminderSettings.jianXiangDegrees = Float.parseFloat(jianxiangEdit.getText().toString());
			Ms.reminderSettings.keMinutes = Integer.parseInt(keXingEdit.getText().toString());
		} catch (Exception e) {
			Toast.makeText(this, resources.getString(R.string.sys_number_error), Toast.LENGTH_LONG).show();
		}
		finish();
	}
	
	/**
	 * resources must be set before the requester is built, because it is passed to
	 * AutoBakListRequester's constructor.
	 */
	Resources resources;
	AutoBakListRequester requester;
			
	/**
	 * Only asks for confirmation. The dialog's OK button goes to ResetConfirmListener, and Cancel
	 * has a null listener, which just dismisses the dialog.
	 */
	public final void confirmReset() {
		ResetConfirmListener l = new ResetConfirmListener(this);
		
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(resources.getString(R.string.sys_msg_tip_title))
		.setMessage(resources.getString(R.string.sys_msg_reset_default_conf))
		.setPositiveButton(resources.getString(R.string.btnok), l)
		.setNegativeButton(resources.getString(R.string.cancel), null);
		b.show();
	}
	
	/**
	 * Sets the defaults on the shared settings fields and shows them in this window's check boxes,
	 * edits and language list, so pressing OK afterwards keeps them. docTextFont defaults to 2, while
	 * every other font index defaults to 0.
	 */
	public final void resetDefaults() {
		// The try block guards only the stores; the controls below are refreshed even if one of
		// the stores fails.
		try {
			Ms.reminderSettings.jianXiangDegrees = 9.0f;
			Ms.reminderSettings.keMinutes = 15;
			Ms.displaySettings.showYear = true;
			Ms.displaySettings.showMonth = true;
			Ms.displaySettings.showDay = true;
			Ms.displaySettings.showHour = true;
			Ms.displaySettings.showMinute = true;
			Ms.displaySettings.showNm = true;
			Ms.displaySettings.showBaZhai = true;
			Ms.displaySettings.showBackMark = true;
			Ms.displaySettings.daxieSx = false;
			Ms.displaySettings.showSxImg = true;
			Ms.displaySettings.showCmImg = true;
			Ms.displaySettings.showXy = true;
			Ms.dataBaseSelect = 0;
			
			//盘面字体
			FontSettings.panFont = 0;
			FontSettings.panFontBold = false;
			FontSettings.keYingFont = 0;
			FontSettings.keYingFontBold = false;
			FontSettings.wnlFont = 0;
			FontSettings.wnlFontBold = false;
			FontSettings.docTextFont = 2;
			FontSettings.docTitleFont = 0;
			
			Ms.sysSettings.autoCheck = true;
			Ms.sysSettings.languageSelect = 0; //language select
			Ms.sysSettings.suspendLp = false;
			Ms.sysSettings.lpImagePath = "";
			Ms.sysSettings.firstRun = false;
			Ms.sysSettings.regFirstRun = false;
			Ms.sysSettings.autoBak = true;
			Ms.autoBakHistory = false;
			Ms.autoBakClsXY = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only this window's controls are refreshed. The display and font defaults set above
		// appear when ShowOption next reads them in its onCreate.
		autoCheck.setChecked(Ms.sysSettings.autoCheck);
		autoBakCheck.setChecked(Ms.sysSettings.autoBak);
		suspendLpCheck.setChecked(Ms.sysSettings.suspendLp);
		lpPathEdit.setText(Ms.sysSettings.lpImagePath);
		jianxiangEdit.setText(String.format(Locale.US, "%.1f", Ms.reminderSettings.jianXiangDegrees));
		keXingEdit.setText(String.format("%02d", Ms.reminderSettings.keMinutes));
		languageList.setSelectedIndex(Ms.sysSettings.languageSelect);
		Toast.makeText(this, resources.getString(R.string.sys_reseted), Toast.LENGTH_SHORT).show();
	}
	
	public final void queryAutoBakList() {
		// The request string is CalendarUtil.regFormDate followed by the service path, and
		// Ms.dataDir is passed along with it.
		if ( CalendarUtil.isRegistered() ) {
			String s = CalendarUtil.regFormDate + "RongYi/GetAutoBakList";
			requester.request(s, Ms.dataDir);
		} else {
			// 1 is the value of Toast.LENGTH_LONG.
			Toast.makeText(this, resources.getString(R.string.reg_readcontent), 1).show();
		}
	}
	
	public final void deleteAutoBak() {
		if ( CalendarUtil.isRegistered() ) {
			String s = CalendarUtil.regFormDate + "RongYi/DelAutoBak";
			// sysver joins the model, the SDK string and the release with commas, in that order.
			String s1 = Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
			// Five pairs are built: device, sysver, hardinfo, soft and ver, where ver is
			// regSettings turned into a string by concatenating it with an empty string. The list
			// and address then go to a DelAutoBakThread that starts at once, and this method does
			// not wait for it.
			List arraylist = new ArrayList();
			arraylist.add(new BasicNameValuePair("device", "android"));
			arraylist.add(new BasicNameValuePair("sysver", s1));
			arraylist.add(new BasicNameValuePair("hardinfo", Ms.hardInfo));
			arraylist.add(new BasicNameValuePair("soft", CalendarUtil.xkTag));
			arraylist.add(new BasicNameValuePair("ver", CalendarUtil.regSettings + ""));
			(new DelAutoBakThread(this, s, arraylist)).start();
		} else {
			Toast.makeText(this, resources.getString(R.string.reg_readcontent), 1).show();
		}
	}
	
	ListBox languageList;
	CheckBox autoCheck, autoBakCheck, suspendLpCheck;
	EditText lpPathEdit;
	EditText jianxiangEdit;
	EditText keXingEdit;
	Button updateButton, defaultButton, browseLpButton, findBakButton, delBakButton;
	
	/**
	 * Created together with the activity object, before onCreate runs.
	 */
	Handler handler = new SetupMessageHandler(this);
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 0 with result 1 is handled. The chosen path arrives in the extra ImportPath
		// and fills the image path edit, which OK later stores in lpImagePath.
		switch (requestCode) {
		case 0:
			if (resultCode == 1) {
				Bundle b = data.getExtras();
				String a = b.getString("ImportPath");
				lpPathEdit.setText(a);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.syssetup);
		// resources has to be set before the requester is built, since AutoBakListRequester
		// receives it here.
		resources = Ms.resources;
		context = this;
		requester = new AutoBakListRequester(this, resources);
		languageList = (ListBox)findViewById(R.id.listboxLanguage);
		autoCheck = (CheckBox)findViewById(R.id.SysAutoCheck);
		autoCheck.setChecked( Ms.sysSettings.autoCheck );
		autoBakCheck = (CheckBox)findViewById(R.id.SysAutoBakCheck);
		autoBakCheck.setChecked( Ms.sysSettings.autoBak );
		suspendLpCheck = (CheckBox)findViewById(R.id.SysSupsendLp);
		suspendLpCheck.setChecked( Ms.sysSettings.suspendLp );
		lpPathEdit = (EditText)findViewById(R.id.lpimgPathEdit);
		lpPathEdit.setText( Ms.sysSettings.lpImagePath );
		jianxiangEdit = (EditText)findViewById(R.id.jianxiangDuEdit);
		// jianXiangDu is shown with one decimal (9 becomes "9.0", with a point in every locale so
		// that OK can parse it back), and keXing with two digits (5 becomes "05").
		jianxiangEdit.setText( String.format(Locale.US, "%.1f", Ms.reminderSettings.jianXiangDegrees) );
		keXingEdit = (EditText)findViewById(R.id.keXingEdit);
		keXingEdit.setText( String.format("%02d", Ms.reminderSettings.keMinutes) );
		updateButton = (Button)findViewById(R.id.rightofUpdate);
		updateButton.setOnClickListener(new StartBackupClickListener(this));
		defaultButton = (Button)findViewById(R.id.sysdefault);
		defaultButton.setOnClickListener(new SysDefaultClickListener(this));
		findBakButton = (Button)findViewById(R.id.sysfindbak);
		findBakButton.setOnClickListener(new FindBakClickListener(this));
		delBakButton = (Button)findViewById(R.id.btnDelBak);
		delBakButton.setOnClickListener(new DelBakClickListener(this));
		browseLpButton = (Button)findViewById(R.id.sysborwserlp);
		browseLpButton.setOnClickListener(new BrowseLpClickListener(this));
		// The language list gets its items from resources, and its selection is restored from
		// languageSelect before the listener is attached.
		String as[] = resources.getStringArray(R.array.sys_selectLanguage);
		languageList.setItems( as );
		languageList.setSelectedIndex( Ms.sysSettings.languageSelect );
		languageList.setListener(new LanguageSelectListener(this));
		// getExtras returns null when the starting intent carried no extras, hence the check.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			boolean flag = b.getBoolean("autoQueryBak", false);
			if (flag) {
				queryAutoBakList();
			}
		}
	}	
}
