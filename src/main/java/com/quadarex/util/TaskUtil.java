package com.quadarex.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TaskUtil {
	/** Available memory in bytes. */
	public static long getAvailMem(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	/** The running processes other than our own, with their private memory in KB. */
	public static List<TaskInfo> getTaskInfos(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<TaskInfo> infos = new ArrayList<TaskInfo>();
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null list gives an empty result.
		if (processes == null) {
			return infos;
		}
		for (RunningAppProcessInfo p : processes) {
			// Skips unnamed processes and this app's main process. Processes of ours with other
			// names are kept.
			if (p.processName == null || p.processName.equals(context.getPackageName())) {
				continue;
			}
			TaskInfo info = new TaskInfo();
			info.setPackageName(p.processName);
			android.os.Debug.MemoryInfo[] mem = am.getProcessMemoryInfo(new int[] { p.pid });
			// Private dirty memory in KB, or 0 when the lookup returns nothing.
			info.setTask_memory(mem != null && mem.length > 0 && mem[0] != null ? mem[0].getTotalPrivateDirty() : 0);
			infos.add(info);
		}
		return infos;
	}
}
