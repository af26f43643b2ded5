package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (part of the local replacement server): hot-fix patches. The
 * release tool that publishes a patch is no endpoint here: only a test publishes one
 * (Server.publishPatch). The app asks for the newest with the patch version it has
 * (android_patch_info), fetches the patch file (patch/&lt;id&gt;.jar) and reports it applied
 * (android_update_patch_gray, taken as telemetry).
 */
final class PatchApi {
    private static final List<Map<String, Object>> patches = new ArrayList<>();

    private PatchApi() {
    }

    static void register() {
        patches.clear();
        Server.on("android_patch_info", r -> patches.isEmpty()
                ? Map.of("patch_version", 0) : patches.get(patches.size() - 1));
    }

    /** Publishes a patch file; each one gets the next patch version. Returns its patch_id. */
    static int publish(byte[] file) {
        int id = patches.size() + 1;
        Map<String, Object> patch = new LinkedHashMap<>();
        patch.put("patch_id", id);
        patch.put("patch_version", id);
        patch.put("md5", StaticFiles.md5(file));
        patch.put("url", Server.url() + "/cgi/patch/" + id + ".jar");
        patches.add(patch);
        Server.on("patch/" + id + ".jar", r -> StaticFiles.raw(file, "application/java-archive"));
        return id;
    }
}
