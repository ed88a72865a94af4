/*
 * Three screen orientation choices: portrait only, landscape only, or left unspecified.
 */
package app.util;

public enum OrientationMode
{
    PORTRAIT_ONLY,
    LANDSCAPE_ONLY,
    UNSPECIFIED,
}
