package com.briladex.play.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import apistub.ApiServer;

/** File upload to Aliyun OSS with server-issued STS credentials (the API stand-in keeps the files). */
@RunWith(RobolectricTestRunner.class)
public class OssUploadJobsTest extends ApiTest {

    /**
     * A one-element array, so the anonymous callback can write into it; null means no answer yet.
     */
    private final String[] result = new String[1];
    private final StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(String url) {
            // The "url:" prefix keeps a success apart from a failure message in the same slot.
            result[0] = "url:" + url;
        }

        @Override
        public void onFailure(String msg) {
            result[0] = msg;
        }
    };

    /**
     * A missing file fails at once; a real one gets credentials from the server, is stored
     * where they point and comes back as its public URL; the credentials are kept for the next
     * upload until one fails, and then the retry fetches fresh ones.
     */
    @Test
    public void uploadTakesCredentialsAndRefreshesThemAfterAFailure() throws Exception {
        signIn(1001, "Tom");
        OssUploader.getInstance().upload("voice/1001.aac", "/no/such/file.aac", 2, callback);
        // Checked without waiting, so the missing-file failure is reported synchronously inside
        // upload.
        assertEquals("上传语音失败,文件不存在", result[0]);
        // A missing file fails before any credentials are asked for.
        assertTrue(server.posted("/app/base/config/1/upload").isEmpty());

        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "intro.aac");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        result[0] = null;
        OssUploader.getInstance().upload("voice/1001.aac", voice.getPath(), 2, callback);
        waitUntil(() -> result[0] != null);
        assertEquals("url:" + UrlConfig.fileBaseUrl + "voice/1001.aac", result[0]);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, stored(UrlConfig.fileBaseUrl + "voice/1001.aac"));
        // The first real upload made exactly one credential request.
        assertEquals(1, server.posted("/app/base/config/1/upload").size());

        result[0] = null;
        OssUploader.getInstance().uploadImage("avatar/1001.jpg", voice.getPath(), callback);
        waitUntil(() -> result[0] != null);
        assertEquals("url:" + UrlConfig.fileBaseUrl + "avatar/1001.jpg", result[0]);
        // Still one: uploadImage reused the credentials kept from the voice upload.
        assertEquals(1, server.posted("/app/base/config/1/upload").size());

        // the store the kept credentials name goes away; the server comes back elsewhere
        server.stop();
        // A new server with a new store address; fileBaseUrl follows it, so the expected URL and
        // stored() point at the new store.
        server = new ApiServer();
        SdkConfig.setBaseUrl(server.start(0));
        UrlConfig.fileBaseUrl = server.storeAddress() + "/";
        result[0] = null;
        OssUploader.getInstance().uploadImage("avatar/1001.jpg", voice.getPath(), callback);
        waitUntil(() -> result[0] != null);
        assertEquals("url:" + UrlConfig.fileBaseUrl + "avatar/1001.jpg", result[0]);
        // One request on the new server: the upload with the kept credentials failed against the
        // store that was gone, and the retry fetched fresh ones and succeeded.
        assertEquals(1, server.posted("/app/base/config/1/upload").size());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, stored(UrlConfig.fileBaseUrl + "avatar/1001.jpg"));
    }
}
