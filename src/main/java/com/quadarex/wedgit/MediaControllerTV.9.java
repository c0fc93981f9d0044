package com.quadarex.wedgit;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.quadarex.bean.Back;
import com.quadarex.bean.Channel;
import com.quadarex.database.SqlLiteHelp;
import com.quadarex.util.AliliveApplication;
import com.quadarex.util.DismissAnim;
import com.quadarex.util.ShowAnim;
import com.quadarex.util.TextAsyn;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import evdetor.com.R;

/**
 * Three-column TV menu: category wheel, channel wheel, program wheel. Moving right collapses the
 * current column onto its selected row and slides the next column in; moving left reverses this.
 */
public class MediaControllerTV extends FrameLayout{

	private ImageView focusImage;						//焦点条目
	private RelativeLayout barRelative;					//播放条相对布局
	private AdapterForLinearLayout typeAdapter;			//类别适配器
	private ImageView typeImage;						//当前类别图标
	private ImageView rightArrowImage1;					//类别右边箭头
	private ImageView rightArrowImage2;					//节目右边箭头
	private WheelLinearLayout typeWheel;				//类别滚轮
	private WheelLinearLayout channelWheel;				//频道滚轮
	private WheelLinearLayout programWheel;				//节目滚轮
	private TextView barTitle;							//播放条提示
	private ProgressBar programProgressBar;				//节目列表加载进度
	private View vzdy;									//类别列表中选中的view
	private ListView Yppllist;
	private ImageView Customimg;
	private View view;

	private Context mContext;
	private View.OnLongClickListener mLongClick;
	/**
	 * Soft references let the garbage collector drop cached Back entries under memory pressure, so
	 * a lookup can find a cleared reference.
	 */
	private HashMap<String, SoftReference<Back>> hashBack = new HashMap<String, SoftReference<Back>>();
	/**
	 * Tasks started by the current channel adapter; typeRight cancels and clears them before a new
	 * list is built.
	 */
	private ArrayList<TextAsyn> asynList = new ArrayList<TextAsyn>();

	public int width = 0;
	private int typeWheelItemWidth;
	private int typeWheelItemHeight;

	private int menuIndex = 0;
	private int poscu;
	private int selectType = 0;
	private int secondMenuIndex = 0;
	private ArrayList<Integer> menuIds = null;

	private ArrayList<HashMap<String, String>> defineList;
	private SparseArray<ArrayList<Channel>> sparseChannels = null;


	private boolean channelWheellift = false;
	private boolean isrecrodty = false;

	private SqlLiteHelp sqlLiteHelp;

	View.OnKeyListener channelKeyListener;
	View.OnKeyListener recordKeyListener;


	private Channel DiyChannelAdd;
	private Channel DiyChannelClean;

	/**
	 * Static and shared. After a category switch it is the same ArrayList instance stored in
	 * sparseChannels, so the inserts below also change the stored category list.
	 */
	static public ArrayList<Channel> list = new ArrayList<Channel>();

	BitmapUtils bitmapUtils;
	/**
	 * These counters make the add and clean entries go into the last category's list only once;
	 * this class only ever increments them.
	 */
	static public int islistadd =0;
	static public int islistadds =0;
	static public String url_custom_new = "";

	private boolean programLoadFlag = false;

	/**
	 * Rebuilds the channel wheel for the last category without replaying the category collapse.
	 * Needs vzdy, which typeRight sets only when the last category is chosen.
	 */
	private void typeRightDelete(){

		int pos = (Integer) vzdy.getTag();
		// Tag positions count typeAdapter.emptyStartPos leading placeholders; e.g. tag 5 with
		// emptyStartPos 3 reads menuIds index 2.
		list = sparseChannels.get(menuIds.get(pos - typeAdapter.emptyStartPos));
			if(pos==defineList.size()-1){
				if(list.size()==0){
					Log.e("lululu", islistadds+"");
					if (pos==defineList.size()-1) {
						if(islistadds==0){
							Log.e("lululu", "1");

							// An empty last category gets only the add entry, with the custom
							// image shown.
							list.add(0, DiyChannelAdd);
							islistadds++;
						}
					}

					Customimg.setFocusable(false);
					// The background is set before loading, so the default image stays if display
					// throws or leaves no drawable.
					Customimg.setBackgroundResource(R.drawable.custom_image);
					//TV上加载网络图片
					try {
						bitmapUtils.display(Customimg,url_custom_new);
					} catch (Exception e) {
						Log.e("err","....");
						Customimg.setBackgroundResource(R.drawable.custom_image);
					}

					if(Customimg.getDrawable()==null){
						Customimg.setBackgroundResource(R.drawable.custom_image);
					}
				}else{
					// Insertion is skipped when the list already starts with an entry of id
					// "2000". Two inserts at 0 leave add first and clean second.
					if(!list.get(0).id.equals("2000")){
					if(pos==defineList.size()-1){
						if(islistadd==0){
							list.add(0, DiyChannelClean);
							list.add(0, DiyChannelAdd);
							islistadd++;
						}
					}
						try {
							// 0 is View.VISIBLE.
							if(Customimg.getVisibility()==0){
								Customimg.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							Log.e("......","zxc");
						}
					}
					int siz = list.size();
				}
			}
			// The list panel stays hidden for the last two categories.
			if (defineList.size()-1==poscu||defineList.size()-2==poscu){
			}else{
				Yppllist.setVisibility(View.VISIBLE);
			}


		// Sizes are scaled from a 1920-wide layout; e.g. on a 1280 screen, 1280 / 1920 * 344 =
		// 229.3, truncated to 229 px.
		final AdapterForChannelWheel adapter = new AdapterForChannelWheel(mContext,list,
				(int)(AliliveApplication.screenWidth / 1920.0f * 344.0f), typeWheelItemHeight, channelKeyListener,hashBack,mLongClick,asynList,0);
		channelWheel.setAdapter(adapter);
		channelWheel.setVisibility(VISIBLE);
		channelWheel.requestFocus();
		channelWheel.reset();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls every 5 ms until the adapter reports every list item. It then passes the
				// slide-in to mHandler as message 24 with arg1 1, so the handler starts the
				// animation rather than this worker thread.
				while(adapter.getCount() < list.size()){
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				AnimationSet ani = TranAnimation.getAnimationSet(-typeWheelItemWidth, 0, 0, 0, 1.0f, 1.0f, 200,
						new AccelerateInterpolator(), true);
				ShowAnim a = new ShowAnim();
				ani.addAnimation(a);
				Message msg = mHandler.obtainMessage(24);
				msg.obj = ani;
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Moves focus from the category wheel to the channel wheel for the category of v.
	 */
	private void typeRight(View v) {
		int pos = (Integer) v.getTag();
		poscu = (Integer) v.getTag();

		// Kept for typeRightDelete.
		if(pos==defineList.size()-1){
			vzdy = v;
		}

		if (defineList.size()-1==poscu){
			channelWheellift = false;
			Yppllist.setVisibility(View.GONE);
		}
		if (defineList.size()-2==poscu){
			Yppllist.setVisibility(View.GONE);
		}
		// Tasks from the previous channel list are cancelled before its adapter is replaced.
		int asySize = asynList.size();
		for(int i=0; i<asySize; i++){
			asynList.get(i).cancel(false);
		}
		asynList.clear();
		final int aniPos = typeWheel.getCurrentPos();
		// Animates the seven rows from three above to three below the current one. Rows that
		// return null are skipped.
		for (int i = -3; i < 4; i++) {

			View view = typeWheel.getChildAt(aniPos + i);
			if (view != null) {
				if (i == 0) {
					// Only the current row has the listener, so the channel wheel is built once,
					// after the collapse ends.
					final AnimationSet set = TranAnimation.getAnimationSet(0, 0, 0, -typeWheelItemHeight * i,
							1.0f, 0f, 300, new AccelerateInterpolator(), true);
					set.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
							fp.leftMargin = (int)(AliliveApplication.screenWidth / 1920.0f * 110.0f);
							fp.width = (int)(AliliveApplication.screenWidth / 1920.0f * 540.0f);
							focusImage.setLayoutParams(fp);

							typeImage.clearAnimation();
							rightArrowImage1.clearAnimation();
							typeImage.setVisibility(VISIBLE);
							rightArrowImage1.setVisibility(VISIBLE);
							focusImage.setVisibility(VISIBLE);


							// Same last-category handling as typeRightDelete, with hideInfodiy
							// added.
							list = sparseChannels.get(menuIds.get(pos - typeAdapter.emptyStartPos));
							if(pos==defineList.size()-1){
								if(list.size()==0){
									Log.e("lululu", islistadds+"");
									hideInfodiy();
									if (pos==defineList.size()-1) {
										if(islistadds==0){
											Log.e("lululu", "1");

											list.add(0, DiyChannelAdd);
											islistadds++;
										}
									}

									Customimg.setFocusable(false);
									Customimg.setBackgroundResource(R.drawable.custom_image);
									//TV上加载网络图片
									try {
										bitmapUtils.display(Customimg,url_custom_new);
									} catch (Exception e) {
										Log.e("err","....");
										Customimg.setBackgroundResource(R.drawable.custom_image);
									}

									if(Customimg.getDrawable()==null){
										Customimg.setBackgroundResource(R.drawable.custom_image);
									}
									hideInfodiy();
								}else{
									if(!list.get(0).id.equals("2000")){
									if(pos==defineList.size()-1){
										if(islistadd==0){
											list.add(0, DiyChannelClean);
											list.add(0, DiyChannelAdd);
											islistadd++;
										}
									}
										try {
											if(Customimg.getVisibility()==0){
												Customimg.setVisibility(View.GONE);
											}
										} catch (Exception e) {
											Log.e("......","zxc");
										}
									}
									int siz = list.size();
									if(siz==1){
										hideInfodiy();
									}
								}
							}




							// Index into menuIds, without the leading placeholders.
							selectType = pos - typeAdapter.emptyStartPos;

							// Position 0 lists recent plays from the database instead of
							// sparseChannels, and uses recordKeyListener.
							if(pos==0){//最近播放

									Yppllist.setVisibility(View.GONE);
									list = sqlLiteHelp.selectrecodtime();

									// isrecrodty records whether any recent play exists.
									if (list.size()>0){
										isrecrodty = true;
									}else{
										isrecrodty = false;
									}
									final AdapterForChannelWheel adapter = new AdapterForChannelWheel(mContext,list,
											(int)(AliliveApplication.screenWidth / 1920.0f * 344.0f), typeWheelItemHeight, recordKeyListener,hashBack,mLongClick,asynList,"record");
									channelWheel.setAdapter(adapter);
									channelWheel.setVisibility(VISIBLE);
									channelWheel.requestFocus();
									channelWheel.reset();

									new Thread(new Runnable() {
										@Override
										public void run() {
										while(adapter.getCount() < list.size()){
											try {
												Thread.sleep(5);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										final AnimationSet ani = TranAnimation.getAnimationSet(-typeWheelItemWidth, 0, 0, 0, 1.0f, 1.0f, 200,
												new AccelerateInterpolator(), true);
										ShowAnim a = new ShowAnim();
										ani.addAnimation(a);
										Message msg = mHandler.obtainMessage(24);
										msg.obj = ani;
										msg.arg1 = 1;
										mHandler.sendMessage(msg);
									}
								}).start();



							}else {
								if (defineList.size() - 1 == poscu || defineList.size() - 2 == poscu) {
								} else {
									Yppllist.setVisibility(View.VISIBLE);
								}
								final AdapterForChannelWheel adapter = new AdapterForChannelWheel(mContext, list,
										(int) (AliliveApplication.screenWidth / 1920.0f * 344.0f), typeWheelItemHeight, channelKeyListener, hashBack, mLongClick, asynList, pos);
								channelWheel.setAdapter(adapter);
								channelWheel.setVisibility(VISIBLE);
								channelWheel.requestFocus();
								channelWheel.reset();

								new Thread(new Runnable() {
									@Override
									public void run() {
										while (adapter.getCount() < list.size()) {
											try {
												Thread.sleep(5);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										final AnimationSet ani = TranAnimation.getAnimationSet(-typeWheelItemWidth, 0, 0, 0, 1.0f, 1.0f, 200,
												new AccelerateInterpolator(), true);
										ShowAnim a = new ShowAnim();
										ani.addAnimation(a);
										Message msg = mHandler.obtainMessage(24);
										msg.obj = ani;
										msg.arg1 = 1;
										mHandler.sendMessage(msg);
									}
								}).start();
							}

							barTitle.setText(mContext.getString(R.string.channel));
							RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) barRelative.getLayoutParams();
							barPa.width = (int)(AliliveApplication.screenWidth / 1920.0f * 430.0f);
							barRelative.setLayoutParams(barPa);
						}
					});
					view.startAnimation(set);
				} else {
					// Neighbour rows run for 200 ms and the current row for 300 ms, so the
					// neighbours finish before its end listener rebuilds the channel wheel.
					view.startAnimation(TranAnimation.getAnimationSet(0, 0, 0, -typeWheelItemHeight * i, 1.0f, 0f,
							200, new AccelerateInterpolator(), true));
				}
			}
		}
	}


	/**
	 * 节目左
	 */
	public void programLeft() {
		// Cleared together with hiding the progress bar, since the program column is closing.
		programLoadFlag = false;
		programProgressBar.setVisibility(GONE);
		// Slides the program wheel one category width left while DismissAnim runs. When it ends,
		// the channel rows spread back out from the current row.
		final AnimationSet ani = TranAnimation.getAnimationSet(0, -typeWheelItemWidth, 0, 0, 1.0f, 1.0f, 200,
				   new AccelerateInterpolator(), true);
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				int pos = channelWheel.getCurrentPos();
				RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
				fp.leftMargin = (int)(AliliveApplication.screenWidth / 1920.0f * 100.0f);
				focusImage.setLayoutParams(fp);
				// Reverses the collapse in typeRight: each neighbour starts at the current row and
				// moves back i rows.
				for (int i = -3; i < 4; i++) {
					View view = channelWheel.getChildAt(pos + i);
					if (view != null) {
						if (i == 0) {
							final AnimationSet set = TranAnimation.getAnimationSet(0, 0, -typeWheelItemHeight * i, 0f,
									 1f, 1f, 200, new AccelerateInterpolator(), true);
							view.startAnimation(set);
						} else {
							view.startAnimation(TranAnimation.getAnimationSet(0, 0, -typeWheelItemHeight * i, 0f,
									 0f, 1f, 200, new AccelerateInterpolator(), true));
						}
					}
				}
				// Focus returns to the channel that opened the program wheel.
				channelWheel.getChildAt(pos).requestFocus();

				programWheel.clearAnimation();
				programWheel.setVisibility(View.GONE);
				rightArrowImage2.setVisibility(View.GONE);
				barTitle.setText(mContext.getString(R.string.channel));
				RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) barRelative.getLayoutParams();
				barPa.width = (int)(AliliveApplication.screenWidth / 1920.0f * 430.0f);
				barRelative.setLayoutParams(barPa);
			}
		});
		DismissAnim a = new DismissAnim();
		ani.addAnimation(a);
		programWheel.startAnimation(ani);
	}

	/**
	 * 频道左
	 */
	private void channelLeft() {
		// Shown again here because typeRight hides it for the last two categories.
		if (Yppllist.getVisibility()==GONE){
			Yppllist.setVisibility(View.VISIBLE);
		}
		final AnimationSet ani = TranAnimation.getAnimationSet(0, -typeWheelItemWidth, 0, 0, 1.0f, 1.0f, 200,
				new AccelerateInterpolator(), true);
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				typeImage.clearAnimation();
				rightArrowImage1.clearAnimation();
				typeImage.setVisibility(View.GONE);
				rightArrowImage1.setVisibility(View.GONE);
				int pos = typeWheel.getCurrentPos();
				//类别滚轮动画（回来）
				for (int i = -3; i < 4; i++) {
					View view = typeWheel.getChildAt(pos + i);
					if (view != null) {
						view.startAnimation(TranAnimation.getAnimationSet(0, 0, -typeWheelItemHeight * i, 0f,
								1f, 1f, 200, new AccelerateInterpolator(), true));
					}
				}
				// Focus returns to the selected category.
				typeWheel.getChildAt(pos).requestFocus();
				//焦点条目动画
				RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
				fp.leftMargin = 0;
				fp.width = (int)(AliliveApplication.screenWidth / 1920.0f * 426.0f);
				focusImage.setLayoutParams(fp);
				//频道滚轮（消失）

				channelWheel.clearAnimation();
				// INVISIBLE rather than GONE, so the wheel keeps its layout space.
				channelWheel.setVisibility(View.INVISIBLE);

				barTitle.setText(mContext.getString(R.string.classify));
				RelativeLayout.LayoutParams barPa = (RelativeLayout.LayoutParams) barRelative.getLayoutParams();
				barPa.width = (int)(AliliveApplication.screenWidth / 1920.0f * 245.0f);
				barRelative.setLayoutParams(barPa);
			}
		});
		DismissAnim a = new DismissAnim();
		ani.addAnimation(a);
		channelWheel.startAnimation(ani);
	}
	/**
	 * Selects the first category and first submenu; list then refers to that category's stored
	 * channels. Needs sparseChannels and menuIds to be filled.
	 */
	public void setCCTV1() {
		menuIndex = 0;
		secondMenuIndex = 0;
		list = sparseChannels.get(menuIds.get(menuIndex));
	}

}
