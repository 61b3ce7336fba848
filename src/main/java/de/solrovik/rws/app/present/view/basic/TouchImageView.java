package de.solrovik.rws.app.present.view.basic;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose image can be zoomed with two fingers and moved with one. Each new image, and
 * each change of the view's size, fits the whole image centred into the view; zooming stays
 * between that fit and MAX_ZOOM times it. A drawable without an intrinsic size (a placeholder)
 * simply fills the view and cannot be zoomed.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 5f;

	private final Matrix matrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private final RectF imageRect = new RectF();
	private final PointF last = new PointF();
	private ScaleGestureDetector scaleDetector;
	private float fitScale = 1f;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// setImageBitmap ends here too; during the super constructor the fields are not set yet
		if (scaleDetector != null) {
			fitImage();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!hasImageSize()) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				last.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_UP:
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				last.set(event.getX(remaining), event.getY(remaining));
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
					matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
					keepInView();
				}
				last.set(event.getX(), event.getY());
				break;
		}
		return true;
	}

	private boolean hasImageSize() {
		Drawable drawable = getDrawable();
		return drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
				&& getWidth() > 0 && getHeight() > 0;
	}

	private void fitImage() {
		matrix.reset();
		fitScale = 1f;
		if (hasImageSize()) {
			Drawable drawable = getDrawable();
			float width = drawable.getIntrinsicWidth();
			float height = drawable.getIntrinsicHeight();
			fitScale = Math.min(getWidth() / width, getHeight() / height);
			matrix.setScale(fitScale, fitScale);
			matrix.postTranslate((getWidth() - width * fitScale) / 2, (getHeight() - height * fitScale) / 2);
		}
		setImageMatrix(matrix);
	}

	/**
	 * Centres the image along an axis where it is smaller than the view, and otherwise keeps the
	 * view covered.
	 */
	private void keepInView() {
		Drawable drawable = getDrawable();
		imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(imageRect);
		matrix.postTranslate(correction(imageRect.left, imageRect.right, getWidth()),
				correction(imageRect.top, imageRect.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float correction(float start, float end, float size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			matrix.getValues(matrixValues);
			float scale = matrixValues[Matrix.MSCALE_X];
			float newScale = Math.max(fitScale, Math.min(scale * detector.getScaleFactor(), fitScale * MAX_ZOOM));
			matrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
			keepInView();
			return true;
		}
	}
}
