/*
 * Holds one process-wide background-music player. setupAndPlayMedia creates it and starts it
 * looping once. pauseMedia and resumeMedia toggle playback, and mediaOffFromButton stops
 * resumeMedia from restarting it.
 */
package com.belritec.sundargutka.activity

import android.content.Context
import android.media.MediaPlayer

import com.belritec.sundargutka.R

object SGMediaPlayer {
    var mediaPlayer: MediaPlayer? = null
    var mediaOffFromButton: Boolean = false

    fun setupAndPlayMedia(context: Context) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, R.raw.bg_music)
            mediaPlayer?.start()
            mediaPlayer?.isLooping = true
            mediaPlayer?.setVolume(1.0f, 1.0f)
        }
    }

    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying == true
    }

    fun pauseMedia() {
        mediaPlayer?.pause()
    }

    fun resumeMedia() {
        // Does nothing when the player was never created, because the start call is null-safe.
        if (mediaPlayer == null || mediaPlayer?.isPlaying == false) {
            if (!mediaOffFromButton) {
                mediaPlayer?.start()
                mediaPlayer?.isLooping = true
            }
        }
    }

}
