package domainutil

/**
 * Whether a url's host belongs to a configured domain: the domain itself or any of its
 * sub-domains ("m.example.com" is under "example.com").
 */
object DomainMatcher {

    @JvmStatic
    fun matches(host: String?, domain: String?): Boolean {
        if (host.isNullOrEmpty() || domain.isNullOrEmpty()) {
            return false
        }
        val h = host.lowercase()
        val d = domain.lowercase().trimStart('.')
        return h == d || h.endsWith(".$d")
    }
}
