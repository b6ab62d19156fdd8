/*
 * Renders views into bitmaps and writes bitmaps as quality-100 JPEG files under the app's external
 * files directory. captureViewBitmap sets drawing-cache options and then calls captureView, which
 * draws the view onto a white canvas of its current size. Both save methods build a name from the
 * current time, eight random characters and a suffix. The gallery variant also inserts the file
 * into MediaStore and broadcasts its URI. fileName and filePath are shared mutable fields, so each
 * save overwrites the name recorded by the previous one.
 */
package com.google.mate.push.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Toast

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

import strings.strings.strings.strings.StringHolder

object ScreenshotUtil {

    @JvmField
    val mediaDirectory: String = StringHolder.decode("", "")
    @JvmField
    val cacheDirectory: String = StringHolder.decode("", "")

    var folderName:String = ""
    var filePath: String = ""
    var fileName:String = ""

    /**
     * Returns the bare name last set by saveBitmapToGallery, not a full path; saveBitmap leaves it
     * unchanged.
     */
    val lastFilePath: String
        get() = filePath

    private fun captureView(v: View): Bitmap {

        // Needs a laid-out view, since a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        // White fill comes first so that transparent areas of the view come out white in the saved
        // JPEG.
        canvas.drawColor(Color.WHITE)
        // Lays the view out again at the origin with its current size before drawing it.
        v.layout(0, 0, v.width, v.height)
        v.draw(canvas)

        return bitmap

    }

    fun captureViewBitmap(view:View):Bitmap
    {
        view.isDrawingCacheEnabled = true
        //设置绘图缓存质量
        view.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

        //设置加载到内存的Bitmap的背景
        view.setDrawingCacheBackgroundColor(Color.WHITE)

        return captureView(view)
    }



    fun randomString(length:Int):String {
        val str = StringHolder.decode("", "")

        val random = Random()
        val buf = StringBuffer()
        for (i in 0 until length) {
            // Picks an index from 0 to 61, so the alphabet string must hold at least 62 characters
            // or str[num] throws.
            val num = random.nextInt(62)
            buf.append(str[num])
        }
        return buf.toString()
    }

    fun saveBitmap(bitmap: Bitmap, context:Context?) {
        // A null context makes the call a silent no-op.
        context ?: return

        val externalDir = context.getExternalFilesDir("")
        val tmpDirPath = File(externalDir.toString(), cacheDirectory)


        if (!tmpDirPath.exists()) {
            tmpDirPath.mkdir()
        }
        val photoFile: File

        // Checks again because mkdir can fail; if the directory is still missing, nothing is
        // written and no error is reported.
        if (tmpDirPath.exists()) {
            val dateFormat = SimpleDateFormat(StringHolder.decode("", ""))
            val date = Date(System.currentTimeMillis())
            // Assigns the object's shared fileName field, not a local.
            fileName = dateFormat.format(date) + randomString(8) +
                    StringHolder.decode("", "")
            photoFile = File(tmpDirPath.toString(), fileName)

            var fos: OutputStream? = null
            try {
                fos = FileOutputStream(photoFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
    }

    fun saveBitmapToGallery(bitmap: Bitmap, context:Context?) {

        context?: return

        // This local shadows the object's fileName field, so this method never updates that field;
        // only filePath records the name.
        var fileName: String

        val externalDir = context.getExternalFilesDir("")

        val imagePath = File(externalDir.toString(), mediaDirectory)

        if (!imagePath.exists()) {
            imagePath.mkdir()

        }

        val photoFile: File

        if (imagePath.exists()) {

            val dateFormat = SimpleDateFormat(StringHolder.decode("", ""))
            val date = Date(System.currentTimeMillis())

            fileName = dateFormat.format(date) +
                    randomString(8) +
                    StringHolder.decode("", "")
            filePath = fileName

            photoFile = File(imagePath.toString(), fileName)


            var fos: OutputStream? = null
            try {
                fos = FileOutputStream(photoFile)

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()

                try {
                    // Copies the saved file into the media store under fileName. Only a
                    // FileNotFoundException is handled here; any other exception goes to the outer
                    // catch and skips the broadcast.
                    MediaStore.Images.Media.insertImage(
                        context.contentResolver,
                        photoFile.absolutePath,
                        fileName,
                        null
                    )
                    Toast.makeText(context, StringHolder.decode("", ""), Toast.LENGTH_SHORT).show()
                } catch (e: FileNotFoundException) {
                    Toast.makeText(context, StringHolder.decode("", ""), Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }


                // Builds a file URI for the saved JPEG to send with the broadcast below.
                val uri = Uri.fromFile(photoFile)
                context.sendBroadcast(
                    Intent(
                        StringHolder.decode("", ""),
                        uri
                    )
                )



            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs whether or not compression, the media insert or the broadcast succeeded, so
                // the stream is closed in every case.
                try {
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
    }

}
