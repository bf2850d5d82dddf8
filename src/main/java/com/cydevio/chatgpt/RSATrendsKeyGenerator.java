package com.cydevio.chatgpt;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Builds and caches a signed RS256 JWT. A cached token is reused until the refresh interval
 * passes.
 */
public class RSATrendsKeyGenerator {
    private static PrivateKey getPrivateKey() throws GeneralSecurityException {
        KeyFactory kf = null;

        kf = KeyFactory.getInstance("RSA");
        // Below API 24 the key factory is taken from the "BC" provider. Above that, the default
        // RSA factory is used.
        if (Build.VERSION.SDK_INT < 24) {
            kf = KeyFactory.getInstance("RSA", "BC");
        }

        String privateKeyContent = "YOUR_RSA_PRIVATE_KEY_BASE64";
        String s = privateKeyContent;
        // The key text must be Base64 of a PKCS#8-encoded RSA private key, or generatePrivate
        // throws.
        byte[] pkcs8EncodedBytes = Base64.decode(s, 0);

        // extract the private key
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(pkcs8EncodedBytes);
        final PrivateKey generatedPrivate = kf.generatePrivate(keySpec);
        return generatedPrivate;
    }

    public static String getJwtToken(Context context) {
        SpUtil spUtil = new SpUtil(context);
        int hours2 = 60;
        // The token lifetime is 60 minutes, which is 3,600,000 ms after the issue time.
        long milis1 = TimeUnit.MINUTES.toMillis(hours2);
        long nowActual = System.currentTimeMillis();
        long exp = nowActual + milis1;
        Date issuer = new Date(nowActual);
        Date expired = new Date(exp);
        long prevIAT = 0;
        // A stored IAT of 0 means no token yet, so diff equals the current epoch time and a new
        // token is issued.
        prevIAT = spUtil.getLong("IAT", 0);
        String token = "";
        token = spUtil.getString("JWT_TOKEN", "");
        long diff = nowActual - prevIAT;
        Log.d("456__", "prevIAT " + prevIAT + " nowActual " + nowActual + " diff " + diff);
        // The token is refreshed after 3,000,000 ms, which is 50 minutes. A cached token therefore
        // still has at least 10 minutes of validity when it is reused.
        int requiredWaitTime = 3000000;

        if (diff > requiredWaitTime) {
            PrivateKey key = null;

            try {
                key = getPrivateKey();

            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            token = Jwts.builder()
                    .setIssuedAt(issuer)
                    .setExpiration(expired)
                    .signWith(key, SignatureAlgorithm.RS256)
                    .compact();

            // The token and its issue time are stored together, so the next call measures the
            // interval from this token.
            spUtil.putString("JWT_TOKEN", token);
            spUtil.putLong("IAT", nowActual);

        }
        return token;

    }

}
