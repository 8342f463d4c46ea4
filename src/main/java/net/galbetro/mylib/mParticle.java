/*
 * Keeps a fixed pool of particles sized at construction. start respawns them all with staggered
 * lifetimes, run moves them under gravity and recycles expired ones when looping, and draw fades
 * each one by its remaining life.
 */
package net.galbetro.mylib;

/**
 * 小さな粒を噴き出すパーティクル。setParamで発生位置と動きを決め、startしてからrunで1コマ進める
 */
public class mParticle {
	private mTexture tex;
	private float w, h;
	private int cols, rows;
	private float[] px, py, vx, vy;
	private int[] life;
	private float x, y, range, speed, gravity, angle;
	private boolean fLoop, fStart;
	private static final int LIFE = 20;	// 1粒のフレーム数

	public mParticle(G3D g, mTexture t, float w, float h, int cols, int rows, int count) {
		tex = t;
		this.w = w;
		this.h = h;
		this.cols = cols;
		this.rows = rows;
		px = new float[count];
		py = new float[count];
		vx = new float[count];
		vy = new float[count];
		life = new int[count];
	}

	// (x, y)の周りrangeに発生、angleDeg方向へspeedで飛び、gravityで毎コマ下へ加速
	public void setParam(float x, float y, float range, float speed, float gravity, float angleDeg) {
		this.x = x;
		this.y = y;
		this.range = range;
		this.speed = speed;
		this.gravity = gravity;
		angle = Utility.getRad(angleDeg);
	}

	public void start(boolean loop) {
		fLoop = loop;
		fStart = true;
		// 寿命をずらして一度に出ないようにする
		for(int i = 0; i < life.length; i++) {
			spawn(i);
			// The stagger overrides spawn's life, e.g. 4 particles get 1, 6, 11 and 16.
			life[i] = 1 + i * LIFE / life.length;
		}
	}

	private void spawn(int i) {
		// Start points spread up to range/2 either side horizontally and range/4 vertically.
		px[i] = x + (Utility.getRand() % 1000 / 1000f - 0.5f) * range;
		py[i] = y + (Utility.getRand() % 1000 / 1000f - 0.5f) * range / 2;
		vx[i] = (float)Math.cos(angle) * speed;
		vy[i] = (float)Math.sin(angle) * speed;
		life[i] = LIFE;
	}

	public void run() {
		if(!fStart) return;
		for(int i = 0; i < life.length; i++) {
			if(life[i] <= 0) continue;
			px[i] += vx[i];
			py[i] += vy[i];
			vy[i] += gravity;
			// Without loop, a particle stays dead once its life reaches 0.
			if(--life[i] <= 0 && fLoop) spawn(i);
		}
	}

	// anchor 4 は粒の中心を位置に合わせる
	public void draw(G3D g, float ox, float oy, int anchor, int blend) {
		if(!fStart) return;
		for(int i = 0; i < life.length; i++) {
			if(life[i] <= 0) continue;
			float dx = (anchor == 4) ? w / 2 : 0, dy = (anchor == 4) ? h / 2 : 0;
			// Alpha fades linearly, e.g. life 10 of 20 draws at 127; frame 0 of the grid is always
			// the one used.
			G3D.quad(g.gl, tex, cols, rows, 0, px[i] + ox - dx, py[i] + oy - dy, w, h, 255, 255, 255, 255 * life[i] / LIFE, blend, 0);
		}
	}
}
