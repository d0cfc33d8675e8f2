/*
 * Browses directories, starting at external storage when it is mounted and at the filesystem root
 * otherwise. showFiles shows the current path and rebinds the list through a new FileListAdapter.
 * The item-click, parent-directory and confirm listeners are each given this activity and work
 * through its currentDir, files and selectedIndex.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

public class FileExplorer extends Activity {

	ListView fileList;
	Resources resources;
	TextView pathView ;
	File currentDir;
	File[] files;
	FileListAdapter adapter;
	int selectedIndex = -1;
	/**
	 * Set from the "SelectImport" extra; 0 when there are no extras.
	 */
	int selectImport = 0;
	//假如是选择导入 则selectImport = 1
	
	final void showFiles(File[] files) {
		try {
			pathView.setText(resources.getString(R.string.explorer_curpath)
					+ currentDir.getCanonicalPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter = new FileListAdapter(FileExplorer.this, files);
		fileList.setAdapter(adapter);
		// Reset because any old selection pointed into the previous file array.
		selectedIndex = -1;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.file_explorer);

		resources = Ms.resources;
		fileList = (ListView) findViewById(R.id.file_list);
		pathView = (TextView) findViewById(R.id.file_path);
		Bundle config = this.getIntent().getExtras();
		if (config != null) {
			selectImport = config.getInt("SelectImport", 0);
		}
		String strPath;
		String state = Environment.getExternalStorageState();
		if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();			
			strPath = sdCardDir.toString();
		} else {
			strPath = "/";
		}

		File dir = new File(strPath);
		// If the start directory does not exist, no list is shown and currentDir stays null.
		if (dir.exists()) {
			currentDir = dir;
			files = dir.listFiles();
			showFiles(files);
		} 
		
		fileList.setOnItemClickListener(new FileItemClickListener(this));
		((Button)this.findViewById(R.id.fle_parentPath)).setOnClickListener(new ParentDirClickListener(this));
		((Button)this.findViewById(R.id.fileReg)).setOnClickListener(new ConfirmClickListener(this));

	}
}
