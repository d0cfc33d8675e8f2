/*
 * Asks for confirmation before a note is deleted. A tap shows a dialog on the fragment's activity,
 * and only its positive button, through DeleteConfirmListener, deletes the id captured at
 * construction. The negative button has no listener, so it just closes the dialog.
 */
package Rong.Yi.RongXK;

import android.app.AlertDialog;
import android.view.View;

final class NoteDeleteClickListener implements View.OnClickListener {
	final NoteCursorAdapter adapter; 
	private final long noteId;
    NoteDeleteClickListener(NoteCursorAdapter adapter,long noteId) {
          this.adapter=adapter;
          this.noteId=noteId;
    }
    @Override
    public final void onClick(View view) {
        DeleteConfirmListener confirmListener =new DeleteConfirmListener(this,noteId);	
        AlertDialog.Builder builder= new AlertDialog.Builder(this.adapter.fragment.activity);	
        builder.setTitle(this.adapter.fragment.resources.getString(R.string.btnDel))
               .setMessage(this.adapter.fragment.resources.getString(R.string.open_history_del_conf_tip))	 
        	   .setPositiveButton(this.adapter.fragment.resources.getString(R.string.btnok),confirmListener)
        	   .setNegativeButton(this.adapter.fragment.resources.getString(R.string.cancel),null);	  
        builder.show();

    }
}
