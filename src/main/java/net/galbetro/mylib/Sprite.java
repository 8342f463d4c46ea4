/*
 * Draws one frame of a texture grid as a sized quad. It also runs optional straight-line move and
 * scale animations, which advance only when exec is called with elapsed milliseconds.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

/**
 * 2Dスプライト。テクスチャを f_w x f_h のコマに分けて1コマを width x height で描く。
 * texがnullなら色の箱を描く
 */
public class Sprite {
	public mTexture tex;
	public float x, y;
	public float width, height;
	public int f_w, f_h;		// コマの列数、行数
	public int aframe;			// コマ数
	public int frame;
	public int[] color = { 255, 255, 255 };
	public int alpha = 255;
	public int blend = 0;		// 0 通常 1 加算
	public float scale = 1.0f;
	public boolean visible = true;
	public boolean fAnimSGoal;

	// 直線移動アニメ
	private float mx0, my0, mx1, my1;
	private long moveTime, moveNow;
	private boolean fMove;
	// 拡大アニメ
	private float sc0, sc1;
	private long scaleTime, scaleNow;
	private boolean fScale;

	// w x h のコマに切る
	public Sprite(mTexture t, float w, float h) {
		// Columns and rows are texture size over frame size, falling back to 1 for a null texture
		// or a non-positive size.
		this(t, w, h, (t == null || w <= 0) ? 1 : (int)(t.width / w), (t == null || h <= 0) ? 1 : (int)(t.height / h));
	}

	public Sprite(mTexture t, float w, float h, int cols, int rows) {
		tex = t;
		width = w;
		height = h;
		f_w = Math.max(1, cols);
		f_h = Math.max(1, rows);
		aframe = f_w * f_h;
	}

	public void setFrame(int f) {
		frame = f;
	}

	public void nextFrame() {
		// aframe is fixed at construction, so changing f_w or f_h later does not change where this
		// wraps.
		frame = (frame + 1) % aframe;
	}

	public void setPosition(float px, float py) {
		x = px;
		y = py;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setColor(int r, int g, int b, int a) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
		alpha = a;
	}

	// {左, 上, 右, 下} anchor 0:左上 4:中心
	public float[] getRect(int anchor) {
		return rect(x, y, anchor);
	}

	private float[] rect(float px, float py, int anchor) {
		float w = width * scale, h = height * scale;
		float l = (anchor == 4) ? px - w / 2 : px;
		// Only anchor 4 centres; any other anchor puts the top-left at the point. The size
		// includes scale.
		float t = (anchor == 4) ? py - h / 2 : py;
		return new float[]{ l, t, l + w, t + h };
	}

	public void draw(GL10 gl) {
		draw(gl, x, y, 0);
	}

	public void draw(GL10 gl, int anchor) {
		draw(gl, x, y, anchor);
	}

	public void draw(GL10 gl, float px, float py) {
		draw(gl, px, py, 0);
	}

	public void draw(GL10 gl, float px, float py, int anchor) {
		if(!visible) return;
		float[] r = rect(px, py, anchor);
		G3D.quad(gl, tex, f_w, f_h, frame, r[0], r[1], r[2] - r[0], r[3] - r[1], color[0], color[1], color[2], alpha, blend, 0);
	}

	// msミリ秒ぶんアニメを進める
	public void exec(long ms) {
		if(fMove) {
			moveNow += ms;
			// Progress is elapsed time over duration, clamped to 1, e.g. 50 of 200 ms puts x a
			// quarter of the way.
			float t = Math.min(1f, (float)moveNow / moveTime);
			x = mx0 + (mx1 - mx0) * t;
			y = my0 + (my1 - my0) * t;
			if(t >= 1f) fMove = false;
		}
		if(fScale) {
			scaleNow += ms;
			float t = Math.min(1f, (float)scaleNow / scaleTime);
			scale = sc0 + (sc1 - sc0) * t;
			// fAnimSGoal tells callers the scale animation reached its target; startScaleAnim
			// clears it.
			if(t >= 1f) {
				fScale = false;
				fAnimSGoal = true;
			}
		}
	}

	public void startMoveLine(float x0, float y0, float x1, float y1, long ms) {
		// Jumps to the start point at once; exec then moves toward the end.
		mx0 = x0; my0 = y0; mx1 = x1; my1 = y1;
		x = x0;
		y = y0;
		// At least 1 ms, so the progress division never divides by zero.
		moveTime = Math.max(1, ms);
		moveNow = 0;
		fMove = true;
	}

	public void startScaleAnim(float from, float to, long ms) {
		sc0 = from;
		sc1 = to;
		scale = from;
		scaleTime = Math.max(1, ms);
		scaleNow = 0;
		fScale = true;
		fAnimSGoal = false;
	}
}
