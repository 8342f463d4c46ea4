/*
 * Runs one stage of a tower-defence game on a 10 by 11 grid. The constructor copies the stage
 * terrain and road and builds one monster per wave; main then advances play once per logic frame,
 * and paint draws the same state. A tap selects a cell, then builds, upgrades or sells orbs,
 * support towers and gates, which live in arrays indexed y*10+x with their kind mirrored in
 * SienKey. Each play frame spawns, moves and removes monsters, breaks gates, fires orbs, pays for
 * kills and checks for loss or clear. After that, gMode steps through the result screen and fade
 * until fEndThread is raised.
 */
package net.galbetro.inishie2f;

import android.view.View;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Score;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

/**
 * ゲーム本体（防衛）
 * Field: 10 x 11 cells of 24 px at y 0..264, HUD below. gMode 0 play, 10 win, 20 lose, 30 fade out.
 */
public class BoueiMain extends Scene {

	//範囲表示の円（Orbが共有するので一つだけ）
	public static mTexture imgCircle;

	mTexture imgTiles, imgNumber, imgWave;
	mTexture imgBtnBomb, imgBtnUp, imgBtnSell;
	mTexture[] imgParticle = new mTexture[2];
	Score imgScore;
	/**
	 * Slots 0..4 show the five orb kinds and 5..6 the two support towers; touch maps the same slot
	 * index straight to build(i).
	 */
	Sprite[] MenuObj = new Sprite[7];	//建築メニュー（オーブ5、支援2）
	Sprite GateObj;

	appData master;

	//ステージデータ
	int Stage;
	int[][] map;		//地形 0地面 1縦道 2横道 3..6角
	/**
	 * Set to 1000 plus the cell index when a gate is built, and back to 0 when it is sold or
	 * broken; passed to every monster's move.
	 */
	int[][] wall;		//1000+ゲート番号
	int[][] SienKey;	//-1 空き 0..4オーブ 5ゲート 6,7支援
	int StartX, StartY, GoalX, GoalY, StartVec;

	/**
	 * One slot per cell of the 11-row by 10-column field; a cell holds at most one of orb, gate or
	 * sien, and SienKey says which.
	 */
	Orb[] orb = new Orb[110];		//y*10+x
	Gate[] gate = new Gate[110];
	Sien[] sien = new Sien[110];
	Monster[] em;
	int SumMonster;		//波の数
	int StartNum;		//出撃済みの数

	/**
	 * Houdai counts orbs built this stage, is never lowered by selling, and is reported as
	 * StageClear_h.
	 */
	int Money, Life, Houdai;
	/**
	 * PlayFrame counts play frames for the clear time; EndFrame counts frames since the result
	 * screen appeared and drives its animation and timeout.
	 */
	int PlayFrame, EndFrame;
	boolean fClear;
	int Sel_x, Sel_y;	//選択マス -1なし
	Particle[] hanabi = new Particle[8];

	//ステージごとの波数（StageSelectの表示と同じ）
	static final int[] WaveNum = { 10, 24, 20, 30, 31, 30, 30, 40, 100, 10 };
	//StageSelect.StageLevelと同じ
	static final int[] StageLevel = { 1, 1, 1, 2, 3, 4, 5, 6, 7, 8 };
	/**
	 * Money at the start of each stage, indexed by Stage.
	 */
	static final int[] StartMoney = { 800, 800, 900, 1000, 1100, 1200, 1300, 1400, 1600, 2000 };
	//難易度によるHP倍率 0普通 1簡単 2難しい
	static final int[] HpRate = { 100, 70, 150 };
	static final int LIFE_MAX = 10;

	//オーブ 0通常 1連射 2氷 3炎 4雷（レベル0..5）
	static final int[][] OrbCost = {
			{100, 40, 60, 80,100,120},
			{150, 80,120,160,220,300},
			{150, 80,120,160,220,300},
			{250,150,220,300,400,500},
			{400,250,350,450,600,800}};
	/**
	 * OrbPower, OrbArc, OrbSpeed and BulletSize share OrbCost's layout: row is orb kind 0..4 and
	 * column is level 0..5. build hands each whole row to the new Orb and itself charges only
	 * OrbCost[i][0].
	 */
	static final int[][] OrbPower = {
			{10,14,19,25,32,40},
			{ 6, 8,11,14,18,23},
			{ 3, 4, 5, 6, 8,10},
			{18,25,34,45,58,72},
			{30,42,56,72,90,110}};
	static final int[][] OrbArc = {
			{52,56,60,64,68,72},
			{44,46,48,50,52,54},
			{48,50,52,54,56,58},
			{44,46,48,50,52,54},
			{64,68,72,76,80,84}};
	static final int[][] OrbSpeed = {
			{10, 9, 8, 7, 6, 5},
			{ 3, 3, 2, 2, 1, 1},
			{14,13,12,11,10, 9},
			{20,18,16,14,12,10},
			{30,28,26,24,22,20}};
	static final int[][] BulletSize = {
			{8,8,12,12,16,16},
			{8,8,12,12,16,16},
			{8,8,12,12,16,16},
			{8,8,12,12,16,16},
			{16,16,20,20,24,24}};
	//gOrbのコマ数（横、縦）
	static final int[] OrbFW = { 1, 4, 1, 8, 8 };
	/**
	 * Together with OrbFW these give the frame grid of each gOrb texture, e.g. kind 3 is 8 by 2
	 * frames, so one frame is a quarter... no, an eighth of the texture width.
	 */
	static final int[] OrbFH = { 1, 1, 1, 2, 2 };
	static final int GATE_COST = 500;	//Gate.gateCost[0]
	static final int SIEN_COST = 200;
	static final int SIEN_POINT = 200;	//千分率 +20%
	/**
	 * Passed unchanged to every Monster.
	 */
	static final int[] Weak = { 100, 100, 100, 100, 100 };

	//スタートX,Y ゴールX,Y 向き（1下）
	static final int[][] Road = {
			{1,0, 6,10, 1},
			{8,0, 3,10, 1},
			{4,0, 8,10, 1},
			{1,0, 9, 9, 1},
			{5,0, 1,10, 1},
			{2,0, 0, 6, 1},
			{7,0, 6,10, 1},
			{1,0, 2,10, 1},
			{0,0, 4, 5, 1},
			{4,0, 2,10, 1}};

	//地形 [ステージ][y][x]
	static final int[][][] MapData = {
		{
			{0,1,0,0,0,0,0,0,0,0},
			{0,1,0,0,0,0,0,0,0,0},
			{0,1,0,0,0,0,0,0,0,0},
			{0,5,2,2,2,2,2,2,6,0},
			{0,0,0,0,0,0,0,0,1,0},
			{0,0,0,0,0,0,0,0,1,0},
			{0,4,2,2,2,2,2,2,3,0},
			{0,1,0,0,0,0,0,0,0,0},
			{0,1,0,0,0,0,0,0,0,0},
			{0,5,2,2,2,2,6,0,0,0},
			{0,0,0,0,0,0,1,0,0,0}
		},
		{
			{0,0,0,0,0,0,0,0,1,0},
			{0,0,0,0,0,0,0,0,1,0},
			{0,0,4,2,2,2,2,2,3,0},
			{0,0,1,0,0,0,0,0,0,0},
			{0,0,1,0,0,0,0,0,0,0},
			{0,0,5,2,2,2,2,6,0,0},
			{0,0,0,0,0,0,0,1,0,0},
			{0,0,0,0,0,0,0,1,0,0},
			{0,0,0,4,2,2,2,3,0,0},
			{0,0,0,1,0,0,0,0,0,0},
			{0,0,0,1,0,0,0,0,0,0}
		},
		{
			{0,0,0,0,1,0,0,0,0,0},
			{0,0,0,0,1,0,0,0,0,0},
			{0,4,2,2,3,0,0,0,0,0},
			{0,1,0,0,0,0,0,0,0,0},
			{0,1,0,0,0,4,2,2,6,0},
			{0,1,0,0,0,1,0,0,1,0},
			{0,1,0,0,0,1,0,0,1,0},
			{0,1,0,0,0,1,0,0,1,0},
			{0,5,2,2,2,3,0,0,1,0},
			{0,0,0,0,0,0,0,0,1,0},
			{0,0,0,0,0,0,0,0,1,0}
		},
		{
			{0,1,0,0,0,0,0,0,0,0},
			{0,1,0,0,4,2,2,6,0,0},
			{0,1,0,0,1,0,0,1,0,0},
			{0,1,0,0,1,0,0,1,0,0},
			{0,5,2,2,3,0,0,1,0,0},
			{0,0,0,0,0,0,0,1,0,0},
			{0,0,4,2,2,2,2,3,0,0},
			{0,0,1,0,0,0,0,0,0,0},
			{0,0,1,0,0,0,0,0,0,0},
			{0,0,5,2,2,2,2,2,2,2},
			{0,0,0,0,0,0,0,0,0,0}
		},
		{
			{0,0,0,0,0,1,0,0,0,0},
			{0,0,0,0,0,1,0,0,0,0},
			{0,4,2,2,2,3,0,0,0,0},
			{0,1,0,0,0,0,0,0,0,0},
			{0,1,0,0,0,0,0,0,0,0},
			{0,5,2,2,2,2,2,2,6,0},
			{0,0,0,0,0,0,0,0,1,0},
			{0,0,0,0,0,0,0,0,1,0},
			{0,4,2,2,2,2,2,2,3,0},
			{0,1,0,0,0,0,0,0,0,0},
			{0,1,0,0,0,0,0,0,0,0}
		},
		{
			{0,0,1,0,0,0,0,0,0,0},
			{0,0,1,0,0,0,4,2,6,0},
			{0,0,1,0,0,0,1,0,1,0},
			{0,0,5,2,2,2,3,0,1,0},
			{0,0,0,0,0,0,0,0,1,0},
			{0,0,0,0,0,0,0,0,1,0},
			{2,2,2,2,6,0,0,0,1,0},
			{0,0,0,0,1,0,0,0,1,0},
			{0,0,0,0,1,0,0,0,1,0},
			{0,0,0,0,5,2,2,2,3,0},
			{0,0,0,0,0,0,0,0,0,0}
		},
		{
			{0,0,0,0,0,0,0,1,0,0},
			{0,4,2,6,0,0,0,1,0,0},
			{0,1,0,1,0,0,0,1,0,0},
			{0,1,0,1,0,0,0,1,0,0},
			{0,1,0,5,2,2,2,3,0,0},
			{0,1,0,0,0,0,0,0,0,0},
			{0,1,0,0,0,0,0,0,0,0},
			{0,5,2,2,2,2,6,0,0,0},
			{0,0,0,0,0,0,1,0,0,0},
			{0,0,0,0,0,0,1,0,0,0},
			{0,0,0,0,0,0,1,0,0,0}
		},
		{
			{0,1,0,0,0,0,0,0,0,0},
			{0,1,0,0,0,0,0,0,0,0},
			{0,5,2,2,2,2,2,2,6,0},
			{0,0,0,0,0,0,0,0,1,0},
			{0,0,4,2,2,2,2,2,3,0},
			{0,0,1,0,0,0,0,0,0,0},
			{0,0,5,2,2,2,2,2,6,0},
			{0,0,0,0,0,0,0,0,1,0},
			{0,0,4,2,2,2,2,2,3,0},
			{0,0,1,0,0,0,0,0,0,0},
			{0,0,1,0,0,0,0,0,0,0}
		},
		{
			{1,0,0,0,0,0,0,0,0,0},
			{1,0,4,2,2,2,2,2,6,0},
			{1,0,1,0,0,0,0,0,1,0},
			{1,0,1,0,4,2,6,0,1,0},
			{1,0,1,0,1,0,1,0,1,0},
			{1,0,1,0,1,0,1,0,1,0},
			{1,0,1,0,0,0,1,0,1,0},
			{1,0,5,2,2,2,3,0,1,0},
			{1,0,0,0,0,0,0,0,1,0},
			{5,2,2,2,2,2,2,2,3,0},
			{0,0,0,0,0,0,0,0,0,0}
		},
		{
			{0,0,0,0,1,0,0,0,0,0},
			{0,0,0,0,1,0,0,0,0,0},
			{0,0,0,0,1,0,0,0,0,0},
			{0,0,0,0,5,2,2,6,0,0},
			{0,0,0,0,0,0,0,1,0,0},
			{0,0,0,0,0,0,0,1,0,0},
			{0,0,0,0,0,0,0,1,0,0},
			{0,0,4,2,2,2,2,3,0,0},
			{0,0,1,0,0,0,0,0,0,0},
			{0,0,1,0,0,0,0,0,0,0},
			{0,0,1,0,0,0,0,0,0,0}
		}};

	//タッチ範囲 {左,上,右,下}
	static final float[] RectUp = { 8, 292, 56, 316 };
	static final float[] RectSell = { 120, 292, 168, 316 };
	static final float[] RectBomb = { 188, 336, 236, 360 };

	public BoueiMain(myGLView owner) {
		super(owner);
		// init3D must run first, because imgNumber and imgCircle are used below by Score and by
		// every Monster.
		init3D();
		master = inishie2_f.master;
		// Stage indexes every per-stage table, so it must lie in 0..9.
		Stage = master.GameStage;

		//地形のコピー
		map = new int[11][10];
		wall = new int[11][10];
		SienKey = new int[11][10];
		// map is a fresh copy, so nothing done to it during play changes MapData; every cell of
		// SienKey starts empty at -1.
		for(int y=0;y<11;y++){
			for(int x=0;x<10;x++){
				map[y][x] = MapData[Stage][y][x];
				SienKey[y][x] = -1;
			}
		}
		StartX = Road[Stage][0];
		StartY = Road[Stage][1];
		GoalX = Road[Stage][2];
		GoalY = Road[Stage][3];
		StartVec = Road[Stage][4];

		//敵の作成（一体が一つの波）
		SumMonster = WaveNum[Stage];
		em = new Monster[SumMonster];
		for(int i=0;i<SumMonster;i++){
			// Monster art cycles through four images per stage, e.g. stage 2, monster 5 uses
			// (8+1)%42 = 9.
			int img = (Stage*4 + i%4) % 42;
			// HP grows 8 per wave and is scaled by stage level and difficulty percent, dividing
			// last, e.g. stage 3 (level 2), wave 5, easy: (30+40)*2*70/100 = 98.
			int hp = (30 + i*8) * StageLevel[Stage] * HpRate[inishie2_f.gameLevel] / 100;
			int speed = 20;
			if(i == SumMonster-1){	//最後はボス
				img = 13 + Stage%6;
				hp *= 3;
				speed = 14;
			}
			mTexture t = master.gMonImg[img];
			em[i] = new Monster(t, t.width/3, t.height/4,
					StageLevel[Stage], hp, 20 + StageLevel[Stage]*5, speed,
					master.i_HP, StartX, StartY, GoalX, GoalY, StartVec, 48,
					Weak, -1, imgCircle);
			em[i].setSpeed(0, 4);
		}
		// StartNum counts monsters already released; play only moves, pays for and draws indexes
		// below it.
		StartNum = 0;

		Money = StartMoney[Stage];
		Life = LIFE_MAX;
		Houdai = 0;
		PlayFrame = 0;
		Sel_x = -1;
		Sel_y = -1;
		fClear = false;
		// The bomb flags live on the shared master, so they are cleared for every new stage.
		master.PlayBom = false;
		master.UseBom = false;
		Orb.initFlg();

		imgScore = new Score(imgNumber, 10, 13, 0, 0, false);
		for(int i=0;i<5;i++){
			mTexture t = master.gOrb[i][0];
			MenuObj[i] = new Sprite(t, t.width/OrbFW[i], t.height/OrbFH[i]);
			// Scales each orb's first frame to a 24 px cell, e.g. a 48 px wide frame gets 0.5.
			MenuObj[i].scale = 24f / (t.width/OrbFW[i]);
		}
		MenuObj[5] = new Sprite(master.gSien[0], 24, 36);
		MenuObj[6] = new Sprite(master.gSien[1], 24, 36);
		GateObj = new Sprite(master.gGate[0], 24, 36);

		owner.SetSoftkeyL(-1);
		owner.SetSoftkeyR(-1);
		owner.SetSoftkeyC(-1);
		initSound();
		// gMode 0 starts play at once.
		gMode = 0;
	}

	@Override
	public void initSound() {
		owner.MM.setBGM(R.raw.battle, 0);
		// SE 1 plays on cell selection and on sale, SE 2 on build, upgrade and stage clear.
		owner.MM.setSE(owner.app, R.raw.on07, 1);
		owner.MM.setSE(owner.app, R.raw.open22, 2);
		//Orb 8..12, Bom 13
		owner.MM.setSE(owner.app, R.raw.shot, 8);
		owner.MM.setSE(owner.app, R.raw.ice, 9);
		owner.MM.setSE(owner.app, R.raw.fire, 10);
		owner.MM.setSE(owner.app, R.raw.fire2, 11);
		owner.MM.setSE(owner.app, R.raw.thunder, 12);
		owner.MM.setSE(owner.app, R.raw.bomb_se, 13);
		owner.MM.playBGM(0, true);
	}

	@Override
	public boolean init3D() {
		// imgCircle is static and also handed to each Monster. map_tiles at 168 by 24 holds seven
		// 24 px tiles, one per map code 0..6, which paint uses directly as the frame.
		imgCircle = owner.loadTexture(R.drawable.circle, imgCircle);
		imgTiles = owner.loadTexture2(R.drawable.map_tiles, 168, 24, imgTiles);
		imgNumber = owner.loadTexture2(R.drawable.numbers, 40, 39, imgNumber);
		imgWave = owner.loadTexture(R.drawable.icon_wave, imgWave);
		imgBtnBomb = owner.loadTexture2(R.drawable.btn_bomb, 48, 24, imgBtnBomb);
		imgBtnUp = owner.loadTexture2(R.drawable.btn_up, 48, 24, imgBtnUp);
		imgBtnSell = owner.loadTexture2(R.drawable.btn_sell, 48, 24, imgBtnSell);
		imgParticle[0] = owner.loadTexture2(R.drawable.particle0, 18, 18, imgParticle[0]);
		imgParticle[1] = owner.loadTexture2(R.drawable.particle1, 18, 18, imgParticle[1]);
		return true;
	}

	@Override
	public void resume3D() {
		// Reloads every texture through init3D, the same set end3D deletes.
		init3D();
	}

	@Override
	public void end3D() {
		hideReward();
		// Only textures this scene loads are deleted; master's images stay. imgCircle, though
		// static, is deleted here and loaded again by the next init3D.
		mTexture[] list = { imgCircle, imgTiles, imgNumber, imgWave, imgBtnBomb, imgBtnUp, imgBtnSell, imgParticle[0], imgParticle[1] };
		for(mTexture t : list){
			if(t != null) t.delete(owner.gl);
		}
	}

	@Override
	public int EndFunc() {
		owner.endEffect();
		hideReward();
		// fClear picks the stage-clear scene; a lost stage goes back to stage select.
		return fClear ? inishie2_f.CV_STAGECLEAR : inishie2_f.CV_STAGESELECT;
	}

	@Override
	public void main() {
		switch(gMode){
		case 0:
			play();
			break;
		case 10:	//勝ち
		case 20:	//負け
			EndFrame++;
			if(fClear) hanabiMain();
			// The result screen stays at least 26 frames before a tap can skip it, and ends by
			// itself at frame 100; startEffect begins the fade that case 30 waits on.
			if(EndFrame >= 100 || (EndFrame > 25 && owner.TouchID == TOUCH_START)){
				owner.startEffect(1, 0);
				gMode = 30;
			}
			break;
		case 30:
			if(fClear) hanabiMain();
			// fEndThread is raised only once the fade reports it has finished.
			if(owner.fEffect_End) fEndThread = true;
			break;
		}
	}

	//1フレームのゲーム処理
	void play() {
		PlayFrame++;
		// Only the frame a touch begins counts as a tap.
		if(owner.TouchID == TOUCH_START) touch(owner.touch_x, owner.touch_y);

		//ボム演出
		if(master.PlayBom && master.GameBom.play(this, map)) master.PlayBom = false;

		//次の敵の出撃
		if(StartNum < SumMonster && (StartNum == 0 || em[StartNum-1] == null || em[StartNum-1].getNextStart())){
			// The next monster is released when it is the first, when the one before it has
			// already left the field (null), or when that one reports getNextStart; it counts as
			// released once move sets isStart.
			Life = em[StartNum].move(map, Life, wall, em, gate, StartNum, SumMonster);
			if(em[StartNum].isStart) StartNum++;
		}
		//移動　ゴールした敵は場を去る（moveが残りライフを返す）
		for(int i=0;i<StartNum;i++){
			if(em[i] == null) continue;
			// move returns the life left after any goal; a monster whose isStart has turned false
			// has left, and its slot is nulled.
			Life = em[i].move(map, Life, wall, em, gate, i, SumMonster);
			if(!em[i].isStart) em[i] = null;
		}
		//ゲート　壊れたら道を開ける
		for(int k=0;k<110;k++){
			// GateMain returning true means the gate broke; clearing wall and SienKey lets
			// monsters pass and lets the cell be built on again.
			if(gate[k] != null && gate[k].GateMain()){
				gate[k] = null;
				wall[k/10][k%10] = 0;
				SienKey[k/10][k%10] = -1;
			}
		}
		//オーブの攻撃
		Orb.resetSFlg();
		// Orbs fire after the monsters have moved, so a kill is paid out by the loop below in the
		// same frame.
		for(int k=0;k<110;k++){
			if(orb[k] != null) orb[k].orbMain(em, SumMonster, true);
		}
		//倒した敵のお金
		for(int i=0;i<StartNum;i++){
			if(em[i] != null && !em[i].isAlive){
				Money += em[i].getMoney(0);
				em[i] = null;
			}
		}
		for(int k=0;k<110;k++){
			if(sien[k] != null) sien[k].exec();
		}

		//終了判定
		if(Life <= 0){
			// Loss is checked before clear, so losing the last life while the final wave ends
			// still counts as a loss.
			gMode = 20;
			EndFrame = 0;
			Sel_x = -1;
			hideReward();
			return;
		}
		// Clear needs every monster released and every slot empty, with each one either killed or
		// gone through the goal.
		if(StartNum >= SumMonster){
			for(int i=0;i<SumMonster;i++){
				if(em[i] != null) return;
			}
			master.StageClear_sn = Stage;
			// Clear time is PlayFrame * FRAME_MILS0 / 1000, e.g. 3000 frames at 33 gives 99.
			master.StageClear_t = PlayFrame * owner.FRAME_MILS0 / 1000;
			master.StageClear_h = Houdai;
			master.StageClear_m = Money;
			fClear = true;
			gMode = 10;
			EndFrame = 0;
			Sel_x = -1;
			hideReward();
			owner.MM.playSE(2, false);
		}
	}

	void touch(float x, float y) {
		//フィールド：マスの選択（同じマスで解除）
		if(y < 264){
			// Any field tap closes the reward panel first.
			hideReward();
			// Cell is pixel / 24, and y below 264 keeps cy at 10 or less, e.g. a tap at (70, 100)
			// selects cell (2, 4).
			int cx = (int)(x/24), cy = (int)(y/24);
			if(cx < 0 || cx > 9 || cy < 0 || cy > 10) return;
			if(cx == Sel_x && cy == Sel_y){
				Sel_x = -1;
				Sel_y = -1;
			}else{
				Sel_x = cx;
				Sel_y = cy;
			}
			owner.MM.playSE(1, false);
			return;
		}
		// The bomb button works with or without a selected cell.
		if(Utility.checkInBound(x, y, RectBomb)){
			useBom();
			return;
		}
		// Any other HUD tap closes the reward panel; without a selection nothing else happens.
		hideReward();
		if(Sel_x < 0) return;
		// An empty cell offers the seven-slot build menu and an occupied one offers Up and Sell.
		// Their areas overlap the first build slots, so SienKey decides which applies.
		if(SienKey[Sel_y][Sel_x] == -1){
			for(int i=0;i<7;i++){
				// Slot i covers x 4+30i..28+30i, e.g. x=70 hits slot 2 (64..88).
				float[] r = { 4+i*30, 286, 28+i*30, 336 };
				if(Utility.checkInBound(x, y, r)){
					build(i);
					return;
				}
			}
		}else if(Utility.checkInBound(x, y, RectUp)){
			upgrade();
		}else if(Utility.checkInBound(x, y, RectSell)){
			sell();
		}
	}

	//ゲートを置ける（スタートとゴール以外のまっすぐな道）
	boolean canGate(int x, int y) {
		return (map[y][x] == 1 || map[y][x] == 2)
				&& !(x == StartX && y == StartY) && !(x == GoalX && y == GoalY);
	}

	//建築 i:0..4オーブ 5,6支援（道ならi=0でゲート）
	void build(int i) {
		int x = Sel_x, y = Sel_y;
		if(SienKey[y][x] != -1) return;
		// On ground (map 0) any of the seven slots builds. On a road only slot 0 builds, and what
		// it builds is a gate.
		if(map[y][x] == 0){
			if(i < 5){
				// Too little money returns before anything changes, so no sound plays.
				if(Money < OrbCost[i][0]) return;
				orb[y*10+x] = new Orb(owner, i, master.gOrb[i][0], master.gBullet[i*6], x, y, OrbFW[i], OrbFH[i], 1, 1,
						BulletSize[i], OrbCost[i], OrbPower[i], OrbArc[i], OrbSpeed[i]);
				Money -= OrbCost[i][0];
				SienKey[y][x] = i;
				Houdai++;
			}else{
				if(Money < SIEN_COST) return;
				// Support IDs are slot+1, so slot 5 becomes ID 6 and slot 6 becomes ID 7; ReSien
				// calls toATK for ID 6 and toARC otherwise.
				sien[y*10+x] = new Sien(owner, i+1, master.gSien[i-5], x, y, SIEN_POINT, imgParticle);
				Money -= SIEN_COST;
				SienKey[y][x] = i+1;
			}
			// Boosts are recomputed after an orb or support is placed, since a new orb may sit
			// beside an existing support.
			ReSien();
		}else if(i == 0 && canGate(x, y)){
			if(Money < GATE_COST) return;
			gate[y*10+x] = new Gate(5, master.gGate[0], x, y, master.i_HP);
			// e.g. cell (3, 4) stores 1043.
			wall[y][x] = 1000 + y*10+x;
			Money -= GATE_COST;
			SienKey[y][x] = 5;
		}else{
			return;
		}
		owner.MM.playSE(2, false);
	}

	void upgrade() {
		int k = Sel_y*10+Sel_x;
		if(orb[k] != null){
			Orb o = orb[k];
			// Orbs stop at level 5 and gates at level 2. The next level's textures are passed in,
			// e.g. a kind 2 orb at level 2 takes gBullet[2*6+3] = gBullet[15]; upgrade returns the
			// new money total.
			if(o.orbLevel >= 5 || Money < o.upCost) return;
			Money = o.upgrade(master.gBullet[o.orbID*6+o.orbLevel+1], master.gOrb[o.orbID][o.orbLevel+1], Money);
		}else if(gate[k] != null){
			Gate g = gate[k];
			if(g.gateLevel >= 2 || Money < g.upCost) return;
			Money = g.upgrade(master.gGate[g.gateLevel+1], Money);
		}else{
			return;	//支援は強化なし
		}
		owner.MM.playSE(2, false);
	}

	void sell() {
		int k = Sel_y*10+Sel_x;
		if(orb[k] != null){
			Money += orb[k].getSale();
			orb[k] = null;
		}else if(gate[k] != null){
			Money += gate[k].getSale();
			gate[k] = null;
			// Clearing wall reopens the road to monsters.
			wall[Sel_y][Sel_x] = 0;
		}else if(sien[k] != null){
			Money += sien[k].getSale();
			sien[k] = null;
		}
		// touch only calls sell on an occupied cell; ReSien then drops any boost a removed support
		// gave.
		SienKey[Sel_y][Sel_x] = -1;
		ReSien();
		owner.MM.playSE(1, false);
	}

	//支援効果の付け直し（周囲8マスのオーブに一度だけ）
	void ReSien() {
		// All boosts are cleared first, so each call rebuilds them from the current layout alone.
		for(int k=0;k<110;k++){
			if(orb[k] != null){
				orb[k].ATK_Sub = 0;
				orb[k].ARC_Sub = 0;
				orb[k].SienOne = false;
			}
		}
		for(int k=0;k<110;k++){
			if(sien[k] == null) continue;
			for(int dy=-1;dy<=1;dy++){
				for(int dx=-1;dx<=1;dx++){
					int x = sien[k].SienX+dx, y = sien[k].SienY+dy;
					// The 3 by 3 block around each support is clipped to the field; the support's
					// own cell holds no orb and is skipped.
					if(x < 0 || x > 9 || y < 0 || y > 10 || orb[y*10+x] == null) continue;
					if(sien[k].SienID == 6) orb[y*10+x].toATK(sien[k].SienPoint);
					else orb[y*10+x].toARC(sien[k].SienPoint);
				}
			}
		}
	}

	//ボム：あれば場の敵を倒す、なければリワード広告の案内
	void useBom() {
		if(master.BomNum <= 0){
			showReward();
			return;
		}
		// A tap while the bomb is still playing is ignored, so no bomb is spent.
		if(master.PlayBom) return;
		hideReward();
		master.BomNum--;
		master.UseBom = true;
		master.PlayBom = true;
		master.GameBom.init(StartX, StartY, GoalX, GoalY, StartVec);
		// Every released monster on the field is removed at once and paid for; monsters not yet
		// released stay in em.
		for(int i=0;i<StartNum;i++){
			if(em[i] != null){
				Money += em[i].getMoney(0);
				em[i] = null;
			}
		}
	}

	void showReward() {
		// A null result shows the reward button; any other string is shown in its place.
		String left = RewardUtil.INSTANCE.checkTime();
		if(left == null){
			inishie2_f.buttonReward.setVisibility(View.VISIBLE);
			inishie2_f.showAdLeftTime.setVisibility(View.INVISIBLE);
		}else{
			inishie2_f.showAdLeftTime.setText(left);
			inishie2_f.showAdLeftTime.setVisibility(View.VISIBLE);
			inishie2_f.buttonReward.setVisibility(View.INVISIBLE);
		}
		inishie2_f.rewardView.setVisibility(View.VISIBLE);
	}

	//GLスレッドからも呼ばれるのでUIスレッドで
	void hideReward() {
		if(inishie2_f.app == null || inishie2_f.rewardView == null) return;
		// Only rewardView's visibility changes, posted to the UI thread; if app or rewardView is
		// null nothing is done.
		inishie2_f.app.runOnUiThread(() -> inishie2_f.rewardView.setVisibility(View.INVISIBLE));
	}

	//花火
	void hanabiMain() {
		// A new firework every 8 frames goes into a ring of 8 slots, replacing the oldest; x is
		// 20..199 and y is 30..129.
		if(EndFrame % 8 == 0){
			hanabi[(EndFrame/8) % 8] = new Particle(20 + Utility.getRand()%180, 30 + Utility.getRand()%100,
					30, 10, 2, 1, 20, 1, 15, 1, 1, true, master.gHanabi);
		}
		for(int i=0;i<8;i++){
			// move returning true ends the particle.
			if(hanabi[i] != null && hanabi[i].move()) hanabi[i] = null;
		}
	}

	@Override
	public void paint(GL10 gl) {
		if(gMode < 0) return;
		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);

		//地形
		for(int y=0;y<11;y++){
			for(int x=0;x<10;x++){
				DrImg(imgTiles, map[y][x], x*24, y*24, 24, 24);
			}
		}
		DrImg(master.gLast, GoalX*24, GoalY*24, 24, 24);
		if(Sel_x >= 0){
			DrImg(master.gCursor[0], Sel_x*24, Sel_y*24, 24, 24);
			// The selected orb's range is drawn before the buildings, so it sits under them.
			if(orb[Sel_y*10+Sel_x] != null) orb[Sel_y*10+Sel_x].drawOrbArc(0, 0);
		}

		//建物
		for(int k=0;k<110;k++){
			if(gate[k] != null) gate[k].drawGate(owner.g3d, 0, 0, 1f);
			if(sien[k] != null) sien[k].drawSien(owner.g3d, 0, 0, 1f, map, SienKey);
			if(orb[k] != null){
				Orb o = orb[k];
				o.DrawOne = false;
				o.drawOrb(owner.g3d, o.orbID == 4 ? -12 : 0, 0, 1f);	//48幅の絵をマスの中央に
				// A mark shows an attack boost, or a range boost when there is no attack boost.
				if(o.ATK_Sub > 0) DrImg(master.gUpg[0], o.orbX*24+16, o.orbY*24+12, 8, 12);
				else if(o.ARC_Sub > 0) DrImg(master.gUpg[1], o.orbX*24+16, o.orbY*24+12, 8, 12);
			}
		}
		//敵
		for(int i=0;i<StartNum;i++){
			if(em[i] != null) em[i].draw3D(owner.g3d, 0, 0, -1, true, 1f);
		}
		// HP bars are drawn in a second pass, so no monster body covers another monster's bar.
		for(int i=0;i<StartNum;i++){
			if(em[i] != null) em[i].drawHP(gl, 0, 0);
		}
		//弾とゲートのHP
		for(int k=0;k<110;k++){
			if(orb[k] != null){
				orb[k].drawBullet(owner.g3d, 0, 0, 0);
				orb[k].drawBullet(owner.g3d, 0, 0, 1);
			}
			if(gate[k] != null) gate[k].drawHP(gl, 0, 0);
		}
		if(master.PlayBom){
			master.GameBom.draw(this, 0, 0);
			master.GameBom.draw3D(this, owner.g3d, 0, 0);
		}

		drawHud(gl);

		//結果
		if(gMode >= 10){
			// Result art advances one frame every 3 frames and holds the last, e.g. EndFrame 10
			// shows frame 3.
			int f = EndFrame/3 > 5 ? 5 : EndFrame/3;
			if(fClear){
				DrImg(master.gWin[f], 10, 72, 220, 120);
				for(int i=0;i<8;i++){
					if(hanabi[i] != null) hanabi[i].draw(gl, 0, 0);
				}
			}else{
				DrImg(master.gLose[f], 10, 72, 220, 120);
			}
		}
	}

	void drawHud(GL10 gl) {
		// The HUD band covers y 264..360, below the 11-row field.
		Fill(0, 264, 240, 96, 0xff182028);
		//お金、ライフ、波
		DrImg(master.gCoin, 4, 270, 10, 10);
		imgScore.drawScore(gl, Money, 16, 268);
		DrImg(master.gLife, 72, 270, 10, 10);
		imgScore.drawScore(gl, Life, 84, 268);
		DrImg(imgWave, 112, 266, 16, 16);
		// The wave display is the released count against the total.
		imgScore.drawScore(gl, StartNum, 130, 268);
		imgScore.drawScore(gl, -1, 155, 268);
		imgScore.drawScore(gl, SumMonster, 164, 268);
		//ボム
		if(master.PlayBom) DrImgA(imgBtnBomb, 188, 336, 96);
		else DrImg(imgBtnBomb, 188, 336);
		imgScore.drawScore(gl, master.BomNum, 172, 341);

		//選択マスのメニュー
		if(Sel_x < 0 || gMode != 0) return;
		int k = Sel_y*10+Sel_x;
		// An empty ground cell shows all seven slots and an empty straight road shows only the
		// gate; any other empty cell shows nothing.
		if(SienKey[Sel_y][Sel_x] == -1){
			if(map[Sel_y][Sel_x] == 0){
				for(int i=0;i<7;i++){
					int cost = i < 5 ? OrbCost[i][0] : SIEN_COST;
					// Unaffordable items are drawn at alpha 96, the same dimming the buttons use.
					MenuObj[i].alpha = Money >= cost ? 255 : 96;
					MenuObj[i].setFrame(0);
					// Drawn centred (anchor 4) at x 16+30i, the middle of the tap rectangle touch
					// checks for slot i.
					MenuObj[i].draw(gl, 16+i*30, 304, 4);
					imgScore.drawScore(gl, cost, 4+i*30, 323);
				}
			}else if(canGate(Sel_x, Sel_y)){
				GateObj.alpha = Money >= GATE_COST ? 255 : 96;
				GateObj.setFrame(0);
				GateObj.draw(gl, 16, 304, 4);
				imgScore.drawScore(gl, GATE_COST, 4, 323);
			}
			return;
		}
		//強化と売却
		int up = -1;
		// up stays -1 for a support or for a maxed orb or gate, which dims Up and hides its price.
		if(orb[k] != null && orb[k].orbLevel < 5) up = orb[k].upCost;
		if(gate[k] != null && gate[k].gateLevel < 2) up = gate[k].upCost;
		if(up >= 0 && Money >= up) DrImg(imgBtnUp, 8, 292);
		else DrImgA(imgBtnUp, 8, 292, 96);
		if(up >= 0) imgScore.drawScore(gl, up, 60, 298);
		int sale = 0;
		// A cell holds one building, so at most one of these lines sets sale.
		if(orb[k] != null) sale = orb[k].getSale();
		if(gate[k] != null) sale = gate[k].getSale();
		if(sien[k] != null) sale = sien[k].getSale();
		DrImg(imgBtnSell, 120, 292);
		imgScore.drawScore(gl, sale, 172, 298);
	}
}
