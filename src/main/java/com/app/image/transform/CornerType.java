/*
 * Holds one value, ALL, which stands for every corner of the picture.
 */
package com.app.image.transform;

/**
 * Which corners of a picture ImageLoader rounds.
 */
public enum CornerType
{
    ALL
}
