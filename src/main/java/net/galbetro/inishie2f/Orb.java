/*
 * Models one defensive turret on a 24-pixel grid tile. It keeps per-level tables for cost, damage,
 * range, bullet size and fire interval, and owns two Bullet objects that it aims and fires. Each
 * orbMain call with enemies finds the in-range enemy with the largest Pedometer and lets both
 * bullets test hits. When the shared timer passes the level's interval, a bullet locks onto that
 * target, which starts a short firing state that picks the firing sprite and one sound. ATK_Sub
 * and ARC_Sub scale damage and range per mille. initFlg must run before any orbMain call that can
 * play a sound.
 */
package net.galbetro.inishie2f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.G3D;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class Orb {

	/**
	 * Range circle shared by every Orb; the first Orb constructed creates it.
	 */
	static Billboard circle;
	/**
	 * Set by toATK or toARC so only the first support bonus is ever added.
	 */
	boolean SienOne;
	int ATK_Sub;
	int ARC_Sub;
	//Orbが撃つbullet
	Bullet	bullet[];
	/**
	 * Per-type offsets indexed by orbID and passed to each Bullet, so orbID must be 0 to 4.
	 */
	int[][] BulletXY = {
			{3,-2},{3,-4},{3,-4},{1,0},{2,-5}
	};


	int SaleMoney;
	int time;//打ち出し
	/**
	 * -1 when idle and 0 on the tick a shot locks on. It then counts 1 and 2 before returning to
	 * -1, so the firing state lasts three orbMain calls.
	 */
	int GOShot;
	int[] kankaku;
	int[] power;
	int[] orbCost;
	int upCost;
	int[] bulletSize;
	boolean eInside;
	boolean DrawOne;
	myGLView owner;
	int SIZE;
	mTexture orbImage;

	int[] sienNum;

	int	houdaiX;
	int houdaiY;

	/**
	 * One flag per sound effect, shared by all orbs. Several orbs firing in the same tick play
	 * each effect once until resetSFlg clears the flags.
	 */
	public static boolean[] fSoundPlayed;

	public static void initFlg() {
		fSoundPlayed=new boolean[5];
	}

	public Orb(myGLView owner, int orbID, mTexture orb_image, mTexture bullet_image, int x, int y, int anmF_w, int anmF_h, int paper_x, int paper_y,
			int[] bulletSize, int[] orbCost, int[] power, int[] orbAtariList, int[] kankaku) {
		//保有者を設定
		this.owner=owner;
		if(circle==null) {
			//オーブの範囲表示用画像
			circle=new Billboard(0,0,0,64.0f,64.0f,1);
			circle.setTexture(BoueiMain.imgCircle, 1, 1);
			circle.blend=1;
		}
		sienNum=new int[2];
		SIZE = 24;
		//各種導入
		this.orbID = orbID;
		bulNum=2;//二方向発射用
		eInside = false;
		orbLevel = 0;
		bulletImage=bullet_image;
		//Orb、描く画像
		orbIcon_image = orb_image;
		// Cell size is the image size divided by the frame counts, e.g. a 96x48 image with 4x2
		// frames gives 24x24.
		orbIcon = new Icon(orbIcon_image, orb_image .width/anmF_w, orb_image.height/anmF_h);

		//移動目標設定
		orbIcon.px = x*SIZE+orbIcon_image.width/anmF_w/2;
		orbIcon.py = y*SIZE+SIZE-orbIcon_image.height/anmF_h/2;
		orbIcon.visible = true;

		if(this.orbID==1) {
			orbIcon.setSpeed(0, 4);
		}else {
			orbIcon.setSpeed(0, 1);
		}
		
		DrawOne=false;
		orbIcon.bil.dir_x=20;
		orbIcon.bil.z=5.0f;
		
		this.orbX = x;
		this.orbY = y;
		this.kankaku = kankaku;//オーブの発射間隔
		time = kankaku[orbLevel];
		this.power = power;
		this.orbCost = orbCost;
		upCost = orbCost[orbLevel+1];

		// Resale starts at half the build cost, e.g. 150 gives 75, and upgrade adds half of each
		// level bought.
		SaleMoney = orbCost[orbLevel]/2+0;
		//オーブの座標　
		houdaiX = x * SIZE + paper_x * 12;
		houdaiY = y * SIZE + paper_y * 12;
		orbAtari = orbAtariList;
		
		this.bulletSize = bulletSize; 
		ATK_Sub=0;
		ARC_Sub=0;
		SienOne=false;
		bullet=new Bullet[2];
		for(int I=0;I<2;I++) {
			bullet[I] = new Bullet(this.owner, bullet_image, this.orbID,houdaiX, houdaiY-4, 4, 0, this.power[this.orbLevel],
					this.bulletSize[this.orbLevel], this.orbLevel,BulletXY[this.orbID][0],BulletXY[this.orbID][1],bulletSize);
		}
		sienNum[0]=0;
		sienNum[1]=0;

		lot=0;
		GOShot=-1;
		temp_atk=0;
		temp_id=-1;
		
	}

	//効果音の再生済みフラグをリセット
	public static void resetSFlg() {
		for(int i=0;i<5;i++) {
			fSoundPlayed[i]=false;
		}
	}

	int temp_atk;
	int temp_id;
	//オーブの描画関数
	void drawOrb(GL10 g,int x,int y,float scale) {
		orbIcon.scale=scale;//ビルボード用
		// Draws at most once until DrawOne is cleared, so repeated calls are ignored.
		if(!DrawOne){
			if(orbID==3|orbID==4) {//回転
				// lot divided by 45 picks one of eight direction frames, capped at 7. For example,
				// lot 100 gives 2, and while GOShot is not -1 the code adds 8, giving 10.
				int r=(lot/45);
				r=(r>7)?7:r;
				if(r!=-1) {
					for(int E=0;E<2;E++) {
						if(GOShot>-1) {
							r+=8;break;
						}
					}

					orbvec=r;
				}
				orbIcon.draw_icon(g,x,y,orbvec,false,0);
			}else if(orbID == 1){
				orbIcon.draw_icon(g,x,y,-1,true,0);
			}else{
				orbIcon.draw_icon(g,x,y,-1,false,0);
			}
			DrawOne=true;
		}
	}
	void drawOrbArc(float x,float y) {
		// Range grows by ARC_Sub per mille, e.g. base 60 with ARC_Sub 200 gives 72; the circle's
		// diameter is twice that.
		float r=orbAtari[orbLevel]*(1000+ARC_Sub)/1000;
		circle.width = r*2;
		circle.height =r*2;
		// Moves the tile center (orbX*24+12) into screen-centered coordinates, shifted by x and
		// flipped vertically.
		circle.setPosition(orbX*24+12+x-myGLView.DEFAULT_SCREEN_WIDTH/2,myGLView.DEFAULT_SCREEN_WIDTH/2-(orbY*24+12)
				,1.0f);
		circle.paint(owner.g3d,false);
	}
	//支援効果は一度だけ加算する
	void toATK(int x){
		if(!SienOne){
			ATK_Sub+=x;SienOne=true;
		}
	}
	void toARC(int x){
		if(!SienOne){
			ARC_Sub+=x;SienOne=true;
		}
	}
	void drawBullet(GL10 gl, int draw_px, int draw_py,int i){
	}

	void orbMain(){
		for(int i=0;i<2;i++){
			bullet[i].bulletMain();
		}
	}


	//オーブのメイン処理
	void orbMain(Monster [] ene,int enemy_count,boolean C) {
		// The sound plays only on the first firing tick, and only when C is true.
		if(GOShot>=0){
			if(C&&GOShot==0){
				switch(this.orbID){//orbID
				case 2:
					if(!fSoundPlayed[1]){
						owner.MM.playSE(9, false);
						fSoundPlayed[1]=true;
					}
					break;
				case 3:
					// Type 3 uses one effect below level 4 and another from level 4 up.
					if(orbLevel<4){
						if(!fSoundPlayed[2]){
							owner.MM.playSE(10, false);
							fSoundPlayed[2]=true;
						}
					}else if(!fSoundPlayed[3]){
						owner.MM.playSE(11, false);
						fSoundPlayed[3]=true;
					}
					break;
				case 4:
					if(!fSoundPlayed[4]){
						owner.MM.playSE(12, false);
						fSoundPlayed[4]=true;
					}
					break;
				default:
					if(!fSoundPlayed[0]){
						owner.MM.playSE(8, false);
						fSoundPlayed[0]=true;
					}
					break;
				}
			}
			if(++GOShot>2)
			{
				GOShot=-1;
			}
		}
		// The shared timer is checked once per bullet, so an idle orb advances time by two per
		// call.
		for (int i = 0; i < 2; i++) {
			temp_id = -1;
			temp_atk = 0;
			//範囲内で最も進んでいる敵を狙う
			for (int j = 0; j < enemy_count; j++) {
				if(ene[j]!=null && ene[j].isStart){
					if (isEnemyInside(
							(int)ene[j].px_c,
							(int)ene[j].py_c,
							ene[j].mAtari)
							&& temp_atk <= ene[j].Pedometer) {

						temp_id = j;
						temp_atk = ene[j].Pedometer;
					}
					// Hit tests run against every started enemy, whether in range or not.
					bullet[i].hitBullet(ene[j],ATK_Sub);
				}
			}
			// If the interval has passed but there is no target, time is not reset, so the orb
			// fires as soon as goShot allows and an enemy is in range.
			if (time > kankaku[orbLevel]) {
				if(bullet[i].goShot()) {
					if(temp_id!=-1) {
						lot = (int)bullet[i].lockon(ene[temp_id]);//ターゲットを決定する
						time = 0;
						GOShot=0;//発射する
					}
				}
			} else {
				time++;
			}
			bullet[i].moveBullet();
		}

	}
	
	boolean isEnemyInside(int ax, int ay, int Matari) {
		int r=orbAtari[orbLevel]*(1000+ARC_Sub)/1000;
		// Compares the squared distance with r*r + Matari*r + Matari; r 50 and Matari 10 accept up
		// to 3010, about 54.9 pixels. eInside reflects only the last enemy tested.
		if (((houdaiX - ax) * (houdaiX - ax) + (houdaiY - ay) * (houdaiY - ay)) <= (r * r + Matari * r +Matari)) {
			eInside = true;
			return true;
		} else {
			eInside = false;
			return false;
		}
	}
	int orbLevel;
	int orbX;
	int orbY;
	int orbID;
	Icon orbIcon;
	mTexture orbIcon_image;
	mTexture bulletImage;
	int[] orbAtari;
	
	int getID() {
		return orbID;
	}
	int getSale() {
		return SaleMoney;
	}
	int getPower(int i) {
		// Looks i levels ahead for previews; past the sixth level it falls back to the current
		// one. For example, power 40 with ATK_Sub 250 gives 50.
		if(orbLevel+i<6) {
			return power[orbLevel+i]*(1000+ATK_Sub)/1000;
		}else {
			return power[orbLevel]*(1000+ATK_Sub)/1000;
		}
	}
	int getRect(int i) {
		if(orbLevel+i<6) {
			return orbAtari[orbLevel+i]*(1000+ARC_Sub)/1000;
		}else {
			return orbAtari[orbLevel]*(1000+ARC_Sub)/1000;
		}
	}
	int bulNum;
	int orbvec;
	int lot;
	int getSpeed(int i) {
		if(orbLevel+i<6) {
			return kankaku[orbLevel+i];
		}else {
			return kankaku[orbLevel];
		}
	}
	int upgrade(mTexture bullet_image, mTexture orb_image, int have_money) {
		orbLevel++;
		// orbLevel is already incremented, so this adds half the price of the level just bought.
		SaleMoney += orbCost[orbLevel]/2;
		orbIcon.tex=orb_image;
		orbIcon.bil.tex=orb_image;
		for(int i=0;i<2;i++) {
			bullet[i].ChangeImg(bullet_image, bulletSize[orbLevel],orbLevel);
			bullet[i].bPower = power[orbLevel];
		}
		time = kankaku[orbLevel];
		// upCost still holds the price read before this upgrade; e.g. 500 money and upCost 200
		// return 300.
		have_money -=  upCost;//現在持っている金から買い物したお金を減らす
		if(orbLevel+1<6) {
			upCost = orbCost[orbLevel+1];
		}
		return have_money;
	}


	//弾の描画
	void drawBullet(G3D g,int draw_px, int draw_py,int i){
		// Types 0, 1 and 4 pass 225 as the last argument; the others pass -1.
		if((orbID==0)|(orbID==1)|(orbID==4)) {
			bullet[i].drawBullet(g,draw_px, draw_py,225);

		}else {
			bullet[i].drawBullet(g,draw_px, draw_py,-1);
		}
	}
	void drawOrb(G3D g,int x,int y,float scale) {
		orbIcon.scale=scale;//ビルボード用
		if(!DrawOne){
			if( orbID==3|orbID==4){//回転
				int r=(lot/45);
				r=(r>7)?7:r;
				if(r!=-1) {
					for(int E=0;E<2;E++) {
						if(GOShot>-1) {
							r+=8;break;
						}
					}
					orbvec=r;
				}
				orbIcon.draw_icon(g,x,y,orbvec,false,0);
			}else if(orbID == 1){
				orbIcon.draw_icon(g,x,y,-1,true,0);
			}else{
			orbIcon.draw_icon(g,x,y,-1,false,0);
			}
			DrawOne=true;
		}
	}
}
