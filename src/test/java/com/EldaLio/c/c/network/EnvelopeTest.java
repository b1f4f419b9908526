/*
 * Checks the request and reply envelopes against the same format computed here with the JDK alone.
 * The first test builds a signed, encrypted request through HttpUtil.signParams and
 * RequestParams.build. It then unseals the request's Data field with the local cipher and
 * recomputes the MD5 sign. The second test seals a reply with that cipher and runs it through
 * handle, which chains an OkHttp client with DecryptInterceptor, Gson, ResponseMapper and
 * LoadingSubscriber. Both tests assign APP_KEY to the static SdkConfig.appKey before building
 * anything.
 */
package com.EldaLio.c.c.network;

import static org.junit.Assert.assertEquals;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.net.api.RequestParams;
import com.EldaLio.net.http.ResponseMapper;
import com.EldaLio.net.http.model.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;

/**
 * The protocol as the server reads and writes it, computed here with the JDK alone: 3DES-CBC with
 * the first 24 bytes of the secret, IV "01234567", Base64; sign = md5(values in key order + appkey).
 */
public class EnvelopeTest {
    private static final String APP_KEY = "envelope-app-key";
    /**
     * cipher cuts this string's UTF-8 bytes to 24 for the key, while the sign appends APP_KEY
     * alone, not SECRET.
     */
    private static final String SECRET = "YOUR_SECRET_KEY" + APP_KEY;

    /**
     * Each call returns a fresh cipher. Arrays.copyOf keeps the first 24 bytes, the key length
     * DESede needs, and would pad a shorter secret with zero bytes. The ASCII IV is 8 bytes, the
     * DES block size that CBC requires.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(SECRET.getBytes(StandardCharsets.UTF_8), 24), "DESede"),
                new IvParameterSpec("01234567".getBytes(StandardCharsets.US_ASCII)));
        return cipher;
    }

    @Test
    public void theSignedEncryptedRequestIsWhatTheServerDecodes() throws Exception {
        SdkConfig.appKey = APP_KEY;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("gid", "1001");
        params.put("agent", "a b&c");
        params.put("patch", 2);
        // The map is filled in the order gid, agent, patch, but the expected plaintext below lists
        // the keys alphabetically and shows the integer 2 as "2". That pins both the key order and
        // how values become text.
        JSONObject body = RequestParams.build("1001", HttpUtil.signParams(params, SECRET), "5.7", "42");

        assertEquals("1001", body.getString("AppId"));
        assertEquals("5.7", body.getString("SdkVersion"));
        assertEquals("42", body.getString("AuthToken"));
        // Data holds URL-encoded Base64, so it is unwrapped in reverse: URL-decode, Base64-decode,
        // then decrypt.
        byte[] sealed = Base64.getDecoder().decode(URLDecoder.decode(body.getString("Data"), "UTF-8"));
        String text = new String(cipher(Cipher.DECRYPT_MODE).doFinal(sealed), StandardCharsets.UTF_8);
        // The sign input is the raw values in key order (agent, gid, patch) followed by APP_KEY,
        // taken before any URL encoding.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("a b&c" + "1001" + "2" + APP_KEY).getBytes(StandardCharsets.UTF_8));
        // %032x left-pads the unsigned digest to 32 hex digits, so a digest with leading zero
        // bytes still matches. In the query the space becomes + and & becomes %26, and sign comes
        // last.
        assertEquals("agent=a+b%26c&gid=1001&patch=2&sign=" + String.format("%032x", new BigInteger(1, md5)), text);
    }

    @Test
    public void aRepliesDataIsDecryptedAndAnErrorEnvelopeReachesOnFailureWithItsMsg() throws Exception {
        SdkConfig.appKey = APP_KEY;
        String data = Base64.getEncoder().encodeToString(
                cipher(Cipher.ENCRYPT_MODE).doFinal("{\"QQ\":\"800123\"}".getBytes(StandardCharsets.UTF_8)));
        // The success reply carries a sealed Data field, and the subscriber receives it as the
        // decrypted JSON text.
        assertEquals(Arrays.asList("success:{\"QQ\":\"800123\"}"),
                handle("{\"Code\":0,\"Msg\":\"\",\"Result\":true,\"Data\":\"" + data + "\"}"));
        // An error envelope with Result false carries no Data, and onFailure gets its Msg
        // unchanged.
        assertEquals(Arrays.asList("failure:账号或密码错误"),
                handle("{\"Code\":2,\"Msg\":\"账号或密码错误\",\"Result\":false}"));
    }

    /** The server's reply through DecryptInterceptor, ResponseMapper and LoadingSubscriber, as ApiClient joins them. */
    private static List<String> handle(String reply) throws Exception {
        // The second interceptor never calls chain.proceed, so every call gets the canned reply
        // with no network. DecryptInterceptor was added first, so it sees that reply on its way
        // back.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DecryptInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create(MediaType.parse("application/json"), reply)).build())
                .build();
        String decrypted = client.newCall(new Request.Builder().url("https://api.sdk.example/Api/Basic/Init").build())
                .execute().body().string();
        // With ApiResponse<String>, Data is typed as a String, and the success case expects it to
        // hold the decrypted JSON as text.
        ApiResponse<String> response = new Gson().fromJson(decrypted, new TypeToken<ApiResponse<String>>() { }.getType());
        List<String> results = new ArrayList<>();
        // No scheduler is applied, and the assertions rely on results being filled before handle
        // returns.
        Observable.just(response).flatMap(ResponseMapper.create()).subscribe(new LoadingSubscriber<String>(false, null,
                new GenericResultHandler<String>() {
                    @Override
                    public void onFailure(String errorMsg) {
                        results.add("failure:" + errorMsg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        results.add("success:" + data);
                    }
                }));
        return results;
    }
}
