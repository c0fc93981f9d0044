package com.selmetra.appstore.push;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import com.mirono.android.client.UpAndAu.upgrade.UpgradeManager;
import com.selmetra.appstore.push.httpserver.HttpServices;

import java.io.File;
import java.util.Map;

import evdetor.com.R;

public class MainActivity extends Activity {
	
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what ==0){
				install(MainActivity.this,(String)msg.obj);
			}else{
				if(msg.obj!=null){
				TextView tv=(TextView)MainActivity.this.findViewById(R.string.app_name);
				tv.setText((String)msg.obj);
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about_dialog);
		Utils.showLog(Constant.logTag, "服务启动！");
		PushLauncher.getInstance().startService( new LaunchHelper(FileAccessUtil.createDir(getPackageName() + ""), 54321, new OnPushListener() {

			@Override
			public void onStop(String httpAddress, int port) {

			}

			@Override
			public void onStart(final String httpAddress, final int port, int resultType) {
				Toast.makeText(getApplicationContext(), httpAddress+"|"+resultType, Toast.LENGTH_LONG).show();
				new Thread(new Runnable() {

					@Override
					public void run() {
						HttpServices.sendIPport(port);
					}

				}).start();
			}

			@Override
			public void onPush(String url, Map<String, String> apkinfo, int install_status) {
				handler.obtainMessage(0,url).sendToTarget();
				
				Log.e("lululua", String.valueOf(apkinfo.get("filePath")));
			}

		}, this.getApplicationContext()));
	}

	public static void install(Context context, String filePath) {
		UpgradeManager.GetInstance().install(context, new File(filePath));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		PushLauncher.getInstance().stopService();
		super.onDestroy();
	}
}
