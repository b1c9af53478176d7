package com.belritec.sundargutka.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.example.sundargutka.activity.BaseActivity
import com.google.android.gms.ads.AdRequest
import com.belritec.sundargutka.R

/**
 * Home screen with the music toggle and links to the list, settings and more apps.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setupMedia()

        // Initialize the AdView
        mAdView = findViewById(R.id.adView)
        // Create an ad request
        val adRequest = AdRequest.Builder().build()
        // Load the ad into the AdView
        mAdView.loadAd(adRequest)

        // Once tapped, the help image stays hidden for the rest of this activity's life.
        if (isShowHelpImg()) {
            val clickHelpImg: ImageView = findViewById(R.id.clickHelpImg)
            clickHelpImg.visibility = View.VISIBLE
            clickHelpImg.setOnClickListener {
                //setting visibility gone
                clickHelpImg.visibility = View.GONE
            }
        }

        val musicButton = findViewById<Button>(R.id.musicBtn)
        musicButton.setOnClickListener {
            // The button image shows the next action: music_btn after pausing, pause_btn after
            // resuming. The flag is passed before the pause or resume call.
            if (SGMediaPlayer.isPlaying()) {
                findViewById<Button>(R.id.musicBtn).setBackgroundResource(R.drawable.music_btn)
                SGMediaPlayer.mediaOffFromButton = true
                SGMediaPlayer.pauseMedia()
            } else {
                findViewById<Button>(R.id.musicBtn).setBackgroundResource(R.drawable.pause_btn)
                SGMediaPlayer.mediaOffFromButton = false
                SGMediaPlayer.resumeMedia()
            }
        }

        val moreAppsButton = findViewById<Button>(R.id.infoBtn)
        moreAppsButton.setOnClickListener {
            val intent = Intent(this, MoreAppsActivity::class.java)
            startActivity(intent)
        }

        val settingsButton = findViewById<Button>(R.id.settingsBtn)
        // Unlike the list screen's menu icon, this keeps the current screen open and leaves isMenu
        // unchanged.
        settingsButton.setOnClickListener {
            val intent = Intent(this, SettingsActivity::class.java)
            startActivity(intent)
        }

        val startReadingButton = findViewById<Button>(R.id.touchBtn)
        startReadingButton.setOnClickListener {
            val intent = Intent(this, ListActivity::class.java)
            startActivity(intent)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        return when (item.itemId) {
            // The click is consumed, but nothing else happens.
            R.id.action_settings -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

}
