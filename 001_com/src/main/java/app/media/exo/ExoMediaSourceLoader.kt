/*
 * Turns a raw URL plus a DataSourceConfig into an ExoPlayer MediaSource and hands it to an
 * ExoPlayerWrapper through setMediaSource. createPlayer first fills in a default cache directory.
 * createMediaSource then picks a branch: android.resource and assets URIs get a progressive source
 * over one local data source, and every other URI goes through the companion's factory builders.
 * Those builders nest: createFactory chooses between a CacheDataSource factory and a
 * DefaultDataSource factory, and both wrap the HTTP factory from createHttpFactory. The companion
 * functions take the Context as a parameter, while createMediaSource uses the context stored by
 * preload.
 */
package app.media.exo

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.player.DataSourceConfig
import app.player.PlayerProvider
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.upstream.AssetDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util
import com.google.common.base.Ascii
import java.io.File

/**
 * Builds media sources from raw URLs and hands them to an ExoPlayerWrapper. preload must run
 * before createPlayer, because createPlayer and every branch of createMediaSource read the
 * lateinit fields it sets.
 */
class ExoMediaSourceLoader : PlayerProvider {
    private lateinit var cacheDirAbsolutePath: String
    private lateinit var context: Context
    /**
     * Gets one entry per createPlayer call, so repeated calls with the same path add duplicates.
     */
    private val cachePaths = ArrayList<String>()

    companion object DataSources {
        // An explicit content type hint wins over the type inferred from the URI
        private fun resolveContentType(uri: Uri, contentType: String?): Int {
            // Example: a rawUrl ending in .mpd with an empty hint yields C.TYPE_DASH; a non-empty
            // hint goes to Util.inferContentType(String), and its result replaces the URI-based
            // one.
            return if (TextUtils.isEmpty(contentType)) Util.inferContentType(uri) else Util.inferContentType(contentType!!)
        }

        // Returns null when the config has no file or CacheManager has no cache for that file's
        // absolute path, and createFactory then falls back to the uncached factory. Otherwise
        // cache reads use createDefaultFactory and the upstream is a fresh HTTP factory.
        fun createCachedFactory(context: Context, mediaSourceOptions: DataSourceConfig, userAgent: String?): CacheDataSource.Factory? {
            return mediaSourceOptions.file?.let {
                CacheManager.getCache(it.absolutePath)?.let {
                    CacheDataSource.Factory()
                        .setCache(it)
                        .setCacheReadDataSourceFactory(createDefaultFactory(context, mediaSourceOptions, userAgent))
                        .setFlags(2)
                        .setUpstreamDataSourceFactory(createHttpFactory(context, mediaSourceOptions, userAgent))
                }
            }
        }

        // DefaultDataSource wraps the HTTP factory so that file and content URIs are handled too.
        // A bandwidth meter is attached here only when caching is enabled, and createHttpFactory
        // attaches one only when it is disabled, so exactly one of the two layers reports
        // transfers.
        fun createDefaultFactory(context: Context, mediaSourceOptions: DataSourceConfig, userAgent: String?): DataSource.Factory {
            val httpFactory = createHttpFactory(context, mediaSourceOptions, userAgent)
            val defaultFactory = DefaultDataSource.Factory(context, httpFactory)
            if (mediaSourceOptions.isCacheEnabled) {
                defaultFactory.setTransferListener(DefaultBandwidthMeter.Builder(context).build())
            }
            return defaultFactory
        }

        // Caching is tried only when isEnabled is true, and even then a null from
        // createCachedFactory gives the same plain factory as the disabled case.
        fun createFactory(context: Context, mediaSourceOptions: DataSourceConfig, userAgent: String?): DataSource.Factory {
            if (!mediaSourceOptions.isEnabled) {
                return createDefaultFactory(context, mediaSourceOptions, userAgent)
            }
            val cachedFactory = createCachedFactory(context, mediaSourceOptions, userAgent)
            return cachedFactory ?: createDefaultFactory(context, mediaSourceOptions, userAgent)
        }

        fun createHttpFactory(context: Context, mediaSourceOptions: DataSourceConfig, userAgent: String?): DataSource.Factory {
            var ua = userAgent
            if (ua == null) {
                ua = Util.getUserAgent(context, "app-exosource")
            }
            var headers = mediaSourceOptions.headers
            // Redirects across protocols are allowed only when the headers hold the key
            // allowCrossProtocolRedirects with exactly the string "true"; "TRUE" or a missing key
            // leaves them off.
            val allowCrossProtocolRedirects = if (headers != null && headers.size > 0) {
                "true" == headers["allowCrossProtocolRedirects"]
            } else {
                false
            }
            val factory = DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects)
                .setConnectTimeoutMs(8000)
                .setReadTimeoutMs(8000)
                .setTransferListener(if (mediaSourceOptions.isCacheEnabled) null else DefaultBandwidthMeter.Builder(context.applicationContext).build())
            val headers2 = mediaSourceOptions.headers
            // Every header with a non-null key and value becomes a default request property,
            // including the allowCrossProtocolRedirects entry itself. Example: {User-Agent=x,
            // allowCrossProtocolRedirects=true} enables redirects and sends both entries as
            // request headers.
            if (headers2 != null && headers2.size > 0) {
                factory.setDefaultRequestProperties(headers2.filter { it.key != null && it.value != null } as Map<String, String>)
            }
            return factory
        }

        // RTMP streams are reported as content type 14
        @SuppressLint("WrongConstant")
        fun inferContentType(fileName: String, contentType: String?): Int {
            val trimPrefix = Ascii.toLowerCase(fileName)
            return when {
                trimPrefix.startsWith("rtmp:") -> 14
                else -> resolveContentType(Uri.parse(trimPrefix), contentType)
            }
        }
    }

    /**
     * The scheme checks use the uri with its case kept, while the content type uses the config's
     * url string as the hint.
     */
    private fun createMediaSource(rawUrl: String, mediaSourceOptions: DataSourceConfig): MediaSource {
        val uri = Uri.parse(rawUrl)
        val fromUri = MediaItem.fromUri(uri)
        val inferContentType = inferContentType(rawUrl, mediaSourceOptions.url)
        val headers = mediaSourceOptions.headers
        // A User-Agent header is passed to every factory builder as userAgent; with no headers or
        // no such key it is null.
        val userAgent = headers?.get("User-Agent")
        val scheme = uri.scheme
        return when {
            "android.resource" == scheme -> {
                val dataSpec = DataSpec(uri)
                val rawResourceDataSource = RawResourceDataSource(context)
                try {
                    // The source is opened and closed once here, and a failure is only logged. Every
                    // DataSource the factory below returns is this same instance, opened again by the player.
                    rawResourceDataSource.open(dataSpec)
                    rawResourceDataSource.close()
                } catch (e: RawResourceDataSource.RawResourceDataSourceException) {
                    e.printStackTrace()
                }
                ProgressiveMediaSource.Factory(DataSource.Factory { wrapRawResource(rawResourceDataSource) }).createMediaSource(fromUri)
            }
            "assets" == scheme -> {
                val dataSpec = DataSpec(uri)
                // As in the raw resource branch, an open failure is only printed, and the factory
                // lambda returns this same instance on every call.
                val rawResourceDataSource = AssetDataSource(context)
                try {
                    rawResourceDataSource.open(dataSpec)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ProgressiveMediaSource.Factory(DataSource.Factory { wrapAssetResource(rawResourceDataSource) }).createMediaSource(fromUri)
            }
            else -> {
                when (inferContentType) {
                    C.TYPE_DASH -> {
                        // Segments load through createFactory and can come from the cache, while
                        // the manifest factory wraps only the HTTP factory and skips the cache.
                        DashMediaSource.Factory(
                            DefaultDashChunkSource.Factory(createFactory(this.context, mediaSourceOptions, userAgent)),
                            DefaultDataSource.Factory(this.context, createHttpFactory(this.context, mediaSourceOptions, userAgent))
                        ).createMediaSource(fromUri)
                    }
                    // Both remaining branches build the same progressive source, so every type
                    // other than DASH, including HLS and the RTMP value 14, plays as a progressive
                    // stream.
                    C.TYPE_OTHER -> {
                        ProgressiveMediaSource.Factory(createFactory(this.context, mediaSourceOptions, userAgent), DefaultExtractorsFactory()).createMediaSource(fromUri)
                    }
                    else -> {
                        ProgressiveMediaSource.Factory(createFactory(this.context, mediaSourceOptions, userAgent), DefaultExtractorsFactory()).createMediaSource(fromUri)
                    }
                }
            }
        }
    }

    private fun wrapRawResource(rawResourceDataSource: RawResourceDataSource): DataSource {
        return rawResourceDataSource
    }

    private fun wrapAssetResource(rawResourceDataSource: AssetDataSource): DataSource {
        return rawResourceDataSource
    }

    /**
     * A player that is not an ExoPlayerWrapper is ignored without error. A null file is replaced
     * in place with the preload directory, so the caller's config keeps that file afterwards and
     * createCachedFactory can look up a cache for it.
     */
    override fun createPlayer(mediaPlayer: app.player.Player, rawUrl: String, mediaSourceOptions: DataSourceConfig) {
        val controller = mediaPlayer as? ExoPlayerWrapper ?: return
        if (mediaSourceOptions.file == null) {
            mediaSourceOptions.file = File(cacheDirAbsolutePath)
        }
        mediaSourceOptions.file?.absolutePath?.let { path ->
            cachePaths.add(path)
        }
        controller.setMediaSource(createMediaSource(rawUrl, mediaSourceOptions))
    }

    override fun preload(context: Context, cacheDirsPath: String) {
        this.context = context
        this.cacheDirAbsolutePath = cacheDirsPath
    }
}
