/*
 * Runs a folder browser for choosing where to save. It starts at external storage when that is
 * mounted and at "/" otherwise. showFiles puts the current file array into a FileListAdapter and
 * writes the current folder's canonical path plus extName into pathEdit. Listener classes are
 * built with this activity and handle item clicks, long clicks, going up, confirming, new folder
 * and delete. They share currentDir, currentFiles, selectedIndex, exportSelect and extName with
 * it. enterFolder creates a new folder and moves into it, and confirmDelete asks before a
 * deletion.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class SavePath extends Activity
{
	EditText pathEdit;
	ListView fileList;
	File currentDir;
	File[] currentFiles;
	Resources resources;
	/**
	 * -1 means no item is selected; showFiles resets it on every listing.
	 */
	int selectedIndex = -1;
	/**
	 * exportSelect and extName come from the starting intent's extras; without extras they stay 0
	 * and "".
	 */
	int exportSelect = 0;
	String extName = "";
	FileListAdapter adapter;
	Context context;
	
	void showFiles(File[] files)
	{
		adapter = new FileListAdapter(this, files);
		fileList.setAdapter(adapter);
		try
		{
			// The root case avoids a double slash. With extName "a.txt", "/" gives "/a.txt" and
			// "/sdcard" gives "/sdcard/a.txt".
			String s = currentDir.getCanonicalPath();
			if (s.equals("/"))
			{
				pathEdit.setText(s + extName);
			}
			else
			{
				pathEdit.setText(s + "/" + extName);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		selectedIndex = -1;
	}
	
	/**
	 * The dialog's OK listener gets the parent path and the name field. Cancel only closes the
	 * dialog.
	 */
	public final void showNewFolderDialog(Context context, String parentPath)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.save_path_get_dirname, null);
        EditText nameEdit = (EditText) layout.findViewById(R.id.getFolderName);
        NewFolderClickListener listener = new NewFolderClickListener(this,parentPath, nameEdit);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(resources.getString(R.string.explorer_new_folder)).setView(layout).setPositiveButton(resources.getString(R.string.btnok), listener).setNegativeButton(resources.getString(R.string.btncancel), null);
        builder.show();
    }
	
	public final void confirmDelete(File file)
    {
	    try
        {
	    // A file named "apprsoft", in any letter case, is refused with a toast before any dialog
	    // opens.
	    if (file.getName().equalsIgnoreCase("apprsoft"))
        {
            Toast.makeText(this, resources.getString(R.string.exploer_del_no_permission), Toast.LENGTH_SHORT).show();
            return;
        }
        DeleteFileClickListener listener = new DeleteFileClickListener(this,file);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(resources.getString(R.string.exploer_folder)).setMessage(resources.getString(R.string.exploer_folder_conf)).setPositiveButton(resources.getString(R.string.btnok), listener).setNegativeButton(resources.getString(R.string.btncancel), null);
        builder.show();
        }
        catch (Exception ex)
        {
            // Any exception while building the dialog shows the same no-permission toast.
            Toast.makeText(this, resources.getString(R.string.exploer_del_no_permission), Toast.LENGTH_SHORT).show();
        }
    }
	
	/**
	 * Acts only when the path does not exist yet. It then creates the folder and, if listing it
	 * succeeds, moves into it, showing an empty list. An existing path only shows a toast naming
	 * it.
	 */
	public final void enterFolder(String folderPath)
    {
	    try
	    {
        File file=new File(folderPath);
        if (!file.exists())
        {
        	// 创建文件夹
            file.mkdir();
            // 然后进入目录下
            File[] files = file.listFiles();
        	// listFiles returns null when the path is not a readable directory, for example when
        	// mkdir failed; the view then stays as it was.
        	if (files != null)
        	{
        		currentDir = file;
        		currentFiles = files;
        		showFiles(currentFiles);
        	}
        }
        else
        {
            Toast.makeText(this, resources.getString(R.string.explorer_folder) + folderPath + resources.getString(R.string.exploer_file_exists), Toast.LENGTH_SHORT).show();
        }
	    }catch (Exception ex)
	    {
	        CalendarUtil.logError();
	    }
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.save_path);
        context = this;
        resources = Ms.resources;
        fileList = (ListView) findViewById(R.id.file_save_list);
        pathEdit = (EditText)findViewById(R.id.savepathEdit);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
        	extName = extras.getString("ExtName");
        	exportSelect = extras.getInt("ExportSelect");
        }
        
        String rootPath = "/";
        // Falls back to "/" whenever external storage is not mounted.
        if( Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
        {
        	rootPath = Environment.getExternalStorageDirectory().toString();
        }
        File file = new File(rootPath);
    	// If the root does not exist, currentDir stays null and nothing is listed.
    	if (file.exists())
    	{
    		currentDir = file;
    		currentFiles = file.listFiles();
    		showFiles(currentFiles);
    	}
        
    	fileList.setOnItemLongClickListener(new PathLongClickListener(this));
    	fileList.setOnItemClickListener(new PathItemClickListener(this));
    	((Button)findViewById(R.id.fle_parentPath)).setOnClickListener(new PathUpClickListener(this));
    	((Button)findViewById(R.id.saveBtn)).setOnClickListener(new PathConfirmClickListener(this));
    	((Button)findViewById(R.id.fle_makeDir)).setOnClickListener(new PathSelectClickListener(this));
    	((Button)findViewById(R.id.fle_delDir)).setOnClickListener(new PathDeleteClickListener(this));
    	// Shown as a long toast every time the screen is created.
    	Toast.makeText(this, this.resources.getString(R.string.explorer_long_in_folder), Toast.LENGTH_LONG).show();
    }

	
	public void onClickCancel(View view)
	{
		finish();
	}
	
}
