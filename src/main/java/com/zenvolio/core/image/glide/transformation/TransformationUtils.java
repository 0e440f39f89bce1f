/*
 * Exists only to hold the CornerType enum; it has no members of its own.
 */
package com.zenvolio.core.image.glide.transformation;

public class TransformationUtils {

    /** Which corners RoundedCornersTransformation rounds. */
    public enum CornerType {
        ALL, TOP
    }
}
