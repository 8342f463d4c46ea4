/*
 * Runs the title screen as a scene driven by a gMode state machine in main, with paint drawing
 * whatever the current mode needs. The scene starts on a blinking start prompt, then shows a
 * three-row menu: row 0 starts the game, row 1 opens a web-page dialog and row 2 opens a
 * save-reset dialog. Starting the game leads to a two-row difficulty choice and then a fade-out,
 * after which the scene raises fEndThread. Dialog listeners run outside main and only write gMode,
 * which moves the machine out of mode 22, where it waits. The constructor loads textures, sounds
 * and save data, and EndFunc frees the textures and returns CV_STAGESELECT.
 */
package net.galbetro.inishie2f;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

/**
 * タイトルシーン
 */

public class Title extends Scene {

	//タイトル画像
	mTexture img_Title;
	//開始ボタン
	mTexture i_Start;
	//メニュー画像
	mTexture imgMenu;
	//スプライト
	Sprite	menuObj;
	//難易度選択画像
	mTexture imgMenu1;
	//スプライト
	Sprite	menuObj1;	
	//BGM・SEの演奏中を示す変数
	int		NowBGM;
	/**
	 * NowBGM and NowSE only record the last index passed to ChengeBGM and ChengeSE.
	 */
	int		NowSE;

	//ステージセレクト
	int SelectStage;
	//プレス確認数値
	int curY;

	//ゲームがセーブ出来たかどうか
	boolean	SaveNG;

	//現在のメインモード
	int		gModeBack;

	//プレスの点滅用のフラグ
	boolean	mstart;
	/**
	 * System.currentTimeMillis value of the last blink toggle of the start prompt.
	 */
	double	WaitNowTime;

	//次ステージ番号（直接ステージを飛ぶ用）
	int nextStage;

	// インストデータ初期化確認
	AlertDialog dialog_initdata;
	/**
	 * Each dialog is built on first use and reused after that, so its listeners are attached only
	 * once.
	 */
	AlertDialog dialog_viewSite;

	public Title(myGLView View) {
		super(View);
		//3d関係の初期化
		init3D();
	
		//音楽の読み込み
		initSound();
		init();
		
		// These wrap textures that init3D has just loaded, so init3D must stay before these lines;
		// the 53 passed here matches the 53-unit row spacing used in main and paint.
		menuObj	 = new Sprite(imgMenu, 160.0F, 53.0F, 1, 3);
		menuObj1 = new Sprite(imgMenu1, 160.0F, 53.0F, 1, 3);

		// Seeds the blink timer, so the first toggle of the start prompt comes 500 ms after
		// construction.
		WaitNowTime = System.currentTimeMillis();
	}

	/**
	 * 音楽の読み込み
	 */
	@Override
	public void initSound(){
		//音楽の読み込み
		owner.MM.setBGM(R.raw.title,0);
		// Effects go into slots 1 and 2 because ChengeSE plays slot num+1: ChengeSE(0,1) plays
		// on07 and ChengeSE(1,1) plays open22.
		owner.MM.setSE(owner.app,R.raw.on07,1);
		owner.MM.setSE(owner.app,R.raw.open22,2);

		//音楽の開始
		ChengeBGM(0,0);
	}

	/**
	 * 画像の読み込み
	 * @return
	 */
	@Override
	public boolean init3D(){
		//画像の読み込み
		img_Title   = owner.loadTexture2(R.drawable.title, 240,360, img_Title);
		// The title image and the start prompt are loaded with explicit sizes (240×360 and
		// 128×64); the two menu sheets use loadTexture without sizes.
		i_Start    = owner.loadTexture2(R.drawable.ps,128,64, i_Start);
		imgMenu    = owner.loadTexture(R.drawable.title_menu0, imgMenu);
		imgMenu1   = owner.loadTexture(R.drawable.title_menu1, imgMenu1);
		return true;
	}

	/**
	 * 復帰時処理
	 */
	@Override
	public void resume3D(){
		//3d関係の初期化
		init3D();
	}
	@Override
	public void end3D(){
		//画像の開放
		if( img_Title!=null){
			// The null checks let end3D run even when a texture was never loaded; the fields keep
			// their references after deletion.
			img_Title.delete(owner.gl);
		}
		if( i_Start!=null){
			i_Start.delete(owner.gl);
		}
		if( imgMenu!=null){
			imgMenu.delete(owner.gl);
		}
		if( imgMenu1!=null){
			imgMenu1.delete(owner.gl);
		}
	}


	/**
	 * 初期化
	 */
	void init(){	

		//ゲームがセーブ出来たかどうか
		SaveNG = false;

		//データのロード
		if( inishie2_f.app.loadData()==false){
			//ロード出来なかったら新規ファイル作成
			inishie2_f.app.saveData();
		}		

		// Save data exists by this point: loadData either read it, or found no saved keys, opened
		// stage 0 in all three difficulty sets and returned false, so saveData wrote those
		// defaults out.
		owner.SetSoftkeyR(-1);	

		owner.SetSoftkeyL(-1);

		owner.SetSoftkeyC(-1);

		gModeBack	= 0;

		SelectStage	= 0;

		// curY holds the touched row, or -1 for no selection; modes 20 and 30 move on as soon as
		// it leaves -1, so it must be -1 before either mode is entered.
		curY		= -1;

		NowBGM		= 0;
		NowSE		= 0;

		if(myGLView.DEBUG_MODE){
			//中身は無し
			for(int i=0;i<10;i++){
				
			}
		}

		//仮スタート
		gMode = 10;
	}


	/**
	 * メイン処理
	 */
	@Override
	public void main(){

		if(gMode>-1){
			switch(gMode){
			case 0:
				// Mode 0 reruns init, which reloads save data and sets gMode back to 10.
				init();
				break;
			case 10:
				// No position is tested here, so a touch anywhere on the screen leaves the prompt.
				if( owner.TouchID == TOUCH_START){
					//メニューに移る
					ChengeSE(1,1);
					gMode = 20;
					curY  = -1;
				}
				else{
					//点滅
					if((WaitNowTime+500) < System.currentTimeMillis()){
						WaitNowTime = System.currentTimeMillis();
						if( mstart==true){
							mstart = false;
						}
						else{
							mstart = true;
						}
					}
				}
				break;
			case 20:
				if( owner.TouchID == TOUCH_START){	
					// One sprite serves every row, so it is moved to each row before its rect is
					// tested, and the first row that contains the touch wins.
					for(int i=0; i<3; i++){
						menuObj.setPosition(120.0F, 140.0F+i*53.0F);
						if( Utility.checkInBound(owner.touch_x, owner.touch_y, menuObj.getRect(4)) == true ){
							curY = i;
							break;
						}
					}
				}
				// This only records the choice; the action waits in mode 21 until the finger
				// lifts.
				if( curY!=-1){
					gMode = 21;
				}
				break;
			// A TouchID of -1 means no touch, so the chosen item runs on release rather than on
			// press.
			case 21:
				//指が離れたら決定
				if( owner.TouchID == -1){				
			
					switch(curY){
					case 0:
						//ゲームスタート
						ChengeSE(0,1);
						gMode = 30;
						curY  = -1;
						break;
					case 1:
						//HPを見る
						if( dialog_viewSite == null ){
							dialog_viewSite = new AlertDialog.Builder(owner.app)
							// アイコン設定
							.setIcon(R.drawable.icon)
							// タイトル設定
							.setTitle(R.string.webmanual)
							// 内容(メッセージ)設定
							.setMessage(R.string.manualinfo)
							// ボタン設定
							.setPositiveButton(R.string.jump, new DialogInterface.OnClickListener(){	
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The positive button opens the web page in another activity
									// and then finishes this one.
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/android/inishie_k2/"));
									owner.app.startActivity(intent);
									//アプリ終了							
									inishie2_f.app.finish();
								}	
							})
							// ボタン2設定
							.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){	
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Cancel and the negative button both go back to the menu;
									// curY was cleared before the dialog opened, so mode 20 waits
									// for a new touch.
									gMode = 20;
								}	
							})
							// 戻るキーや枠外タッチで閉じたときもキャンセル扱い
							.setOnCancelListener(new DialogInterface.OnCancelListener(){
								@Override
								public void onCancel(DialogInterface dialog) {
									gMode = 20;
								}
							})
							.create();
						}
						// gMode 22 keeps main from reaching this case again while the dialog is
						// up; only a listener moves it on.
						dialog_viewSite.show();
						owner.TouchID = -1;
						curY = -1;
						gMode = 22;
						break;
					case 2:
						if( dialog_initdata == null ){
							dialog_initdata = new AlertDialog.Builder(owner.app)
							// アイコン設定
							.setIcon(R.drawable.icon)
							// タイトル設定
							.setTitle(R.string.initialize_savedata)
							
							// 内容(メッセージ)設定
							.setMessage(R.string.initinfo)
							
							// ボタン設定
							.setPositiveButton(R.string.init, new DialogInterface.OnClickListener(){	
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only this button leads to mode 40, where the next main call
									// wipes all progress.
									gMode = 40;
									
								}	
							})
							// ボタン2設定
							.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){	
								@Override
								public void onClick(DialogInterface dialog, int which) {
									gMode = 20;
									
								}	
							})
							.setOnCancelListener(new DialogInterface.OnCancelListener(){
								@Override
								public void onCancel(DialogInterface dialog) {
									gMode = 20;
								}
							})
							
							.create();
						}
						dialog_initdata.show();
						owner.TouchID = -1;
						curY = -1;
						gMode = 22;
					}
				}
				break;
			// Nothing happens in this mode; the dialog listeners are the only way out of it.
			case 22:
				break;
			case 30:
				if( owner.TouchID == TOUCH_START){
					// Two rows are tested here, in the same way and at the same spacing as the
					// main menu.
					for(int i=0; i<2; i++){
						menuObj1.setPosition(120.0F, 140.0F+i*53.0F);	
						if( Utility.checkInBound(owner.touch_x, owner.touch_y, menuObj1.getRect(4)) == true ){
							curY = i;
							break;
						}								
					}
				}
				// The chosen level goes into the static inishie2_f.gameLevel before the fade
				// starts.
				if(curY!=-1){
					switch(curY){
					case 0: 
						inishie2_f.gameLevel = 1;
						break;
					case 2:
						inishie2_f.gameLevel = 2;
						break;
					default:
						inishie2_f.gameLevel = 0;
						break;
					}
					//ゲーム難易度決め
					ChengeSE(0,1);
					gMode = 100;
				}
				break;
			case 40:
				//データを初期化
				ChengeSE(0,1);	
				// Zeroes the four arrays of each difficulty set (plain, _e and _h) for all
				// MAXSTAGE stages, then opens stage 0 in each set, the same defaults that loadData
				// seeds.
				for(int i=0;i<inishie2_f.MAXSTAGE;i++){
					
					//データ初期化
					inishie2_f.master.GameOpen[i]		= 0;
					inishie2_f.master.GameTime[i]		= 0;
					inishie2_f.master.GameMoney[i]		= 0;
					inishie2_f.master.GameHoudai[i]		= 0;

					inishie2_f.master.GameOpen_e[i]		= 0;
					inishie2_f.master.GameTime_e[i]		= 0;
					inishie2_f.master.GameMoney_e[i]	= 0;
					inishie2_f.master.GameHoudai_e[i]	= 0;

					inishie2_f.master.GameOpen_h[i]		= 0;
					inishie2_f.master.GameTime_h[i]		= 0;
					inishie2_f.master.GameMoney_h[i]	= 0;
					inishie2_f.master.GameHoudai_h[i]	= 0;
				}

				//初期設定

				//一番はじめのマップは解禁させとく
				inishie2_f.master.GameOpen[0] = 1;
				inishie2_f.master.GameOpen_e[0] = 1;
				inishie2_f.master.GameOpen_h[0] = 1;

				//書き込み
				inishie2_f.app.saveData();

				//タイトル画面に戻す

				curY = 0;

				// saveData has already stored the cleared state, so the reset survives an app
				// stop; the machine returns to the blinking prompt, not to the menu.
				gMode = 10;

				break;
			// init sets SelectStage to 0 and nothing in this class changes it, so GameStage is set
			// to 0 here.
			case 100:
				//ステージ数を送る
				inishie2_f.master.GameStage = SelectStage;
				
				//フェードアウト
				owner.startEffect(1 , 0);
				// Mode 110 polls owner.fEffect_End on each frame, so the scene ends only after the
				// fade has finished.
				gMode = 110;
				break;
			case 110:
				if(owner.fEffect_End == true){
					owner.endEffect();
					// The effect is closed before fEndThread is raised, and main returns at once.
					fEndThread = true;
					return;
				}
				break;
			}
		}
	}

	/**
	 * 描画処理
	 */
	@Override
	public void paint(GL10 gl) {
		
		// All drawing below uses the default screen size set here.
		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);

		//描画処理
		if(gMode>-1){
			// The title image is drawn opaque in modes 10–19 and at alpha 127 (about half of 255)
			// in every mode from 20 up, so it stays dimmed behind the menus, the dialogs and the
			// fade.
			if(gMode>=10){
				if(gMode<20){
					DrImg(img_Title,0.0F,0.0F);
				}
				else{
					DrImgA(img_Title,0.0F,0.0F,127);
				}
			}
			switch(gMode){
			case 10:
				// main toggles mstart every 500 ms, so the prompt blinks.
				if(mstart){
					DrImg(i_Start,56.0F,180.0F);
				}
				break;
			case 20:
			case 21:
				// Mode 21 draws the same menu as mode 20, so the rows stay visible while the code
				// waits for the finger to lift.
				for(int i=0; i<3; i++){
					menuObj.setFrame(i);
					// The drawn rows sit at y = 140, 193 and 246, where main tests for them.
					menuObj.setPosition(120.0F, 140.0F+i*53.0F);
					menuObj.draw(owner.gl,4);
				}
				break;
			case 30:
				for(int i=0; i<2; i++){
					menuObj1.setFrame(i);
					menuObj1.setPosition(120.0F, 140.0F+i*53.0F);
					menuObj1.draw(gl,4);
				}
				break;
			}
		}
	}


	/**
	 * 終了時処理
	 */
	@Override
	public int EndFunc() {
		//画像の開放
		end3D();
		// inishie2_f.onStop also calls EndFunc and ignores the value it returns.
		return inishie2_f.CV_STAGESELECT;
	}


	/**
	 * トラックチェンジ
	 */
	void ChengeBGM(int name,int cnt){
		
		//曲名の保存
		NowBGM = name;
		//音楽再生
		owner.MM.playBGM(name,true);
		
	}

	/**
	 * 効果音をならす
	 */
	void ChengeSE(int num , int disnum){
		// disnum is not read; the sound played is slot num+1 of the sound manager.
		NowSE = num;
		//音楽再生
		owner.MM.playSE(NowSE+1,false);
	}
}
