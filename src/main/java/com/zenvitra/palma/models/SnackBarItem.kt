/*
 * Describes one snackbar message: its timeout in seconds, its type and an optional button with a
 * click action.
 */
package com.zenvitra.palma.models

import com.zenvitra.palma.models.enums.SnackBarItemType
import java.util.Date

data class SnackBarItem(
    var text: String? = null,
    var timeOutInS: Long,
    var type: SnackBarItemType,
    var buttonText: String? = null,
    var onClick: (() -> Unit)? = null,
) {
    /**
     * Set when the object is created. Because it is declared outside the constructor, equals,
     * hashCode, toString and copy ignore it.
     */
    var dateAdded: Date = Date()
}
