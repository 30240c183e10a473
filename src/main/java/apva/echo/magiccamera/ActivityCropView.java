/*
 * Lets the user trace a freehand cut on a photo, then saves and forwards the cut-out. onCreate
 * decodes the photo named by the "image_Uri" extra, scales it to fit the screen, and puts a
 * FreeCropView over it. Pressing done first tries to show an interstitial, and Done() then runs
 * from that ad's close callback or straight away. Done() reads the traced points and the
 * inside/outside choice from static state on FreeCropView, masks the image in FinalImage and calls
 * saveImage. One second later, SaveRunnable captures the result layout, writes a PNG and opens
 * ImageLayoutFrames with the new URI.
 */
package apva.echo.magiccamera;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ActivityCropView extends AppCompatActivity {

	
	/**
	 * Total turn in degrees, cycling through 0, 90, 180 and 270.
	 */
	int degrees = 0;

	/**
	 * Set only by saveBitmap, and only when it got a non-null bitmap; SaveRunnable passes it to
	 * the next screen.
	 */
	Uri savedImageUri;

	String manufacturer;
	
	/**
	 * The working bitmap, replaced in turn by decoding, fitting and each rotation. FinalImage
	 * draws it at 0,0, so the crop points are read as pixel positions in it.
	 */
	static Bitmap OriginalImages;
	FreeCropView freeCropView;
	RelativeLayout Crop_it;
	RelativeLayout rootRelative;
	RelativeLayout closeView;
	ImageView compositeImageView,show;
	ProgressDialog progressDialog;
	ImageButton CloseView;
	ImageButton done, reset, blur, rotate;
	Uri selectedImage;
	int mImageWidth, mImageHeight;
	/**
	 * Full screen size in pixels; FinalImage also uses it as the size of its output canvas.
	 */
	int D_width, D_height;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	private InterstitialAd interstitialAd;
	boolean isAdShown = false;
	private Banner startAppBanner;
	/**
	 * Called at setup and again after each close, so the next press of done can find a loaded
	 * AdMob ad.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		mInterstitialAd.loadAd(adRequest);
	}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_crop_view);
	manufacturer = Build.MANUFACTURER;
		System.out.println("manufacturer" + manufacturer);
	Crop_it = findViewById(R.id.crop_it);
	reset = findViewById(R.id.reset);
	done = findViewById(R.id.done);
	closeView = findViewById(R.id.closeView);
	CloseView = findViewById(R.id.CloseView);
	show = findViewById(R.id.show);
		compositeImageView = findViewById(R.id.our_image);
	rotate = findViewById(R.id.rotate);
	rootRelative = findViewById(R.id.rootRelative);
	rootRelative.setVisibility(View.INVISIBLE);

	selectedImage = Uri.parse(getIntent().getStringExtra("image_Uri"));
		InputStream image_stream = null;
	// If opening fails, the stream stays null, and the null bitmap that follows is caught by the
	// check below.
	try {
		image_stream = getContentResolver().openInputStream(selectedImage);
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}
	OriginalImages = BitmapFactory.decodeStream(image_stream);
	try {
		if (image_stream != null) image_stream.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
	// A photo that could not be opened or decoded has no size to fit, so the screen closes.
	if (OriginalImages == null) {
		Toast.makeText(this, "Image could not be opened", Toast.LENGTH_SHORT).show();
		finish();
		return;
	}

	if (manufacturer.equals("samsung")) {
		Toast.makeText(this, "Check now Rotation Required or not", Toast.LENGTH_SHORT).show();
	} else if (manufacturer.equals("Sony")) {
		Toast.makeText(this, "Check now Rotation Required or not", Toast.LENGTH_SHORT).show();
	}
	mImageWidth = OriginalImages.getWidth();
	mImageHeight = OriginalImages.getHeight();

	System.out.println("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);

	DisplayMetrics mMetrics = getResources().getDisplayMetrics();
	D_width = mMetrics.widthPixels;
	D_height = mMetrics.heightPixels;

	float paddingDpWidth = getResources().getDisplayMetrics().density;
	System.out.println("************" + paddingDpWidth);
	// The density is truncated before use: at density 2.75 only 2 pixels are taken off the width.
	int paddingPixelWidth = 1 * (int) paddingDpWidth;

	float paddingDpHeight = getResources().getDisplayMetrics().density;
	// Reserves 60 dp for the controls, e.g. 180 px at density 3.
	int paddingPixelHeight = (int) (60 * paddingDpHeight);

	// Area available for the image, leaving room for the bottom controls
	int width = D_width - paddingPixelWidth;
	int height = D_height - paddingPixelHeight;

	// Example on a 1080x1920 screen at density 3, which gives an area of 1077x1740: a 500x400
	// image grows in eight steps to 1069x854. The next step would make it 1175 wide, which does
	// not fit. Truncating at each step keeps the aspect ratio only roughly.
	if (mImageWidth < width && mImageHeight < height) {

		// Grows in 10% steps while the next step still fits the area.
		while ((int) (mImageWidth * 1.1) <= width && (int) (mImageHeight * 1.1) <= height) {
			mImageWidth = (int) (mImageWidth * 1.1);
			mImageHeight = (int) (mImageHeight * 1.1);
			System.out.println("mImageWidth" + mImageWidth + "mImageHeight"
					+ mImageHeight);
		}
		OriginalImages = Bitmap.createScaledBitmap(OriginalImages, mImageWidth,
				mImageHeight, true);
		System.out.println("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);

	}
	// For large images
	else {

		// Shrinks by 10% until both sides fit; an image that fits one side but not the other also
		// lands here. Example: 4000x3000 in a 1077x1740 area takes 13 steps to reach 1013x760.
		while (mImageWidth > width || mImageHeight > height) {
			mImageWidth = (int) (mImageWidth * 0.9);
			mImageHeight = (int) (mImageHeight * 0.9);
			System.out.println("mImageWidth" + mImageWidth + "mImageHeight"
					+ mImageHeight);

		}
		
		OriginalImages = Bitmap.createScaledBitmap(OriginalImages, mImageWidth,
				mImageHeight, true);
		System.out.println("mImageWidth" + mImageWidth + "mImageHeight" + mImageHeight);
		
	}
	
		// The crop container takes exactly the bitmap's size, so the traced view and the later
		// mask share one coordinate space.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Crop_it.getLayoutParams();
	params.height = OriginalImages.getHeight();
	params.width = OriginalImages.getWidth();
	Crop_it.setLayoutParams(params);
	freeCropView = new FreeCropView(ActivityCropView.this, OriginalImages);
		Crop_it.addView(freeCropView);
	rotate.setOnClickListener(new RotateClickListener());
	reset.setOnClickListener(new ResetClickListener());
		CloseView.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {

			// Only hides the overlay; nothing else is reset.
			closeView.setVisibility(View.INVISIBLE);

			}

		});
	
	done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Done runs once: when an interstitial closes, or at once on the Start.io path.
				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    // Show the ad
					interstitialAd.show();
                } else if (mInterstitialAd.isLoaded()) {
                    // Its onAdClosed listener calls Done(). mInterstitialAd is created later in
                    // onCreate, so it exists before any click can arrive.
                    mInterstitialAd.show();
                } else {
					Done();
                    StartAppAd.showAd(ActivityCropView.this);
                }

			}
		});
	
	// Clears the preview and lays a fresh crop view over the fitted image.
	Reset();

	// Banner waterfall: a loaded Facebook banner hides the Start.io banner. On a Facebook error,
	// an AdMob banner goes into the same container; if that also fails, the Start.io banner is
	// shown again.
	if (APVA_Const.isActive_adMob){
		AdView adView = new AdView(ActivityCropView.this, APVA_Const.FB_BANNER_PUB_ID, AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = findViewById(R.id.banner_container);
		adContainer.addView(adView);
		adView.loadAd();

		startAppBanner = findViewById(R.id.startAppBanner);


		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {

				LinearLayout mAdView = findViewById(R.id.banner_container);
				final com.google.android.gms.ads.AdView adView;
				adView = new com.google.android.gms.ads.AdView(ActivityCropView.this);
				adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
				adView.setAdUnitId(APVA_Const.AD_MOB_BANNER_AD_PUB_ID);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				mAdView.addView(adView);

				startAppBanner.hideBanner();

				adView.setAdListener(new com.google.android.gms.ads.AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();

					}

					@Override
					public void onAdFailedToLoad(int i) {
						super.onAdFailedToLoad(i);
						startAppBanner.showBanner();
					}
				});

			}

			@Override
			public void onAdLoaded(Ad ad) {

				startAppBanner.hideBanner();

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});

	}

	// Always created, so the done handler can call isAdLoaded on it; it is loaded only when ads
	// are switched on.
	interstitialAd = new InterstitialAd(this, APVA_Const.FB_INTRESTITIAL_AD_PUB_ID_2);
	if (APVA_Const.isActive_adMob) {
		interstitialAd.loadAd();
		try {
			interstitialAd.setAdListener(new InterstitialAdListener() {
				@Override
				public void onInterstitialDisplayed(Ad ad) {

				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					// Runs the crop and save first, then loads a new ad for the next press.
					Done();
					interstitialAd.loadAd();
				}

				@Override
				public void onError(Ad ad, AdError adError) {

				}

				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}
			});
		} catch (Exception e) {

		}
	}
	mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
	if (APVA_Const.isActive_adMob) {
		try {
			mInterstitialAd.setAdUnitId(APVA_Const.AD_MOB_INTRESTITIAL_AD_PUB_ID_1);
			mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdClosed() {
					Done();
					requestNewInterstitial();
				}

				@Override
				public void onAdLoaded() {

				}
			});
			requestNewInterstitial();
		} catch (Exception e) {

		}
	}
	

}

/**
 * rootRelative was hidden in onCreate and is made visible here so it can be captured. With no
 * traced points it only shows a toast and nothing is saved.
 */
public void Done()
{
	rootRelative.setVisibility(View.VISIBLE);
	if(FreeCropView.points.size()==0)
	{
		Toast.makeText(ActivityCropView.this, "plase Crop it", Toast.LENGTH_SHORT).show();
	}
	else
	{
		// Decides whether the pixels inside or outside the traced path are kept.
		boolean keepInside = FreeCropView.GetValue();
		System.out.println("keepInside"+keepInside);
		FinalImage(keepInside);
		saveImage();
	}
}
/**
 * Rebuilds the crop view over the current bitmap. A rotation already applied to OriginalImages
 * stays in place.
 */
public void Reset() {
	
	compositeImageView.setImageBitmap(null);
	
	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Crop_it.getLayoutParams();
	params.height = OriginalImages.getHeight();
	params.width = OriginalImages.getWidth();
	Crop_it.setLayoutParams(params);
		freeCropView = new FreeCropView(ActivityCropView.this, OriginalImages);
		Crop_it.addView(freeCropView);
	
}

private class RotateClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		
		// degrees keeps the total turn; OriginalImages is already turned, so each press adds a
		// quarter turn.
		degrees = degrees + 90;
		if (degrees == 360) {
			degrees = 0;
		}
		// Each press swaps the sides, e.g. 1069x854 becomes 854x1069, which is why the container
		// is resized below.
		OriginalImages = RotateBitmap(OriginalImages, 90);

		compositeImageView.setImageBitmap(null);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Crop_it.getLayoutParams();

		params.height = OriginalImages.getHeight();
		params.width = OriginalImages.getWidth();

		Crop_it.setLayoutParams(params);
			freeCropView = new FreeCropView(ActivityCropView.this, OriginalImages);
			Crop_it.addView(freeCropView);
	}

}

private class ResetClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
			Reset();
	}

}

public void saveImage()
{
	// The capture runs one second later on this thread's looper while the dialog shows;
	// SaveRunnable dismisses the dialog.
	progressDialog = ProgressDialog.show(ActivityCropView.this, "Please Wait", "Image is saving");
	Handler h = new Handler();
	h.postDelayed(new SaveRunnable(), 1000);

	
}
/**
 * Fills the traced path with a paint blurred by 50 to make a soft-edged mask. It then draws the
 * image with SRC_IN to keep the pixels under the mask, or SRC_OUT to keep those outside it. The
 * path is never closed explicitly; filling it joins the last point back to the first.
 */
public void FinalImage(boolean keepInside) {
	System.out.println("ImageCrop=-=-=-=-=-");
	// Screen-sized rather than image-sized. The image sits at the top-left, and the rest stays
	// empty.
	Bitmap resultingImage = Bitmap.createBitmap(D_width, D_height, OriginalImages.getConfig());

	Canvas canvas = new Canvas(resultingImage);
	Paint paint = new Paint();
	paint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL));

	  paint.setAntiAlias(true);
	Path path = new Path();
	for (int i = 0; i < FreeCropView.points.size(); i++) {
		if (i == 0) {
			// The first point gets both moveTo and a lineTo to itself, which adds no visible
			// segment.
			path.moveTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
		}
		path.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
	}
	System.out.println("points"+FreeCropView.points.size());

		canvas.drawPath(path, paint);
	if (keepInside) {
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	} else {
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
	}


	canvas.drawBitmap(OriginalImages, 0, 0, paint);
	compositeImageView.setImageBitmap(resultingImage);

}

/**
 * Returns a new bitmap and leaves source unchanged. With a 90-degree angle, width and height trade
 * places.
 */
public static Bitmap RotateBitmap(Bitmap source, float angle) {
	Matrix matrix = new Matrix();
	matrix.postRotate(angle);
	return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
}


private class SaveRunnable implements Runnable {
	public void run() {
		try {
			// A failed capture or write is only logged, and the code still goes on to open the
			// next screen.
			saveBitmap(getScreenShot());
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		Intent in=new Intent(ActivityCropView.this,ImageLayoutFrames.class);
			// Depends on saveBitmap having set savedImageUri, which it does only for a non-null
			// bitmap.
			in.putExtra("image_Uri",savedImageUri.toString() );
			startActivity(in);
		compositeImageView.setImageBitmap(null);
		progressDialog.dismiss();
	}

}

/**
 * Draws rootRelative at its measured size into an ARGB bitmap, after clearing its background so
 * uncovered areas stay transparent. It returns null if creating or drawing the bitmap throws, for
 * example when the measured size is zero.
 */
public Bitmap getScreenShot() {
	Bitmap bitmap = null;
	try
	{
		RelativeLayout root = findViewById(R.id.rootRelative);
		root.setBackgroundColor(Color.TRANSPARENT);
		bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		root.draw(c);
	}
	catch (Exception e)
	{
		Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
	}
	return bitmap;
	
}

public void saveBitmap(Bitmap bitmap) throws Throwable {
	if (bitmap != null && !bitmap.isRecycled()) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/Temp");
		dir.mkdirs();

		FileOutputStream out = null;
		Random generator = new Random();
		// n runs from 0 to 999, so a repeated n reuses a file name and overwrites the earlier
		// Temp_n.png.
		int n = generator.nextInt(1000);
		File f = new File(dir, String.format("%s_%d.png","Temp",n));
		try {
			out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();

		} catch (Exception e) {
			ContentValues values = new ContentValues(3);
			values.put("temp", "Temp");
			values.put("mime_type", "image/png");
			values.put("_data", f.getAbsolutePath());
			savedImageUri = Uri.fromFile(f.getAbsoluteFile());
			getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} finally {
			// The finally block registers the file in MediaStore and sets savedImageUri whether or
			// not the write succeeded. After a failed write, the catch block has already done the
			// same once.
			ContentValues values = new ContentValues(3);
			values.put("temp", "Temp");
			values.put("mime_type", "image/png");
			values.put("_data", f.getAbsolutePath());
			savedImageUri = Uri.fromFile(f.getAbsoluteFile());
			getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} 
	}
}

@Override
protected void onDestroy() {
	super.onDestroy();
}

}
