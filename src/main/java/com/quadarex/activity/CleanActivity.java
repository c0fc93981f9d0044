package com.quadarex.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarex.proxy.Utils;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.RotateAnimation;
import com.quadarex.util.TaskInfo;
import com.quadarex.util.TaskUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import evdetor.com.R;

public class CleanActivity extends Activity {
	protected static final int SHOW_VIEW = 5;
	private static final int START_ANIM = 0;
	protected static final int STOP_ANIM = 1;
	protected static final int TURN = 4;
	protected static final int ANI1 = 2;
	protected static final int SHOW_NUMBER = 6;
	protected static final int SHOW_NUMBER2 = 7;
	protected static final int SHOW_UI = 10;
	protected static final int FINISH = 11;
	protected static final int SHOW_INFOR = 12;
	protected static final int SHOW_NUM1 = 13;
	protected static final int SHOW_NUM2 = 14;
	private TextView clean_num;
	private TextView clean_title;
	/** 清理的动画 */
	private Animation animation;
	/** 阴影动画和数字 */
	private Animation animation2;
	/** 线动画 */
	private Animation animation3;
	/** 数字1 动画 */
	private Animation animation4;
	/** 数字2 动画 */
	private Animation animation5;
	private ImageView clean_animation_img;// 中间移动的点
	private ImageView clean_rotate_bg_img;
	private FrameLayout lay_clean;
	private FrameLayout lay_clean_rotate;
	private FrameLayout lay_clean_finish;
	private List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();// 任务列表
	private ActivityManager am;
	private ImageView clean_line;
	private long total,  availMem2;
	private TextView finish_number1, finish_number2;
	private LinearLayout lay_finish_title;
	private int displayedPercent;// 正在显示的百分比
	private int percentBeforeClean;// 清理前的百分比
	private int percentAfterClean;// 清理后的百分比

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean);
        this.screenWidth = AliliveApplication.screenWidth;
        this.screenHeight = AliliveApplication.screenHeight;
        this.frontSize = AliliveApplication.frontSize;
		initView();
		loadingData();
	}
private long availMem;
private int screenWidth;
private int screenHeight;
private float frontSize;
	
	private void initView() {
		am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		animation = AnimationUtils.loadAnimation(this, R.anim.clean_go_anim);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.text_alpha);
		animation3 = AnimationUtils.loadAnimation(this, R.anim.line_ani);
		animation4 = AnimationUtils.loadAnimation(this, R.anim.text_alpha);
		animation5 = AnimationUtils.loadAnimation(this, R.anim.text_alpha);

		animation3.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessage(SHOW_INFOR);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
		animation2.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				handler.sendEmptyMessageDelayed(SHOW_NUM1, 250);
			}
		});
		animation4.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				handler.sendEmptyMessageDelayed(SHOW_NUM2, 250);
			}
		});
		lay_clean = (FrameLayout) findViewById(R.id.clean_go);
		LayoutParams lp = lay_clean.getLayoutParams();
		lp.width = screenWidth / 4;
		lp.height = screenHeight * 4 / 7;
		lay_clean.setLayoutParams(lp);

		clean_rotate_bg_img = (ImageView) findViewById(R.id.clean_rotate_bg_img);
		FrameLayout.LayoutParams params0 = (FrameLayout.LayoutParams) clean_rotate_bg_img.getLayoutParams();
		params0.height = screenHeight * 3 / 8;
		clean_rotate_bg_img.setLayoutParams(params0);

		clean_animation_img = (ImageView) findViewById(R.id.clean_animation_img);
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) clean_animation_img.getLayoutParams();
		params1.height = screenHeight * 3 / 8;
		clean_animation_img.setLayoutParams(params1);

		clean_num = (TextView) findViewById(R.id.clean_num);
		FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) clean_num.getLayoutParams();
		clean_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50*frontSize);
		clean_num.setLayoutParams(params2);
		
		
		clean_title = (TextView) findViewById(R.id.clean_title);
		FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) clean_title.getLayoutParams();
		params3.setMargins(0, 0, 0, screenHeight/10);
		clean_title.setLayoutParams(params3);
		clean_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30*frontSize);
		
		lay_clean_finish = (FrameLayout) findViewById(R.id.lay_clean_finish);
		lay_clean_rotate = (FrameLayout) findViewById(R.id.lay_clean_rotate);

		BitmapDrawable bitmap = new BitmapDrawable(Utils.readBitMap(this, R.drawable.clean_bg));
		lay_clean_finish.setBackgroundDrawable(bitmap);// 设置背景图片
		lay_clean_rotate.setBackgroundDrawable(bitmap);
		lay_clean_rotate.setLayoutParams(lay_clean_finish.getLayoutParams());

		lay_finish_title = (LinearLayout) findViewById(R.id.lay_finish_titile);
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) lay_finish_title.getLayoutParams();
		p.setMargins(screenWidth/60, screenHeight/10, 0, 0);
		lay_finish_title.setLayoutParams(p);

		 LinearLayout lay_finish_content = (LinearLayout)findViewById(R.id.lay_finish_content);
		 FrameLayout.LayoutParams fp=(FrameLayout.LayoutParams)lay_finish_content.getLayoutParams();  
		 fp.width=screenWidth/5;
		 fp.height=screenHeight*3/7;
		 fp.setMargins(0, screenHeight/20, 0, 0);
		 lay_finish_content.setLayoutParams(fp);
		 
		TextView clean_title_finish = (TextView) findViewById(R.id.clean_title_finish);
		clean_title_finish.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30*frontSize);
		finish_number1 = (TextView) findViewById(R.id.finish_number1);
		finish_number1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30*frontSize);
		LinearLayout.LayoutParams fn1=(LinearLayout.LayoutParams)finish_number1.getLayoutParams();
		 fn1.setMargins(0, screenHeight/20, 0, 0);
		finish_number1.setLayoutParams(fn1);
		finish_number2 = (TextView) findViewById(R.id.finish_number2);
		finish_number2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30*frontSize);
		 LinearLayout.LayoutParams fn2=(LinearLayout.LayoutParams)finish_number2.getLayoutParams();
		 fn2.setMargins(0, screenHeight/20, 0, 0);
		finish_number2.setLayoutParams(fn2);

		clean_line = (ImageView) findViewById(R.id.clean_line);

		ImageView cleanOk = (ImageView) findViewById(R.id.clean_ok);
		LinearLayout.LayoutParams cleanOkPa = (LinearLayout.LayoutParams) cleanOk.getLayoutParams();
		cleanOkPa.width = (int) (AliliveApplication.screenWidth / 1920f * 88f);
		cleanOkPa.height = (int) (AliliveApplication.screenHeight / 1080f * 88f);
		cleanOk.setLayoutParams(cleanOkPa);
	}

	private Handler handler = new Handler() {
		private int availMemStartMb;
		private int availMemEndMb;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TURN:
				float cY = lay_clean.getHeight() / 2.0f;
				float cX = lay_clean.getWidth() / 2.0f;
				RotateAnimation ran = new RotateAnimation(cX, cY, true);
				ran.setInterpolatedTimeListener(new mInterpolatedTimeListener());
				lay_clean.startAnimation(ran);
				break;
			case SHOW_VIEW:
				lay_clean_rotate.setVisibility(View.VISIBLE);

				int a = (int) (availMem / 1024);
				int b = (int) total;
				availMemStartMb = a / 1024;
				float c = b / 1024 - availMemStartMb;
				float d = c / (b / 1024);
				displayedPercent = (int) (d * 100);
				percentBeforeClean = displayedPercent;
				clean_num.setText(displayedPercent + "%");
				handler.sendEmptyMessageDelayed(START_ANIM, 500);
				break;
			case START_ANIM:
				LinearInterpolator lir = new LinearInterpolator();// 匀速
				animation.setInterpolator(lir);
				clean_animation_img.startAnimation(animation);
				handler.sendEmptyMessage(SHOW_NUMBER);

				break;
			case SHOW_NUMBER:
				displayedPercent--;
				if (displayedPercent >= 0) {
					clean_num.setText(displayedPercent + "%");
					handler.sendEmptyMessageDelayed(SHOW_NUMBER, 20);
				} else {
					// 清理后
					int a2 = (int) (availMem2 / 1024);
					int b2 = (int) total;
					availMemEndMb = a2 / 1024;
					float c2 = b2 / 1024 - availMemEndMb;
					float d2= c2 / (b2 / 1024);
					percentAfterClean = (int) (d2* 100);
					handler.sendEmptyMessageDelayed(SHOW_NUMBER2, 300);
					clean_animation_img.clearAnimation();
				}
				break;
			case SHOW_NUMBER2:
				displayedPercent++;
				if (displayedPercent <= percentAfterClean) {
					clean_num.setText(displayedPercent + "%");
					handler.sendEmptyMessage(SHOW_NUMBER2);
				} else {
					handler.sendEmptyMessageAtTime(STOP_ANIM, 200);
				}
				break;
			case SHOW_UI:
				lay_clean_rotate.setVisibility(View.GONE);
				int number_mb1 = percentBeforeClean - percentAfterClean;
				if (number_mb1 > 0) {
					finish_number1.setText(getString(R.string.speed_up) + number_mb1 + "%");
				} else {
					finish_number1.setText(getString(R.string.speed_up)  + "0%");
				}
				
				int number_mb2 = availMemEndMb - availMemStartMb;
				if (number_mb2 > 0) {
					finish_number2.setText(getString(R.string.recovery_memory) + number_mb2 + "MB");
				} else {
					finish_number2.setText(getString(R.string.recovery_memory) + "0MB");
				}

				lay_clean_finish.setVisibility(View.VISIBLE);
				clean_line.setVisibility(View.VISIBLE);
				clean_line.startAnimation(animation3);
				break;
			case STOP_ANIM:
				handler.sendEmptyMessageDelayed(TURN, 500);
				break;
			case SHOW_INFOR:
				lay_finish_title.setVisibility(View.VISIBLE);
				lay_finish_title.startAnimation(animation2);
				break;
			case SHOW_NUM1:
				finish_number1.setVisibility(View.VISIBLE);
				finish_number1.startAnimation(animation4);
				break;
			case SHOW_NUM2:
				finish_number2.setVisibility(View.VISIBLE);
				finish_number2.startAnimation(animation5);
				handler.sendEmptyMessageDelayed(FINISH, 2500);
				break;
			case FINISH:
				finish();
				break;
			default:
				break;
			}
		};
	};

	private void loadingData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				availMem = TaskUtil.getAvailMem(getApplicationContext());
				total =  availMem / 1024L;
				taskInfos = TaskUtil.getTaskInfos(getApplicationContext());
				if (taskInfos.size() != 0) {
					for (TaskInfo info : taskInfos) {
						am.killBackgroundProcesses(info.getPackageName());
						total +=  info.getTask_memory();
					}
				}
				handler.sendEmptyMessage(SHOW_VIEW);

				availMem2 = TaskUtil.getAvailMem(getApplicationContext());
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private class mInterpolatedTimeListener implements RotateAnimation.InterpolatedTimeListener {
		@Override
		public void interpolatedTime(float interpolatedTime) {
			if (interpolatedTime > 0.5f) {
				handler.sendEmptyMessage(SHOW_UI);
			}
		}
	}
}
