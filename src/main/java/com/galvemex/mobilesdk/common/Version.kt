package com.galvemex.mobilesdk.common

/**
 * A version, following the semantics of the GalvemexMobile Versioning guidelines.
 * The format for the string representation is as follows:
 * `major.minor.patch{-build|+build}` (e.g. "3.2.16" or "3.15.2+airpods" or "9.6.0-nightly")
 * As per semantic versioning, versions are compared based on major, minor and patch.
 * The build information is disregarded!
 */
public class Version : Comparable<Version> {

    public val major: Int
    public val minor: Int
    public val patch: Int
    public val build: String

    /**
     * @param major major version number
     * @param minor minor version number
     * @param patch patch version number
     * @param build build name
     */
    @Throws(SMException::class)
    public constructor(major: Int, minor: Int, patch: Int = 0, build: String = "") {
        if (major < 0 || minor < 0 || patch < 0) {
            throw SMException(SMError.InvalidArgument(InvalidArgumentReason.InvalidArgument("Malformed version string")))
        }

        this.major = major
        this.minor = minor
        this.patch = patch
        this.build = build
    }

    /**
     * A version, following the semantics of the GalvemexMobile Versioning guidelines.
     * The format for the string representation is as follows:
     * `major.minor.patch{-build|+build}` (e.g. "3.2.16" or "3.15.2+airpods" or "9.6.0-nightly")
     * As per semantic versioning, versions are compared based on major, minor and patch.
     * The build information is disregarded!
     *
     * @param versionString version string adhering to the format.
     */
    @Throws(SMException::class)
    public constructor(versionString: String) {
        val components = getComponents(versionString)
        major = components.getOrNull(0)?.toIntOrNull() ?: throw SMException(
            SMError.InvalidArgument(
                InvalidArgumentReason.InvalidArgument("Malformed version string")
            )
        )
        minor = components.getOrNull(1)?.toIntOrNull() ?: throw SMException(
            SMError.InvalidArgument(
                InvalidArgumentReason.InvalidArgument("Malformed version string")
            )
        )
        // A missing patch defaults to 0 and a missing build to empty, so "3.2" parses as 3.2.0.
        patch = components.getOrNull(2)?.toIntOrNull() ?: 0
        build = components.getOrNull(3) ?: ""
    }

    // Split up a version String into components:
    // will return a String Array that has
    //   Index 0: Major
    //   Index 1: Minor
    //   Index 2: Patch
    //   Index 3: Build
    @Throws(SMException::class)
    private fun getComponents(raw: String): MutableList<String> {
        val splitByDot = raw.split(".").toMutableList()
        // Elvis binds tighter than <, so a missing or non-numeric major or minor becomes -1 and is
        // rejected along with a negative one.
        if (splitByDot.getOrNull(0)?.toIntOrNull() ?: -1 < 0 ||
            splitByDot.getOrNull(1)?.toIntOrNull() ?: -1 < 0
        ) {
            throw SMException(SMError.InvalidArgument(InvalidArgumentReason.InvalidArgument("Malformed version string")))
        }
        // if the patch carries a build suffix, split it off into separate components
        if (splitByDot.getOrNull(2) != null && splitByDot.getOrNull(3) == null) {
            val possibleBuild = splitByDot.getOrNull(2) ?: ""
            if (possibleBuild.split('-', '+', ' ').size > 1) {
                splitByDot.removeAt(2)
                // Example: "3.15.2+airpods" becomes ["3", "15", "2", "airpods"]; the constructor
                // reads only index 3 as the build.
                splitByDot.addAll(possibleBuild.split('-', '+', ' ', limit = 2))
            }
        }

        // Rejects a patch that is not a non-negative integer after splitting, e.g. "1.2.x" or
        // "1.2.-3".
        if (splitByDot.getOrNull(2) != null &&
            (splitByDot.getOrNull(2)?.toIntOrNull() ?: -1) < 0
            ) {
            throw SMException(SMError.InvalidArgument(InvalidArgumentReason.InvalidArgument("Malformed version string")))
        }

        return splitByDot
    }

    /**
     * Whether two versions are equal. This compares major, minor, patch and build.
     *
     * @param other the other Version
     *
     * @return true if and only if all of major, minor, patch and build match
     */
    override fun equals(other: Any?): Boolean {
        // Unlike compareTo, this includes build: "3.2.16" and "3.2.16-nightly" compare as 0 but
        // are not equal, so sorted collections treat them as duplicates.
        if (other !is Version) return false

        return major == other.major && minor == other.minor && patch == other.patch && build == other.build
    }

    /**
     * Returns the HashCode of the version, based on its String representation,
     * as build identifiers are considered.
     *
     * @return the hash code of the version
     */
    override fun hashCode(): Int = this.toString().hashCode()

    override fun compareTo(other: Version): Int {
        return when {
            (major - other.major) != 0 -> {
                // Both constructors keep all three numbers non-negative, so these differences
                // cannot overflow.
                major - other.major
            }
            (minor - other.minor) != 0 -> {
                minor - other.minor
            }
            (patch - other.patch) != 0 -> {
                patch - other.patch
            }
            else -> {
                0
            }
        }
    }

    override fun toString(): String {
        val patchString = "$major.$minor.$patch"
        var buildPrefix = ""
        if (build != "") {
            if (build.toIntOrNull() != null) {
                buildPrefix = "."
            } else {
                buildPrefix = "-"
            }
        }
        var buildPrefixedBuild: String = buildPrefix + build
        if (build == "") {
            buildPrefixedBuild = build
        }
        return "$patchString$buildPrefixedBuild"
    }
}
