/*
 * Checks GameField's options menu. Grid-size items restart a continued game as a new game of the
 * same picture at the chosen complexity. Save asks for storage permission first and writes the
 * picture once it is granted. Set makes the picture the system wallpaper, and the link and home
 * items open their URIs or finish. Games come from the helpers in GameFieldTest and ContinueTest.
 */
package com.game.puzzlegame;

import static com.game.puzzlegame.GameFieldTest.game;
import static com.game.puzzlegame.GameFieldTest.play;
import static com.game.puzzlegame.GameFieldTest.savedPictures;
import static com.game.puzzlegame.GameFieldTest.strip;
import static com.game.puzzlegame.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {
    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void gridSizeItemsRestartAContinuedGameOnTheSamePictureAsANewGame() {
        // Indexed by complexity + 1: auto sends -1, one sends 0, and so on up to seven, which
        // sends 6.
        int[] items = {R.id.auto, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven};
        int[] columns = {3, 3, 4, 5, 6, 7, 8, 8};  // picture 1's grid at each complexity
        for (int complexity = -1; complexity <= 6; complexity++) {
            // Each round leaves a game and reopens it as a continued game, so every item is tried
            // on a game that has saved state.
            ContinueTest.leaveGame(150, 60);
            GameField field = start(GameField.class, game(1, -1, true));
            menu(field, items[complexity + 1]);
            Intent again = started();
            assertEquals(GameField.class.getName(), again.getComponent().getClassName());
            assertEquals("house02.png", again.getStringExtra("assetName"));
            assertEquals(1, again.getIntExtra("pos", 0));
            // The new intent carries the chosen complexity rather than the saved grid, and the
            // current game finishes.
            assertEquals(complexity, again.getIntExtra("complexity", -2));
            assertTrue(field.isFinishing());
            GameField restarted = start(GameField.class, again);
            // The restarted game cuts the chosen grid, e.g. complexity 3 gives 6 columns, and
            // places all left × top pieces in the strip.
            assertEquals(columns[complexity + 1], restarted.storage.left);
            assertEquals(restarted.storage.left * restarted.storage.top, strip(restarted).getChildCount());
        }
    }

    @Test
    public void saveAsksForThePermissionAndThenWritesThePicture() {
        GameField field = play(0, 0);
        // The first save only requests WRITE_EXTERNAL_STORAGE and writes nothing, so the folder
        // does not exist yet.
        menu(field, R.id.save);
        String[] asked = shadowOf(field).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        assertFalse(savedPictures().exists());
        // A grant stores "save" true, so the next save writes one file. A later denial stores it
        // false.
        field.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(field.settings.getBoolean("save", false));
        menu(field, R.id.save);
        assertEquals(1, savedPictures().listFiles().length);
        field.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(field.settings.getBoolean("save", true));
    }

    @Test
    public void setMakesThePictureTheWallpaper() {
        GameField field = play(0, 0);
        menu(field, R.id.set);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void linksOpenAndHomeClosesTheGame() {
        GameField field = play(0, 0);
        // The ad and rate items both open the disableAd string as a URI, other opens the more
        // string, and home finishes the game.
        menu(field, R.id.ad);
        assertEquals(Uri.parse(field.getString(R.string.disableAd)), started().getData());
        menu(field, R.id.other);
        assertEquals(Uri.parse(field.getString(R.string.more)), started().getData());
        menu(field, R.id.rate);
        assertEquals(Uri.parse(field.getString(R.string.disableAd)), started().getData());
        menu(field, android.R.id.home);
        assertTrue(field.isFinishing());
    }
}
