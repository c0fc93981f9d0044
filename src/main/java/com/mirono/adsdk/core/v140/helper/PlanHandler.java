/*
 * Runs actions after a span of playback time rather than wall-clock time. A singleton Handler on
 * the main looper polls each pending PlanAction every 300 ms. The action compares the current play
 * position with the one recorded when it was built or reset, then either runs its wrapped Runnable
 * or posts itself again. The set of pending actions lets releaseAll cancel them together.
 */
package com.mirono.adsdk.core.v140.helper;

import android.os.Handler;
import android.os.Looper;

import com.mirono.adsdk.core.v140.MironoAdController;

import java.util.HashSet;
import java.util.Set;

public class PlanHandler extends Handler{

	private static final int TICK=300;
    
	private PlanHandler() {
		super(Looper.getMainLooper());
	}
	
	private static PlanHandler mInstance =  new PlanHandler();
	
	 private Set<PlanAction> planActionSet = new HashSet<PlanHandler.PlanAction>();
	
	public synchronized static PlanHandler getInstance(){
		return mInstance;
	}
	
	public synchronized void delayAction(PlanAction dAction){
		postDelayed(dAction, TICK);
		planActionSet.add(dAction);
	}
	
	public synchronized void cancelAction(PlanAction cAction){
	    removeCallbacks(cAction);
	    planActionSet.remove(cAction);
	}
	
	public synchronized void releaseAll(){
	    for (PlanAction pa : planActionSet) {
            removeCallbacks(pa);
        }
	    planActionSet.clear();
	}
	
	
	public static class PlanAction implements Runnable{
	    private int start = 0;
	    private int delayMs = 0;
	    private Runnable realAction = null;
	    public PlanAction(int delayMs, Runnable realAction) {
	        start = MironoAdController.getInstance().getPlayPrositionGetter().getPlayProsition();
	        this.delayMs = delayMs;
            this.realAction = realAction;
        }
	    public void resetDelay(int delayMs){
	        this.start = MironoAdController.getInstance().getPlayPrositionGetter().getPlayProsition();
	        this.delayMs = delayMs;
	    }
        public void run() {
            // With delayMs 900 and start 5000, a poll at 5300 posts the action again and one at
            // 5900 runs it; while playback is paused the position stands still, so the action
            // waits.
            int duration = MironoAdController.getInstance().getPlayPrositionGetter().getPlayProsition() - this.start;
            if(duration>=this.delayMs){
                this.realAction.run();
                mInstance.planActionSet.remove(this);
            }else{
                mInstance.delayAction(this);
            }
        }
	}
	
	
}
