/*
 * Host callback that opens a note by id; isRead true means read-only.
 */
package Rong.Yi.RongXK;

public interface NoteListener {
     void openNote(long noteId,boolean isRead);
}
