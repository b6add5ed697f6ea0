/*
 * Robolectric tests drive MainActivity with ShadowMediaPlayer standing in for real playback. Setup
 * registers media info for every URL and records each new player's shadow in creation order, so
 * later assertions can inspect them by index. The tap helper clicks a row and then drains the main
 * looper so the prepared callback has run.
 */
package com.belsara.eid_e_Milad_un_nabinaats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Filled by the create listener, so index n holds the shadow of the n-th player created in the
     * test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        for (String url : Songs.urls) {
            // Registering each URL, with a 1000 ms duration and no preparation delay, lets
            // setDataSource accept it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void tap(int position) {
        ListView list = activity.getListView();
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        // Draining the looper delivers the callback queued by prepareAsync, which is what moves a
        // player to STARTED.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherListsEveryTitleInOrder() {
        assertEquals(56, Songs.songs.length);
        // onListItemClick indexes both arrays with the same position, so their lengths must match.
        assertEquals(Songs.songs.length, Songs.urls.length);
        ListAdapter adapter = activity.getListAdapter();
        assertEquals(Songs.songs.length, adapter.getCount());
        for (int i = 0; i < Songs.songs.length; i++) {
            assertEquals(Songs.songs[i], adapter.getItem(i));
        }
        // Checks the rendered first row as well, not only the adapter item.
        assertEquals(Songs.songs[0], ((TextView) activity.getListView().getChildAt(0)).getText().toString());
    }

    @Test
    public void tapPlaysThatTitlesUrlAndReleasesThePlayerBefore() {
        tap(44);
        ShadowMediaPlayer first = players.get(0);
        assertEquals("Aaj Hai Jashn-e-Wiladat Marhaba Ya Mustafa", Songs.songs[44]);
        assertEquals(DataSource.toDataSource(Songs.urls[44]), first.getDataSource());
        assertTrue(Songs.urls[44].contains("/Aaj%20Hai%20Jashn-e-Wiladat"));
        assertEquals(State.STARTED, first.getState());

        tap(45);
        ShadowMediaPlayer second = players.get(1);
        // END on the first player proves release ran before the second tap built its replacement.
        assertEquals(State.END, first.getState());
        assertTrue(Songs.urls[45].contains("/Aa%20Gaye%20Mujdah"));
        assertEquals(DataSource.toDataSource(Songs.urls[45]), second.getDataSource());
        assertEquals(State.STARTED, second.getState());

        // Destroying the activity runs onDestroy, which must release the player still playing.
        controller.pause().stop().destroy();
        assertEquals(State.END, second.getState());
    }

    @Test
    public void recordingThatCannotBeOpenedShowsToastAndAppGoesOn() {
        // Makes setDataSource throw for this URL alone, driving the catch branch.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Songs.urls[3]), new IOException("unreachable"));
        tap(3);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("unreachable"));
        // The player made for the failed tap is released by the catch block, and the activity
        // stays open.
        assertEquals(State.END, players.get(0).getState());
        assertFalse(activity.isFinishing());

        // A later tap still yields a fresh working player, at index 1.
        tap(4);
        assertEquals(State.STARTED, players.get(1).getState());
    }
}
