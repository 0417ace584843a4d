/*
 * Checks ChooseImage, the picture grid: how each tile looks given the "settings" preferences, the
 * storage permission it requests on opening, and which GameField intent or dialog a tap produces
 * for finished, unfinished and locked pictures, with and without ads. Every test opens the screen
 * with a bundle holding "npa" = "1" and first takes the permission request off the
 * started-activity queue. After that, game() pops the next started intent and checks every extra
 * GameField needs. Preferences written before open() are the ones the grid reads, and their keys
 * are built from the asset name, for example "house01.png_isFinished".
 */
package com.game.puzzlegame;

import static com.game.puzzlegame.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseImageTest {
    /**
     * Filled with "npa" = "1" in setUp. game() asserts that this value arrives unchanged inside
     * the "bundle" extra that GameField receives.
     */
    private final Bundle extras = new Bundle();

    @Before
    public void setUp() {
        Host.setUp();
        extras.putString("npa", "1");
    }

    private ChooseImage open() {
        ChooseImage chooser = start(ChooseImage.class, new Intent(app(), ChooseImage.class).putExtra("bundle", extras));
        // Opening the screen requests permission before anything else, so this call takes that
        // intent off the queue and leaves later started() calls to see only game intents.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
        return chooser;
    }

    private static SharedPreferences settings() {
        return app().getSharedPreferences("settings", 0);
    }

    private static View tile(ChooseImage chooser, int position) {
        return row(chooser.findViewById(R.id.grid), position);
    }

    /**
     * Position 0 expects "house01.png", because the name is "house0" + (pos + 1) + ".png".
     * Defaults of -2 and !continued make an absent extra fail the match.
     */
    private Intent game(int pos, boolean continued, int complexity) {
        Intent game = started();
        assertEquals(GameField.class.getName(), game.getComponent().getClassName());
        assertEquals("house0" + (pos + 1) + ".png", game.getStringExtra("assetName"));
        assertEquals(pos, game.getIntExtra("pos", -2));
        assertEquals("1", game.getBundleExtra("bundle").getString("npa"));
        assertEquals(continued, game.getBooleanExtra("continue", !continued));
        assertEquals(complexity, game.getIntExtra("complexity", -2));
        return game;
    }

    @Test
    public void gridShowsEachPictureWithItsLockAndWin() throws Exception {
        // Key "1" unlocks tile 1 and "win1" marks it as won, which gives it the gold background.
        // Tile 2 has neither key, so it stays dimmed at alpha 0.6.
        settings().edit().putBoolean("1", true).putBoolean("win1", true).apply();
        ChooseImage chooser = open();
        ViewGroup tiles = (ViewGroup) ((ViewGroup) chooser.findViewById(R.id.grid)).getChildAt(0);
        // There is one tile for each file under assets/img.
        assertEquals(app().getAssets().list("img").length, tiles.getChildCount());
        assertEquals(1f, tile(chooser, 0).findViewById(R.id.gridImageview).getAlpha(), 0f);
        assertEquals(1f, tile(chooser, 1).findViewById(R.id.gridImageview).getAlpha(), 0f);
        assertEquals(0.6f, tile(chooser, 2).findViewById(R.id.gridImageview).getAlpha(), 0f);
        assertEquals(chooser.getColor(R.color.gold), ((ColorDrawable) tile(chooser, 1).getBackground()).getColor());
        assertEquals(chooser.getColor(R.color.colorPrimary), ((ColorDrawable) tile(chooser, 0).getBackground()).getColor());
        // three columns
        assertEquals(tile(chooser, 0).getTop(), tile(chooser, 2).getTop());
        // Tile 3 lines up under tile 0 and sits lower, which shows that the row wraps after three
        // tiles.
        assertEquals(tile(chooser, 0).getLeft(), tile(chooser, 3).getLeft());
        assertTrue(tile(chooser, 3).getTop() > tile(chooser, 0).getTop());
    }

    @Test
    public void storagePermissionAnswerIsKeptAsSave() {
        ChooseImage chooser = open();
        String[] asked = shadowOf(chooser).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // Request code 100 is passed in directly. A grant stores "save" true and a denial stores
        // it false, each overwriting the last answer.
        chooser.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(settings().getBoolean("save", false));
        chooser.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(settings().getBoolean("save", true));
    }

    @Test
    public void finishedPictureStartsANewGame() {
        ChooseImage chooser = open();
        // Tile 0 is unlocked and has no "_isFinished" key, so one tap starts a new game with
        // complexity -1 straight away, with no dialog.
        assertTrue(chooser.interstitialAd.isLoaded());
        tap(tile(chooser, 0));
        game(0, false, -1);
    }

    @Test
    public void menuPickReachesTheNextGameAndWithoutOneThePicturesComplexityIsUsed() {
        // A pending "newcomplexity" of 4 is used for the next game of house01.png and is then
        // reset to -1. After that, menu item "four" supplies complexity 3 instead.
        settings().edit().putInt("house01.pngnewcomplexity", 4).apply();
        ChooseImage chooser = open();
        tap(tile(chooser, 0));
        game(0, false, 4);
        assertEquals(-1, settings().getInt("house01.pngnewcomplexity", 0));
        menu(chooser, R.id.four);
        tap(tile(chooser, 0));
        game(0, false, 3);
    }

    @Test
    public void unfinishedPictureAsksWhetherToContinue() {
        // Stored as false, this key marks an unfinished game. The tap only opens a dialog:
        // positive continues (continue = true) and negative starts over.
        settings().edit().putBoolean("house01.png_isFinished", false).apply();
        ChooseImage chooser = open();
        tap(tile(chooser, 0));
        assertNull(started());
        answer(DialogInterface.BUTTON_POSITIVE);
        game(0, true, -1);
        tap(tile(chooser, 0));
        answer(DialogInterface.BUTTON_NEGATIVE);
        game(0, false, -1);
    }

    @Test
    public void lockedPictureStartsOnceTheRewardIsEarned() {
        ChooseImage chooser = open();
        // Tile 1 is locked. The negative answer closes the dialog without starting anything, and a
        // fresh tap answered positively starts game 1.
        tap(tile(chooser, 1));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertNull(started());
        tap(tile(chooser, 1));
        answer(DialogInterface.BUTTON_POSITIVE);
        game(1, false, -1);
    }

    @Test
    public void lockedPictureStartsAtOnceWhenNoRewardedAdIsLoaded() {
        ChooseImage chooser = open();
        // the ad is used up elsewhere and no new one has loaded
        ChooseImage.getRewardedAd(chooser).show(chooser, new RewardedAdCallback() {
            @Override
            public void onUserEarnedReward(RewardItem reward) {
            }
        });
        tap(tile(chooser, 1));
        answer(DialogInterface.BUTTON_POSITIVE);
        game(1, false, -1);
    }

    @Test
    public void withoutAdsEveryPictureStartsAtOnce() {
        ChooseImage chooser = open();
        // With showAds off, the unlocked tile starts at once. The locked and unfinished tiles
        // still ask, and a positive answer starts the game directly.
        chooser.showAds = false;
        tap(tile(chooser, 0));
        game(0, false, -1);
        tap(tile(chooser, 1));
        answer(DialogInterface.BUTTON_POSITIVE);
        game(1, false, -1);
        settings().edit().putBoolean("house01.png_isFinished", false).apply();
        tap(tile(chooser, 0));
        answer(DialogInterface.BUTTON_POSITIVE);
        game(0, true, -1);
    }

    @Test
    public void menuOpensTheLinksAndHomeClosesTheScreen() {
        ChooseImage chooser = open();
        // The ad and rate items both open the disableAd string as a URI, other opens the more
        // string, and home finishes the activity.
        menu(chooser, R.id.ad);
        assertEquals(Uri.parse(chooser.getString(R.string.disableAd)), started().getData());
        menu(chooser, R.id.other);
        assertEquals(Uri.parse(chooser.getString(R.string.more)), started().getData());
        menu(chooser, R.id.rate);
        assertEquals(Uri.parse(chooser.getString(R.string.disableAd)), started().getData());
        menu(chooser, android.R.id.home);
        assertTrue(chooser.isFinishing());
    }
}
