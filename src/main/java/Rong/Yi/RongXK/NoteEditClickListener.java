/*
 * Opens the row's note for editing through the fragment's NoteListener with isRead false, whereas
 * a tap on the row itself opens the note read-only.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class NoteEditClickListener implements View.OnClickListener {
	final NoteCursorAdapter adapter; 
	private final int position;
	private final long noteId;
    NoteEditClickListener(NoteCursorAdapter adapter,int position,long noteId) {
          this.adapter=adapter;
          this.position=position;
          this.noteId=noteId;
    }
    @Override
    public final void onClick(View view) {
          adapter.fragment.listener.openNote(noteId,false);
    }
}
