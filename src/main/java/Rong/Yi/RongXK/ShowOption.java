/*
 * Shows the display and font options as check boxes and spinners, filled in onCreate from the
 * shared Ms.displaySettings and FontSettings fields, and writes them back only when OK is pressed.
 * OK copies every control into those fields, rebuilds Ms.visibilityFlags from the six date and
 * time flags, sends message 2 to Ms.handler and closes the window. Cancel closes without writing
 * anything, so the shared values keep what they held when the window opened.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.Spinner;

public class ShowOption extends Activity {
	
	/**
	 * These six check boxes, from yearCheck to nmCheck, map in order to visibilityFlags indices 0
	 * to 5 when OK is pressed.
	 */
	CheckBox yearCheck;
	CheckBox monthCheck;
	CheckBox dayCheck;
	CheckBox hourCheck;
	CheckBox minuteCheck;
	CheckBox nmCheck;
	
	CheckBox bazhaiCheck;
	CheckBox backMarkCheck;
	CheckBox daxieCheck;
	CheckBox sxImgCheck;
	CheckBox cmImgCheck;
	CheckBox xyCheck;
	
	// 盘面字体
	CheckBox panFontBoldCheck;
	/**
	 * keYingFontCheck and wnlFontCheck set the bold flags keYingFontBold and wnlFontBold, as
	 * panFontBoldCheck does for panFont.
	 */
	CheckBox keYingFontCheck;
	CheckBox wnlFontCheck;
	/**
	 * Each spinner's selection is stored and restored as a position index, so FontSettings holds
	 * indices into each spinner's item list rather than font names.
	 */
	Spinner panFontSpinner;
	Spinner keYingFontSpinner;
	Spinner wnlFontSpinner;
	Spinner docTitleFontSpinner;
	Spinner docTextFontSpinner;
	
	/**
	 * Leaves the shared settings untouched, and the state of the controls is dropped with the
	 * window.
	 */
	public void OnClickCancel(View v) {
		finish();
	}
	
	public void OnClickOk(View v) {
		Ms.displaySettings.showYear = yearCheck.isChecked();
		Ms.displaySettings.showMonth = monthCheck.isChecked();
		Ms.displaySettings.showDay = dayCheck.isChecked();
		Ms.displaySettings.showHour = hourCheck.isChecked();
		Ms.displaySettings.showMinute = minuteCheck.isChecked();
		Ms.displaySettings.showNm = nmCheck.isChecked();
		
		Ms.displaySettings.showBaZhai = bazhaiCheck.isChecked();
		Ms.displaySettings.showBackMark = backMarkCheck.isChecked();
		Ms.displaySettings.daxieSx = daxieCheck.isChecked();
		Ms.displaySettings.showSxImg = sxImgCheck.isChecked();
		Ms.displaySettings.showCmImg = cmImgCheck.isChecked();
		Ms.displaySettings.showXy = xyCheck.isChecked();
		
		// INVISIBLE, unlike GONE, keeps a hidden item's space in the layout. For example, showHour
		// false gives visibilityFlags[3] = View.INVISIBLE.
		Ms.visibilityFlags[0] = Ms.displaySettings.showYear ? View.VISIBLE : View.INVISIBLE;
		Ms.visibilityFlags[1] = Ms.displaySettings.showMonth ? View.VISIBLE : View.INVISIBLE;
		Ms.visibilityFlags[2] = Ms.displaySettings.showDay ? View.VISIBLE : View.INVISIBLE;
		Ms.visibilityFlags[3] = Ms.displaySettings.showHour ? View.VISIBLE : View.INVISIBLE;
		Ms.visibilityFlags[4] = Ms.displaySettings.showMinute ? View.VISIBLE : View.INVISIBLE;
		Ms.visibilityFlags[5] = Ms.displaySettings.showNm ? View.VISIBLE : View.INVISIBLE;
		
		// 盘面字体
		FontSettings.panFont = panFontSpinner.getSelectedItemPosition();
		// Each saved value is the spinner's selected position, so restoring it with setSelection
		// in onCreate depends on the same item order.
		FontSettings.keYingFont = keYingFontSpinner.getSelectedItemPosition();
		FontSettings.wnlFont = wnlFontSpinner.getSelectedItemPosition();
		FontSettings.docTitleFont = docTitleFontSpinner.getSelectedItemPosition();
		FontSettings.docTextFont = docTextFontSpinner.getSelectedItemPosition();
		FontSettings.panFontBold = panFontBoldCheck.isChecked();
		FontSettings.keYingFontBold = keYingFontCheck.isChecked();
		FontSettings.wnlFontBold = wnlFontCheck.isChecked();
		
		// The message is sent only after every field above is stored, so whatever handles it on
		// Ms.handler reads the new values. finish comes last.
		Ms.handler.sendEmptyMessage(2);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.show_option);
		
		// The views are looked up after setContentView inflates the layout. Before that,
		// findViewById finds nothing.
		yearCheck = (CheckBox)findViewById(R.id.option_gen_disp_check_year);
		monthCheck = (CheckBox)findViewById(R.id.option_gen_disp_check_month);
		dayCheck = (CheckBox)findViewById(R.id.option_gen_disp_check_day);
		hourCheck = (CheckBox)findViewById(R.id.option_gen_disp_check_hour);
		minuteCheck = (CheckBox)findViewById(R.id.option_gen_disp_check_minute);
		nmCheck = (CheckBox)findViewById(R.id.option_gen_disp_check_nm);
		
		bazhaiCheck = (CheckBox)findViewById(R.id.option_gen_disp_check_bazhai);
		backMarkCheck = (CheckBox)findViewById(R.id.option_disp_color_BackMark);
		daxieCheck = (CheckBox)findViewById(R.id.option_disp_daxie_sx);
		sxImgCheck = (CheckBox)findViewById(R.id.option_gen_disp_check_sximg);
		cmImgCheck = (CheckBox)findViewById(R.id.option_gen_disp_check_cmimg);
		xyCheck = (CheckBox)findViewById(R.id.option_gen_disp_check_xy);
		
		yearCheck.setChecked(Ms.displaySettings.showYear);
		monthCheck.setChecked(Ms.displaySettings.showMonth);
		dayCheck.setChecked(Ms.displaySettings.showDay);
		hourCheck.setChecked(Ms.displaySettings.showHour);
		minuteCheck.setChecked(Ms.displaySettings.showMinute);
		nmCheck.setChecked(Ms.displaySettings.showNm);
		
		bazhaiCheck.setChecked(Ms.displaySettings.showBaZhai);
		backMarkCheck.setChecked(Ms.displaySettings.showBackMark);
		daxieCheck.setChecked(Ms.displaySettings.daxieSx);
		sxImgCheck.setChecked(Ms.displaySettings.showSxImg);
		cmImgCheck.setChecked(Ms.displaySettings.showCmImg);
		xyCheck.setChecked(Ms.displaySettings.showXy);
		
		//盘面字体
		panFontSpinner = (Spinner)findViewById(R.id.spPanFont);
		keYingFontSpinner = (Spinner)findViewById(R.id.spKeYingFont);
		wnlFontSpinner = (Spinner)findViewById(R.id.spWnlFont);
		docTitleFontSpinner = (Spinner)findViewById(R.id.docTitleFont);
		docTextFontSpinner = (Spinner)findViewById(R.id.docTextFont);
		panFontSpinner.setSelection(FontSettings.panFont);
		keYingFontSpinner.setSelection(FontSettings.keYingFont);
		wnlFontSpinner.setSelection(FontSettings.wnlFont);
		docTitleFontSpinner.setSelection(FontSettings.docTitleFont);
		docTextFontSpinner.setSelection(FontSettings.docTextFont);
		panFontBoldCheck = (CheckBox)findViewById(R.id.chkPanFontBold);
		keYingFontCheck = (CheckBox)findViewById(R.id.chkKeYingFont);
		wnlFontCheck = (CheckBox)findViewById(R.id.chkWnlFont);
		panFontBoldCheck.setChecked(FontSettings.panFontBold);
		keYingFontCheck.setChecked(FontSettings.keYingFontBold);
		wnlFontCheck.setChecked(FontSettings.wnlFontBold);
	}
	
}
