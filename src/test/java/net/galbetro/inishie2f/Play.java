package net.galbetro.inishie2f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.galbetro.mylib.Scene;

/**
 * Starts the app under Robolectric and plays it as a player would: logo, title, stage select, stage 1 with four
 * orbs beside the road, to its end and back to the title. Prints each scene it reaches. Run it with mvn test -Dtest=Play.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	private AppRun run;
	private Scene shown;

	// n frames, printing each new scene
	private void play(int n) {
		for(int i = 0; i < n; i++) {
			run.frames(1);
			if(run.view.scene != shown && run.view.fMainInit && run.view.scene != null) {
				shown = run.view.scene;
				System.out.println("scene: " + shown.getClass().getSimpleName());
			}
		}
	}

	private void tap(float x, float y) {
		run.tap(x, y);
		play(2);
	}

	@Test
	public void play() {
		run = new AppRun();
		play(400);
		tap(120, 300);				// press start
		tap(120, 140);				// start
		tap(120, 193);				// normal
		play(40);
		run.key(run.view.objSoftkeyL);	// A: stage 1
		play(40);
		BoueiMain game = (BoueiMain)run.view.scene;
		int[][] cells = { { 2, 1 }, { 2, 2 }, { 0, 4 }, { 7, 5 } };
		for(int[] c : cells) {
			tap(c[0] * 24 + 12, c[1] * 24 + 12);
			tap(16, 310);			// the first orb
		}
		while(run.view.scene == game) play(50);
		System.out.println("lives " + game.Life + ", money " + game.Money + ", waves " + game.StartNum + "/" + game.SumMonster);
		play(60);
		tap(120, 200);				// the record screen back to the title
		play(100);
	}
}
