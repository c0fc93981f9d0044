package com.quadarex.util;

/**
 * packageName holds the process name that TaskUtil sets; task_memory is in KB.
 */
public class TaskInfo {
	private String packageName;
	/** KB */
	private long task_memory;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getTask_memory() {
		return task_memory;
	}

	public void setTask_memory(long task_memory) {
		this.task_memory = task_memory;
	}
}
