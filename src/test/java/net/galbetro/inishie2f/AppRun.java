package net.galbetro.inishie2f;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import stub.gpu.StubGL;

/**
 * Runs the app from its launcher activity: the main looper plays the logic frames and this class plays the GL
 * thread's part with the GPU stand-in, one onDrawFrame after each logic frame.
 */
class AppRun {
	final ActivityController<inishie2_f> ctl;
	final inishie2_f act;
	final Main view;
	GL10 gl = StubGL.create();

	AppRun() {
		// every sound resource plays as ten minutes of audio (a looping track that ends makes ShadowMediaPlayer's
		// queued messages double on each loop)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ctl = Robolectric.buildActivity(inishie2_f.class).setup();
		act = ctl.get();
		view = act.findViewById(R.id.Main);
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, 240, 360);
	}

	/** A launch that is run on to the Title. */
	static AppRun title() {
		AppRun run = new AppRun();
		run.until(Title.class);
		return run;
	}

	/** Title menu "start", then the difficulty row (0 easy, 1 normal), to StageSelect. */
	static AppRun stageSelect(int row) {
		AppRun run = title();
		run.tap(120, 300);
		run.tap(120, 140);
		run.frames(2);
		run.tap(120, 140 + row * 53);
		run.until(StageSelect.class);
		return run;
	}

	/** n logic frames, each followed by a GL frame. */
	void frames(int n) {
		for(int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(view.FRAME_MILS0));
			view.onDrawFrame(gl);
		}
	}

	/** Frames until the scene running is a c, at most 3000. */
	<T extends Scene> T until(Class<T> c) {
		for(int i = 0; i < 3000; i++) {
			if(c.isInstance(view.scene) && view.fMainInit) return c.cast(view.scene);
			frames(1);
		}
		throw new AssertionError("never reached " + c.getSimpleName() + ", at " + view.scene);
	}

	private void event(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * Math.max(1, view.getWidth()) / 240f, y * Math.max(1, view.getHeight()) / 360f, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	void press(float x, float y) {
		event(MotionEvent.ACTION_DOWN, x, y);
	}

	void release() {
		event(MotionEvent.ACTION_UP, 0, 0);
	}

	/** A press and release at logical (x, y), then the frame that sees it. */
	void tap(float x, float y) {
		press(x, y);
		release();
		frames(1);
	}

	/** A tap on a shown soft key. */
	void key(Sprite softkey) {
		tap(softkey.x, softkey.y);
	}
}
