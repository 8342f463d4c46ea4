/*
 * Shows a full-screen logo that fades in, holds and fades out before the scene ends, using
 * portrait or landscape art chosen by type. main steps gMode through -1, 0, 1 and 2, using owner's
 * effect start, end and done flag to wait out each fade. EndFunc returns the id given to the
 * constructor.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

import net.velrizo.mylib.R;

public class Logo extends Scene{
	public static final int LOGO_NUM = 1; //ロゴの数
	mTexture[] imgLogoP = new mTexture[LOGO_NUM];//ロゴ用の画像 
	mTexture[] imgLogoL = new mTexture[LOGO_NUM];//ロゴ用の画像 
	int type;//0-縦画面 1-横画面
	int nowLogo;
	int waitFrame;
	int retID;
	public Logo(myGLView g, int t, int rid) {
		super(g);
		type=t;
		retID = rid;
		init3D();
		nowLogo = 0;
		gMode = -1;
	}
	@Override
	public boolean init3D() {
		// When a texture object already exists, only its texID is replaced, so the same objects
		// stay in the arrays.
		mTexture tmpTex = owner.loadTexture2(owner.loadImage(R.drawable.logo_p0),DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
		if(imgLogoP[0] == null){
			imgLogoP[0] = tmpTex;
		} else {
			imgLogoP[0].texID = tmpTex.texID;
		}
		tmpTex = owner.loadTexture2(owner.loadImage(R.drawable.logo_l0),DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
		if(imgLogoL[0] == null){
			imgLogoL[0] = tmpTex;
		} else {
			imgLogoL[0].texID = tmpTex.texID;
		}
		return true;
	}
	@Override
	public void resume3D() {
		owner.reloadTexture(imgLogoP[0]);
		owner.reloadTexture(imgLogoL[0]);
	}
	@Override
	public void end3D() {
		//Bitmapデータの解放
		if(imgLogoP[0] != null) imgLogoP[0].delete(owner.gl);
		if(imgLogoL[0] != null) imgLogoL[0].delete(owner.gl);
		return;
	}
	@Override
	public void paint(GL10 gl) {
		if(gMode > -1){
			owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
			DrImg((type==0)?imgLogoP[nowLogo]:imgLogoL[nowLogo],OFF_X,OFF_Y,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
		}
	}
	@Override
	public void main() {
		if(gMode == -1){
			owner.startEffect(0,2);
			gMode = 0;
			return;
		}
		if(owner.fEffect_End){
			// Modes 0 and 2 finish when their fade effect ends; mode 1 is the hold and is timed by
			// frames below.
			switch(gMode%3){
			case 0:
				owner.endEffect();
				gMode++;
				waitFrame = 0;
				break;
			case 2:
				owner.endEffect();
				nowLogo++;
				// With LOGO_NUM of 1, this ends the scene after one logo, and nowLogo stays at the
				// last index so paint stays in range.
				if(nowLogo == LOGO_NUM){
					nowLogo = LOGO_NUM-1;
					fEndThread = true;
				}else{
					gMode = 0;
					owner.startEffect(0, 2);
				}
				break;
			}
		}
		if(gMode == 1){
			waitFrame++;
			// The hold lasts 81 frames before the fade-out starts.
			if(waitFrame > 80){
				gMode++;
				owner.startEffect(1,2);
			}
		}	
	}
	@Override
	public int EndFunc() {
		return retID;
	}
	
	@Override
	public void initSound() {
	}
}
