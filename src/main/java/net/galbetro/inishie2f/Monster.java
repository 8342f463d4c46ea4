/*
 * Moves one enemy cell by cell along a tile path toward a goal, stops it at gates, and draws it as
 * a cluster of sprites whose count shrinks with its HP. move() is called each frame with the
 * shared map, wall, monster and gate arrays. It either spawns the monster on its start cell once
 * that cell is clear, or advances its progress inside the cell, turns it on corner tiles and
 * blocks it at walls. Position is kept as cell (mx, my) plus sub_x/sub_y in tenths of a pixel on a
 * 24-pixel grid, and px/py and px_d/py_d are rederived from these for the 2D and 3D draw methods.
 * damaged() lowers HP and can slow the walk for a number of frames that move() counts down.
 */
package net.galbetro.inishie2f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.G3D;
import net.galbetro.mylib.Meter;
import net.galbetro.mylib.mTexture;

public class Monster extends Icon{
	/**
	 * Animation frame sequences, one row per value of vect2 passed to Icon.draw; each row cycles
	 * through three frames and returns to the middle one.
	 */
	int[][] moveList = {
			{1,0,1,2},
			{4,3,4,5},
			{7,6,7,8},
			{10,9,10,11}};
	int vect,vect2,Svec;
	int mx, my;
	/**
	 * Progress inside the current cell in tenths of a pixel, kept in -240..240; reaching ±240
	 * means one full 24-pixel cell and triggers the step into the next cell in move().
	 */
	int sub_x, sub_y;
	/**
	 * Cell-centre position (cell*24+12 plus the sub-cell offset), used in place of px/py by the 3D
	 * draw methods.
	 */
	int px_d, py_d;
	int StartX,StartY;
	int GoalX,GoalY;
	/**
	 * -1 while free to walk; otherwise the index into gate[] of the wall blocking this monster,
	 * possibly copied from a monster ahead.
	 */
	int Stop;
	int Enemyinterval;
	int EnemyintervalNow;
	boolean isAlive;
	/**
	 * Distance walked since spawning, in sub-cell units; a larger value means further along the
	 * path, which decides who follows whom in collisions and when the start cell counts as clear.
	 */
	int Pedometer;//歩数計
	int walkspeed;
	/**
	 * Speed lost to a slow effect; each frame's step is walkspeed-walkstate.
	 */
	int walkstate;
	int EndAnim;
	int mAtari;
	int mMoney,mHp,mHPMax;
	int SlowTime;
	int level;
	boolean isStart;
	boolean isNextStart;
	boolean isDamaged;
	int[] Weak;
	/**
	 * Indexed by slow level 0..5: row 0 is the percentage of walkspeed removed, row 1 the number
	 * of move() calls the slow lasts.
	 */
	int[][] SlowRate = {
			{24,32,40,44,48,56},//普通
			{100,120,140,160,180,200},//時間
	};
	
	mTexture i_HP[] = new mTexture[2];
	Meter meter;
	mTexture shadow;
	Billboard obj_shadow;
	
	public Monster(mTexture image, int cellsizeX, int cellsizeY, //基本設定
			int Level, int Hp, int Money,int Walkspeed, 		  //基本能力
			mTexture hpTexture[],	  //HP画像
			int StartX,int StartY,									  //スタート地点
			int GoalX,int GoalY,									  //ゴール地点
			int vect,int Enemyinterval,									  //開始する方向
			int[] Weak,
			int EndAnim,
			mTexture shadow
			) {
		super(image, cellsizeX, cellsizeY);
    	i_HP[0] = hpTexture[0];
    	i_HP[1] = hpTexture[1];
    	this.width = cellsizeX;
    	this.height = cellsizeY;
    	this.level = Level;
    	this.mHp = Hp;
    	this.mHPMax = Hp;
    	this.mMoney = Money;
    	this.walkspeed= Walkspeed;
    	this.Weak=Weak;
    	this.EndAnim=EndAnim;
    	this.mAtari = width/2;
    	this.isStart=false;
    	this.isNextStart=false;
    	this.isDamaged=false;
    	this.vect=vect;
    	vect2=vect;
    	Svec=vect;
    	// Cell used until move() first places the monster at StartX/StartY; row -1 makes py
    	// negative.
    	this.mx=3;
    	this.my=-1;
    	this.sub_x=0;
    	this.sub_y=0;

    	// Centres the sprite horizontally on the cell and aligns its bottom with the cell bottom;
    	// e.g. width 32, mx 3, sub_x 0 gives 72-4 = 68.
    	px = mx*24-((width-24)/2)+(sub_x/10);
    	py = my*24-(height-24)+(sub_y/10); 
    	px_d = StartX*24+12+(sub_x/10);
    	py_d = StartY*24+12+(sub_y/10); 
    	px_c = px+width/2;
    	py_c = py+height/2;
    	this.StartX=StartX;
    	this.StartY=StartY;
    	this.GoalX=GoalX;
    	this.GoalY=GoalY;
    	this.Stop=-1;
    	this.Enemyinterval=Enemyinterval;
    	EnemyintervalNow=0;
    	this.isAlive = true;
    	this.Pedometer = 0;
    	this.walkstate = 0;
    	meter = new Meter(hpTexture[0], 0, 0, 10, 2, 0xff000000);
    	this.shadow=shadow;
    	// Shadow billboard, resized to the monster in each draw call.
    	obj_shadow=new Billboard(0,0, 0, 24,24, 1);
    	obj_shadow.setTexture(this.shadow,1,1);
    	bil.scale = 0.5f; 
    	bil.dir_x=20;

	}
	/**
	 * Returns the remaining-enemy count, less one if this monster reaches its goal in this call
	 * and never below 0; LastEnemy is passed by value, so the caller must keep the result.
	 * Monstercnt is this monster's own index in em and is skipped in the checks.
	 */
	int move(int map[][],int LastEnemy,int wall[][],Monster em[],Gate gate[],int Monstercnt,int SumMonster){
		if(isStart && isAlive){//スタートしている
			boolean StateFlag=false;
			//ぶつかり判定
			for(int i=0;i<SumMonster;i++){
				// A monster overlapping a blocked monster that has walked further inherits its
				// Stop, so a queue forms behind a gate; the overlap test uses fixed 24-pixel boxes
				// at px/py.
				if(em[i]!=null && em[i].isStart && em[i].isAlive && em[i].Stop!=-1 &&//対象が存在する＆動作可能
						i != Monstercnt &&//自身ではない
						px < em[i].px+24 && px+24 > em[i].px &&//当たり判定
						py < em[i].py+24 && py+24 > em[i].py){//同じく当たり判定
					//自身の歩数が対象の歩数より小さい→歩数が少ない方が先なので対象の動作に従う
					if(Pedometer<em[i].Pedometer){
						Stop=em[i].Stop;
						StateFlag=true;
						break;
					}
				}
			}
			// Movement runs unless a blocked monster ahead was found; without one, any Stop left
			// from an earlier frame is cleared and the wall is checked again.
			if(Stop==-1||!StateFlag){
				Stop=-1;
				// Once SlowTime reaches 0, walkstate returns to 0 and full speed resumes.
				if(SlowTime>0){
					SlowTime--;
				}else{
					walkstate=0;
				}
				if(vect==0){	//上に行く
					// Cell boundary reached: step into the next cell, then either finish at the
					// goal or take the direction from the tile there.
					if (sub_y <= -240) {
						my--;
						//ゴールしたら
						if(mx==GoalX && my==GoalY){
							LastEnemy -= 1;	//終了判定用処理
							EnemyintervalNow=0;
							Pedometer=0;
							this.isStart=false;
						}else{
							if(my!=-1){
								//地形による方向判定
								if (map[my][mx] == 4) {
									vect = 3;
								}
								if (map[my][mx] == 6) {
									vect = 2;
								}
							}
							sub_y = 0;
							//地形による動作
							if (map[my][mx] == 1) {
								sub_y -= walkspeed-walkstate;
								if (sub_y <= -240) {
									sub_y = -240;
								}
							}
						}
					} else {
						//壁があるか判定
						if(my-1>=0 && wall[my-1][mx]>=1000){
							Stop=wall[my-1][mx]-1000;
							gate[Stop].GateDamageSt=true;
						}else{
							Stop=-1;
							sub_y -= walkspeed-walkstate;
							if (sub_y <= -240) {
								sub_y = -240;
							}
						}
					}
				}else	//下に行く
					if(vect==1){
						if (sub_y >= 240) {
							my++;
							//ゴールしたら
							if(mx==GoalX && my==GoalY){
								LastEnemy -= 1;	//終了判定用処理
								EnemyintervalNow=0;
								Pedometer=0;
								this.isStart=false;
							}else{
								if(my<=10){
									//地形による方向判定
									if (map[my][mx] == 3) {
										vect = 2;
									}
									if (map[my][mx] == 5) {
										vect = 3;
									}
								}
								sub_y = 0;
								//地形による動作
								if (map[my][mx] == 1) {
									sub_y += walkspeed-walkstate;
									if (sub_y >= 240) {
										sub_y = 240;
									}
								}
							}
						} else {
							if(my+1<=10 && wall[my+1][mx]>=1000){
								Stop=wall[my+1][mx]-1000;
								gate[Stop].GateDamageSt=true;
							}else{
								Stop=-1;
								sub_y += walkspeed-walkstate;
								if (sub_y >= 240) {
									sub_y = 240;
								}
							}
						}
					}else	//左に行く
						if(vect==2){
							if (sub_x <= -240) {
								mx--;
								//ゴールしたら
								if(mx==GoalX && my==GoalY){
									LastEnemy -= 1;	//終了判定用処理
									EnemyintervalNow=0;
									Pedometer=0;
									this.isStart=false;
								}else{
									//地形による方向判定
									if (map[my][mx] == 4) {
										vect = 1;
									}
									if (map[my][mx] == 5) {
										vect = 0;
									}
									sub_x = 0;
									//地形による動作
									if (map[my][mx] == 2) {
										sub_x -= walkspeed-walkstate;
										if (sub_x <= -240) {
											sub_x = -240;
										}
									}
								}
							} else {
								if(mx-1>=0 && wall[my][mx-1]>=1000){
									Stop=wall[my][mx-1]-1000;
									gate[Stop].GateDamageSt=true;
								}else{
									Stop=-1;
									sub_x -= walkspeed-walkstate;
									if (sub_x <= -240) {
										sub_x = -240;
									}
								}
							}
						}else	//右に行く
							if(vect==3){
								if (sub_x >= 240) {
									mx++;
									//ゴールしたら
									if(mx==GoalX && my==GoalY){
										LastEnemy -= 1;	//終了判定用処理
										EnemyintervalNow=0;
										Pedometer=0;
										this.isStart=false;
									}else{
										//地形による方向判定
										if (map[my][mx] == 6) {
											vect = 1;
										}
										if (map[my][mx] == 3) {
											vect = 0;
										}
										sub_x = 0;
										//地形による動作
										if (map[my][mx] == 2) {
											sub_x += walkspeed-walkstate;
											if (sub_x >= 240) {
												sub_x = 240;
											}
										}
									}
								} else {
									if(mx+1<10 && wall[my][mx+1]>=1000){
										Stop=wall[my][mx+1]-1000;
										gate[Stop].GateDamageSt=true;
									}else{
										Stop=-1;
										sub_x += walkspeed-walkstate;
										if (sub_x >= 240) {
											sub_x = 240;
										}
									}
								}
							}
				px = mx*24-((width-24)/2)+(sub_x/10);
				py = my*24-(height-24)+(sub_y/10);
				if(Stop==-1){
					// Only unblocked frames add to the distance and the spawn interval; after
					// Enemyinterval such calls, isNextStart tells the caller the next monster may
					// be released.
					Pedometer+=walkspeed-walkstate;
					if(EnemyintervalNow<Enemyinterval){
						EnemyintervalNow++;
					}else{
						this.isNextStart=true;
					}
				}
			}
			px_c = px+width/2;
			py_c = py+height/2;
			// Updated even while queued behind another monster, so the 3D position stays in step
			// with mx/my.
			px_d = mx*24+12+(sub_x/10);
			py_d = my*24+12+(sub_y/10); 
	    	// The animation row follows the walking direction and switches to row 4 while
	    	// isDamaged is set.
	    	if(isDamaged){
				vect2=4;
			}else{
				vect2=vect;
			}
			
		}else{
			// Reached whenever isStart or isAlive is false. Waits while another active monster on
			// the start cell has walked less than walkspeed*Enemyinterval; e.g. walkspeed 10 and
			// interval 30 need 300 sub units, a bit over one cell.
			for(int i=0;i<SumMonster;i++){
				//ぶつかり判定
				if(em[i]!=null && em[i].isStart && em[i].isAlive &&//対象が存在する＆動作可能
						i != Monstercnt &&//自身ではない
						em[i].mx == StartX && em[i].my == StartY &&//同一位置
						(walkspeed*Enemyinterval) > em[i].Pedometer			){//先に出た敵がまだ離れていない
					return LastEnemy >= 0 ? LastEnemy : 0;
				}
			}
			// Spawn: reset to the start cell with the first direction Svec and zero distance.
			mx=StartX;
	    	my=StartY;
	    	sub_x=0;
	    	sub_y=0;
	    	
			px = mx*24-((width-24)/2)+(sub_x/10);
		   	py = my*24-(height-24)+(sub_y/10); 
		   	px_c = px+width/2;
			py_c = py+height/2;
			px_d = mx*24+12+(sub_x/10);
			py_d = my*24+12+(sub_y/10); 
			this.vect=Svec;
			Pedometer = 0;
			this.isStart=true;
		}
		return LastEnemy >= 0 ? LastEnemy : 0;
	}

	
	/**
	 * Draws up to seven copies in a cluster, each shown only while the integer HP percentage
	 * exceeds its own threshold; e.g. 45% shows the always-drawn copy plus the >30 and >40 ones.
	 * mHPMax must be nonzero. When EndAnim is not -1, a single frame EndAnim is drawn at scale 1
	 * instead.
	 */
	void draw(GL10 gl,int offset_x,int offset_y, int P, boolean dir, float scale){
		this.scale = scale;
		obj_shadow.scale = scale;
		obj_shadow.width=width;
		obj_shadow.height=height;
		if(isStart){
			AnimCheck();
			if(EndAnim!=-1){
				this.scale = 1;
				obj_shadow.scale = 1;
				super.draw_icon(gl, offset_x, offset_y, EndAnim, false, 0);
			}else{
				if(mHp*100/mHPMax>90){
					super.draw(gl,moveList, vect2, offset_x -5, offset_y -2,P,dir);
				}
				if(mHp*100/mHPMax>30){
					super.draw(gl,moveList, vect2, offset_x +3, offset_y -2,P,dir);
				}
				if(mHp*100/mHPMax>50){
					super.draw(gl,moveList, vect2, offset_x -9, offset_y +4,P,dir);
				}
				super.draw(gl,moveList, vect2, offset_x -1, offset_y +4,P,dir);
				if(mHp*100/mHPMax>60){
					super.draw(gl,moveList, vect2, offset_x +7, offset_y +4,P,dir);
				}
				if(mHp*100/mHPMax>80){
					super.draw(gl,moveList, vect2, offset_x -5, offset_y +10,P,dir);
				}
				if(mHp*100/mHPMax>40){
					super.draw(gl,moveList, vect2, offset_x +3, offset_y +10,P,dir);
				}
			}
		}
	}
	void drawHP(GL10 gl,int offset_x,int offset_y){
		// Skipped while the sprite is still above the field (py not positive), e.g. on its first
		// row -1.
		if(py>0){
		meter.setPos((int)(px_c+offset_x), (int)(py_c + offset_y));
		meter.paint(gl, mHp*100/mHPMax, 0,0);
		}
	}
	/* HPバー成形 */
	int PercentMaking(int num, int max, int bar_max) {
		if (num < 0)
			num = 0;
		// Returns the empty part of a bar bar_max long, with a negative num counted as 0; e.g. num
		// 30, max 100, bar_max 50 gives 50-15 = 35. max must be nonzero.
		return bar_max - ((num * bar_max) / max);
	}
	void damaged(int attack,int type,int slevel){
		if(type==2){
			// Slow as a percentage from SlowRate[0]: walkspeed 30 at level 0 (24) gives
			// 30*240/1000 = 7, so speed 23 for SlowRate[1][0] = 100 move() calls. A new slow
			// replaces the current one instead of adding to it; slevel must be 0..5.
			walkstate=walkspeed*(SlowRate[0][slevel]*10)/1000;
			SlowTime=SlowRate[1][slevel];
		}
		// Weak[type] is a percentage multiplier; e.g. attack 50 with Weak 120 deals 50*1200/1000 =
		// 60. HP may go negative, and any value at or below 0 ends the monster.
		mHp -= (attack*(Weak[type]*10))/1000;
		if(mHp<=0){
			isAlive=false;
		}
	}
	/**
	 * Same HP-based cluster as draw(), with offsets scaled by width, drawn at the cell centre
	 * px_d/py_d. px/py are swapped for it during drawing and restored at the end, so the 2D
	 * position is unchanged for other users.
	 */
	void draw3D(G3D g3d,int offset_x,int offset_y, int P, boolean dir, float scale){
		this.scale = scale;
		obj_shadow.scale = scale;
		obj_shadow.width=width;
		obj_shadow.height=height;
		float px = this.px;
		float py = this.py;
		this.px = this.px_d;
		this.py = this.py_d;
		if(isStart){
			AnimCheck();
			if(EndAnim!=-1){
				this.scale = 1;
				obj_shadow.scale = 1;
				super.draw_icon(g3d, offset_x, offset_y, EndAnim, false, 0);
			}
			else{
				if(mHp*100/mHPMax>90){
					super.draw(g3d,moveList, vect2, offset_x -width/5, offset_y -10,P,dir);
				}
				if(mHp*100/mHPMax>30){
					super.draw(g3d,moveList, vect2, offset_x +width/5, offset_y -10,P,dir);
				}
				if(mHp*100/mHPMax>50){
					super.draw(g3d,moveList, vect2, offset_x -width/4, offset_y -4,P,dir);
				}
				super.draw(g3d,moveList, vect2, offset_x, offset_y -4,P,dir);
				if(mHp*100/mHPMax>60){
					super.draw(g3d,moveList, vect2, offset_x +width/4, offset_y -4,P,dir);
				}
				if(mHp*100/mHPMax>80){
					super.draw(g3d,moveList, vect2, offset_x -width/5, offset_y +2,P,dir);
				}
				if(mHp*100/mHPMax>40){
					super.draw(g3d,moveList, vect2, offset_x +width/5, offset_y +2,P,dir);
				}
			}
		}
		this.px = px;
		this.py = py;
	}
	/**
	 * Tests the field py before the swap, so no shadow is drawn while the monster is above the
	 * field. Each shadow sits under one cluster copy with the same thresholds; coordinates are
	 * shifted by half of DEFAULT_SCREEN_WIDTH on both axes, with y negated.
	 */
	void draw_shadow3D(G3D g3d,int offset_x,int offset_y, int P, boolean dir, float scale){
		obj_shadow.width=width;
		obj_shadow.height=height;
		if(py<0){
			return;
		}
		float px = this.px;
		float py = this.py;
		this.px = this.px_d;
		this.py = this.py_d;
	
		if(isStart){
			AnimCheck();
			if(EndAnim!=-1){
				this.scale = 1;
				obj_shadow.scale = 1;
				super.draw_icon(g3d, offset_x, offset_y, EndAnim, false, 0);
			}
			else{
				if(mHp*100/mHPMax>90){
					obj_shadow.setPosition(offset_x -width/5+this.px-g3d.DEFAULT_SCREEN_WIDTH/2 , g3d.DEFAULT_SCREEN_WIDTH/2-(offset_y +this.py-6 -3), 0);
					obj_shadow.paint(g3d, false);
				}
				if(mHp*100/mHPMax>30){
					obj_shadow.setPosition(offset_x +width/5+this.px-g3d.DEFAULT_SCREEN_WIDTH/2 , g3d.DEFAULT_SCREEN_WIDTH/2-(offset_y +this.py-6 -3), 0);
					obj_shadow.paint(g3d, false);
				}
				if(mHp*100/mHPMax>50){
					obj_shadow.setPosition(offset_x +this.px-width/4-g3d.DEFAULT_SCREEN_WIDTH/2 , g3d.DEFAULT_SCREEN_WIDTH/2-(offset_y +this.py -3), 0);
					obj_shadow.paint(g3d, false);
				}
				obj_shadow.setPosition(offset_x +this.px-g3d.DEFAULT_SCREEN_WIDTH/2 , g3d.DEFAULT_SCREEN_WIDTH/2-(offset_y +this.py -3), 0);
				obj_shadow.paint(g3d, false);
				if(mHp*100/mHPMax>60){
					obj_shadow.setPosition(offset_x +this.px+width/4-g3d.DEFAULT_SCREEN_WIDTH/2 , g3d.DEFAULT_SCREEN_WIDTH/2-(offset_y +this.py -3), 0);
					obj_shadow.paint(g3d, false);
				}
				if(mHp*100/mHPMax>80){
					obj_shadow.setPosition(offset_x +this.px-width/5-g3d.DEFAULT_SCREEN_WIDTH/2 , g3d.DEFAULT_SCREEN_WIDTH/2-(offset_y +this.py+6 -3), 0);
					obj_shadow.paint(g3d, false);
				}
				if(mHp*100/mHPMax>40){
					obj_shadow.setPosition(offset_x +this.px+width/5-g3d.DEFAULT_SCREEN_WIDTH/2 , g3d.DEFAULT_SCREEN_WIDTH/2-(offset_y +this.py+6 -3), 0);
					obj_shadow.paint(g3d, false);
				}
			}
		}
		this.px = px;
		this.py = py;
	}
	int getMoney(int mGoldUP){
		// Reward is the bonus passed in plus this monster's own mMoney.
		return mGoldUP + mMoney;
	}
	boolean getNextStart(){
		return isNextStart;
	}
}
