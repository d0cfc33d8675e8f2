package Rong.Yi.RongXK;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Lists a folder's entries: a folder or file icon and the name. files may be null (listFiles() of
 * an unreadable folder), which shows an empty list. The selected row keeps the selectedbk
 * background when rows are recycled.
 */
final class FileListAdapter extends BaseAdapter {

	private final Context context;
	private final File[] files;
	private int selectedPosition = -1;

	FileListAdapter(Context context, File[] files) {
		this.context = context;
		this.files = files;
	}

	final void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.length;
	}

	@Override
	public Object getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.file_list_item, null);
		}
		File file = files[position];
		((ImageView) convertView.findViewById(R.id.file_item_icon))
				.setImageResource(file.isDirectory() ? R.drawable.explorer_folder : R.drawable.explorer_file);
		((TextView) convertView.findViewById(R.id.file_item_name)).setText(file.getName());
		if (position == selectedPosition) {
			convertView.setBackgroundResource(R.drawable.selectedbk);
		} else {
			convertView.setBackgroundDrawable(null);
		}
		return convertView;
	}
}
