/*
 * Builds each frame's matrix with a Camera. It rotates about Y by an angle interpolated linearly
 * from fromDegrees to toDegrees, and pushes along Z. It then shifts the matrix so the turn happens
 * about the given center.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// 绕 Y 轴的三维翻转，中心 (centerX, centerY)；reverse 时逐渐推远 depthZ
public class FlipAnimation extends Animation {

	private float fromDegrees;
	private float toDegrees;
	private float centerX;
	private float centerY;
	private float depthZ;
	private boolean reverse;
	private Camera camera;

	public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here, so applyTransformation needs initialize to have run first.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float time, Transformation t) {
		Matrix matrix = t.getMatrix();
		camera.save();
		// The Z offset runs from depthZ to 0 normally and from 0 to depthZ when reverse is set;
		// with depthZ 300, time 0.5 gives 150 either way.
		camera.translate(0.0f, 0.0f, reverse ? depthZ * time : depthZ * (1.0f - time));
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * time);
		camera.getMatrix(matrix);
		camera.restore();
		// preTranslate moves the center to the origin before the camera transform, and
		// postTranslate moves it back.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
