/*
 * Shows the title image with a loading meter while it starts the game data build stage by stage.
 * The constructor loads the textures, builds the score and meter on them, and creates the shared
 * appData in inishie2_f.master. paint moves gMode from 0 to 5, one stage per step, and main ends
 * the scene once master.fEnd is set.
 */
package net.galbetro.inishie2f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Meter;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Score;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class initData extends Scene {
	Meter meter;
	mTexture img_Title;
	mTexture imgLoading;
	mTexture imgNumber;
	mTexture imgGerge;
	mTexture imgMark;
	Score imgScore;
	
	public initData(myGLView g) {
		super(g);
		// Runs before the Score and Meter are built, so they receive the loaded textures and not
		// null.
		init3D();
		imgScore = new Score(imgNumber,10,13,0,0,false);
		imgScore.fRight = true;
		meter = new Meter(imgGerge,0,0,120,5,0);
		inishie2_f.master = new appData(owner);
		gMode = 0;
	}
	@Override
	public boolean init3D() {
		img_Title = owner.loadTexture2(R.drawable.title,240,360,img_Title);
		imgNumber = owner.loadTexture2(R.drawable.numbers,40,39,imgNumber);
		imgMark = owner.loadTexture2(R.drawable.img_mark, 26, 26,imgMark);
		imgLoading = owner.loadTexture(R.drawable.imgloading,imgLoading);
		imgGerge = owner.loadTexture(R.drawable.img_grade0,imgGerge);
		return true;
	}
	@Override
	public void resume3D() {
		init3D();
	}
	@Override
	public void end3D() {
		//Bitmapデータの解放
		if(img_Title != null) img_Title.delete(owner.gl);
		if(imgNumber != null) imgNumber.delete(owner.gl);
		if(imgMark != null) imgMark.delete(owner.gl);
		if(imgLoading != null) imgLoading.delete(owner.gl);
		if(imgGerge != null) imgGerge.delete(owner.gl);
	}
	@Override
	public void main() {
		if(inishie2_f.master != null) if(inishie2_f.master.fEnd) fEndThread = true;
		return;
	}
	@Override
	public void initSound() {
	}
	public void paint(GL10 gl){
		if(gMode < 0) return;
		switch(gMode){
		case 0:
			gMode = 1;
			inishie2_f.master.createData0();
			break;
		// Stages 1 to 4 each wait until total_size equals the mode number, so a paint call starts
		// at most one stage.
		case 1:
			if(inishie2_f.master.total_size == 1){
				gMode = 2;
				inishie2_f.master.createData1();
			}
			break;
		case 2:
			if(inishie2_f.master.total_size == 2){
				gMode = 3;
				inishie2_f.master.createData2();
			}
			break;
		case 3:
			if(inishie2_f.master.total_size == 3){
				gMode = 4;
				inishie2_f.master.createData3();
			}
			break;
		case 4:
			if(inishie2_f.master.total_size == 4){
				gMode = 5;
				inishie2_f.master.createData4();
			}
			break;
		}
		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
		DrImgA(img_Title,0,0,128);
		// Progress is gMode*20 on the meter's 0 to 100 scale; for example, mode 3 gives 60, a 72
		// pixel bar out of 120, and mode 5 gives 100, the full bar.
		meter.paint(gl,gMode*2000/100,60,200);
		imgScore.drawScore(gl,gMode*2000/100,126,210);
		DrImg(imgMark,0,126,210,13,13);
		DrImg(imgLoading,80,175,80,20);
	}
	public int EndFunc() {
		return inishie2_f.CV_TITLE;
	}
}
