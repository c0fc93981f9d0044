/*
 * A dialog that browses the file system and reports the chosen .txt file to its owner's handler.
 * It fills the shared list with the folders and .txt files of one directory or, in scan mode, with
 * every .txt file found recursively below it. ItemAdapter draws that list in the ListView, and a
 * highlight image slides to each selected row. Clicking a folder opens it and clicking a file
 * sends its path. Back climbs to the parent folder, and at the root it shows a hint before letting
 * the dialog handle the key. All sizes are scaled from a 1920x1080 reference to the real screen.
 */
package com.quadarex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.bean.FileItem;
import com.quadarex.broadcast.USBBroadcastReceiver;
import com.quadarex.proxy.Utils;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import evdetor.com.R;

public class MyAlertDialog_File extends Dialog {

	private ListView file_list;

	private TextView tv_path;

	/**
	 * Back presses compare path with this value to decide between climbing up and leaving.
	 */
	private String rootPath = "/";
	private String fistPath = "/mnt";
	/**
	 * Current directory. initData does not change it, so the first listing counts as the root even
	 * when it shows a USB drive.
	 */
	private String path = "/";
	private static Context context;
	private ArrayList<FileItem> list;
	private ItemAdapter itemAdapter;
	/**
	 * True while the next back press at the root should only show the hint. Any other key pressed
	 * down sets it back to true.
	 */
	private boolean flag = true;
	private String usbURl;
	private Handler myHandler;
	private ImageView imageIndex;
	/**
	 * Row selected last, used as the start point of the highlight slide.
	 */
	private View beforeView;
	/**
	 * In scan mode, searchFile collects .txt files recursively instead of listing one folder.
	 */
	private boolean isscan = false;
	/**
	 * Receives Constant.FILESCANE when a scan is asked for at "/".
	 */
	private Handler FatherHander;
	private ImageView rightArrowImage;

	public MyAlertDialog_File(Context context) {
		super(context);
		this.context = context;
	}

	public MyAlertDialog_File(Context context, int theme, Handler handler) {
		super(context, theme);
		this.context = context;
		myHandler = handler;
	}
	
	/**
	 * Only this constructor turns on scan mode and sets the handler for scan requests.
	 */
	public MyAlertDialog_File(Context context, int theme, Handler handler,boolean isscan,Handler result) {
		super(context, theme);
		this.context = context;
		myHandler = handler;
		this.isscan = isscan;
		FatherHander = result;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_file);
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.dialog_file_bg);
		bg.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), Utils.readBitMap(context,R.drawable.file_dialog_bg)));
		rightArrowImage = (ImageView) findViewById(R.id.dialog_file_right_image);
		tv_path = (TextView) super.findViewById(R.id.path);
		file_list = (ListView) super.findViewById(R.id.file_list);
		
		// Each size is screen size divided by the reference and times the design value. On a
		// 1280-wide screen the left margin is 1280/1920*80 = 53 px.
		LayoutParams imagePa = (LayoutParams) rightArrowImage.getLayoutParams();
		imagePa.leftMargin = (int) (AliliveApplication.screenWidth/1920f*80);
		imagePa.rightMargin = (int) (AliliveApplication.screenWidth/1920f*30);
		imagePa.topMargin = (int) (AliliveApplication.screenHeight/1080f*50);
		imagePa.height = (int) (AliliveApplication.screenHeight/1080f*29);
		imagePa.width = (int) (AliliveApplication.screenWidth/1920f*18);
		rightArrowImage.setLayoutParams(imagePa);
		
		imageIndex = (ImageView)findViewById(R.id.dialog_file_image_index);
		tv_path.setTextSize(TypedValue.COMPLEX_UNIT_DIP,AliliveApplication.frontSize*30);
		LayoutParams pathPa = (LayoutParams) tv_path.getLayoutParams();
		pathPa.topMargin = (int) (AliliveApplication.screenHeight/1080f*25);
		tv_path.setLayoutParams(pathPa);
		
		LayoutParams listPa = (LayoutParams) file_list.getLayoutParams();
		listPa.height = (int) (AliliveApplication.screenHeight/1080f*900);
		listPa.width = (int) (AliliveApplication.screenWidth/1920f*1500);
		listPa.topMargin = (int) (AliliveApplication.screenHeight/1080f*140);
		file_list.setLayoutParams(listPa);
		
		tv_path.setText(rootPath);
		// The start folder comes from the mount table and must be known before initData picks what
		// to list.
		usbURl = getExternalStorageDirectory();
		initData();
		// The adapter is created after initData because getCount reads list at once.
		itemAdapter = new ItemAdapter();
		file_list.setAdapter(itemAdapter);
		file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				path = list.get(position).path;
				// searchFile replaces list with a new object, so a new adapter is set to show it.
				if (new File(path).isDirectory()) {
					tv_path.setText(path);
					searchFile(path);
					file_list.setAdapter(new ItemAdapter());
				} else {
					// Hand the chosen file path to the owner's handler
					Bundle b = new Bundle();
					b.putString("path", list.get(position).path.toString());
					Message message = new Message();
					message.setData(b);
					message.what = Constant.CUSTOM;
					myHandler.sendMessage(message);
				}
			}
		});
		file_list.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
				// On the first selection the highlight is sized to the row once. From and to are
				// the same view, so it appears in place without moving.
				if(beforeView == null){
					beforeView = view;
					LayoutParams pp = (LayoutParams) imageIndex.getLayoutParams();
					pp.width = view.getWidth();
					pp.height = view.getHeight();
					imageIndex.setLayoutParams(pp);
				}
				
				// Row positions are relative to the ListView, and setImageIndexMove adds the
				// list's own offset.
				setImageIndexMove(beforeView.getX(), view.getX(), beforeView.getY(), view.getY());
				
				beforeView = view;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		VideoPlayerActivity.cdbool = true;
	}
	
	public void setImageIndexMove(float fx,float tx,float fy,float ty){
		
		// Start and end points are the list position plus the row position, so the highlight
		// follows rows inside a moved list.
		TranslateAnimation translateAnimation = new TranslateAnimation(file_list.getX()+fx, file_list.getX()+tx, file_list.getY()+fy, file_list.getY()+ty);
		
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.addAnimation(translateAnimation);
		// Keeps the highlight at the end point after the 200 ms slide instead of jumping back.
		set.setFillAfter(true);
		set.setDuration(200);
		imageIndex.startAnimation(set);
	}

	/**
	 * Picks the first folder to list: the mounted USB path if it can be listed, otherwise
	 * USBBroadcastReceiver.usbpath if not empty, otherwise "/".
	 */
	public void initData() {
		if ((usbURl.equals("")) || (usbURl == null)) {
			if (!USBBroadcastReceiver.usbpath.equals("")) {
				String path = USBBroadcastReceiver.usbpath;
				searchFile(path);
			} else {
				String path = "/";
				searchFile(path);
			}
		} else {
			// listFiles gives null when the found mount point is not a readable folder, which
			// sends control to the fallbacks.
			File[] files1 = new File(usbURl).listFiles();
			if (files1 != null) {
				String path = usbURl;
				searchFile(path);
			} else {
				if (!USBBroadcastReceiver.usbpath.equals("")) {
					String path = USBBroadcastReceiver.usbpath;
					searchFile(path);
				} else {
					String path = "/";
					searchFile(path);
				}
			}
		}
	}

	// Looks through the output of "mount" for a USB drive mount point
	public static String getExternalStorageDirectory() {
		// Runs "mount" and keeps the second space-separated column of fat or fuse lines. A column
		// is kept only if it contains "sda" or "usb" and none of the excluded words; the fat
		// branch also excludes "sda4". Lines with "secure" or "asec" are skipped. Each accepted
		// mount point replaces dir, so the last one is returned. With no match, or if reading
		// fails first, the result is an empty string or the last one found so far.
		String dir = new String();
		try {
			Process proc = Runtime.getRuntime().exec("mount");
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				if (line.contains("secure"))
					continue;
				if (line.contains("asec"))
					continue;
				// The fat test comes first, so a line that also contains "fuse" uses the fat
				// rules, including the "sda4" exclusion.
				if (line.contains("fat")) {
					String columns[] = line.split(" ");
					if (columns != null && columns.length > 1) {
						if (columns[1].contains("sda")
								|| columns[1].contains("usb")) {
							if (!columns[1].contains("sdcard")
									&& !columns[1].contains("emulated")
									&& !columns[1].contains("bootloader")
									&& !columns[1].contains("Reserve")
									&& !columns[1].contains("sda4") 
									&& !columns[1].contains("media_rw")) {
								dir = columns[1];
								Log.e("dir1-", dir);
							}
						}
					}
				} else if (line.contains("fuse")) {
					String columns[] = line.split(" ");
					if (columns != null && columns.length > 1) {
						if (columns[1].contains("sda")
								|| columns[1].contains("usb")) {
							if (!columns[1].contains("sdcard")
									&& !columns[1].contains("emulated")
									&& !columns[1].contains("bootloader")
									&& !columns[1].contains("Reserve")
									&& !columns[1].contains("media_rw")) {
								dir = columns[1];
								Log.e("dir1", dir);
							}
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dir;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b = true;
		// Only key-down events are handled here. Key-up events always go to the default dialog
		// handling at the end.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (path.equals(rootPath)) {
					if (flag == true) {
						// First back press at the root only shows a hint
						flag = false;
						LinearLayout layout = new LinearLayout(getContext());
						TextView text = new TextView(getContext());
						text.setText(getContext().getString(R.string.again_exit));
						text.setBackgroundResource(R.drawable.toast_bg);
						text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,AliliveApplication.frontSize*23);
						text.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
								(int) (AliliveApplication.screenWidth/1920f*540),
								(int) (AliliveApplication.screenHeight/1080f*65));
						layout.addView(text, pa);
						Toast toast = new Toast(getContext());
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.BOTTOM, 0,(int) (AliliveApplication.screenHeight/1080f*50));
						toast.setView(layout);
						toast.show();
						return b;
					} else {
						// A second back press in a row at the root reaches the dialog's default
						// handling.
						return super.dispatchKeyEvent(event);
					}
				} else {
					// Going up from a folder like "/mnt" gives "/", which equals rootPath and ends
					// further climbing.
					path = new File(path).getParent();
					tv_path.setText(path);
					searchFile(path);
					file_list.setAdapter(new ItemAdapter());
				}
				return b;
			} else {
				// Any other key restarts the two-press rule at the root.
				flag = true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Always starts a new list, so results never mix with the previous folder.
	 */
	public void searchFile(String path) {
		list = new ArrayList<FileItem>();
		if (isscan) {
			if (path.equals("/")) {
				// In scan mode "/" is not walked. The owner is told through FatherHander, and list
				// stays empty.
				FatherHander.sendEmptyMessage(Constant.FILESCANE);
			} else {
				File ff = new File(path);
				findAllImgFile(ff);
			}
		} else {
			// Only folders (type 1) and names ending in lowercase ".txt" (type 0) are kept. Other
			// files are dropped.
			File[] files = new File(path).listFiles();
			if (files != null) {
				for (File f : files) {
					FileItem item = new FileItem();
					if (f.isDirectory()) {
						item.name = f.getName();
						item.path = f.getPath();
						item.type = 1;
						list.add(item);
					}else if (f.getName().endsWith(".txt")){
						item.name = f.getName();
						item.path = f.getPath();
						item.type = 0;
						list.add(item);
					}
				}
			} else {
				// When the folder cannot be listed, the contents of "/" are shown, but path and
				// the shown path text stay unchanged.
				File[] filess = new File("/").listFiles();
				if (filess != null) {
					for (File f : filess) {
						FileItem item = new FileItem();
						if (f.isDirectory()) {
							item.name = f.getName();
							item.path = f.getPath();
							item.type = 1;
							list.add(item);
						} else if(f.getName().endsWith(".txt")){
							item.name = f.getName();
							item.path = f.getPath();
							item.type = 0;
							list.add(item);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Walks the tree depth first and adds every visible .txt file as type 0. Folders themselves
	 * are never added.
	 */
	public void findAllImgFile(File file) {
		if (file.isFile() && !file.isHidden() && file.exists()) {
			// The name is lowercased, so ".TXT" matches here, unlike the case-sensitive check in
			// the non-scan listing.
			String fileName = file.getName().toLowerCase();
			if (fileName.endsWith(".txt")) {
				FileItem item = new FileItem();
				item.name = file.getName();
				item.path = file.getPath();
				item.type = 0;
				list.add(item);
			}
		} else {
			// Hidden files also reach this branch, but listFiles on a file gives null, so they add
			// nothing. Hidden folders are still walked.
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				for (File file_str : files) {
					findAllImgFile(file_str);
				}
			}
		}
	}

	/**
	 * Reads the outer list each time it is called, so it always shows whatever searchFile built
	 * last.
	 */
	public class ItemAdapter extends BaseAdapter {

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			FileItem item = list.get(position);
			// Rows are reused when Android passes one back, and only new rows are inflated.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) 
						context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.listview_file_item, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.file_icon);
			TextView name = (TextView) convertView.findViewById(R.id.file_name);
			ImageView path = (ImageView) convertView.findViewById(R.id.file_path);
			name.setText(item.name);
			name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.frontSize * 25);
			
			LayoutParams iconPa = (LayoutParams) icon.getLayoutParams();
			iconPa.width = (int) (AliliveApplication.screenWidth/1920f * 135);
			iconPa.height = (int) (AliliveApplication.screenHeight/1080f * 97);
			iconPa.leftMargin = (int) (AliliveApplication.screenWidth/1920f * 50);
			icon.setLayoutParams(iconPa);
			
			LayoutParams namePa = (LayoutParams) name.getLayoutParams();
			namePa.width = (int) (AliliveApplication.screenWidth/1920f * 1250);
			namePa.height = (int) (AliliveApplication.screenHeight/1080f * 97);
			namePa.leftMargin = (int) (AliliveApplication.screenWidth/1920f * 50);
			name.setLayoutParams(namePa);
			
			LayoutParams pathPa = (LayoutParams) path.getLayoutParams();
			pathPa.width = (int) (AliliveApplication.screenWidth/1920f * 21);
			pathPa.height = (int) (AliliveApplication.screenHeight/1080f * 34);
			pathPa.rightMargin = (int) (AliliveApplication.screenWidth/1920f * 60);
			path.setLayoutParams(pathPa);
			
			// Type 0 shows the file icon and hides the arrow. Type 1 shows the folder icon and the
			// arrow that marks it as openable.
			switch (item.type) {
			case 0:
				icon.setImageResource(R.drawable.file);
				path.setVisibility(View.GONE);
				break;
			case 1:
				icon.setImageResource(R.drawable.floder);
				path.setVisibility(View.VISIBLE);
				break;
			}
			// Each row is 1500x180 on the reference screen, the same width as the list set in
			// onCreate.
			AbsListView.LayoutParams pa = new AbsListView.LayoutParams(
					(int) (AliliveApplication.screenWidth/1920f*1500),
					(int) (AliliveApplication.screenHeight/1080f*180));
			convertView.setLayoutParams(pa);
			return convertView;
		}

	}

}
