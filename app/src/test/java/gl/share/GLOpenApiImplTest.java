/*
 * Drives the GL open-API share path on Robolectric. A package under the GL package name is
 * registered with a chosen certificate, and the intent recorded by the shadow activity is
 * inspected. The screenshot test goes through the GodLikeTimeLineProvider and the ShareHelper
 * singleton, while the other two call the API that ApiFactory returns. The refusal test registers
 * a certificate string that differs from GL_CERT, so the installed and signature checks fail and
 * nothing is launched. Each test builds its own activity, so getNextStartedActivity only sees that
 * test's launches.
 */
package gl.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.netease.ps.unisharer.GodLikeTimeLineProvider;
import com.netease.ps.unisharer.ShareContent;
import com.netease.ps.unisharer.ShareHelper;
import com.netease.ps.unisharer.ShareProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.TestApp;

/**
 * Shares to the GL (大神) app through its open API: a screenshot shared to the GL timeline, as the
 * app's share dialog offers it, hands the picture's path and the text to the installed GL app,
 * signed with the checksum that GL checks, and the provider waits for GL's reply; a web page goes
 * the same way; an app with another signature, or an empty request, gets nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GLOpenApiImplTest {

    /** The GL app's certificate, as SignatureVerifier expects it. */
    private static final String GL_CERT = "3082037f30820267a003020102020433be29d2300d06092a864886f70d01010b0500306f310b300906035504061302383631123010060355040813094775616e67646f6e6731123010060355040713094775616e677a686f7531143012060355040a130b4e6574456173652e496e633110300e060355040b13074e6574456173653110300e06035504031307676f646c696b653020170d3138303331333039343635375a180f32313138303231373039343635375a306f310b300906035504061302383631123010060355040813094775616e67646f6e6731123010060355040713094775616e677a686f7531143012060355040a130b4e6574456173652e496e633110300e060355040b13074e6574456173653110300e06035504031307676f646c696b6530820122300d06092a864886f70d01010105000382010f003082010a0282010100ca06b995b565bb6d13b980c64039c85400fc625077c9d10895b0c3f18881f9e5d40bc0000827106fbcc16c22883e22df140c7ca84119172488b86453e78fee670d51ad935bbc333fb58f55984b85daf848f93d0252b2361b87e2ef0b33cc8ae4b5e798fb52de61a9b4e2b764e9c2e5a0c7868af3ab32233638e680119c8fc98fe646c5632e256c2c3061d3a8f3cec3752ae5a6aeb9f1d224a51a1a3eafa526546ed4b089e33479874bc68b3cdb69d6c6730f0d75acd1afb7f18377bd1ca56eec4d09cce980ce10ced24a0d6fb9a1d8847c5b8cee03ed3d0a4d1070147806878b80ced2545a58cfe00e8e54c26adf2a520f0534e2a674a10e28353715c0205f130203010001a321301f301d0603551d0e041604146c6988ccb205d979b289900619b220f959a8a765300d06092a864886f70d01010b050003820101009cbcc05732109f14c14b396981b6b129d1db272670a04dc83db3f04413fedb7dde387967e84fa1c1af3fddaba4e502fcb9778640119bd661cb928027b35d9bc6ce8b8e82cc3b3f09de402159df8103c77d58b7929cc629aaeb8ba4d0ed8db05b962f131e536b8310c7558a535e9a5ffed1a5d7c77962d5cfbaa2658c0e98d58487716ddb107f5278ed03390373df529fb6328831ff66fec5b7de7dbd4b499053db542089a41f49a172540f0a946cf8c83f30d22dcbe15237d8d9d3d5552ee55d8d9904c04f06f509e0043161e90eb0f927284b7967bd503380a176d48e682c804609705d951ed00559411e76077900c3c5840fa6dad8f06130712df92a35f575";

    /**
     * Builds a request whose only content is a WebpageMessage with the title "Equip"; that title
     * is read back from the post-title extra.
     */
    private static PostShareRequest webpage(String url) {
        WebpageMessage page = new WebpageMessage();
        page.title = "Equip";
        page.webpageUrl = url;
        PostShareRequest request = new PostShareRequest();
        request.message = page;
        return request;
    }

    /**
     * Registers a package under the GL package name with the shadow package manager, signed with
     * the given certificate, so the open API's installed and signature checks have a package to
     * inspect.
     */
    private static void installGl(Activity activity, String cert) {
        PackageInfo gl = new PackageInfo();
        gl.packageName = "com.netease.gl";
        // Signature(String) takes the certificate as hex text, which is why GL_CERT is kept in
        // that form.
        gl.signatures = new Signature[] {new Signature(cert)};
        shadowOf(activity.getPackageManager()).installPackage(gl);
    }

    @Test
    public void screenshotGoesToTheGlAppWithItsPathTextAndChecksum() {
        // setup() takes the activity through create, start and resume before it hosts the share.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        installGl(host, GL_CERT);
        ShareContent shot = new ShareContent("").setTitle("Equip").setTargetUrl("http://cbg.test/equip/1");
        shot.contentType = ShareContent.ContentType.SCREEN_SHOT;
        // Together with the SCREEN_SHOT type, this path is expected in the image-path extra at
        // index 0.
        shot.imageLocalPath = "/sdcard/cbg/shot.png";

        ShareProvider provider = new GodLikeTimeLineProvider(host);
        // resolve gets null as its second argument here; share() then starts the GL entry activity
        // on the host.
        provider.resolve(shot, null).share();

        // Takes a recorded launch off the shadow's list; share() made just one.
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals("com.netease.gl.open.GLEntryActivity", sent.getComponent().getClassName());
        assertEquals("/sdcard/cbg/shot.png", sent.getStringExtra("_glmessage_post_images_path_0"));
        // The expected text is the title, then a fixed separator and phrase, a space and the
        // target URL, built from "Equip" and the URL set on the content.
        assertEquals("Equip——>点击查看详情噢 http://cbg.test/equip/1", sent.getStringExtra("_glmessage_post_images_text"));
        // The checksum is recomputed from values the intent itself carries: the content string,
        // the SDK version (0 if missing) and the host's package name. The test therefore pins it
        // to what HashUtils.buildHashKey produces, not to fixed bytes.
        assertArrayEquals(HashUtils.buildHashKey(sent.getStringExtra("_glmessage_content"),
                        sent.getIntExtra("_glmessage_sdkVersion", 0), host.getPackageName()),
                sent.getByteArrayExtra("_glmmessage_checksum"));
        // assertSame checks identity: the ShareHelper singleton must hold this very provider after
        // sharing.
        assertSame(provider, ShareHelper.get().getShareProvider());
    }

    @Test
    public void sendsAWebpageToTheGlApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        installGl(activity, GL_CERT);
        // The app id given here, "app1", comes back in the appid extra.
        GLOpenApi api = ApiFactory.create("app1", activity);

        assertTrue(api.sendRequest(webpage("http://cbg.test/equip/1")));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.netease.gl.open.GLEntryActivity", sent.getComponent().getClassName());
        assertEquals("app1", sent.getStringExtra("_glmessage_appid"));
        assertEquals("Equip", sent.getStringExtra("_glmessage_post_title"));
        assertEquals("http://cbg.test/equip/1", sent.getStringExtra("_glmessage_post_webpage_url"));
        // Only presence is checked here; the screenshot test checks the checksum's exact bytes.
        assertNotNull(sent.getByteArrayExtra("_glmmessage_checksum"));
    }

    @Test
    public void refusesAnAppWithAnotherSignatureAndAnEmptyRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "3082" is only the first few characters of GL_CERT, so the installed signature cannot
        // match.
        installGl(activity, "3082");
        GLOpenApi api = ApiFactory.create("app1", activity);
        // A package with the GL name is registered, yet this is false, so the check covers the
        // signature and not just the package name.
        assertFalse(api.isAppInstalled());
        assertFalse(api.sendRequest(webpage("http://cbg.test/equip/1")));
        // An empty PostShareRequest carries no message.
        assertFalse(api.sendRequest(new PostShareRequest()));
        // Neither call recorded a launch, so both refusals come before any intent is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
