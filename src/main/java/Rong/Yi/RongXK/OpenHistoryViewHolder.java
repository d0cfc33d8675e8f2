package Rong.Yi.RongXK;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one open_history_item row, kept as the row's tag. itemId is the row's database _id.
 */
final class OpenHistoryViewHolder {

	final OpenHistory history;
	TextView numText;
	TextView sxText;
	TextView nameText;
	TextView titleText;
	TextView detailText;
	TextView timeText;
	CheckBox checkBox;
	ImageView editButton;
	ImageView panButton;
	int itemId;

	OpenHistoryViewHolder(OpenHistory history) {
		this.history = history;
	}
}
