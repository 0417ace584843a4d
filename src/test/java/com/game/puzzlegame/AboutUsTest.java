/*
 * Checks the launcher screen AboutUs: the consent dialog on first launch, the "npa" value that the
 * answer puts into the list adapter's extras, and what each list row shows and starts. Each test
 * reaches AboutUs through the package's launch intent, answers the latest dialog with Host.answer,
 * and reads the adapter back from the about_list RecyclerView. The answer is remembered for the
 * rest of a test, so a later launch within it goes straight to the list.
 */
package com.game.puzzlegame;

import static com.game.puzzlegame.Host.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.puzzle.AboutUsAdapter;

import com.games.jigsaw.puzzles.HousesJigsawPuzzles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {
    @Before
    public void setUp() {
        Host.setUp();
    }

    /**
     * Asserts that the package's launch intent names AboutUs, so every test here exercises the
     * real entry point and not just the class.
     */
    private static AboutUs launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(AboutUs.class.getName(), launcher.getComponent().getClassName());
        return start(AboutUs.class, launcher);
    }

    /**
     * Returns null until the consent dialog has been answered, because no adapter is set on the
     * list before then.
     */
    private static AboutUsAdapter adapter(AboutUs about) {
        return (AboutUsAdapter) ((RecyclerView) about.findViewById(R.id.about_list)).getAdapter();
    }

    @Test
    public void firstLaunchAsksForConsentAndTheNextGoesStraightToTheList() {
        AboutUs about = launch();
        assertTrue(dialog().isShowing());
        assertNull(adapter(about));
        // Declining with the negative button stores "1" under "npa" in the extras the adapter
        // carries.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", adapter(about).extras.getString("npa"));

        AboutUs again = launch();
        // A count of one shown dialog across both launches proves that the second launch asked
        // nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("1", adapter(again).extras.getString("npa"));
    }

    @Test
    public void personalizedAdsSendNoNpaExtra() {
        AboutUs about = launch();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Accepting leaves the key out altogether, and a second launch keeps it out.
        assertFalse(adapter(about).extras.containsKey("npa"));
        assertFalse(adapter(launch()).extras.containsKey("npa"));
    }

    @Test
    public void rowsShowTheGameAndOpenItOrTheLinks() {
        AboutUs about = launch();
        answer(DialogInterface.BUTTON_NEGATIVE);
        View list = about.findViewById(R.id.about_list);
        View game = row(list, 0);
        assertEquals(about.getString(R.string.title_text), ((TextView) game.findViewById(R.id.name)).getText().toString());
        assertEquals(about.getString(R.string.subtitle), ((TextView) game.findViewById(R.id.syb_text)).getText().toString());
        // Row 0 is the game itself and carries an empty ad label, while row 2 is a promoted app
        // labelled "Ad".
        assertEquals("", ((TextView) game.findViewById(R.id.ad_text)).getText().toString());
        assertEquals("Ad", ((TextView) row(list, 2).findViewById(R.id.ad_text)).getText().toString());

        // Row 1 opens the "more" link string, and row 2 opens that app's market details URI with
        // ACTION_VIEW.
        tap(row(list, 1));
        assertEquals(Uri.parse(about.getString(R.string.more)), started().getData());
        tap(row(list, 2));
        Intent app = started();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.puzzles.cats"), app.getData());

        // The game row starts ChooseImage and passes the adapter's extras under "bundle", so "npa"
        // = "1" reaches it.
        tap(game);
        Intent choose = started();
        assertEquals(ChooseImage.class.getName(), choose.getComponent().getClassName());
        assertEquals("1", choose.getBundleExtra("bundle").getString("npa"));
    }
}
