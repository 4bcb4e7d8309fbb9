package com.pririlin.remote.network

import android.content.ContentResolver
import android.net.Uri
import java.io.FileNotFoundException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio

class UriRequestBody(
  private val uri: Uri,
  private val contentResolver: ContentResolver
) : RequestBody() {

  override fun contentType(): MediaType? {
    return contentResolver.getType(uri)?.let { MediaType.parse(it) }
  }

  override fun contentLength(): Long {
    // Returns -1 when the length is unknown or the file cannot be opened, which OkHttp treats as an unknown length.
    return try {
      contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1
    } catch (e: FileNotFoundException) {
      -1
    }
  }

  override fun writeTo(sink: BufferedSink) {
    // If the stream cannot be opened, nothing is written and the body is empty.
    contentResolver.openInputStream(uri).use { stream ->
      if (stream != null) {
        sink.writeAll(Okio.source(stream))
      }
    }
  }
}
