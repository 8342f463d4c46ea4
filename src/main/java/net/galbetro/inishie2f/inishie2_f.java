/*
 * Hosts the game as an Activity whose layout holds the myGLView, a text canvas, a banner ad and
 * the reward-ad views, and passes lifecycle and back-key events on to that view. Its static fields
 * (app, master, gameLevel, fBuy) are state that scenes such as the title read and write. loadData
 * and saveData keep per-stage progress for three difficulty sets in SharedPreferences, and the
 * purchase flag lives in a separate preferences file. The reward button chains loadRewardedAd into
 * showRewardedAd through two small callback interfaces and adds the reward amount to
 * master.BomNum.
 */
package net.galbetro.inishie2f;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Date;

import net.galbetro.inishie_f.MyBilling;
import net.galbetro.mylib.myGLView;

public class inishie2_f extends Activity {

	private myGLView main;
	public static AdView adView;
	static AdRequest adRequest;
	/**
	 * Bounds the per-stage loops here and in the title's save reset, so every progress array in
	 * master needs at least this many slots.
	 */
	public static final int MAXSTAGE = 10;//ステージ上限

	//オーブの最大数
	public static final int OrbNum = 5;

	//ゲーム難易度
	public static int gameLevel = 0;

	//内部設定
	static inishie2_f app;

	//マスター定数
	static appData master;
	//課金情報
	public static boolean fBuy;
	//課金用
	public static final String mPerchaseID = "YOUR_PRODUCT_ID";

	//インスタンス
	public static MyBilling			myBilling;

	// 進行状態
	public final static int CV_CONFIRM        = 0;
	/**
	 * Scene state codes: onKeyDown compares main.gMode with CV_TITLE, and the title scene's
	 * EndFunc returns CV_STAGESELECT.
	 */
	public final static int CV_TITLELOGO      = 1;
	public final static int CV_LOADING        = 2;
	public final static int CV_STAGESELECT    = 7;
	public final static int CV_GAMEMAIN       = 8;
	public final static int CV_TITLE          = 9;
	public final static int CV_STAGECLEAR     = 10;

	public final static int CV_LOGO			  = 100;
	public final static int CV_INIT           = 101;

	//データセーブ用
	public static final String perchase_save_name = "inishie2_purchase_data.bin";

	public static TextView showAdLeftTime;
	public View progressView;
	public static View rewardView;

	private SharedPreferences mPrefs;	// 全体保存データ

	static RewardedAd mRewardedAd;
	public static Button buttonReward;
	public Boolean isRewardEnable = true;

	// インタースティシャル広告
	public static InterstitialAd mInterstitialAd;

	@Override

	public void onCreate(Bundle savedInstanceState) {
		// app is set before anything else, so scene code and dialog builders can reach this
		// Activity through the static field.
		app = this;
		// Static fields outlive the Activity within one process, so master is cleared each time
		// the Activity is created; loadData and saveData dereference it, so it must be assigned
		// before either runs.
		master = null;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		main = findViewById(R.id.Main);
		main.tCanvas = findViewById(R.id.textCanvas);

        progressView = findViewById(R.id.progressView);
		rewardView = findViewById(R.id.rewardView);
		rewardView.setVisibility(View.INVISIBLE);

		showAdLeftTime = findViewById(R.id.leftTime);
		showAdLeftTime.setVisibility(View.INVISIBLE);

		buttonReward = findViewById(R.id.buttonReward);
		// isRewardEnable blocks repeated taps while an ad loads or shows. It is reset on failure,
		// after a reward, and when the ad is closed or fails to show.
		buttonReward.setOnClickListener(view -> {
			// イベント重複対策
			if (!isRewardEnable) return;
			isRewardEnable = false;

			progressView.setVisibility(View.VISIBLE);
			// This callback runs after either load outcome, so the progress view is always hidden
			// again.
			loadRewardedAd(() -> {
				progressView.setVisibility(View.INVISIBLE);
				// The check covers both a missing request and a failed load, which leaves
				// mRewardedAd null; the button is enabled again before the message is shown.
				if ((adRequest == null) || (mRewardedAd == null)) {
					isRewardEnable = true;
					new AlertDialog.Builder(inishie2_f.app)
							.setMessage(R.string.no_reward_ad)
							.setPositiveButton(R.string.close,null)
							.show();
					return;
				}
				// 報酬前に閉じられても、表示に失敗しても、ボタンを戻す
				mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						isRewardEnable = true;
					}
					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						isRewardEnable = true;
					}
				});
				// This runs only when the user earns the reward: the amount is added to BomNum,
				// and the time is saved as a 14-digit yyyyMMddHHmmss string under
				// pref_key_last_reward_call_time.
				showRewardedAd((amount,type) -> {
					isRewardEnable = true;
					master.BomNum += amount;

					Date date = new Date();
					String loadtime = DateUtil.INSTANCE.dateToString(date,"yyyyMMddHHmmss");
					if (loadtime != null) {
						PreferenceUtil.INSTANCE.savePreferences(R.string.pref_key_last_reward_call_time,loadtime);
					}
					rewardView.setVisibility(View.INVISIBLE);
				});

			});
		});

		// The completion callback is empty, and the banner load below does not wait for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		adView = findViewById(R.id.adView);
		// One AdRequest is built and reused for the banner and for every rewarded-ad load;
		// loadInpurchase has to run before the banner decision that reads fBuy.
		adRequest = new AdRequest.Builder().build();

		//アップグレードデータの読み込み
		loadInpurchase();
		// 購入済みならバナーは出さない
		if(fBuy) adView.setVisibility(View.INVISIBLE);
		else adView.loadAd(adRequest);

		//課金管理
		myBilling = new MyBilling(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStopで解放した音を、戻ってきたシーンで読み直す
		if( main.scene!=null){
			main.scene.initSound();
		}
	}

	@Override
	public void onStop(){
		super.onStop();
		if( main.scene!=null){
			// EndFunc is called for its cleanup and its return value is ignored; MM.end is then
			// called on the sound manager.
			main.scene.EndFunc();
		}
		if( main.MM!=null){
			main.MM.end();
		}
	}

	/**
	 *  端末の戻るボタンが押された時のイベント
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(main != null) {
				// The back key never closes the Activity directly: it queues message 2 in the
				// title state and message 3 in any other, and returning true consumes the event.
				if(main.gMode == CV_TITLE) main.stackMessage(2);
				else                       main.stackMessage(3);

			}
			return true;
		} else {
			return false;
		}
	}	

	@Override
	protected void onResume() {
		super.onResume();
		//一時停止中のデータを復帰
		main.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//スレッドを中断したときに状況を保存
		main.onPause();
	}	

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	/**
	 * 課金の書きこみ
	 * @param true/false
	 */
	public void saveInpurchase(boolean flag){
		// apply writes in the background, but fBuy is updated at once, so code in this process
		// sees the new value immediately.
		SharedPreferences datas = getSharedPreferences(perchase_save_name, MODE_PRIVATE);
		SharedPreferences.Editor editor = datas.edit();

		// 値をセット
		editor.putBoolean("inPurchase", flag);
		editor.apply();
		fBuy = flag;
	}

	/**
	 * 課金情報の読み込み
	 */
	public boolean loadInpurchase(){
		// Returns true only when the key exists; with no stored key, fBuy becomes false and the
		// result is false.
		SharedPreferences datas = getSharedPreferences(perchase_save_name, MODE_PRIVATE);
		//読み込み
		if(datas.contains("inPurchase")){
			//値をセット
			fBuy = datas.getBoolean("inPurchase", false);
			return true;
		}
		else{
			fBuy = false;
		}
		return false;
	}


	/**
	 * ゲーム本体のデータ読み込み
	 */
	public boolean loadData(){
		// The GameOpen0 key marks an existing save. If it is present, twelve ints per stage are
		// read from keys made of a name plus the stage index (stage 3 on hard reads GameTime_h3),
		// and any missing key gives 0. If it is absent, only stage 0 of each set is opened and
		// false is returned.
		mPrefs = getSharedPreferences("sava_data", MODE_PRIVATE);
		if(mPrefs.contains("GameOpen0")){
			for(int i=0;i<MAXSTAGE;i++){

				//データ読みだし
				master.GameOpen[i]			= mPrefs.getInt("GameOpen"+i,		0);
				master.GameTime[i]			= mPrefs.getInt("GameTime"+i,		0);
				master.GameMoney[i]			= mPrefs.getInt("GameMoney"+i,		0);
				master.GameHoudai[i]		= mPrefs.getInt("GameHoudai"+i,		0);

				master.GameOpen_e[i]		= mPrefs.getInt("GameOpen_e"+i,		0);
				master.GameTime_e[i]		= mPrefs.getInt("GameTime_e"+i,		0);
				master.GameMoney_e[i]		= mPrefs.getInt("GameMoney_e"+i,	0);
				master.GameHoudai_e[i]		= mPrefs.getInt("GameHoudai_e"+i,	0);

				master.GameOpen_h[i]		= mPrefs.getInt("GameOpen_h"+i,		0);
				master.GameTime_h[i]		= mPrefs.getInt("GameTime_h"+i,		0);
				master.GameMoney_h[i]		= mPrefs.getInt("GameMoney_h"+i,	0);
				master.GameHoudai_h[i]		= mPrefs.getInt("GameHoudai_h"+i,	0);

			}
		}
		else{

			//初期設定

			//一番はじめのマップは解禁させとく
			master.GameOpen[0]   = 1;
			master.GameOpen_e[0] = 1;
			master.GameOpen_h[0] = 1;

			return false;
		}
		return true;
	}


	/**
	 * ゲーム本体のデータ書き込み
	 */
	public void saveData(){
		mPrefs = getSharedPreferences("sava_data", MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		// Writes the same key set that loadData reads: 12 names × MAXSTAGE 10 = 120 ints.
		for(int i=0;i<MAXSTAGE;i++){

			//データ書き込み
			editor.putInt("GameOpen"+i,		master.GameOpen[i]);
			editor.putInt("GameTime"+i,		master.GameTime[i]);
			editor.putInt("GameMoney"+i,	master.GameMoney[i]);
			editor.putInt("GameHoudai"+i,	master.GameHoudai[i]);

			editor.putInt("GameOpen_e"+i,	master.GameOpen_e[i]);
			editor.putInt("GameTime_e"+i,	master.GameTime_e[i]);
			editor.putInt("GameMoney_e"+i,	master.GameMoney_e[i]);
			editor.putInt("GameHoudai_e"+i,	master.GameHoudai_e[i]);

			editor.putInt("GameOpen_h"+i,	master.GameOpen_h[i]);
			editor.putInt("GameTime_h"+i,	master.GameTime_h[i]);
			editor.putInt("GameMoney_h"+i,	master.GameMoney_h[i]);
			editor.putInt("GameHoudai_h"+i,	master.GameHoudai_h[i]);

		}
		// apply commits in the background, so the call returns before the data reaches storage.
		editor.apply();
	}

	public void loadRewardedAd(AfterExec afterExec) {
		// Without a request, the callback runs at once and mRewardedAd is left as it was.
		if (adRequest == null) {
			afterExec.exec();
			return;
		}
		// The ad unit id comes from the reward_id string resource; a successful load stores the
		// ad, a failed one clears it, and both then run afterExec.
		RewardedAd.load(this, inishie2_f.app.getResources().getString(R.string.reward_id), adRequest, new RewardedAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.d("ContentValues", loadAdError.getMessage());
				mRewardedAd = null;
				afterExec.exec();
			}

			@Override
			public void onAdLoaded(RewardedAd rewardedAd) {
				mRewardedAd = rewardedAd;
				Log.d("ContentValues", "Ad was loaded.");
				afterExec.exec();
			}
		});
	}

	public void showRewardedAd(AfterRewardedAdExec afterExec) {
		// The button handler reaches this only after checking mRewardedAd; otherwise the callback
		// gets amount -1 and an empty type.
		if (mRewardedAd != null) {
			mRewardedAd.show(this, rewardItem -> {
				// Handle the reward.
				Log.d("ContentValues", "The user earned the reward.");
				afterExec.exec(rewardItem.getAmount(),rewardItem.getType());
			});
		} else {
			Log.d("ContentValues", "The rewarded ad wasn't ready yet.");
			afterExec.exec(-1,"");
		}
	}
	/**
	 * Called by loadRewardedAd once loading ends, whether it worked or not.
	 */
	interface AfterExec {
		void exec();
	}
	/**
	 * Receives the reward amount and type from showRewardedAd.
	 */
	interface AfterRewardedAdExec {
		void exec(int amount,String type);
	}
}
