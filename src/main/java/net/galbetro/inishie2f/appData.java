/*
 * Holds every texture and per-stage table the game draws with, and loads the images through the
 * owning myGLView in five stages, createData0 to createData4. Each stage bumps now_size once per
 * load step (2, 42, 32, 22 and 31 steps, 129 in all) and then overwrites total_size with its own
 * number, 1 to 5; only createData4 sets fEnd. recoverData reloads the same images in one pass.
 * Where a slot already holds an mTexture, it copies only the new texID into that object, so sizes
 * and shared references survive. deleteData releases each non-null texture against a GL10 handle
 * but leaves the fields set.
 */
package net.galbetro.inishie2f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class appData {
	/**
	 * Supplies loadImage, loadTexture and loadTexture2 for every load below; set once in the
	 * constructor.
	 */
	myGLView owner;


	/**
	 * Set true only at the end of createData4; nothing in this class clears it after the
	 * constructor.
	 */
	boolean fEnd;
	/**
	 * total_size holds the number of the last stage finished (1 to 5), not a texture count;
	 * now_size counts load steps across stages and reaches 129 after all five.
	 */
	int total_size, now_size;

	//game
	int GameStage;
	boolean Saveflag;

	// <Level0> START ------------------------------------------
	//最初に作成するデータ 背景、選択カーソル 
	mTexture	img_Window,
				gAllowR;	//進む
	/**
	 * Single slot; both createData0 and recoverData load the cursor0 image into index 0.
	 */
	mTexture[]	gCursor  = new mTexture[1];
	
	//ゲーム関連
	Bom GameBom;
	/**
	 * GameBom, declared just above, is replaced by a new Bom on every createData0 call, which also
	 * resets these three to 0, false and false.
	 */
	int BomNum;
	boolean PlayBom, UseBom;
	// <Level0> END --------------------------------------------

	// <Level1> START ------------------------------------------
	int	initAPPvol;
	//次に作成するデータ モンスター
	mTexture[] gMonImg	= new mTexture[42];
	// <Level1> END --------------------------------------------


	// <Level2> START ------------------------------------------
	//3番目に作成するデータ コイン ライフ 弾種類
	mTexture	gCoin, gLife, gCoinUp, gLifeUp;
	/**
	 * Thirty bullet sprites; createData2 sets each one's width and height by index pair right
	 * after loading.
	 */
	mTexture[]	gBullet  = new mTexture[30];
	// <Level2> END --------------------------------------------


	// <Level3> START ------------------------------------------
	int [] 		GameOpen		= new int[10];				//ステージ解放
	/**
	 * Per-stage tables of ten entries each, in three sets: unsuffixed, _e and _h. The constructor
	 * replaces them with fresh zero-filled arrays, and nothing in this class fills them.
	 */
	int [] 		GameTime		= new int[10];				//ステージタイム
	int [] 		GameMoney		= new int[10];				//ステージマネー
	int [] 		GameHoudai		= new int[10];				//ステージ砲台数

	int [] 		GameOpen_e		= new int[10];				//イージー
	int [] 		GameTime_e		= new int[10];				//イージー
	int [] 		GameMoney_e		= new int[10];				//イージー
	int [] 		GameHoudai_e	= new int[10];				//イージー

	int [] 		GameOpen_h		= new int[10];				//ハード
	int [] 		GameTime_h		= new int[10];				//ハード
	int [] 		GameMoney_h		= new int[10];				//ハード
	int [] 		GameHoudai_h	= new int[10];				//ハード

	int StageClear_t,
		StageClear_h,
		StageClear_m,
		StageClear_sn;

	//4番目に作成するデータ グレード ライフUP コインUP

	// <HP_GAME>
	mTexture[]	i_HP  = new mTexture[3];
	// </HP_GAME>

	mTexture[]	gWin	= new mTexture[6];	//成功
	/**
	 * Written with C-style brackets but the same mTexture[] type as gWin; both hold six frames
	 * loaded with the pair 220, 120.
	 */
	mTexture	gLose[]	= new mTexture[6];	//失敗

	mTexture[]	gGate = new mTexture[3];	//扉開閉

	mTexture[]	gSien	= new mTexture[2];	//増援
	mTexture	gHanabi;

	mTexture[] gUpg = new mTexture[2];		//ボーナス

	//ステージ選択入力用
	mTexture[] gStart_udlr = new mTexture[4];//0=>U 1=>D 2=>L 3=>R

	/**
	 * Five rows of six frames. Row r is loaded from the orbr_0 image onward, and the rows differ
	 * only in the pair passed to loadTexture2: 24,36 / 96,36 / 24,36 / 192,72 / 384,144.
	 */
	mTexture[][] gOrb = new mTexture[5][6];

	mTexture gLast;

	// <Level4> END --------------------------------------------

	//コンストラクタ
	public appData(myGLView src){
		// Field initializers have already run, so the array assignments below swap in new
		// zero-filled arrays of the same lengths. Single textures stay null, and GameBom is only
		// built later by createData0.
		owner=src;
		fEnd=false;
		now_size=0;
		total_size=0;

		//<Level3>  ステージパラメータ
		GameOpen	= new int[10];	//ステージ解放
		GameTime	= new int[10];	//ステージタイム
		GameMoney	= new int[10];	//ステージマネー
		GameHoudai	= new int[10];	//ステージ砲台数

		GameOpen_e		= new int[10];	//イージー
		GameTime_e		= new int[10];	//イージー
		GameMoney_e	    = new int[10];	//イージー
		GameHoudai_e	= new int[10];	//イージー

		GameOpen_h		= new int[10];	//ハード
		GameTime_h		= new int[10];	//ハード
		GameMoney_h	    = new int[10];	//ハード
		GameHoudai_h	= new int[10];	//ハード


		//<Level4>  テクスチャ

		gWin      = new mTexture[6]; //成功
		gLose     = new mTexture[6]; //失敗
		gBullet   = new mTexture[30];//弾種
		// Reallocating here discards nothing, since no load can have run before the constructor.
		gCursor   = new mTexture[1];

		i_HP      = new mTexture[3];

		gOrb = new mTexture[5][6];

		gGate     = new mTexture[3]; //開閉<3枚セット>

		gSien     = new mTexture[2]; //増援<2枚セット>

		gUpg      = new mTexture[2]; //ボーナス

		gMonImg    = new mTexture[42];

		gStart_udlr = new mTexture[4];

	}

	//全テクスチャの再ロード 既存のテクスチャはIDのみ差し替える
	public void recoverData(){

		// Each step loads into tex. If the slot is empty, the new mTexture is stored; otherwise
		// only its texID is copied into the existing object. That keeps the widths and heights set
		// by createData1 and createData2, and any references held elsewhere stay valid. Unlike the
		// stages, this pass touches none of now_size, total_size or fEnd, and it leaves i_HP[2] as
		// it is.
		mTexture tex;

		int i;

		tex=owner.loadTexture(owner.loadImage(R.drawable.cursor0));
		if(gCursor[0]==null) { gCursor[0]=tex; } else { gCursor[0].texID=tex.texID; tex = null; }

		tex=owner.loadTexture2(owner.loadImage(R.drawable.bomb),150, 60);
		// GameBom keeps its Bom object and its bomb counters; only imgBomb receives the new texID.
		if(GameBom==null) { GameBom = new Bom(tex); } else { GameBom.imgBomb.texID=tex.texID; tex = null; }

		for(i=0;i<42;i++){

			// Adding i to R.drawable.monster0 assumes the 42 monster drawable IDs are consecutive
			// in this order; the bullet, seikou, haiboku, gate, sien and orb runs below rely on
			// the same rule.
			tex=owner.loadTexture(owner.loadImage(R.drawable.monster0+i));
			if(gMonImg[i]==null) { gMonImg[i]=tex; } else { gMonImg[i].texID=tex.texID; tex = null; }
		}

		tex=owner.loadTexture2(owner.loadImage(R.drawable.coin),8, 8);
		if(gCoin==null) { gCoin=tex; } else { gCoin.texID=tex.texID; tex = null; }
		tex=owner.loadTexture2(owner.loadImage(R.drawable.life),8, 8);

		if(gLife==null) { gLife=tex; } else { gLife.texID=tex.texID; tex = null; }


		for(i=0;i<30;i++){
			tex=owner.loadTexture(owner.loadImage(R.drawable.bullet0+i));
			if(gBullet[i]==null) { gBullet[i]=tex; } else { gBullet[i].texID=tex.texID; tex = null; }
		}

		tex=owner.loadTexture2(owner.loadImage(R.drawable.coin_levelup),16,16);
		if(gCoinUp==null) { gCoinUp=tex; } else { gCoinUp.texID=tex.texID; tex = null; }
		tex=owner.loadTexture2(owner.loadImage(R.drawable.life_levelup),16,16);
		if(gLifeUp==null) { gLifeUp=tex; } else { gLifeUp.texID=tex.texID; tex = null; }

		//グレード

		tex=owner.loadTexture(owner.loadImage(R.drawable.img_grade0));
		if(i_HP[0]==null) { i_HP[0]=tex; } else { i_HP[0].texID=tex.texID; tex = null; }
		tex=owner.loadTexture(owner.loadImage(R.drawable.img_grade1));
		if(i_HP[1]==null) { i_HP[1]=tex; } else { i_HP[1].texID=tex.texID; tex = null; }

		for(i=0;i<6;i++){
			tex=owner.loadTexture2(owner.loadImage(R.drawable.seikou0+i),220, 120);
			if(gWin[i]==null) { gWin[i]=tex; } else { gWin[i].texID=tex.texID; tex = null; }
		}

		for(i=0;i<6;i++){
			tex=owner.loadTexture2(owner.loadImage(R.drawable.haiboku0+i),220, 120);
			if(gLose[i]==null) { gLose[i]=tex; } else { gLose[i].texID=tex.texID; tex = null; }
		}

		for(i=0;i<3;i++){
			tex=owner.loadTexture2(owner.loadImage(R.drawable.gate0+i),144, 36);
			if(gGate[i]==null) { gGate[i]=tex; } else { gGate[i].texID=tex.texID; tex = null; }
		}

		for(i=0;i<2;i++){
			tex=owner.loadTexture2(owner.loadImage(R.drawable.sien0+i),48, 36);
			if(gSien[i]==null) { gSien[i]=tex; } else { gSien[i].texID=tex.texID; tex = null; }
		}

		tex=owner.loadTexture2(owner.loadImage(R.drawable.hanabi),15,15);
		if(gHanabi==null) { gHanabi=tex; } else { gHanabi.texID=tex.texID; tex = null; }

		tex=owner.loadTexture2(owner.loadImage(R.drawable.bonus0),12,18);
		if(gUpg[0]==null) { gUpg[0]=tex; } else { gUpg[0].texID=tex.texID; tex = null; }
		tex=owner.loadTexture2(owner.loadImage(R.drawable.bonus1),11,18);
		if(gUpg[1]==null) { gUpg[1]=tex; } else { gUpg[1].texID=tex.texID; tex = null; }

		tex=owner.loadTexture2(owner.loadImage(R.drawable.start_u),140,26);
		if(gStart_udlr[0]==null) { gStart_udlr[0]=tex; } else { gStart_udlr[0].texID=tex.texID; tex = null; }
		tex=owner.loadTexture2(owner.loadImage(R.drawable.start_d),140,26);
		if(gStart_udlr[1]==null) { gStart_udlr[1]=tex; } else { gStart_udlr[1].texID=tex.texID; tex = null; }
		tex=owner.loadTexture2(owner.loadImage(R.drawable.start_l),26,140);
		if(gStart_udlr[2]==null) { gStart_udlr[2]=tex; } else { gStart_udlr[2].texID=tex.texID; tex = null; }
		tex=owner.loadTexture2(owner.loadImage(R.drawable.start_r),26,140);
		if(gStart_udlr[3]==null) { gStart_udlr[3]=tex; } else { gStart_udlr[3].texID=tex.texID; tex = null; }

		for(i=0;i<6;i++){
			tex=owner.loadTexture2(owner.loadImage(R.drawable.orb0_0+i),24,36);
			if(gOrb[0][i]==null) { gOrb[0][i]=tex; } else { gOrb[0][i].texID=tex.texID; tex = null; }
		}

		for(i=0;i<6;i++){
			tex=owner.loadTexture2(owner.loadImage(R.drawable.orb1_0+i),96,36);
			if(gOrb[1][i]==null) { gOrb[1][i]=tex; } else { gOrb[1][i].texID=tex.texID; tex = null; }
		}

		for(i=0;i<6;i++){
			tex=owner.loadTexture2(owner.loadImage(R.drawable.orb2_0+i),24,36);
			if(gOrb[2][i]==null) { gOrb[2][i]=tex; } else { gOrb[2][i].texID=tex.texID; tex = null; }
		}

		for(i=0;i<6;i++){
			tex=owner.loadTexture2(owner.loadImage(R.drawable.orb3_0+i),192,72);
			if(gOrb[3][i]==null) { gOrb[3][i]=tex; } else { gOrb[3][i].texID=tex.texID; tex = null; }
		}

		for(i=0;i<6;i++){
			tex=owner.loadTexture2(owner.loadImage(R.drawable.orb4_0+i),384,144);
			if(gOrb[4][i]==null) { gOrb[4][i]=tex; } else { gOrb[4][i].texID=tex.texID; tex = null; }
		}

		tex=owner.loadTexture2(owner.loadImage(R.drawable.ss),24,24);
		if(gLast==null) { gLast=tex; } else { gLast.texID=tex.texID; tex = null; }
	}

	// <Level0> START ------------------------------------------
	void createData0(){
		// img_Window is cleared here but still counts as one step, so this stage adds 2 to
		// now_size.
		img_Window = null; now_size++;

		mTexture tex;

		//LEVEL0 カーソル
		tex=owner.loadTexture(owner.loadImage(R.drawable.cursor0));
		if(gCursor[0]==null) { gCursor[0]=tex; } else { gCursor[0].texID=tex.texID; tex = null; }
		now_size++; 

		//ボム
		tex=owner.loadTexture2(owner.loadImage(R.drawable.bomb),150, 60);
		// Always builds a new Bom rather than reusing GameBom as recoverData does, then resets the
		// bomb count and both flags.
		GameBom = new Bom(tex);
		BomNum=0;
		PlayBom=false;
		UseBom =false;		
		
		// Set after the loads, so total_size only reads 1 once they have returned.
		total_size=1;

	}
	// <Level0> END --------------------------------------------


	// <Level1> START ------------------------------------------
	void createData1(){

		int i;
		mTexture tex;
		//モンスター画像と表示サイズ
		for(i=0;i<42;i++){

			tex=owner.loadTexture(owner.loadImage(R.drawable.monster0+i));
			if(gMonImg[i]==null) { gMonImg[i]=tex; } else { gMonImg[i].texID=tex.texID; tex = null; }
			// Display size by index: 0 to 12 are 72 by 120, except 6, which is 108 by 180. Indices
			// 13 to 18 are 108 by 180, 19 to 27 take the switch values, and 28 to 41 fall to the
			// default 108 by 180. For example, i=21 gives 192 by 96 and i=35 gives 108 by 180.
			// Sizes are written even when the slot was reused.
			if(i<13)
			{
				if(i==6)
				{
					gMonImg[i].width=108;
					gMonImg[i].height=180;
				}else{
					gMonImg[i].width=72;
					gMonImg[i].height=120;
				}
			}
			else if(i<19)
			{
				gMonImg[i].width=108;
				gMonImg[i].height=180;
			}else{
				switch(i)
				{
				case 19:
					gMonImg[i].width=96;
					gMonImg[i].height=48;
					break;

				case 20:
					gMonImg[i].width=96;
					gMonImg[i].height=96;
					break;

				case 21:
					gMonImg[i].width=192;
					gMonImg[i].height=96;
					break;

				case 22:
					gMonImg[i].width=96;
					gMonImg[i].height=96;
					break;

				case 23:
					gMonImg[i].width=192;
					gMonImg[i].height=96;
					break;

				case 24:
					gMonImg[i].width=192;
					gMonImg[i].height=120;
					break;

				case 25:
					gMonImg[i].width=96;
					gMonImg[i].height=96;
					break;

				case 26:
					gMonImg[i].width=192;
					gMonImg[i].height=96;
					break;

				case 27:
					gMonImg[i].width=96;
					gMonImg[i].height=96;
					break;

				default:
					gMonImg[i].width=108;
					gMonImg[i].height=180;
					break;
				}
				//switch(i) end
			}
			now_size++;
		}

		// This stage added 42 to now_size, one per monster.
		total_size=2; 
	}
	// <Level1> END --------------------------------------------


	// <Level2> START ------------------------------------------
	void createData2(){

		int i=0;
		mTexture tex;

		//コイン枚数 + ライフ数 

		tex=owner.loadTexture2(owner.loadImage(R.drawable.coin),8, 8);
		// now_size rises once for coin and once for life, then once per bullet: 32 steps in all.
		if(gCoin==null) { gCoin=tex; } else { gCoin.texID=tex.texID; tex = null; } now_size++;

		tex=owner.loadTexture2(owner.loadImage(R.drawable.life),8, 8);
		if(gLife==null) { gLife=tex; } else { gLife.texID=tex.texID; tex = null; } now_size++;

		//弾種と表示サイズ
		for(i=0;i<30;i++){
			tex=owner.loadTexture(owner.loadImage(R.drawable.bullet0+i));
			if(gBullet[i]==null) { gBullet[i]=tex; } else { gBullet[i].texID=tex.texID; tex = null; }
			// Sizes go in index pairs. Indices 0 to 11 are square, cycling 8, 12, 16 twice.
			// Indices 12 to 23 are 3:1 strips, cycling 24 by 8, 36 by 12 and 48 by 16 twice.
			// Indices 24 to 29 are squares of 16, 20 and 24. Example: i=15 fails every test up to
			// i<16, so it gets 36 by 12.
			if(i<2)
			{	//0...1
				gBullet[i].width=8;
				gBullet[i].height=8;
			}
			else if(i<4)
			{	//2...3
				gBullet[i].width=12;
				gBullet[i].height=12;
			}
			else if(i<6)
			{	//4...5
				gBullet[i].width=16;
				gBullet[i].height=16;
			}
			else if(i<8)
			{	//6...7
				gBullet[i].width=8;
				gBullet[i].height=8;
			}
			else if(i<10)
			{	//8...9
				gBullet[i].width=12;
				gBullet[i].height=12;
			}
			else if(i<12)
			{	//10...11
				gBullet[i].width=16;
				gBullet[i].height=16;
			}
			else if(i<14)
			{	//12,13
				gBullet[i].width=24;
				gBullet[i].height=8;
			}
			else if(i<16)
			{	//14,15
				gBullet[i].width=36;
				gBullet[i].height=12;
			}
			else if(i<18)
			{	//16,17
				gBullet[i].width=48;
				gBullet[i].height=16;
			}
			else if(i<20)
			{	//18,19
				gBullet[i].width=24;
				gBullet[i].height=8;
			}
			else if(i<22)
			{	//20,21
				gBullet[i].width=36;
				gBullet[i].height=12;
			}
			else if(i<24)
			{	//22,23
				gBullet[i].width=48;
				gBullet[i].height=16;
			}
			else if(i<26)
			{	//24,25
				gBullet[i].width=16;
				gBullet[i].height=16;
			}
			else if(i<28)
			{	//26,27
				gBullet[i].width=20;
				gBullet[i].height=20;
			}
			else{
				//28,29
				gBullet[i].width=24;
				gBullet[i].height=24;
			}

			now_size++;
		}

		total_size=3;
	}
	// <Level2> END --------------------------------------------


	// <Level3> START ------------------------------------------
	void createData3(){

		int i;
		mTexture tex;

		tex=owner.loadTexture2(owner.loadImage(R.drawable.coin_levelup),16,16);
		// Steps here are uneven. Each upgrade image counts one, and the two grade images count one
		// together. Each win, lose, gate and sien frame counts one, the hanabi and both bonus
		// images count one together, and the four start arrows count one together, for 22.
		if(gCoinUp==null) { gCoinUp=tex; } else { gCoinUp.texID=tex.texID; tex = null; } now_size++;

		tex=owner.loadTexture2(owner.loadImage(R.drawable.life_levelup),16,16);
		if(gLifeUp==null) { gLifeUp=tex; } else { gLifeUp.texID=tex.texID; tex = null; } now_size++;

		tex=owner.loadTexture(owner.loadImage(R.drawable.img_grade0));
		if(i_HP[0]==null) { i_HP[0]=tex; } else { i_HP[0].texID=tex.texID; tex = null; }
		tex=owner.loadTexture(owner.loadImage(R.drawable.img_grade1));
		if(i_HP[1]==null) { i_HP[1]=tex; } else { i_HP[1].texID=tex.texID; tex = null; }
		// The third slot is never loaded; it is set to null, so deleteData's null check passes
		// over it.
		i_HP[2]=null;

		now_size++;

		for(i=0;i<6;i++){
			tex=owner.loadTexture2(owner.loadImage(R.drawable.seikou0+i),220, 120);
			if(gWin[i]==null) { gWin[i]=tex; } else { gWin[i].texID=tex.texID; tex = null; }
			now_size++;
		}

		// Cleared rather than loaded, so deleteData has nothing to release for it after this
		// stage.
		gAllowR = null;

		for(i=0;i<6;i++){
			tex=owner.loadTexture2(owner.loadImage(R.drawable.haiboku0+i),220, 120);
			if(gLose[i]==null) { gLose[i]=tex; } else { gLose[i].texID=tex.texID; tex = null; }
			now_size++;
		}

		for(i=0;i<3;i++){
			tex=owner.loadTexture2(owner.loadImage(R.drawable.gate0+i),144, 36);
			if(gGate[i]==null) { gGate[i]=tex; } else { gGate[i].texID=tex.texID; tex = null; }
			now_size++;
		}

		for(i=0;i<2;i++){
			tex=owner.loadTexture2(owner.loadImage(R.drawable.sien0+i),48, 36);
			if(gSien[i]==null) { gSien[i]=tex; } else { gSien[i].texID=tex.texID; tex = null; }
			now_size++;
		}

		tex=owner.loadTexture2(owner.loadImage(R.drawable.hanabi),15,15);
		if(gHanabi==null) { gHanabi=tex; } else { gHanabi.texID=tex.texID; tex = null; }

		tex=owner.loadTexture2(owner.loadImage(R.drawable.bonus0),12,18);
		if(gUpg[0]==null) { gUpg[0]=tex; } else { gUpg[0].texID=tex.texID; tex = null; }
		tex=owner.loadTexture2(owner.loadImage(R.drawable.bonus1),11,18);
		if(gUpg[1]==null) { gUpg[1]=tex; } else { gUpg[1].texID=tex.texID; tex = null; }

		now_size++;

		// Index order is up, down, left, right; the up and down pair takes 140, 26 and the left
		// and right pair the swapped 26, 140.
		tex=owner.loadTexture2(owner.loadImage(R.drawable.start_u),140,26);
		if(gStart_udlr[0]==null) { gStart_udlr[0]=tex; } else { gStart_udlr[0].texID=tex.texID; tex = null; }
		tex=owner.loadTexture2(owner.loadImage(R.drawable.start_d),140,26);
		if(gStart_udlr[1]==null) { gStart_udlr[1]=tex; } else { gStart_udlr[1].texID=tex.texID; tex = null; }
		tex=owner.loadTexture2(owner.loadImage(R.drawable.start_l),26,140);
		if(gStart_udlr[2]==null) { gStart_udlr[2]=tex; } else { gStart_udlr[2].texID=tex.texID; tex = null; }
		tex=owner.loadTexture2(owner.loadImage(R.drawable.start_r),26,140);
		if(gStart_udlr[3]==null) { gStart_udlr[3]=tex; } else { gStart_udlr[3].texID=tex.texID; tex = null; }

		now_size++;

		// Stage four done; now_size has grown by 22 here.
		total_size=4;
	}
	// <Level3> END --------------------------------------------


	// <Level4> START ------------------------------------------
	void createData4(){

		int i;
		mTexture tex;


					// Six frames per orb row, one step each, then the ss image: 31 steps.
					for(i=0;i<6;i++){
						tex=owner.loadTexture2(owner.loadImage(R.drawable.orb0_0+i),24,36);
						if(gOrb[0][i]==null) { gOrb[0][i]=tex; } else { gOrb[0][i].texID=tex.texID; tex = null; }
						now_size++;
					}

					for(i=0;i<6;i++){
						tex=owner.loadTexture2(owner.loadImage(R.drawable.orb1_0+i),96,36);
						if(gOrb[1][i]==null) { gOrb[1][i]=tex; } else { gOrb[1][i].texID=tex.texID; tex = null; }
						now_size++;
					}

					for(i=0;i<6;i++){
						tex=owner.loadTexture2(owner.loadImage(R.drawable.orb2_0+i),24,36);
						if(gOrb[2][i]==null) { gOrb[2][i]=tex; } else { gOrb[2][i].texID=tex.texID; tex = null; }
						now_size++;
					}

					for(i=0;i<6;i++){
						tex=owner.loadTexture2(owner.loadImage(R.drawable.orb3_0+i),192,72);
						if(gOrb[3][i]==null) { gOrb[3][i]=tex; } else { gOrb[3][i].texID=tex.texID; tex = null; }
						now_size++;
					}

					for(i=0;i<6;i++){
						tex=owner.loadTexture2(owner.loadImage(R.drawable.orb4_0+i),384,144);
						if(gOrb[4][i]==null) { gOrb[4][i]=tex; } else { gOrb[4][i].texID=tex.texID; tex = null; }
						now_size++;
					}

					tex=owner.loadTexture2(owner.loadImage(R.drawable.ss),24,24);
					if(gLast==null) { gLast=tex; } else { gLast.texID=tex.texID; tex = null; }
					now_size++;


		total_size=5;
		// Set only here, after total_size reaches 5, so a true fEnd means all five stages have
		// returned.
		fEnd=true;
	}
	// <Level4> END --------------------------------------------


	//データ削除
	void deleteData(GL10 gl){

		// Calls delete(gl) on each non-null texture, including img_Window and gAllowR, which the
		// stages leave null. The fields keep their references afterwards, so a later recoverData
		// copies fresh texIDs into these same objects instead of storing new ones.
		int i;

	//Level0
		if(gCursor[0]!=null) { gCursor[0].delete(gl); }
		if(gCoin!=null) { gCoin.delete(gl); }
		if(gLife!=null) { gLife.delete(gl); }
		// The bomb is released through its imgBomb; the Bom object itself stays in GameBom.
		if(GameBom!=null) { GameBom.imgBomb.delete(gl); }

		for(i=0;i<42;i++){
			if(gMonImg[i]!=null) { gMonImg[i].delete(gl); }
		}

		for(i=0;i<30;i++){
			if(gBullet[i]!=null) { gBullet[i].delete(gl); }
		}

	//Level1
		if(gCoinUp!=null) { gCoinUp.delete(gl); }
		if(gLifeUp!=null) { gLifeUp.delete(gl); }
		if(i_HP[0]!=null) { i_HP[0].delete(gl); }
		if(i_HP[1]!=null) { i_HP[1].delete(gl); }
		if(i_HP[2]!=null) { i_HP[2].delete(gl); }

		for(i=0;i<6;i++){
			if(gWin[i]!=null) { gWin[i].delete(gl); }
		}

		if(gAllowR!=null) { gAllowR.delete(gl); }

		for(i=0;i<6;i++){
			if(gLose[i]!=null) { gLose[i].delete(gl); }
		}

		for(i=0;i<3;i++){
			if(gGate[i]!=null) { gGate[i].delete(gl); }
		}

		for(i=0;i<2;i++){
			if(gSien[i]!=null) { gSien[i].delete(gl); }
		}

		if(gHanabi!=null) { gHanabi.delete(gl); }

		if(img_Window!=null) { img_Window.delete(gl); }

		for(i=0;i<2;i++){
			if(gUpg[i]!=null) { gUpg[i].delete(gl); }
		}

		for(i=0;i<4;i++){
			if(gStart_udlr[i]!=null) { gStart_udlr[i].delete(gl); }
		}

		for(i=0;i<6;i++){
			if(gOrb[0][i]!=null) { gOrb[0][i].delete(gl); }
		}

		for(i=0;i<6;i++){
			if(gOrb[1][i]!=null) { gOrb[1][i].delete(gl); }
		}

		for(i=0;i<6;i++){
			if(gOrb[2][i]!=null) { gOrb[2][i].delete(gl); }
		}

		for(i=0;i<6;i++){
			if(gOrb[3][i]!=null) { gOrb[3][i].delete(gl); }
		}

		for(i=0;i<6;i++){
			if(gOrb[4][i]!=null) { gOrb[4][i].delete(gl); }
		}

		if(gLast!=null) { gLast.delete(gl); }
	}

}
