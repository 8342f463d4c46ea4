package net.galbetro.inishie2f;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.ads.rewarded.RewardedAd;

import net.galbetro.mylib.mTexture;

/**
 * The game scene from StageSelect's start of stage 1 (normal), by touches and frames.
 * Stage 1: road (1,0) down to row 3, right to x 8, down to row 6, left to x 1, down to row 9, right to (6,9), goal (6,10).
 */
@RunWith(RobolectricTestRunner.class)
public class BoueiMainTest {
	AppRun run;
	BoueiMain b;
	appData m;

	void start() {
		run = AppRun.stageSelect(1);
		run.key(run.view.objSoftkeyL);
		b = run.until(BoueiMain.class);
		m = inishie2_f.master;
	}

	void cell(int x, int y) {
		run.tap(x * 24 + 12, y * 24 + 12);
	}

	// build menu slot: 0..4 orbs (0 is the gate on a road), 5 and 6 supports
	void slot(int i) {
		run.tap(16 + i * 30, 304);
	}

	void up() {
		run.tap(30, 304);
	}

	void sell() {
		run.tap(144, 304);
	}

	void bomb() {
		run.tap(212, 348);
	}

	// frames while the game is on, until cond holds
	void playUntil(java.util.function.BooleanSupplier cond) {
		for(int i = 0; i < 3000 && !cond.getAsBoolean(); i++) run.frames(1);
		assertTrue(cond.getAsBoolean());
	}

	@Test
	public void buildsWhereTheCellAndMoneyAllow() {
		start();
		assertEquals(800, b.Money);
		cell(1, 1);
		slot(1);	// an orb on the road: nothing
		assertEquals(-1, b.SienKey[1][1]);
		slot(0);	// the gate on a straight road
		assertEquals(300, b.Money);
		assertEquals(1000 + 11, b.wall[1][1]);
		cell(1, 3);
		slot(0);	// a corner takes no gate
		assertNull(b.gate[31]);
		cell(2, 2);
		slot(0);
		cell(3, 2);
		slot(5);	// attack support beside the orb
		assertEquals(0, b.Money);
		assertEquals(0, b.SienKey[2][2]);
		assertEquals(6, b.SienKey[2][3]);
		assertEquals(BoueiMain.SIEN_POINT, b.orb[22].ATK_Sub);
		assertEquals(1, b.Houdai);
		cell(4, 2);
		slot(0);	// too little money
		assertNull(b.orb[24]);
	}

	@Test
	public void upgradesToTheTopAndSells() {
		start();
		cell(4, 8);	// far along the road: no kill pays meanwhile
		slot(0);
		for(int i = 0; i < 6; i++) up();	// 40+60+80+100+120, the sixth is past the top
		assertEquals(5, b.orb[84].orbLevel);
		assertEquals(300, b.Money);
		sell();	// half of every level paid
		assertNull(b.orb[84]);
		assertEquals(-1, b.SienKey[8][4]);
		assertEquals(550, b.Money);
		cell(4, 3);
		slot(0);
		up();	// the gate's next level costs more than there is
		assertEquals(0, b.gate[34].gateLevel);
		sell();
		assertEquals(0, b.wall[3][4]);
		assertEquals(50 + 150, b.Money);
	}

	@Test
	public void gateStopsAndBreaksKillsPayGoalCostsALife() {
		start();
		cell(1, 2);
		slot(0);
		cell(2, 4);
		slot(0);
		Gate g = b.gate[21];
		playUntil(() -> b.em[0].Stop != -1);
		assertEquals(1, b.em[0].my);	// waits in the cell before the gate
		assertTrue(g.GateDamageSt);
		playUntil(() -> b.gate[21] == null);
		assertTrue(g.EndGate);
		assertEquals(0, b.wall[2][1]);
		int money = b.Money;
		playUntil(() -> b.Money != money);
		assertEquals(money + 25, b.Money);
		// the leading monster leaves at the goal and does not come back
		int[] lead = { -1 };
		playUntil(() -> {
			if(b.Life < 10) return true;
			for(int i = 0; i < b.StartNum; i++)
				if(b.em[i] != null && (lead[0] < 0 || b.em[lead[0]] == null || b.em[i].Pedometer > b.em[lead[0]].Pedometer)) lead[0] = i;
			return false;
		});
		assertEquals(9, b.Life);
		assertNull(b.em[lead[0]]);
	}

	@Test
	public void allWavesGoneWinsToStageClearWhichSavesTheRecords() {
		start();
		int[][] cells = { { 2, 2 }, { 3, 4 }, { 6, 4 }, { 2, 7 } };
		for(int[] c : cells) {
			cell(c[0], c[1]);
			slot(0);
		}
		playUntil(() -> b.gMode != 0);
		assertEquals(10, b.gMode);
		assertEquals(10, b.Life);
		assertEquals(0, m.StageClear_sn);
		assertEquals(b.PlayFrame * 40 / 1000, m.StageClear_t);
		assertEquals(4, m.StageClear_h);
		assertEquals(b.Money, m.StageClear_m);
		run.frames(10);
		boolean fire = false;
		for(Particle p : b.hanabi) fire |= p != null;
		assertTrue(fire);
		// StageClear: a first clear of stage 1 is a record in all three, opens stages 2 and 3 (ClearKey)
		StageClear clear = run.until(StageClear.class);
		run.frames(2);
		assertEquals(0, clear.gMode);
		assertTrue(clear.b_Time && clear.b_Money && clear.b_Houdai && clear.b_Stage);
		assertEquals(2, m.GameOpen[0]);
		assertEquals(1, m.GameOpen[1]);
		assertEquals(1, m.GameOpen[2]);
		assertNotNull(inishie2_f.mInterstitialAd);
		run.tap(120, 200);
		run.until(Title.class);
		assertNull(inishie2_f.mInterstitialAd);
		SharedPreferences saved = run.act.getSharedPreferences("sava_data", 0);
		assertEquals(m.StageClear_t, saved.getInt("GameTime0", -1));
		assertEquals(m.StageClear_m, saved.getInt("GameMoney0", -1));
		assertEquals(1, saved.getInt("GameOpen2", -1));
	}

	@Test
	public void noLivesLeftLosesToStageSelect() {
		start();
		bomb();	// no bomb: the reward view, hidden again when the scene ends
		assertEquals(View.VISIBLE, inishie2_f.rewardView.getVisibility());
		playUntil(() -> b.gMode != 0);
		assertEquals(20, b.gMode);
		assertEquals(0, b.Life);
		run.until(StageSelect.class);
		assertEquals(View.INVISIBLE, inishie2_f.rewardView.getVisibility());
	}

	@Test
	public void bombSpendsOneAndTheRewardCoolsDown() {
		start();
		bomb();
		assertEquals(View.VISIBLE, inishie2_f.rewardView.getVisibility());
		assertEquals(View.VISIBLE, inishie2_f.buttonReward.getVisibility());
		RewardedAd.closeNextShowEarly();	// closed before the reward: no bomb, and the button works again
		inishie2_f.buttonReward.performClick();
		run.frames(2);
		assertEquals(0, m.BomNum);
		inishie2_f.buttonReward.performClick();
		run.frames(2);
		assertEquals(1, m.BomNum);
		assertEquals(View.INVISIBLE, inishie2_f.rewardView.getVisibility());

		playUntil(() -> b.StartNum >= 2);
		int money = b.Money;
		bomb();
		assertEquals(0, m.BomNum);
		assertTrue(m.UseBom && m.PlayBom);
		assertNull(b.em[0]);
		assertNull(b.em[1]);
		assertEquals(money + 2 * 25, b.Money);

		bomb();	// none left, and the last reward is under five minutes old
		assertEquals(View.VISIBLE, inishie2_f.rewardView.getVisibility());
		assertEquals(View.INVISIBLE, inishie2_f.buttonReward.getVisibility());
		assertEquals(View.VISIBLE, inishie2_f.showAdLeftTime.getVisibility());
		assertTrue(inishie2_f.showAdLeftTime.getText().toString().matches("[45]:\\d\\d"));
		playUntil(() -> !m.PlayBom);
	}

	// Monster.move turns on the corner codes: every stage's road leads from its start to its goal, and a wall stops it
	@Test
	public void monstersFollowEveryRoadAndStopAtAGate() {
		start();
		mTexture t = m.gMonImg[0];
		for(int s = 0; s < 10; s++) {
			int[] r = BoueiMain.Road[s];
			int[][] map = BoueiMain.MapData[s];
			Monster mon = new Monster(t, 24, 30, 1, 10, 0, 20, m.i_HP, r[0], r[1], r[2], r[3], r[4], 48, BoueiMain.Weak, -1, t);
			Monster[] em = { mon };
			int life = 1;
			for(int n = 0; n < 2000 && life == 1; n++) {
				life = mon.move(map, life, new int[11][10], em, null, 0, 1);
				if(life == 1) assertNotEquals("stage " + s, 0, map[mon.my][mon.mx]);
			}
			assertEquals("stage " + s, 0, life);
			assertEquals(r[2], mon.mx);
			assertEquals(r[3], mon.my);
		}
		int[][] wall = new int[11][10];
		wall[2][1] = 1000;
		Gate[] gate = { new Gate(5, m.gGate[0], 1, 2, m.i_HP) };
		Monster mon = new Monster(t, 24, 30, 1, 10, 0, 20, m.i_HP, 1, 0, 6, 10, 1, 48, BoueiMain.Weak, -1, t);
		for(int n = 0; n < 100; n++) mon.move(BoueiMain.MapData[0], 1, wall, new Monster[]{ mon }, gate, 0, 1);
		assertEquals(0, mon.Stop);
		assertEquals(1, mon.my);
		assertTrue(gate[0].GateDamageSt);
	}

	// Orb aims at the monster furthest along within its range; the ice orb's hit slows
	@Test
	public void orbAimsAtTheLeaderInRangeAndIceSlows() {
		start();
		mTexture t = m.gMonImg[0];
		Monster[] em = new Monster[3];
		int[][] at = { { 100, 132, 500 }, { 160, 132, 100 }, { 12, 12, 5000 } };	// x, y, steps: lead, behind, out of range
		for(int i = 0; i < 3; i++) {
			em[i] = new Monster(t, 24, 30, 1, 100, 0, 20, m.i_HP, 0, 0, 0, 10, 1, 48, BoueiMain.Weak, -1, t);
			em[i].isStart = true;
			em[i].px_c = at[i][0];
			em[i].py_c = at[i][1];
			em[i].Pedometer = at[i][2];
		}
		Orb o = new Orb(run.view, 2, m.gOrb[2][0], m.gBullet[12], 5, 5, 1, 1, 1, 1,
				BoueiMain.BulletSize[2], BoueiMain.OrbCost[2], BoueiMain.OrbPower[2], BoueiMain.OrbArc[2], BoueiMain.OrbSpeed[2]);
		Orb.initFlg();
		for(int n = 0; n < 20; n++) o.orbMain(em, 3, false);
		assertTrue(em[0].mHp < 100);
		assertTrue(em[0].walkstate > 0);
		assertEquals(100, em[1].mHp);
		assertEquals(100, em[2].mHp);
	}

	// Bom walks its road tile by tile; where the road runs off the top or the bottom row it walks on out of the map
	@Test
	public void bombWalksOnPastTheTopAndBottomRows() {
		AppRun run = AppRun.title();
		Bom bom = inishie2_f.master.GameBom;
		int[][] map = new int[11][10];
		for(int[] row : map) row[0] = 1;	// a road down the left edge
		for(int v = 0; v < 2; v++) {	// north from row 1, south from row 9
			bom.init(0, v == 0 ? 1 : 9, 9, 5, v);
			for(int n = 0; n < 100; n++) assertFalse(bom.play(run.view.scene, map));
		}
	}

	// Icon.AnimSet plays its table row at the pace that setSpeed gave, whenever it is called
	@Test
	public void iconTableAnimationStepsAtItsSpeedAfterAnimSet() {
		AppRun run = AppRun.title();
		Icon icon = new Icon(inishie2_f.master.gMonImg[0], 24, 30);
		icon.setSpeed(0, 2);
		int[][] table = new int[8][5];
		table[0] = new int[]{ 1, 2, 3, 4, 5 };
		icon.draw(run.view.g3d, table, 0, 0, 0, -1, false);	// the step counter part way
		icon.AnimSet(table, new int[]{ 5, 5, 5, 5, 5, 5, 5, 5 }, 0, true);
		for(int n = 0; n < 4; n++) icon.draw(run.view.g3d, table, 0, 0, 0, -1, false);
		assertEquals(2, icon.bil.frame);
	}
}
