/*
 * Models one reusable projectile that waits at its launch point until aimed. lockon computes a
 * unit direction toward a monster once per shot; moveBullet then accelerates along that line and
 * keeps a three-point trail. hitBullet tests circle overlap and applies damage. eraseBullet
 * returns it to the launch point and re-arms lockon, so goShot reports it ready and the same
 * object fires again. bulletMain is the per-frame step that moves it and removes it when it leaves
 * the play area.
 */
package net.galbetro.inishie2f;

import net.galbetro.mylib.G3D;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

class Bullet {

	//弾の種類
	int bulletID;
	int bLevel;

	//位置
	float bulletX;
	float bulletY;
	/**
	 * Launch point; every erase resets the bullet here.
	 */
	float bulletSX;
	float bulletSY;

	// 当たり判定・座標・オフセット
	float bulletX_c;
	float bulletY_c;

	// 当たり判定の大きさ
	int bulletAtari;
	int [] bulletSize;

	// 撃ってからのフレームカウンター
	int bulletF;

	//ロックオンの計算控えフラグ
	boolean calcFlag;

	//撃った
	boolean shotFlag;
	boolean isHit;

	mTexture gBullet;
	Icon bulletIcon;

	myGLView owner;


	// 計算済みの方向
	float bullet_addX;
	/**
	 * Unit step vector toward the target, set by lockon.
	 */
	float bullet_addY;

	int bPower;

	/**
	 * Sprite rotation in radians: the travel angle plus 120 degrees, kept within 0..360 degrees.
	 */
	float Bulletlot;  //角度

	float angle;// 現在の向き（ラジアン）

	/**
	 * Trail: index 0 is the newest position, 2 the oldest.
	 */
	float [] prev_x;//過去の位置を残す配列
	float [] prev_y;//（ｘ座標）（ｙ座標）


	public Bullet(myGLView o,mTexture g,int id,int x,int y,int at,int f,int pow,int s,int l,int pX,int pY,int [] size){


		owner=o;

		prev_x=new float[3];
		prev_y=new float[3];


		//画像記憶
		gBullet=g;
		bulletID=id;


		bulletIcon=new Icon(gBullet,s,s);

		bLevel=l;

		//現在のサイズを記憶（サイズは毎回変わる）
		bulletSize=size;

		//発射位置記録
		bulletSX=x;
		// Only the vertical launch coordinate gets the pY offset.
		bulletSY=y+pY;

		//初期位置
		bulletX=bulletSX;
		bulletY=bulletSY;

		bulletIcon.px=bulletX;
		bulletIcon.py=bulletY;

		//アニメさせるアニメーション速度
		bulletIcon.setSpeed(0, 1);

		//当たり判定の中心
		bulletX_c=bulletX;
		bulletY_c=bulletY;


		//当たり判定の広さ
		bulletAtari=at;
		// Starting frame count; moveBullet increments it before use, so the first step is f+1
		// units.
		bulletF=f;
		//計算フラグ（更新後にtrue）
		calcFlag=true;
		//発射フラグ
		shotFlag=false;
		//弾の攻撃力
		bPower=pow;

		Bulletlot=0;

		//ビルボード
		bulletIcon.bil.z=5;
		bulletIcon.bil.fZRotate=true;
	}

	//メイン更新処理
	void bulletMain(){
		//弾移動
		moveBullet();


		//（画面外かどうか判定）
		//画面外なら弾を消す
		if(bulletX<-50||bulletX>300||bulletY<-100||bulletY>290)
			eraseBullet();
	}

	//弾の方向計算
	float lockon(Monster m){


		// Marks the bullet in flight even on later calls, which return -1 once the direction is
		// set.
		shotFlag=true;

		//弾の方向計算
		if(calcFlag==true)
		{

			//一回だけ入る計算式
			float x = m.px_c - 0; // モンスターのｘ座標との差を求める
			float y = m.py_c - 0; // モンスターのｙ座標との差を求める
			x-=(bulletSX+0);
			y-=(bulletSY+0);

			angle = (float) -Math.atan2(x, y)+Utility.getRad(30+180);

			// One wrap is enough: -atan2 spans ±180 degrees, so adding 210 lands in 30..390.
			if(Utility.getDeg(angle)>360)
				angle-=Utility.getRad(360);
			if(Utility.getDeg(angle)<0)
				angle+=Utility.getRad(360);

			Bulletlot=angle;


			// Target 10 right and 0 below gives atan2 of 90 degrees, angle 0 and step (1, 0); a
			// target straight below gives angle 90 degrees and step (0, 1).
			angle = (float) -Math.atan2(x, y)+Utility.getRad(90);

			if(Utility.getDeg(angle)>360)
				angle-=Utility.getRad(360);
			if(Utility.getDeg(angle)<0)
				angle+=Utility.getRad(360);

			bullet_addX=(float) Math.cos(angle);
			bullet_addY=(float) Math.sin(angle);


			// 計算フラグを落とす
			calcFlag=false;

			//配列初期値設定（最初と同じ位置を入れる）
			for(int i=0;i<3;i++){
				// Trail and position start 10 pixels along the direction from the launch point.
				prev_x[i]=bulletSX+bullet_addX*10;
				prev_y[i]=bulletSY+bullet_addY*10;
			}
			bulletX=bulletSX+bullet_addX*10;
			bulletY=bulletSY+bullet_addY*10;

			// Returns the travel direction in degrees.
			return Utility.getDeg(angle);
		}


		return -1;
	}

	//弾の移動
	void moveBullet(){
		//発射時かつ計算後であれば
		if(shotFlag==true&&calcFlag==false)
		{
			//発射からの経過フレーム数を加算する
			bulletF++;


			//座標更新
			bulletX+=bullet_addX*(bulletF);
			bulletY+=bullet_addY*(bulletF);

			//過去座標を飛ばした情報で更新する（配列が古い順にならぶようにする）
			for( int i=1;i>-1;i--){
				prev_x[i+1]=prev_x[i];
				prev_y[i+1]=prev_y[i];
			}

			prev_x[0]=bulletX;
			prev_y[0]=bulletY;

			bulletX_c=bulletX;
			bulletY_c=bulletY;

		}

	}

	//弾がモンスターに当たったかの判定
	boolean hitBullet(Monster m,int s){
		//発射時かつ計算後であれば
		if(shotFlag==true&&calcFlag==false){
			//モンスターと当たった場合
			if(
					(bulletX_c-m.px_c)*(bulletX_c-m.px_c)
					+
					(bulletY_c-m.py_c)*(bulletY_c-m.py_c)
					<=
					(bulletAtari+m.mAtari)*(bulletAtari+m.mAtari)
			){

				// Overlap uses squared distance against the squared sum of radii, which avoids a
				// square root; the bullet resets before damage is applied.
				eraseBullet();

				// s scales power in thousandths: power 20 with s 500 deals 20*1500/1000 = 30, and
				// integer division drops fractions.
				m.damaged( bPower*(s+1000)/1000 ,bulletID,bLevel);
				isHit=true;
			}//画面外かどうか判定
				//画面外なら弾を消す
			else if(bulletX<-50||bulletX>300||bulletY<-100||bulletY>290){
				eraseBullet();
				isHit=false;
			}
			else{
				isHit=false;
			}

			return isHit;
		}
		return false;
	}

	//弾を消す処理（座標を発射位置にあわせる）
	void eraseBullet(){
		shotFlag=false;
		calcFlag=true;

		bulletF=0;

		bulletX=bulletSX;
		bulletY=bulletSY;

		bulletIcon.px=bulletX;
		bulletIcon.py=bulletY;


		bulletX_c=bulletX;
		bulletY_c=bulletY;

	}

	//弾の描画
	void drawBullet(G3D g,int vx,int vy,int size){

		//発射時の場合
		if(shotFlag==true){

				// Size -1 draws the whole trail oldest first with alpha 85, 170 and 255, so the
				// newest lands on top; type 2 halves these.
				if(size==-1){
					for(int i=2;i>-1;i--){
						bulletIcon.px=prev_x[i];
						bulletIcon.py=prev_y[i];
						bulletIcon.alpha=255-i*85;
						if(bulletID==2)
							bulletIcon.alpha/=2;

						if(bulletID==3){
							if(bLevel>3){
								bulletIcon.bil.blend =1;
								bulletIcon.draw_icon(g,vx,vy, -1, true,4); //レベル4以上だと色よくするので
							}else{
								bulletIcon.blend = 0;
								bulletIcon.draw_icon(g,vx,vy, -1, true,4);
							}
						}
						else{
							bulletIcon.blend = 0;
							bulletIcon.draw_icon(g,vx,vy, -1, true,4);
						}
					}
					return;
				}

				for(int i=2;i>-1;i--){

					// Only the newest point, index 0, is drawn on this path, rotated by the sprite
					// angle.
					if(i>0)
						continue;

					bulletIcon.px=prev_x[i];
					bulletIcon.py=prev_y[i];
					bulletIcon.bil.alpha  = (255-i*85) / (float)255;
					bulletIcon.bil.zAngle = 360 - Utility.getDeg(Bulletlot);

					if(bulletID==4 && i>0){
						bulletIcon.blend = 1;
					}
					else{
						bulletIcon.alpha = 140;
						bulletIcon.blend = 0;
					}

					bulletIcon.draw_icon(g,vx,vy,4);
				}
		}
	}

	void ChangeImg(mTexture gBullet1,int size,int level){
		bLevel=level;

		//魔法レベル4以上はYオフセットつける
		if(bLevel>3 && bulletID==4)
			bulletY=bulletSY-=6;

		bulletIcon.changeImg(gBullet1, size, size);
		bulletIcon.bil.changeImg(gBullet1, size, size);
	}

	//発射可能であるかどうかの判定
	boolean goShot(){

		//画面に弾が見えていなければ発射可能
		if(shotFlag==true){
			return false;
		}
		// Ready whenever the bullet is not in flight, which eraseBullet restores.
		return true;

	}



}
