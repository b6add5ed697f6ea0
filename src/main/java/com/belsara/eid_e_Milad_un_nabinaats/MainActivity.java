/*
 * Shows the titles in Songs.songs as a plain list and, on a tap, streams the entry of Songs.urls
 * at the same position through the single player field. Each tap releases the old player before
 * making a new one, which starts itself once asynchronous preparation finishes. A data source that
 * throws shows a toast and frees the new player, and destruction frees whatever player is left.
 */
package com.belsara.eid_e_Milad_un_nabinaats;

import android.app.ListActivity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;

/** The launcher: lists Songs.songs and streams Songs.urls at the tapped position. */
public class MainActivity extends ListActivity {

    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Songs.songs));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        release();
        player = new MediaPlayer();
        // prepareAsync returns before the stream is ready, so start runs from the prepared
        // callback.
        player.setOnPreparedListener(MediaPlayer::start);
        try {
            player.setDataSource(Songs.urls[position]);
            player.prepareAsync();
        } catch (IOException e) {
            Toast.makeText(this, "Cannot play " + Songs.songs[position] + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
            release();
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        if (player != null) {
            player.release();
            // Clearing the field makes a second release call a no-op, as when onDestroy follows a
            // failed tap.
            player = null;
        }
    }
}
