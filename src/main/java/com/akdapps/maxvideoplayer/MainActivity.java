package com.akdapps.maxvideoplayer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.albums.VideoAlbumFragment;

/**
 * Holds the album and gallery screens in one container; a fresh start shows the albums.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new VideoAlbumFragment()).commit();
        }
    }
}
