/*
 * Robolectric tests pinning down the shared helpers: the field-based Parcel format, the
 * children-alpha property, the theme-overlay wrapper, thread-context element handling, main-looper
 * handlers and the StringUtils text joiners. Each test builds its inputs in place and checks
 * outcomes that can be observed from outside. Those outcomes are read-back values, view alpha,
 * theme attributes, a call log or captured log output.
 */
package app.util

import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.Parcel
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.android.mainhandler.Main
import app.android.mainhandler.createHandler
import app.threadcontext.ZERO_MARKER
import app.threadcontext.countThreadElements
import app.threadcontext.restoreThreadContext
import app.threadcontext.updateThreadContext
import c.t.VersionedParcelParcel
import com.Holiday.application.R
import com.google.android.material.animation.ChildrenAlphaProperty
import com.google.android.material.theme.overlay.MaterialThemeOverlay
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import kotlin.coroutines.CoroutineContext

@RunWith(RobolectricTestRunner::class)
class HelperPartsTest {
    /**
     * The Robolectric application, used as a plain Context for views and themes.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun versionedParcelReadsFieldsBackById() {
        // Field ids 1 to 9 also sort in that order as text, so every readField below moves
        // forward.
        val parcel = Parcel.obtain()
        VersionedParcelParcel(parcel).run {
            setOutputField(1); writeInt(42)
            setOutputField(2); writeString("text")
            setOutputField(3); writeBoolean(true)
            setOutputField(4); writeByteArray(null)
            setOutputField(5); writeCharSequence("chars")
            setOutputField(6); writeParcelable(Bundle().apply { putString("k", "v") })
            setOutputField(7); writeByteArray(byteArrayOf(1, 2, 3))
            // The sub-parcel patches its own inner field; field 8's length, which covers it, is
            // patched when setOutputField(9) closes field 8.
            setOutputField(8); createSubParcel().run { setOutputField(1); writeInt(7); closeField() }
            setOutputField(9); writeInt(9)
            // Patches field 9's length, so a reader's nextRead lands at the end of the data after
            // field 9.
            closeField()
        }
        // Rewinds so the reader's region runs from 0 to the end of the written data.
        parcel.setDataPosition(0)
        VersionedParcelParcel(parcel).run {
            assertTrue(readField(1)); assertEquals(42, readInt())
            assertTrue(readField(2)); assertEquals("text", readString())
            assertTrue(readField(3)); assertTrue(readBoolean())
            assertTrue(readField(4)); assertNull(readByteArray())
            assertTrue(readField(5)); assertEquals("chars", readCharSequence().toString())
            assertTrue(readField(6)); assertEquals("v", readParcelable<Bundle>().getString("k"))
            assertTrue(readField(7)); assertArrayEquals(byteArrayOf(1, 2, 3), readByteArray())
            // Leaves the position just after field 8's header, where the sub-parcel's first header
            // starts.
            assertTrue(readField(8))
            // This child's region ends where field 8 ends, so it finds its field 1 and then runs
            // out before reaching the parent's field 9.
            createSubParcel().run {
                assertTrue(readField(1)); assertEquals(7, readInt())
                assertFalse(readField(2))
            }
            // The parent jumps by field 8's stored length, whatever the child read.
            assertTrue(readField(9)); assertEquals(9, readInt())
            // Id 10 was never written; the region is exhausted after field 9, so the result is
            // false.
            assertFalse(readField(10))
        }
        parcel.recycle()
    }

    @Test
    fun childrenAlphaSetsEveryChild() {
        // Two children, so the test can check that the value reaches each one.
        val group = FrameLayout(context).apply { addView(TextView(context)); addView(TextView(context)) }
        val property = ChildrenAlphaProperty.CHILDREN_ALPHA
        // No value has been set yet, so the 1.0 default comes back.
        assertEquals(1.0f, property.get(group))
        property.set(group, 0.25f)
        assertEquals(0.25f, property.get(group))
        assertEquals(listOf(0.25f, 0.25f), (0 until 2).map { group.getChildAt(it).alpha })
        // The group's own alpha stays at its default.
        assertEquals(1.0f, group.alpha)
    }

    /**
     * Reads isLightTheme from the context's theme, false when the attribute is missing, and
     * recycles the array before returning.
     */
    private fun isLight(context: android.content.Context) =
        context.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.isLightTheme)).run { getBoolean(0, false).also { recycle() } }

    @Test
    fun themeOverlayWrapsOnce() {
        // The overlay is set directly on the attributes, with no default style, as wrap would see
        // it on a layout element.
        val overlay = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build()
        val wrapped = MaterialThemeOverlay.wrap(context, overlay, 0, 0)
        assertEquals(androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dark, (wrapped as ContextThemeWrapper).themeResId)
        assertFalse(isLight(wrapped))
        // Wrapping again with the same overlay hands back the same wrapper rather than a second
        // layer.
        assertSame(wrapped, MaterialThemeOverlay.wrap(wrapped, overlay, 0, 0))
        // With no overlay attribute, the original context comes back unchanged.
        assertSame(context, MaterialThemeOverlay.wrap(context, Robolectric.buildAttributeSet().build(), 0, 0))

        val withLayoutTheme = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
            .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Light").build()
        // The layout's android:theme is applied over the Dark overlay, so the result reads as
        // light.
        assertTrue(isLight(MaterialThemeOverlay.wrap(context, withLayoutTheme, 0, 0)))
    }

    /** A thread context element that records its updates and restores in [log]. */
    private class Element(val name: String, val log: MutableList<String>) : ThreadContextElement<String> {
        /**
         * A fresh key per instance lets several Elements sit in one context; under a shared key,
         * adding one would replace the other.
         */
        override val key = object : CoroutineContext.Key<Element> {}
        override fun updateThreadContext(context: CoroutineContext): String {
            log += "update $name"
            // The returned string is the state that restoreThreadContext later hands back.
            return "old $name"
        }
        override fun restoreThreadContext(context: CoroutineContext, oldState: String) {
            log += "restore $name to $oldState"
        }
    }

    @Test
    fun threadContextUpdatesAndRestoresElementsInOrder() {
        val log = mutableListOf<String>()
        val none = CoroutineName("none")
        // A context with no thread elements counts 0, its update returns ZERO_MARKER, and
        // restoring with that marker is accepted.
        assertEquals(0, countThreadElements(none))
        assertSame(ZERO_MARKER, updateThreadContext(none, null))
        restoreThreadContext(none, ZERO_MARKER)

        val one = Element("a", log)
        // With exactly one element, countThreadElements returns that element itself rather than a
        // number.
        assertSame(one, countThreadElements(none + one))
        restoreThreadContext(none + one, updateThreadContext(none + one, null))
        assertEquals(listOf("update a", "restore a to old a"), log)

        log.clear()
        // The CoroutineName among them is not counted, so three elements are found.
        val several = one + none + Element("b", log) + Element("c", log)
        assertEquals(3, countThreadElements(several))
        restoreThreadContext(several, updateThreadContext(several, null))
        // Updates and restores both run in the order the elements were added.
        assertEquals(listOf("update a", "update b", "update c", "restore a to old a", "restore b to old b", "restore c to old c"), log)
    }

    @Test
    fun mainHandlerRunsOnTheMainLooper() {
        // Both flag values: the handler must post on the given looper, and its messages are
        // asynchronous only when asked.
        for (async in listOf(true, false)) {
            val handler = createHandler(Looper.getMainLooper(), async)
            assertSame(Looper.getMainLooper(), handler.looper)
            val message = Message.obtain(handler)
            handler.sendMessage(message)
            assertEquals(async, message.isAsynchronous)
        }
        var ranOn: Thread? = null
        GlobalScope.launch(Main!!) { ranOn = Thread.currentThread() }
        // Runs the tasks queued on the main looper, including the launched block.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper().thread, ranOn)
    }

    @Test
    fun stringUtilsJoinAsDocumented() {
        assertEquals(13f, StringUtils.scaleAndOffset(10f, 4f, 2f, 1f))
        assertEquals("id5", StringUtils.concatInt("id", 5))
        // A null prefix is written as the text null, as in string concatenation.
        assertEquals("null5", StringUtils.concatInt(null, 5))
        assertEquals("anull!", StringUtils.concatFragment("a", null, "!"))
        assertEquals("a1", StringUtils.concatObject("a", 1))
        assertEquals("ab", StringUtils.concat("a", "b"))
        assertEquals("anullc", StringUtils.concatThree("a", null, "c"))
        val builder = StringUtils.newBuilder(null)
        // A builder started from null already holds the text null before x and y are appended.
        assertEquals("nullxy", StringUtils.appendPair(builder, "x", "y"))
        val view = RecyclerView(context)
        // The view description follows the existing text after a space, with adapter and layout
        // null for a bare RecyclerView.
        assertEquals("list: $view, adapter:null, layout:null, context:$context", StringUtils.appendViewText(view, StringBuilder("list:")))
        val fragment = Fragment()
        StringUtils.logFragment(StringBuilder("shown "), fragment, "tag")
        // logFragment logs the builder text followed by the fragment, exactly once under the given
        // tag.
        assertEquals("shown $fragment", ShadowLog.getLogsForTag("tag").single().msg)
    }
}
