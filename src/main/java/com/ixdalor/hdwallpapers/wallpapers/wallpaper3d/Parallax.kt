package com.ixdalor.hdwallpapers.wallpapers.wallpaper3d

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import java.io.File

/**
 * Draws the layer files of a 3D wallpaper stacked, the first at the back, each shifted against the
 * device's tilt in proportion to its depth, so nearer layers move more. Shared by the preview and
 * the wallpaper service; onChange asks the owner to draw again after a tilt.
 */
class Parallax(private val context: Context, private val onChange: () -> Unit) : SensorEventListener {

    companion object {
        /** The largest shift, of the front layer at full tilt, as a share of the canvas width. */
        const val MAX_SHIFT = 0.05f

        /** Shift in pixels of layer [index] of [count] for a tilt of [gravity] m/s² on a side of [size] px. */
        fun shift(index: Int, count: Int, gravity: Float, size: Int): Float {
            val tilt = (gravity / SensorManager.GRAVITY_EARTH).coerceIn(-1f, 1f)
            return -tilt * MAX_SHIFT * size * (index + 1) / count
        }
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var layers: List<Bitmap> = emptyList()
    private var gravityX = 0f
    private var gravityY = 0f

    fun load(fileNames: Array<String>) {
        layers = fileNames.filter { it.isNotEmpty() }
            .mapNotNull { BitmapFactory.decodeFile(File(context.filesDir, it).absolutePath) }
    }

    fun start() {
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    fun stop() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        gravityX = event.values[0]
        gravityY = event.values[1]
        onChange()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    fun draw(canvas: Canvas) {
        canvas.drawColor(Color.BLACK)
        val width = canvas.width
        val height = canvas.height
        // Each layer covers the canvas with a margin, so a shifted layer shows no edge.
        val margin = MAX_SHIFT * width
        layers.forEachIndexed { index, bitmap ->
            val dx = shift(index, layers.size, gravityX, width)
            val dy = -shift(index, layers.size, gravityY, width)
            val scale = maxOf((width + 2 * margin) / bitmap.width, (height + 2 * margin) / bitmap.height)
            val left = (width - bitmap.width * scale) / 2 + dx
            val top = (height - bitmap.height * scale) / 2 + dy
            canvas.drawBitmap(bitmap, null, RectF(left, top, left + bitmap.width * scale, top + bitmap.height * scale), null)
        }
    }
}
