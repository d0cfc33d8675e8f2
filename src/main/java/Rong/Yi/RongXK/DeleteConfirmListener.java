/*
 * On the positive button of a note-delete dialog, asks the owning adapter's fragment to delete the
 * note id captured at construction. Any other button does nothing.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
     final NoteDeleteClickListener owner;
     private final long noteId;
     DeleteConfirmListener(NoteDeleteClickListener owner,long noteId) {
           this.owner=owner;
           this.noteId=noteId;
     }
     @Override
     public final void onClick(DialogInterface dialogInterface, int which) {
           if (which==DialogInterface.BUTTON_POSITIVE) this.owner.adapter.fragment.deleteNote(noteId);
     }
 }
