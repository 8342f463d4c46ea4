/*
 * Runs a game on a GLSurfaceView that is also its own renderer. A main-thread Handler repeats
 * frame() every FRAME_MILS0 milliseconds to turn touches into TouchID, step the fade and run the
 * scene's logic. Meanwhile the GL thread's onDrawFrame switches scenes, paints them, then draws
 * the soft keys and the fade overlay. The logic loop, the GL thread, touch events and dialog
 * buttons all take the same lock before reading or writing the shared fields. onResume starts the
 * loop and onPause stops it and calls end3D, so the next onSurfaceCreated calls resume3D, after
 * init3D ran on the first surface.
 */
package net.galbetro.mylib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.velrizo.mylib.R;

/**
 * ゲームの土台になるGLビュー。
 * ロジックはメインスレッドのHandlerでFRAME_MILS0ごとに1フレーム(setKeys, scene.main)、
 * テクスチャを読むシーンの切り替えと描画はGLスレッドのonDrawFrameで行う。両者はlockで守る
 */
public class myGLView extends GLSurfaceView implements GLSurfaceView.Renderer {
	public static boolean DEBUG_MODE;
	/**
	 * Logical screen size: touches are scaled into it and bind2D projects onto it, whatever the
	 * real surface size.
	 */
	public static int DEFAULT_SCREEN_WIDTH = 240;
	public static int DEFAULT_SCREEN_HEIGHT = 360;
	public static int SOFTKEY_NUM;
	public static int SOFTKEY_W;
	public static int SOFTKEY_H;

	public String sApp_name;
	public String sReturn_title;
	public String sFinish_string;
	public int FRAME_MILS0 = 40;	// ロジック1フレームのミリ秒
	public int iconID;
	public boolean fMultiTouch;
	public boolean fDraw;

	public Scene scene;
	public int gMode;
	public mTexture[] imgSoftkey;
	public mTexture[] imgKeys;
	public GL10 gl;
	public G3D g3d;
	public MusicManager MM;
	public Activity app;
	public Resources mRes;
	public textCanvas tCanvas;

	// タッチ TouchID: 押した瞬間のフレームだけScene.TOUCH_START、押している間1、離すと-1
	public int TouchID = -1;
	public float touch_x, touch_y;
	public float start_x, start_y;
	// ソフトキー bit1:左(A) bit2:右(B) bit4:中央
	public int keyMap;
	public Sprite objSoftkeyL, objSoftkeyR, objSoftkeyC;

	public boolean fEffect_End;
	public boolean fTitle;		// タイトルへ強制的に戻る
	public boolean fMainInit;	// 次のシーンができた

	/**
	 * Guards everything shared between the logic loop, the GL thread, touch input and dialog
	 * callbacks.
	 */
	private final Object lock = new Object();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean fRunning, fThreadInit, fInit3D, fStarted;
	/**
	 * fPressNew stays set until a logic frame consumes it, so a press released before that frame
	 * still counts once.
	 */
	private boolean fPress, fPressNew;
	/**
	 * effType -1 means no fade; effAlpha is the overlay's opacity from 0 to 1.
	 */
	private int effType = -1, effSpeed;
	private float effAlpha;
	private mTexture imgLoading;

	private final Runnable logic = new Runnable() {
		@Override
		public void run() {
			if(!fRunning) return;
			// Reposting before frame() keeps the loop going at a fixed delay; the fRunning check
			// ends it after onPause.
			handler.postDelayed(this, FRAME_MILS0);
			frame();
		}
	};

	public myGLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (Activity)context;
		mRes = context.getResources();
		MM = new MusicManager(context, 14);
		g3d = new G3D();
		objSoftkeyL = new Sprite(null, 0, 0);
		objSoftkeyR = new Sprite(null, 0, 0);
		objSoftkeyC = new Sprite(null, 0, 0);
		objSoftkeyL.visible = objSoftkeyR.visible = objSoftkeyC.visible = false;
		// Bottom row of the 240-wide logical screen: left, right and centre at x 40, 200 and 120.
		objSoftkeyL.setPosition(40, 340);
		objSoftkeyR.setPosition(200, 340);
		objSoftkeyC.setPosition(120, 340);
		// Starts the GL thread, which then calls onSurfaceCreated, onSurfaceChanged and
		// onDrawFrame on this object.
		setRenderer(this);
	}

	// Mainが上書きするフック
	public void init() {}
	public void init3D() {}
	public void resume3D() {}
	public void end3D() {}
	public void setKeys() {}
	protected void mainthreadInit() {}
	public void loadScene() {}

	// ロジック1フレーム
	void frame() {
		// TouchID is Scene.TOUCH_START for one frame after a new press, then 1 while held, else
		// -1.
		synchronized(lock) {
			if(fPressNew) {
				TouchID = Scene.TOUCH_START;
				fPressNew = false;
			} else {
				TouchID = fPress ? 1 : -1;
			}
			if(effType != -1 && !fEffect_End) {
				// Speed 0, 1, 2 gives steps 0.05, 0.1, 0.2; a fade-out at speed 2 goes 0.2, 0.4,
				// 0.6, 0.8, 1 and ends on its fifth frame.
				float step = 0.05f * (1 << effSpeed);
				effAlpha += (effType == 0) ? -step : step;
				if(effAlpha <= 0 || effAlpha >= 1) {
					// Clamped to 0..1 so the overlay alpha stays in 0..255 while fEffect_End holds
					// it there.
					effAlpha = Math.max(0, Math.min(1, effAlpha));
					fEffect_End = true;
				}
			}
			// Logic runs only once a scene is ready and not ending; scene switches happen in
			// onDrawFrame.
			if(scene != null && fMainInit && !scene.fEndThread) {
				setKeys();
				scene.main();
			}
			// Cleared after the scene read it, so a soft key press reaches exactly one frame.
			keyMap = 0;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MM.resumeAll();
		// mainthreadInit runs only on the first resume; the fRunning check keeps a second resume
		// from posting a second loop.
		if(!fThreadInit) {
			fThreadInit = true;
			mainthreadInit();
		}
		if(!fRunning) {
			fRunning = true;
			handler.postDelayed(logic, FRAME_MILS0);
		}
	}

	@Override
	public void onPause() {
		// The loop stops before end3D so no frame runs against released textures.
		fRunning = false;
		handler.removeCallbacks(logic);
		MM.pauseAll();
		// GLのコンテキストは失われるので解放し、onSurfaceCreatedで読み直す
		synchronized(lock) {
			if(fInit3D) end3D();
		}
		super.onPause();
	}

	@Override
	public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
		synchronized(lock) {
			gl = gl10;
			g3d.gl = gl10;
			// First surface: init3D; later surfaces have lost the old context, so the view and
			// current scene reload through resume3D.
			if(!fInit3D) {
				fInit3D = true;
				init3D();
			} else {
				resume3D();
				if(scene != null) scene.resume3D();
			}
			// Passing the old object keeps the loading image's references valid across surfaces.
			imgLoading = loadTexture(R.drawable.loading, imgLoading);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl10, int w, int h) {
		gl10.glViewport(0, 0, w, h);
	}

	@Override
	public void onDrawFrame(GL10 gl10) {
		synchronized(lock) {
			gl10.glClearColor(0, 0, 0, 1);
			gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
			// Scene changes happen here because loading a scene creates textures, which needs the
			// GL thread.
			if(scene == null && !fStarted) {
				// 起動時はライブラリのロゴから
				fStarted = true;
				scene = new Logo(this, 0, 0);
				fMainInit = true;
			} else if(scene != null && scene.fEndThread) {
				// Ending the Logo hands over to init(); any other ending scene sets fMainInit
				// false and asks loadScene for the next.
				if(scene instanceof Logo) {
					scene.end3D();
					init();
				} else {
					fMainInit = false;
					loadScene();
				}
			}
			// With no ready scene, the loading image is centred: a 100-wide image at 240 wide is
			// drawn at x 70.
			boolean fPaint = scene != null && fMainInit;
			if(fPaint) scene.paint(gl10);
			g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
			if(!fPaint && imgLoading != null) {
				G3D.quad(gl10, imgLoading, 1, 1, 0, (DEFAULT_SCREEN_WIDTH - imgLoading.width) / 2f, (DEFAULT_SCREEN_HEIGHT - imgLoading.height) / 2f,
						imgLoading.width, imgLoading.height, 255, 255, 255, 255, 0, 0);
			}
			objSoftkeyL.draw(gl10, 4);
			objSoftkeyR.draw(gl10, 4);
			objSoftkeyC.draw(gl10, 4);
			// Black overlay over everything, with alpha effAlpha times 255; it stays until
			// endEffect sets effType to -1.
			if(effType != -1) {
				G3D.quad(gl10, null, 1, 1, 0, 0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0, 0, 0, (int)(effAlpha * 255), 0, 0);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Real pixels to logical: on a 480x720 view, a touch at (240, 360) becomes (120, 180);
		// Math.max avoids dividing by zero before layout.
		float x = e.getX() * DEFAULT_SCREEN_WIDTH / Math.max(1, getWidth());
		float y = e.getY() * DEFAULT_SCREEN_HEIGHT / Math.max(1, getHeight());
		synchronized(lock) {
			switch(e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touch_x = x;
				touch_y = y;
				// A press on a visible soft key only sets its keyMap bit and does not count as a
				// screen press.
				int key = softkeyAt(x, y);
				if(key != 0) {
					keyMap |= key;
				} else {
					fPress = true;
					fPressNew = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				touch_x = x;
				touch_y = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// fPressNew is left set, so a quick tap still gives TOUCH_START on the next frame.
				fPress = false;
				break;
			}
		}
		return true;
	}

	private int softkeyAt(float x, float y) {
		Sprite[] keys = { objSoftkeyL, objSoftkeyR, objSoftkeyC };
		for(int i = 0; i < 3; i++) {
			// Bits 1, 2, 4 for left, right, centre; the first visible key containing the point
			// wins.
			if(keys[i].visible && Utility.checkInBound(x, y, keys[i].getRect(4))) return 1 << i;
		}
		return 0;
	}

	// ソフトキー n番の画像を表示 -1で消す
	public void SetSoftkeyL(int n) {
		setSoftkey(objSoftkeyL, n);
	}

	public void SetSoftkeyR(int n) {
		setSoftkey(objSoftkeyR, n);
	}

	public void SetSoftkeyC(int n) {
		setSoftkey(objSoftkeyC, n);
	}

	private void setSoftkey(Sprite key, int n) {
		// A negative n, no image table or an empty slot hides the key; a hidden key keeps its
		// previous texture.
		key.visible = (n >= 0 && imgSoftkey != null && imgSoftkey[n] != null);
		if(key.visible) key.tex = imgSoftkey[n];
		key.width = SOFTKEY_W;
		key.height = SOFTKEY_H;
	}

	/**
	 * フェード type 0:黒からフェードイン 1:黒へフェードアウト speed 0..2(大きいほど速い)。
	 * 終わるとfEffect_End、endEffectで消すまでフェードアウト後は黒のまま
	 */
	public void startEffect(int type, int speed) {
		effType = type;
		effSpeed = speed;
		// Fade-in starts fully black and fade-out fully clear.
		effAlpha = (type == 0) ? 1 : 0;
		fEffect_End = false;
	}

	public void endEffect() {
		effType = -1;
		effAlpha = 0;
		fEffect_End = false;
	}

	// 2:アプリ終了の確認 3:タイトルへ戻る確認
	public void stackMessage(final int n) {
		// Posted to the main looper, since callers may be on the logic or GL thread and the dialog
		// needs the UI thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(app)
					.setTitle(sApp_name)
					.setIcon(iconID)
					.setMessage((n == 2) ? sFinish_string : sReturn_title)
					.setPositiveButton(R.string.mylib_yes, (dialog, which) -> {
						// 2 finishes the activity; any other n returns to the title by setting
						// fTitle and ending the current scene.
						if(n == 2) {
							app.finish();
							return;
						}
						synchronized(lock) {
							fTitle = true;
							if(scene != null) scene.fEndThread = true;
						}
					})
					.setNegativeButton(R.string.mylib_no, null)
					.show();
			}
		});
	}

	public Bitmap loadImage(int id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Keeps the resource's pixel size instead of scaling it to screen density.
		opt.inScaled = false;
		return BitmapFactory.decodeResource(mRes, id, opt);
	}

	public mTexture loadTexture(Bitmap bmp) {
		return loadTexture2(bmp, bmp.getWidth(), bmp.getHeight());
	}

	// 論理サイズ w x h のテクスチャにする
	public mTexture loadTexture2(Bitmap bmp, int w, int h) {
		mTexture t = new mTexture();
		t.bmp = bmp;
		t.width = w;
		t.height = h;
		reloadTexture(t);
		return t;
	}

	// oldがあればそのオブジェクトのtexIDだけ差し替える(他で持っている参照もそのまま使える)
	public mTexture loadTexture(int id, mTexture old) {
		return reuse(loadTexture(loadImage(id)), old);
	}

	public mTexture loadTexture2(int id, int w, int h, mTexture old) {
		return reuse(loadTexture2(loadImage(id), w, h), old);
	}

	private mTexture reuse(mTexture t, mTexture old) {
		if(old == null) return t;
		// Only texID and bmp are copied, so old keeps its own logical width and height.
		old.texID = t.texID;
		old.bmp = t.bmp;
		return old;
	}

	// 元画像からGLに載せ直す
	public void reloadTexture(mTexture t) {
		// Needs gl from onSurfaceCreated and must run on the GL thread; each call makes a new
		// texture name.
		int[] id = new int[1];
		gl.glGenTextures(1, id, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, t.bmp, 0);
		t.texID = id[0];
	}
}
