/*
 * Holds a GL texture name together with its draw size.
 */
package net.galbetro.mylib;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

/**
 * GLテクスチャ1枚。width/heightは描画に使う論理サイズ(元画像の大きさとは限らない)
 */
public class mTexture {
	public int texID;
	public int width;
	public int height;
	Bitmap bmp;		// コンテキスト再生成時の再ロード用

	public void delete(GL10 gl) {
		if(gl != null && texID != 0) gl.glDeleteTextures(1, new int[]{ texID }, 0);
		// texID 0 marks it deleted, so a second delete does nothing.
		texID = 0;
	}
}
