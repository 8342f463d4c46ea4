/*
 * Shows the stage result screen and updates the saved per-difficulty records. The constructor
 * copies the finished stage's time, houdai and money from master and marks new records. It sets
 * the stage cleared, unlocks follow-up stages and returns to the title through EndFunc. main steps
 * through gMode: -2 optionally loads an interstitial ad, -1 waits for its callback, and 0 waits
 * for a touch. A touch shows the ad or starts the fade. In state 1 it ends the scene and saves
 * once the fade finishes. paint draws nothing until gMode reaches 0 or higher.
 */
package net.galbetro.inishie2f;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Score;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class StageClear extends Scene
{
    long WaitNowTime;
    mTexture imgBack;
    mTexture imgNumber;
    mTexture imgTouch;
    mTexture imgClear;
    mTexture imgNR;
    Score imgScore;
    int NowBGM;
    int NowSE;
    int Stage ;
    int Time ;
    int Houdai ;
    int Money ;
    boolean b_Money = false;
    boolean b_Houdai = false;
    boolean b_Time = false;
    boolean b_Stage = false;

    int game_time[];
    int game_money[];
    int game_houdai[];
    int game_open[];
    int OpenStage[];
    /**
     * Row n lists up to two stages unlocked by clearing stage n, with -1 for none; for example,
     * clearing stage 0 opens stages 1 and 2.
     */
    int ClearKey[][]={		//クリアしたステージと開くステージ
    {1,2},
    {3,-1},
    {6,-1},
    {4,-1},
    {5,-1},
    {6,-1},
    {7,8},
    {8,-1},
    {8,-1},
    {8,-1},		//全ステージクリア
    {8,-1}};

    boolean mstart;
    public StageClear(myGLView _owner)
    {
        super(_owner);
        Stage = inishie2_f.master.StageClear_sn;
        Time = inishie2_f.master.StageClear_t;
        Houdai = inishie2_f.master.StageClear_h;
        Money = inishie2_f.master.StageClear_m;
        // The difficulty picks which shared master arrays are read and written; any level other
        // than 1 or 2 falls back to the normal set. Changes here go straight into master's arrays,
        // which saveData later stores.
        switch(inishie2_f.gameLevel){
            default:
            case 0:
                game_open = inishie2_f.master.GameOpen;
                game_time = inishie2_f.master.GameTime;
                game_money = inishie2_f.master.GameMoney;
                game_houdai = inishie2_f.master.GameHoudai;
                break;
            case 1:
                game_open = inishie2_f.master.GameOpen_e;
                game_time = inishie2_f.master.GameTime_e;
                game_money = inishie2_f.master.GameMoney_e;
                game_houdai = inishie2_f.master.GameHoudai_e;
                break;
            case 2:
                game_open = inishie2_f.master.GameOpen_h;
                game_time = inishie2_f.master.GameTime_h;
                game_money = inishie2_f.master.GameMoney_h;
                game_houdai = inishie2_f.master.GameHoudai_h;
                break;
        }
        // game_open is 1 for an opened but uncleared stage, so a first clear always records all
        // three values. After that, time and houdai count as records only when lower, and money
        // only when higher.
        if (game_time[Stage] > Time || game_open[Stage] == 1) {//新記録か最初のクリアだったら
            b_Time = true;
            game_time[Stage] = Time;
        }
        if (game_money[Stage] < Money || game_open[Stage] == 1) {
            b_Money = true;
            game_money[Stage] = Money;
        }
        if (game_houdai[Stage] > Houdai || game_open[Stage] == 1) {
            b_Houdai = true;
            game_houdai[Stage] = Houdai;
        }
        if(game_open[Stage] == 1){
            b_Stage = true;
            game_open[Stage] = 2;	//クリアしたとする
        }
        // Holds the newly opened stage numbers, with -1 in unused slots; k counts how many were
        // filled.
        OpenStage = new int[2];
        OpenStage[0] = -1;
        OpenStage[1] = -1;
        int k = 0;
        for(int i=0;i<2;i++)
        {
            if(ClearKey[Stage][i] == -1){}//なにもしない
            else{
                // Only closed stages (0) are opened, so clearing a stage again never resets a
                // cleared (2) stage to 1.
                if(game_open[ClearKey[Stage][i]] == 0)
                {//次のステージがクローズだったらオープンにして番号をセット
                    OpenStage[k] = ClearKey[Stage][i];
                    game_open[ClearKey[Stage][i]] = 1;
                    k++;
                }
            }
        }
        // Stage 9 opens only when all of stages 0..8 have state 2 and stage 9 is still closed.
        if(game_open[9] == 0){//デバグ終了がまだだったら
            int i=0;
            for(int j=0;j<9;j++)//全部あいてたら開ける
                if(game_open[j]==2)i++;
            if(i==9)
            {
                OpenStage[k] = 9;
                game_open[9] = 1;
            }
        }
        init3D();
        // Built after init3D because it needs the loaded number texture.
        imgScore =new Score(imgNumber,10,13,0,0,false);
        NowBGM = 0; NowSE = 0;
        owner.SetSoftkeyC(-1);
        owner.SetSoftkeyR(-1);
        owner.SetSoftkeyL(-1);
        initSound();
        // Starting at -2 makes main decide on the ad before anything is drawn.
        gMode = -2;
    }

    @Override
    public void initSound(){
        // Registers open22 as sound effect slot 1, which ChengeSE(0, ...) later plays, then starts
        // the result music looping.
        owner.MM.setBGM(R.raw.result);
        owner.MM.setSE(owner.app, R.raw.open22, 1);
        ChengeBGM(0,0);
    }

    @Override
    public boolean init3D()
    {
        // Each load passes the previous texture, so resume3D can call init3D again after the GL
        // context is recreated.
        imgBack = owner.loadTexture(R.drawable.bg,imgBack);
        imgNumber =owner.loadTexture2(R.drawable.numbers, 40, 39, imgNumber);
        imgTouch = owner.loadTexture(R.drawable.ps,imgTouch);
        imgClear = owner.loadTexture(R.drawable.cleared,imgClear);
        imgNR = owner.loadTexture(R.drawable.newrecord,imgNR);
        return true;
    }
    @Override
    public void resume3D(){
        init3D();
    }
    @Override
    public void end3D()
    {
        if(imgBack!=null)imgBack.delete(owner.gl);
        if(imgNumber!=null)imgNumber.delete(owner.gl);
        if(imgTouch!=null)imgTouch.delete(owner.gl);
        if(imgClear!=null)imgClear.delete(owner.gl);
        if(imgNR!=null)imgNR.delete(owner.gl);
    }
    @Override
    public int EndFunc(){
        owner.endEffect();
        // Hands control to the title scene once this scene's thread ends.
        return inishie2_f.CV_TITLE;
    }
    /**
     * Both callbacks set gMode to 0, so the screen moves on to touch-wait whether or not an ad
     * arrived. The ad is kept in the static inishie2_f.mInterstitialAd for main to show.
     */
    void initInterstatialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(inishie2_f.app, inishie2_f.app.getResources().getString(R.string.interstatial_id), adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    inishie2_f.mInterstitialAd = interstitialAd;
                    Log.i("ContentValues", "onAdLoaded");
                    gMode = 0;
                }
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error
                    Log.i("ContentValues", loadAdError.getMessage());
                    inishie2_f.mInterstitialAd = null;
                    gMode = 0;
                }
            });
    }
    @Override
    public void main()
    {
        switch(gMode){
            default:
                break;
            case -2:
                // Players with fBuy set skip the ad load and go straight to touch-wait.
                if(!inishie2_f.fBuy){
                    initInterstatialAd();
                    gMode = -1;
                }else gMode = 0;
                break;
            case 0:	//タッチ待ち
                // The tap sound plays before the ad or the fade starts.
                if(owner.TouchID == TOUCH_START){
                    ChengeSE(0,1);
                    if(!inishie2_f.fBuy){
                        if(inishie2_f.mInterstitialAd != null){
                            inishie2_f.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("TAG", "The ad was dismissed.");
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    inishie2_f.mInterstitialAd = null;
                                    owner.startEffect(1,0);
                                    gMode = 1;
                                }
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d("TAG", "The ad failed to show.");
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    inishie2_f.mInterstitialAd = null;
                                    owner.startEffect(1,0);
                                    gMode = 1;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                }
                            });
                            // No case handles 2, so the scene idles until the dismiss or fail
                            // callback starts the fade and sets 1. It is set before show, so
                            // a callback that comes at once is not overwritten.
                            gMode = 2;
                            inishie2_f.mInterstitialAd.show(inishie2_f.app);
                        }else{
                            // No ad loaded: continue without one
                            owner.startEffect(1,0);
                            gMode = 1;
                        }
                    }else{
                        owner.startEffect(1,0);
                        gMode = 1;
                    }
                }
                break;
            case 1:
                // Waits for the fade started in state 0 to finish before ending the scene and
                // saving the updated records.
                if(owner.fEffect_End){
                    fEndThread=true;
                    inishie2_f.app.saveData();
                }
                break;
        }
    }
    @Override
    public void paint(GL10 gl) {
        // During -2 and -1, while the ad is still loading, the screen stays blank.
        if(gMode > -1){//裏で広告を読み込ませておかないと出ないよ
            owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
            // Three 240x120 background tiles at y 0, 120 and 240 cover the screen.
            for(int i=0; i<3; i++)		//背景
                DrImg(imgBack, 0,i*120, 240,120);
            DrImg(imgClear, 20, 80, 200,200);
            // The time is split into hours, minutes and seconds; for example, Time=3725 gives
            // hh=1, then wk=125, so mm=2 and ss=5.
            int wk = Time;
            int hh = wk/3600;
            wk -= hh*3600;
            int mm = wk/60;
            int ss = wk%60;
            imgScore.fRight=true;
            imgScore.drawScore(gl, hh, 105, 157);
            // numZero is set to 2 for the minute and seconds fields and reset to -1 before the
            // houdai and money values. The -1 draws sit one unit up and left of the hours and
            // minutes positions.
            imgScore.numZero=2;
            imgScore.drawScore(gl, -1, 104, 156);
            imgScore.drawScore(gl, mm, 130, 157);
            imgScore.drawScore(gl, -1, 129, 156);
            imgScore.drawScore(gl, ss, 156, 157);
            imgScore.fRight=false;
            imgScore.numZero=-1;
            imgScore.drawScore(gl, Houdai, 90, 175);
            imgScore.drawScore(gl, Money, 90, 195);
            // A new-record badge is drawn beside each value whose flag the constructor set.
            if(b_Time)DrImg(imgNR, 160,155, 50,17);
            if(b_Houdai)DrImg(imgNR, 160,172, 50,17);
            if(b_Money)DrImg(imgNR, 160,192, 50,17);
            DrImg(imgTouch, (DEFAULT_SCREEN_WIDTH-80f)/2f, 300, 80,40);
        }
    }
    void ChengeBGM(int BGM,int mode)
    {
        // Only BGM is used; playback always loops.
        owner.MM.playBGM(BGM, true);
    }
    void ChengeSE(int SE,int mode)
    {
        NowSE = SE;
        // Sound effects are registered from slot 1, so SE index 0 plays slot 1.
        owner.MM.playSE(NowSE+1, false);
    }
}
