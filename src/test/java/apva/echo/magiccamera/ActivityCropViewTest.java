/*
 * Drives the crop screen under Robolectric as its caller does: each test writes a blue PNG with a
 * red 20x20 top-left corner, passes its URI in "image_Uri", then works the screen through its
 * views and checks layout sizes, the outline kept in FreeCropView's static fields, and the PNG
 * that pressing done writes and hands to ImageLayoutFrames. FreeCropView's outline and closed flag
 * and ActivityCropView.OriginalImages are static, so each test begins with start, which builds a
 * new screen and with it a new outline.
 */
package apva.echo.magiccamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityCropViewTest {

	/** Saves the image as a PNG and returns its URI, as the callers pass it. */
	private static String png(Bitmap image) throws Exception {
		// Each call makes a new temporary file, so tests never read one another's images.
		File file = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file).toString();
	}

	/** Starts the screen as its caller does, on a blue photo whose top-left corner is red. */
	private static ActivityCropView start(int width, int height) throws Exception {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		new Canvas(photo).drawRect(0, 0, 20, 20, red);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCropView.class)
				.putExtra("image_Uri", png(photo));
		// setup() runs the lifecycle through to resume, so the layout and its views exist when
		// this returns.
		ActivityCropView activity = Robolectric.buildActivity(ActivityCropView.class, intent).setup().get();
		// Runs work posted to the main looper, such as the failure reports of the banner loads,
		// before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Traces a rectangle on the top FreeCropView, lifting the finger at the end when asked. */
	private static void trace(ActivityCropView activity, int left, int top, int right, int bottom, boolean lift) {
		RelativeLayout cropIt = activity.findViewById(R.id.crop_it);
		// The FreeCropView is taken as the last child of crop_it, the one drawn on top.
		View view = cropIt.getChildAt(cropIt.getChildCount() - 1);
		int[][] corners = {{left, top}, {right, top}, {right, bottom}, {left, bottom}};
		for (int i = 0; i < corners.length; i++) {
			// Corners get DOWN, MOVE, MOVE, then UP only when lift is set; without the UP the
			// outline stays open.
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == 3 && lift ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, corners[i][0], corners[i][1], 0));
		}
	}

	/** Presses done, lets the delayed save run and returns the saved PNG, checking one screen opened. */
	private static Bitmap doneAndSave(ActivityCropView activity) throws Exception {
		activity.findViewById(R.id.done).performClick();
		// Advancing the clock by one second lets the save, which is posted with a delay, run
		// before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageLayoutFrames.class.getName(), started.getComponent().getClassName());
		// A second started activity would mean the save ran twice for one press.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		File saved = new File(Uri.parse(started.getStringExtra("image_Uri")).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Temp"), saved.getParentFile());
		// The name must be "Temp_" plus digits plus ".png", in the Temp folder of external
		// storage.
		assertTrue(saved.getName().matches("Temp_\\d+\\.png"));
		return BitmapFactory.decodeFile(saved.getPath());
	}

	@Test
	public void opensPhotoScaledToFitAboveTheControls() throws Exception {
		// 320x470 screen less 1 px and 60 dp: grows by 10% while the next step fits 319x410
		ActivityCropView activity = start(200, 100);
		RelativeLayout cropIt = activity.findViewById(R.id.crop_it);
		assertEquals(292, cropIt.getLayoutParams().width);
		assertEquals(146, cropIt.getLayoutParams().height);
		View top = cropIt.getChildAt(cropIt.getChildCount() - 1);
		assertTrue(top instanceof FreeCropView);
		Bitmap shown = Bitmap.createBitmap(292, 146, Bitmap.Config.ARGB_8888);
		top.draw(new Canvas(shown));
		// The photo is drawn unshifted, so its red corner shows at 5,5 even after scaling.
		assertEquals(Color.RED, shown.getPixel(5, 5));
		assertEquals(Color.BLUE, shown.getPixel(285, 140));
	}

	@Test
	public void shrinksPhotoLargerThanTheScreen() throws Exception {
		ActivityCropView activity = start(1000, 400);
		// A 1000x400 photo is reduced to 312x123, about its own 5:2 ratio, so the width fits
		// inside the 319 px area.
		assertEquals(312, ActivityCropView.OriginalImages.getWidth());
		assertEquals(123, ActivityCropView.OriginalImages.getHeight());
	}

	@Test
	public void tracesAndClosesOutline() throws Exception {
		ActivityCropView activity = start(200, 100);
		trace(activity, 20, 10, 280, 140, true);
		// Four touch events plus the copy of the first point that the UP adds make five points.
		assertEquals(5, FreeCropView.points.size());
		assertEquals(new Point(280, 10), FreeCropView.points.get(1));
		assertEquals(FreeCropView.points.get(0), FreeCropView.points.get(4));
		assertTrue(FreeCropView.GetValue());
		RelativeLayout cropIt = activity.findViewById(R.id.crop_it);
		Bitmap shown = Bitmap.createBitmap(292, 146, Bitmap.Config.ARGB_8888);
		cropIt.getChildAt(cropIt.getChildCount() - 1).draw(new Canvas(shown));
		// 160,10 lies on the top edge of the traced rectangle, where the photo is blue, so red
		// here comes from the stroke.
		assertEquals(Color.RED, shown.getPixel(160, 10));
		assertEquals(Color.BLUE, shown.getPixel(160, 80));
	}

	@Test
	public void doneKeepsInsideOfClosedOutlineAndSavesOnce() throws Exception {
		ActivityCropView activity = start(200, 100);
		trace(activity, 20, 10, 280, 140, true);
		Bitmap saved = doneAndSave(activity);
		// the mask and the photo's edges are blurred, so only pixels well inside are opaque
		assertTrue(Color.alpha(saved.getPixel(160, 80)) > 200);
		assertEquals(0, Color.alpha(saved.getPixel(310, 300)));
	}

	@Test
	public void doneKeepsOutsideOfOpenOutline() throws Exception {
		ActivityCropView activity = start(200, 100);
		trace(activity, 230, 10, 285, 140, false);
		assertFalse(FreeCropView.GetValue());
		Bitmap saved = doneAndSave(activity);
		// Without an UP the outline is not closed, so its inside, around 257,75, comes out mostly
		// transparent.
		assertTrue(Color.alpha(saved.getPixel(257, 75)) < 128);
		// left of the outline, between the corner and its first and last points
		assertTrue(Color.alpha(saved.getPixel(180, 70)) > 200);
	}

	@Test
	public void doneWithoutOutlineAsksForOne() throws Exception {
		ActivityCropView activity = start(200, 100);
		activity.findViewById(R.id.done).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The expected text keeps the app's own spelling.
		assertEquals("plase Crop it", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void rotatesQuarterTurnPerPress() throws Exception {
		ActivityCropView activity = start(200, 100);
		trace(activity, 20, 10, 280, 140, true);
		View rotate = activity.findViewById(R.id.rotate);
		rotate.performClick();
		RelativeLayout cropIt = activity.findViewById(R.id.crop_it);
		// One quarter turn swaps the area's width and height, from 292x146 to 146x292.
		assertEquals(146, cropIt.getLayoutParams().width);
		assertEquals(292, cropIt.getLayoutParams().height);
		rotate.performClick();
		assertEquals(292, ActivityCropView.OriginalImages.getWidth());
		// Two quarter turns make a half turn, which moves the red top-left corner to the
		// bottom-right, near 285,140.
		assertEquals(Color.RED, ActivityCropView.OriginalImages.getPixel(285, 140));
		// Rotating clears the outline, since its points no longer match the turned photo.
		assertTrue(FreeCropView.points.isEmpty());
	}

	@Test
	public void resetClearsResultAndOutline() throws Exception {
		ActivityCropView activity = start(200, 100);
		trace(activity, 20, 10, 280, 140, true);
		// The result of done is not awaited here; reset has to clear it either way.
		activity.findViewById(R.id.done).performClick();
		activity.findViewById(R.id.reset).performClick();
		assertTrue(FreeCropView.points.isEmpty());
		ImageView result = activity.findViewById(R.id.our_image);
		assertNull(((BitmapDrawable) result.getDrawable()).getBitmap());
	}

	@Test
	public void closeHidesPanel() throws Exception {
		ActivityCropView activity = start(200, 100);
		activity.findViewById(R.id.CloseView).performClick();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.closeView).getVisibility());
	}

	@Test
	public void bannersFallBackToStartApp() throws Exception {
		ActivityCropView activity = start(200, 100);
		LinearLayout banners = activity.findViewById(R.id.banner_container);
		// The Google banner's load reports a no-fill failure, and the test expects the Start.io
		// banner to show in its place.
		assertTrue(banners.getChildAt(banners.getChildCount() - 1) instanceof com.google.android.gms.ads.AdView);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.startAppBanner).getVisibility());
	}

	@Test
	public void noBannerWhenAdsAreOff() throws Exception {
		// The flag is static, so it is set back to true in finally to keep it from leaking into
		// later tests.
		APVA_Const.isActive_adMob = false;
		try {
			ActivityCropView activity = start(200, 100);
			assertEquals(0, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());
		} finally {
			APVA_Const.isActive_adMob = true;
		}
	}

	@Test
	public void imageLayoutFramesShowsImageAtUri() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageLayoutFrames.class)
				.putExtra("image_Uri", png(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
		ImageLayoutFrames activity = Robolectric.buildActivity(ImageLayoutFrames.class, intent).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// setContentView puts the ImageView as the only child of the content frame.
		Drawable shown = ((ImageView) content.getChildAt(0)).getDrawable();
		// An intrinsic size of 30x20 shows the bitmap was loaded from the URI at full size.
		assertEquals(30, shown.getIntrinsicWidth());
		assertEquals(20, shown.getIntrinsicHeight());
	}
}
