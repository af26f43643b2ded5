/*
 * Maps string route paths to handlers for a router dispatcher, and does all of this in the
 * constructor. Each path is registered in one of two ways: with a provider object, which is a
 * function returning a BaseRouteHandler, or with a handler instance built right here. Each
 * provider in this document returns a new handler every time it is invoked. The simple-node
 * handlers are constructed once per CommonRouterDispatcher. How a path is looked up and run is
 * left to RouterDispatcher.
 */
package com.netease.cbg.react.xrouter

/**
 * Adds no members of its own; everything it contributes is the registration done in init.
 */
class CommonRouterDispatcher : RouterDispatcher() {
    init {
        // Creator nodes take an object of type () -> BaseRouteHandler as their second argument, so
        // registering one does not build a handler; a handler exists only once the provider is
        // invoked.
        addCreatorNode("network/netive_request", NetworkRequestProvider)
        addCreatorNode("common/dismiss_vc", DismissVcProvider)
        addCreatorNode("common/check_app_list_install", PackageInstalledHandlerProvider)
        addCreatorNode("common/start_app", OpenAppHandlerProvider)
        // The progress-indicator routes use four separate paths, each with its own provider: two
        // show variants, one dismiss and one visibility query.
        addCreatorNode("common/show_svprogress_with_native", ShowLoadingRouteProvider)
        addCreatorNode("common/show_svprogress", ShowProgressRouteProvider)
        addCreatorNode("common/dismiss_svprogress", DialogDismissRouterProvider)
        addCreatorNode("common/svprogress_is_visiable", DialogVisibleHandlerProvider)
        addCreatorNode("trace/send", TraceSendHandlerProvider)
        addCreatorNode("common/show_verify_code", VerifyCodeProvider)
        addCreatorNode("common/get_webview_ua", WebViewUaProvider)
        addCreatorNode("common/read_file_sync", ReadFileSyncProvider)
        addCreatorNode("common/get_session_info", SessionInfoProvider)
        addCreatorNode("common/enter_ocr_scan", OcrScanProvider)
        addCreatorNode("common/request_permission", PermissionProvider)
        // The prefix, such as common, android_rn, network, trace, toast or file_operation, is part
        // of the key, so a caller must send the full path exactly as written here.
        addCreatorNode("android_rn/show_picker", ShowPickerProvider)
        addCreatorNode("common/build_detail_trans_url", DetailTransUrlProvider)
        addCreatorNode("common/gl_authorize_login", GlAuthorizeProvider)
        addCreatorNode("common/gl_face_verify", GlFaceVerifyProvider)
        addCreatorNode("android_rn/get_cps_info", CpsInfoProvider)
        addCreatorNode("common/request_network_status", NetworkStatusProvider)
        addCreatorNode("common/show_pic_viewer", PicViewerProvider)
        addCreatorNode("common/upload_img", UploadImgProvider)
        addCreatorNode("android_rn/desktop_short_cut", DesktopShortcutProvider)
        addCreatorNode("common/syn_native_global_value", GlobalValueSyncHandlerProvider)
        addCreatorNode("common/call_phone", PhoneCallHandlerProvider)

        // Simple nodes: each handler object is created while this constructor runs and is
        // registered as that one instance, so any state it keeps lasts as long as this dispatcher.
        addSimpleNode("common/rn_module_init", ReactRefreshHandler())
        addSimpleNode("common/main_tab_render", ReactResetHandler())
        addSimpleNode("toast/show", ToastHandler())
        addSimpleNode("common/init_spa_webview", SpaLoadHandler())
        addSimpleNode("common/reset_spa_webview", SpaOpenHandler())
        addSimpleNode("common/update_game", GameLaunchHandler())
        addSimpleNode("common/check_update", BundleVersionHandler())
        addSimpleNode("common/update_www_resource", GameTaskHandler())
        addSimpleNode("common/check_file_exist", FileExistsHandler())
        addSimpleNode("file_operation/stat_file_info", FileInfoDispatchHandler())
        addSimpleNode("file_operation/delete_file", FileDeleteHandler())
        addSimpleNode("android_rn/react_change_to_react_finish", ReactStateResetHandler())
        addSimpleNode("common/show_score_alert", AlertTriggerHandler())
        addSimpleNode("common/get_user_camera_setting", CameraPermissionHandler())
        addSimpleNode("common/get_scheme_url", SchemeUrlHandler())
        addSimpleNode("common/gain_alipay_auth_code", AlipayAuthDispatchHandler())
        addSimpleNode("common/cache_size", CacheSizeHandler())
        addSimpleNode("common/get_tmpdir", CacheDirHandler())
        addSimpleNode("common/clean_content_at_path", FileRemoveHandler())
        addSimpleNode("common/clean_web_cache", ClearStorageOnMainHandler())
        addSimpleNode("common/clean_web_cookie", ResetStateOnMainHandler())
        addSimpleNode("common/clear_cache", ClearCacheHandler())
        addSimpleNode("common/goto_app_market", OpenCommentPageHandler())
        addSimpleNode("common/go_setting", ClearDataHandler())
        addSimpleNode("common/get_user_didopen_noti_setting", QueryStatusHandler())
        addSimpleNode("common/clean_rct_asystorage", ClearRnCacheHandler())
        addSimpleNode("android_rn/check_app_install", PackageInstalledDispatcher())
        addSimpleNode("common/file_share", ShareImageDispatcher())
        addSimpleNode("common/show_grey_in_view", GreyViewHandler())
        addSimpleNode("common/gain_cbg_word_from_pasteboard", TextCallbackHandler())
        addSimpleNode("common/get_config_value", ConfigValueHandler())
        addSimpleNode("android_rn/reload_ad_config", ConfigCheckHandler())
        addSimpleNode("common/check_link_text", HtmlLinkHandler())
        addSimpleNode("common/get_target_update_version", TargetVersionHandler())
        addSimpleNode("common/check_app_version", UserOpenHandler())
        addSimpleNode("common/exit_app", PrivacyFlagResetHandler())
        addSimpleNode("common/reload_bundle", ReloadBundleDispatchHandler())
        addSimpleNode("common/privacy_agreement_alert", PrivacyDialogHandler())
        addSimpleNode("common/set_last_opend_game", PlainCallbackHandler())
        addSimpleNode("common/add_recent", ResultCallbackHandler())
        addSimpleNode("common/update_game_config", VoidCallbackHandler())
        addSimpleNode("common/check_static", EmptyCallbackHandler())
        addSimpleNode("common/get_last_touch_position", WindowPositionHandler())
        addSimpleNode("common/native_equip_desc_remove", EquipDataHandler())
        addSimpleNode("common/get_bundle_md5", VersionInfoHandler())
        addSimpleNode("common/get_mmkv_config", AsyncStorageConfigDispatchHandler())
        addSimpleNode("common/load_business_bundle", BundleExistCheckHandler())
        addSimpleNode("common/open_sms_send", SendSmsHandler())
        addSimpleNode("common/get_local_fed_resource_version", ProductVersionHandler())
        addSimpleNode("common/rn_did_receive_strategy", ClearReactStateHandler())
        addSimpleNode("common/push_landscape_webview", OpenWebPageHandler())
        addSimpleNode("common/webview_download_apk", OpenUrlHandler())

        // These two scheme routes are registered apart from the rest, but like the block above
        // they are simple nodes with one handler instance each.
        addSimpleNode("common/check_scheme_app_installed", ResolveLinkHandler())
        addSimpleNode("common/start_scheme_activity", ResolveUrlHandler())
    }
}
