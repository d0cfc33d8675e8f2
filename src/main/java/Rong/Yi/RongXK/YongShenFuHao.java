/*
 * Screen for building combinations from the string array diyXings. All eleven list boxes share it
 * and start at index 0, which the enabling checks treat as no choice. updateZuHeButton enables the
 * combination add button once at least two of the eight lists (shangXing, xiangXing, yun, year,
 * month, day, hour and minute) have a non-zero index. updateFreeZuHeButton needs both free lists
 * to be non-zero. onActivityResult copies files to or from the database file at Ms.dataDir plus
 * DbConfig.xyDbName.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class YongShenFuHao extends Activity {
	
	public void OnClickReturn(View v) {
		finish();
	}
	
	public final void updateFreeZuHeButton() {
		// Both free lists need an index above 0. For example, indices 2 and 0 leave the button
		// disabled.
		if (freeXingList1.getSelectedIndex() > 0 && freeXingList2.getSelectedIndex() > 0) {
			freeZuHeAddButton.setEnabled(true);
		} else {
			freeZuHeAddButton.setEnabled(false);
		}
	}
	
	public final void updateZuHeButton() {
		// Counts the lists that have a choice. Year at 3 and day at 1, with the rest at 0, gives i
		// = 2, which enables the button; a single choice keeps it off. sp9XingList and the free
		// lists are not counted.
		int i = 0;
		if (shangXingList.getSelectedIndex() > 0) {
			i++;
		}
		if (xiangXingList.getSelectedIndex() > 0) {
			i++;
		}
		if (yunXingList.getSelectedIndex() > 0) {
			i++;
		}
		if (yearXingList.getSelectedIndex() > 0) {
			i++;
		}
		if (monthXingList.getSelectedIndex() > 0) {
			i++;
		}
		if (dayXingList.getSelectedIndex() > 0) {
			i++;
		}
		if (hourXingList.getSelectedIndex() > 0) {
			i++;
		}
		if (minuteXingList.getSelectedIndex() > 0) {
			i++;
		}
		
		if (i >= 2) {
			zuHeAddButton.setEnabled(true);
		} else {
			zuHeAddButton.setEnabled(false);
		}
	}
	
	@Override
	public void onActivityResult(int id, int resultCode, Intent data) {
		// Request 1 with result 1 copies the file at the returned ImportPath over the database
		// file. Request 2 with result 1 copies the database file to the returned returnPath. Any
		// other code or result does nothing.
		switch (id) {
		case 1:
			if (resultCode == 1) {
				AppHelper.copyFile(
						data.getExtras().getString("ImportPath"),
						Ms.dataDir + "/" + DbConfig.xyDbName
						);
			}
			break;
		case 2:
			if (resultCode == 1) {
				AppHelper.copyFile(
						Ms.dataDir + "/" + DbConfig.xyDbName,
						data.getExtras().getString("returnPath")
						);
			}
			break;
		}
	}
	
	Resources resources;
	ListBox sp9XingList, yunXingList, shangXingList, xiangXingList;
	ListBox yearXingList, monthXingList, dayXingList, hourXingList, minuteXingList;
	ListBox freeXingList1, freeXingList2;
	Button xing9Button, zuHeAddButton, listButton, freeZuHeAddButton, bakButton, restoreButton;
	String[] diyXings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yongshen);
		resources = Ms.resources;
		diyXings = resources.getStringArray(R.array.arrayDiyXing);
		xing9Button = (Button)findViewById(R.id.xing9Edit);
		sp9XingList = (ListBox)findViewById(R.id.sp9Xing);
		yunXingList = (ListBox)findViewById(R.id.spYunXing);
		shangXingList = (ListBox)findViewById(R.id.spShangXing);
		xiangXingList = (ListBox)findViewById(R.id.spXiangXing);
		yearXingList = (ListBox)findViewById(R.id.spYearXing);
		monthXingList = (ListBox)findViewById(R.id.spMonthXing);
		dayXingList = (ListBox)findViewById(R.id.spDayXing);
		hourXingList = (ListBox)findViewById(R.id.spHourXing);
		minuteXingList = (ListBox)findViewById(R.id.spMinuteXing);
		freeXingList1 = (ListBox)findViewById(R.id.spFreeXing1);
		freeXingList2 = (ListBox)findViewById(R.id.spFreeXing2);
		zuHeAddButton = (Button)findViewById(R.id.yongshenZuHeAdd);
		freeZuHeAddButton = (Button)findViewById(R.id.yongshenFreeZuHeAdd);
		listButton = (Button)findViewById(R.id.yongshenList);
		bakButton = (Button)findViewById(R.id.yongshenBak);
		restoreButton = (Button)findViewById(R.id.yongshenRestore);
		YongShenEditClickListener editListener = new YongShenEditClickListener(this);
		xing9Button.setOnClickListener(editListener);
		// All three buttons start disabled. For the two add buttons this matches the index-0
		// start, which the update methods would also reject.
		xing9Button.setEnabled(false);
		zuHeAddButton.setEnabled(false);
		freeZuHeAddButton.setEnabled(false);
		sp9XingList.setListener(new YongShenEnableListener(this));
		zuHeAddButton.setOnClickListener(new ZuHeAddClickListener(this));
		freeZuHeAddButton.setOnClickListener(new FreeZuHeAddClickListener(this));
		listButton.setOnClickListener(new YongShenListClickListener(this));
		bakButton.setOnClickListener(new YongShenBakClickListener(this));
		restoreButton.setOnClickListener(new YongShenRestoreClickListener(this));
		// Every list gets the same item array, so an index means the same entry in each list.
		sp9XingList.setItems( diyXings );
		yunXingList.setItems( diyXings );
		shangXingList.setItems( diyXings );
		xiangXingList.setItems( diyXings );
		yearXingList.setItems( diyXings );
		monthXingList.setItems( diyXings );
		dayXingList.setItems( diyXings );
		hourXingList.setItems( diyXings );
		minuteXingList.setItems( diyXings );
		freeXingList1.setItems( diyXings );
		freeXingList2.setItems( diyXings );
		sp9XingList.setSelectedIndex(0);
		yunXingList.setSelectedIndex(0);
		shangXingList.setSelectedIndex(0);
		xiangXingList.setSelectedIndex(0);
		yearXingList.setSelectedIndex(0);
		monthXingList.setSelectedIndex(0);
		dayXingList.setSelectedIndex(0);
		hourXingList.setSelectedIndex(0);
		minuteXingList.setSelectedIndex(0);
		freeXingList1.setSelectedIndex(0);
		freeXingList2.setSelectedIndex(0);
		// One listener instance serves all eight counted lists and another serves both free lists.
		// They are attached only after the index-0 selections above.
		XingSelectListener xingListener = new XingSelectListener(this);
		FreeXingSelectListener freeListener = new FreeXingSelectListener(this);
		yunXingList.setListener(xingListener);
		shangXingList.setListener(xingListener);
		xiangXingList.setListener(xingListener);
		yearXingList.setListener(xingListener);
		monthXingList.setListener(xingListener);
		dayXingList.setListener(xingListener);
		hourXingList.setListener(xingListener);
		minuteXingList.setListener(xingListener);
		freeXingList1.setListener(freeListener);
		freeXingList2.setListener(freeListener);
	}
	
}
