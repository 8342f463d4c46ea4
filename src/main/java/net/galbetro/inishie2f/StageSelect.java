/*
 * Runs the stage-select screen: it loads the map textures, lets the player pick one of ten stages
 * by tapping hotspots on the map, and then starts that stage with the A button or returns to the
 * title with B. When the full version has not been bought, it also starts an in-app purchase from
 * the lower panel. gMode drives main(): 0 accepts input, 100 and 110 wait for the fade effect, 201
 * is a one-frame pause, and 202 polls the billing status. EndFunc reads the final gMode to pick
 * the next scene. paint draws the map, the lower info panel, a crown on each cleared stage, the
 * character on the selected stage, and that stage's records.
 */
package net.galbetro.inishie2f;

import android.app.PendingIntent;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Score;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class StageSelect extends Scene {
  Bundle buyIntentBundle;
  PendingIntent pendingIntent;
  mTexture imgSelStage,// ステージセレクト
    imgNot, imgPurchase;// ーー表示など
  mTexture stage_base;// 下地
  mTexture stage_button[] = new mTexture[10];// ステージボタン
  mTexture imgWave, imgNumber, imgStar[] = new mTexture[3], imgUnit;
  /**
   * Number of stars drawn per stage index; for example, index 3 draws 2 stars.
   */
  int StageLevel[] = { 1, 1, 1, 2, 3, 4, 5, 6, 7, 8 };
  char StageReadMe[][];// リードミー表示用
  Score imgScore;// ハイスコア表示
  Sprite imgDot;// 点数の点
  int nextStage;
  /**
   * These point at the master arrays for the current difficulty, so they share storage with them.
   * In game_open, a value below 1 means locked, 1 or more means selectable, and 2 or more also
   * draws a crown.
   */
  int[] game_open, game_time, game_money, game_houdai;// 開始時のアクセス許可ゲームモード配列
  int SelectStage;// 選択中のステージ

  /**
   * frameW cycles from 0 to 11, one step per main() call, and drives both the crown and character
   * animations.
   */
  int frameW, curY;

  public StageSelect(myGLView owner) {
    super(owner);
    // Textures must load before imgScore and imgDot are built, because both take imgNumber, which
    // is null until init3D runs.
    init3D();
    StageReadMe = new char[10][50];

    imgScore = new Score(imgNumber, 10, 13, 0, 0, false);
    imgDot = new Sprite(imgNumber, 10, 13, 4, 3);
    // Frame 10 of the number strip is used as the separator dot in the clear time.
    imgDot.setFrame(10);

    owner.SetSoftkeyR(13);
    owner.SetSoftkeyL(2);
    owner.objSoftkeyL.setPosition((myGLView.SOFTKEY_W / 2) + 10, 150);
    owner.objSoftkeyR.setPosition((myGLView.SOFTKEY_W / 2) + 10, 200);

    // gameLevel 1 takes the _e records and 2 takes the _h records; any other value uses the plain
    // arrays.
    switch (inishie2_f.gameLevel) {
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
    default:
      game_open = inishie2_f.master.GameOpen;
      game_time = inishie2_f.master.GameTime;
      game_money = inishie2_f.master.GameMoney;
      game_houdai = inishie2_f.master.GameHoudai;
      break;
    }
    SelectStage = 0;
    frameW = 0;
    curY = 0;
    gMode = 0;
    initSound();
  }

  @Override
  public void initSound() {
    // The BGM loops in slot 0 and on07 is loaded into SE slot 1.
    owner.MM.setBGM(R.raw.stageselect, 0);
    owner.MM.setSE(owner.app, R.raw.on07, 1);
    owner.MM.playBGM(0, true);
  }

  @Override
  public boolean init3D() {
    imgNot = owner.loadTexture(R.drawable.map_not, imgNot); // マップ「--」
    stage_base = owner.loadTexture(R.drawable.stage_select_map, stage_base);// 下地

    // ステージボタン初期化
    for (int i = 1; i < 11; i++) {
      // Assumes the ten stage image resource ids run consecutively from stage_select01, filling
      // stage_button[0] to stage_button[9]; the star icons at 105 make the same assumption from
      // icon_star0.
      stage_button[i - 1] = owner.loadTexture(R.drawable.stage_select01 + (i - 1), stage_button[i - 1]);
    }
    imgWave = owner.loadTexture(R.drawable.icon_wave, imgWave); // 波アイコン
    imgNumber = owner.loadTexture2(R.drawable.numbers, 40, 39, imgNumber);
    for (int i = 0; i < 3; i++) {
      imgStar[i] = owner.loadTexture(R.drawable.icon_star0 + i, imgStar[i]);
    }
    imgUnit = owner.loadTexture2(R.drawable.unit, 48, 36, imgUnit);
    imgPurchase = owner.loadTexture(R.drawable.stage_select_free, imgPurchase);// 「無料アプリ」
    imgSelStage = owner.loadTexture(R.drawable.stage_select, imgSelStage);// ステージセレクト画像

    return true;
  }

  @Override
  public void resume3D() {
    // Resuming reloads every texture by running init3D again.
    init3D();
  }

  @Override
  public void end3D() {
    // Each texture is deleted only if it was loaded, so end3D is harmless when init3D never ran.
    if (imgWave != null)
      imgWave.delete(owner.gl);
    if (imgNot != null)
      imgNot.delete(owner.gl);

    if (stage_base != null)
      stage_base.delete(owner.gl);
    for (int i = 1; i < 11; i++) {
      if (stage_button[i - 1] != null)
        stage_button[i - 1].delete(owner.gl);
    }
    if (imgNumber != null)
      imgNumber.delete(owner.gl);
    for (int i = 0; i < 3; i++) {
      if (imgStar[i] != null)
        imgStar[i].delete(owner.gl);
    }
    if (imgUnit != null)
      imgUnit.delete(owner.gl);
    if (imgPurchase != null)
      imgPurchase.delete(owner.gl);
    if (imgSelStage != null)
      imgSelStage.delete(owner.gl);
  }

  @Override
  public int EndFunc() {
    owner.endEffect();
    // Only the A confirm sets 100; the chosen index is stored in master.GameStage for the game
    // scene, and any other mode, such as 110 from B, goes back to the title.
    if (gMode == 100) {
      inishie2_f.master.GameStage = SelectStage;

      return inishie2_f.CV_GAMEMAIN;
    } else {
      return inishie2_f.CV_TITLE;// リターン
    }
  }

  @Override
  public void main() {
    switch (gMode) {
    case 100:
    case 110:
      // Input is ignored until the fade started by startEffect finishes; then the scene thread
      // ends.
      if (owner.fEffect_End)
        fEndThread = true;
      return;
    // Set when a purchase tap finds no network; input resumes on the next frame.
    case 201:
      gMode = 0;
      return;
    case 202:
      // The purchase callback sets status 0, and no case matches 0, so polling continues. Status 2
      // or 3 returns to normal input, and 1 saves the purchase and hides the ad.
      int status = inishie2_f.myBilling.getBillStatus();
      switch (status) {
      case 2:
      case 3:
        gMode = 0;
        break;
      case 1:
        // 正常完了
        inishie2_f.app.saveInpurchase(true);
        inishie2_f.adView.setVisibility(View.INVISIBLE);
        gMode = 0;
        break;
      }
      return;
    }

    frameW++;
    if (frameW == 12)
      frameW = 0;

    // Rectangle in x1, y1, x2, y2 order covering the lower panel (x 0 to 240, y 240 to 360), the
    // same area where the stage image or the free-app panel is drawn.
    float[] touch = { 0, 240, 240, 360 };
    // Tapping the panel starts a purchase whatever stage is selected, but only in the unbought
    // version.
    if (!inishie2_f.fBuy && owner.TouchID == TOUCH_START && Utility.checkInBound(owner.touch_x, owner.touch_y, touch)) {
      if (!Utility.isConnected(inishie2_f.app)) {
        gMode = 201;
        return;
      }
      // Queries the single full-version product. The listener runs later, marks the purchase as
      // started and launches the billing flow with the first returned item.
      List<String> skuList = new ArrayList<String>();
      skuList.add("net.galbetro.inishie2f.fullversion");
      SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
      params.setSkusList(skuList).setType("inapp");
      inishie2_f.myBilling.getBillingClient().querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
          inishie2_f.myBilling.setBillStatus(0);// 購入開始

          BillingClient billingClient = inishie2_f.myBilling.getBillingClient();
          SkuDetails skuDetails = skuDetailsList.get(0);
          BillingFlowParams billingParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
          billingClient.launchBillingFlow(inishie2_f.app, billingParams);
        }
      });
      // Set right away, before the listener runs, so main polls the billing status from the next
      // frame.
      gMode = 202;
      return;
    }

    // Bit 0 of keyMap is the A button and bit 1 is B.
    if ((owner.keyMap & 1) != 0) {
      // Aボタン
      if (inishie2_f.fBuy) {
        owner.MM.playSE(1, false);
        // For a locked stage, the sound still plays but gMode stays 0.
        if (game_open[SelectStage] >= 1) {
          owner.startEffect(1, 0);
          gMode = 100;
        }
        return;
      } else {
        // 無料なので4p以降は選べない
        if (SelectStage < 3) {
          owner.MM.playSE(0, false);
          if (game_open[SelectStage] >= 1) {
            owner.startEffect(1, 0);
            gMode = 100;
          }
          return;
        }
      }
    }
    if ((owner.keyMap & 2) != 0) {
      // Bボタン
      owner.MM.playSE(1, false);
      owner.startEffect(1, 0);
      gMode = 110;
    } else if (owner.TouchID == TOUCH_START) {
      owner.start_x = owner.touch_x;
      owner.start_y = owner.touch_y;
      // Each hotspot is a 40 by 40 square around a map node; for example, stage1 covers x 97 to
      // 137 and y 193 to 233. The first match sets SelectStage and returns.
      float[] stage1 = { 97, 193, 137, 233 };
      if (Utility.checkInBound(owner.start_x, owner.start_y, stage1)) {
        owner.MM.playSE(1, false);
        SelectStage = 0;
        return;
      }
      float[] stage2 = { 175, 199, 215, 239 };
      if (Utility.checkInBound(owner.start_x, owner.start_y, stage2)) {
        owner.MM.playSE(1, false);
        SelectStage = 1;
        return;
      }
      float[] stage3 = { 180, 139, 220, 179 };
      if (Utility.checkInBound(owner.start_x, owner.start_y, stage3)) {
        owner.MM.playSE(1, false);
        SelectStage = 2;
        return;
      }
      float[] stage4 = { 137, 93, 177, 133 };
      if (Utility.checkInBound(owner.start_x, owner.start_y, stage4)) {
        owner.MM.playSE(1, false);
        SelectStage = 3;
        return;
      }
      float[] stage5 = { 89, 69, 129, 109 };
      if (Utility.checkInBound(owner.start_x, owner.start_y, stage5)) {
        owner.MM.playSE(1, false);
        SelectStage = 4;
        return;
      }
      float[] stage6 = { 44, 92, 84, 132 };
      if (Utility.checkInBound(owner.start_x, owner.start_y, stage6)) {
        owner.MM.playSE(1, false);
        SelectStage = 5;
        return;
      }
      // This square starts at x -2, so it reaches the left screen edge.
      float[] stage7 = { -2, 43, 38, 83 };
      if (Utility.checkInBound(owner.start_x, owner.start_y, stage7)) {
        owner.MM.playSE(1, false);
        SelectStage = 6;
        return;
      }
      float[] stage8 = { 56, 30, 96, 70 };
      if (Utility.checkInBound(owner.start_x, owner.start_y, stage8)) {
        owner.MM.playSE(1, false);
        SelectStage = 7;
        return;
      }
      float[] stage9 = { 155, 30, 195, 70 };
      if (Utility.checkInBound(owner.start_x, owner.start_y, stage9)) {
        owner.MM.playSE(1, false);
        SelectStage = 8;
        return;
      }
      float[] stage10 = { 200, 7, 240, 47 };
      if (Utility.checkInBound(owner.start_x, owner.start_y, stage10)) {
        owner.MM.playSE(1, false);
        SelectStage = 9;
      }
    }
  }

  @Override
  public void paint(GL10 gl) {
    // 何もしない
    if (gMode < 0)
      return;

    int x, y;
    int tile_x, tile_y;

    owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);

    // 背景描画
    DrImg(stage_base, 0, 0, 240, 240);
    if (inishie2_f.fBuy) {
      DrImg(imgSelStage, (DEFAULT_SCREEN_WIDTH / 2), 0, 80, 30, 1, 0);
    }

    // ステージ画像描画
    if (game_open[SelectStage] < 1) {
      // ーー描画
      if (!inishie2_f.fBuy && SelectStage > 2) {
        DrImg(imgPurchase, 0, 240, 240, 120); // 「無料アプリ」
      } else {
        DrImg(imgNot, 0, 240, 240, 120);
      }
    } else {
      if (!inishie2_f.fBuy && SelectStage > 2) {
        DrImg(imgPurchase, 0, 240, 240, 120); // 「無料アプリ」
      } else {
        DrImg(stage_button[SelectStage], 0, 240, 240, 120);
      }
    }
    // 王冠、クリア数描画
    for (int i = 0; i < inishie2_f.MAXSTAGE; i++) {
      if (game_open[i] >= 2) {
        tile_x = 0;
        tile_y = 0;
        switch (i) {
        case 0:
          tile_x = 101;
          tile_y = 221;
          break; // マップ0
        case 1:
          tile_x = 177;
          tile_y = 227;
          break; // マップ1
        case 2:
          tile_x = 186;
          tile_y = 171;
          break; // マップ2
        case 3:
          tile_x = 141;
          tile_y = 125;
          break; // マップ3
        case 4:
          tile_x = 92;
          tile_y = 99;
          break; // マップ4
        case 5:
          tile_x = 46;
          tile_y = 123;
          break; // マップ5
        case 6:
          tile_x = 2;
          tile_y = 71;
          break; // マップ6
        case 7:
          tile_x = 61;
          tile_y = 65;
          break; // マップ7
        case 8:
          tile_x = 159;
          tile_y = 62;
          break; // マップ8
        case 9:
          tile_x = 208;
          tile_y = 40;
          break; // マップ9
        }
        DrImg(inishie2_f.master.gWin[frameW / 2], tile_x, tile_y, 32, 16);
      }
    }

    // キャラ表示
    switch (SelectStage) {
    case 0:
      x = 105;
      y = 177;
      break; // マップ0
    case 1:
      x = 182;
      y = 183;
      break; // マップ1
    case 2:
      x = 190;
      y = 123;
      break; // マップ2
    case 3:
      x = 145;
      y = 77;
      break; // マップ3
    case 4:
      x = 96;
      y = 53;
      break; // マップ4
    case 5:
      x = 51;
      y = 76;
      break; // マップ5
    case 6:
      x = 5;
      y = 27;
      break; // マップ6
    case 7:
      x = 65;
      y = 16;
      break; // マップ7
    case 8:
      x = 163;
      y = 14;
      break; // マップ8
    case 9:
      x = 212;
      y = -9;
      break; // マップ9
    default:
      x = 105;
      y = 177;
      break; // それ以外なんてありえない
    }

    // frameW 0 to 5 shows unit frame 0 and 6 to 11 shows frame 1, so the character alternates
    // every six frames.
    if (frameW < 6)
      tile_x = 0;
    else
      tile_x = 1;
    DrImg(imgUnit, tile_x, x, y, 24, 36);

    if (game_open[SelectStage] >= 1) {
      // Records appear under the same rule main uses for starting a stage: the stage is open, and
      // either the game is bought or the index is 2 or less.
      if (inishie2_f.fBuy || SelectStage <= 2) {

        // ★の描画
        for (int i = 0; i < StageLevel[SelectStage]; i++) {
          // The star texture is picked by gameLevel, so the indexing needs gameLevel between 0 and
          // 2.
          DrImg(imgStar[inishie2_f.gameLevel], 83 + (i * 18), 245, 15, 15);
        }
        // 波着地数
        int tmp;
        // Fixed count shown beside the wave icon; for example, index 1 matches case 2 and shows
        // 24.
        switch (SelectStage + 1) {
        case 1:
          tmp = 10;
          break;
        case 2:
          tmp = 24;
          break;
        case 3:
          tmp = 20;
          break;
        case 4:
          tmp = 30;
          break;
        case 5:
          tmp = 31;
          break;
        case 6:
          tmp = 30;
          break;
        case 7:
          tmp = 30;
          break;
        case 8:
          tmp = 40;
          break;
        case 9:
          tmp = 100;
          break;
        case 10:
          tmp = 10;
          break;
        default:
          tmp = 0;
          break;
        }
        // 波、着地数
        DrImg(imgWave, 50, 328, 20, 20);
        imgScore.drawScore(gl, tmp, 70, 332);
        // クリアタイム
        imgScore.fRight = true;

        // game_time is split into three fields by 3600 and 60; for example, 7384 gives 7384/3600 =
        // 2, then the remainder 184 gives 184/60 = 3, then 184 - 180 = 4, so the fields drawn are
        // 2, 3 and 4.
        tmp = game_time[SelectStage] / 3600;
        imgScore.drawScore(gl, tmp, 170, 303);
        imgDot.draw(gl, 169, 302);
        // The minute and second fields are drawn with numZero 2. Both numZero and fRight are reset
        // afterwards because imgScore is shared by every number drawn on this screen.
        imgScore.numZero = 2;
        tmp = (game_time[SelectStage] - ((game_time[SelectStage] / 3600) * 3600)) / 60;
        imgScore.drawScore(gl, tmp, 196, 303);
        imgDot.draw(gl, 195, 302);
        tmp = (game_time[SelectStage] - ((game_time[SelectStage] / 3600) * 3600)); // tmp=取得した秒数
        tmp -= (tmp / 60) * 60;
        tmp = tmp % 60;
        imgScore.drawScore(gl, tmp, 222, 303);
        imgScore.numZero = -1;
        imgScore.fRight = false;
        // 最大後退数
        imgScore.drawScore(gl, game_houdai[SelectStage], 165, 320);
        // スコア
        imgScore.drawScore(gl, game_money[SelectStage], 165, 337);
      }
    }
  }
}
