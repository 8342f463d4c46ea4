/*
 * Sets up a top-left-origin orthographic view and draws single textured or plain quads with GL 1.x
 * client arrays; Scene, Sprite, Billboard and mParticle all draw through quad.
 */
package net.galbetro.mylib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 描画の土台。bind2Dで左上原点の正射影にし、quadで矩形を1枚描く
 */
public class G3D {
	public GL10 gl;
	public int DEFAULT_SCREEN_WIDTH = myGLView.DEFAULT_SCREEN_WIDTH;

	/**
	 * These buffers are shared by every quad call, so quad must only run on one thread at a time.
	 */
	private static final FloatBuffer vtx = buffer();
	private static final FloatBuffer uv = buffer();

	private static FloatBuffer buffer() {
		// 8 floats of 4 bytes in a direct, native-order buffer, as glVertexPointer needs.
		return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	// w x h 論理単位の画面、原点は左上
	public void bind2D(int w, int h) {
		DEFAULT_SCREEN_WIDTH = w;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// bottom = h and top = 0 flip y, so y grows downward.
		gl.glOrthof(0, w, h, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_BLEND);
	}

	/**
	 * texの cols x rows のコマ frame を(x, y)左上、w x h で描く。texがnullなら色の箱。
	 * 色とalphaは0..255、blend 1は加算、angleは中心回りの度
	 */
	public static void quad(GL10 gl, mTexture tex, int cols, int rows, int frame, float x, float y, float w, float h,
			int r, int g, int b, int a, int blend, float angle) {
		if(gl == null) return;
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, (blend == 1) ? GL10.GL_ONE : GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(r / 255f, g / 255f, b / 255f, a / 255f);
		gl.glPushMatrix();
		gl.glTranslatef(x + w / 2, y + h / 2, 0);
		if(angle != 0) gl.glRotatef(angle, 0, 0, 1);
		vtx.clear();
		// Corners are in triangle-strip order around the translated centre, so rotation turns
		// about the middle.
		vtx.put(-w / 2).put(-h / 2).put(w / 2).put(-h / 2).put(-w / 2).put(h / 2).put(w / 2).put(h / 2).position(0);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vtx);
		if(tex != null) {
			int n = Math.max(1, cols * rows);
			// Negative frames wrap too, e.g. -1 with 8 frames is 7.
			frame = ((frame % n) + n) % n;
			// In a 4 by 2 grid, frame 5 maps to u 0.25..0.5 and v 0.5..1.
			float u0 = (float)(frame % cols) / cols, v0 = (float)(frame / cols) / rows;
			float u1 = u0 + 1f / cols, v1 = v0 + 1f / rows;
			uv.clear();
			uv.put(u0).put(v0).put(u1).put(v0).put(u0).put(v1).put(u1).put(v1).position(0);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, tex.texID);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uv);
		} else {
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}
}
