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
     public final void onClick(DialogInterface dialogInterface, int i) {
           // -1 is DialogInterface.BUTTON_POSITIVE; any other button leaves the note alone.
           if (i==-1) this.owner.adapter.fragment.deleteNote(noteId);
     }
 }
