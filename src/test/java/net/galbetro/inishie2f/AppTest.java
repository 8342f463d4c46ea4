/*
 * Robolectric tests that launch the real activity through AppRun and play it by taps, soft keys
 * and frames. Dialogs are read from ShadowAlertDialog after the main looper runs what was posted
 * to it. Each test checks both the scene and the state it leaves: gMode, save data, purchase
 * flags, music state and texture names. The last tests reach into MusicManager by reflection and
 * count GL draw calls through a Proxy.
 */
package net.galbetro.inishie2f;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import net.galbetro.mylib.Logo;
import net.galbetro.mylib.MusicManager;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Score;
import net.galbetro.mylib.mTexture;
import stub.gpu.StubGL;

/** The app's start and menus, from the launcher activity, and the engine rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private static AlertDialog dialog() {
		// stackMessage and the scenes post their dialogs to the main looper, so it must run before
		// the latest dialog exists.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog d, int button) {
		// Idling afterwards runs what the button posted, such as finishing or setting fTitle.
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void startShowsLogoThenLoadsDataInFiveStepsThenTitleWithMusicAndBlink() throws Exception {
		AppRun run = new AppRun();
		run.frames(1);
		assertTrue(run.view.scene instanceof Logo);
		run.until(initData.class);
		Title title = run.until(Title.class);
		assertEquals(5, inishie2_f.master.total_size);
		assertEquals(129, inishie2_f.master.now_size);
		assertTrue(run.view.MM.getBGMState(0));
		boolean shown = title.mstart;
		// Real time passes before one more frame, and the title's mstart is expected to have
		// flipped.
		Thread.sleep(550);
		run.frames(1);
		assertNotEquals(shown, title.mstart);
	}

	@Test
	public void startRowLeadsThroughTheDifficultyRowToStageSelect() {
		AppRun.stageSelect(0);
		// The test expects the first difficulty row to give gameLevel 1.
		assertEquals(1, inishie2_f.gameLevel);
	}

	@Test
	public void webManualCancelReturnsToMenuAndJumpOpensBrowserAndCloses() {
		AppRun run = AppRun.title();
		Title title = (Title)run.view.scene;
		run.tap(120, 300);
		run.tap(120, 193);
		run.frames(1);
		AlertDialog d = dialog();
		click(d, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(20, title.gMode);
		run.tap(120, 193);
		run.frames(1);
		// Cancelling must leave gMode at 20 like the negative button; only the positive one opens
		// the browser and finishes.
		dialog().cancel();	// back key or a touch outside
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, title.gMode);
		run.tap(120, 193);
		run.frames(1);
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent browser = shadowOf(run.act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(run.act.isFinishing());
	}

	@Test
	public void initializeClearsAllThreeTablesUnlocksStageOneAndSaves() {
		AppRun run = AppRun.title();
		appData m = inishie2_f.master;
		m.GameOpen[0] = 2;
		m.GameOpen[3] = 2;
		m.GameTime_e[2] = 50;
		m.GameMoney_h[1] = 900;
		run.tap(120, 300);
		// The rect of the row last painted gives the third row's top, so the tap lands 3 units
		// inside it.
		float[] third = ((Title)run.view.scene).menuObj.getRect(4);	// the last row paint drew
		run.tap(120, third[1] + 3);
		run.frames(1);
		AlertDialog d = dialog();
		assertEquals(run.act.getString(R.string.initinfo), message(d));
		click(d, DialogInterface.BUTTON_NEGATIVE);
		// After "no", the seeded values are untouched.
		assertEquals(2, m.GameOpen[3]);
		run.tap(120, 246);
		run.frames(1);
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		run.frames(1);
		assertArrayEquals(new int[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, m.GameTime_e);
		assertEquals(0, m.GameMoney_h[1]);
		assertEquals(0, m.GameOpen[3]);
		// Initialising clears every table and reopens only the first stage, and the saved
		// preferences match.
		assertEquals(1, m.GameOpen[0]);
		SharedPreferences saved = run.act.getSharedPreferences("sava_data", 0);
		assertEquals(0, saved.getInt("GameOpen3", -1));
		assertEquals(1, saved.getInt("GameOpen_h0", -1));
	}

	@Test
	public void backKeyAsksToReturnToTitleThenOnTitleToFinish() {
		AppRun run = AppRun.stageSelect(0);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back asks to return to the title from a game scene; on the Title it asks to finish
		// instead.
		assertTrue(run.act.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AlertDialog d = dialog();
		assertEquals(run.act.getString(R.string.return_title), message(d));
		assertEquals(run.act.getString(net.velrizo.mylib.R.string.mylib_yes), d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(d, DialogInterface.BUTTON_POSITIVE);
		run.until(Title.class);
		run.act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		d = dialog();
		assertEquals(run.act.getString(R.string.finish_string), message(d));
		click(d, DialogInterface.BUTTON_POSITIVE);
		assertTrue(run.act.isFinishing());
	}

	@Test
	public void stageMarkerSelectsAndKeyAStartsAnOpenStageOnly() {
		AppRun run = AppRun.stageSelect(0);
		StageSelect select = (StageSelect)run.view.scene;
		// Stage index 1 is selected but not open, so key A leaves the scene unchanged over 30
		// frames.
		run.tap(195, 219);
		assertEquals(1, select.SelectStage);
		run.key(run.view.objSoftkeyL);
		run.frames(30);
		assertSame(select, run.view.scene);
		run.tap(117, 213);
		run.key(run.view.objSoftkeyL);
		run.until(BoueiMain.class);
		assertEquals(0, inishie2_f.master.GameStage);
	}

	@Test
	public void freeVersionCannotStartStageFourEvenWhenOpen() {
		AppRun run = AppRun.stageSelect(0);
		// Stage 4 is marked open, yet key A still does not start it in this build and gMode stays
		// 0.
		inishie2_f.master.GameOpen_e[3] = 1;
		StageSelect select = (StageSelect)run.view.scene;
		run.tap(157, 113);
		assertEquals(3, select.SelectStage);
		run.key(run.view.objSoftkeyL);
		run.frames(30);
		assertSame(select, run.view.scene);
		assertEquals(0, select.gMode);
	}

	@Test
	public void softKeyBReturnsToTitle() {
		AppRun run = AppRun.stageSelect(0);
		run.key(run.view.objSoftkeyR);
		run.until(Title.class);
	}

	@Test
	public void bottomPanelRunsBillingUnpaidThenAPaidAnswerSavesAndHidesBanner() {
		AppRun run = AppRun.stageSelect(0);
		StageSelect select = (StageSelect)run.view.scene;
		run.tap(120, 300);
		run.frames(3);
		assertEquals(0, select.gMode);
		assertFalse(inishie2_f.fBuy);
		assertEquals(View.VISIBLE, inishie2_f.adView.getVisibility());
		// The next billing flow answers purchased, so the second tap buys, hides the banner and
		// stores the flag.
		BillingClient.answerNextFlowPurchased();
		run.tap(120, 300);
		run.frames(3);
		assertTrue(inishie2_f.fBuy);
		assertEquals(View.INVISIBLE, inishie2_f.adView.getVisibility());
		assertTrue(run.act.getSharedPreferences(inishie2_f.perchase_save_name, 0).getBoolean("inPurchase", false));
	}

	@Test
	public void savedProgressAndPurchaseAreReadBackOnTheNextLaunch() {
		AppRun run = AppRun.title();
		assertNotNull(inishie2_f.adView.getLastRequest());
		inishie2_f.master.GameOpen_h[5] = 2;
		run.act.saveData();
		run.act.saveInpurchase(true);
		run.ctl.pause().stop().destroy();
		// fBuy is reset, so only the stored purchase can set it again on the next launch.
		inishie2_f.fBuy = false;
		AppRun.title();
		assertEquals(2, inishie2_f.master.GameOpen_h[5]);
		assertTrue(inishie2_f.fBuy);
		assertEquals(View.INVISIBLE, inishie2_f.adView.getVisibility());
		assertNull(inishie2_f.adView.getLastRequest());
	}

	@Test
	public void pauseStopsFramesAndMusicResumeRestartsThemAndReloadsTexturesInPlace() {
		AppRun run = AppRun.title();
		Title title = (Title)run.view.scene;
		mTexture back = title.img_Title, monster = inishie2_f.master.gMonImg[0], key = run.view.imgSoftkey[0];
		run.ctl.pause();
		assertFalse(run.view.MM.getBGMState(0));
		// Pausing ran end3D, which left texID 0; taps made while paused leave gMode at 10 until
		// resume.
		assertEquals(0, monster.texID);
		run.tap(120, 300);
		run.frames(5);
		assertEquals(10, title.gMode);
		run.ctl.resume();
		assertTrue(run.view.MM.getBGMState(0));
		run.gl = StubGL.create();
		// A new StubGL context means the textures must be made again; they land in the same
		// objects, so held references keep working.
		run.view.onSurfaceCreated(run.gl, null);
		run.frames(1);
		assertEquals(20, title.gMode);
		assertSame(back, title.img_Title);
		assertSame(monster, inishie2_f.master.gMonImg[0]);
		assertSame(key, run.view.imgSoftkey[0]);
		assertTrue(back.texID > 0 && monster.texID > 0 && key.texID > 0);
		assertTrue(StubGL.liveTextures(run.gl) > 150);
	}

	@Test
	public void stopAndRestartPlaysTheScenesMusicAgain() {
		AppRun run = AppRun.title();
		run.ctl.pause().stop();
		assertFalse(run.view.MM.getBGMState(0));
		run.ctl.restart().resume();
		assertTrue(run.view.MM.getBGMState(0));
		assertEquals(0, run.view.MM.getSEState(1));
	}

	@Test
	public void aPressReachesTheSceneOnceAndSoftKeysSetTheirBitInstead() {
		AppRun run = AppRun.stageSelect(0);
		// Press and release before any frame still give TOUCH_START once, through fPressNew.
		run.press(10, 10);
		run.release();
		run.frames(1);
		assertEquals(Scene.TOUCH_START, run.view.TouchID);
		run.frames(1);
		assertEquals(-1, run.view.TouchID);
		run.press(10, 10);
		run.frames(1);
		assertEquals(Scene.TOUCH_START, run.view.TouchID);
		run.frames(1);
		assertEquals(1, run.view.TouchID);
		run.release();
		run.frames(1);
		assertEquals(-1, run.view.TouchID);
		// A soft key sets its bit at once and is cleared after one frame, without touching
		// TouchID.
		run.press(run.view.objSoftkeyR.x, run.view.objSoftkeyR.y);
		assertEquals(2, run.view.keyMap);
		run.release();
		run.frames(1);
		assertEquals(0, run.view.keyMap);
		assertEquals(-1, run.view.TouchID);
	}

	@Test
	public void fadeEndsAfterItsStepsAndStaysUntilEndEffect() {
		AppRun run = AppRun.title();
		run.view.startEffect(1, 2);
		// Speed 2 steps 0.2, so four frames are not enough and the fifth ends the fade.
		run.frames(4);
		assertFalse(run.view.fEffect_End);
		run.frames(1);
		assertTrue(run.view.fEffect_End);
		run.frames(3);
		assertTrue(run.view.fEffect_End);
		run.view.endEffect();
		assertFalse(run.view.fEffect_End);
	}

	// MusicManager: a volume of 0..100 reaches the player as 0..1, a mute keeps it for the unmute, and after a pause
	// and resume a track stopped without keeping its place starts over
	@Test
	public void volumeReachesThePlayerAsAFractionMuteKeepsItAndAStopAfterAResumeStartsOver() throws Exception {
		AppRun run = AppRun.title();
		MusicManager mm = run.view.MM;
		Field list = MusicManager.class.getDeclaredField("trackList");
		list.setAccessible(true);
		Object track = ((Object[])list.get(mm))[0];
		Field field = track.getClass().getDeclaredField("player");
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer)field.get(track);
		// A volume of 50 reaches the player as 0.5.
		mm.setVolume(0, 50);
		assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0.001f);
		mm.muteTrack(0, true);
		assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
		mm.muteTrack(0, false);
		assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0.001f);
		mm.pauseAll();
		mm.resumeAll();
		run.frames(25);
		mm.stopBGM(0, false);
		mm.playBGM(0, true);
		shadowOf(Looper.getMainLooper()).idle();	// the seek completes
		assertEquals(0, player.getCurrentPosition());
	}

	// Score: a zero-filled score draws its plus mark once, before the zeros
	@Test
	public void aZeroFilledScoreDrawsItsPlusOnce() {
		GL10 stub = StubGL.create();
		int[] quads = { 0 };
		// Counts glDrawArrays calls and forwards every call to StubGL.
		GL10 gl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{ GL10.class }, (p, m, a) -> {
			if(m.getName().equals("glDrawArrays")) quads[0]++;
			return m.invoke(stub, a);
		});
		mTexture digits = new mTexture();
		digits.width = 120;
		digits.height = 13;
		Score score = new Score(digits, 10, 13, 0, 0, false);
		score.fPlus = true;
		score.numZero = 3;
		score.drawScore(gl, 5, 0, 0);
		// With numZero 3, the value 5 is drawn as 005 plus the plus mark.
		assertEquals(4, quads[0]);	// 5, two zeros and the plus
	}
}
