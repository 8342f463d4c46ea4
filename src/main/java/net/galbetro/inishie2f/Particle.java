/*
 * Simulates a burst of vol particles in hundredth-pixel fixed point. Each particle starts at a
 * random spot in an x_Z by y_Z box and drifts sideways in proportion to its distance from the box
 * center. Vertically it moves with a random launch speed plus gravity that builds up each step.
 * move advances the burst once every frame calls and returns true when the lifetime runs out, and
 * draw renders each particle through its Icon. x_Z, y_Z, p and g must be nonzero because they are
 * modulo divisors.
 */
package net.galbetro.inishie2f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;

public class Particle {
	int gravity;
	int[] ParX, ParY, ParP, ParG,ParXG,ParXG2,ParYG;//ParXはX座標だけ特殊な動き
	int[] anm;
	int Time, color;
	public Particle(int x, int y, int x_Z, int y_Z, int p, int g, int vol, int c, int time, int ng, int f, boolean vec) {
		ParX = new int[vol];
		ParY = new int[vol];
		ParP = new int[vol];
		ParG = new int[vol];
		ParXG=new int[vol];
		ParXG2=new int[vol];
		ParYG=new int[vol];

		Time = time; //パーティクルの寿命
		color = c;
		this.vol=vol;
		frame=f;
		now_frame=0;
		this.vec=vec;

		for (int f_ = 0; f_ < this.vol; f_++) { //パーティクルの個数だけ繰り返す
			int RandX=Utility.getRand();
			ParX[f_] =x+(RandX%x_Z);
			ParY[f_] =y+(Utility.getRand()%y_Z);
			// Drift per step is ng*20 times the offset from the box center; e.g. ng 1, x_Z 10 and
			// offset 8 give 20*3 = 60, or 0.6 pixel per step.
			ParXG[f_]=ng*100/5 * -((x_Z/2)- (RandX%x_Z));
			// Launch speed is p plus a random extra in half-pixel steps, stored in hundredths;
			// gravity is built the same way from g.
			ParP[f_] =p*100+ ((Utility.getRand()%p)*50);
			ParG[f_]=g*100+(Utility.getRand()%g*50);
		}
	}

	//ParticleIcon
	Icon[] ParIcon=new Icon[50];
	int frame, now_frame, vol;
	boolean vec;
	void draw(GL10 g, int x, int y) {
		for (int i = 0; i < vol; i++) {
			if (ParIcon != null) {
				ParIcon[i].blend=0;
				// Drift is stored in hundredths and scaled here; anm picks each particle's frame.
				ParIcon[i].draw_icon(g, ParX[i] + x+ ParXG2[i] / 100, ParY[i] + y, anm[i],false,0);
			}
		}
	}

	
	public Particle(int x, int y, int x_Z, int y_Z, int p, int g, int vol, int c, int time, int ng, int f, boolean vec,mTexture im) {
		ParX = new int[vol];
		ParY = new int[vol];
		ParP = new int[vol];
		ParG = new int[vol];
		ParXG=new int[vol];
		ParXG2=new int[vol];
		ParYG=new int[vol];
		anm=new int [vol];
		Time = time; //パーティクルの寿命
		color = c;
		this.vol=vol;
		frame=f;
		now_frame=0;
		this.vec=vec;
		for (int f_ = 0; f_ < vol; f_++) { //パーティクルの個数だけ繰り返す
			int RandX=Utility.getRand();
			ParX[f_] =x+(RandX%x_Z);
			ParY[f_] =y+(Utility.getRand()%y_Z);
			ParXG[f_]=ng*100/5 * -((x_Z/2)- (RandX%x_Z));
			ParP[f_] =p*100+ ((Utility.getRand()%p)*50);
			ParG[f_]=g*100+(Utility.getRand()%g*50);
			ParIcon[f_]=new Icon(im,20,20);
			ParIcon[f_].f_w=1;
			ParIcon[f_].f_h=1;
			ParIcon[f_].aframe=1;
			int RandAn=Utility.getRand()%2;
			ParIcon[f_].color[0]= RandAn*255;
			RandAn=Utility.getRand()%2;
			ParIcon[f_].color[1]= RandAn*255;
			RandAn=Utility.getRand()%2;
			ParIcon[f_].color[2]= RandAn*255;
			ParIcon[f_].alpha=200;
			ParIcon[f_].px=0;
			ParIcon[f_].py=0;
			ParIcon[f_].setSpeed(0, 0);
			// color is a modulo divisor here, so it must be nonzero.
			anm[f_]= Utility.getRand()%color;
			
		}
	}

	boolean move() {
		now_frame++;
		if(now_frame>=frame) {
			now_frame=0;
			// Because of the post-decrement, Time 3 allows four movement steps and returns true on
			// the fifth.
			if (Time-- < 0) {
				return true; //時間が0になったら終わる
			} else {
				//パーティクルの移動計算
				for (int i = 0; i < vol; i++) {
					ParXG2[i] += ParXG[i]; //x方向の動きは単純進行<y方向は重力考慮>
					// Gravity builds up in ParYG, so step n moves (n*G+P)/100; vec true adds this
					// to Y and false subtracts it.
					ParYG[i] += ParG[i];
					if(vec) {
						ParY[i] += (ParYG[i] + ParP[i]) / 100;
					}else {
						ParY[i] -= (ParYG[i] + ParP[i]) / 100;
					}
				}
			}
		}
		return false;
	}
}
