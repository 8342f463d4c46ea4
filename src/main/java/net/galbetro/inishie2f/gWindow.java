/*
 * Draws a window frame by cutting one texture into a 3×3 grid of cells (CW = width/3, CH =
 * height/3) and stamping cells around a PW×PH area through a single Icon that is moved before each
 * draw. make draws cells 0, 2, 6 and 8 at the corners plus a run of cell 7; drawA puts the back
 * sprite underneath, and drawB can first lay down a row of cell 4. Example: with a 96×96 texture
 * and PW 160, CW is 32, the corners land at cx and cx+128, and count is 160/32-2 = 3 cells at
 * cx+32, cx+64 and cx+96.
 */
package net.galbetro.inishie2f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.mTexture;

/**
 * ウィンドウの表示クラス、テクスチャを分割して真を作るが最初だけお手数が必要
 */
class gWindow{


	//ウィンドウ
	mTexture			img_Window;
	mTexture			img_Window2;
	//ウィンドウ
	Icon				Window;
	//背景(半透明部分）
	Sprite				back;
	//パネル特性
	int					PW,PH;
	int					CW,CH;

	/**
	 * This leaves every reference null, so drawing needs one of the other constructors.
	 */
	public gWindow(){
		img_Window = null;
		img_Window2 = null;
		Window = null;
		back   = null;
	}

	//bgパネル付きウィンドウ作成
	public gWindow(mTexture window, mTexture window2 , 
			int ow, int oh,
			int cw, int ch
			){

		img_Window	= window;
		img_Window2 = window2;

		// Only this constructor creates back, which drawA draws.
		back   = new Sprite(img_Window2, cw,ch);

		PW = ow;
		PH = oh;

		CW = img_Window.width/3;
		CH = img_Window.height/3;

		Window = new Icon(img_Window,CW,CH);

		Window.px = 0;
		Window.py = 0;

		Window.setSpeed(0,0);
		Window.visible     = true;
	}


	/**
	 * 領域指定（画像と枠の位置を指定する）
	 * @param window	枠画像の元（画像を分割して石組みのように）
	 * @param ow		領域幅
	 * @param oh		領域高さ
	 */
	public gWindow(mTexture window,
			int ow, int oh , 
			boolean Dummy
			){
		
		img_Window	= window;
		img_Window2 = null;

		back		= null;
		
		PW = ow;
		PH = oh;

		CW = img_Window.width/3;
		CH = img_Window.height/3;
		
		Window = new Icon(img_Window,CW,CH);

		Window.px = 0;
		Window.py = 0;
		
		Window.setSpeed(0,0);
		Window.visible     = true;
		
	}

	
	void make(GL10 gl,int cx, int cy){
		Window.px = cx;
		Window.py = cy;
		Window.draw_icon(gl, 0.0F, 0.0F, 0, false,0);
		
		Window.px = cx + (PW - CW);
		Window.py = cy;
		Window.draw_icon(gl, 0.0F, 0.0F, 2, false,0);
		
		Window.px = cx;
		Window.py = cy + (PH - CH);
		Window.draw_icon(gl, 0.0F, 0.0F, 6, false,0);
		
		Window.px = cx + (PW - CW);
		Window.py = cy + (PH - CH);
		Window.draw_icon(gl, 0.0F, 0.0F, 8, false,0);

		int count = (PW /CW) - 2;
		
		Window.py = cy;
		Window.py = cy + (PH - CH);
		
		for(int i=0;i<count;i++){
			Window.px = cx + CW * (i +1); 
			Window.draw_icon(gl, 0.0F, 0.0F, 7, false,0);	
		}
	
	}
	
	/**
	 * bg付きウィンドウ作成
	 * @param cx	ｘ座標
	 * @param cy	y座標
	 */
	void drawA(GL10 gl,int cx,int cy){
		
		//背景
		back.draw(gl, cx, cy);
		make(gl,cx,cy);
	}


	/**
	 * パネル付きウィンドウ作成
	 * @param cx	ｘ座標
	 * @param cy	y座標
	 */
	void drawB(GL10 gl,int cx,int cy,boolean fIsta){
		int count1;
		int count2;

		if(fIsta==true){

			count1 = (PW /CW) -1;
			// With PW 160, PH 96 and 32-pixel cells, count1 is 4 and count2 is 3, so cell 4 is
			// drawn for i 1–3 on row j 2 before make draws the frame over it.
			count2 = PH /CH;

			for(int i=1;i<count1;i++){
				for(int j=count2-1;j<count2;j++){
					Window.px = cx+ CW * i;
					Window.py = cy+ CH * j;
					Window.draw_icon(gl,0.0F, 0.0F, 4, false,0);
				}
			}
		}

		make(gl,cx,cy);
		
	}

}
