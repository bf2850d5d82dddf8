/*
 * Builds and caches an RS256-signed JWT that carries only issued-at and expiry claims. getJwtToken
 * reads the last token and its issue time through SpUtil. Only when that token is older than the
 * reuse window does it load the embedded PKCS#8 RSA key via getPrivateKey, sign a new token, and
 * store both values back.
 */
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

public class RSATrendsKeyGenerator {
    /**
     * Decodes the Base64 PKCS#8 text and turns it into an RSA PrivateKey; below API level N the
     * "BC" provider is requested explicitly.
     */
    private static PrivateKey getPrivateKey() throws GeneralSecurityException {
        KeyFactory kf = KeyFactory.getInstance("RSA");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            kf = KeyFactory.getInstance("RSA", "BC");
        }

        String privateKeyContent =
                "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQCXxuxaV4cNjQt5TUHod9qZQd6PPoyvtWE7BJrndgO3Da9vBMUY4DyvEBHxLjpaKUbzLOlUj567kN2hz0JTE1xn3CszBVe7XTCXX2ldloOfB2XlKDAibaP/OnrNRkz7a+UcGU/KKp5XFH92tGgzNRo5ZLCZV0D9dmAIw9NZ2WmIw+1VN06Xp6dfcfpW7Qs1SizgvrY0KAC8RrIPOjPXy8/U/36J9V5jLw4D3IbtnHkVO8NKnpQGy0HTsT2oSQy5ax9zxc1p1zUJyOqM5oab67hWhE5jvYxfke9sXyue/ryYkiS7ooaD5OpHdX02AIaCLyFuocntrIe/D1fiy0EfD79jGzKYLEIIvoRGPjtR5v/SCa4IMZ8PPFT5/LZHRtuDQXyMEE54QjEm6t+2SfTj2P3SXdUwn2qUyTmgFKgsC1vcu2+C5HYXbd+EdEfVW6rKoE7fz82LtQgW35ircLrFviaBcGVBzEkjPSZd3g3uEWSEEYBrv/pMCfvPAMz1OWPC4Agn3x0sdVtRfJ+Z57eYzVmSndxqkUlS4evhS08WvC4ibmOWc6ryJKyY2wAOOl64UA5axYkQOeQAh+RRDikrLB50GH9pyeIKYFab579q5ZFfcuvmtIPxmOkpkQkS7J6ALSaUlHNqAF1zqjaHy+9YuYtwOl6dYSOIioykhgzI2PEwo9NyxEa8N9LHLJNImQUB71AZN1QxKgTItNFxgblvqnDPj2Qq6K16uPIk8uZITacUtO5vhdZq+1h+1jNjW4Th2fjQDq7fFOUwCn25AcjAaPePPYE5sy2QbcVEnkCSePO8boHIIvToJNzhbA/mwoZQG0q/TXsM1KrWlldKqVHMwhEMLuQot6ogKfmU/mC94ACHwDC0dmgs/rejmzryXPHCwOyWum3G0B2TKK3ehSfmfu8bHUkO1gGelZGZmuSblNun2ZpB0n565EJQc8XPbS/H2MLFZJMrJBSSFti8oDmSV1QW4n8a3hOspsSSs5W1T8xHC3WXIFUMO4hiRxyk4Tghhoo6Ud+Lt7VAcL0tjpOUSPBXwCTNyMJQyDx4wUTp+Qq2VX5U2UNWIAh7g+okRTTst4FmI6SlgZ6O3GaQ6oEuShNUXMUu+6eizjmd2Vj3oSG8K7c1F7ORLDNTGXD2Onst/C9CbD63pmOpSPxAclrLwRiQv6kiOE2JKU+cEDTcT4kxkR/HEOUEonNPBBbEImXwgVSrYvEQhMPStQ22lIwH4c7lFYBA0VzzSdCKgK+DZBlng3rwfDdzsSyihPXVg8rmTCZhTW4TftMSZhn9fLZIVQdq2xvSrmlQGXg3ViUUljjzDBNtNDqhE4iobsSZ2CaL5koGJuiwN46XLfAVdrcUhSWseC8r/68LCSQ9cdNHNb3riM07w25Wtc0BJcHEAQ8aTh+/yfIKFfmBgFVWRmibS/R79qwMbKfXPNVvCdF9cO9N9/tB2wLU3He6qLZknrYxFVuLu5wyocsW0watl475UFDjRks5hp3Ql5RQL7Cjg8gQ4B791k6X8qSYiFoFp41/4ympcNKpMK45Jai2RvX3Wd2qFDUAWwbgpIvXsAP7";
        byte[] pkcs8EncodedBytes = Base64.decode(privateKeyContent, Base64.DEFAULT);

        // extract the private key
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(pkcs8EncodedBytes);
        return kf.generatePrivate(keySpec);
    }

    /**
     * Returns the stored token while it is younger than the reuse window; otherwise it returns a
     * new one valid for 60 minutes, and the same nowActual feeds both the claims and the stored
     * issue time.
     */
    public static String getJwtToken(Context context) {
        SpUtil spUtil = new SpUtil(context);
        int lifetimeMinutes = 60;
        long lifetimeMillis = TimeUnit.MINUTES.toMillis(lifetimeMinutes);
        long nowActual = System.currentTimeMillis();
        long exp = nowActual + lifetimeMillis;
        Date issuedAt = new Date(nowActual);
        Date expired = new Date(exp);
        // A missing IAT reads as 0, so diff equals the current epoch millis and the first call
        // always signs a fresh token.
        long prevIAT = spUtil.getLong("IAT", 0);
        String token = spUtil.getString("JWT_TOKEN", "");
        long diff = nowActual - prevIAT;
        Log.d("456__", "prevIAT " + prevIAT + " nowActual " + nowActual + " diff " + diff);
        // 3,000,000 ms is 50 minutes, ten short of the 60-minute lifetime, so a reused token keeps
        // at least ten minutes; issued at 0, a call at 2,900,000 ms reuses it and one at 3,100,000
        // ms replaces it.
        int requiredWaitTime = 3000000;

        if (diff > requiredWaitTime) {
            PrivateKey key = null;

            try {
                key = getPrivateKey();

            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            token = Jwts.builder()
                    .setIssuedAt(issuedAt)
                    .setExpiration(expired)
                    .signWith(key, SignatureAlgorithm.RS256)
                    .compact();

            // Token and issue time are saved together so the next call measures age against the
            // time embedded in the claims.
            spUtil.putString("JWT_TOKEN", token);
            spUtil.putLong("IAT", nowActual);

        }
        return token;

    }

}
