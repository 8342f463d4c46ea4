/*
 * Tracks a building on a 24-pixel grid: hit points per level, upgrade cost, sale value, and a
 * sprite frame that shows damage. upgrade raises the level and adds that tier's HP. DamageTest,
 * driven by GateMain while GateDamageSt is set, lowers HP and picks the damage frame; near zero HP
 * it steps through a timed collapse until it reports the building gone. drawGate and drawHP render
 * the sprite and a percentage bar on GL10 or G3D targets.
 */
package net.galbetro.inishie2f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.G3D;
import net.galbetro.mylib.Meter;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;

//建物
public class Gate {

	int GateNowHP;
	int GateNowHPMAX; //ゲートもスペックupあるから

	int px_c;
	int py_c;

	mTexture gateIcon_image;
	Icon gateIcon;

	//各レベルで必要な額
	int[] gateCost={500, 2000, 5000};

	//アップグレードに必要な額
	int upCost;


	//レベルごとのHP
	int[] GateHP={50, 100, 200};

	int gateLevel;//建物のレベル

	int gateID;//建物の種類

	int gateX;
	int gateY;

	int SaleMoney;

	int SIZE=24;

	boolean GateDamageSt;
	int Houkai;
	int Anim;
	double WaitNowTime;
	boolean EndGate;

	int HP_x;
	int HP_y;
	
	Meter meter;
	mTexture[]i_HP;
	
	public Gate(int t,mTexture gate,int mx,int my,mTexture[] i_hp){
		gateX=mx;
		gateY=my;
		
		i_HP=new mTexture[2];
		i_HP[0]=i_hp[0];
		i_HP[1]=i_hp[1];
		
		//建物の配置


		gateID=t;
		gateLevel=0;

		gateIcon_image=gate;

		// Six frames in the sheet: 0 to 2 are damage states and 3 to 5 are collapse steps chosen
		// by Anim.
		gateIcon=new Icon(gateIcon_image,gateIcon_image.width/6,gateIcon_image.height);
		gateIcon.setFrame(0);

		//マスと同じ位置に基本的にサイズを24にしましょう
		gateIcon.px=gateX*SIZE+SIZE/2;
		// Tall art is raised by its height beyond 24 so its base sits on the cell.
		gateIcon.py=gateY*SIZE+SIZE/2-(gateIcon_image.height-SIZE);

		gateIcon.setSpeed(0,0);
		gateIcon.visible = true;

		//ビルボードの設定
		gateIcon.bil.z = 5;
		gateIcon.bil.dir_x=25;
		gateIcon.bil.setFrame(0);



		//この瞬間（建物のLvが決まる前なので）GateNowHPは0番にする
		GateNowHP=GateHP[0];
		GateNowHPMAX=GateHP[0];

		//アップグレード用の基本的なコスト(gateLevelが0だから+1)
		upCost=gateCost[gateLevel+1];

		// Sale value is three times current HP: 150 at 50 HP.
		SaleMoney=GateNowHP*3;

		px_c=(int) (gateIcon.px) + gateIcon_image.width/6/2;
		py_c=(int) (gateIcon.py) + gateIcon_image.height/2;
		
		HP_x=0;
		WaitNowTime=Utility.GETTIMEMS();
		
		meter=new Meter(i_HP[1],0,0,10,2,0xff000000);
		EndGate=false;
	}

	//建物をアップするメドット
	//引数
	//mTexture tex 建物の画像
	//int mon 所持金
	int upgrade(mTexture tex,int mon){

		// Valid while gateLevel is below 2, since the next tier is read from GateHP. The new
		// tier's HP is added to current HP even when damaged: a full level-0 gate goes from 50 to
		// 150 HP, sells for 450, and the next cost becomes 5000.
		gateLevel++;

		gateIcon.tex=tex;
		gateIcon.bil.tex=tex;


		//お金の差分
		int mm=mon-upCost;

		//いまのHPに加算
		GateNowHP+=GateHP[gateLevel];
		GateNowHPMAX=GateNowHP;


		SaleMoney=GateNowHPMAX*3;

		//最大になると頭打ちするため
		if(gateLevel+1 < 3 ){
			// At the top level upCost keeps its last value.
			upCost=gateCost[gateLevel+1];
		}


		// Returns the money left after paying, which is negative if mon was short.
		return mm;
	}

	//建物を表示するメドット
	//引数
	//GL10 gl 描画先
	//float scrollX scrollY 描画位置のずれ
	void drawGate(GL10 gl,float scrollX,float scrollY,float scale){
		
        gateIcon.scale=scale;
		gateIcon.draw_icon(gl,scrollX+0,scrollY+0,Anim,false,0);

	}
	
	void drawHP(GL10 gl,float scrollX,float scrollY){
		//HPバー表示
		meter.setPos((int)(px_c+scrollX+10), (int)(py_c+scrollY-10));
		// HP as an integer percent of max: 30 of 50 shows 60.
		meter.paint(gl, GateNowHP * 100/ GateNowHPMAX ,0,0);
		
	}

	//建物を表示するメドット
	//引数
	//G3D g 描画先
	//float ox oy 描画位置のずれ
	void drawGate(G3D g,float ox,float oy,float scale){

		gateIcon.draw_icon(g,ox+0,oy+0,Anim,false,0);

	}

	int PercentMaking(int now,int MAX,int per)
	{

		if(now<0)
			now=0;
		// Share of HP lost, scaled to per: with per 20, 30 of 50 HP gives 20-12 = 8. Negative HP
		// counts as 0.
		return (per-(per*now/MAX));
	}

	boolean DamageTest(int dmg) {
		GateNowHP-=dmg;
		if(GateNowHP<0)
			GateNowHP=0;

		SaleMoney=GateNowHP*3;

		// Houkai 0..9 shows frame 0, 10..14 frame 1, 15..19 frame 2. It reaches 20 only when
		// 20*HP/MAX truncates to 0, e.g. 2 of 50 HP, so collapse starts below one twentieth of max
		// HP.
		Houkai=PercentMaking(GateNowHP,GateNowHPMAX,20);

		if(Houkai<10)
			Anim=0;
		else if(Houkai<15)
			Anim=1;
		else if(Houkai<20)
			Anim=2;
		else
		{
			if(Anim>=5)
				EndGate=true;
			else
			{
				// Collapse advances at most one frame per 100 ms however often this runs; once
				// Anim reaches 5, the next call sets EndGate.
				if(WaitNowTime+100<Utility.GETTIMEMS())
				{
					Anim++;
					WaitNowTime=Utility.GETTIMEMS();
				}
			}

		}


		if(EndGate)
			return true;

		return false;
	}

	boolean GateMain()
	{
		if(GateDamageSt)
		{
			// Drains 1 HP per call while the flag is set.
			if(DamageTest(1))
				return true; //壊れたの大サイン
		}

		return false;
	}

	int getHP(int re){

		// re 0 gives current HP; otherwise it gives the HP of the tier re levels ahead, or the
		// current tier's HP past the table's end.
		if(re==0)
			return GateNowHP;
		else if(gateLevel+re < 3)
			return GateHP[gateLevel+re];

		return GateHP[gateLevel];

	}

	int getID(){
		return gateID;
	}

	int getSale()
	{
		return SaleMoney;
	}

}
