package e4

/**
 * The Flutter web bundle (the Flutter pages built for the web view): the info of the one that is
 * installed. The Flutter pages and their bundle are not in this program, so nothing installs one
 * and its md5 is empty (the About page then leaves its FlutterWebMd5 line out).
 */
object FlutterWebHelper {
    class Info(val md5: String)

    fun getInfo(): Info = Info("")
}
