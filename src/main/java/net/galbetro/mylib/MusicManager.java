/*
 * Plays background music through MediaPlayer-backed tracks and sound effects through
 * SoundPool-backed tracks, each kept in its own array of tCount slots, plus a separate bank of ten
 * global sound-effect slots. Callers load audio into a slot with setBGM or setSE, then address it
 * by slot number for play, pause, volume and release. fON gates every play call, and vol_master
 * feeds into per-track volume. File-name loads build their path from dirname, so dirname must be
 * set before any String overload is used. end() stops, releases and empties every BGM and SE slot.
 */
package net.galbetro.mylib;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

import java.io.File;

public class MusicManager
{
	private Context app;
	/**
	 * Fixed at ten slots, independent of tCount; end() and removeAllPhrase() never touch these.
	 */
	private waveTrack2[] globalTrack=new waveTrack2[10];
	/**
	 * Scales per-track volume in setVolume and replaces it in setMasterVol and playBGM.
	 */
	private int vol_master;	// 0～100
	public boolean fON;		// この値がfalseの場合音楽を鳴らさないようにするための変数	
	/**
	 * Directory prefix joined with "/" and the file name in both inner classes' String
	 * constructors; it must be set before those run.
	 */
	public String dirname;
	private int tCount;

	/**
	 * A null entry marks a free slot; the auto-assigning setBGM overloads take the lowest free
	 * index.
	 */
	private Track[] trackList;
	private waveTrack2[] atrackList;

	public MusicManager(Context app,int tCount)
	{
		this.app = app;
		this.vol_master=100;
		this.fON=true;
		this.tCount=tCount;
		
		// トラック分プレイヤー作成
		trackList = new Track[this.tCount];
		for(int i = 0;i < this.tCount;i++){
			trackList[i]=null;
		}
		atrackList = new waveTrack2[this.tCount];
		for(int i = 0;i < this.tCount;i++){
			atrackList[i]=null;
		}
	}

	/**
	 * Exceptions are swallowed per slot, so if stop or release throws, that slot is left non-null
	 * and the loop moves on.
	 */
	public void end()
	{
		// 再生終了
		for(int i=0;i < tCount;i++ ){
			if( trackList[i] != null ){
				try{		
					trackList[i].player.stop();
					trackList[i].player.release();
					trackList[i] = null;
				}catch(Exception e){}
			}
			if( atrackList[i] != null ){
				try{		
					atrackList[i].stop();
					atrackList[i].release();
					atrackList[i] = null;
				}catch(Exception e){}
			}
		}
	}

	public void removeAllPhrase()
	{
		end();
	}

	// トラックにＢＧＭが設定済みかどうかを返す
	// ＢＧＭ設定したことを前提として使用可能
	// trackno:トラック番号
	// 戻り値;  設定無:トラック番号   設定有:-1
	//
	public int isSetBGM(int trackno)
	{
		// An out-of-range number also yields -1, the same value as an occupied slot.
		if( trackno<0 || trackno>=tCount ) return -1;
		if( trackList[trackno]!=null ) return -1;	
		return trackno;
	}

	// ＢＧＭを設定
	// 戻り値: 設定したトラック番号（失敗時-1）
	//
	public int setBGM(int id)
	{
		// トラック検索
		int trackno = 0;
		for(trackno = 0;trackno < tCount;trackno++){
			if( trackList[trackno] == null ) break;	
		}
		// Every slot is occupied, so nothing is created.
		if( trackno == tCount ) return -1;

		// MediaPlayer作成
		trackList[trackno] = new Track(id);
		// MediaPlayer.create returns null, or Track catches its exception, when the resource
		// cannot be prepared; the slot is freed again so it can be reused.
		if( trackList[trackno].player==null ){
			trackList[trackno]=null;
			return -1;
		}
		
		return trackno;		
	}
	public int setBGM(String fname)
	{
		// トラック検索
		int trackno = 0;
		for(trackno = 0;trackno < tCount;trackno++){
			if( trackList[trackno] == null ) break;	
		}
		if( trackno == tCount ) return -1;

		// MediaPlayer作成
		trackList[trackno] = new Track(fname);
		if( trackList[trackno].player==null ){
			trackList[trackno]=null;
			return -1;
		}
		
		return trackno;		
	}
	/**
	 * trackno is not range-checked, so it must be within 0..tCount-1. Any player already in the
	 * slot is stopped and released first so the old MediaPlayer does not leak. On load failure the
	 * slot ends up empty.
	 */
	public void setBGM(int id,int trackno)
	{
		
		// MediaPlayer作成
		if( trackList[trackno] != null ){
			try{		
				trackList[trackno].player.stop();
				trackList[trackno].player.release();
				trackList[trackno] = null;
				System.gc();
			}catch(Exception e){}
		}
		trackList[trackno] = new Track(id);
		if( trackList[trackno].player==null )
		{
			trackList[trackno]=null;
		}
	}
	/**
	 * Same replacement rules as the resource-id overload, with the path built from dirname.
	 */
	public void setBGM(String fname,int trackno)
	{
		
		// MediaPlayer作成
		if( trackList[trackno] != null ){
			try{		
				trackList[trackno].player.stop();
				trackList[trackno].player.release();
				trackList[trackno] = null;
				System.gc();
			}catch( Exception e ){}
		}
		trackList[trackno] = new Track(fname);
		if( trackList[trackno].player==null ){
			trackList[trackno]=null;
		}
	}


	// ＢＧＭを再生
	// trackno: トラック番号
	// fLoop:    true=繰り返し再生
	//
	public void playBGM(int trackno,boolean fLoop)
	{
		if( !fON ) return;

		if( trackno<0 || trackno>=tCount ) return;
		if( trackList[trackno]==null ) return;

		try{
			// Calling play on a track that is already playing does nothing, so it neither restarts
			// nor changes its looping setting.
			if( trackList[trackno].player.isPlaying() ) return;
			if( trackList[trackno].fPause ){
				// 前回中断した場所から再開
				trackList[trackno].fPause=false;
			}else{
				// 最初から再生
				trackList[trackno].player.seekTo(0);	
			}
			// Only the stored value is reset to the master level; the player's actual output level
			// is not changed here.
			trackList[trackno].vol=vol_master;
			trackList[trackno].player.setLooping(fLoop); 
			trackList[trackno].player.start();
			trackList[trackno].fPause=false;
		}catch(Exception e){}
	}

	// ＢＧＭを停止
	// trackno: トラック番号
	// reset:    true=停止位置を保持（次回playBGMで続きから再生）
	//           false=次回playBGMで最初から再生
	public void stopBGM(int trackno, boolean reset)
	{
		if( trackno<0 || trackno>=tCount ) return;
		if( trackList[trackno]==null ) return;

		try{
			// Both branches pause. The only difference is fPause: when it stays false, the next
			// playBGM seeks to 0.
			if( reset ){
				// 停止位置を保持
				trackList[trackno].player.pause();	
				trackList[trackno].fPause=true;
			}
			else{
				// ポーズ
				trackList[trackno].player.pause();
			}
		}catch(Exception e){}
	}

	// ＢＧＭを再開
	// trackno: トラック番号
	public void resumeBGM(int trackno)
	{
		if( trackno<0 || trackno>=tCount ) return;
		if( trackList[trackno]==null ) return;
		
		try{
			// Unlike playBGM, this ignores fON and starts from the current position whether or not
			// the track was paused.
			trackList[trackno].player.start();
			trackList[trackno].fPause=false;
		}catch(Exception e){}
		
	}

	// ボリューム設定
	// trackno:トラック番号
	// vol:ボリューム 0-100
	public void setVolume(int trackno,int vol)
	{
		if( trackno<0 || trackno>=tCount ) return;
		if( vol<0 || vol>100 ) return;
		if( trackList[trackno]==null ) return;
		
		float volume;
		// The requested level is scaled by the master level with integer division. For example,
		// master 80 and vol 50 give 80*50/100 = 40, which becomes 0.4f for the player.
		trackList[trackno].vol=vol_master*vol/100;
		// MediaPlayerの音量は0～1
		volume=trackList[trackno].vol/100f;
		trackList[trackno].player.setVolume(volume,volume);
	}

	public int getVolume(int trackno)
	{
		if( trackno<0 || trackno>=tCount ) return 0;
		if( trackList[trackno]==null ) return 0;
		
		// Returns the scaled value stored by setVolume, setMasterVol or playBGM, not the raw
		// argument.
		return trackList[trackno].vol;
	}

	// トラックのミュート
	// trackno:トラック番号
	// fOn:  true=ON false=OFF
	public void muteTrack(int trackno,boolean fOn)
	{
		if( trackno<0 || trackno>=tCount ) return;
		if( trackList[trackno]==null ) return;
		
		// ミュートはプレイヤーだけを無音にして、volは解除のために残す
		if( fOn )
			trackList[trackno].player.setVolume(0,0);
		else
			trackList[trackno].player.setVolume(trackList[trackno].vol/100f,trackList[trackno].vol/100f);
	}

	// メモリへのロードを解除
	// trackno:トラック番号
	public void releaseAudio(int trackno)
	{
		if(trackno<0 || trackno>=tCount) return;
		if( trackList[trackno]==null ) return;
		
		try{
			trackList[trackno].player.stop();
			trackList[trackno].player.release();
			trackList[trackno] = null;			
			System.gc();
		}catch(Exception e){}
	}

	// BGMが再生中かどうか調べる
	// trackno:トラック番号
	// 戻り値 true=再生中 false=停止中または無所持
	public boolean getBGMState(int trackno)
	{
		if( trackno<0 || trackno>=tCount ) return false;
		if( trackList[trackno]==null ) return false;
		// False covers both an empty slot and a loaded track that is paused or stopped.
		return trackList[trackno].player.isPlaying();
	}

	// すべてのトラックを停止（再開ができない）
	public void stopAll()
	{
		for(int i=0;i < tCount;i++)	{		
			if( trackList[i]==null ) continue;
			try{
				// After MediaPlayer.stop a player must be prepared again before start works, which
				// is why tracks stopped here cannot simply be resumed.
				trackList[i].player.stop();
			}catch(Exception e){}
		}
	}

	// すべてのトラックを中断
	public void pauseAll()
	{
		for(int i=0;i < tCount;i++){
			if( trackList[i]==null ) continue;
			// Only tracks that are playing get fPause set, so resumeAll restarts exactly those and
			// leaves tracks the caller had stopped alone.
			if( trackList[i].player.isPlaying() ){
				trackList[i].player.pause();
				trackList[i].fPause=true;
			}
		}
	}
	
	// すべてのトラックを再開
	public void resumeAll()
	{
		for(int i=0;i < tCount;i++){
			if( trackList[i]==null ) continue;
			// These calls are not wrapped in try, unlike the per-track methods, so a player
			// exception propagates to the caller.
			if( trackList[i].fPause ){
				trackList[i].player.start();
				trackList[i].fPause=false;
			}
		}		
	}

	// マスターボリューム設定 0〜100
	public void setMasterVol(int vol)
	{
		float volume;
		// The value is stored before the range check, so getMasterVol reports even an out-of-range
		// value, while the tracks are updated only for 0..100.
		vol_master=vol;
		if( vol<0 || vol>100 ) return;
		for(int i=0;i < tCount;i++){		
			if( trackList[i]==null ) continue;
			// Any per-track level set by setVolume is overwritten with the master level.
			trackList[i].vol=vol_master;
			volume=vol/100f;
			trackList[i].player.setVolume(volume,volume);
		}
	}

	// トラックにSEが設定済みかどうかを返す
	// SE設定したことを前提として使用可能
	// trackno:トラック番号
	// 戻り値;  設定無:トラック番号   設定有:-1
	//
	public int isSetSE(int trackno)
	{
		if( trackno<0 || trackno>=tCount ) return -1;
		if( atrackList[trackno]!=null ) return -1;	
		return trackno;
	}

	// SEを設定
	// 戻り値: 設定したトラック番号（失敗時-1）
	//
	public int setSE(Context context, int id)
	{
		// トラック検索
		int trackno = 0;
		for(trackno = 0;trackno < tCount;trackno++){
			if( atrackList[trackno] == null ) break;	
		}
		if( trackno == tCount ) return -1;
		
		atrackList[trackno] = new waveTrack2(context,id);
		// Slot search and failure handling mirror setBGM, applied to the SoundPool array.
		if( atrackList[trackno].sp==null ){
			atrackList[trackno]=null;
			return -1;
		}
		
		return trackno;		
	}
	public int  setSE(String fname)
	{
		// トラック検索
		int trackno = 0;
		for(trackno = 0;trackno < tCount;trackno++){
			if( atrackList[trackno] == null ) break;	
		}
		if( trackno == tCount ) return -1;

		// SoundPool作成
		atrackList[trackno]= new waveTrack2(fname);
		if( atrackList[trackno].sp==null ){
			atrackList[trackno]=null;
			return -1;
		}
		
		return trackno;		
	}
	public void setSE(Context context, int id,int trackno)
	{
		
		// SoundPool作成
		if( atrackList[trackno] != null ){
			try{		
				atrackList[trackno].stop();
				atrackList[trackno].release();
				atrackList[trackno] = null;
				System.gc();
			}catch(Exception e){}
		}
		// As with setBGM(id, trackno), trackno is not range-checked and any existing SoundPool in
		// the slot is stopped and released first.
		atrackList[trackno] = new waveTrack2(context,id);
		if( atrackList[trackno].sp==null ){
			atrackList[trackno]=null;
		}
	}
	public void setSE(String fname,int trackno)
	{
		if( atrackList[trackno] != null ){
			try{		
				atrackList[trackno].stop();
				atrackList[trackno].release();
				atrackList[trackno] = null;
				System.gc();
			}catch( Exception e ){
			}
		}
		atrackList[trackno] = new waveTrack2(fname);
		if( atrackList[trackno].sp==null ){
			atrackList[trackno]=null;
		}		
	}


	// SEを再生
	// trackno: トラック番号
	// fLoop:    未使用
	//
	public void playSE(int trackno,boolean fLoop)
	{
		if( !fON ) return;

		if( trackno<0 || trackno>=tCount ) return;
		if( atrackList[trackno]==null ) return;

		try{
			// The 0 is the SoundPool loop count, so the sound plays once whatever fLoop holds.
			atrackList[trackno].play(0);
		}catch( Exception e ){}
	}
	public void playSE(int trackno)
	{
		playSE(trackno,false);
	}

	// SEを停止
	// trackno: トラック番号
	public void stopSE(int trackno)
	{
		if( trackno<0 || trackno>=tCount ) return;
		if( atrackList[trackno]==null ) return;

		try{
			// Stops only the stream from the most recent play on this slot.
			atrackList[trackno].stop();
		}catch( Exception e ){
		}
	}

	// メモリへのロードを解除
	// trackno:トラック番号
	public void releaseSE(int trackno)
	{
		if(trackno<0 || trackno>=tCount) return;
		if( atrackList[trackno]==null ) return;
		
		try{
			atrackList[trackno].stop();
			atrackList[trackno].release();
			atrackList[trackno] = null;			
			System.gc();
		}catch( Exception e ){
		}
	}

	// SEが設定済みかどうか調べる
	// trackno:トラック番号
	// 戻り値 0=設定済 -1=無所持
	public int getSEState(int trackno)
	{
		if( trackno<0 || trackno>=tCount ){
			return -1;
		}
		if( atrackList[trackno]==null ){
			return -1;
		}
		// Only reports whether a slot is loaded; it says nothing about whether the sound is
		// playing.
		return 0; 
	}



	// グローバルSE
	public void setGlobalSE(Context context, int id,int trackno)
	{
		
		// SoundPool作成
		if( globalTrack[trackno] != null ){
			try{		
				globalTrack[trackno].stop();
				globalTrack[trackno].release();
				globalTrack[trackno] = null;
				System.gc();
			}catch(Exception e){}
		}
		globalTrack[trackno] = new waveTrack2(context,id);
		if( globalTrack[trackno].sp==null ){
			globalTrack[trackno]=null;
		}
	}

	public void playGlobalSE(int trackno)
	{
		if( !fON ) 	return;

		// The bound is the fixed global bank size, not tCount.
		if( trackno<0 || trackno>=10 ) return;
		if( globalTrack[trackno]==null ) return;

		try{
			globalTrack[trackno].play(0);
		}catch( Exception e ){}		
	}


	// 現在のマスターボリューム取得
	public int getMasterVol()
	{
		return vol_master;
	}
	
	// 現在の音楽の再生状態を取得
	public boolean getStat()
	{
		// Returns the on/off switch fON, not whether any track is actually playing.
		return fON;
	}

	public void setStat(boolean inp)
	{
		fON=inp;
	}

	// Trackクラス
	private class Track
	{
		MediaPlayer player;
		int vol;
		/**
		 * Read by playBGM to choose between resuming in place and seeking to 0.
		 */
		boolean fPause;		// 中断中はtrue;

		Track(int id)
		{
			try{
				player = MediaPlayer.create(app, id);
			}catch( Exception e ){
			}
			vol=100;
			fPause=false;
		}

		Track(String fname)
		{
			// The file is resolved from dirname, not from the app files directory.
			app.getFilesDir();
			File file = new File(dirname+"/"+fname);

			try{
				player = MediaPlayer.create(app, Uri.fromFile(file));
			}catch( Exception e ){
			}
			vol=100;
			fPause=false;
		}
	}

	/**
	 * Each instance owns its own SoundPool limited to one simultaneous stream on the music stream
	 * type, holding a single loaded sound.
	 */
	private class waveTrack2
	{
		SoundPool sp;
		int sound_id;
		/**
		 * Overwritten on every play, so stop affects only the latest stream.
		 */
		int stream_id;	// playが返す再生中のストリーム

		public waveTrack2(Context context,int id)
		{
			sp=new SoundPool(1,AudioManager.STREAM_MUSIC,0);
			sound_id=sp.load(context,id,1);
		}
		public waveTrack2(String fname)
		{
			sp=new SoundPool(1,AudioManager.STREAM_MUSIC,0);
			sound_id=sp.load(dirname+"/"+fname,1);
		}
		public void play(int fLoop){
			stream_id=sp.play(sound_id,1.0f,1.0f,0,fLoop,1.0f);
		}
		public void stop(){
			sp.stop(stream_id);
		}
		public void release(){
			sp.release();
		}
	}

}
