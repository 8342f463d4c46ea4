/*
 * Base for game screens. Subclasses load textures in init3D, run logic in main, draw in paint and
 * name the next scene in EndFunc, while the helpers here turn image and fill calls into G3D.quad.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

/**
 * シーンの基本クラス。mainはロジックのフレーム(メインスレッド)、paintとinit3D/resume3DはGLスレッドで呼ばれる。
 * fEndThreadを立てるとエンジンが次のシーンへ移る
 */
public abstract class Scene {
	public static final int TOUCH_START = 0;	// 押した瞬間のTouchID

	public myGLView owner;
	public int gMode;
	public boolean fEndThread;
	public int DEFAULT_SCREEN_WIDTH;
	public int DEFAULT_SCREEN_HEIGHT;
	public int OFF_X = 0;
	public int OFF_Y = 0;

	public Scene(myGLView g) {
		owner = g;
		DEFAULT_SCREEN_WIDTH = myGLView.DEFAULT_SCREEN_WIDTH;
		DEFAULT_SCREEN_HEIGHT = myGLView.DEFAULT_SCREEN_HEIGHT;
	}

	public abstract boolean init3D();
	public abstract void resume3D();
	public abstract void end3D();
	public abstract void main();
	public abstract void paint(GL10 gl);
	public abstract int EndFunc();
	public abstract void initSound();

	// テクスチャの大きさで描く
	public void DrImg(mTexture t, float x, float y) {
		// Each DrImg form draws nothing for a null texture.
		if(t != null) DrImg(t, x, y, t.width, t.height);
	}

	public void DrImg(mTexture t, float x, float y, float w, float h) {
		if(t != null) G3D.quad(owner.gl, t, 1, 1, 0, x, y, w, h, 255, 255, 255, 255, 0, 0);
	}

	// テクスチャを w x h のコマに切って frame 番を描く
	public void DrImg(mTexture t, int frame, float x, float y, float w, float h) {
		DrImg(t, x, y, w, h, 0, frame);
	}

	// anchor 0:左上 1:上中央 4:中心
	public void DrImg(mTexture t, float x, float y, float w, float h, int anchor, int frame) {
		if(t == null) return;
		if(anchor == 1 || anchor == 4) x -= w / 2;
		if(anchor == 4) y -= h / 2;
		// Grid size is rounded texture size over frame size, e.g. a 168 px strip drawn 24 wide
		// gives 7 frames; never less than 1.
		G3D.quad(owner.gl, t, Math.max(1, Math.round(t.width / w)), Math.max(1, Math.round(t.height / h)), frame, x, y, w, h, 255, 255, 255, 255, 0, 0);
	}

	// alpha 0..255
	public void DrImgA(mTexture t, float x, float y, int alpha) {
		if(t != null) G3D.quad(owner.gl, t, 1, 1, 0, x, y, t.width, t.height, 255, 255, 255, alpha, 0, 0);
	}

	// ARGBで塗りつぶし
	public void Fill(float x, float y, float w, float h, int argb) {
		// >>> keeps alpha in 0..255 for colours such as 0xff182028, where >> would give -1.
		G3D.quad(owner.gl, null, 1, 1, 0, x, y, w, h, (argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, (argb >>> 24), 0, 0);
	}
}
