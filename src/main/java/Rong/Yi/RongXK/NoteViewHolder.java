/*
 * Per-row cache of a note list item, holding its database id and its text and button views.
 * NoteCursorAdapter fills it and NoteItemClickListener reads it.
 */
package Rong.Yi.RongXK;

import android.widget.ImageView;
import android.widget.TextView;

final class NoteViewHolder {
	public long noteId;
	public TextView nameView;
	public TextView contentView;
	public TextView timeView;
    public ImageView editButton;
    public ImageView deleteButton;
    final NoteListFragment fragment;
    NoteViewHolder(NoteListFragment fragment) {
        this.fragment=fragment;
    }	
}
