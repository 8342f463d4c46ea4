/*
 * Configures the GL view for a 240x360 screen and a frame time of 40, then creates and swaps the
 * game scenes. init starts with an initData scene in title mode. init3D, which resume3D reuses,
 * loads the soft-key textures and asks master to recover its data, while end3D releases both.
 * loadScene ends the current scene, takes the next mode from it and builds the matching scene.
 */
package net.galbetro.inishie2f;

import android.content.Context;
import android.util.AttributeSet;

import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class Main extends myGLView
{
	public Main(Context context, AttributeSet attrs) {
		super(context, attrs);

	    DEBUG_MODE = false;
		sApp_name = mRes.getString(R.string.app_name);
    	sReturn_title = mRes.getString(R.string.return_title);
    	sFinish_string = mRes.getString(R.string.finish_string);

    	DEFAULT_SCREEN_WIDTH = 240;
    	DEFAULT_SCREEN_HEIGHT = 360;

    	FRAME_MILS0 = 40;
	    iconID = R.mipmap.ic_launcher;

		fMultiTouch = false;

		fDraw = false;

		scene = null;
	}

	@Override
	public void init() {
		scene = new initData(this);
		gMode = inishie2_f.CV_TITLE;
	}

	@Override
	public void init3D()
	{
		SOFTKEY_NUM = 24;
		SOFTKEY_W = 72;
		SOFTKEY_H = 36;

		if(imgSoftkey == null)
			imgSoftkey = new mTexture[SOFTKEY_NUM];
		if(imgKeys == null)
			imgKeys = new mTexture[5];
		for (int i = 0; i < 5; i++) {
			imgKeys[i] = null;
		}
		for(int i = 0; i < SOFTKEY_NUM; i++)
		{
			System.out.println("softkey_num:" + i);
			// Ids are computed as sk0 plus i, so the 24 key images need consecutive resource ids;
			// the current entry is passed along with the new id.
			imgSoftkey[i] = loadTexture2(R.drawable.sk0 + i, SOFTKEY_W, SOFTKEY_H, imgSoftkey[i] );
		}

		if(inishie2_f.master != null) {
			inishie2_f.master.recoverData();
		}
	}

	@Override
	public void resume3D() {
		init3D();
	}

	public void end3D() {

		if(inishie2_f.master != null) {
			inishie2_f.master.deleteData(gl);
		}

		for(int i = 0; i < SOFTKEY_NUM; i++ ){
			if(imgSoftkey[i] != null) {
				imgSoftkey[i].delete(gl);
			}
		}
	}

	@Override
	public void setKeys() {
	}

	@Override
	protected void mainthreadInit()
	{
	}

	@Override
	public void loadScene() {
		// The old scene is ended and asked for the next mode before being dropped; a set fTitle
		// then overrides that mode with the title.
		scene.end3D();
		gMode = scene.EndFunc();
		scene = null;

    	MM.removeAllPhrase();

		System.gc();
		if(fTitle)
		{
			gMode = inishie2_f.CV_TITLE;
			fTitle= false;
		}
	  	switch(gMode)
    	{
	    	case inishie2_f.CV_STAGESELECT:
	   		   	scene = new StageSelect(this);
		    	break;
		    case inishie2_f.CV_GAMEMAIN:
			   	scene = new BoueiMain(this);
			    break;
	    	case inishie2_f.CV_TITLE:
	   		   	scene = new Title(this);
		    	break;
	    	case inishie2_f.CV_STAGECLEAR:
		    	scene = new StageClear(this);
	    		break;
	    	// Any unknown mode finishes the app.
	    	default:
	    		inishie2_f.app.finish();
	    		break;
    	}
	   	fMainInit = true;
	}

	public void EndFunc()
    {
    }

}
