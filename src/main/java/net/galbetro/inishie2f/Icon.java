/*
 * Draws one animated image either as a 2D Sprite through GL10 or as a Billboard through G3D, and
 * both paths share the same animation counters, position and blink state. Each draw call
 * increments now_frame, and once it reaches frame (set by setSpeed or AnimSet2) a step runs. In a
 * step, flag advances sequentially, otherwise a fixed f is shown, otherwise the animation chosen
 * by AnimSet or AnimSet2 plays while aPlay is set, and px then moves by speed. Blinking draws on
 * only some calls, and SetVisible keeps the sprite and the billboard shown or hidden together.
 */
package net.galbetro.inishie2f;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.G3D;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.mTexture;

/**
 * Frame size is fixed at construction; changeImg replaces the texture and recomputes the frame
 * grid. The same texture drives both the 2D sprite and the billboard.
 */
public class Icon extends Sprite
{
	int width;
	int height;
	int frame;

	/**
	 * Up to 8 rows of 5 frame indices, copied in whole by AnimSet; ai_length tells the draw_icon
	 * methods how many entries of each row to play.
	 */
	int ai[][]=new int[8][5];
	int ai_length[]=new int[8];

	int speed;		// horizontal movement per frame step
	float py=0;
	float px=0;

	int anied=0;		// last frame of the range animation (AnimSet2)
	int anim_f=0;		// current animation frame
	int aId=0;			// selected animation row
	int ti=0;
	boolean aloop=false;	// loop the animation when true
	boolean aPlay=false;
	boolean aPlay_e=false; // true: play frames anim_f..anied instead of a table row

	int blink_ft=0;
	int blink_nt=0;
	boolean blink=false;
	boolean blink_go=false;

	int now_frame=0;
	float px_c=0;
	float py_c=0;

	/**
	 * Shared by nextFrame2 and nextFrame3; from 0 it runs 1, 2, 3, 0, 1, so only indices 0 to 3
	 * are used.
	 */
	int counter=0;

	Billboard	bil;

	/**
	 * The billboard gets the same texture and the f_w/f_h frame grid that the Sprite superclass
	 * set up.
	 */
	Icon(mTexture tex, float w, float h)
	{
		super(tex, w, h);
		px_c=width/2;
		py_c=height/2;
		counter=0;
		bil = new Billboard(px_c, py_c, 0, w, h, 0);
		bil.setTexture(tex, f_w, f_h);
		bil.fLook = false;
		bil.fGetScreenRect = true;
	}

	void changeImg(mTexture tex0, float w, float h)
	{
		tex = tex0;
		width=(int)w;
		height=(int)h;
		frame = 0;
		// Columns and rows of the frame grid, e.g. a 256x128 texture with 32x32 frames gives f_w
		// 8, f_h 4 and aframe 32; frame 0 makes draw_icon's >= test pass on every call.
		f_w = (int)(tex.width/w);
		f_h = (int)(tex.height/h);
		aframe = f_w*f_h;
	}

	void draw_icon(GL10 gl, float x, float y, int flip)
	{
		setPosition(px+x, py+y);
		super.draw(gl, flip);
	}

	/**
	 * now_frame counts calls, so with frame 3 a step happens on calls 3, 6, 9; flag wins over a
	 * fixed f, which wins over the running animation.
	 */
	void draw_icon(GL10 gl, float x, float y, int f, boolean flag, int flip)
    {
		if(super.isVisible())
		{
			if(++now_frame >= frame)
			{
				now_frame=0;

				if(flag)
					nextFrame();
				else if(f != -1) setFrame(f);

				else if(aPlay)
				{
					if(aPlay_e)
					{
					// Range mode from AnimSet2, e.g. start 2 and end 5 shows 2, 3, 4, 5 and then
					// stops or restarts at 0 rather than at start.
					setFrame(anim_f);

					if(anim_f >= anied)
					{
						if(aloop) anim_f=0;
						else aPlay=false;
					}
					else anim_f++;
					}
					else
					{
						setFrame(ai[aId][anim_f]);
						// A row of length 3 shows entries 0, 1, 2 and then stops or loops.
						if( (ai_length[aId]-1) <= anim_f)
						{
							if(aloop) anim_f=0;
							else aPlay=false;
						}
						else anim_f++;
					}
				}
				// speed is added once per step, not once per call.
				px+=speed;
			}
			setPosition(px+x, py+y);
		}
		// When blinking, blink_ft 4 paints on one call in four.
		if(!blink) super.draw(gl, flip);
		else if(++blink_nt >= blink_ft)
		{
			blink_nt=0;
			super.draw(gl, flip);
		}
	}

	void draw(GL10 gl, int[][] anim_frames, int anim_num, float x, float y, int f, boolean flag)
	{
		if(isVisible())
		{
			// The equality test means a frame of 0 never steps here.
			if(++now_frame == frame )
			{
				now_frame = 0;

				if(flag)
							nextFrame2(anim_frames, anim_num);

				else if(f != -1) setFrame(f);
				else if(aPlay)
				{
					setFrame(ai[aId][anim_f]);

					// Plays entries 0 to 4 of the row regardless of ai_length.
					if( 3+1 <= anim_f)
					{
						if(aloop) anim_f=0;
						else aPlay=false;
					}
						else anim_f++;
				}
				px += speed;
			}

			setPosition(px+x, py+y);
		}
		// Here blink_go flips at each hit, so blink_ft 3 paints once every 6 calls.
		if(!blink) super.draw(gl);
		else if(++blink_nt == blink_ft)
		{
			blink_nt=0;
			if(blink_go)
			{
				super.draw(gl);
				blink_go=false;
			}
			else blink_go=true;
		}
	}

	void draw(GL10 gl, int[] anim_frames, int anim_num, float x, float y, int f, boolean flag)
	{
		if(isVisible())
		{
			if(++now_frame == frame )
			{
				now_frame = 0;

				if(flag)
							nextFrame3(anim_frames, anim_num);

				else if(f != -1) setFrame(f);
				else if(aPlay)
				{
					setFrame(ai[aId][anim_f]);
					if( 3+1 <= anim_f)
					{
						if(aloop) anim_f=0;
						else aPlay=false;
					}
						else anim_f++;
				}
				px += speed;
			}

			setPosition(px+x, py+y);
		}
		if(!blink) super.draw(gl);
		else if(++blink_nt == blink_ft)
		{
			blink_nt=0;
			if(blink_go)
			{
				super.draw(gl);
				blink_go=false;
			}
			else blink_go=true;
		}
	}

	/**
	 * Draws on every visible call but only applies ft on a step call; the true result tells the
	 * caller a step happened.
	 */
	boolean draw(GL10 gl, float x, float y, int ft, int flip)
	{
		if(super.isVisible())
		{
			if(++now_frame == frame )
			{
				now_frame=0;
				setPosition(px+x, py+y);
				setFrame(ft);
				super.draw(gl, flip);
				return true;
			}
			else
			{
				setPosition(px+x, py+y);
				super.draw(gl, flip);
			}
		}
		return false;
	}

	/**
	 * Both source arrays need at least 8 rows, and each table row needs 5 entries; anim_f and
	 * now_frame are reset so the chosen row starts from entry 0.
	 */
	void AnimSet(int[][] anim_a_frames, int[] length, int anim_num, boolean loop)
	{
		for(int ii=0; ii<5; ++ii)
		{
			for(int ie=0; ie<8; ++ie)
				ai[ie][ii] = anim_a_frames[ie][ii];
		}

		for(int ie=0; ie<8; ++ie)
			ai_length[ie] = length[ie];

		aPlay=true;
		aId=anim_num;
		aloop = loop;
		anim_f=0;
		now_frame=0;
	}

	/**
	 * Sets the step interval to end, with the counter starting at start; e.g. start 2 and end 6
	 * give the first step after 4 calls and then one every 6.
	 */
	void AnimSet2(int start, int end, boolean loop)
	{
		aPlay=true;
		aPlay_e=true;
		anim_f=start;
		aloop=loop;
		anied=end;
		now_frame=anim_f;
		frame=anied;
		setFrame(start);
	}

	/**
	 * Shows one frame on both sprite and billboard, and makes anied equal to it so a range
	 * animation ends there.
	 */
	void AnimSetfl(int ft)
	{
		anim_f=ft;
		anied=ft;
		setFrame(ft);

		bil.setFrame(ft);
	}

	void nextFrame2(int[][] a_frame, int anim_num)
	{
		if(3 <= counter)
			counter=0;
		else counter++;

		setFrame(a_frame[anim_num][counter]);

		bil.setFrame(a_frame[anim_num][counter]);
	}

	void nextFrame3(int[] a_frame, int anim_num)
	{
		if(3 <= counter)
		{
			counter=0;
		}
		else counter++;
		setFrame(a_frame[counter]);

		bil.setFrame(a_frame[counter]);
	}

	void SetVisible(boolean visible)
	{
		this.visible = visible;

		bil.visible = visible;
	}

	//////// Billboard
	public void draw_icon(G3D g3d, float x, float y, int flip)
	{
		// Maps screen coordinates to billboard space using half the screen width on both axes;
		// with width 240, point (120, 50) becomes (0, 70).
		bil.setPosition(x+px - g3d.DEFAULT_SCREEN_WIDTH / 2.0F, g3d.DEFAULT_SCREEN_WIDTH / 2.0F - (y+py), bil.z);
		bil.paint(g3d, false);
	}

	void draw_icon(G3D g3d, float x, float y, int f, boolean flag, int flip)
    {
		float _px = 0, _py = 0;

		if(bil.visible)
		{
			if(++now_frame >= frame)
			{
				now_frame=0;

				if(flag)
					bil.nextFrame();
				else if(f != -1) bil.setFrame(f);
				else if(aPlay)
				{
					if(aPlay_e)
					{
						bil.setFrame(anim_f);

						if(anim_f >= anied)
						{
							if(aloop) anim_f=0;
							else aPlay=false;
						}
						else anim_f++;
					}
					else
					{
						bil.setFrame(ai[aId][anim_f]);
						if( (ai_length[aId]-1) <= anim_f)
						{
							if(aloop) anim_f=0;
							else aPlay=false;
						}
						else anim_f++;
					}
				}
				px+=speed;
			}

			_px = px;
			_py = py;
			bil.setPosition(_px+x - g3d.DEFAULT_SCREEN_WIDTH / 2.0F, g3d.DEFAULT_SCREEN_WIDTH / 2.0F - (_py+y), bil.z);
		}

		// _px and _py stay 0 when the billboard is hidden.
		if(!blink)
		{
			bil.paint(g3d, false);
		}
		else if(++blink_nt >= blink_ft)
		{
			blink_nt=0;
			bil.setPosition(_px+x - g3d.DEFAULT_SCREEN_WIDTH / 2.0F, g3d.DEFAULT_SCREEN_WIDTH / 2.0F - (_py+y), bil.z);
			bil.paint(g3d, false);
		}
	}

	void draw(G3D g3d, int[][] anim_frames, float anim_num_f, float x, float y, int f, boolean flag)
	{
		int anim_num;
		// The float animation number is truncated, e.g. 2.7 selects row 2; nextFrame2 also changes
		// the sprite frame.
		anim_num = (int)anim_num_f;

		if(bil.visible)
		{
			if(++now_frame == frame )
			{
				now_frame = 0;

				if(flag)
					nextFrame2(anim_frames, anim_num);

				else if(f != -1) bil.setFrame(f);
				else if(aPlay)
				{
					bil.setFrame(ai[aId][anim_f]);

					if( 3+1 <= anim_f)
					{
						if(aloop) anim_f=0;
						else aPlay=false;
					}
						else anim_f++;
				}
				px += speed;
			}

			int ipx, ipy;
			// Truncating snaps fractional movement to whole units, e.g. px 10.6 is placed at 10.
			ipx = (int)px;
			ipy = (int)py;
			bil.setPosition(ipx+x - g3d.DEFAULT_SCREEN_WIDTH / 2.0F, g3d.DEFAULT_SCREEN_WIDTH / 2.0F - (ipy+y), bil.z);
		}

		if(!blink) bil.paint(g3d, false);
		else if(++blink_nt == blink_ft)
		{
			blink_nt=0;
			if(blink_go)
			{
				bil.paint(g3d, false);
				blink_go=false;
			}
			else blink_go=true;
		}
	}

	void draw2(G3D g3d, int[] anim_frames, float anim_num_f, float x, float y, int f, boolean flag)
	{
		int anim_num;
		anim_num = (int)anim_num_f;

		if(bil.visible)
		{
			if(++now_frame == frame )
			{
				now_frame = 0;

				if(flag)
					nextFrame3(anim_frames, anim_num);

				else if(f != -1) bil.setFrame(f);
				else if(aPlay)
				{
					bil.setFrame(ai[aId][anim_f]);
					if( 3+1 <= anim_f)
					{
						if(aloop) anim_f=0;
						else aPlay=false;
					}
					else anim_f++;
				}

				px += speed;
			}

			int ipx, ipy;
			ipx = (int)px;
			ipy = (int)py;
			bil.setPosition( ipx+x - g3d.DEFAULT_SCREEN_WIDTH / 2.0F, g3d.DEFAULT_SCREEN_WIDTH / 2.0F - (ipy+y), bil.z);
		}

		if(!blink) bil.paint(g3d, false);
		else if(++blink_nt == blink_ft)
		{
			blink_nt=0;
			if(blink_go)
			{
				bil.paint(g3d, false);
				blink_go=false;
			}
			else blink_go=true;
		}
	}

	boolean draw(G3D g3d, float x, float y, int ft, int flip)
	{
		// Paints only while aPlay is set, and nothing here clears it.
		if(bil.visible && aPlay)
		{
			bil.setPosition(px+x - g3d.DEFAULT_SCREEN_WIDTH / 2.0F, g3d.DEFAULT_SCREEN_WIDTH / 2.0F - (py+y), bil.z);

			// advance the animation every second call
			if(anim_f++ % 2 == 0)
				bil.nextFrame();

			// paint twice, once per blend mode
			bil.blend = 0;
			bil.paint(g3d, false);
			bil.blend = 1;
			bil.paint(g3d, false);

			return true;
		}

		return false;
	}

	///////////////////////////////
	boolean AnimCheck()
	{
		// A non-looping animation clears aPlay after its last frame, so this turns false once it
		// ends.
		if(aPlay) return true;
		return false;
	}

	void setSpeed(int speed, int aframe1)
	{
		this.speed = speed;
		frame=aframe1;
		// Resetting the counter puts the next step exactly aframe1 calls away.
		now_frame=0;
	}

	void setblink(boolean set, int bspeed)
	{
		blink_ft=bspeed;
		if(set) blink=true;
		else
		{
			blink=false;
			// Leaving blink_go true makes the next alternating blink paint on its first hit;
			// blink_nt is not reset.
			blink_go=true;
		}
	}

}
