/*
 * Declares an empty class with no fields or methods.
 */
package kitUtils;

public class UnicodeBuffer
{
}
