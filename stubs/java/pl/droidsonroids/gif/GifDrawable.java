/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable: the served library decodes with Android-only
 * native code. This one shows the resource's first frame and keeps the animation state that
 * start, stop, pause and reset set.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable implements Animatable {

	private boolean running;

	public GifDrawable(Resources res, int id) throws IOException {
		super(res, BitmapFactory.decodeResource(res, id));
		if (getBitmap() == null) {
			throw new IOException("cannot decode resource " + id);
		}
	}

	@Override
	public void start() {
		running = true;
	}

	@Override
	public void stop() {
		running = false;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	public void pause() {
		running = false;
	}

	public void reset() {
		invalidateSelf();
	}
}
