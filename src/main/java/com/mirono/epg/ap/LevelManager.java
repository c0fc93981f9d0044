package com.mirono.epg.ap;

/** The user's level, and the listener that tells it. */
public class LevelManager {
	public enum Level {
		LEVEL_NORMAL
	}

	public interface LevelManagerListener {
		boolean getSupport3D();

		Level getLevel();

		String getInterfaceVersionCode();
	}

	private static final LevelManager instance = new LevelManager();
	private LevelManagerListener listener;
	private Level level = Level.LEVEL_NORMAL;

	public static LevelManager GetInstance() {
		return instance;
	}

	public void setLevelManagerListener(LevelManagerListener listener) {
		this.listener = listener;
	}

	public void setCurrentLevel(Level level) {
		this.level = level;
	}

	public Level getCurrentLevel() {
		return level;
	}
}
