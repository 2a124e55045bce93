/*
 * Lets Robolectric tests read the text a Compose screen shows. Tests set content, call idle so
 * pending work runs, find the Compose root in the view tree, then collect every node's text in
 * tree order.
 */
package com.zenvitra.palma

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Reads what a Compose screen shows, through its semantics tree, as a person would see it. */
object UiTestSupport {
    /**
     * Searches depth first, children in index order, and returns the first RootForTest found; null
     * when the hierarchy has none.
     */
    fun composeRoot(v: View): RootForTest? {
        if (v is RootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) composeRoot(v.getChildAt(i))?.let { return it }
        return null
    }

    fun nodes(root: RootForTest): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        // Adds each parent before its children, so the list and the texts built from it keep
        // on-screen tree order.
        fun walk(n: SemanticsNode) { out += n; n.children.forEach { walk(it) } }
        walk(root.semanticsOwner.rootSemanticsNode)
        return out
    }

    /**
     * A node without a Text property adds nothing; a node with several texts adds each one.
     */
    fun texts(root: RootForTest): List<String> =
        nodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Advances the main looper's clock by the given seconds and runs the tasks that fall due, so
     * composition finishes before the tree is read.
     */
    fun idle(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
}
