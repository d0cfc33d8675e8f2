package Rong.Yi.RongXK;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One row per xkxy row of the current page (0 _id, 1 enable, 2 markdata, 3 markdata2,
 * 4 aliasname, 5 xytext). The page is copied out of the cursor at once, since the activity closes
 * that cursor on its next query. The row's check box marks it for YongShenDelClickListener;
 * disabled entries are shown in grey.
 */
final class YongShenListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	final YongShenListActivity activity;
	private final Context context;
	private final List<long[]> keys = new ArrayList<long[]>();
	private final List<String[]> texts = new ArrayList<String[]>();
	/** markdata of the checked rows. */
	final Set<Integer> checkedMarks = new HashSet<Integer>();

	YongShenListAdapter(YongShenListActivity activity, Context context, Cursor cursor) {
		this.activity = activity;
		this.context = context;
		if (!cursor.isClosed() && cursor.moveToFirst()) {
			do {
				keys.add(new long[] { cursor.getLong(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3) });
				texts.add(new String[] { cursor.getString(4), cursor.getString(5) });
			} while (cursor.moveToNext());
		}
	}

	@Override
	public final int getCount() {
		return keys.size();
	}

	@Override
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return keys.get(position)[0];
	}

	final int markData(int position) {
		return (int) keys.get(position)[2];
	}

	final int markData2(int position) {
		return (int) keys.get(position)[3];
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.yongshenlist_item, parent, false);
		}
		int mark = markData(position);
		boolean enabled = keys.get(position)[1] > 0;
		int color = enabled ? activity.resources.getColor(R.color.day_txtcolor) : Color.GRAY;
		TextView nameView = (TextView) view.findViewById(R.id.yongshenItemName);
		TextView aliasView = (TextView) view.findViewById(R.id.yongshenItemAlias);
		TextView textView = (TextView) view.findViewById(R.id.yongshenItemText);
		nameView.setText(AppHelper.formatMarkData(activity.resources, mark));
		aliasView.setText(texts.get(position)[0]);
		textView.setText(texts.get(position)[1]);
		nameView.setTextColor(color);
		aliasView.setTextColor(color);
		textView.setTextColor(color);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.yongshenItemCheck);
		// The listener is dropped while a recycled box is set to this row's state.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setTag(Integer.valueOf(mark));
		checkBox.setChecked(checkedMarks.contains(mark));
		checkBox.setOnCheckedChangeListener(this);
		return view;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		Integer mark = (Integer) button.getTag();
		if (isChecked) {
			checkedMarks.add(mark);
		} else {
			checkedMarks.remove(mark);
		}
	}
}
