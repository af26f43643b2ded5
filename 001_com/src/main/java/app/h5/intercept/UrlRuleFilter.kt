/*
 * Matches when any configured regex matches the whole URL; an empty list matches nothing.
 */
package app.h5.intercept

abstract class UrlRuleFilter : CachingResourceLoader() {

    abstract val urlRules: List<String>

    final override fun matchesUrl(url: String): Boolean {
        return urlRules.any { rule ->
            Regex(rule).matches(url)
        }
    }
}
