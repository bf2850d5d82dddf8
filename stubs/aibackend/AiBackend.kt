// Stand-in for the AI backend server that MainActivity asks (no language model here): a small HTTP
// server that checks the bearer JWT against the public half of RSATrendsKeyGenerator's key and
// answers in the chat-completions form with a text made from the question.
package aibackend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.jsonwebtoken.JwtException
import io.jsonwebtoken.Jwts
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject

class AiBackend(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The URL to put in Config.apiUrl. */
    val url: String
        get() = "http://localhost:${server.address.port}/v1/chat/completions"

    init {
        server.createContext("/v1/chat/completions") { handle(it) }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val request = exchange.requestBody.bufferedReader().use { it.readText() }
        val (status, body) = if (!verifies(token)) {
            401 to JSONObject().put("error", "invalid or expired token").toString()
        } else {
            val messages = JSONObject(request).getJSONArray("messages")
            // Only the last message's content is read, so earlier turns and any model options in
            // the request have no effect. A chat-completions service, by contrast, answers from
            // the whole message list.
            val question = messages.getJSONObject(messages.length() - 1).getString("content").trim()
            val words = question.split(Regex("\\s+")).size
            val answer = "You asked: \"$question\" ($words words)."
            val message = JSONObject().put("role", "assistant").put("content", answer)
            200 to JSONObject().put("choices", JSONArray().put(JSONObject().put("message", message))).toString()
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun verifies(token: String?): Boolean = try {
        Jwts.parserBuilder().setSigningKey(PUBLIC_KEY).build().parseClaimsJws(token)
        true
    } catch (e: JwtException) {
        false
    } catch (e: IllegalArgumentException) {
        false
    }

    companion object {
        private val PUBLIC_KEY = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAl8bsWleHDY0LeU1B6HfamUHejz6Mr7VQtFhZW7GgNC5fXglE0OEasEQFZlnr51GJWhD7DL9Nt6Ve8W/Fk1ubs/QZ71k5tQCRjTPXKb5VKWew81mWb68SP2ZqWWanOIviXAFf2QZ9wkl/NIDH5GT3NwCBw2eBea3zQINwmfC3D5fvR1ffVceKLc7bx+1JNULGsrskNRzQOVsyTCIFAstf1/+/CPS9IQ3eQdE4abTblCNFR7WlDb9kDLAucklMNoW/aXX+pN4EEpxc1da6c9NMWYldp2mbqsm9YTco4v7KU4WyNKoZFtF7A30+PFSHlWHz7LK236RW/xd6c6fTKAOeLQIDAQAB")))

        /** Manual start: AiBackend [port], default 8085 (Config.apiUrl's). */
        @JvmStatic
        fun main(args: Array<String>) {
            println("AI backend stand-in at " + AiBackend(args.firstOrNull()?.toInt() ?: 8085).url)
        }
    }
}
