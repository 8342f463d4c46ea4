/*
 * Holds the position, size, frame grid and blend settings of one textured quad, and draws it
 * through G3D.quad after mapping centre-origin, y-up coordinates onto the screen.
 */
package net.galbetro.mylib;

/**
 * 板ポリゴン。座標はフィールド中心が原点でxは右、yは上。2Dの画面にそのまま平らに描く
 */
public class Billboard {
	public mTexture tex;
	public float x, y, z;
	public float width, height;
	public int f_w = 1, f_h = 1;
	public int frame;
	public int type;
	public int dir_x;
	public boolean fZRotate;
	public float zAngle;		// 度
	public float alpha = 1.0f;	// 0..1
	public int blend;
	public float scale = 1.0f;
	public boolean visible = true;
	public boolean fLook = true;
	public boolean fGetScreenRect;

	public Billboard(float x, float y, float z, float w, float h, int type) {
		setPosition(x, y, z);
		width = w;
		height = h;
		this.type = type;
	}

	public void setTexture(mTexture t, int cols, int rows) {
		tex = t;
		f_w = Math.max(1, cols);
		f_h = Math.max(1, rows);
	}

	// w x h のコマで切り直す
	public void changeImg(mTexture t, float w, float h) {
		// The frame grid is texture size over frame size, e.g. a 96 px wide texture cut at 24
		// gives 4 columns; setTexture keeps at least 1.
		setTexture(t, (int)(t.width / w), (int)(t.height / h));
		width = w;
		height = h;
	}

	public void setFrame(int f) {
		frame = f;
	}

	public void nextFrame() {
		// Wraps to 0 after the last of f_w*f_h frames.
		frame = (frame + 1) % (f_w * f_h);
	}

	public void setPosition(float px, float py, float pz) {
		x = px;
		y = py;
		z = pz;
	}

	public void paint(G3D g3d, boolean flag) {
		if(!visible) return;
		float w = width * scale, h = height * scale;
		// 中心原点・y上向きから画面座標へ戻す
		float sx = x + g3d.DEFAULT_SCREEN_WIDTH / 2.0f;
		float sy = g3d.DEFAULT_SCREEN_WIDTH / 2.0f - y;
		// alpha 0..1 becomes 0..255, and zAngle is ignored unless fZRotate is set.
		G3D.quad(g3d.gl, tex, f_w, f_h, frame, sx - w / 2, sy - h / 2, w, h, 255, 255, 255, (int)(alpha * 255), blend, fZRotate ? zAngle : 0);
	}
}
