package com.cyrivia.findphonebyclap.utils.helper

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.cyrivia.findphonebyclap.utils.Settings
import kotlin.math.abs

private const val SAMPLE_RATE = 44100
private const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
private const val ENCODING = AudioFormat.ENCODING_PCM_16BIT
// Samples are judged in 20 ms chunks.
private const val CHUNK = SAMPLE_RATE / 50
// A clap rises at least STEP times above the level before it and falls back as far within
// MAX_CLAP_CHUNKS (160 ms); longer sounds are not claps.
private const val STEP = 4
private const val MAX_CLAP_CHUNKS = 8

/**
 * Records the microphone and calls onSound once for each clap it hears.
 */
class NewDetectorThread(context: Context) : Thread() {

    interface OnSoundListener {
        fun onSound()
    }

    @Volatile
    private var mListener: OnSoundListener? = null

    @Volatile
    private var mRunning = true

    fun setOnSoundListener(listener: OnSoundListener?) {
        mListener = listener
    }

    fun stopDetection() {
        mRunning = false
    }

    override fun run() {
        val recorder = AudioRecord(
            MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING,
            AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING)
        )
        val buffer = ShortArray(CHUNK)
        // The level before a sound: a running average of chunk peaks. It starts at full scale, so
        // the first second only learns the room's level.
        var level = Short.MAX_VALUE.toFloat()
        // Peak of the sound being timed (0: none) and its length in chunks.
        var top = 0
        var loudChunks = 0
        try {
            recorder.startRecording()
            while (mRunning) {
                val read = recorder.read(buffer, 0, CHUNK)
                if (read < 0) break
                var peak = 0
                for (i in 0 until read) {
                    peak = maxOf(peak, abs(buffer[i].toInt()))
                }
                // Sensitivity is a gain: a peak must reach 1/sensitivity of full scale (50 hears most).
                val threshold = Short.MAX_VALUE / Settings.sensitivity
                if (top > 0) {
                    top = maxOf(top, peak)
                    if (peak < top / STEP) {
                        // Back down: the clap is over and is reported once.
                        mListener?.onSound()
                        top = 0
                    } else if (++loudChunks > MAX_CLAP_CHUNKS) {
                        top = 0
                    }
                } else if (peak >= threshold && peak >= level * STEP) {
                    top = peak
                    loudChunks = 1
                }
                level += (peak - level) / 10
            }
        } catch (e: IllegalStateException) {
            // The microphone could not be opened.
            e.printStackTrace()
        } finally {
            recorder.release()
        }
    }
}
