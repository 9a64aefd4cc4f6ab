/*
 * Resolves an HLS playlist URL into segment URLs, total duration and bandwidth. The playlist is
 * fetched synchronously with OkHttp, and the call fails with IOException on any non-success
 * response or missing body. A master playlist, recognised by its stream-info tags, is reduced to
 * one variant URL, which is then passed back to the service. A media playlist is parsed line by
 * line: tag lines are read, and other non-blank lines are taken as segments.
 */
package com.calbevio.com.pk.Service

import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

internal suspend fun fetchM3u8Segments(client: OkHttpClient, url: String, service: CustomDownloadService): Triple<List<String>, Double, Long> {
    val request = Request.Builder().url(url).header("User-Agent", "Mozilla/5.0").build()
    client.newCall(request).execute().use { response ->
        if (!response.isSuccessful) throw IOException("Playlist fetch failed: ${response.code}")
        val content = response.body?.string() ?: throw IOException("Empty playlist")
        // Relative URIs resolve against the playlist's directory; for example, a/b/index.m3u8
        // yields the prefix a/b/.
        val baseUrl = url.substringBeforeLast("/") + "/"
        var duration = 0.0
        var bandwidth = 0L
        val lines = content.lines()
        if (lines.any { it.contains("#EXT-X-STREAM-INF") }) {
            // Master playlist: pick the best variant the network can handle, else the best overall
            val variants = mutableListOf<Pair<Long, String>>()
            lines.forEachIndexed { index, line ->
                if (line.contains("#EXT-X-STREAM-INF")) {
                    // BANDWIDTH is read up to the next comma; if it is missing or not a number it
                    // becomes 0, and the check below then drops the variant.
                    val bw = line.substringAfter("BANDWIDTH=").substringBefore(",").toLongOrNull() ?: 0L
                    val nextLine = lines.getOrNull(index + 1)
                    val variantUrl = nextLine?.let { if (it.startsWith("http")) it else baseUrl + it }
                    if (bw > 0 && variantUrl != null) {
                        variants.add(bw to variantUrl)
                    }
                }
            }
            // Variant BANDWIDTH values are compared directly against this estimate.
            val networkSpeed = service.estimateNetworkSpeed()
            // With variants of 800000, 2000000 and 5000000 and an estimate of 3000000, the pick is
            // 2000000; with an estimate of 500000, none fit, so the highest, 5000000, is chosen.
            val best = variants.filter { it.first <= networkSpeed }.maxByOrNull { it.first }
                ?: variants.maxByOrNull { it.first }
                ?: throw IOException("No suitable variant")
            // The service's result for the chosen variant is returned unchanged, and `use` closes
            // this response on the way out.
            return service.fetchM3u8Segments(best.second)
        } else {
            val segmentUrls = mutableListOf<String>()
            lines.forEach { line ->
                when {
                    line.startsWith("#EXT-X-STREAM-INF") -> bandwidth = line.substringAfter("BANDWIDTH=").substringBefore(",").toLongOrNull() ?: 0
                    // Durations add up per segment; for example, #EXTINF:9.5, adds 9.5, and an
                    // unparsable value adds 0.
                    line.startsWith("#EXTINF:") -> duration += line.substringAfter("#EXTINF:").substringBefore(",").toDoubleOrNull() ?: 0.0
                    // Any non-blank line that is not a tag counts as a segment URI, kept as-is
                    // when it starts with http.
                    line.isNotBlank() && !line.startsWith("#") -> {
                        val segmentUrl = if (line.startsWith("http")) line else baseUrl + line
                        segmentUrls.add(segmentUrl)
                    }
                }
            }
            return Triple(segmentUrls, duration, bandwidth)
        }
    }
}
