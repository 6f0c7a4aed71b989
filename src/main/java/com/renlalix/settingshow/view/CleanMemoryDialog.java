/*
 * Shows a dialog that first kills low-importance background processes, then shows the share of
 * memory in use as a percentage and as a clipped circular gauge. initData computes the start
 * level, and initView binds the views and starts a 1 ms timer whose thread sends ticks to the
 * main-thread handler. Each tick steps the level by 10, picks the gauge images for its band, and
 * moves and narrows the water image through waterLevelChange. A separate thread dismisses the
 * dialog after 1200 ms, and a click on the gauge dismisses it sooner.
 */
package com.renlalix.settingshow.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalix.settingshow.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class CleanMemoryDialog extends Dialog implements
		View.OnClickListener, View.OnFocusChangeListener {


	private Context context = null;
	ImageView imageSrc;
	ImageView waterLevel;
	TextView clean_memory_txt;
	int actualLevel;
	float radius;
	float memoryRatio;
	int index;
	/**
	 * The timer thread reads this flag and the main thread writes it, hence volatile; the handler
	 * clears it while a tick updates the views, and the timer sends a tick only while it is true.
	 */
	volatile boolean isOver = false;
	
	final int CLEANTASK = 1;
	final int CLEANNUMBER = 10;
	final int TOTALLEVEL = 10000;
	
	boolean isDown = true;
	
	private Timer timer;
	
	private TimerTask task;
	
	
	

	public CleanMemoryDialog(Context context, int cleanDialog) {
		super(context, cleanDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clean_memory_dialog_layout);
		
		// Animates the level down to 0, then back up to 4000, then stops the timer
		hand = new Handler(){
			
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == CLEANTASK){
					isOver = false;
					if(isDown){
						actualLevel = actualLevel - CLEANNUMBER >= 0 ? actualLevel - CLEANNUMBER : 0;
						if(actualLevel == 0){
							isDown = false;
						}
					}else{
						actualLevel = actualLevel + CLEANNUMBER <= 4000 ? actualLevel + CLEANNUMBER : 4000;
						if(actualLevel == 4000){
							isDown = true;
							task.cancel();task = null;
							timer.cancel();timer = null;
						}
					}
					// Bands: 6000 and above uses the full images, 4001 to 5999 the mid ones, and
					// 4000 or less the low ones, so the upward run, which stops at 4000, ends on
					// the low images.
					if(actualLevel >= 6000){
						imageSrc.setImageResource(R.drawable.task_killer_full_clip);
						waterLevel.setImageResource(R.drawable.taskmanager_circle_full_waterlevel);
					}else if(actualLevel < 6000 && actualLevel > 4000){
						imageSrc.setImageResource(R.drawable.task_killer_mid_clip);
						waterLevel.setImageResource(R.drawable.taskmanager_circle_mid_waterlevel);
					}else {
						imageSrc.setImageResource(R.drawable.task_killer_low_clip);
						waterLevel.setImageResource(R.drawable.taskmanager_circle_min_waterlevel);
					}
					
					// The drawable is fetched again because setImageResource replaced it; a level
					// set on the old one would not show.
					ClipDrawable clip = (ClipDrawable)imageSrc.getDrawable();
					clip.setLevel(actualLevel);
					waterLevelChange();
					isOver = true;
				}
				
			}
		};
		
		// initData must run before initView, which reads memoryRatio and actualLevel, and hand
		// must exist before initView starts the timer that sends to it.
		initData();
		initView();

	}
	
	private Handler hand;
	
	void initData(){
		clear(context);
		
		// Both values are whole megabytes; 1500 MB free of 4000 MB gives 0.375, so memoryRatio is
		// 0.625 and the level 6250.
		float memory = (float) (getAvailMemory(context) / (getTotalMemory(context)));
		
		memoryRatio = 1 - memory;
		
		// The level starts at the share of memory in use, out of TOTALLEVEL: a ratio of 0.62 starts
		// at 6200, while the text shows "62% ".
		actualLevel = Math.round(memoryRatio * TOTALLEVEL);
		index = actualLevel;
		isOver = true;
	}
	
	void initView(){
		imageSrc = (ImageView) findViewById(R.id.image_back);
		waterLevel = (ImageView) findViewById(R.id.image_waterlevel);
		clean_memory_txt = (TextView) findViewById(R.id.clean_memory_txt);

		imageSrc.setOnClickListener(this);
		imageSrc.setOnFocusChangeListener(this);
		ClipDrawable clip = (ClipDrawable)imageSrc.getDrawable();
		radius = clip.getIntrinsicHeight();
		clean_memory_txt.setText(Math.round(((memoryRatio*100))) + "% ");
		clip.setLevel(actualLevel);
		
		waterLevelChange();
		timer = new Timer();
		task = new TimerTask() {
			
			@Override
			public void run() {
				if(isOver){
					Message msg = new Message();
					msg.what = CLEANTASK;
					hand.sendMessage(msg);
				}
				
			}
		};
		// Delay 0 and period 1 ms, so ticks start at once; at 10 per tick, draining a level of
		// 6250 takes 625 ticks.
		timer.schedule(task, 0, 1);
		new Thread(new DismissThread()).start();
				
		
	}
	
	
	void waterLevelChange(){
		
		
		// Treats the gauge as a circle whose radius is the drawable's intrinsic height: transY
		// runs from +radius at level 0 to -radius at 10000, and scaleX is the chord width at that
		// height over the radius. For level 6000, transY = (5000 - 6000) / 5000 * radius = -0.2 *
		// radius, and scaleX = sqrt(1 - 0.04), about 0.98; at exactly 5000 the square root is
		// skipped.
		float transY = (TOTALLEVEL / 2 - actualLevel) / ((float) TOTALLEVEL / 2) * radius;
		
		float scaleX;
		
		if(actualLevel != TOTALLEVEL / 2){
			scaleX = (float) (Math.sqrt(radius * radius - transY * transY) / radius);
		}else{
			scaleX = 1;
		}
		waterLevel.setTranslationY(transY);
		waterLevel.setScaleX(scaleX);
	}
	
	
	
	
	private double getAvailMemory(Context mContext){
		ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		MemoryInfo mi = new MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes; the long division drops the remainder before widening, so
		// 1,600,000,000 bytes gives 1525.
		return (mi.availMem/(1024*1024));
		
		
		}
	
	
	private double getTotalMemory(Context context) {
	    String path = "/proc/meminfo";// 系统内存信息文件
	    String firstLine;
	    String[] tokens;
	    long initial_memory = 0;
	    try {
	        FileReader localFileReader = new FileReader(path);
	        BufferedReader localBufferedReader = new BufferedReader(
	                localFileReader, 8192);
	        firstLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

	        tokens = firstLine.split("\\s+");
	        for (String num : tokens) {
	            Log.i(firstLine, num + "\t");
	        }

	        // For 4,000,000 kB this is 4,096,000,000 bytes, which becomes 3906 MB on return; if
	        // reading throws IOException, 0 is returned.
	        initial_memory = Integer.valueOf(tokens[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
	        localBufferedReader.close();

	    } catch (IOException e) {
	    }
	    return (initial_memory/(1024*1024));// Byte转换为MB
	}
	
	// Kills the background processes less important than services
	private void clear(Context context){
		ActivityManager    activityManger=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> list = activityManger.getRunningAppProcesses();
		String[] pkgList;
	       if (list != null) {
	    	   for (int i = 0; i < list.size(); i++) {
	    		   RunningAppProcessInfo    processInfo = list.get(i);
	    		   System.out.println("pid---->>>>>>>"+processInfo.pid);
	    		   System.out.println("processName->> " + processInfo.processName);
	    		   System.out.println("importance-->>"+ processInfo.importance);
	    		   pkgList = processInfo.pkgList;
	    		   // A larger importance value means a less important process; every package
	    		   // listed for such a process is passed to killBackgroundProcesses.
	    		   if(processInfo.importance > RunningAppProcessInfo.IMPORTANCE_SERVICE){
	    			   for(int j = 0; j < pkgList.length; j++){
	    				   activityManger.killBackgroundProcesses(pkgList[j]);
	    			   }
	    		   }

	    		   
	    	   }
	
	       }
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	@Override
	public void onClick(View v) {
		// Only the gauge image has this listener, so any click on it reaches default and closes
		// the dialog.
		switch (v.getId()) {
		default:
			dismiss();
			break;
		}

	}
	
	class DismissThread extends Thread{
	
		@Override
		public void run() {
			try {
				sleep(1200);
				dismiss();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	
	}

}
