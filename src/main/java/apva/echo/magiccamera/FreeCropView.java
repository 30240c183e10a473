package apva.echo.magiccamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photo at 0,0 with the outline traced on it so far. The outline is shared by all
 * instances; each new view starts a new one.
 */
public class FreeCropView extends View {

	/**
	 * Static, so every instance draws and edits one list; the newest constructor empties it and
	 * clears closed.
	 */
	public static List<Point> points = new ArrayList<Point>();
	// Set when the finger lifts and the outline is closed: the inside is then kept.
	private static boolean closed = false;

	Bitmap bitmap;
	Paint paint = new Paint();

	public FreeCropView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
		points.clear();
		closed = false;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
	}

	public static boolean GetValue() {
		return closed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, null);
		Path path = new Path();
		// With no points nothing is drawn. The first point starts the path, and each later point
		// adds a straight segment.
		for (int i = 0; i < points.size(); i++) {
			if (i == 0) {
				path.moveTo(points.get(i).x, points.get(i).y);
			} else {
				path.lineTo(points.get(i).x, points.get(i).y);
			}
		}
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event adds a point, including the down and the up, with its position cut to whole
		// pixels.
		points.add(new Point((int) event.getX(), (int) event.getY()));
		// The point just added keeps the list non-empty, so get(0) always has a point to read.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Lifting the finger closes the outline back to its first point.
			points.add(points.get(0));
			closed = true;
		}
		invalidate();
		return true;
	}
}
