package com.cyrivia.findphonebyclap.utils

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import com.cyrivia.findphonebyclap.R
import java.io.IOException

/**
 * Holds at most one recorder and one player at a time; starting a new one first stops and releases
 * the stored one.
 */
class PlayerHelper(private val context: Context) {
    private var myRecorder: MediaRecorder? = null
    private var myPlay: MediaPlayer? = null
    private var outputFile: String = ""

    private fun init() {
        // getExternalFilesDir returns null when shared storage is unavailable; then no recorder is
        // built and startRecording does nothing.
        if (context.getExternalFilesDir(null) == null) {
            return
        }
        val externalFilesDir = context.getExternalFilesDir(null)!!
        // Named by the current time in milliseconds, so each recording goes to a new file.
        outputFile = externalFilesDir.absoluteFile
            .toString() + "/" + System.currentTimeMillis() + ".3gp"

        myRecorder = MediaRecorder()
        // MediaRecorder needs this order: source, then format, then encoder and output file; other
        // orders throw IllegalStateException.
        myRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        myRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        myRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        myRecorder!!.setAudioSamplingRate(44100)
        myRecorder!!.setOutputFile(outputFile)
    }

    val recordingPath: String get() {
        return outputFile
    }

    fun startRecording() {
        try {
            // A running recorder is stopped, released and cleared first, so an early return from
            // init leaves it null and prepare and start are skipped.
            stopRecording()
            init()
            if (null != myRecorder) {
                myRecorder!!.prepare()
                myRecorder!!.start()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            // A recorder that could not start is released, so the microphone is free again.
            stopRecording()
        } catch (e: IOException) {
            e.printStackTrace()
            stopRecording()
        }
    }

    fun pauseRecording() {
        try {
            if (null != myRecorder) {
                // pause and resume exist only from API 24; on older devices these calls do
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    myRecorder!!.pause()
                }
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun resumeRecording() {
        try {
            if (null != myRecorder) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    myRecorder!!.resume()
                }
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    val isNotPlayed: Boolean
        get() = myPlay == null

    fun playPreviewRecording() {
        try {
            stopPlay()
            myPlay = MediaPlayer()
            // Plays back the latest recording file, looping until stopPlay.
            myPlay!!.setDataSource(outputFile)
            myPlay!!.prepare()
            myPlay!!.start()
            myPlay!!.setVolume(1f, 1f)
            myPlay!!.isLooping = true
        } catch (e: Exception) {
            e.printStackTrace()
            // A player that could not start is released and cleared.
            stopPlay()
        }
    }

    fun stopRecording() {
        try {
            if (null != myRecorder) {
                myRecorder!!.stop()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } finally {
            // stop throws when nothing was recorded; the recorder is released all the same.
            myRecorder?.release()
            myRecorder = null
        }
    }

    fun playSound(resId: Int = R.raw.cat_meowing_sound, isLooping: Boolean = true) {
        try {
            // create returns an already prepared player, or null on failure, so only start is
            // needed.
            stopPlay()
            myPlay = MediaPlayer.create(context, resId)
            if (myPlay != null) {
                myPlay!!.setVolume(1f, 1f)
                myPlay!!.isLooping = isLooping
                myPlay!!.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playSound(path: String, isLooping: Boolean = true) {
        try {
            stopPlay()
            myPlay = MediaPlayer()
            myPlay!!.setDataSource(path)
            myPlay!!.setVolume(1f, 1f)
            myPlay!!.isLooping = isLooping
            myPlay!!.prepare()
            myPlay!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
            stopPlay()
        }
    }

    fun stopPlay() {
        try {
            if (null != myPlay) {
                myPlay!!.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // stop throws on a player that never got prepared; it is released all the same, and
            // cleared after release so isNotPlayed turns true and later calls skip it.
            myPlay?.release()
            myPlay = null
        }
    }

    fun pausePlay() {
        try {
            if (null != myPlay) {
                myPlay!!.pause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setCurrentPosition(currentPosition: Int) {
        myPlay?.seekTo(currentPosition)
    }

    val currentPosition: Int
        get() {
            if (null != myPlay) {
                Log.d("555555555", myPlay!!.currentPosition.toString())
                return myPlay!!.currentPosition
            }
            return 0
        }


    fun resumePlay() {
        try {
            if (null != myPlay) {
                myPlay!!.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val duration: Int get() {
        if (null != myPlay) {
            return myPlay!!.duration
        }
        return 0
    }

    val isPlay: Boolean get() = myPlay?.isPlaying ?: false


}
