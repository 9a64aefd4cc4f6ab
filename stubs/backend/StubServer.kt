// Stand-in for the app's PHP backend under MAyPN23gE17/, which we don't have, and for the FCM send
// endpoint and the OAuth token endpoint: a small HTTP server (the JDK's HttpServer) over
// stubs/data/server.json. Each answer is computed from the request and the data; the access check
// is a subscription check that passes only for users that test code marks subscribed.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.Signature
import java.security.interfaces.RSAPrivateCrtKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.RSAPublicKeySpec
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class StubServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val data: JsonObject = JsonParser.parseString(resource("/stubs/server.json")!!.toString(Charsets.UTF_8)).asJsonObject
    private val key: String = JsonParser.parseString(resource("/stubs/firestore.json")!!.toString(Charsets.UTF_8))
        .asJsonObject["decode/toXiIgD6q4tkNhGrwtMb"].asJsonObject["key"].asString
    private val subscribed = ConcurrentHashMap.newKeySet<Int>()
    private val uploads = ConcurrentHashMap<String, ByteArray>()
    val views = ConcurrentHashMap<Int, Int>()
    /** Media paths (e.g. "media/hls/high/seg2.ts") that answer the next request late with a 504, as a flaky CDN does. */
    val failOnce: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Every call to the FCM send and token endpoints, as (path, body, Authorization header). */
    val received = CopyOnWriteArrayList<Triple<String, String, String?>>()
    /** The access tokens the token endpoint has issued; the send endpoint accepts only these. */
    val issued: MutableSet<String> = ConcurrentHashMap.newKeySet()

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://localhost:$port/"

    init {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { ex -> try { handle(ex) } catch (e: Exception) { send(ex, 500, obj("message" to (e.message ?: "error"))) } }
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    /** Marks a user subscribed, so that the access check lets them play and download. */
    fun subscribe(userId: Int) { subscribed.add(userId) }

    fun unsubscribe(userId: Int) { subscribed.remove(userId) }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/")
        val body = ex.requestBody.readBytes()
        val api = path.removePrefix("MAyPN23gE17/")
        when {
            path.startsWith("v1/projects/") || path == "oauth2/token" -> {
                val auth = ex.requestHeaders.getFirst("Authorization")
                received.add(Triple(path, body.toString(Charsets.UTF_8), auth))
                when {
                    path == "oauth2/token" -> token(ex, form(body))
                    // Any token this stub issued passes for as long as the server runs, and the
                    // message body is never read. Google's FCM send endpoint rejects expired
                    // tokens and answers 400 or 404 for a malformed message or an unknown device
                    // token. Its errors are an error object with code, message and status, not a
                    // bare string.
                    auth?.removePrefix("Bearer ") !in issued -> send(ex, 401, obj("error" to "UNAUTHENTICATED"))
                    else -> send(ex, 200, obj("name" to "projects/${path.split('/')[2]}/messages/${received.size}"))
                }
            }
            api.startsWith("media/") && failOnce.remove(api) -> { Thread.sleep(500); send(ex, 504, obj("message" to "Gateway timeout")) }
            api.startsWith("media/") -> serveBytes(ex, resource("/stubs/$api"))
            api.startsWith("uploads/") -> serveBytes(ex, uploads[api.removePrefix("uploads/")])
            api == "login.php" -> login(ex, form(body))
            api == "signup.php" -> signUp(ex, form(body))
            api == "logout.php" -> {
                val userId = form(body)["user_id"]?.toIntOrNull()
                if (users().any { it["id"].asInt == userId }) send(ex, 200, obj("message" to "Logged out"))
                else send(ex, 404, obj("message" to "User not found"))
            }
            api == "get_seasons.php" -> send(ex, 200, JsonArray().apply {
                data["seasons"].asJsonArray.forEach { s ->
                    val season = s.asJsonObject.deepCopy()
                    season.addProperty("total_episodes", episodes().count { it["season_id"].asInt == season["id"].asInt })
                    season.addProperty("thumbnail", expand(season["thumbnail"].asString))
                    add(season)
                }
            })
            api == "season_episodes.php" -> {
                val seasonId = json(body)["season_id"].asInt
                send(ex, 200, JsonArray().apply { episodes().filter { it["season_id"].asInt == seasonId }.forEach { add(episode(it)) } })
            }
            api == "season_private_videos.php" -> {
                val r = json(body)
                val videos = privateVideos(r["user_id"].asInt).filter { it["season_id"].asInt == r["season_id"].asInt }
                send(ex, 200, obj("success" to true, "videos" to JsonArray().apply { videos.forEach { add(episode(it)) } }))
            }
            api == "fetch_videos.php" -> {
                val r = json(body)
                val rows = privateVideos(r["user_id"].asInt).filter { it["season_id"].asInt == r["season_id"].asInt }
                send(ex, 200, JsonArray().apply {
                    rows.forEach { v -> add(JsonObject().apply { episode(v).entrySet().forEach { (k, e) -> addProperty(k, e.asString) }; addProperty("user_id", r["user_id"].asString) }) }
                })
            }
            api == "assigned_videos.php" -> {
                val userId = json(body)["user_id"].asInt
                val ids = data["assigned"].asJsonArray.map { it.asJsonObject }.filter { it["user_id"].asInt == userId }.map { it["episode_id"].asInt }
                send(ex, 200, obj("success" to true, "videos" to JsonArray().apply { episodes().filter { it["id"].asInt in ids }.forEach { add(episode(it, encrypted = true)) } }))
            }
            api == "check_video_access.php" -> {
                val userId = form(body)["user_id"]?.toIntOrNull() ?: 0
                val ok = userId in subscribed
                send(ex, 200, obj("status" to ok, "message" to if (ok) "Access granted" else "Subscription expired"))
            }
            api == "update_video_views.php" -> {
                val r = json(body)
                views.merge(r["video_id"].asInt, 1, Int::plus)
                send(ex, 200, obj("status" to "success"))
            }
            api == "apk_files.php" -> send(ex, 200, JsonArray().apply {
                data["apk_files"].asJsonArray.sortedByDescending { it.asJsonObject["string"].asString.toFloat() }.forEach { add(it) }
            })
            api == "upload_file_api.php" -> upload(ex, body)
            else -> send(ex, 404, obj("message" to "Not found: $path"))
        }
    }

    private fun users() = data["users"].asJsonArray.map { it.asJsonObject }
    private fun episodes() = data["episodes"].asJsonArray.map { it.asJsonObject }
    private fun privateVideos(userId: Int) = data["private_videos"].asJsonArray.map { it.asJsonObject }.filter { it["user_id"].asInt == userId }

    private fun login(ex: HttpExchange, f: Map<String, String>) {
        val user = users().firstOrNull { it["email"].asString.equals(f["email"], true) && it["password"].asString == f["password"] }
            ?: return send(ex, 401, obj("message" to "Invalid email or password"))
        send(ex, 200, obj("message" to "Login successful", "user_data" to user.deepCopy().apply { remove("password") }))
    }

    /**
     * OAuth's JWT-bearer grant: the assertion must be signed with the app's service-account key,
     * issued by its client_email, for the FCM scope and not expired; a new token is issued for it.
     */
    private fun token(ex: HttpExchange, f: Map<String, String>) {
        val parts = f["assertion"].orEmpty().split('.')
        val signed = parts.size == 3 && Signature.getInstance("SHA256withRSA").run {
            initVerify(accountKey)
            update("${parts[0]}.${parts[1]}".toByteArray())
            runCatching { verify(Base64.getUrlDecoder().decode(parts[2])) }.getOrDefault(false)
        }
        val claims = if (signed) JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject else null
        // Only the signature, grant_type, iss, scope and exp are checked here; aud is not, unlike
        // Google's token endpoint, which requires aud to name that endpoint.
        if (f["grant_type"] != "urn:ietf:params:oauth:grant-type:jwt-bearer" || claims == null ||
            claims["iss"]?.asString != account["client_email"].asString || claims["scope"]?.asString?.contains("firebase.messaging") != true ||
            (claims["exp"]?.asLong ?: 0) < System.currentTimeMillis() / 1000) return send(ex, 400, obj("error" to "invalid_grant"))
        val token = "stub-token-${issued.size + 1}-${System.nanoTime()}"
        issued.add(token)
        send(ex, 200, obj("access_token" to token, "token_type" to "Bearer", "expires_in" to 3600))
    }

    private val account by lazy { JsonParser.parseString(resource("/fcm/service-account.json")!!.toString(Charsets.UTF_8)).asJsonObject }

    /** The public half of the service account's private key, which signs the token requests. */
    private val accountKey by lazy {
        val der = Base64.getDecoder().decode(account["private_key"].asString.replace(Regex("-----[A-Z ]+-----|\\s"), ""))
        val rsa = KeyFactory.getInstance("RSA")
        val key = rsa.generatePrivate(PKCS8EncodedKeySpec(der)) as RSAPrivateCrtKey
        rsa.generatePublic(RSAPublicKeySpec(key.modulus, key.publicExponent))
    }

    @Synchronized
    private fun signUp(ex: HttpExchange, f: Map<String, String>) {
        val email = f["email"].orEmpty()
        if (f["username"].isNullOrBlank() || email.isBlank() || f["password"].isNullOrEmpty()) return send(ex, 400, obj("message" to "All fields are required"))
        if (users().any { it["email"].asString.equals(email, true) }) return send(ex, 409, obj("message" to "Email already registered"))
        data["users"].asJsonArray.add(obj("id" to (users().maxOf { it["id"].asInt } + 1), "username" to f["username"], "email" to email,
            "password" to f["password"], "profile_image" to "", "device_token" to "", "logged_number" to 0, "created_at" to "2026-01-01 00:00:00"))
        send(ex, 200, obj("message" to "Account created successfully"))
    }

    private fun upload(ex: HttpExchange, body: ByteArray) {
        val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"').orEmpty()
        val part = multipartFile(body, boundary) ?: return send(ex, 200, uploadAnswer(null, "No file received"))
        val (name, bytes) = part
        val ext = name.substringAfterLast('.', "").lowercase()
        when {
            ext !in ALLOWED -> send(ex, 200, uploadAnswer(null, "File type .$ext is not allowed", typeValid = false))
            bytes.size > MAX_UPLOAD -> send(ex, 200, uploadAnswer(null, "File is larger than 20 MB", tooLarge = true))
            else -> {
                val stored = "${System.nanoTime()}_$name"
                uploads[stored] = bytes
                send(ex, 200, uploadAnswer(baseUrl + "MAyPN23gE17/uploads/$stored", null))
            }
        }
    }

    private fun uploadAnswer(url: String?, error: String?, tooLarge: Boolean = false, typeValid: Boolean = true) =
        obj("status" to (url != null), "file_url" to url, "file_size_exceeded" to tooLarge, "file_type_valid" to typeValid, "error_message" to error)

    /** The first part that carries a filename, as (filename, bytes). */
    private fun multipartFile(body: ByteArray, boundary: String): Pair<String, ByteArray>? {
        if (boundary.isEmpty()) return null
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").firstNotNullOfOrNull { part ->
            val name = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1) ?: return@firstNotNullOfOrNull null
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            name to content.toByteArray(Charsets.ISO_8859_1)
        }
    }

    /**
     * A row with {base} expanded. Only the assigned videos' answer is encrypted (the app decrypts
     * those before a download); there video_path is AES-encrypted where the data says "encrypt".
     */
    private fun episode(row: JsonObject, encrypted: Boolean = false): JsonObject = row.deepCopy().apply {
        val path = expand(this["video_path"].asString)
        addProperty("video_path", if (remove("encrypt")?.asBoolean == true && encrypted) encrypt(path) else path)
        addProperty("thumbnail", expand(this["thumbnail"].asString))
        remove("user_id")
    }

    private fun expand(s: String) = s.replace("{base}", baseUrl)

    private fun encrypt(plain: String): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv))
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(plain.toByteArray()))
    }

    private fun form(body: ByteArray) = body.toString(Charsets.UTF_8).split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun json(body: ByteArray) = JsonParser.parseString(body.toString(Charsets.UTF_8)).asJsonObject

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> add(k, gson.toJsonTree(v)) } }

    private fun resource(path: String) = StubServer::class.java.getResourceAsStream(path)?.use { it.readBytes() }

    private fun serveBytes(ex: HttpExchange, bytes: ByteArray?) {
        if (bytes == null) return send(ex, 404, obj("message" to "No such file"))
        val range = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split('-')
        val start = range?.getOrNull(0)?.toIntOrNull() ?: 0
        // A Range of the form bytes=-N is read here as bytes 0 through N, whereas HTTP reads it as
        // the last N bytes. A start past the end throws, and the handler set up in init turns that
        // into a 500, where HTTP answers 416.
        val end = range?.getOrNull(1)?.toIntOrNull()?.coerceAtMost(bytes.size - 1) ?: (bytes.size - 1)
        ex.responseHeaders.add("Accept-Ranges", "bytes")
        val slice = bytes.copyOfRange(start, end + 1)
        if (ex.requestMethod == "HEAD") {
            ex.responseHeaders.add("Content-Length", bytes.size.toString())
            ex.sendResponseHeaders(200, -1)
        } else {
            // A 206 from this stub carries no Content-Range header, which HTTP requires on a 206
            // answer.
            ex.sendResponseHeaders(if (range != null) 206 else 200, slice.size.toLong())
            ex.responseBody.use { it.write(slice) }
        }
        ex.close()
    }

    private fun send(ex: HttpExchange, code: Int, json: JsonElement) {
        val bytes = gson.toJson(json).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
        ex.close()
    }

    companion object {
        private val ALLOWED = setOf("jpg", "jpeg", "png", "gif", "mp4", "mkv", "mp3", "aac", "wav", "m4a", "pdf", "doc", "docx", "txt")
        private const val MAX_UPLOAD = 20 * 1024 * 1024

        @JvmStatic
        fun main(args: Array<String>) {
            val s = StubServer(args.firstOrNull()?.toInt() ?: 8080).start()
            println("Stand-in server on ${s.baseUrl}")
        }
    }
}
