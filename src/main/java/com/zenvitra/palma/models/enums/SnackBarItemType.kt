/*
 * Enumerates the three kinds a snack bar item can be tagged with.
 */
package com.zenvitra.palma.models.enums

enum class SnackBarItemType {
    INFO,
    ERROR,
    PERMANENT
}
