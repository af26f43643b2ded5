/*
 * Opens a classpath resource as a stream, using this class's loader or else the system loader.
 */
package app.resource

import java.io.InputStream
import java.net.URL
import java.net.URLConnection

/**
 * 资源读取器
 */
class ResourceReader {
    /**
     * 获取资源流，不使用连接缓存
     */
    fun openResource(path: String): InputStream? {
        // 使用加载本类的 ClassLoader，不存在时回退到系统 ClassLoader
        val classLoader = ResourceReader::class.java.classLoader
            ?: return ClassLoader.getSystemResourceAsStream(path)

        val url: URL = classLoader.getResource(path) ?: return null

        val connection: URLConnection = url.openConnection()
        // With caching off, the stream is not taken from a cached connection, so each call reads
        // the resource anew.
        connection.useCaches = false
        return connection.inputStream
    }
}
