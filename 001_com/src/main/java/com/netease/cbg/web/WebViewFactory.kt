/*
 * Registers factories for the app's web listeners with the shared WebViewListenerRegistry and
 * builds listener groups from it. registerHooks fills the registry. createWebView asks the
 * registry for a group and copies its listeners into a new WebViewListenerGroup.
 * createWebViewWithDefaults does the same with the message menu switch off.
 */
package com.netease.cbg.web

import com.netease.cbgbase.web.BaseWebView
import app.h5.intercept.H5ResourceClient
import app.webview3.WebEventListener
import app.webhook.CbgCallbackHook
import app.webhook.EpayWebHook
import app.webhook.HttpUrlTracker
import app.webhook.LocalStaticHtmlHook
import app.webhook.PageLoadTracker
import app.webhook.WebErrorPageHook
import app.webhook.WebHeightReporter
import app.webhook.WebPageDelegate
import app.webview.WebViewListenerGroup
import app.webview.WebViewListenerRegistry

/**
 * WebView 监听器工厂
 * 统一管理和创建各类 Web 监听器
 */
object WebViewFactory {

    /**
     * 创建完整的 WebView 监听器组
     * @param customWebView BaseWebView 实例
     * @param useMessageMenu 构建监听器组时传给注册表的开关
     */
    fun createWebView(customWebView: BaseWebView, useMessageMenu: Boolean = false): WebViewListenerGroup {
        val group = WebViewListenerGroup()
        addWebHooks(group, useMessageMenu)
        return group
    }

    /**
     * createWebView takes its listeners only from registry.buildGroup, so the factories registered
     * here reach a group only by way of the registry.
     */
    fun registerHooks() {
        val registry = WebViewListenerRegistry.getInstance()
        // The cross-app login and error page factories are registered with an extra argument of 0,
        // while the others use the registry's default.
        WebViewListenerRegistry.getInstance().register({ createCrossAppLoginHook() }, 0)
        WebViewListenerRegistry.getInstance().register({ createErrorPageHook() }, 0)
        WebViewListenerRegistry.getInstance().register({ createCookieSyncHook() })
        // Each call to registerHooks registers all seventeen factories again, so repeated calls
        // hand the registry duplicates.
        registry.register({ createCbgWebViewClient() })
        registry.register({ createWebPageDelegate() })
        registry.register({ createEpayWebHook() })
        registry.register({ createWebLifecycleHook() })
        registry.register({ createSwitchGameHook() })
        registry.register({ createLocalStaticHtmlHook() })
        registry.register({ createHttpUrlTracker() })
        registry.register({ createPageLoadTracker() })
        registry.register({ createH5ResourceClient() })
        registry.register({ createFixHeightWebHook() })
        registry.register({ createWebHeightReporter() })
        registry.register({ createWebHookRegistry() })
        registry.register({ createMessageMenuWebHook() })
        registry.register({ createCbgCallbackHook() })
    }

    /**
     * 使用默认参数创建监听器组
     */
    fun createWebViewWithDefaults(customWebView: BaseWebView): WebViewListenerGroup {
        return createWebView(customWebView)
    }

    private fun addWebHooks(group: WebViewListenerGroup, useMessageMenu: Boolean) {
        val registry = WebViewListenerRegistry.getInstance()
        // buildGroup receives useMessageMenu. The listeners it returns are added to the caller's
        // group in the order tempGroup lists them, and tempGroup is then dropped.
        val tempGroup = registry.buildGroup(useMessageMenu)
        for (hook in tempGroup.listeners) {
            group.addListener(hook)
        }
    }

    /**
     * Each create function is wrapped in a lambda at registration, so a new listener is
     * constructed whenever the registry invokes that lambda, not when it is registered.
     */
    private fun createCrossAppLoginHook(): WebEventListener {
        return CrossAppLoginWebHook()
    }

    private fun createErrorPageHook(): WebEventListener {
        return WebErrorPageHook()
    }

    private fun createCookieSyncHook(): WebEventListener {
        return CookieSyncWebHook()
    }

    private fun createCbgWebViewClient(): WebEventListener {
        return CbgWebViewClient()
    }

    private fun createWebPageDelegate(): WebEventListener {
        return WebPageDelegate()
    }

    private fun createEpayWebHook(): WebEventListener {
        return EpayWebHook()
    }

    private fun createWebLifecycleHook(): WebEventListener {
        return WebLifecycleHook()
    }

    private fun createSwitchGameHook(): WebEventListener {
        return SwitchGameHook()
    }

    private fun createLocalStaticHtmlHook(): WebEventListener {
        return LocalStaticHtmlHook()
    }

    private fun createHttpUrlTracker(): WebEventListener {
        return HttpUrlTracker()
    }

    private fun createPageLoadTracker(): WebEventListener {
        // PageLoadTracker is the only listener here that is built with a constructor argument.
        return PageLoadTracker(true)
    }

    private fun createH5ResourceClient(): WebEventListener {
        return H5ResourceClient()
    }

    private fun createFixHeightWebHook(): WebEventListener {
        return FixHeightWebHook()
    }

    private fun createWebHeightReporter(): WebEventListener {
        return WebHeightReporter()
    }

    private fun createWebHookRegistry(): WebEventListener {
        return WebHookRegistry()
    }

    private fun createMessageMenuWebHook(): WebEventListener {
        return MessageMenuWebHook()
    }

    private fun createCbgCallbackHook(): WebEventListener {
        return CbgCallbackHook()
    }
}
