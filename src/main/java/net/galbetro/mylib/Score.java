/*
 * Draws integer scores from a sprite sheet whose frames 0–9 are digits and frames 10 and 11 are
 * extra symbols, either statically through obj or as a per-digit animation. Static drawing lays
 * digits out from the lowest one, either leftward from posx (right-aligned) or so that the highest
 * digit sits at posx. The animation path runs startAnim once, then exec every frame with elapsed
 * time and drawAnim to render. It releases one digit sprite every duaring and clears fAnim after
 * all digits plus show_time. A separate scale pulse uses startScaleAnim and execScaleAnim on obj.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

// スコアクラス
public class Score {

	// 画像
	private mTexture imgScore;

	// スコアスプライト
	public Sprite obj;				// アニメをしない場合に使用

	// アニメスコア
	Sprite[] anim_score = new Sprite[20];
	/**
	 * Delay between successive digits starting to move in the animation; exec compares total_time
	 * against multiples of it.
	 */
	long duaring;					// 一文字がパンしている時間
	long total_time;
	public int alpha;
	boolean fAnimScale;				// スケールアニメ再生中か？
	float max_scale;
	float default_scale;
	public int mode;
	
	public boolean fPlus;				// '+' マークを表示するかどうか

	private int width;
	long show_time;					// さっぱりパンし終わって最後の数字が表示されている時間

	long digit;

	/**
	 * When this is 0 or less, drawScore draws at most 7 digits and stops at the first leading
	 * zero. A positive value forces exactly that many digits, zero-padded.
	 */
	public int numZero;					// 0を何桁まで表示するか 1未満なら上位の0は表示しない
	public int score;					// スコア

	public int posx; 
	public int posy;

	long now_digit;

	public boolean fRight;				// 右詰表示にするか
	public boolean fAnim;				// アニメしているか？
	
	
	// コンストラクタ
	public Score(mTexture pimgScore,int part_w,int part_h,int inx,int iny,boolean fInRight)
	{
		imgScore = pimgScore;
		obj = new Sprite(imgScore,part_w,part_h);

		width = part_w;
		posx = inx;
		posy = iny;

		fRight = fInRight;
		alpha = 255;

		fPlus=false;
	}

	public Score(mTexture pimgScore,int img_w,int img_h,int src_x,int src_y,int inx,int iny,boolean fInRight)
	{
		obj = new Sprite(pimgScore,img_w,img_h,src_x,src_y);

		alpha = 255;

		width = img_w;
		posx = inx;
		posy = iny;

		fRight = fInRight;

		// '+'表示のデフォルトはOFF
		fPlus=false;

		// アニメは初期未使用
		numZero=-1;
		fAnim=false;
		fAnimScale=false;
		for( int i=0;i< 20;i++ ){
			anim_score[i] = null;
		}
	}

	// スコアの表示（スコアメンバ変数指定）
	public void drawScore(GL10 gl,int az,int ascrollx){
		drawScore(gl,score,az,ascrollx);
	}

	// スコアの表示
	// az: X方向オフセット  ascrollx: Y方向オフセット
	public void drawScore(GL10 gl,int prts_value,float az,float ascrollx)
	{
		// マイナス数字
		if( prts_value==-1 ){
			obj.setFrame(10);
			obj.draw(gl,az+posx+obj.width/2.0f,ascrollx+posy+obj.height/2.0f,4);
			return;
		}
		// マイナス数字
		if( prts_value==-2 ){
			obj.setFrame(11);
			obj.draw(gl,az+posx+obj.width/2.0f,ascrollx+posy+obj.height/2.0f,4);
			return;
		}

		// 数値表示
		obj.alpha=alpha;
		int digit=1;
		int disp=1;

		// 桁数を求める
		if( !fRight ){
			digit=1;
			disp=prts_value;
			while( true ){
				disp=disp/10;
				if( disp<=0 ) break;
				digit++;
			}
			disp=1;
		}
		
		int numzero = numZero;	// 描画する最大桁数
		if( numzero<=0 ) numzero = 7;

		// 数字のテクスチャ切り出してあるソースを利用、フレームをセットして表示
		for (int i=0;i< numzero;i++){
			// 下位の桁から描画（2桁目以降は残りの値を10で割っていく）
			for( disp=1; disp<=i; disp*=10 ){}
			// 2桁以上で数字が表示されない部分は０を表示しない
			if( i>0 ){
				// When the remaining value is below 10 after the first digit, every further digit
				// is a leading zero. For example, 345 draws 5, 4, 3 and stops at i = 3.
				if( disp>prts_value ){
					// 0埋めしないときは、最初の空き桁に'+'を一つ
					if( fPlus && numZero<1 ){
						obj.setFrame(10);
						if( fRight ){
							// Digits advance by 80% of the glyph width, so they overlap slightly.
							obj.draw(gl, az+posx-width*0.8f*(i+1)+obj.width/2.0f,ascrollx+posy+obj.height/2.0f,4);
						}else{
							obj.draw(gl, az+posx+width*0.8f*(digit-(i+1))+obj.width/2.0f,ascrollx+posy+obj.height/2.0f,4);
						}
					}
					if( numZero<1 ) break;
				}
			}
			prts_value/=disp;
			disp=prts_value % 10;
			
			obj.setFrame(disp);

			// 右詰Orセンタリング
			if( fRight ){
				obj.draw(gl, az+posx-width*0.8f*(i+1)+obj.width/2.0f,ascrollx+posy+obj.height/2.0f,4);
			}else{
				obj.draw(gl, az+posx+width*0.8f*(digit-(i+1))+obj.width/2.0f,ascrollx+posy+obj.height/2.0f,4);
			}
		}
		// 0埋めするときは、埋めた桁の前に'+'を一つ
		if( fPlus && numZero>=1 ){
			obj.setFrame(10);
			if( fRight ){
				obj.draw(gl, az+posx-width*0.8f*(numzero+1)+obj.width/2.0f,ascrollx+posy+obj.height/2.0f,4);
			}else{
				obj.draw(gl, az+posx+width*0.8f*(digit-(numzero+1))+obj.width/2.0f,ascrollx+posy+obj.height/2.0f,4);
			}
		}

	}

	// アニメスコア初期化
	// entnum: 入力スコア
	// ax:     X座標開始
	// ay:      Y座標
	// 
	public void startAnim(int entnum,float ax,float ay,long inp_dur,long inp_show_time)
	{
		int j;
		int k;
		int nextChara;		// 次の文字

		// 桁を計算
		digit=0;
		now_digit=0;
		j=entnum;
		nextChara=1;
		// Zero still gets one digit. Otherwise nextChara ends as the highest power of ten, e.g.
		// 305 gives digit = 3, nextChara = 100, and frames 3, 0, 5.
		if( j==0 ){
			digit=1;
			nextChara=1;
		}else{
			while( j>0 ){
				j=j/10;
				nextChara*=10;
				digit++;
			}
			nextChara/=10;
		}

		// 一旦初期化
		for( int i=0;i< 20;i++ ){
			if( anim_score[i] != null ){
				anim_score[i] = null;
			}
		}

		// スコア代入
		for (int i=0;i< digit;i++){

			// テクスチャーセット
			anim_score[i]= new Sprite(obj.tex,obj.width,obj.height,obj.f_w,obj.f_h);
			// Every digit starts stacked at (ax, ay) and moves outward later in exec.
			anim_score[i].setPosition(ax,ay);

			// 数字フレーム決定
			j=(entnum/nextChara)%10;
			anim_score[i].setFrame(j);
			k=j*nextChara;
			entnum-=k;
			nextChara/=10;
			if( nextChara==0 ) nextChara=1;
		}

		duaring=inp_dur;
		show_time=inp_show_time;

		total_time=0;
		fAnim=true;
	}

	public void exec(long tt){

		total_time+=tt;

		for (int i=0;i< digit;i++){
			// anim_score entries must exist for 0..digit-1, so this must not run before startAnim.
			anim_score[i].exec(tt);
		}

		// 最後の数字の動作中
		if( now_digit==digit ){
			// さっぱり表示の時間待ち
			if( total_time>duaring*digit+show_time ){
				fAnim=false;
			}
		}else{
			// パンニング開始
			if( total_time>duaring*now_digit ){
				// The target row is centred on the start x and shifted down one glyph height. For
				// example, with 3 digits, width 20 and x 100, the targets are 80, 100, 120.
				anim_score[(int) now_digit].startMoveLine(anim_score[(int) now_digit].x, anim_score[(int) now_digit].y, anim_score[(int) now_digit].x-digit*anim_score[(int) now_digit].width/2.0f+anim_score[(int) now_digit].width/2.0f+anim_score[(int) now_digit].width*now_digit,anim_score[(int) now_digit].y+anim_score[(int) now_digit].height, 100);
				now_digit++;
			}
		}
	}

	public void drawAnim(GL10 gl)
	{
		// Only digits already released by exec are drawn, so digits appear one by one.
		for(int i=0;i<now_digit;i++)
		{
			anim_score[i].draw(gl,4);
		}
	}

	// スケールアニメ開始
	// ex.to 150%に変化
	// score.startScaleAnim(1.5f);
	public void startScaleAnim(float sc)
	{
		max_scale=sc;
		default_scale=obj.scale;

		// 指定倍率へ
		obj.startScaleAnim(default_scale, sc, 150);
		// mode 0 is the grow phase and mode 1 the return phase, switched in execScaleAnim each
		// time the sprite reports reaching its goal.
		mode=0;

		fAnimScale=true;
	}

	public void execScaleAnim(long tt){

		if( !fAnimScale ) return;

		obj.exec(tt);

		// 戻すアニメ開始
		if( obj.fAnimSGoal ){

			if( mode==0 ){
				obj.startScaleAnim(max_scale, default_scale, 150);
				mode=1;
			}else if( mode==1 ){
				// Forces the exact original scale at the end of the return phase.
				obj.scale=default_scale;
				fAnimScale=false;
			}
		}
	}

	/**
	 * Counts decimal digits by raising check by powers of ten, then multiplies by the full glyph
	 * width. For example, 1234 gives 4*width, and values below 10, including negatives, give one
	 * width.
	 */
	public int getLength(int digit)
	{
		int ret=1;
		int check=10;

		while( true ){
			if( digit>=check ){
				check*=10;
				ret++;
			}else {
				break;
			}
		}
		return ret*width;
	}
}
