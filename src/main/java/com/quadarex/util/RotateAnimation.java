package com.quadarex.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** A half turn about the vertical axis through (centerX, centerY) that reports its progress. */
public class RotateAnimation extends Animation {
	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

	private final float centerX, centerY;
	private final boolean forward;
	private Camera camera;
	private InterpolatedTimeListener listener;

	public RotateAnimation(float centerX, float centerY, boolean forward) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.forward = forward;
		// Takes 500 ms. With fill-after the last frame is held, so the view stays turned at the
		// end.
		setDuration(500);
		setFillAfter(true);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// A new Camera on every initialize, so a reused animation starts from a clean state.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Called once per frame, before the transform, with a time from 0 to 1.
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		// Example, forward: time 0.75 gives 135 degrees, then less 180 gives -45.
		float degrees = (forward ? 180f : -180f) * interpolatedTime;
		if (interpolatedTime > 0.5f) {
			// The second half shows the other face the right way round.
			degrees -= forward ? 180f : -180f;
		}
		Matrix matrix = t.getMatrix();
		// save and restore keep the rotations of successive frames from adding up.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// The pre and post translations turn the view about (centerX, centerY), not about its
		// top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
