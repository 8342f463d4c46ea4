/*
 * Runs a boss bomb attack: a walker moves cell by cell over an int map from a start cell to a goal
 * cell, turning on corner tiles. Meanwhile a 30-slot ring of billboard icons shows explosions
 * along its path and at random points. init must run before play. play runs once per frame and
 * advances the frame counter anmf, which also decides whether draw shows a flash (first frames) or
 * draw3D shows the icons (afterwards). play returns true once the sequence has run out.
 */
package net.galbetro.inishie2f;

import net.galbetro.mylib.G3D;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;

//ボスのボムボム
public class Bom {


	private int Svec;
	/**
	 * Travel direction: 0 north, 1 south, 2 west, 3 east; it changes when the walker enters a
	 * corner tile.
	 */
	private int vect;

	private int px;
	private int py;

	//初期位置
	private int StartX;
	private int StartY;

	//ゴール地点
	private int GoalX;
	private int GoalY;

	/**
	 * Current map cell; px and py are derived from it in 24-pixel cells.
	 */
	private int mx;
	private int my;

	/**
	 * Progress toward the next cell in sub-units; a step happens once its magnitude reaches 240
	 * (12*20).
	 */
	private int sub_x;
	private int sub_y;

	private boolean BomEnd;

	public int walkspeed;
	private int walkstate;
	private int anmf;

	/**
	 * Next IBom slot to reuse; it wraps from 30 back to 0.
	 */
	private int BonRingbf;

	private int[] FlashAnim;

	//アニメーションのマップチップ
	private Icon[] IBom;

	/**
	 * Flips on each path spawn, so the sound effect plays on every other spawn, once per 16
	 * frames.
	 */
	private boolean fSound;

	public mTexture imgBomb;

	public Bom(mTexture img) {

		imgBomb=img;


		//爆弾の発射演出
		FlashAnim=new int[5];


		IBom=new Icon[30];
		for(int i=0;i < 30 ; i++)
		{
			IBom[i]=new Icon(imgBomb,imgBomb.width/5,imgBomb.height);
			IBom[i].setSpeed(0,6);
			IBom[i].SetVisible(false);
			IBom[i].bil.fZRotate=false;
			IBom[i].bil.dir_x=20;
			IBom[i].bil.z=10;
			IBom[i].bil.alpha=0.5f;
		}
	}

	/**
	 * Restarts the slot at BonRingbf as a visible explosion at (x, y) and advances the ring; once
	 * all 30 slots are used, the oldest is overwritten even if still visible.
	 */
	public void NextBomStart(int x,int y,int rad)
	{
		IBom[BonRingbf].setSpeed(0,12);
		IBom[BonRingbf].AnimSet2(0,4,false);
		IBom[BonRingbf].SetVisible(true);

		IBom[BonRingbf].px=x;
		IBom[BonRingbf].py=y;
		BonRingbf++;
		if( BonRingbf >= 30 )
		{
			BonRingbf=0;
		}
	}


	//初期化
	public void init(int StartMapX,int StartMapY,int EndMapX,int EndMapY,int v)
	{
		vect=v;

		StartX=StartMapX;
		StartY=StartMapY;

		GoalX=EndMapX;
		GoalY=EndMapY;

		mx=StartMapX;
		my=StartMapY;

		px=StartMapX*24;
		py=StartMapY*24;

		// At 40 sub-units per frame, with walkstate at its default 0, a cell takes six frames:
		// -40, -80 … -240, then the step.
		walkspeed=0x28;
		BomEnd=false;

		anmf=0;

		BonRingbf=0;

		sub_x=0;
		sub_y=0;

		// Hides bombs left over from a previous run.
		for(int i=0;i<30;i++)
			IBom[i].SetVisible(false);

		fSound=false;
	}



	//プレイ内の処理(移動とか)
	public boolean play(Scene scene,int[][] map)
	{

		// Frames 1 to 4 only count, so draw shows the flash. From frame 5 a random bomb spawns
		// every eighth frame until 9980. Past 10000 play reports completion wherever the walker
		// is.
		anmf++;

		//１秒内の爆発の後に爆弾が出る演出です
		if( anmf < 5 )
			return false;

		//爆弾の発射
		if(anmf < 9980 && anmf%8 == 0 )
			NextBomStart(Utility.getRand()%220,Utility.getRand()%220,12);

		//処理時間です
		if(anmf > 10000)
			return true;

		// After the goal is reached movement stops, but random bombs continue until the frame
		// limit.
		if(BomEnd==true)
			return false;

		int nx;
		int ny;

		switch(vect)
		{
		//北（上）
		case 0:
			// Below the threshold the offset keeps growing; at it the walker steps one row up and
			// the offset restarts.
			if( sub_y <= -12*20 )
			{
				my--;
				ny=my;

				// Reaching the goal jumps anmf to 9960, leaving about 20 frames of random bombs
				// and 40 frames before play returns true.
				if( mx==GoalX && my==GoalY )
				{
					BomEnd=true;
					anmf=9960;
					break;
				}

				if(ny >= 0)
				{

					// Heading north, tile 4 turns east and tile 6 turns west.
					if( map[ny][mx]==4  )
					{
						vect=3;
					}

					if( map[ny][mx]==6  )
					{
						vect=2;
					}
				}

				sub_y=0;
				// Only tile 1 carries vertical movement on at once; any other tile leaves the
				// offset at 0 for this frame.
				if( ny >= 0 && map[ny][mx] == 1 )//道路
				{
					sub_y=0-(walkspeed-walkstate);

					if(sub_y <= -12*20)
						sub_y= -12*20;
				}

			}
			else
			{
				sub_y-=(walkspeed-walkstate);
				if( sub_y <= -12*20 )
					sub_y=-12*20;
			}
			break;

		//南（下）
		case 1:
			if( sub_y >= 12*20 )
			{
				my++;
				ny=my;

				if( mx==GoalX && my==GoalY )
				{
					BomEnd=true;
					anmf=9960;
					break;
				}

				// Rows past 10 are not read when heading south.
				if( ny <= 10 )
				{

					// Heading south, tile 3 turns west and tile 5 turns east.
					if( map[ny][mx]==3  )
					{
						vect=2;
					}

					if( map[ny][mx]==5  )
					{
						vect=3;
					}
				}

				sub_y=0;
				if( ny <= 10 && map[ny][mx] == 1 )//道路
				{
					sub_y=(walkspeed-walkstate);

					if(sub_y >= 12*20)
						sub_y= 12*20;
				}

			}
			else
			{


				sub_y+=(walkspeed-walkstate);

				if( sub_y >= 12*20 )
					sub_y=12*20;

			}
			break;

		//西（左）
		case 2:


			if( sub_x <= -12*20 )
			{
				mx--;
				nx=mx;
				ny=my;

				if( mx==GoalX && my==GoalY )
				{
					BomEnd=true;
					anmf=9960;
					break;
				}

				// Heading west, tile 4 turns south and tile 5 turns north.
				if( map[ny][nx]==4  )
				{
					vect=1;
				}

				if( map[ny][nx]==5  )
				{
					vect=0;
				}


				sub_x=0;

				// Tile 2 is the horizontal road that continues movement.
				if( map[ny][nx] == 2 )//道路
				{
					sub_x=0-(walkspeed-walkstate);

					if(sub_x <= -12*20)
					sub_x= -12*20;

				}

			}
			else
			{
				sub_x-=(walkspeed-walkstate);

				if( sub_x <= -12*20 )
					sub_x=-12*20;

			}
			break;

		//東（右）
		case 3:
			if( sub_x >= 12*20 )
			{
				mx++;
				nx=mx;
				ny=my;

				if( mx==GoalX && my==GoalY )
				{
					BomEnd=true;
					anmf=9960;
					break;
				}

				// Heading east, tile 6 turns south and tile 3 turns north.
				if( map[ny][nx]==6  )
				{
					vect=1;
				}

				if( map[ny][nx]==3  )
				{
					vect=0;
				}

				sub_x=0;
				if( map[ny][nx] == 2 )//道路
				{
					sub_x=(walkspeed-walkstate);

					if(sub_x >= 12*20)
					sub_x= 12*20;

				}


			}
			else
			{
				sub_x+=(walkspeed-walkstate);
				if( sub_x >= 12*20 )
					sub_x=12*20;

			}
			break;

		default:break;

		}

		// Cell to pixels: column 3 gives 3*24+12 = 84, and row 2 gives 2*24-6 = 42.
		px=(mx)*12*2+12-sub_x*0;
		py=(my)*12*2-6-sub_y*0;

		// While moving, every eighth frame drops a bomb at the walker's cell.
		if( anmf % 8 == 0 )
		{
			if(!fSound)
			{
				scene.owner.MM.playSE(13, false);
				fSound=true;
			}
			else
				fSound=false;

			NextBomStart(px,py,12);
		}

		return false;
	}

	public void draw(Scene s,int x,int y )
	{
		// anmf 0..4 keeps the index inside the five-entry FlashAnim.
		if( anmf < 5 )
		{
			//敵に当たって爆発している状態です
			int a=FlashAnim[anmf];
			// Grey fill: each channel is a+0xd2, so an entry of 0 (as allocated) gives 0xFFD2D2D2.
			int c=0xff<<24 | (a+0xd2)<<16 | (a+0xd2)<<8 | (a+0xd2)&0xffffff;
			s.Fill(x,y,240,240,c);

		}
	}

	public void draw3D(Scene s,G3D g,int x,int y )
	{

		if( anmf >= 5 )
		{
			for(int i=0;i < 30 ; i++)
			{
				if(IBom[i].visible==true)
					IBom[i].draw(g,x,y,-1,0);
			}
		}
	}


};
