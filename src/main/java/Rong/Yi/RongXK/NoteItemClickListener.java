/*
 * A row tap opens the note read-only. The id comes from the row's NoteViewHolder tag, because the
 * adapter's id is only the position.
 */
package Rong.Yi.RongXK;

import android.view.View;
import android.widget.AdapterView;

final class NoteItemClickListener implements AdapterView.OnItemClickListener {
    final NoteListFragment fragment;	
    NoteItemClickListener(NoteListFragment fragment) {
        this.fragment=fragment;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,long id) {
    	NoteViewHolder viewHolder=(NoteViewHolder)view.getTag();
        this.fragment.listener.openNote(viewHolder.noteId,true);
    }
}
