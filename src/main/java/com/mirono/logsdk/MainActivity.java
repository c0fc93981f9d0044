/*
 * Demo activity that gets the MironoLogService singleton, hands it this activity through
 * initBasicData, and then wires five buttons. Four of the buttons forward a click to logcat,
 * closeLogcat, chakan or deleteALL on that one shared service instance. The fifth button logs
 * block counts and sizes for the system partition. readSDCard works out the same figures for
 * external storage, but only when that storage is mounted.
 */
package com.mirono.logsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.mirono.logsdk.reaback.RebackInterface;
import com.mirono.logsdk.service.MironoLogService;
import com.mirono.logsdk.util.Sout;

import java.io.File;

/**
 * Demo screen whose buttons each drive one MironoLogService call or print storage figures.
 */
public class MainActivity extends Activity {

	private Button ceshidashabi; 
	private Button shoudongguanbi;
	private Button wenjianchakan;
	private Button deleteALL;
	private Button chakancipan;
	/**
	 * Set once in initInstance, then read by every click listener that initView registers, so all
	 * buttons act on the same singleton.
	 */
	private MironoLogService mironoLogService=null;     //这个vooleLogService是一个引用
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initInstance must run before initView, because every click listener uses
		// mironoLogService.
		initInstance();
		initView();
	}
	
	/**
	 * 初始化获取vooleLogService对象，这里这个对象是单例模式的。
	 */
	private void initInstance(){
		mironoLogService=MironoLogService.getInstance();  //获取单例并初始化基础数据
		mironoLogService.initBasicData(MainActivity.this);
	}
	

	/**
	 * 初始化控件
	 */
	private void initView(){
		shoudongguanbi=(Button)findViewById(R.id.shoudongguanbi);
		ceshidashabi=(Button)findViewById(R.id.ceshidashabi);
		wenjianchakan=(Button)findViewById(R.id.wenjianchakan);
		deleteALL=(Button)findViewById(R.id.deleteALL);
		chakancipan=(Button)findViewById(R.id.chakancipan);
		//测试按钮的监听事件
		ceshidashabi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes fixed test arguments plus an anonymous RebackInterface; whatever number
				// and description the service hands back to reaback are only printed.
				mironoLogService.logcat("1.0", "2", "3", "com.mirono.rizhi",new RebackInterface() {
					@Override
					public void reaback(int inumber, String depict) {
						Sout.print("inumber="+inumber+",depict="+depict);
					}
				},"5656");
			}

		});
		
		shoudongguanbi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mironoLogService.closeLogcat();    //手动关闭
			}
		});
		
		wenjianchakan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mironoLogService.chakan();
			}
		});
		
		deleteALL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mironoLogService.deleteALL();
			}
		});
		
		chakancipan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				readSystem();
			}
		});
		
	}
	
	  void readSDCard()
	    {
	        String state = Environment.getExternalStorageState();
	        // The figures are computed only when the reported state is MEDIA_MOUNTED; any other
	        // state makes the method return without output.
	        if(Environment.MEDIA_MOUNTED.equals(state))
	        {
	            File sdcardDir =Environment.getExternalStorageDirectory();
	            StatFs sf = new StatFs(sdcardDir.getPath());
	            long blockSize = sf.getBlockSize();
	            long blockCount = sf.getBlockCount();
	            long availCount = sf.getAvailableBlocks();
	            // The sizes use long multiplication before dividing by 1024, so large partitions
	            // do not overflow int; for example, 4096-byte blocks times 1000 blocks gives
	            // 4096000 bytes, printed as 4000KB.
	            Sout.print("block大小:"+blockSize+",block数目:"+blockCount+",总大小:"+blockSize*blockCount/1024+"KB");
	            Sout.print( "可用的block数目：:"+availCount+",剩余空间:"+availCount*blockSize/1024+"KB");
	        }
	        
	    }
	 
	  void readSystem()
	    {
	        // Reads the root (system) directory, so no mount check is needed, unlike readSDCard.
	        File root =Environment.getRootDirectory();
	        StatFs sf = new StatFs(root.getPath());
	        long blockSize = sf.getBlockSize();
	        long blockCount = sf.getBlockCount();
	        long availCount = sf.getAvailableBlocks();
	        // Logs with an empty tag, and the free figure uses the available block count rather
	        // than the total count.
	        Log.d("", "block大小:"+blockSize+",block数目:"+blockCount+",总大小:"+blockSize*blockCount/1024+"KB");
	        Log.d("", "可用的block数目：:"+availCount+",可用大小:"+availCount*blockSize/1024+"KB");
	    }
	 
	  
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
