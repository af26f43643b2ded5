package app.tracking

import app.event.BaseLogEvent

class ResourceDownloadAction : BaseLogEvent("misc", "资源下载统计", true) {
    init {
        // Set once here, so every instance is tagged as a download event.
        params["type"] = "resource_download"
    }
}
