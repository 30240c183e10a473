package apva.echo.magiccamera;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows the image whose URI the caller passes in "image_Uri".
 */
public class ImageLayoutFrames extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		// The caller must pass "image_Uri". The image view is the whole content, with no layout
		// file.
		image.setImageURI(Uri.parse(getIntent().getStringExtra("image_Uri")));
		setContentView(image);
	}
}
