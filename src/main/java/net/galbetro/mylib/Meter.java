/*
 * Draws a horizontal gauge as two sprites: a full-size backing in color and a fill whose width is
 * scaled by a value against rate, which is 100. An optional frame sprite is drawn centred over the
 * bar.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

public class Meter {
	private mTexture img;
	private int width,height;
	private int rate;
	public int posx,posy;
	public float scale;
	public int bcolor;
	public int bkcolor;
	private int color;
	
	public Sprite obj;
	public Sprite obj2;
	public Sprite objFrame;
	public Meter(mTexture i,int x,int y,int w,int h,int cl){
		img = i;
		width = w;
		height = h;
		rate = 100;
		posx = x; posy = y;
		color = cl;
		bkcolor = 0x00000000;
		bcolor = 0xffffffff;
		scale = 1.0f;

		obj = new Sprite(img,width,height,1,1);
		obj2 = new Sprite(null,width,height,1,1);
		objFrame = null;
	}
	public Meter(int i,int x,int y,int w,int h,int cl){
		img = null;
		width = w;
		height = h;
		rate = 100;
		posx = x; posy = y;
		// Here the first argument is the fill colour, and the fill has no texture.
		bcolor = i;
		color = cl;
		scale = 1.0f;
		
		obj = new Sprite(img,width,height,1,1);
		obj2 = new Sprite(null,width,height,1,1);
		objFrame = null;
	}
	public void paint(GL10 gl,int r,int x,int y){
		obj.scale = scale;
		obj2.scale = scale;
		obj2.width = width;
		obj2.height = height;
		// color is packed ARGB; for example, 0x80FF0000 gives red 255 with alpha 128.
		obj2.color[0] = (color>>16)&0xff;
		obj2.color[1] = (color>>8)&0xff;
		obj2.color[2] = (color)&0xff;
		obj2.alpha = (color>>24)&0xff;
		obj2.setColor(obj2.color[0],obj2.color[1],obj2.color[2],obj2.alpha);
		obj2.draw(gl,posx+x,posy+y);
		// Integer scaling against rate: width 120 and r 40 give 48 pixels, and an r above 100
		// draws past the backing.
		obj.width = width*r/rate;
		obj.height = height;
		obj.color[0] = (bcolor>>16)&0xff;
		obj.color[1] = (bcolor>>8)&0xff;
		obj.color[2] = (bcolor)&0xff;
		obj.alpha = 255;
		obj.setColor(obj.color[0],obj.color[1],obj.color[2],obj.alpha);
		obj.draw(gl,posx+x,posy+y);
		obj.draw(gl,posx+x,posy+y);
		if(objFrame != null){
			// The frame is centred on posx and posy plus half the size, without the x and y
			// offset.
			objFrame.setPosition(posx+width/2, posy+height/2);
			objFrame.draw(gl,4);
		}
	}
	public void setPos(int x,int y){
		posx = x; posy = y;
	}
	public void setSize(int x,int y){
		width = x;
		height = y;
	}
	public void setFrame(mTexture t){
		if(objFrame == null){
			objFrame = new Sprite(t,width,height,1,1);
		} else {
			objFrame.tex = t;
		}
	}
}
