/*
 * Shared test helpers: a JUnit rule that runs the holiday stub, polling of the main looper for
 * results that arrive later, collection of uncaught throwables, and a short-lived HTTP server on
 * the loopback address. StubServer writes its files into a temporary folder and starts the stub
 * from there. Tests can rewrite periods or call release while the rule is active, before they
 * start the app. eventually, and awaitMain which builds on it, let background threads make
 * progress between passes of the main looper.
 */
package testing

import android.os.Looper
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.robolectric.Shadows.shadowOf
import server.HolidayStub
import java.time.LocalDate

/**
 * Starts the stub server on the app's port with holiday periods given as day offsets from today,
 * and a release of version code 2; stops it after the test.
 */
class StubServer : ExternalResource() {
    private val folder = TemporaryFolder()
    lateinit var stub: HolidayStub

    /** Periods as (name, first day from today, last day from today). */
    var periods = listOf(Triple("国庆节", 20L, 26L))

    override fun before() {
        folder.create()
        val holidays = folder.newFile("holidays.txt").toPath()
        // app.apk holds the bytes that the download tests expect to find in the saved apk.
        java.nio.file.Files.writeString(folder.newFile("app.apk").toPath(), "release-bytes")
        release(2)
        // The stub serves on port 8084, the port that the tests expect the app to use.
        stub = HolidayStub(holidays, folder.root.toPath().resolve("release.properties"), 8084)
        write()
    }

    /** Writes the release the stub offers. */
    fun release(versionCode: Int) {
        java.nio.file.Files.writeString(folder.root.toPath().resolve("release.properties"),
            "versionCode=$versionCode\nversionName=9.9\nupdateLog=修复问题\nfile=app.apk\n")
    }

    /** Writes [periods] to the file the stub reads on each request. */
    fun write() {
        val today = LocalDate.now()
        // Each period becomes a line of the form name,first,last with ISO dates; offsets 20 and 26
        // give the dates 20 and 26 days from today.
        java.nio.file.Files.write(folder.root.toPath().resolve("holidays.txt"),
            periods.map { (name, first, last) -> "$name,${today.plusDays(first)},${today.plusDays(last)}" })
    }

    override fun after() {
        stub.stop()
        folder.delete()
    }
}

/** Runs the main looper, while background work goes on, until [check] passes; fails after 10 s. */
fun eventually(check: () -> Unit) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Idling runs the queued main-looper tasks, including ones posted from other threads since
        // the last pass.
        shadowOf(Looper.getMainLooper()).idle()
        try {
            return check()
        } catch (e: AssertionError) {
            // An assertion failure before the deadline is retried after 20 ms; other exceptions
            // propagate at once, and after 10 s the last failure is rethrown.
            if (System.currentTimeMillis() > end) throw e
        }
        Thread.sleep(20)
    }
}

/** Runs the main looper until [done] holds. */
fun awaitMain(done: () -> Boolean) = eventually { org.junit.Assert.assertTrue(done()) }

/** Runs [block] and returns what it left uncaught on any thread, which on a device ends the app. */
fun uncaught(block: () -> Unit): List<Throwable> {
    val caught = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
    // One handler is installed both as the default for all threads and on the current thread, so
    // throwables from background threads and from the test thread are all collected.
    val handler = Thread.UncaughtExceptionHandler { _, e -> caught += e }
    val main = Thread.currentThread()
    val (default, own) = Thread.getDefaultUncaughtExceptionHandler() to main.uncaughtExceptionHandler
    Thread.setDefaultUncaughtExceptionHandler(handler)
    main.uncaughtExceptionHandler = handler
    try {
        block()
    } finally {
        Thread.setDefaultUncaughtExceptionHandler(default)
        main.uncaughtExceptionHandler = own
    }
    // The list is synchronized because the handler may run on several threads at once.
    return caught
}

/** A page that is not JSON, as a portal or proxy may answer with. */
fun notJson(exchange: com.sun.net.httpserver.HttpExchange) {
    val page = "<html></html>".toByteArray()
    exchange.sendResponseHeaders(200, page.size.toLong())
    exchange.responseBody.write(page)
}

/** Answers every path with [answer] on 127.0.0.1:[port] while [block] runs. */
fun serving(port: Int, answer: (com.sun.net.httpserver.HttpExchange) -> Unit, block: () -> Unit) {
    val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0)
    // use closes the exchange after answer returns or throws.
    server.createContext("/") { it.use(answer) }
    // A cached pool lets a slow answer run without holding up other requests.
    server.executor = java.util.concurrent.Executors.newCachedThreadPool()
    server.start()
    try {
        block()
    } finally {
        // stop(0) shuts down at once, without waiting for exchanges still in progress.
        server.stop(0)
    }
}
