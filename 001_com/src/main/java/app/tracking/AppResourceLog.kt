package app.tracking

import app.event.BaseLogEvent

/** A network request for a resource that is neither an API call nor a log upload. */
class AppResourceLog : BaseLogEvent("app_resource", "资源请求", true)
