/*
 * Serves one export dialog as both its list listener and its positive-button listener. A list tap
 * stores the chosen index; the positive button opens SavePath for request code 2, passing the
 * choice and a generated file name.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;
import android.content.Intent;

final class ExportDialogListener implements DialogInterface.OnClickListener {
    final OpenHistory history;	
    int exportType;
    ExportDialogListener(OpenHistory openHistory) {
        history=openHistory;
        exportType=0;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	// List taps arrive as indexes of 0 or more, while dialog buttons are negative constants,
    	// so the two cases never overlap.
    	if (which >= 0)
    	  {
    	    this.exportType = which;
    	  } else if (which == DialogInterface.BUTTON_POSITIVE) {
    		// Index 0 gives .dat; any other index gives .html.
    		String extName = exportType == 0 ? ".dat" : ".html";
    		DateTime now = new DateTime();
    	    Intent actIntent = new Intent();
            actIntent.putExtra("ExportSelect", exportType);
            //当前日期时间的各字段直接拼接后，作为导出的文件名。
            actIntent.putExtra("ExtName", "RongXK" + now.getYear() + now.getMonth() + now.getDay() + now.getHour() + now.getMinute() + now.getSecond() + extName);
            actIntent.setClass(history,SavePath.class);
            history.startActivityForResult(actIntent, 2);
    	  }
    }
}
