package com.lordenia.liveabroad.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen that AgoraEventHandler reports to; the handler only needs it to run on the UI thread.
 */
public class AgoraTestActivity extends AppCompatActivity {
}
