/*
 * Draws one map object as a billboard icon on a 24-unit grid, with particle effects on the eight
 * cells around it. The constructor places the icon and creates and starts one particle emitter per
 * neighbour cell. exec advances those emitters each frame, and the G3D drawSien draws each one
 * only on an open, unkeyed cell of a 10x10 map.
 */
package net.galbetro.inishie2f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.G3D;
import net.galbetro.mylib.mParticle;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class Sien
{
	int SienID;
	int SienX;
	int SienY;
	Icon SienIcon;
	mTexture SienIcon_image;
	int SaleMoney;
	int SienPoint;				//試延に登録ポイント
	int gMode;
	int gateLevel;
	mTexture imgParticle[];
	mParticle mPar[];

	Sien(myGLView _owner,
		 int ID,
		 mTexture SienGraph,
		 float SienX,
		 float SienY,
		 int SienPoint,
		 mTexture Particles[])
	{
		this.SienY = (int)SienY;
		this.SienX = (int)SienX;
		SienID = ID;
		SienIcon_image = SienGraph;
		// The icon is anchored at half its width and its full height, so px is the cell centre
		// (SienX*24+12) and py puts the image bottom on the cell's lower edge.
		SienIcon = new Icon(SienIcon_image, SienIcon_image.width/2, SienIcon_image.height);
		SienIcon.px = (SienX*24)+12;
		SienIcon.py = ((SienY*24)+24)-(SienIcon_image.height/2);
		SienIcon.visible = true;
		SienIcon.setSpeed(0, 4);
		SaleMoney = 100;
		this.SienPoint = SienPoint;
		SienIcon.bil.dir_x = 20;
		SienIcon.bil.z = 5;
		imgParticle = Particles;
		
		mPar=new mParticle[8];		//周囲8マスのためIDと対応するように作成
		for(int i=0;i<8;i++)
		{
			if(imgParticle!=null)		//defaultで持っていれば
			{
				// Type 6 uses the first particle texture and every other type uses the second, so
				// Particles needs at least two entries when it is non-null.
				if(SienID == 6)
					mPar[i]=new mParticle(_owner.g3d,imgParticle[0],18f,18f,1,1,15);//実際のマスサイズに合わせて
				else
					mPar[i]=new mParticle(_owner.g3d,imgParticle[1],18f,18f,1,1,15);//実際のマスサイズに合わせて
				int tt = i;
				// Maps emitter index 0..7 to grid cell 0..8, skipping the centre cell 4. For
				// example, i=4 gives tt=5 (column 2, row 1), which is x = SienX*24+36, one cell
				// right of the icon.
				if(i<4)tt=i;else tt=i+1;
				mPar[i].setParam(SienX*24 - 12 + ((tt%3)*24), (SienY*24-12+10) + ((tt/3)*24),20,4,0.15f,270);
				mPar[i].start(true);
			}else mPar[i]=null;
		}
	}

	void drawSien(GL10 gl, float cx, float cy, float scale, int SienMap[][], int SienKey[][])
	{
		int ttx,tty;
		SienIcon.scale = scale;
		for(int i=0;i<9;i++)
		{
			ttx = SienX+(i%3)-1;				//周囲8マスになるように
			tty = SienY+(i/3)-1;
			if(i==4)
					SienIcon.draw_icon(gl,cx,cy,-1,true,0);
			else
			{
				if(ttx< 0 || ttx> 9 || tty< 0 || tty> 9){}//マップ外
				else
				{
					if(SienMap[tty][ttx] != 0){}//壁などは表示しない
					else
					{
						if(SienKey[tty][ttx] != -1)//これは現在鍵
						{
						}else{}
					}
				}
			}
		}
	}
	
	void drawSien(G3D g3d, float cx, float cy, float scale, int SienMap[][], int SienKey[][])
	{
		int ttx,tty;
		for(int i=0;i<9;i++)
		{
			int tt=i;
			// This is the inverse of the constructor's mapping: grid cell 5 uses emitter 4, which
			// was placed at cell 5.
			if(i<4)tt=i;else tt=i-1;
			ttx = SienX+(i%3)-1;				//周囲8マスになるように
			tty = SienY+(i/3)-1;
			if(i==4)
					SienIcon.draw_icon(g3d,cx,cy,-1,true,0);
			else
			{
				// Neighbours outside rows and columns 0..9 are skipped, so SienMap and SienKey
				// must be at least 10x10.
				if(ttx< 0 || ttx> 9 || tty< 0 || tty> 9){}//マップ外
				else
				{
					if(SienMap[tty][ttx] != 0){}//壁などは表示しない
					else
					{
						if(SienKey[tty][ttx] != -1){}//これは現在鍵
						else mPar[tt].draw(g3d,cx,cy,4,1);
					}
				}
			}
		}
	}
	
	void drawSienRect(GL10 gl, float x, float y)
	{
	}
	int getID()
	{
		return SienID;
	}
	int getSale()
	{
		return SaleMoney;
	}
	/**
	 * Must run every frame for the particles to move. It skips null entries, which exist when no
	 * particle textures were given.
	 */
	void exec()
	{
		for(int i=0;i<8;i++)
		{
			if(mPar[i]!=null)
				mPar[i].run();
		}
	}
}
