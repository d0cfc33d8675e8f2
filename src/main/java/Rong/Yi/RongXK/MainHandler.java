/*
 * Runs on the main looper, so worker threads can post results that touch the main screen's views.
 * Each message kind either redraws the chart or shows a dialog.
 */
package Rong.Yi.RongXK;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.CheckBox;

/**
 * 主界面的消息：2 显示选项已改（ShowOption），重画；3 载入查找到的一局（FindedActivity，obj 为
 * HistoryRecord）；4 云端有本机的自动备份（AutoBackupCheckThread），问是否到系统设置里查看；
 * 5 有新版本（ConfigThread，obj 为服务器的说明）。
 */
final class MainHandler extends Handler implements DialogInterface.OnClickListener {
	final Ms host;

	MainHandler(Ms host) {
		super(Looper.getMainLooper());
		this.host = host;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			// Re-derives the chart from the current rz1 and rz2 list selections, then refreshes
			// the grid adapter and the palace details for the selected gong index minus one.
			host.refreshChart(Ms.qiPanChart.input, host.rz1ListBox.getSelectedIndex(), host.rz2ListBox.getSelectedIndex());
			host.qiPanAdapter.notifyDataSetChanged();
			host.showGongInfo(host.gongListBox.getSelectedIndex() - 1);
			break;
		case 3: {
			HistoryRecord r = (HistoryRecord) msg.obj;
			DateTime dt = new DateTime(r.time);
			// The record's yun, mountain and time are pushed into the lists and the chart input
			// before the chart is rebuilt, so the rebuild sees the loaded values.
			host.yunListBox.setSelectedIndex(r.yun);
			((ListBox) host.findViewById(R.id.listSX)).setSelectedIndex(r.shan);
			host.showSolarTime(dt);
			Ms.qiPanChart.input.zbTime = dt;
			// 替卦勾选有变时它的监听器已重排一次；这里按列表再排一次，并同步农历列表
			((CheckBox) host.findViewById(R.id.chkJianXiang)).setChecked(r.tiGua);
			host.rebuildChart(true);
			host.refreshDatePickers(false);
			break;
		}
		case 4:
			// This handler is the OK listener, so confirming runs onClick below, and cancel only
			// closes the dialog.
			new AlertDialog.Builder(host).setTitle(Ms.resources.getString(R.string.dlg_alert_title)).setMessage("云端有本机的自动备份，是否到系统设置中查看？")
					.setPositiveButton(Ms.resources.getString(R.string.btnok), this).setNegativeButton(Ms.resources.getString(R.string.cancel), null).show();
			break;
		case 5:
			new AlertDialog.Builder(host).setTitle(Ms.resources.getString(R.string.dlg_alert_title)).setMessage(String.valueOf(msg.obj))
					.setPositiveButton(Ms.resources.getString(R.string.btnclose), null).show();
			break;
		default:
			break;
		}
	}

	/** 消息 4 的“确定”：打开系统设置并立即查询备份列表 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(host, SysSetup.class);
		intent.putExtra("autoQueryBak", true);
		host.startActivity(intent);
	}
}
