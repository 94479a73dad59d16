package com.dalnera.instacollage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the collage that EditorActivity left in final_image, and saves or shares it.
 */
public class ShareActivity extends Activity implements View.OnClickListener {
	ImageView collage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five);
		collage = (ImageView) findViewById(R.id.imageView);
		collage.setImageBitmap(EditorActivity.final_image);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
	}

	/**
	 * Writes the collage as a PNG file in the external storage root, named by the time as the
	 * camera captures are. Returns null if it cannot be written.
	 */
	private File saveCollage() {
		File file = new File(Environment.getExternalStorageDirectory(),
				String.valueOf(System.currentTimeMillis()) + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			EditorActivity.final_image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			return null;
		}
		return file;
	}

	@Override
	public void onClick(View v) {
		File file = saveCollage();
		if (file == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.save:
			Toast.makeText(getApplicationContext(), getString(R.string.save_image),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.share_btn:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/png");
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			startActivity(Intent.createChooser(share, null));
			break;
		}
	}
}
